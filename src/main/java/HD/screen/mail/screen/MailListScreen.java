/*
 * Shows the player's mailbox as a scrolling list of checkable rows. When RestrictLogic reports
 * feature 0 closed, the screen shows only a locked-feature request. Otherwise a Data object asks
 * the server for the mail list, and its reply handler fills a Vector of Mail headers and builds
 * one row per mail. Rows the user ticks collect in the shared checkVec, which the bulk delete
 * sends as mail codes and clears on success. Tapping a row opens AcceptMailScreen with a
 * single-mail delete hook. Buttons also compose a mail, tick every row, and take attachments mail
 * by mail.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.data.instance.Mail;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.CheckBox;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.mail.MailComponent;
import HD.service.MAIL;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * finish() turns true at once when the feature is closed; otherwise it turns true once the list
 * reply has been parsed, which logic() notices during paint.
 */
public class MailListScreen extends JObject_2 implements Screen{
	private ScreenEventConnect sec;
	/**
	 * Holds the MailCheck rows currently ticked; the list's touch handling, select-all and
	 * DeleteMailReply all read and change it.
	 */
	private Vector checkVec;
	private Image title;
	
	/**
	 * Non-null only when the feature is closed; list, btnArea and data then stay null, so every
	 * input and paint path tests request first.
	 */
	private Request request;
	private boolean finish;
	
	private MailList list;
	private ButtonArea btnArea;
	
	private Data data;
	
	public MailListScreen(ScreenEventConnect sec,int x,int y,int w,int h, int anchor){
		this.initialization(x,y,w,h,anchor);
		this.sec = sec;
		checkVec = new Vector();
		title = getImage("screen_title_mail_larger.png",5);
		
		if(!RestrictLogic.isOpen(0)){
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(0));
			finish = true;
		}else{
			// The list is 96 pixels narrower than the screen and 336 pixels tall.
			list = new MailList(getWidth() - 96,336);		
			btnArea = new ButtonArea();
			btnArea.addButton(new DeleteButton());
			btnArea.addButton(new WriteButton());
			btnArea.addButton(new OneKeyButton());
			btnArea.addButton(new CleanButton());
			
			// Creating Data sends the mail-list request immediately.
			data = new Data();
		}
	}
	
	/**
	 * One frame image, 40 pixels narrower than the list, is built once and shared by every row.
	 * Each row is inserted at index 0, so the order is reversed: mails A, B, C in the reply show
	 * as C, B, A from the top.
	 */
	private void create(Data data){
		Image img = new LinearFrame(getImage("rect7.png", 5),list.getWidth() - 40).getImage();
		for(int i=0;i<data.mails.size();i++){
			list.insterOption(new MailCheck(new
					MailComponent(img, (Mail)data.mails.elementAt(i))), 0);
		}
	}
	
	public boolean finish() {
		return finish;
	}


	/**
	 * paint also drives logic(), so the finish flag is only updated while the screen is being
	 * drawn.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		if(request == null){
			btnArea.position(getRight() - 16, getTop() + 96, 40);
			btnArea.paint(g);
			list.position(getMiddleX(), getTop() + 104, 17);
			list.paint(g);
			
			logic();
		}else{
			request.position(getMiddleX(), getMiddleY(), 3);
			request.paint(g);
		}
	}

	/**
	 * A press goes only to the first component it hits, the button area before the list.
	 */
	public void pointerPressed(int x, int y) {
		if(request == null){
			if(btnArea.collideWish(x, y))btnArea.pointerPressed(x, y);
			else if(list.collideWish(x, y))list.pointerPressed(x, y);
		}
	}

	/**
	 * Releases go to both components whatever the position, so each can end a press that began
	 * inside it.
	 */
	public void pointerReleased(int x, int y) {
		if(request == null){
			btnArea.pointerReleased(x, y);
			list.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if(request == null)list.pointerDragged(x, y);
	}
	
	/**
	 * Copies data.finish into the screen flag; nothing ever sets it back to false.
	 */
	private void logic(){
		if(!finish && data != null && data.finish)finish = true;
	}
	
	private class Data{
		public Vector mails;
		public boolean finish;
		
		/**
		 * The reply handler is registered before the request is sent, so it is in place when the
		 * answer arrives.
		 */
		public Data(){
			mails = new Vector();
			GameManage.net.addReply(new MailListReply());
			try{
			// A send failure is only printed, and finish() then stays false.
			GameManage.net.sendData(GameConfig.ACOM_MAIL_LIST);
			}catch(Exception e){e.printStackTrace();}
		}
		
		/**
		 * Keyed by the same command value used for the request, so the network layer can route the
		 * answer here.
		 */
		private class MailListReply implements NetReply{

			public String getKey() {
				return String.valueOf(GameConfig.ACOM_MAIL_LIST);
			}

			public void readData(ByteArrayInputStream bais) {
				try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The count is read unsigned, so it ranges from 0 to 255; for example byte 0xC8
				// gives 200, not -56.
				int length = gdis.readByte() & 0xff;
				for(int i=0;i<length;i++){
					Mail m = new Mail();
					m.setCode(gdis.readInt());
					m.setSender(gdis.readUTF());
					m.setTheme(gdis.readUTF());
					m.setDate(gdis.readLong());
					mails.addElement(m);
				}
				gdis.close();
				// Rows are built before the flag is set. This finish is Data's own field, not the
				// screen's.
				create(Data.this);
				finish = true;
				}catch(Exception e){e.printStackTrace();}
				// Removed whether or not parsing succeeded, so the handler serves exactly one
				// reply.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	/**
	 * Adds a scroll slider and remembers the pressed row in selected, so the release can decide
	 * whether it was a tap.
	 */
	private class MailList extends PreciseList{
		private MailCheck selected;
		private JSlipC slip;
		
		public MailList( int w, int h) {
			super(w, h);
			slip = new JSlipC(getHeight() - 24);
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			if(!isEmpty()){
				slip.position(getRight() + 2, getMiddleY(), 6);
				// The slider takes the list top, the first row's top, the total content height,
				// the visible height and the move height to place its thumb.
				slip.updataradio(getTop(), firstElement().getTop(),
						getTotalHeight(),
						getHeight(),
						getMoveHeight());
				slip.paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				MailCheck mc = (MailCheck)getObject(x, y);
				if(mc != null){
					// Touching the mail body marks the row pressed. Touching the checkbox toggles
					// its tick and adds it to or removes it from checkVec.
					if(mc.mc.collideWish(x, y)){mc.mc.push(true);selected = mc;}
					else if(mc.checkBox.collideWish(x, y)){
						if(!mc.checkBox.isCheck()){
							mc.checkBox.check(true);
							if(checkVec.indexOf(mc.mc.getData()) == -1)checkVec.addElement(mc);
						}else{
							mc.checkBox.check(false);
							checkVec.remove(mc);
						}
					}
				}
			}
		}
		
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			// The release counts as a tap only when overDraggedHeight(y) is false; it opens the
			// mail only if the row is still pushed.
			if(!overDraggedHeight(y)){
				if(selected != null){
					OutMedia.playVoice((byte) 4, 1);
					if(selected.mc.ispush())event(selected);
					selected.mc.push(false);
					selected = null;
				}
			}
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// When the drag passes the threshold, the pressed row is released, so the gesture
			// scrolls instead of opening the mail.
			if(overDraggedHeight(y) && selected != null)selected.mc.push(false);
				if(isDragged())slip.startTime();
		}
	}
	
	/**
	 * Callback the one-key take uses to receive a mail once its full details and attachments have
	 * been read.
	 */
	private interface MailEvent{
		public void action(Mail mail);
	}
	
	private class MailCheck extends JObject_2{
		public MailComponent mc;
		public CheckBox checkBox;
		
		public MailCheck(MailComponent mc){
			this.mc = mc;
			checkBox = new CheckBox();
			// Width is the checkbox, a 16-pixel gap and the mail component. x, y and anchor are
			// the inherited fields as they stand.
			this.initialization(x, y, checkBox.getWidth() + 16 + mc.getWidth(), 
					mc.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			// The checkbox is pinned to the left edge and the mail component to the right edge,
			// both vertically centred.
			checkBox.position(getLeft(), getMiddleY(), 6);
			checkBox.paint(g);
			mc.position(getRight(), getMiddleY(), 10);
			mc.paint(g);
		}
	}
	
	private class DeleteButton extends BlackButton{
		
		public DeleteButton(){
			this.setContext("删除");
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// With no ticked rows, a message is shown instead of the confirmation dialog.
			if(checkVec.isEmpty()){
				MessageBox.getInstance().sendMessage("请先选择欲要删除的邮件！");
			}else{
				GameManage.loadModule(new DeleteRequest(GameCanvas.width >> 1, 
						GameCanvas.height >> 1, 
						3));
			}
		}
		
		private class DeleteRequest extends RequestScreen{

			public DeleteRequest(int x, int y, int anchor) {
				super(x, y, anchor);
			}
			
			protected String getContext() {
				return "是否删除邮件？";
			}

			/**
			 * The packet is a count byte followed by each ticked mail's int code; two ticked mails
			 * give 1 + 8 = 9 bytes. The reply handler has no row, which makes DeleteMailReply take
			 * its bulk branch.
			 */
			protected void confirm() {
				GameManage.remove(this);
				try{
					GameManage.net.addReply(new DeleteMailReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					int length = checkVec.size();
					gdos.writeByte(length);
					for(int i=0;i<length;i++){
						MailCheck mc = (MailCheck)checkVec.elementAt(i);
						gdos.writeInt(mc.mc.getData().getCode());
					}
					byte[] array = baos.toByteArray();
					baos.close();gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_DELETE_MAIL, 
							array);
				}catch(Exception e){e.printStackTrace();}
			}

			protected void cancel() {
				GameManage.remove(this);
			}
			
		}
	}
	
	/**
	 * Opens the detail screen for the tapped row's mail code and gives it a delete hook bound to
	 * that row.
	 */
	private void event(MailCheck mc){
		AcceptMailScreen screen = new AcceptMailScreen(mc.mc.getData().getCode());
		screen.setDeleteEvent(new DeleteEvent(mc));
		GameManage.loadModule(screen);
	}
	
	private class DeleteEvent implements EventConnect{
		private MailCheck mc;
		public DeleteEvent(MailCheck mc){
			this.mc = mc;
		}
		/**
		 * Same packet layout as the bulk delete with a count of 1. The reply carries the row, so
		 * only that row is removed on success.
		 */
		public void action() {
			try{
			GameManage.net.addReply(new DeleteMailReply(mc));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(1);
			gdos.writeInt(mc.mc.getData().getCode());
			byte[] array = baos.toByteArray();
			baos.close();gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_DELETE_MAIL, 
					array);
			}catch(Exception e){e.printStackTrace();}
		}
	}
	
	private class WriteButton extends BlackButton{
		
		public WriteButton(){
			this.setContext("撰写");
		}
		
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new SendMailScreen());
		}
	}
	
	private class CleanButton extends BlackButton{
		
		public CleanButton(){
			this.setContext("全选");
		}
		
		public void action() {
			// Does nothing until mails have loaded; otherwise it ticks every unticked row and adds
			// it to checkVec.
			if(!data.mails.isEmpty()){
				for(int i=0;i<list.size();i++){
					MailCheck mc = (MailCheck)list.elementAt(i);
					if(!mc.checkBox.isCheck()){
						mc.checkBox.check(true);
						if(checkVec.indexOf(mc.mc.getData()) == -1)checkVec.addElement(mc);
					}
				}
			}
		}
	}
	
	/**
	 * Serves both delete paths: a null mc means a bulk delete of everything in checkVec.
	 */
	private class DeleteMailReply implements NetReply{
		private MailCheck mc;
		
		public DeleteMailReply(){}
		
		public DeleteMailReply(MailCheck mc){
			this.mc = mc;
		}
		
		public String getKey() {
			return String.valueOf(215);
		}

		public void readData(ByteArrayInputStream bais) {
			try{
			GameDataInputStream gdis = new GameDataInputStream(bais);
			byte state = gdis.readByte();
			// State 0 is success. Any other value shows a failure message and leaves the rows and
			// ticks as they were.
			switch(state){
			case 0:
				OutMedia.playVoice((byte) 6, 1);
				if(mc != null){
				// For a single delete, the row, its Mail in data.mails and its tick are all
				// dropped, and 1 is passed to MAIL.remove.
				list.removeOption(mc);
				data.mails.remove(mc.mc.getData());
				checkVec.remove(mc);
				MAIL.remove(1);
				}else{
					// The count is taken before the ticks are cleared, so MAIL.remove receives the
					// number of mails deleted.
					int length = checkVec.size();
					for(int i=0;i<checkVec.size();i++){
						MailCheck mc = (MailCheck)checkVec.elementAt(i);
						list.removeOption(mc);
						data.mails.remove(mc.mc.getData());
					}
					// deleted mails must not stay selected
					checkVec.removeAllElements();
					MAIL.remove(length);
				}
				break;
			default:
				MessageBox.getInstance().sendMessage("删除邮件失败");
				break;
			}
			gdis.close();
			}catch(Exception e){e.printStackTrace();}
			// Removed after every reply, so a later delete must register a new handler.
			GameManage.net.removeReply(getKey());
		}
		
	}
	
	private class OneKeyButton extends BlackButton{
		
		public OneKeyButton(){
			this.setContext("一键领取");
		}
		
		public void action() {
			// Does nothing when no mails are loaded.
			if(!data.mails.isEmpty()){
				GameManage.loadModule(new TakingScreen(data.mails));
			}
		}
		
		private class TakingScreen extends engineModule.Module{
			private Vector v = new Vector();
			private ImageObject bg;
			private WordJumpEffect effect;
			
			public TakingScreen(Vector mails){
				// Works on its own copy, so removing processed mails leaves data.mails untouched.
				for(int i=0;i<mails.size();i++)v.add(mails.elementAt(i));
				bg = new ImageObject(ImageReader.getImage("frame2.png", 36));
				effect = new WordJumpEffect(Config.FONT_18, "收取附件中...",0xffffff);
				effect.start();
				logic();
			}
			
			/**
			 * Handles one mail at a time. It requests the details of the first mail in v, and the
			 * callback removes that mail and recurses until v is empty. A cancel, or a mail with
			 * no attachments that is the last, ends the screen.
			 */
			private void logic(){
				if(!v.isEmpty()){
					final Mail mail= (Mail)v.firstElement();
					GameManage.net.addReply(new AcceptMailReply(mail,new MailEvent(){
						public void action(final Mail mail) {
							// Only mails with attachments go through oneKeyTake; it calls confirm
							// to continue or cancel to stop the whole run.
							if(mail.getAttachment().length > 0){
								mail.oneKeyTake(new ConfirmAndCancelEventConnect(){
									public void confirm() {
										v.remove(mail);
										if(v.isEmpty())exit();
										else logic();
									}
									public void cancel() {
										exit();
									}
								});
							}else{
								v.remove(mail);
								if(v.isEmpty())exit();
								else logic();
							}
						}
					}));
					try{
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeInt(mail.getCode());
					ss.send(GameConfig.ACOM_ACCEPT_MAIL_INFO);
					}catch(Exception e){e.printStackTrace();}
				}
			}
			
			public void paint(Graphics g) {
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				bg.paint(g);
				effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				effect.paint(g);
			}

			private void exit(){
				GameManage.remove(this);
			}
			
			private class AcceptMailReply implements NetReply{
				private Mail mail;
				private MailEvent event;
				
				public AcceptMailReply(Mail mail,MailEvent ec){
					this.mail = mail;
					this.event = ec;
				}
				
				public String getKey() {
					return String.valueOf(136);
				}

				public void readData(ByteArrayInputStream bais) {
					// Removed before parsing, so the recursive logic() call inside event.action
					// can register a fresh handler under the same key.
					GameManage.net.removeReply(getKey());
					try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch(state){
					case 0:
						mail.setSender(gdis.readUTF());
						mail.setTheme(gdis.readUTF());
						mail.setContext(gdis.readUTF());
						mail.setDate(gdis.readLong());
						// Attachment count comes from a signed byte.
						Prop[] attachment = new Prop[gdis.readByte()];
						for(int i=0;i<attachment.length;i++){
							int code = gdis.readInt();
							String name = gdis.readUTF();
							byte type = gdis.readByte();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							// Level is read unsigned, from 0 to 255.
							int level = gdis.readByte() & 0xff;
							byte createWayType = gdis.readByte();
							String createFrom =gdis.readUTF();
							Prop prop = null;
							// Type 7 attachments carry extra equipment fields after the common
							// ones. They must be read in exactly this order, or every later
							// attachment is misread.
							if(type == 7){
								prop = new Equipment();
								Equipment e = (Equipment)prop;
								e.setEquiplevel(gdis.readByte());
								e.setSlot(gdis.readByte());
								e.setAtk(gdis.readShort());
								e.setMag(gdis.readShort());
								e.setDef(gdis.readShort());
								e.setInv(gdis.readShort());
								e.setCri(gdis.readShort());
								e.setHit(gdis.readShort());
								e.setAvo(gdis.readShort());
								e.setRat(gdis.readShort());
								e.setStr(gdis.readShort());
								e.setCon(gdis.readShort());
								e.setSpi(gdis.readShort());
								e.setWis(gdis.readShort());
								e.setAgi(gdis.readShort());
								e.setLuk(gdis.readShort());
								e.setCate(gdis.readByte());
							}
							// Every other type becomes a plain Prop. The common fields are then
							// applied to either kind before create().
							if(prop == null)prop = new Prop();
							prop.setCode(code);
							prop.setName(name);
							prop.setType(type);
							prop.setAmounts(amounts);
							prop.setIconCode(iconcode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellprice);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.create();
							attachment[i] = prop;
						}
						mail.setAttachment(attachment);
						event.action(mail);
						break;
					// A non-zero state closes the taking screen and shows an error; the remaining
					// mails are not processed.
					default:
						exit();
						MessageBox.getInstance().sendMessage("邮件信息异常");
						break;
					}
					gdis.close();
					}catch(Exception e){e.printStackTrace();}
				}
				
			}
		}
	}
}
