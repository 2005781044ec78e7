/*
 * Keeps short sound effects in one shared SoundPool and maps caller IDs to the pool's sound ids.
 * addVoice creates the pool on first use and loads the R.raw resource whose name matches the
 * path's file name. play looks the ID up and starts it, and keeps the returned stream id in
 * streamID. setVolume, removeVoice and removeAll only reach that most recent stream. soundOFF and
 * soundON switch the isPlaying flag that play checks, so a sound must be added before it can play.
 */
package belroVel;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.Hashtable;

import telderen.game.main.R;

import ysj.main.GameActivity;

/**
 * 聲音輕量級版
 */
public class Voice
{
	/** 記錄所有加載的聲音 */
	private static Hashtable musicHash = new Hashtable();
	/** 聲音對象生成器 */
	private static SoundPool sp;
	/** 記錄當前地音量 */
	private static byte volumeLevel = 50;
	/** 記錄是否正在播放 */
	private static boolean isPlaying = true;
	/** 播放ID */
	private static int streamID;
	private static AudioManager mAudioManager;
	
	/**
	 * 設置當前的音量。最大值10。最小值0 </p>
	 * 音量只對整個遊戲設置，而不是對當前播放的歌曲。
	 */
	public static final void setVolume(int lev)
	{
		// The level is multiplied by the stream maximum, e.g. a maximum of 15 and lev 10 passes 15
		// for both channels of the latest stream.
		final int maxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(sp!=null){
			sp.setVolume(streamID, maxVolume * lev / 10, maxVolume * lev / 10);
		}
	}
	
	/**
	 * 得到音量大小
	 */
	public static final byte getVolume(){
		return volumeLevel;
	}
	
	/**
	 * 播放一個聲音</br>
	 * 支援重複播放一個聲音
	 */
	public static final void play(final String ID, final int loop)
	{
		// Does nothing before the first addVoice, while muted, or for an unknown ID.
		if(sp!=null && isPlaying)
		{
			final String sid = (String)musicHash.get(ID);
			if(sid == null) return;
			final int maxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// SoundPool counts extra repeats, with -1 meaning forever: loop 1 becomes 0 (one
			// play), loop 3 becomes 2 (three plays), and both -1 and 0 end up as -1 and repeat
			// forever.
			streamID = sp.play(Integer.parseInt(sid),
					maxVolume, maxVolume, 1, loop != -1 ? loop - 1 : -1, 1);
		}
	}
	
	/**
	 * 添加一個聲音
	 * @param path 路徑
	 * @param ID 名字
	 */
	public static final void addVoice(final String path, final String ID)
	{
		// A duplicate ID is ignored, so the first sound registered under it stays.
		if(!musicHash.containsKey(ID))
		{
			if(sp == null) {
				//參數：(最大音源播放數, 預設音串類型, 設定此參數默認0)
				sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			}
			
			Field[] f = R.raw.class.getFields();
			String temp = getBasePath(path);
			int i = 0;
			try {
				for(; i<f.length; i++){
					Field fi = f[i]; 
					if(fi.getName().equals(temp)){
						final int soundID = sp.load(GameActivity.activity, fi.getInt(temp), 1);
						// A sound id of 0 means the load failed, so the ID is left unregistered
						// and play returns early for it.
						if(soundID > 0) musicHash.put(ID, String.valueOf(soundID));
						return;
					}
				}
				// No matching resource name also leaves the ID unregistered.
				return;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 移除所有聲音
	 */
	public static final void removeAll()
	{
		if(sp!=null){
			// Only the latest stream is stopped before the whole pool is released; the map is
			// emptied and a new pool is made by the next addVoice.
			sp.stop(streamID);
			sp.release();
			sp = null;
			musicHash=null;
			System.gc();
			musicHash = new Hashtable();
		}
	}
	
	/**
	 * 移除單個聲音
	 */
	public static final void removeVoice(final String key)
	{
		if(sp != null){
			// This stops the latest stream even when it belongs to a different sound than the one
			// being removed.
			sp.stop(streamID);
			final String sid = (String)musicHash.get(key);
			if(sid == null) return;
			int soundID = Integer.parseInt(sid);
			sp.unload(soundID);
			musicHash.remove(key);
			System.gc();
		}
	}
	
	/**
	 * 靜音
	 */
	public static final void soundOFF(){
		Voice.setVolume(0);
		isPlaying = false;
	}
	
	/**
	 * 取消靜音
	 */
	public static final void soundON(){
		// Restores level 50, which setVolume multiplies by the stream maximum.
		Voice.setVolume(volumeLevel);
		isPlaying = true;
	}
	
	/**
	 * 獲取當前是否開啟聲音
	 */
	public static boolean getState()
	{
		return isPlaying;
	}
	
	/**
	 * 將指定路徑中的文件名轉換為一個Key</br>
	 * Key是唯一的和輸入路徑的後綴也可以是前綴無關
	 * @return 返回ID
	 */
	private static String getBasePath(final String path)
	{
		// Same name extraction as in Media: "sfx/hit.wav" gives "hit", and a path with no dot
		// gives null.
		final int start = path.lastIndexOf('/')+1;
		final int end = path.lastIndexOf('.');
		if(start!=-1 && end!=-1){
			return path.substring(start, end);
		}else{
			return null;
		}
	}
	
	private static AudioManager getAudioManager()
	{
		return mAudioManager==null ?
				(AudioManager)GameActivity.activity.getSystemService(Context.AUDIO_SERVICE) : mAudioManager;
	}
}
