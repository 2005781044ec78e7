/*
 * Shows a paged picker of reward mercenaries and sends the chosen one to the server. The
 * constructor receives mercenary ids, and Center.init matches each id to a line of the
 * boss_example.dat resource, building one info plate per match. The arrows change the shared page
 * index, which picks both the plate shown and the id in ids[page]. The confirm button opens a
 * ReportScreen dialog; confirming it calls send, which registers a one-shot reply handler and then
 * posts the page. On a success state the reply handler shows a message and removes this screen.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.MercenaryTitleData;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.UnitExampleInfoPlate;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class FantasyMercenarySelectScreen extends engineModule.Module{
	
	/**
	 * 页
	 */
	private int page;
	
	/**
	 * 佣兵的编号
	 */
	private int ids[];
	private Plate plate;
	
	/**
	 * The id array is stored as passed. Center.init must run after Plate is built; page is still 0
	 * then, so the first matched entry is shown first.
	 */
	public FantasyMercenarySelectScreen(int []id){
		
		this.ids = id;
		plate = new Plate();
		plate.center.init(id);
	}
	
	/**
	 * The plate is re-anchored to the screen centre on every frame, so it follows any change in
	 * GameCanvas size.
	 */
	public void paint(Graphics g) {
		plate.position(
				GameCanvas.width>>1, GameCanvas.height>>1, 
				Graphics.VCENTER|Graphics.HCENTER);
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * Reads the resource line by line, trims each line and skips blank ones. On an exception it
	 * returns whatever lines were read so far, which may be an empty Vector.
	 */
	public Vector getContext() {
		Vector v = new Vector();
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = GameManage.getLocalResourceAsStream("boss_example.dat");
			br = new BufferedReader(new InputStreamReader(is));
			while (true) {
				String s = br.readLine();
				if(s == null){
					return v;
				}
				s = s.trim();
				if(!s.equals("")){
					v.addElement(s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the reader also closes the stream it wraps, so the stream is closed
				// directly only when the reader was never built.
				if(br != null){
					br.close();
				}else if(is != null){
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return v;
	}
	
	/**
	 * The handler is registered before sending, so it is in place when the reply with key 233
	 * arrives. The payload is a byte 1 followed by the page index, not the mercenary id; the
	 * server works out the choice from the page.
	 */
	private void send() {
		try {
			GameManage.net.addReply(new GetFantasyMercenaryReply());
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(1);
			gdos.writeByte(page);
			ss.send((byte) -23);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private class GetFantasyMercenaryReply implements NetReply{

		public String getKey() {
			return String.valueOf(233);
		}

		/**
		 * The handler removes itself first, so it handles a single reply. A reply is acted on only
		 * when its first byte is 1. State 0 shows the success text and closes the picker; any
		 * other state shows the failure text and leaves the picker open.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				if(gdis.readByte()==1){
					byte state = gdis.readByte();
					switch(state){
					case 0:
						MessageBox.getInstance().sendMessage("领取成功");
						GameManage.remove(FantasyMercenarySelectScreen.this);
						break;
					default:
						MessageBox.getInstance().sendMessage("领取失败");
						break;
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private class ReportScreen extends RequestScreen{

		public ReportScreen() {
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
		}
		
		/**
		 * The prompt names the mercenary at ids[page]. Each '¤' is followed by a six-hex-digit
		 * colour code, such as FFFF00, before the text it goes with; the title and name use the
		 * colour that MercenaryTitleData gives for that id.
		 */
		protected String getContext() {
			int id = FantasyMercenarySelectScreen.this.ids[FantasyMercenarySelectScreen.this.page];
			StringBuffer sb = new StringBuffer();
			sb.append('¤');sb.append("FFFF00");sb.append("选择");
			sb.append('¤');sb.append(MercenaryTitleData.getInstance().getTitleColorEx(id));
			sb.append("『");sb.append(MercenaryTitleData.getInstance().getTitle(id));
			sb.append("·");sb.append(MercenaryTitleData.getInstance().getName(id));
			sb.append("』");sb.append('¤');sb.append("FFFF00");
			sb.append("成为你的随从，确定吗？");
			return sb.toString();
		}
		
		/**
		 * Confirm sends the request and closes only this dialog; the picker stays open until a
		 * successful reply removes it.
		 */
		protected void confirm() {
			FantasyMercenarySelectScreen.this.send();
			GameManage.remove(this);
		}

		protected void cancel() {
			GameManage.remove(this);
		}
		
	}
	
	private class SelectedBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new ReportScreen());
		}
	}
	
	private class Plate extends InfoPlate{
		
		/**
		 * Field initializers run after the superclass constructor, so getWidth and getHeight here
		 * read the sizes set up by super(880, 360).
		 */
		private Center center = new Center(getWidth()-48, getHeight()-96);
		public Plate() {
			super(880, 360);
			super.setContext(center);
			CString c = new CString(Config.FONT_BLOD_ITALIC_28," ● 充值奖励佣兵选择界面");
			c.setInsideColor(16777215);
			super.setTitle(c);
			super.setOnCloseListener(new EventConnect(){
				@Override
				public void action() {
					FantasyMercenarySelectScreen.this.exit();
				}
			});
			super.addFunctionBtn(new SelectedBtn());
		}
		
	    private class Center extends JObject_2{
	    	private UnitExampleInfoPlate info;
	    	
	    	private Vector list;
	    	private LeftArrow leftArrow;
	    	private RightArrow rightArrow;
	    	
			public Center(int w, int h) {
				initialization(x, y, w, h, anchor);
				list = new Vector();
				leftArrow = new LeftArrow();
				rightArrow = new RightArrow();
			}
			
			/**
			 * Entries are matched in the order of id, and only forward through the file. For ids
			 * {5, 9}, the scan first looks for a line containing "编号=5&"; only after that line
			 * does it look for "编号=9&". The trailing '&' keeps id 5 from matching "编号=50&". The
			 * loop stops once every id is matched.
			 */
			public void init(int []id){
				Vector infos = FantasyMercenarySelectScreen.this.getContext();
				int index = 0;
				for(int i = 0; i < infos.size();i++){
					String s = (String) infos.elementAt(i);
					String c = "编号=" + id[index] + "&";
					if(s.indexOf(c) != -1){
						UnitExampleInfoPlate ui = new UnitExampleInfoPlate(s);
						list.addElement(ui);
						index++;
						if(index == id.length){
							break;
						}
					}
				}
				
				info = (UnitExampleInfoPlate) list.elementAt(FantasyMercenarySelectScreen.this.page);
			}
			
			/**
			 * 页下
			 */
			private void pageDown() {
				// Moves forward and wraps around. With 3 entries, page goes 0→1→2→0. The new
				// plate's position is reset before it is shown.
				if(list.isEmpty()) return;
				if(page < list.size()-1){
					page++;
				}else{
					page = 0;
				}
				info = (UnitExampleInfoPlate) list.elementAt(page);
				info.positionReset();
			}
			
			/**
			 * 页上
			 */
			private void pageUp() {
				// Moves backward and wraps around. With 3 entries, page 0 goes to 2.
				if(list.isEmpty()) return;
				if(page > 0){
					page--;
				}else{
					page = list.size()-1;
				}
				info = (UnitExampleInfoPlate) list.elementAt(page);
				info.positionReset();
			}
			
			@Override
			public void paint(Graphics g) {
				if(info!=null){
					info.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					info.paint(g);
				}
				leftArrow.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				leftArrow.paint(g);
				rightArrow.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
				rightArrow.paint(g);
			}
			
			/**
			 * The arrows only record the press here. The info plate always receives the event as
			 * well.
			 */
			@Override
			public void pointerPressed(int x, int y) {
				if(leftArrow.collideWish(x, y)){
					leftArrow.push(true);
				}else if(rightArrow.collideWish(x, y)){
					rightArrow.push(true);
				}
				if(info != null){
					info.pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				// An arrow fires only if it was pressed and the release is also on it. Both push
				// flags are cleared after every release, so a press that slides off an arrow does
				// nothing.
				if(leftArrow.ispush() && leftArrow.collideWish(x, y)){
					leftArrow.action();
				}else if(rightArrow.ispush() && rightArrow.collideWish(x, y)){
					rightArrow.action();
				}
				leftArrow.push(false);
				rightArrow.push(false);
				if(info != null){
					info.pointerReleased(x, y);
				}
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				if(info != null){
					info.pointerDragged(x, y);
				}
			}
	    	
	    	private class RightArrow extends JButton{
	    		private ImageObject arrow;
	    		public RightArrow() {
	    			arrow = new ImageObject(getImage("big_arrow_right.png", 47));
	    			initialization(x, y, arrow.getWidth(), arrow.getHeight(), anchor);
	    		}
	    		
				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					Center.this.pageDown();
				}
	    		
	    		/**
	    		 * While pressed, the arrow is drawn 2 pixels further toward the direction it
	    		 * points (this one to the right, LeftArrow to the left).
	    		 */
	    		@Override
	    		public void paint(Graphics g) {
	    			if(ispush()){
	    				arrow.position(getMiddleX()+2, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	    			}else{
	    				arrow.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	    			}
	    			arrow.paint(g);
	    		}
	    		

	    	}
	    	
	    	private class LeftArrow extends JButton{
	    		private ImageObject arrow;
	    		public LeftArrow() {
	    			arrow = new ImageObject(getImage("big_arrow_left.png", 47));
	    			initialization(x, y, arrow.getWidth(), arrow.getHeight(), anchor);
	    		}
	    		
				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					Center.this.pageUp();
				}
	    		
	    		@Override
	    		public void paint(Graphics g) {
	    			if(ispush()){
	    				arrow.position(getMiddleX()-2, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	    			}else{
	    				arrow.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
	    			}
	    			arrow.paint(g);
	    		}
	    	}
	    	
	    }
	    
	}

}
