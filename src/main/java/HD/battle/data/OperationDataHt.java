/*
 * Keeps six title-keyed tables of BattleSelectConnect entries, and every lookup or change acts on
 * the table picked by the last setIndex call.
 */
package HD.battle.data;

import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;

import java.util.Hashtable;

public class OperationDataHt {

	private byte index;
	
	private Hashtable[] ht;
	
	public OperationDataHt() {
		ht=new Hashtable[6];
		for(int i=0;i<6;i++){
			ht[i]=new Hashtable();
		}
	}
	
	/**
	 * Values outside 0 to 5 make every later access throw ArrayIndexOutOfBoundsException.
	 */
	public void setIndex(int i){
		index=(byte)i;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setData(String title,BattleSelectConnect con){
		
		// An existing entry with the same title is replaced.
		ht[index].put(title, con);
		
	}
	
	public void removeData(String title){
		ht[index].remove(title);;
	}
	
	/**
	 * Unlike getCon, getx and gety expect the title to be present.
	 */
	public int getx(String title){
		return ((BattleSelectConnect)ht[index].get(title)).getX();
	}
	public int gety(String title){
		return ((BattleSelectConnect)ht[index].get(title)).getY();
	}
	
	public BattleSelectConnect getCon(String title){
		BattleSelectConnect con=null;
		if(ht[index].containsKey(title)){
			con=((BattleSelectConnect)ht[index].get(title));
		}
		return con;
	}
	
	public int getindex(String title){
		// Returns -1 when the title is absent.
		return ht[index].containsKey(title)?((BattleSelectConnect)ht[index].get(title)).getId():-1;
	}
}
