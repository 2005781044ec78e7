/*
 * Builds a collection banner from a left cap, a stretched middle strip, a right cap, an optional
 * item icon and a white label. It draws the banner once into imgbuffer in the constructor. paint
 * then copies the buffer as is, or fades it out when disappear is set. rendera fades it regardless
 * of disappear. Both set finish once alpha reaches 0.
 */
package effect;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.LinearClipObject;

import android.graphics.Matrix;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 采集边框 
 *
 */
public class CollectFrame extends JObject_2{
	/**
	 * Fade level, 255 opaque down to 0.
	 */
	private short alpha=255;
	private Image itemicon;//物品图标 
	private String itemiconNo="1.png";
	private CString cs;
	private ImageObject imgleft;
	private Image imgright;
	private int iconw;
	private int iconh;
	private LinearClipObject linear;//中间线型裁剪 
	private boolean disappear;//是否淡出
	private boolean finish;
	private int offx;
	/**
	 * Vertical shift used only by render2.
	 */
	private byte cofy;
	private Image imgbuffer;//缓存图片
	private ImageObject imgmid;
	private Matrix matrix;
	/**
	 * 采集边框 
	 */
	public CollectFrame(String cainame,int iconno) {
		this.itemiconNo=iconno+".png";
		imgleft=new ImageObject(getImage("caileft.png", 29));
		imgmid=new ImageObject(getImage("caimid.png", 29));
		imgright=getImage("cairight.png", 29);
		cs=new CString(Config.FONT_20BLOD,cainame);
		cs.setInsideColor(16777215);
		itemicon=getImage(iconno+".png", 2);
		if(itemicon!=null){
			// For example, a 40x40 icon reserves 30x30.
			iconw=(int)(itemicon.getWidth()*0.75F);
			iconh=(int)(itemicon.getHeight()*0.75F);
		}
		// Width is both caps plus label, icon and 4 pixels. For example, caps of 10 and 10, label
		// 80 and icon 30 give 134.
		int w=imgleft.getWidth()+imgright.getWidth()+cs.getWidth()+iconw+4;
		// The middle strip fills exactly the label, icon and 4-pixel span between the caps.
		linear=new LinearClipObject(imgmid.getImage(), cs.getWidth()+iconw+4);
		offx=(w-(cs.getWidth()+iconw))/2;
		int h=imgmid.getHeight();
		// Height is the taller of the middle strip and the icon.
		if(iconh>h) h=iconh;
		// Anchor 20 is TOP|LEFT in MIDP Graphics.
		initialization(x, y, w, h,20);
		matrix=new Matrix();
		matrix.postScale(0.75F, 0.75F);
		
		// Drawing happens only here; later paints copy this buffer, so a new label or icon needs a
		// new object.
		imgbuffer=GameManage.shadeImage(getWidth(), getHeight());
		Graphics g=imgbuffer.getGraphics();
		render(g);
	}
	/**
	 * Same layout, but the icon is loaded by name and type and drawn at full size by render2.
	 */
	public CollectFrame(String cainame,String iconno,int type) {
		this.itemiconNo=iconno;
		imgleft=new ImageObject(getImage("caileft.png", 29));
		imgmid=new ImageObject(getImage("caimid.png", 29));
		imgright=getImage("cairight.png", 29);
		cs=new CString(Config.FONT_20BLOD,cainame);
		cs.setInsideColor(16777215);
		itemicon=getImage(iconno, type);
		if(itemicon!=null){
			iconw=itemicon.getWidth();
			iconh=itemicon.getHeight();
		}
		int w=imgleft.getWidth()+imgright.getWidth()+cs.getWidth()+iconw+4;
		linear=new LinearClipObject(imgmid.getImage(), cs.getWidth()+iconw+4);
		offx=(w-(cs.getWidth()+iconw))/2;
		int h=imgmid.getHeight();
		if(iconh>h) h=iconh;
		initialization(x, y, w, h,20);
		imgbuffer=GameManage.shadeImage(getWidth(), getHeight());
		Graphics g=imgbuffer.getGraphics();
		render2(g);
	}
	/**
	 * Like the previous constructor, with cofy shifting caps, strip and label vertically.
	 */
	public CollectFrame(String cainame,String iconno,int type,int cofy) {
		this.itemiconNo=iconno;
		this.cofy=(byte)cofy;
		imgleft=new ImageObject(getImage("caileft.png", 29));
		imgmid=new ImageObject(getImage("caimid.png", 29));
		imgright=getImage("cairight.png", 29);
		cs=new CString(Config.FONT_20BLOD,cainame);
		cs.setInsideColor(16777215);
		itemicon=getImage(iconno, type);
		if(itemicon!=null){
			iconw=itemicon.getWidth();
			iconh=itemicon.getHeight();
		}
		
		int w=imgleft.getWidth()+imgright.getWidth()+cs.getWidth()+iconw+4;
		linear=new LinearClipObject(imgmid.getImage(), cs.getWidth()+iconw+4);
		offx=(w-(cs.getWidth()+iconw))/2;
		int h=imgmid.getHeight();
		if(iconh>h) h=iconh;
		initialization(x, y, w, h,20);
		imgbuffer=GameManage.shadeImage(getWidth(), getHeight());
		Graphics g=imgbuffer.getGraphics();
		render2(g);
	}
	public String getIconPath() {
		return itemiconNo;
	}
	public void paint(Graphics g) {
			if(disappear){
				// Steps of 10 per paint: 255, 245, and so on down to 15, then 5. Then alpha drops
				// below 10, is set to 0 and marks finish, after 25 paints.
				if(alpha>11){
					alpha-=10;
				}
				if(alpha<10){
					alpha=0;
					finish=true;
				}
				// The alpha is set on the shared Paint and reset to 255 after drawing, so other
				// drawing is not faded.
				Paint p=g.getPaint();
				p.setAlpha(alpha);
				g.drawImage(imgbuffer, getLeft(), getTop(), 20);
				//上面不影响其他效果 
				p.setAlpha(255);
				return;
			}
			g.drawImage(imgbuffer, getLeft(), getTop(), 20);
	}
	private void render(Graphics g){
		imgleft.position(getLeft(), getMiddleY(), 6);
		imgleft.paint(g);
		linear.position(imgleft.getRight(), getMiddleY(), 6);
		linear.paint(g);
		g.drawImage(imgright, getRight(), getMiddleY(), 10);
		
		if(itemicon==null){
			cs.position(getMiddleX(), getMiddleY(), 3);
		}else{
			// This translation adds to the 0.75 scale, placing the icon at the strip's left and
			// the banner top.
			matrix.postTranslate(linear.getLeft(), getTop());
			g.drawImage(itemicon, matrix);
			// The label starts 2 pixels right of the reserved icon width.
			cs.position(linear.getLeft()+iconw+2, getMiddleY(), 6);
		}
		cs.paint(g);
	}
	private void render2(Graphics g){
		imgleft.position(getLeft(), getMiddleY()+cofy, 6);
		imgleft.paint(g);
		linear.position(imgleft.getRight(), getMiddleY()+cofy, 6);
		linear.paint(g);
		g.drawImage(imgright, getRight(), getMiddleY()+cofy, 10);
		
		if(itemicon==null){
			cs.position(getMiddleX(), getMiddleY(), 3);
		}else{
			// The icon is vertically centred without cofy, while the caps, strip and label are
			// shifted by it.
			g.drawImage(itemicon, linear.getLeft(), getMiddleY(), 6);
			cs.position(linear.getLeft()+iconw+2, getMiddleY()+cofy, 6);
		}
		cs.paint(g);
	}
	public boolean getfinish() {
		return finish;
	}
	public void setdisappear(boolean b) {
		disappear=b;
	}
	/**
	 * Fades in steps of 5 per call: 255 reaches 10 after 49 calls, and the 50th sets 0 and finish.
	 */
	public void rendera(Graphics g) {
		if(alpha>10){
			alpha-=5;
		}else{
			alpha=0;
			finish=true;
		}
		Paint p=g.getPaint();
		p.setAlpha(alpha);
		g.drawImage(imgbuffer, getLeft(), getTop(), 20);
		//上面不影响其他效果 
		p.setAlpha(255);
	}
}
