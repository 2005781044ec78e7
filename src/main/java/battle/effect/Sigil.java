/*
 * Draws a magic circle in code: two triangles, one turned 180 degrees, with a small ellipse and a
 * small triangle at every corner. All of it is squashed to half height. The radius grows inside
 * paint with rising speed until rmax, and after that the figure turns by i_anglespeed on each
 * paint. run raises that turning speed by one and brightens every colour channel by cSpeed toward
 * 255. isEnd always returns false.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

public class Sigil implements EffectConnect,RunConnect,ShowConnect {

	public int r=0;
	public int i_angle; 
	private int x,y;
	public int i_anglespeed=0;
	/**
	 * Current RGB colour; run clamps each channel at 255.
	 */
	public int c1=25,c2=116,c3=217;
	private int i_rspeed;
	private int cSpeed = 6;
	private int rmax;
	public int colorDu;
	public Sigil(int c1,int c2,int c3,int rmax,int speed){
		this.c1=c1;
		this.c2=c2;
		this.c3=c3;
		this.rmax=rmax;
		this.cSpeed=speed;
	}

	public void changecolor(Graphics g){
		g.setColor(c1, c2, c3);
	}
	
	public void paint(Graphics g,int cameraX,int cameraY){
		paintmagic(g,x-cameraX, y-cameraY);
	}
	
	public void paintmagic(Graphics g,int x,int y){
		changecolor(g);
		// The drawn radius is r/2+10, so the figure starts at radius 10 while r is 0.
		drawDuoBian(g,x, y,(r/2)+10, 3, i_angle,true,true);
		drawDuoBian(g,x, y,(r/2)+10, 3, (i_angle+180),true,true);
		// Growth happens per paint, not per run: i_rspeed starts at 0 and rises by 2 per paint up
		// to 20. r therefore goes 0, 2, 6, 12, 20, ... until it is clamped to rmax.
		if(r>=rmax){
			r=rmax;
			i_angle+=i_anglespeed;
			if(i_angle>=360)i_angle-=360;
		}else{
			r+=i_rspeed;
			i_rspeed+=2;
			if(i_rspeed>20)i_rspeed=20;
		}
	}
	/**
	 * Places num vertices on an ellipse with horizontal radius r and vertical radius r/2, starting
	 * at startangle and spaced 360/num degrees, and joins them in a closed loop. b_paint adds a
	 * 20-wide ellipse at each vertex. b_duobian adds a radius-20 polygon at each vertex, and that
	 * inner call passes false for both flags, so nesting stops after one level.
	 */
	private void drawDuoBian(Graphics g,int x,int y,int r,int num,int startangle,boolean b_paint,boolean b_duobian){
		int[] i_anglex=new int[num],i_angley=new int[num];
		int i;
		for(i=0;i<i_anglex.length;i++)					
			i_anglex[i]= Triangle.cos(startangle+(360/num)*i,r)+x;
		for(i=0;i<i_angley.length;i++)					
			i_angley[i]= Triangle.sin(startangle+(360/num)*i,r/2)+y;
			
		for(i=0;i<i_anglex.length;i++){
			// The last vertex joins back to vertex 0 to close the shape.
			if(i+1<=i_anglex.length-1)
				g.drawLine(i_anglex[i], i_angley[i], i_anglex[i+1], i_angley[i+1]);
			else 
				g.drawLine(i_anglex[i], i_angley[i], i_anglex[0], i_angley[0]);	
		}
		if(b_paint)
			for(i=0;i<i_anglex.length;i++)
				drawcircle(g,i_anglex[i], i_angley[i],20);
		if(b_duobian)
			for(i=0;i<i_anglex.length;i++)
				drawDuoBian(g,i_anglex[i], i_angley[i],20,3,startangle,false,false);
	}
	
	private void drawcircle(Graphics g,int x,int y,int r){
		// Ellipse r wide and r/2 tall centred on x,y: for r=20 the box starts at x-10, y-5 and is
		// 20x10.
		g.drawArc(x-(r/2), y-(r/2/2), r, r/2, 0,360);
	}
	public void addEffect(byte effectType) {
	}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		
		return x;
	}

	public int getY() {
		
		return y;
	}

	public boolean isEnd() {
		
		return false;
	}

	public void reset() {
		
	}

	/**
	 * Example: c1=25 with cSpeed=6 reaches 253 after 38 runs and is clamped to 255 on the 39th.
	 */
	public void run() {
		i_anglespeed++;
		c1+=cSpeed;
		if(c1>255)c1=255;
		c2+=cSpeed;
		if(c2>255)c2=255;
		c3+=cSpeed;
		if(c3>255)c3=255;
	}

	public void setAddEffect(byte effectType) {
		
	}

	public void setAnchor(int anchor) {
		
	}

	public void setAngle(int angle) {
		
	}

	public void setFrame(byte frame) {
		
	}

	public void setRoleDirect(byte direct) {
		
	}

	public void setSortY(int sortY) {
	}

	public void setSpeed(int speed) {
	}

	public void setTurn(byte turn) {
		
	}

	public void setX(int x) {
		this.x=x;
	}

	public void setY(int y) {
		this.y=y;
	}

	public int getCenterX() {
		
		return 0;
	}

	public int getCenterY() {
		
		return 0;
	}

	public int getSortY() {
		
		return y;
	}
}
