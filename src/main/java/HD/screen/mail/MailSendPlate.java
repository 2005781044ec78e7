/*
 * Implements a mail-writing panel with a subject, a body, up to four attached items, a recipient
 * field, and close and send buttons. The subject, body and recipient fields open an Android
 * text-input dialog. Non-empty input goes through Shield.doFilter and replaces the grey hint text,
 * and that hint counts as empty. Items come from a MiniPack module; this panel stops painting
 * while that module is open and resumes when the module reports its exit. Sending checks the body
 * and then the recipient, and asks for confirmation. On confirm it registers a reply handler and
 * then sends the recipient, subject, body and item codes; the reply handler reports the status and
 * unregisters itself.
 */
package HD.screen.mail;

import A.begin.Begin;

import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.MiniPack;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseLinearList;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class MailSendPlate extends InfoPlate {
	private Title title;
	private Center center;
	private RightBottom rightBottom;
	private String addressee;
	private EventConnect exitEvent;
	/**
	 * Once set by noAttachment(), Center neither draws the attachment area nor routes input to it.
	 * The body then gets seven ruled lines and a limit argument of 180 instead of three lines and
	 * 75.
	 */
	private boolean noAttachment;//没有附件
	/**
	 * Cleared while the item picker module is loaded and set again by the picker's exit event.
	 */
	private boolean isDraw=true;
	/**
	 * A null recipient leaves the recipient field tappable so the user can type a name.
	 */
	public MailSendPlate(){this(null);}
	/**
	 * A non-null addressee is shown as fixed white text and cannot be edited.
	 */
	public MailSendPlate(String addressee){
		super(480);
		this.addressee=addressee;
		this.title=new Title();
		this.center=new Center();
		this.rightBottom=new RightBottom(addressee);
		setTitle(title);
		setContext(center);
		setBottomContext(rightBottom);
		addFunctionBtn(new ExitBtn());
		addFunctionBtn(new SendBtn());
	}
	public void noAttachment(){
		noAttachment=true;
		// Keeps the body's left, top and width but raises its height from 120 to 274, so it takes
		// the space the attachment strip would use.
		center.context.initialization(center.context.getLeft(), center.context.getTop(), center.context.getWidth(), 274,20);
	}
	public void setExitEvent(EventConnect event){
		exitEvent=event;
	}
	public void paint(Graphics g){
		// While the picker is open, nothing is drawn at all, base class included.
		if(isDraw)super.paint(g);
	}
	/**
	 * Panel header with the pin icon on the left and the caption right-aligned. Its width is the
	 * icon width, plus a 16px gap, plus the text width.
	 */
	private class Title extends JObject_2{
		private ImageObject icon;
		private CString context;
		public Title(){
			icon=new ImageObject(getImage("thumbtack.png", 6));
			context=new CString(Config.FONT_BLOD_ITALIC_28, "撰写邮件");
			context.setInsideColor(0xffffff);
			initialization(this.x, this.y, icon.getWidth()+16+context.getWidth(), context.getHeight(), anchor);
		}
		public void paint(Graphics g){
			icon.position(getLeft(), getMiddleY()+4, BOTTOM|LEFT);
			icon.paint(g);
			context.position(getRight(),getMiddleY(), RIGHT|VCENTER);
			context.paint(g);
		}
	}
	/**
	 * Stacks the subject, body and attachments, each placed 8px below the previous one. Its width
	 * is the panel width less 64.
	 */
	private class Center extends JObject_2{
		private Theme theme;
		private Context context;
		private Attachment attachment;
		public Center(){
			this.initialization(x, y, MailSendPlate.this.getWidth()-64, 312, anchor);
			theme=new Theme();
			context=new Context();
			attachment=new Attachment();
		}
		public String getContext(){
			return context.getContext();
		}
		public String getTheme(){
			return theme.getContext();
		}
		public int[] getPropCodeArray(){
			return attachment.getPropCodeArray();
		}
		public void paint(Graphics g){
			theme.position(getLeft(), getTop(), TOP|LEFT);
			theme.paint(g);
			context.position(theme.getLeft(),theme.getBottom()+8,TOP|LEFT);
			context.paint(g);
			if(!noAttachment){
				attachment.position(context.getLeft(),context.getBottom()+8,TOP|LEFT);
				attachment.paint(g);
			}
		}
		/**
		 * A press goes only to the first area hit, checked in the order attachments, subject,
		 * body.
		 */
		public void pointerPressed(int x,int y){
			if(!noAttachment&&attachment.collideWish(x, y)){
				attachment.pointerPressed(x, y);
			}else if(theme.collideWish(x, y)){
				theme.event();
			}else if(context.collideWish(x, y)){
				context.event();
			}
		}
		/**
		 * Only the attachment area reacts to release and drag; the subject and body act on press
		 * alone.
		 */
		public void pointerReleased(int x,int y){
			if(!noAttachment)attachment.pointerReleased(x, y);
		}
		public void pointerDragged(int x,int y){
			if(!noAttachment)attachment.pointerDragged(x, y);
		}
		protected void released(){
			if(theme!=null)theme.clear();
			if(context!=null)context.clear();
			if(attachment!=null)attachment.clear();
		}
		private class Theme extends JObject_2{
			private ImageObject word;
			private ImageObject line;
			private CString context;
			public Theme(){
				initialization(x, y, Center.this.getWidth(), 28, anchor);
				word=new ImageObject(getImage("word_theme.png", 7));
				line=new ImageObject(getImage("line5.png", 5));
				context=new CString(Config.FONT_ITALIC_18, "点击此处输入");
				context.setInsideColor(0xc0c0c0);
			}
			public void paint(Graphics g){
				word.position(getLeft()+24, getMiddleY(), VCENTER|HCENTER);
				word.paint(g);
				line.position(word.getRight()+16, getBottom(), LEFT|BOTTOM);
				line.paint(g);
				if(context!=null){
					context.position(line.getLeft()+16, word.getMiddleY(), LEFT|VCENTER);
					context.paint(g);
				}
			}
			// the input hint counts as an empty subject
			public String getContext(){
				return context==null||context.getString().equals("点击此处输入")?"":context.getString();
			}
			/**
			 * An empty dialog result leaves the current subject, or the hint, unchanged.
			 */
			public void event(){
				OutMedia.playVoice((byte) 4, 1);
				new NormalAndroidInput("输入主题的内容", 10, new InputAction(){
					public void action(EditText et) {
						String s = et.getText().toString();
						if(s!=null&&!s.equals("")){
							s=Shield.doFilter(s);
							context=new CString(Config.FONT_20, s);
							context.setInsideColor(0xffffff);
						}
					}
				});
			}
		}
		private class Context extends JObject_2{
			private ImageObject word;
			private ImageObject line;
			private CString context;
			public Context(){
				initialization(x, y, Center.this.getWidth(), 120, anchor);
				word=new ImageObject(getImage("word_context.png", 7));
				line=new ImageObject(getImage("line9.png", 5));
				context=new CString(Config.FONT_ITALIC_18, "点击此处输入");
				context.setInsideColor(0xc0c0c0);
			}
			// the input hint counts as empty content
			public String getContext(){
				return context==null||context.getString().equals("点击此处输入")?"":context.getString();
			}
			public void paint(Graphics g){
				word.position(getLeft()+24, getTop()+8, TOP|HCENTER);
				word.paint(g);
				// Spreads the ruled lines height/m apart. With attachments, 120/3 gives 40px;
				// after noAttachment(), 274/7 gives 39px.
				int m=noAttachment?7:3;
				int di=getHeight()/m;
				for(int i=0;i<m;i++){
				line.position(word.getRight()+16, word.getBottom()+4+i*di, BOTTOM|LEFT);
				line.paint(g);
				}
				if(context!=null){
					// Text starts 10px above the label's middle and is wrapped, so it runs down
					// across the ruled lines.
					context.position(line.getLeft()+16, word.getMiddleY()-10, TOP|LEFT);
					context.paint(g);
				}
			}
			/**
			 * Reopens the dialog pre-filled with the current body, with the hint turned into an
			 * empty string first.
			 */
			public void event(){
				OutMedia.playVoice((byte) 4, 1);
				String s="";
				if(context!=null)s=context.getString();
				int i=noAttachment?180:75;
				if(s.equals("点击此处输入"))s="";
				new NormalAndroidInput(s, "输入邮件的内容",i, new InputAction(){
					public void action(EditText et) {
						String s = et.getText().toString();
						if(s!=null&&!s.equals("")){
							s=Shield.doFilter(s);
							// Wraps the text to the ruled line's width less 32.
							context=new CString(Config.FONT_20, s,line.getWidth()-32,19);
							context.setInsideColor(0xffffff);
						}
					}
				});
			}
		}
		private class Attachment extends JObject_2{
			private ImageObject strip;
			private ImageObject attachment;
			private PreciseLinearList list;
			private PropShell selected;
			
			/**
			 * Width of each attachment slot and of the add button; the list widens by this amount
			 * per item.
			 */
			private int DES=96;
			private AddButton addBtn;
			public Attachment(){
				initialization(x, y, Center.this.getWidth(), 144, anchor);
				props=new Vector();
				strip=new ImageObject(getImage("name_strip.png", 5));
				attachment=new ImageObject(getImage("word_title_attachment.png", 7));
				addBtn=new AddButton();
			}
			/**
			 * Returns codes in the order the items were added. With nothing attached it returns an
			 * empty array, so the payload still carries an array.
			 */
			public int[] getPropCodeArray(){
				int[] array;
				if(list==null)array=new int[0];
				else{
					array=new int[list.size()];
					for(int i=0;i<list.size();i++){
						array[i]=((PropShell)list.elementAt(i)).getProp().getCode();
					}
				}
				return array;
			}
			public void paint(Graphics g){
				strip.position(getLeft()-24, getTop(), LEFT|TOP);
				strip.paint(g);
				attachment.position(strip.getLeft()+24, strip.getMiddleY(), LEFT|VCENTER);
				attachment.paint(g);
				if(list!=null){
					g.setFont(Config.FONT_16);
					g.setColor(0xffffff);
					// Shows the count as (n/4), then restores GameCanvas.font so later drawing
					// keeps the usual font.
					g.drawString("("+list.size()+"/4)", attachment.getRight()+16, attachment.getMiddleY()-(Config.FONT_16.getHeight()>>1), LEFT|TOP);
					g.setFont(GameCanvas.font);
					list.position(strip.getLeft()+24, strip.getBottom()+8, LEFT|TOP);
					list.paint(g);
					// The add button follows the list only while it holds fewer than four items;
					// before any item, it sits where the list will start.
					if(list.size()<4){
					addBtn.position(list.getRight()+3, list.getMiddleY(), LEFT|VCENTER);
					addBtn.paint(g);
					}
				}else{
					addBtn.position(strip.getLeft()+24, strip.getBottom()+8, LEFT|TOP);
					addBtn.paint(g);
				}
				
			}
			private Vector props;
			/**
			 * Rebuilds the whole list on every add, with width min(area width − 48, count × 96).
			 * For example, three items give 288 unless the area is narrower. A fifth item is
			 * refused with a message.
			 */
			public void add(Prop p){
				if(props.size()<4){
				props.addElement(p);
				int width=Math.min(this.getWidth()-48, this.props.size()*DES);
				this.list=new PreciseLinearList(width,120);
				for(int i=0;i<props.size();i++){
					PropShell pb=new PropShell((Prop)props.elementAt(i));
					this.list.addOption(pb);
				}
				}else{
					MessageBox.getInstance().sendMessage("不能再增加附件了！");
				}
			}
			public void pointerPressed(int x,int y){
				// A press on a slot marks it pushed and remembers it; the add button is pushed
				// only while fewer than four items are listed.
				if(list!=null&&this.list.collideWish(x, y)){
					this.list.pointerPressed(x, y);
					PropShell pb=(PropShell)this.list.getObject(x, y);
					if(pb!=null){
						pb.push(true);
						selected=pb;
					}
				}
				if(addBtn.collideWish(x, y)){
					if(list==null){
						addBtn.push(true);
					}else if(list.size() <4){
						addBtn.push(true);
					}
				}
			}
			public void pointerReleased(int x,int y){
				if(this.list!=null){
					this.list.pointerReleased(x, y);
					// A release that the list treats as a drag cancels the selection, so scrolling
					// does not open item details.
					if(list.overDraggedSize(x)){
						if(selected!=null)selected.push(false);
						selected=null;
					}
				}
			if(selected!=null){
				// The details screen opens only if the press and the release both land on the same
				// slot.
				if(selected.ispush()&&selected.collideWish(x, y)){
					OutMedia.playVoice((byte) 4, 1);
					ItemInfoScreenData screen=new ItemInfoScreenData(new PackItemInfo(selected.getProp().getCode()));
					GameManage.loadModule(screen);
				}
				selected.push(false);
			}
			// The picker opens only when the add button was pushed and the release is still over
			// it; both push states are reset on every release.
			if(addBtn.ispush()&&addBtn.collideWish(x, y)){
				addBtn.action();
			}
			addBtn.push(false);
			}
			public void pointerDragged(int x,int y){
				if(this.list!=null)this.list.pointerDragged(x, y);
			}
			protected void released(){
				if(this.list!=null)this.list.clear();
				if(this.addBtn!=null)this.addBtn.clear();
			}
			/**
			 * Wraps one item in a PropBlock centred in a DES-wide cell that is 8px taller than the
			 * block.
			 */
			private class PropShell extends Component{
				private PropBlock pb;
				public PropShell(Prop p){
					pb=new PropBlock();
					pb.add(p);
					initialization(x, y, DES, pb.getHeight()+8, anchor);
				}
				public void paint(Graphics g){
					pb.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
					pb.paint(g);
				}
				public void push(boolean push){
					pb.push(push);
				}
				public boolean ispush(){
					return pb.ispush();
				}
				public Prop getProp(){
					return pb.getProp();
				}
			}
			private class AddButton extends JButton{
				private ImageObject bg;
				private Image add;
				private CString word;
				/**
				 * Collects every item accepted so far; once it exists, it is passed to each new
				 * MiniPack.
				 */
				private Vector outVec;
				public AddButton(){
					bg=new ImageObject(getImage("prop_block.png", 5));
					add=getImage("icon_addprop.png", 6);
					word=new CString(Config.FONT_16, "添加道具");
					word.setInsideColor(0xffffff);
					initialization(x, y, DES, bg.getHeight()+8, anchor);
				}
				public void paint(Graphics g){
					// The pushed state draws the background 1px right and 1px lower.
					if(this.ispush()){
						bg.position(getMiddleX()+1, getMiddleY()+4, VCENTER|HCENTER);
					}else{
						bg.position(getMiddleX(),getMiddleY()+3,VCENTER|HCENTER);
					}
					bg.paint(g);
					g.drawImage(this.add, bg.getMiddleX()-2, bg.getMiddleY()-8, VCENTER|HCENTER);
					word.position(bg.getMiddleX()-2, bg.getBottom()-10, HCENTER|BOTTOM);
					word.paint(g);
				}
				
				/**
				 * Hides this panel before loading the picker; MiniPackEvent.exitEvent shows it
				 * again.
				 */
				public void action(){
					OutMedia.playVoice((byte) 4, 1);
					MiniPack m;
					if(outVec!=null){
						m=new MiniPack(outVec);
					}else{
						m=new MiniPack();
					}
					m.noBanging();
					m.setEvent(new MiniPackEvent());
					MailSendPlate.this.isDraw=false;
					GameManage.loadModule(m);
				}
				private class MiniPackEvent implements MiniPackEventConnect{
					public void confiremEvent(Prop p) {
						// Bound items are refused unless the logged-in account name equals one
						// fixed name. Accepted items go into both the attachment list and outVec.
						if(p.isBinging()&&!Begin.getAccountName().equals("tester_gm_example")){
							MessageBox.getInstance().sendMessage("不能邮寄绑定的物品");
						}else{
							Attachment.this.add(p);
							if(outVec==null){
								outVec=new Vector();
							}
							outVec.addElement(p);
						}
					}

					public void exitEvent() {
						MailSendPlate.this.isDraw=true;
					}
					
				}
			}
		}
	}
	/**
	 * Recipient field; write is true only when the panel was built without a name.
	 */
	private class RightBottom extends JObject_2{
		private ImageObject title;
		private CString name;
		private boolean write;
		public RightBottom(String addressee){
			initialization(x, y, 160, 24, anchor);
			title=new ImageObject(getImage("word_to.png", 7));
			write=addressee==null;
			if(!write){
				name=new CString(Config.FONT_20, addressee);
				name.setInsideColor(0xffffff);
			}else{
				name=new CString(Config.FONT_ITALIC_18, "点击此处输入");
				name.setInsideColor(0xc0c0c0);
			}
		}
		public void paint(Graphics g){
			title.position(getLeft(), getMiddleY(), LEFT|VCENTER);
			title.paint(g);
			if(name!=null){
				name.position(title.getRight()+24, title.getMiddleY(), LEFT|VCENTER);
				name.paint(g);
			}
		}
		public void pointerPressed(int x,int y){
			// Trimmed, filtered input is stored in the panel's addressee, which SendBtn checks and
			// Request sends.
			if(write){
				OutMedia.playVoice((byte) 4, 1);
				new NormalAndroidInput("输入收件人的名称", 15,new InputAction(){
					public void action(EditText et) {
						String s = et.getText().toString().trim();
						if(s!=null&&!s.equals("")){
							s=Shield.doFilter(s);
							addressee=s;
							name=new CString(Config.FONT_20, addressee);
						    name.setInsideColor(0xffffff);
						}
					}
				});
			}
		}
	}
	private class SendBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_send.png", 7);
		}
		/**
		 * The body is checked before the recipient; the subject may stay empty.
		 */
		public void action(){
			OutMedia.playVoice((byte) 4, 1);
			if(center.getContext()==null||center.getContext().equals("")){
				MessageBox.getInstance().sendMessage("邮件内容不能为空");
				return;
			}
			if(addressee==null){
				MessageBox.getInstance().sendMessage("收件人不能为空");
			}else{
				GameManage.loadModule(new Request());
			}
		}
		private class Request extends RequestScreen{
			public Request(){
			    // Confirmation dialog centred on the canvas.
			    super(GameCanvas.width>>1,GameCanvas.height>>1,3);	
			}
			protected String getContext(){
				// Puts the recipient between two ¤-prefixed sequences inside the question text.
				StringBuffer sb=new StringBuffer();
				sb.append("发送邮件给『");
				sb.append("¤FAFFF0");
				sb.append(MailSendPlate.this.addressee);
				sb.append("¤FFFFFF");
				sb.append("』，确定吗？");
				return sb.toString();
			}
			protected void confirm(){
				// The dialog is removed first. The reply handler is registered before the data
				// goes out, so it is in place when the answer arrives.
				GameManage.remove(this);
				try{
					GameManage.net.addReply(new SendMailReply());
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					GameDataOutputStream gdos=new GameDataOutputStream(baos);
					gdos.writeUTF(MailSendPlate.this.addressee);
					// The payload order is recipient, subject, body, then item codes; an empty
					// subject is sent as the fixed text 无主题.
					if(MailSendPlate.this.center.getTheme()!=null&&!MailSendPlate.this.center.getTheme().equals(""))gdos.writeUTF(MailSendPlate.this.center.getTheme());
					else gdos.writeUTF("无主题");
				    gdos.writeUTF(MailSendPlate.this.center.getContext());
				    gdos.wirteIntArray(MailSendPlate.this.center.getPropCodeArray());
					byte[] array=baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_SEND_MAIL, array);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			protected void cancel(){
				GameManage.remove(this);
			}
		}
		private class SendMailReply implements NetReply{
			public String getKey() {
				// The key is the decimal string of 0x86, which is "134".
				return String.valueOf(0x86);
			}

			public void readData(ByteArrayInputStream bais) {
				// The screen is unlocked before the status is read, so it happens even if reading
				// fails.
				Config.UnlockScreen();
				try{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					byte state=gdis.readByte();
					// Status 0 shows the success message and runs the exit event. Statuses 1 to 3
					// show the failure, non-member attachment and too-many-attachments messages.
					// Any other value shows nothing.
					switch(state){
					case 0:
						MessageBox.getInstance().sendMessage("发送成功");
						if(MailSendPlate.this.exitEvent!=null)MailSendPlate.this.exitEvent.action();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("发送邮件失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("您不是会员不能发送附件");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("附件数量超出上限");
						break;
					}
					gdis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Runs even after an exception, so each handler serves one reply.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	private class ExitBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}
		/**
		 * Plays sound 3 and only fires exitEvent; if none is set, the press does nothing else.
		 */
		public void action(){
			OutMedia.playVoice((byte) 3, 1);
			if(exitEvent!=null)exitEvent.action();
		}
	}
}
