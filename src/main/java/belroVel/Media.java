/*
 * Plays one background track at a time through a shared static MediaPlayer. It finds the track by
 * matching the file name of the stored path against the field names of R.raw. setPlayName records
 * the path and saves it to a private file, and playMusic then replaces any running player with one
 * for that path, so setPlayName must come first. soundOFF and soundON switch the isplaying flag
 * that playMusic checks. setVolume scales the live player on a 0–10 level.
 */
package belroVel;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class Media
{
	/** 音樂播放器 */
	private static MediaPlayer player;
	private static AudioManager mAudioManager;
	
	/** 當前正在播放的歌曲 */
	private static String playMusicName = "";
	/**
	 * Name of the private app file that setPlayName overwrites with the current path on every
	 * call.
	 */
	private static final String MUSICSTATE_FILENAME = "musicname";
	
	/** 是否正在進行播放 */
	public static boolean isplaying = true;
	
	/**
	 * 設置當前正在播放的聲音</br>
	 * 當這個變量改變時將自動更新記錄列表
	 */
	public static final void setPlayName(final String path)
	{
		Media.playMusicName = path;
		try {
			// MODE_PRIVATE replaces the file each time, so it only ever holds the latest path,
			// written by writeUTF as a two-byte length followed by modified UTF-8.
			OutputStream ostream = GameActivity.activity.openFileOutput(MUSICSTATE_FILENAME, Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(ostream);
			dos.writeUTF(playMusicName);
			dos.flush();
			ostream.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放一個聲音</br>
	 * 不支援重複播放一個聲音
	 * @param loop:循環方式，1為只播放一次，其他為循環播放
	 */
	public static final void playMusic(final int loop)
	{
		try 
		{
			// Stopping first means the old player is released even when muted or when no resource
			// matches.
			stopMusic();
			if(isplaying)
			{
				Field[] f = R.raw.class.getFields();
				// For example "music/title.ogg" gives "title", which must equal a field name in
				// R.raw.
				String temp = getBasePath(playMusicName);
				Field fi;
				for(int i=0; i<f.length; i++){
					fi = f[i];
					if(fi.getName().equals(temp)){
						// getInt ignores its argument for a static field and yields the raw
						// resource id; any exception here is caught below.
						player = MediaPlayer.create(GameActivity.activity, fi.getInt(temp));
						player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
							@Override
							public void onPrepared(MediaPlayer mediaPlayer) {
								player.start();
								if(loop==1){
									player.setLooping(false);
								}else{
									player.setLooping(true);
								}
							}
						});
						// loop 1 plays once; every other value, including 0, loops.
						player.setLooping(loop != 1);
						player.start();
						return;
					}
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 靜音
	 */
	public static final void soundOFF(){
		// With no player, setVolume returns 0 without changing anything, but the flag is still
		// cleared.
		setVolume(0);
		isplaying = false;
	}
	
	/**
	 * 取消靜音
	 */
	public static final void soundON(){
		// Unmuting sets level 5 out of 10, not any level used before muting.
		setVolume(5);
		isplaying = true;
	}
	
	/** 開始/繼續播放 */
	public static final void start(){
		if(player!=null){
			player.start();
		}
	}
	
	/** 暫停 */
	public static final void pause(){
		if(player!=null){
			player.pause();
		}
	}
	
	/** 停止播放 */
	public static final void stopMusic()
	{
		if(player!=null){
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}
	
	/**
	 * 設置當前的音量。最大值10。最小值0 </p>
	 * 音量只對整個遊戲設置，而不是對當前播放的歌曲。
	 * @param lev:音量大小
	 * @return 設置的音量, 沒有播放歌曲時為0
	 */
	public static int setVolume(final int lev)
	{
		if(player == null) {
			return 0;
		}
		
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		if(mAudioManager==null){
			mAudioManager = (AudioManager)GameActivity.activity.getSystemService(Context.AUDIO_SERVICE);
		}
		final int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// lev/10f maps 0–10 onto 0.0–1.0, so lev 5 sets 0.5 on both channels.
		player.setVolume(lev / 10f, lev / 10f);
		// Only the return value uses the stream maximum: with a maximum of 15 and lev 5 it is
		// 75/10 = 7 by integer division.
		return maxVolume * lev / 10;
	}
	
	/**
	 * 將指定路徑中的文件名轉換為一個Key</br>
	 * Key是唯一的和輸入路徑的後綴也可以是前綴無關
	 * @return 返回ID, 出錯範圍null
	 */
	private static String getBasePath(final String path)
	{
		// With no slash, lastIndexOf gives -1, so start becomes 0 and the name is taken from the
		// beginning; with no dot, end is -1 and null is returned, e.g. "bgm.mp3" gives "bgm".
		final int start = path.lastIndexOf('/')+1;
		final int end = path.lastIndexOf('.');
		if(start!=-1 && end!=-1){
			return path.substring(start, end);
		}else{
			return null;
		}
	}
	
	/** 是否正在播放 */
	public static boolean getState()
	{
		// Reports the player's real state, which can differ from the isplaying flag.
		if(player == null){
			return false;
		}
		return player.isPlaying();
	}
}
