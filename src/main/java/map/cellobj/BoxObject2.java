/*
 * A treasure-box cell object like BoxObject, but it stays on the map once opened. Its paint draws
 * the shell, a head marker while it can be collected and is unopened, and the gather (CaiJin)
 * progress. When a gather finishes with a collect result, paint plays the smoke, swaps the shell
 * for object 249, sets isopen and clears the gather; the box does not blink at this point. A
 * failed gather is only dropped. A separate blink, started by ItemDel and stepped by run, ends by
 * removing the box's key from the map's value table.
 */
package map.cellobj;

import Object.Eff_Smoke;
import Object.MapShell;
import Object.ObjectManage;

import effect.Collect_Up;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;

import npc.LevelUP;

public class BoxObject2 extends innerObj implements CellObjConnect {
   
    private CaiJin caijin; 
    private int path;        
    private String itemname;
    public short collidex;
    public short collidey;
    public byte boxType;
    private byte select;
    private Eff_Smoke smoke;
    private Collect_Up collectname;
    private String strfailure ="";
    private Collect_Up collect_up;
    private ObjectManage objManage;
    private Map map;
    private boolean isshow;
    private ObjectHeadShow objshow; 
    private LevelUP levup;
    /**
     * Set once the shell has been swapped. The head marker then no longer shows, and isOpen
     * reports it.
     */
    private boolean isopen;

    public BoxObject2(MapShell _ms, int _row, int _col, String _strkey, int _cx, int _cy, int _type, int _boxtype, ObjectManage _obj, Map _map) {
        super(_ms, _col, _row, _strkey, _type);
        this.collidex = (short)_cx;
        this.collidey = (short)_cy;
        this.boxType = (byte)_boxtype;
        this.objManage = _obj;
        this.map = _map;
        isshow = true;
    }

    public void paint(Graphics g) {
        if(isshow){
            this.ms.paint(g,this.sx, this.sy);	
        }
      //画宝箱颜色	
        if(cancollect && caijin == null && !isopen){	
          if(objshow == null){   
              objshow = new ObjectHeadShow(13);	
          }
          if(this.ms.objects.image != null && !map.getValHash().containsKey("caijin")){
              objshow.position(this.ms.getMiddleX(), this.sy - 55,33);
              objshow.paint(g);
          }
      }else{
        if(objshow != null){
            objshow.clear();
            objshow = null;	
        }
      }
      if(caijin != null){
          caijin.position(this.sx + 24, this.sy - 75, 33);
		  caijin.renderobj(g);
		}

      if(caijin != null && caijin.getfinish()){
            if(collectname != null){	
	        caijin.setshow(false);	
	        switch(select){	
		 	case 0:
		 		// Waits in state 0 until a smoke effect is attached and finished.
		 		if(smoke != null){
			 	   smoke.paint(g,this.sx, this.sy + 8);	
			       if(smoke.getisfinish()){
			 	   smoke.clear();
			 	   smoke = null;
			 	    
			 	   select = 1;
			       }
		 		}
		 	   break;
		 	case 1:	
		 	   this.OpenBox();
		 	   select = 2;
		 	   isopen = true;
		 	   break;
		 	// Clears the gather and returns select to 0, ready for a later gather.
		 	case 2:
		 		caijin.removeHash("caijin");
	 		    caijin.clear();
	 		    caijin = null;
	 		    collectname = null;
	 		   if(objshow != null){
	               objshow.clear();
	               objshow = null;	
	           }
	           select = 0;
		 	   break;
		 	}
	}else{
	    // A failed gather is dropped without opening the box, whatever its delete flag says.
	    if(caijin.getCaifailure()){
	    	caijin.removeHash("caijin");
	        caijin.clear();
	        caijin = null;
	    }
	}
 }
  // run is stepped from paint, so the ItemDel blink advances only while the box is drawn.
  run();
}
    public void setLevelUP(LevelUP _lv){
        this.levup = _lv;
    }
    
    public void runLevel(){
        if(this.levup != null){
            this.levup.run();
            if(levup.getDelay() == 0){
                this.levup = null;
            }
        }
    }
    private byte count;
    private byte time;         
    private byte timeMax;
    private byte select2;
    /**
     * After ItemDel, state 3 toggles visibility with intervals that shrink from timeMax. It moves
     * to 4 when either counter runs out, ten toggles from 10.
     */
    public void run(){
     	switch(select2){
    	    case 3:
        		//宝箱一闪一闪的
            if(time < timeMax){
    	        time++;
    		}else{
    			isshow = !isshow;
                time = 0;
                count--;
                timeMax--;
                if(timeMax <= 0 || count <= 0){
                    select2 = 4;	
                }
    		}
            break;
        case 4:
        	if(objshow != null){
                objshow.clear();
                objshow = null;	
            }
			
    	    // Stays in state 4, so removing the box's own key repeats on every frame.
    	    map.getValHash().remove(this.getKey());
    	break;
	    }
	}
  
  public short getCldCol(){
      return this.collidex;
  }
  
  
  public short getCldRow(){
      return this.collidey;
  }

  public byte getBoxType(){
      return this.boxType;
  }
  
  public void addSmoke(Eff_Smoke smoke){
	  this.smoke = smoke;
  }
  
  public void addJin(CaiJin caijin){
	  this.caijin = caijin;
  }
  
  public CaiJin getcaijin(){
	  return caijin;
  }
  
  
  public void addCollectup(Collect_Up collectname){
	  this.collectname = collectname;  
  }
  
  public void setCaifailure(boolean bool){
	  if(caijin != null){
	      caijin.setCaifailure(bool);
	  }
  }
  
  public void addstrfailure(String s){
	  this.strfailure = s;
  }
  
  public void OpenBox(){
        this.objManage.AddIntoObject(249); 
        ms = (MapShell)this.objManage.getObj(String.valueOf(249));
  }
  
  /**
   * The row comes first and goes to collidey, the column second to collidex.
   */
  public void setCldRC(int _cy, int _cx){
      this.collidex = (short)_cx;
      this.collidey = (short)_cy;
  }

  public void setPath(int _path, String _name){
      this.path = _path;
      this.itemname = _name;
  } 
  
  public boolean isfinish(){
      return select == 4;
  }
  
  public void ItemDel(){
		 select2 = 3;
		 timeMax = 10;
		 count=10;
  }
  
  public Image getImage(){
      return this.ms.objects.image != null?this.ms.objects.image:null;
  }  
  
  public boolean isOpen(){
	  return this.isopen;
  }
}
