/*
 * A display entry placed at a map cell that records itself in the map's value table under
 * "collect". It draws nothing, and its offsets, collide cell and type are all 0 with a null key.
 */
package map.cellobj;

import Object.ShowConnect;

import effect.CollectFrame;

import javax.microedition.lcdui.Graphics;

import map.Map;

public class CaiCollect_Up implements ShowConnect{

    private String name;
    private short col,row;
    private int x,y;
    private int objh;
    private CollectFrame frame;
    private Map map;
  
    
    public CaiCollect_Up(String name,int iconno,int _row, int _col, int objh, Map _map){
        this.name = name;
   
	    this.col = (short)_col;
	    this.row = (short)_row;
	   
	    this.objh = objh;
	    this.map = _map;
	    // Toggles the entry: if "collect" is already present, it is removed and this object is not
	    // added. Creating two in a row therefore leaves the table without the key.
	    if(this.map.getValHash().containsKey("collect")){
            this.map.getValHash().remove("collect");	
        }else{
            this.map.getValHash().put("collect", this);
        }
        
    }
    
    /**
     * One below the object's row, used as its depth for draw ordering.
     */
    public int getmaxy(){
        return this.row + 1;
    }
   
    public void paint(Graphics g){
    }
	
    public int getObjCol() {
        return this.col;
    }
    
    public int getObjRow(){ 
        return this.row;
	}
    
    public byte getOffrow(){
    	return 0;
    }
    
    public byte getOffcol(){
        return 0;
    }
    
    public String getKey(){
        return null;
    }
    
    public void setsx(int _x){
      this.x = _x;
    }
    
    public void setsy(int _y){
      this.y = _y;
    }
  
    public short getCldCol(){
      return 0;
    }
  
    public short getCldRow(){
      return 0;
    }
  
    public byte getType() {
        return (byte)0;
    }

	public void run() {
	}
}
