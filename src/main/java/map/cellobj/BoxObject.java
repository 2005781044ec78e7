/*
 * A treasure-box cell object whose paint drives the whole opening sequence on each frame. While no
 * gather (CaiJin) is in progress and no other "caijin" entry is in the map's value table, it shows
 * a head marker above the box. Once a gather finishes with a collect result, paint steps through
 * the states in select: smoke, swapping its shell for object 249, and ten blinks. It then removes
 * the gather's entries. A failed gather may open the box and start the blink in run through
 * ItemDel, after which run removes the box's own key from the map's value table.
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

public class BoxObject extends innerObj implements CellObjConnect {
   
    private CaiJin caijin; 
    private int path;        
    private String itemname;
    public short collidex;
    public short collidey;
    private byte select2;
    public byte boxType;
    private byte select;
    private Eff_Smoke smoke;
    private Collect_Up collectname;
    private String strfailure ="";
    private Collect_Up collect_up;
    private ObjectManage objManage;
    private Map map;
    private boolean isshow;
    /**
     * The blink timer shared by the success sequence in paint and the ItemDel sequence in run.
     */
    private byte time;         
    private byte count;
    private byte timeMax;
    private ObjectHeadShow objshow; 
    private LevelUP levup;
    /**
     * Takes row before column but passes column first to the base class. The collide cell is kept
     * as shorts and the box type as a byte, so larger values are truncated.
     */
    public BoxObject(MapShell _ms, int _row, int _col, String _strkey, int _cx, int _cy, int _type, int _boxtype,ObjectManage _obj,Map _map) {
        super(_ms, _col, _row, _strkey, _type);
        this.collidex = (short)_cx;
        this.collidey = (short)_cy;
        this.boxType = (byte)_boxtype;
        // 记录配置好的宝箱类型
        objManage = _obj;
        map=_map;
        isshow=true;
    }

    public void paint(Graphics g) {
        if(isshow){
            this.ms.paint(g,this.sx, this.sy);	
        }
      //画宝箱颜色	
        if(cancollect&& caijin == null){	
          if(objshow == null){   
              objshow = new ObjectHeadShow(10);	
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

      // Finished with a collect result: run the opening states. Finished without one: handle it as
      // a failure or leave the gather in place.
      if(caijin != null && caijin.getfinish()){
            if(collectname != null){	
	        caijin.setshow(false);	
	        switch(select){	
		 	case 0:
		 		// Waits in state 0 until a smoke effect is attached and has played to the end.
		 		// Without smoke the sequence stays here.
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
		 	   //改变mapshell	
		 	    
		 	   this.OpenBox();
		 	   select = 2;
		 	   break;
		 	// Arms the blink: ten toggles, the first after 11 frames when time starts at 0, then
		 	// 10, 9 and so on.
		 	case 2:
	            select = 3;
	            timeMax=10;
	            count=10;	
		 	   break;
			case 3:
			   //宝箱一闪一闪的
		        if(time < timeMax){
		        	time++;
		        }else{
		        	isshow = !isshow;
		            time = 0;
		            count--;
		            timeMax--;
		            // Both counters drop by one per toggle, so from 10 the blink ends after ten
		            // toggles. That is an even number, so the box ends visible.
		            if(timeMax <= 0 || count <= 0){
		                select = 4;	
		            }
		        }
		     break;
		 	// Removes the gather's table entries and drops it. collectname is cleared here, so
		 	// this switch is not entered again and isfinish stays true.
		 	case 4:
		 		caijin.removeHash(caijin.getcaikey()+"");
		 		caijin.removeHash("caijin");
		 		caijin.clear();
		 		caijin = null;
		 		collectname = null;
		 		if(objshow != null){
	                objshow.clear();
	                objshow = null;	
	            }
		 	   break;
		 	   }
	 }else{
	    if(caijin.getCaifailure()){
	    	// When the failure also carries the delete flag, the box is opened and the run blink
	    	// starts, ending in removal of the box's key.
	    	if(caijin.getcaidel()){
        		this.OpenBox();
	            ItemDel();
        	}
	    	caijin.removeHash("caijin");
	        caijin.clear();
	        caijin = null;
	    }
	}
	}
	// run is driven from paint, so the ItemDel blink advances only while the box is being drawn.
	run();
  }
    public void setLevelUP(LevelUP _lv){
        this.levup = _lv;
    }
    
    /**
     * Advances an attached level-up effect and drops it once its delay reaches 0.
     */
    public void runLevel(){
        if(this.levup != null){
            this.levup.run();
            if(levup.getDelay() == 0){
                this.levup = null;
            }
        }
    }
    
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
	    	if(map.getValHash().containsKey("caijin")){
	            System.out.println("有采集CAIJIN");
	    	}else{
		    	System.out.println("没采集CAIJIN");
		    }
	    	if(caijin != null){
	    	    caijin.removeHash("caijin");
			    caijin.clear();
			    caijin = null;
	    	}else{
	    	    map.getValHash().remove("caijin");
			}
			
    	    // Stays in state 4, so this removal of the box's own key repeats on every later frame.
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
  
  /**
   * Registers object 249 with the manager and uses it as the new shell, which changes how the box
   * is drawn.
   */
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
  
  /**
   * Starts the run blink; time is not reset, so the first toggle timing depends on its current
   * value.
   */
  public void ItemDel(){
		 select2 = 3;
		 timeMax = 10;
		 count=10;
  }
  
  public Image getImage(){
      return this.ms.objects.image != null?this.ms.objects.image:null;
  }  
  
}
