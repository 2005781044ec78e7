/*
 * Shows one full-screen battle background chosen by scene number. The constructor picks the image,
 * scales it to the screen width keeping its aspect ratio, and registers its size with the base
 * object. Battle positions it at the screen centre each frame before paint, which draws it centred
 * on that middle point.
 */
package battle;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleBeiJing extends JObject_2{


	
	/**战斗场景*/
	/**草地*/
	private final byte CAODI=1;
	/**城市*/
	private final byte CHENGSHI=2;
	/**地下室*/
	private final byte DIXIASHI=3;
	/**冬雪*/
	private final byte DONGXUE=4;
	/**泥地*/
	private final byte NIDI=5;
	/**沙漠*/
	private final byte SHAMO=6;
	/**boss*/
	private final byte BOSS=7;
	
	  private Image img_back;
    public BattleBeiJing(int world){
        	Image img=getBattleindex(world);
            if(img.getWidth( )!=GameCanvas.width){
            	//说明进行了缩放
        		float temp=(float)GameCanvas.width/(float)img.getWidth( );
        		// Both sides use the same factor. For example, a 480 by 320 image on a 720-wide
        		// screen scales by 1.5 to 720 by 480.
        		img=Image.createImage(img, (int)(img.getWidth()*temp),(int)(img.getHeight()*temp));
        	}
        	img_back=img;
            initialization(x, y,img_back.getWidth( ), img_back.getHeight( ), anchor);
   
    }
	
	/**绘制背景和各个背景元素*/
	public void paint(Graphics g) {
		if(img_back!=null){
			g.drawImage(img_back,getMiddleX(),getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}	
	}
	
	
	
   /**
    * Scenes 1 to 7 map to their own image. Any other number, or an image that comes back null,
    * falls back to the grass image.
    */
   public Image getBattleindex(int world){
	    Image img=null;
	    switch(world) {
	    case 1: img=getImage("caodi.png", (byte)1);		break;
	    case 2: img=getImage("chengshi.png", (byte)1);		break;
	    case 3: img=getImage("dixiashi.png", (byte)1);		break;
	    case 4: img=getImage("dongxue.png", (byte)1);		break;
	    case 5: img=getImage("nidi.png", (byte)1);		break;
	    case 6: img=getImage("shamo.png", (byte)1);		break;
	    case 7: img=getImage("boss.png", (byte)1);		break;
	    }
	    if((img==null)){
     	   img=getImage("caodi.png", (byte)1);
     }
	return img;
		   
	    	
   }
	
}
