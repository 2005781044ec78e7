/*
 * Reads ability explanation text from a bundled resource into a static table keyed by number and
 * answers lookups from it. init must run before getExplain, and clear drops the table so the next
 * init reads the file again.
 */
package HD.tool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import main.GameManage;

/**远征技能说明*/
public class ExpeditionAbilityExplain {
	/**
	 * Maps decimal number strings to text; null until init runs and again after clear.
	 */
	private static Hashtable explanations;
	
	public static void init(){
		// Later calls skip loading while a table exists.
		if(explanations==null){
			explanations = new Hashtable();
			InputStream is = null;
			try{
				String key = "";
				is = GameManage.getLocalResourceAsStream("expedition_ability.dat");
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String s;
				while((s=br.readLine())!=null){
					// Reading stops at the first empty line, so nothing after it is loaded.
					if(s.equals(""))break;
					s = s.trim();
					// A "[key]" line sets the current key and each following line is stored under
					// it, so when a key has several lines only the last one remains; lines before
					// any header go under the initial key.
					if(s.charAt(0)=='[')key = s.substring(1,s.indexOf(']'));
					else explanations.put(key,s);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(is!=null){
					try{
						is.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public static String getExplain(int serical){
		// Looks up the decimal string, so 1203 becomes "1203"; a missing key gives an empty
		// string. init must have run since the last clear.
		String explain = (String)explanations.get(serical+"");
		if(explain==null)explain = "";
		return explain;
	}
	
	public static void clear(){
		explanations = null;
	}

}
