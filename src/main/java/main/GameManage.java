/*
 * Central static hub for the game. The constructor starts with FirstModule as the first desk and
 * installs NOTICE as the sub-screen. A static initializer sets the canvas font, metrics, frame
 * delay, flip handler and screen scale once, when the class is loaded. Stream helpers wrap
 * resource and private-file lookups and return null on IOException. Background and foreground
 * notifications pause and resume audio. Debug switches are read through getConfigState.
 */
package main;

import A.GameQueue;

import android.graphics.Bitmap;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Media;
import belroVel.Voice;

import torveRo.Net;

import taobe.tec.jcc.JChineseConvertor;

import ysj.main.GameActivity;
import ysj.main.GameView;

/** 游戏管理 */
public class GameManage extends Manage {
	/** 简繁转换器单例，不用每次都加载了 */
    public static JChineseConvertor chineseConvertor;
	
	public static GameQueue queueScreen;

	/** 网络 */
	public static Net net;
	/** 弹出公告 */
	public static final GameNotice NOTICE = new GameNotice();
	/** 是否重置 */
	public static boolean reset;

	/**
	 * Only raises the flag; no desk is changed here.
	 */
	public static void RESET_MODULE() {
		reset = true;
	}

	public GameManage() {
		super(new FirstModule());
		GameCanvas.setSubCurrent(NOTICE);
	}

	/** 调用本地文本 */
	public static InputStream loadFile(String path) {
		InputStream is;
		try {
			is = GameActivity.getInputStream(path);
			return is;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/** 系统字体 */
	static {
		GameCanvas.font = Font.getFont(0, 0, 20);
		GameCanvas.fontWidth = (byte)GameCanvas.font.getWidth();
		GameCanvas.fontHeight = (byte)GameCanvas.font.getHeight();
		GameCanvas.frameDelay = 36;
		GameCanvas.flipConnect = new SpriteTurn();// 玩家转向
		// Scale coefficients are stored as fixed point times 1000; for example, a coefficient of
		// 1.5 becomes 1500.
		GameCanvas.xMultiple = (short)(GameView.coefficientCol * 1000);
		GameCanvas.yMultiple = (short)(GameView.coefficientRow * 1000);
	}

	public static void drawString(Graphics g,String _str,int x,int y,int m){
		g.drawString(_str, x, y, m);
	}
	public static void drawChar(Graphics g,char _char,int x,int y,int m){
		g.drawChar(_char, x, y, m);
	}
	
	/** 进入后台时 */
	@Override
	public void hideNotify() {
		Media.pause();
		// Voice is switched off outright, while music is only paused so it can resume later.
		Voice.soundOFF();
	}

	@Override
	public void showNotify() {
		Media.start();
		// Voice is re-enabled only when media is on, so a muted setting stays muted after
		// returning to the foreground.
		if (Media.getState()) {
			Voice.soundON();
		}
	}

	protected static boolean[] config = { false };

	public static boolean getConfigState(int key) {
		// Keys past the end read as false. The array has one entry, so only key 0 can be true; it
		// is set by the index toggle on the server-select screen.
		if (key > config.length - 1) {
			return false;
		}
		return config[key];
	}

	/**
	 * These logging hooks have empty bodies, so every call does nothing.
	 */
	public static void System_Out_Println(String i) {
	}

	public static void System_Out_Println() {
	}

	public static void System_Out_Println(int i) {
	}

	public static void System_Out_Print(String i) {
	}

	/** 调用资源 */
	public static InputStream getResourceAsStream(String filename) {
		InputStream is = null;
		try {
			is = GameActivity.getInputStream(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when the lookup throws.
		return is;
	}

	/**
	 * Reads from the app's private file storage via openFileInput, rather than from game
	 * resources; returns null when the file is missing.
	 */
	public static InputStream getLocalResourceAsStream(String filename) {
		InputStream is = null;
		try {
			is = GameActivity.activity.openFileInput(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	/** 图片遮罩 */
	public static Image shadeImage(int width, int height) {
		// ARGB_8888 includes an alpha channel, so the mask image can be drawn translucent.
		return Image.createImage(width, height, Bitmap.Config.ARGB_8888);
	}
}
