/*
 * Reads fusion recipes once, at construction, from the local resource fusion_table.dat, where each
 * line carries title=value fields ended by '&'. A line becomes a FusionCombination only if its
 * main, auxiliary and result serials all resolve through MercenaryBaseInfo; the prop is optional.
 * Accepted recipes go into a list in file order and into a hashtable keyed by the names of all
 * three mercenaries. A name lookup therefore finds every recipe that uses that mercenary in any
 * role.
 */
package HD.screen.priest.screen;

import HD.data.MercenaryBaseInfo;
import HD.data.PropBaseInfo;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

public class FusionCombinationTable {

	private Vector table;
	private Hashtable search;
	
	public FusionCombinationTable() {
		table = new Vector();
		search = new Hashtable();
		
		init();
	}
	
	public Vector getTable() {
		return table;
	}
	
	/**
	 * Unknown names get a fresh empty Vector rather than null. Known names return the stored list
	 * itself, so a caller that changes it alters the index.
	 */
	public Vector search(String name) {
		if( search.containsKey(name) ) {
			return (Vector)search.get(name);
		}
		return new Vector();
	}
	
	private void init() {
		try {
			// 打开资源文件
    		InputStream input = GameManage.getLocalResourceAsStream("fusion_table.dat");
    		// 读取一行信息
    		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
    		String message = reader.readLine();
    		while( message != null ) {
    			if( !message.equals("") ) {
    				// A line holding only spaces passes the emptiness check above and parses with
    				// every field 0.
    				message = new String( message.trim() );
    				// 读取主佣兵编号数据
    				int mainMercenarySerial = getValue( message, "主佣兵编号=" );
    				// 读取主佣兵星阶数据
    				byte mainMercenaryEvolutionLevel = (byte)getValue( message, "主佣兵星阶=" );
    				// 获得主雇佣兵数据对象
    				Mercenary mainMercenary	= MercenaryBaseInfo.getInstance().getMercenary(mainMercenarySerial);
    				// 设置雇佣兵数据
    				if( mainMercenary != null ) {
    					// A main serial that doesn't resolve drops the whole line; the auxiliary
    					// and result serials below are treated the same way.
    					mainMercenary.setEvolutionLevel(mainMercenaryEvolutionLevel);
    					// 读取副佣兵编号数据
    					int auxiliaryMercenarySerial = getValue( message, "副佣兵编号=" );
    					// 读取副佣兵星阶数据
    					byte auxiliaryMercenaryEvolutionLevel = (byte)getValue( message, "副佣兵星阶=" );
    					// 获得副雇佣兵数据对象
    					Mercenary auxiliaryMercenary = MercenaryBaseInfo.getInstance().getMercenary(auxiliaryMercenarySerial );
    					// 设置雇佣兵数据
    					if( auxiliaryMercenary != null ) {
    						auxiliaryMercenary.setEvolutionLevel(auxiliaryMercenaryEvolutionLevel);
    						// 读取道具类型数据
							byte propType = (byte)getValue( message, "道具类型=" );
							// 读取道具编号数据
							int propSerical = getValue( message, "道具编号=" );
							// 读取道具数量数据
							int propAmount = getValue( message, "道具数量=" );
							// 获得道具数据对象
							Prop prop = null;
							// A missing prop field reads as 0, so such a recipe keeps a null prop
							// and is shown without an item.
							if( propType != 0 && propSerical != 0 && propAmount != 0 ) {
								prop = PropBaseInfo.getInstance().getProp(propType,propSerical);
								prop.setAmounts(propAmount);
							}
							// 读取融合所得佣兵编号数据
							int resultMercenarySerial = getValue( message, "融合所得佣兵编号=" );
							// 获得融合所得雇佣兵数据对象
	    					Mercenary resultMercenary = MercenaryBaseInfo.getInstance().getMercenary(resultMercenarySerial );
	    					if( resultMercenary != null ) {
	    						FusionCombination fc = new FusionCombination();
	    						fc.mainMercenary = mainMercenary;
	    						fc.auxiliaryMercenary = auxiliaryMercenary;
	    						fc.prop = prop;
	    						fc.resultMercenary = resultMercenary;
	    						table.addElement(fc);
	    						// The recipe is indexed under three names; if two roles share a
	    						// name, that key's list holds the recipe twice.
	    						addFusionCombinationForSearch(fc,mainMercenary.getName());
	    						addFusionCombinationForSearch(fc,auxiliaryMercenary.getName());
	    						addFusionCombinationForSearch(fc,resultMercenary.getName());
	    					}
    					}
    				}
    			}
    			// 读取下一行
    			message = reader.readLine();
    		}
    		// 释放资源
        	input.close();
        	reader.close();
		}
		catch(Exception e ) {
			// Any read failure ends loading, but recipes parsed before it stay in the table.
			e.printStackTrace();
		}
		// Logs the main and auxiliary names and evolution levels of each loaded recipe, including
		// after a failed read.
		for( int i = 0 ; i < table.size() ; i++ ) {
			FusionCombination fc = (FusionCombination)table.elementAt(i);
			Log.i(">>"+fc.mainMercenary.hashCode()+"    telderen",fc.mainMercenary.getName() + "  "+fc.mainMercenary.getEvolutionLevel());
			Log.i(">>"+fc.auxiliaryMercenary.hashCode()+"    telderen",fc.auxiliaryMercenary.getName() + "  "+fc.auxiliaryMercenary.getEvolutionLevel());
		}
	}
	
	/**
	 * Appends to the existing list for the key or starts one, so each list keeps file order.
	 */
	private void addFusionCombinationForSearch( FusionCombination fc , String key ) {
		if(search.containsKey(key) ) {
			Vector list = (Vector)search.get(key);
			list.addElement(fc);
		}
		else {
			Vector list = new Vector();
			list.addElement(fc);
			search.put(key, list);
		}
	}
	
	private int getValue( String message , String title ) {
		int value = 0;
		try {
			int index = message.indexOf(title);
			if( index != -1 ) {
				index = index + title.length();
				message = message.substring(index);
				index = message.indexOf('&');
				// Parses the text between the title and the next '&'; for example, "title=12&..."
				// with title "title=" gives 12. A missing title, a missing '&' (substring to -1
				// throws) or non-numeric text leaves the result 0.
				value = Integer.parseInt(message.substring(0,index));
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		return value;
	}
}
