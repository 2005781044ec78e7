/*
 * Frame animation player whose frames come from a resource stream (an int count, then that many
 * FrameInfo records) or from a given array; their combined bounding box is computed once. Each run
 * call advances the current frame's delay counter. When that counter reaches delayMax, run resets
 * it and steps index forward or backward according to sequence. Full passes are counted against
 * playTimeMax, and the state switches to STOP when they run out. paint draws only the current
 * frame, and draws nothing while stopped.
 */
package other;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

public class Picture2 {
	public static final byte PLAY = 0; //播放
	public static final byte PAUSE = 1; //暂停
	public static final byte STOP = 2; //停止

	private byte state; //播放状态
	private byte sequence; //播放顺序

	private int index; //播放的帧序号
	private FrameInfo[] frameInfo; //帧信息数组

	private int playTimeMax = 1; //播放次数(1:不循环,-1:循环,X:循环次数)
	private int playTime; //播放次数

	private int widthPic, heightPic; //图像的总宽度 和 总高度
	

	public Picture2(String f_n){
		GameDataInputStream gdis = new GameDataInputStream(getClass().getResourceAsStream(f_n));
		try {
			// On IOException the array may be left partly null, or null if the count failed; the
			// finally block closes the stream either way.
			frameInfo = new FrameInfo[gdis.readInt()];
			for(int i=0;i<frameInfo.length;i++){
				frameInfo[i] = new FrameInfo(gdis);
			}
			System.gc();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				gdis.close();
			} catch (Exception ex) {
			}
		}
		initWidthHeight();
	}

	public Picture2(FrameInfo[] frameInfo){
		this.frameInfo = frameInfo;
		initWidthHeight();
	}

	private void initWidthHeight(){
		try {
			int min_x = frameInfo[0].xCorrect;
			int min_y = frameInfo[0].yCorrect;
			int max_x = frameInfo[0].xCorrect + frameInfo[0].image.getWidth();
			int max_y = frameInfo[0].yCorrect + frameInfo[0].image.getHeight();
			for (int i = 1; i < frameInfo.length; i++) {
				if (frameInfo[i].xCorrect < min_x) {
					min_x = frameInfo[i].xCorrect;
				}
				if (frameInfo[i].yCorrect < min_y) {
					min_y = frameInfo[i].yCorrect;
				}
				if (frameInfo[i].xCorrect + frameInfo[i].image.getWidth() > max_x) {
					max_x = frameInfo[i].xCorrect + frameInfo[i].image.getWidth();
				}
				if (frameInfo[i].yCorrect + frameInfo[i].image.getHeight() > max_y) {
					max_y = frameInfo[i].yCorrect + frameInfo[i].image.getHeight();
				}
			}
			// Bounding box over every frame's offset rectangle: frames at x -10 width 20 and x 0
			// width 30 span -10..30, giving widthPic 40. Any exception, such as an empty array,
			// leaves both sizes at 0.
			widthPic = Math.abs(max_x - min_x);
			heightPic = Math.abs(max_y - min_y);
		} catch (Exception e) {
		}
	}

	/**
	 * 复位
	 */
	public void reset(){
		index = 0;
		playTime = 0;
		for(int i=0;i<frameInfo.length;i++){
			frameInfo[i].reset();
		}
		// Always rewinds to frame 0, reverse play included, and restarts playback.
		state = PLAY;
	}

	/**
	 * 播放
	 */
	public void play(){
		state = PLAY;
	}

	/**
	 * 暂停
	 */
	public void pause(){
		state = PAUSE;
	}

	/**
	 * 停止
	 */
	public void stop(){
		state = STOP;
		// Only the current frame's delay is reset; paint stays blank until play or reset sets
		// PLAY.
		frameInfo[index].reset();
		index = playTime = 0;
	}

	/**
	 * 设置播放次数
	 * @param time: 1:播放不循环; -1:播放循环; 2,3,4...:播放几次
	 */
	public void setPlayTime(int time){
		this.playTimeMax = time;
	}

	/**
	 * 返回当前播放的关键帧的序号
	 * @return
	 */
	public int getFrame(){
		return index;
	}

	/**
	 * 获得动画状态
	 * @return
	 */
	public byte getState(){
		return state;
	}

	/**
	 * 动画的总宽度
	 * @return
	 */
	public int getWidthPic(){
		return widthPic;
	}

	/**
	 * 动画的总高度
	 * @return
	 */
	public int getHeightPic(){
		return heightPic;
	}

	/**
	 * 帧的总宽度
	 * @return
	 */
	public int getWidthFrame(){
		return frameInfo[index].image.getWidth();
	}

	/**
	 * 帧的总高度
	 * @return
	 */
	public int getHeightFrame(){
		return frameInfo[index].image.getHeight();
	}

	/**
	 * 动画修正的坐标x,左侧为负.
	 * @return
	 */
	public int getXCorrect(){
		return frameInfo[index].xCorrect;
	}
	
	/**
	 * 动画修正的坐标y,上侧为负.
	 * @return
	 */
	public int getYCorrect(){
		return frameInfo[index].yCorrect;
	}

	/**
	 * 设置播放顺序
	 * 0:正播,其它为倒播
	 * @param sequence
	 */
	public void setSequence(byte sequence){
		this.sequence = sequence;
		// Only value 1 jumps to the last frame; other non-zero values play backward from the
		// current index.
		if(sequence==1){
			index = frameInfo.length-1;
		}
	}

	/**
	 * 绘制动画
	 */
	public void paint(Graphics g, int x, int y, int p){
		if (state == STOP) {
			return;
		}
		frameInfo[index].paint(g, x, y, p);
	}

	public void paint(Graphics g, int x, int y, int p, int turn){
		if (state == STOP) {
			return;
		}
		frameInfo[index].paint(g, x, y, p, turn);
	}

	/**
	 * 执行
	 */
	public void run(){
		if(state!=PLAY){
			return;
		}

		if(sequence==0){
			frameInfo[index].run();
			if(frameInfo[index].delay>=frameInfo[index].delayMax){
				frameInfo[index].reset();
				index++;
				if(index==frameInfo.length){
					index = 0;
					// -1 loops forever. Otherwise each wrap counts a pass: playTimeMax 2 with 3
					// frames stops after 6 frame steps, with index back at 0.
					if (playTimeMax != -1) {
						playTime++;
						if (playTime >= playTimeMax) {
							state = STOP;
						}
					}
				}
			}
		} else{
			frameInfo[index].run();
			if(frameInfo[index].delay>=frameInfo[index].delayMax){
				frameInfo[index].reset();
				index--;
				if(index<0){
					// Backward play wraps to the last frame and counts passes the same way.
					index = frameInfo.length-1;
					if (playTimeMax != -1) {
						playTime++;
						if (playTime >= playTimeMax) {
							state = STOP;
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * 清除资源
	 */
	public void clear(){
		if(frameInfo!=null){
			for(int i=frameInfo.length-1;i>=0;i--){
				if(frameInfo[i]!=null){
					// The frame array may be shared with the PictureControl cache and other
					// Picture2 objects, so this clears their frames too.
					frameInfo[i].clear();
				}
			}
			System.gc();
		}
	}
}
