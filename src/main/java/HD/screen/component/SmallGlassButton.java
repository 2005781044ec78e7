/*
 * A pressable button drawn by compositing a background frame, an optional glow and the word image
 * into an off-screen buffer on each paint. The buffer is then drawn through a scaling Matrix,
 * centred on the component. Its hit size is the buffer size minus 24 px on each axis, times the
 * scale. The constructor calls getWordImage, so a subclass must be able to return it before its
 * own fields are initialised.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public abstract class SmallGlassButton extends JButton {
	private float sx=1;
	private float sy=1;
	private ImageObject bg;
	private Image imgLight;
	private ImageObject wordImage;
	private Image buff;
	private Graphics gBuff;
	private boolean light;
	private Matrix matrix;
	public SmallGlassButton(){
		bg=new ImageObject(getImage("frame_button4.png",5));
		imgLight=getImage("frame_button4_light.png",5);
		wordImage=new ImageObject(getWordImage());
		buff=GameManage.shadeImage(bg.getWidth(), bg.getHeight());
		gBuff=buff.getGraphics();
		matrix=new Matrix();
		matrix.setScale(sx, sy);
		initialization(x, y,(int)( (buff.getWidth()-24)*sx), (int)((buff.getHeight()-24)*sy), anchor);
	}
	public void setScale(float sx,float sy){
		this.sx=sx;
		this.sy=sy;
		matrix.setScale(sx, sy);
		// Bounds are redone with the new scale; a 120x60 buffer at 0.5 gives a 48x18 hit area.
		initialization(x, y,(int)((buff.getWidth()-24)*sx), (int)((buff.getHeight()-24)*sy), anchor);
	}
	public abstract Image getWordImage();
	public void paint(Graphics g){
		draw(gBuff);
		// Subtracts half the scaled buffer size so the drawn image stays centred on the hit area
		// at any scale.
		int xx=getMiddleX()-(((int)(buff.getWidth()*sx))>>1);
		int yy=getMiddleY()-(((int)(buff.getHeight()*sy))>>1);
		if(!ispush()){
			g.translate(xx, yy);
			g.drawImage(buff,matrix);
			g.translate(-xx, -yy);
		}else{
			// A pushed button is drawn 1 px right and down.
			g.translate(xx+1, yy+1);
			g.drawImage(buff, matrix);
			g.translate(-xx-1, -yy-1);
		}
		gBuff.createBitmap();
	}
	private void draw(Graphics g){
		bg.position(buff.getWidth()>>1, buff.getHeight()>>1, 3);
		// The glow is drawn before the frame, shifted 2 px left, and appears while pushed or lit.
		if(ispush()||light)g.drawImage(imgLight, bg.getMiddleX()-2, bg.getMiddleY(), 3);
		bg.paint(g);
		wordImage.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		wordImage.paint(g);
	}
	public boolean isLight() {
		return light;
	}
	public void light(boolean b){
		light=b;
	}
}
