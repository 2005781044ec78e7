/*
 * Bottom bar, 48 pixels high and as wide as the screen. It draws a translucent background, a line
 * with dragon images at both ends, a status text and the version label. Drawing depends on isShow
 * (only in paint) and on the static Begin.isShowBottom; when the bottom is hidden, only the
 * version label is drawn. The status text is static, so every DownBar shares the one string set
 * through setText.
 */
package A.begin.downBar;

import A.begin.Begin;
import A.others.ImagePart;
import A.others.LineDraw;

import HD.tool.Config;
import HD.tool.Tool;

import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

public class DownBar extends JObject_2{
	/**
	 * Built once, when the object is created, from GameActivity.versionName.
	 */
	private String version = "Ver " + ysj.main.GameActivity.versionName ;
	public static String text = "";
	private boolean isShow;
	
	private RgbObject background ;
	private LineDraw dragon;
	
	public DownBar(int x,int y) {
		this.initialization(x, y, GameCanvas.width, 48, 4|16);
		background = new RgbObject(this.getWidth(),this.getHeight(),0xD8000000);
		ImagePart left = new ImagePart(getImage("dragonBar.png", 36));left.setTurn(5);
		ImagePart middle = new ImagePart(getImage("line3.png", 36));middle.setTurn(5);
		ImagePart right = new ImagePart(getImage("dragonBar.png", 36));right.setTurn(4);
		// Both ends use the same dragon image with different turn values, and line3.png forms the
		// middle part across the full screen width.
		dragon = new LineDraw(left, middle, right,GameCanvas.width);
	}
	
	public void paint(Graphics g){
		if(isShow){
			if(Begin.isShowBottom){
				// The background is anchored to the screen bottom rather than to the bar's y, so
				// it stays still while setY slides the bar and the line.
				background.position( 0, GameCanvas.height, 4|32);
				background.paint(g);
				dragon.paint(g, x, y);
				g.setColor(0xffffff);
				g.setFont(Config.FONT_24);
				g.drawString(text, GameCanvas.width-48, this.getTop() + 32,Graphics.RIGHT|16);
				g.drawString(version,this.getLeft() + 55,this.getTop()+32,4|16);
			}else{
				g.setColor(0xffffff);
				g.setFont(Config.FONT_24);
				g.drawString(version,this.getLeft() + 55,this.getTop()+32,4|16);
			}
			// Restores the canvas default font so later drawing does not inherit FONT_24.
			g.setFont(GameCanvas.font);
		}
	}
	
	/**
	 * Unlike paint, this ignores isShow and places the status text 80 rather than 48 pixels from
	 * the right edge. When the bottom is hidden, it draws the version through Tool.borderString
	 * with colours 0xffffff and 0.
	 */
	public void paint2(Graphics g){if(Begin.isShowBottom){
			background.position( 0, GameCanvas.height, 4|32);
			background.paint(g);
			dragon.paint(g, x, y);
			g.setColor(0xffffff);
			g.setFont(Config.FONT_24);
			g.drawString(text, GameCanvas.width-80, this.getTop()+32,Graphics.RIGHT|16);
			g.drawString(version,this.getLeft() + 55,this.getTop()+32,4|16);
		}else{
			Tool.borderString(g,Config.FONT_24,
				version, this.getLeft() + 55,this.getTop()+32 , 4|16, 0xffffff, 0);
		}
		g.setFont(GameCanvas.font);
	}
	public void setY(int y){this.y = y;}
	/**
	 * Writes the static field, so the new text appears in every DownBar instance.
	 */
	public void setText(String text) {DownBar.text = text;}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
