/*
 * A settings tile that opens a screen for choosing the game resolution. action() loads
 * PixelScreen, which reads resolution strings from gamepixel.dat, lays them out two per row in an
 * InfoPlate and lets at most one be selected. Closing the plate asks for confirmation: confirming
 * saves the choice to the pixel record and ends the game, cancelling returns to the settings
 * screen. The selected field is set by Context and read by save().
 */
package HD.ui.configset.group2;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.data.ConfigScreenData;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.configset.SetIcon;
import HD.ui.configset.group1.IconManageS1;
import HD.ui.object.ChoiceBlock;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import toolPack.Record;

import ysj.main.GameActivity;

/**
 * 
 * <p>描述：游戏设置面板分辨率项组成类</p>
 */
public class MenuPixel extends IconManageS1{
	/**
	 * 构造游戏设置面板分辨率项菜单
	 */
	public MenuPixel(int x,int y,int anchor){
		super(x, y, anchor);
		imgword = getImage("word_pixel.png",20);
		icon = new SetIcon("icon_pixel.png","",
				getMiddleX(),getTop()+55,3);
	}
	/**
	 * 行为点击后产生的事件操作
	 */
	public void action() {
		GameManage.loadModule(null);
		GameManage.loadModule(new PixelScreen());
	}

	protected void render(Graphics g) {
	}

	
	public void close() {

	}

	private class PixelScreen extends engineModule.Module{
		private Vector<String> pixel;
		private PixelComponent selected;
		private InfoPlate plate;
		private Context context;
		
		public PixelScreen(){
			readData();
			int height;
			// Entries sit two per row, so the row count rounds up: 5 entries give 3 rows, and
			// 3*48+96 = 240 pixels of plate height, with 48 per row matching the entry height.
			height = (pixel.size()%2 == 0?pixel.size()/2:pixel.size()/2+1)*48+96;
			
			plate = new InfoPlate(height);
			context = new Context(pixel);
			
			CString c = new CString(Config.FONT_BLOD_ITALIC_28,"● 分辨率设置");
			c.setInsideColor(0xffffff);
			
			plate.setTitle(c);
			plate.setContext(context);
			// Closing the plate does not apply the choice; it opens the confirmation screen
			// instead.
			plate.setOnCloseListener(new EventConnect() {
				public void action() {
					GameManage.loadModule(
							new AskRequestScreen());
				}
			});
		}
		
		/**
		 * A read error is printed and leaves pixel with the lines read so far, possibly none,
		 * which gives a plate with no entries.
		 */
		private void readData() {
			pixel = new Vector<String>();
			BufferedReader br = null;
			try {
				InputStream is = 
					GameManage.getLocalResourceAsStream("gamepixel.dat");
				
				br = 
					new BufferedReader(new InputStreamReader(is));
				String s;
				// 读到空行或文件末尾为止，跳过以 # 开头的注释行
				while((s=br.readLine())!=null && !s.equals("")){
					s = s.trim();
					if(s.length()>0 && s.charAt(0) != '#'){
						pixel.add(s);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// br stays null if opening the stream failed, so only a reader that was created
				// gets closed.
				if(br != null){
					try {
						br.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * With nothing selected the pixel record is deleted; otherwise width goes to slot 1 and
		 * height to slot 2, and an entry without an 'x' saves nothing.
		 */
		private void save(){
			if(selected == null){
				Record.deleteRecordStore("pixel");
			}else{
				int[] i_pixel = selected.getPixel();
				if(i_pixel == null){
					return;
				}
				Record.saveDate("pixel", i_pixel[0], 1);
				Record.saveDate("pixel", i_pixel[1], 2);
			}
		}
		
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			
			plate.position(GameCanvas.width>>1,
					GameCanvas.height>>1, 3);
			plate.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// Presses outside the plate are ignored, while releases are passed to the plate
			// wherever they land.
			if(plate.collideWish(x, y)){
				plate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}
		
		private class Context extends JObject_2{
			private PixelComponent[] array;
			
			public Context(Vector<String> data){
				array = new PixelComponent[data.size()];
				int i;
				String text;
				for(i=0;i<array.length;++i){
					text = data.elementAt(i);
					array[i] = new PixelComponent(text);
				}
				// The content area is the plate less 48 pixels across and 92 pixels down.
				this.initialization(x,y,
						plate.getWidth()-48,
						plate.getHeight()-92,anchor);
				int width=0;
				int height=0;
				// The saved width and height are rebuilt into the same "WxH" text as the file
				// lines, so the entry matching the stored resolution starts lit and selected; if
				// none matches, selected stays null.
				width = Record.loadDate("pixel", width, 1);
				height = Record.loadDate("pixel", height, 2);
				String t = width+"x"+height;
				for(i=0;i<array.length;++i)
					if(array[i].eq(t)){
						array[i].light(true);
						selected = array[i];
						break;
					}
			}
			
			public void paint(Graphics g) {
				for(int i = 0;i<array.length;++i){
					// Even indexes go in the left column and odd ones in the right, each row 48
					// pixels lower: index 3 lands in the right column of row 1, 48 pixels below
					// the top.
					array[i].position(getLeft()+i%2*(plate.getWidth()>>1), 
							getTop()+i/2*48, 20);
					array[i].paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				// Only the first entry whose check box contains the point is marked pushed.
				for(int i = 0;i<array.length;++i){
					if(array[i].collideWish(x, y)){
						array[i].push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				// An entry acts only if it was pushed and the release is still on its box; every
				// entry is unpushed afterwards so no press carries over.
				for(int i = 0;i<array.length;++i){
					if(array[i].ispush()){
						if(array[i].collideWish(x, y)){
							action(array[i]);
						}
					}
					array[i].push(false);
				}
			}
			
			/**
			 * Lighting is exclusive: all other entries go dark and the tapped one toggles, so
			 * tapping the lit entry clears the selection and sets selected to null.
			 */
			private void action(PixelComponent pc){
				for(int i = 0;i<array.length;++i)
					if(array[i] != pc){
						array[i].light(false);
					}
				pc.light(!pc.islight()?true:false);
				selected = !pc.islight()?null:pc;
			}
			
		}
		
		private class PixelComponent 
		extends Component{
			private String str;
			private CString text;
			private ChoiceBlock cb;
			
			public PixelComponent(String c){
				str = c;
				text = new CString(Config.FONT_24BLODIT, c);
				text.setInsideColor(0xffffff);
				cb = new ChoiceBlock(32, 32);
				// Each entry is 240 by 48, matching the 48-pixel row step used in paint and in the
				// plate height.
				initialization(x,y,240,48,anchor);
			}
			
			public void paint(Graphics g) {
				text.position(getLeft(), getMiddleY(), 
						6);
				text.paint(g);
				
				cb.position(getRight(), getMiddleY(), 
						10);
				cb.paint(g);
			}
			
			public boolean eq(String t){
				return t.equals(str);
			}
			
			/** 将 "宽x高" 解析为 {宽, 高}，格式不符时返回 null */
			public int[] getPixel(){
				// For "800x480" the index is 3, giving {800, 480}.
				int index = str.indexOf('x');
				int[] is = null;
				if(index != -1){
					int width = Integer.parseInt(str.substring(0, index));
					int height = Integer.parseInt(str.substring(index+1));
					is = new int[]{width,height};
				}
				return is;
			}
			
			public void light(boolean b){
				super.light(b);
				cb.select(b);
			}
			
			/**
			 * Hit tests use only the check box, so a tap on the text does not select the entry.
			 */
			public boolean collideWish(int x, int y) {
				return cb.collideWish(x, y);
			}
			
		}
		
		private class AskRequestScreen extends RequestScreen{

			public AskRequestScreen(){
				super.init(GameCanvas.width>>1, GameCanvas.height>>1, 
						3);
			}
			
			protected String getContext() {
				StringBuffer sb = new StringBuffer();
				sb.append("点击\"确定\"将关闭游戏，\"取消\"返回游戏");
				return sb.toString();
			}

			protected void confirm() {
				// The choice is written before the game is destroyed, so it is stored by the time
				// the game closes.
				save();
				GameActivity.destroyGame();
			}

			protected void cancel() {
				// Both the dialog and the resolution screen are removed before the settings screen
				// loads, so the current selection is discarded unsaved.
				GameManage.remove(this);
				GameManage.remove(PixelScreen.this);
				GameManage.loadModule(
						new ConfigScreenData());
			}
			
		}
		
	}

}
