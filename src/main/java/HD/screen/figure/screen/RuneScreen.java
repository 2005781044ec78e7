/*
 * Shows the rune page inside the character screen: a list of runes read from the local rune.dat
 * table, an info panel for the selected rune, and an unlock button. When feature 3 is closed it
 * shows only a notice and reports finished at once. Unlocking is a two-round network exchange: a
 * type 1 query returns a price, a confirm dialog then sends type 2, and SoulUnlockReply handles
 * both answers. finish() turns true once the list first finishes loading, which lets FigureScreen
 * drop its loading box.
 */
package HD.screen.figure.screen;

import HD.AskScreen;
import HD.connect.RuneInfoEventConnect;
import HD.connect.RuneListEventConnect;
import HD.data.instance.Rune;
import HD.data.instance.RuneDebris;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.figure.RuneList;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class RuneScreen extends JObject_2 implements Screen{

	/**
	 * Runes keyed by their id as a decimal string, filled once in the constructor.
	 */
	public Hashtable htRune;
	public RuneList runeList;
	
	public RuneScreen(FigureScreen figureScreen, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.figureScreen=figureScreen;
		title=getImage("screen_title_destiny_larger.png", 5);
		// The constructor builds either request or the list, info and button set, never both.
		// paint and the pointer methods branch on request being null to choose between them.
		if(RestrictLogic.isOpen(3)){
			htRune=getLocalRuneInfo();
			runeList=new RuneList(htRune, getLeft()+8, getTop()+98, Graphics.TOP|Graphics.LEFT);
			runeList.setEvent(new RuneListEvent());
			info=new Info();
			btnArea=new ButtonArea();
			btnArea.addButton(new SoulUnlockBtn());
		}else{
			request=new Request("该功能尚未开启！",RestrictLogic.getCloseText(3));
			allfinish=true;
		}
	}
	
	/**
	 * In the open case this stays false until logic(), run from paint, sees the list finish.
	 */
	public boolean finish() {
		return allfinish;
	}
	
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.HCENTER|Graphics.VCENTER);
		if(request==null)
		{
			runeList.paint(g);
			info.position(getRight()-8, getTop()+114, Graphics.RIGHT|Graphics.TOP);
			info.paint(g);
			btnArea.position(getRight()-16, getTop()+96, Graphics.BOTTOM|Graphics.RIGHT);
			btnArea.paint(g);
			logic();
		}else{
			request.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			request.paint(g);
		}
	}

	/**
	 * Runs once: it selects the first rune as soon as the list reports finish, then latches
	 * allfinish.
	 */
	private void logic() {
		if(!allfinish && runeList!=null && runeList.finish()){
			runeList.firstSelect();allfinish=true;
		}
	}
	
	/**
	 * The press goes to the first of list, info panel and buttons that is hit; releases go to all
	 * three.
	 */
	public void pointerPressed(int x, int y) {
		if(request==null){
			if(runeList.collideWish(x, y))runeList.pointerPressed(x, y);
			else if(info.collideWish(x, y))info.pointerPressed(x, y);
			else if(btnArea.collideWish(x, y))btnArea.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(request==null){runeList.pointerReleased(x, y);info.pointerReleased(x, y);btnArea.pointerReleased(x, y);}
	}
	
	public void pointerDragged(int x, int y) {
		if(request==null){
			runeList.pointerDragged(x, y);info.pointerDragged(x, y);
		}
	}
	
	/**
	 * runeList is null when the feature is closed, hence the check.
	 */
	public void released() {
		if(runeList!=null)
		runeList.clear();
	}

	public void refreshRuneList(){
		runeList.refresh();
	}
	
	/**
	 * Reads a short rune count. Each rune is a short id, a short label, a UTF name, a byte count
	 * of UTF strings that are skipped, a UTF explanation, and a byte count of debris entries. Each
	 * debris entry is a short id, then a byte, two UTF strings and a byte that are skipped, then a
	 * byte icon, a byte status type and a short status value. A read failure is printed, and the
	 * runes read before it are still returned.
	 */
	private Hashtable getLocalRuneInfo() {
		Hashtable ht=new Hashtable();
		try{
			String file="rune.dat";
			InputStream is=GameManage.getLocalResourceAsStream(file);
			GameDataInputStream gdis=new GameDataInputStream(is);
			int length=gdis.readShort();
			for (int i = 0; i < length; i++) {
				Rune rune=new Rune();
				rune.setId(gdis.readShort());//编号
				rune.setLabel(gdis.readShort());//标签
				rune.setName(gdis.readUTF());//名称
				int size=gdis.readByte();
				for (int j = 0; j < size; j++) {
					gdis.readUTF();
				}
				rune.setExplain(gdis.readUTF());//概述
				size=gdis.readByte();
				for (int j = 0; j < size; j++) {
					RuneDebris rd=new RuneDebris();
					rd.setId(gdis.readShort());
					gdis.readByte();
					gdis.readUTF();
					gdis.readUTF();
					gdis.readByte();
					rd.setIcon(gdis.readByte());//图标
					rd.setStatusType(gdis.readByte());//属性类型
					rd.setStatusValue(gdis.readShort());//属性数值
					rune.addDebris(rd);
				}
				ht.put(String.valueOf(rune.getId()), rune);
			}
			gdis.close();is.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ht;
	}
	
	//------------logic-------------//
	
	private class RuneListEvent implements RuneListEventConnect{
		/**
		 * Each selection rebuilds the info panel for the rune and gives it a handler that sends
		 * the same type 1 query as the button.
		 */
		public void action(Rune rune) {
			info.init(rune);
			info.setEvent(new RuneInfoEventConnect() {
				public void unlock(Rune rune) {
					try{
						// The reply handler is registered before sending so the answer finds it;
						// the screen stays locked until SoulUnlockReply.readData unlocks it.
						Config.lockScreen();
						GameManage.net.addReply(new SoulUnlockReply(rune));
						ByteArrayOutputStream baos=new ByteArrayOutputStream();
						GameDataOutputStream gdos=new GameDataOutputStream(baos);
						gdos.writeByte((byte)1);
						gdos.writeShort(rune.getId());
						byte[] array=baos.toByteArray();baos.close();gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_SOULUNLOCK, array);
					}catch (Exception e) {
						e.printStackTrace();
					}
					// Refreshes right away, before any reply arrives; a successful reply refreshes
					// again.
					runeList.refresh();
				}
			});
		}
	}
	
	private class SoulUnlockBtn extends BlackButton{
		
		public SoulUnlockBtn() {
			setContext("¤6666cc宝石解锁");
		}
		
		/**
		 * Rejects an empty selection and an already active rune locally. Otherwise it sends the
		 * type 1 query, a byte 1 then the rune's short id, and the answer carries the price.
		 */
		public void action() {
			OutMedia.playVoice((byte)4, 1);
			Rune rune=runeList.getSelectedRune();
			if(rune==null)MessageBox.getInstance().sendMessage("请先选择一个符纹");
			else if(rune.isActivity())MessageBox.getInstance().sendMessage("该强魂已经被激活");
			else{
				try{
					Config.lockScreen();
					GameManage.net.addReply(new SoulUnlockReply(rune));
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					GameDataOutputStream gdos=new GameDataOutputStream(baos);
					gdos.writeByte((byte)1);
					gdos.writeShort(rune.getId());
					byte[] array=baos.toByteArray();baos.close();gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_SOULUNLOCK, array);
				}catch (Exception e) {
					e.printStackTrace();
				}
				runeList.refresh();
			}
		}
	}

	private class SoulUnlockRequest extends engineModule.Module{
		
		private Rune rune;
		private AskScreen ask;
		
		/**
		 * Builds the prompt from the rune name and the price. Each one follows a '¤' plus six hex
		 * digits and is followed by '¤ffffff'. The dialog sits at the canvas centre.
		 */
		public SoulUnlockRequest(final Rune rune, int price) {
			this.rune=rune;
			StringBuffer sb=new StringBuffer();
			sb.append("解锁符文『");sb.append('\u00a4');sb.append("7d5886");
			sb.append(rune.getName());sb.append('\u00a4');sb.append("ffffff");
			sb.append("』需『");sb.append('\u00a4');sb.append("6666cc");
			sb.append(price+"宝石");sb.append('\u00a4');sb.append("ffffff");sb.append("』，确定这样做吗？");
			ask=new AskScreen(sb.toString(), GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER){
				public void confirm() {
					// Removes the dialog before sending, then sends type 2 with the same rune id
					// to perform the unlock.
					GameManage.remove(SoulUnlockRequest.this);
					try{
						Config.lockScreen();
						GameManage.net.addReply(new SoulUnlockReply(SoulUnlockRequest.this.rune));
						ByteArrayOutputStream baos=new ByteArrayOutputStream();
						GameDataOutputStream gdos=new GameDataOutputStream(baos);
						gdos.writeByte((byte)2);gdos.writeShort(SoulUnlockRequest.this.rune.getId());
						byte[] array=baos.toByteArray();baos.close();gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_SOULUNLOCK, array);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				public void cancel() {
					GameManage.remove(SoulUnlockRequest.this);
				}
			};
		}
		
		public void paint(Graphics g) {
			ask.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			if(ask.collideWish(x, y))ask.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}
	}
	
	private class Info extends JObject_2{
		
		public Info() {
			// Uses the current x, y and anchor only to fix the size at 368x336; RuneScreen.paint
			// positions the panel before each draw.
			initialization(x, y, 368, 336, anchor);
			Image img=new ViewFrame(getImage("rect13.png", 5), getWidth(), getHeight()).getImage();
			bg=new ImageObject(img);
		}
		
		/**
		 * Replaces the list, scroll bar, divider line and title on every call. The body is the
		 * paragraph named after the rune in runeinfo.dat, passed through replaceWrap with '$' and
		 * wrapped to the list width. A failed read leaves the list empty.
		 */
		public void init(Rune rune){
			this.rune=rune;
			list=new JList(bg.getWidth()-48, bg.getHeight()-96);
			list.setDelay(8);
			try{
				//解析信息
				TxtConfigReader reader=new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));
				String info=reader.replaceWrap(reader.getParagraph(rune.getName()), String.valueOf('$'));
				CString c=new CString(Config.FONT_18, info, list.getWidth(), 4);c.setInsideColor(0xffffff);
				list.addOption(c);
			}catch (Exception e) {
				e.printStackTrace();
			}
			slip=new JSlipC(list.getHeight()-24);
			line=new ImageObject(getImage("line13.png", 5));
			title=new CString(Config.FONT_BLOD_ITALIC_28, rune.getName());title.setInsideColor(0xffffff);
		}
		
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);
			// Until init has run, only the background is drawn.
			if(rune!=null){
				title.position(bg.getLeft()+24, bg.getTop()+16, Graphics.TOP|Graphics.LEFT);
				title.paint(g);
				line.position(bg.getMiddleX(), title.getBottom()+16, Graphics.HCENTER|Graphics.VCENTER);
				line.paint(g);
				list.position(getMiddleX(), getBottom()-16, Graphics.BOTTOM|Graphics.HCENTER);
				list.paint(g);
				// The scroll bar is drawn only when there is text, and each frame it is updated
				// from the list's top, first item top, total, visible and moved heights.
				if(!list.isEmpty()){
					slip.position(line.getRight()+3, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y))list.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			// A real drag restarts the scroll bar's timer.
			list.pointerDragged(x, y);if(list.isDragged())slip.startTime();
		}
		
		public void setEvent(RuneInfoEventConnect event){
			this.event=event;
		}
		
		private JList list;
		private CString title;
		private JSlipC slip;
		private ImageObject line;
		private Rune rune;
		private ImageObject bg;
		private RuneInfoEventConnect event;
	}
	
	private class SoulUnlockReply implements NetReply{
		
		private Rune rune;
		
		public SoulUnlockReply(Rune rune) {
			this.rune=rune;
		}
		
		/**
		 * Keyed by the command id, the same id the senders send under.
		 */
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_SOULUNLOCK);
		}

		public void readData(ByteArrayInputStream bais) {
			// Unlocks before parsing, so the screen is released even if reading throws.
			Config.UnlockScreen();
			try{
				GameDataInputStream gdis=new GameDataInputStream(bais);
				// Type 1 answers the price query: state 0 is followed by an int price and opens
				// the confirm dialog. Type 2 answers the unlock: state 0 plays a sound, refreshes
				// the list, runs the effect for this rune and refreshes assets. Any other type is
				// read and ignored.
				byte type=gdis.readByte();
				switch(type){
					case 1:	//解锁确认回复
						byte priceState=gdis.readByte();
						switch(priceState){
							case 0:	//符纹存在
								GameManage.loadModule(new SoulUnlockRequest(rune, gdis.readInt()));
								break;
							case 1:	//符纹不存在
								MessageBox.getInstance().sendMessage("符文不存在");
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
								break;
						}
						break;
					case 2:	//解锁结果
						byte unlockState=gdis.readByte();
						switch(unlockState){
							case 0:	//解锁成功
								OutMedia.playVoice((byte)10, 1);
								runeList.refresh();
								runeList.effect(rune.getId());
								ASSETS.REFRESH();
								break;
							case 1:	//符纹不存在
								MessageBox.getInstance().sendMessage("符文不存在");
								break;
							case 2:	//宝石不足
								MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哦！");
								break;
							default:
								MessageBox.getInstance().sendMessage("未知错误");
								break;
						}
						break;
				}
				gdis.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			// The handler is removed after every packet, so the confirm step registers a new one
			// for the type 2 answer.
			GameManage.net.removeReply(getKey());
		}
	}
	
	//-----------------Member-----------------//
	
	private FigureScreen figureScreen;
	private Image title;
	private Info info;
	private ButtonArea btnArea;
	private Request request;
	private boolean allfinish;
}
