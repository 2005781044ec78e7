/*
 * Builds, on first use, a single shared table from the local resource multiple_use_prop_list.dat.
 * Each bracketed title is a type key, and its paragraph is a comma-separated list of ids. inList
 * answers whether a type and id pair is listed. If the load throws, the stack trace is printed and
 * the entries already stored stay in the table.
 */
package HD.service;

import HD.tool.TxtConfigReader;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

public class MULTIPLE_USE_PROP {
	private static MULTIPLE_USE_PROP instance;
	private Hashtable<String,int[]> map;
	
	public MULTIPLE_USE_PROP(){
		map = new Hashtable<String, int[]>();
		InputStream is = GameManage.getLocalResourceAsStream("multiple_use_prop_list.dat");
		
		try {
			TxtConfigReader tcr = new TxtConfigReader(is);
			
			Vector<String> map = tcr.getTitles('[', ']');

			for(String key : map){
				
				String context = tcr.getParagraph(key);
				
				int[] data = getValues(context);
				
				this.map.put(key, data);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Only the first call reads and parses the file; later calls return the same object.
	 */
	public static MULTIPLE_USE_PROP getInstance(){
		if(instance == null){
			instance = new MULTIPLE_USE_PROP();
		}
		return instance;
	}
	
	
	public boolean inList(int type,int id){
		
		String key = String.valueOf(type);
		
		boolean have = map.containsKey(key);
		
		if(have){
			int[] data = map.get(key);
			
			if(data != null){
				// A list holding only -1 matches every id, so type 3 with {-1} accepts any id.
				if(data.length == 1 && data[0] == -1){
					return true;
				}else{
					for(int i = 0;i < data.length;i++){
						if(data[i] == id){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	
	
	/**
	 * Splits on commas by hand: characters are buffered until a comma, and the final number is
	 * flushed on the last character, so "4,17,20" yields {4,17,20}.
	 */
	private int[] getValues(String _s){
		Vector<Integer> v = new Vector<Integer>();
		int i;
		char [] c = _s.toCharArray();
		StringBuffer sb = new StringBuffer();
		for( i = 0 ; i < c.length ; i ++ ){
			if( c[i] == ',' ){
				int value = Integer.parseInt( sb.toString() );
				v.add(Integer.valueOf(value));
				sb = new StringBuffer();
			}else if(i == c.length-1){
				sb.append(c[i]);
				
				int value = Integer.parseInt( sb.toString() );
				v.add(Integer.valueOf(value));
			}else {
				sb.append(c[i]);
			}
		}
		
		int[] data = new int[v.size()];
		
		for(i = 0;i < data.length;i++){
			data[i] = v.elementAt(i).intValue();
		}
		
		return data;
	}
	
}
