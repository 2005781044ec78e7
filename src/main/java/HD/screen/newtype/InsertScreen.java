/*
 * Lets the player pick an equipment piece to set a given gem into, then sends the insert order to
 * the server. Construction at once requests the pack contents through PackData. While that reply
 * is pending the Later indicator is painted, and each paint call runs logic(), which either closes
 * the screen when the request could not be sent or switches to the Plate once the reply has
 * finished. The reply handler keeps only equipment the gem can go into and builds the Plate list
 * from it. Tapping an entry opens InsertRequest, which asks for confirmation, may warn about
 * binding, then writes both codes to the server and closes this screen on success.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.GameConfig;
import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class InsertScreen extends engineModule.Module 
{
	/**
	 * Callback run after a successful insert; it may stay null, in which case nothing is notified.
	 */
	private EventConnect event;
	
	private Plate plate;
	private Prop gem;
	/**
	 * Loading indicator; while it is non-null it is painted instead of the plate and all pointer
	 * input is ignored, and logic() sets it to null once the pack reply has finished.
	 */
	private Later later;
	/**
	 * Set to null after a failed request so that logic() does not call exit() again on later
	 * frames.
	 */
	private PackData packData;
	
	public InsertScreen(Prop gem)
	{
		this.gem=gem;
		later=new Later();
		packData=new PackData();
	}
	
	/**
	 * Called from the pack reply handler once the filtered equipment list is ready, so plate stays
	 * null until then; the plate is centred on the canvas.
	 */
	private void create(PackData data)
	{
		plate=new Plate(gem,data.equipments);
		plate.position(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER);
	}
	
	public void setEvent(EventConnect event)
	{
		this.event=event;
	}
	
	public void paint(Graphics g)
	{
		if(later==null)plate.paint(g);
		else later.paint(g);
		// Runs after painting, so the frame that finds the reply finished still draws the loading
		// indicator, and the plate appears from the next frame.
		logic();
	}

	private void logic()
	{
		if(later!=null && packData!=null && packData.failed)
		{
			exit();
			packData=null;
		}
		else if(later!=null && packData!=null && packData.packData.finish())
		{
			// The plate was already built by create(), but with nothing to list the screen is
			// removed and a message is shown instead.
			if(packData.equipments.isEmpty())
			{
				exit();
				MessageBox.getInstance().sendMessage("没有可以镶嵌的装备");
			}
			later=null;
		}
	}
	
	public void pointerPressed(int x,int y)
	{
		// Presses outside the plate are dropped, while release and drag are forwarded without a
		// hit test so that a press started inside can finish.
		if(later==null && plate.collideWish(x,y))
			plate.pointerPressed(x,y);
	}
	
	public void pointerReleased(int x,int y)
	{
		if(later==null)
			plate.pointerReleased(x,y);
	}


	public void pointerDragged(int x,int y)
	{
		if(later==null)
			plate.pointerDragged(x,y);
	}

	/**
	 * Releases the plate's resources when the module ends; plate is null if the pack reply never
	 * arrived.
	 */
	public void end()
	{
		if(plate!=null)plate.clear();
	}
	
	private void exit()
	{
		GameManage.remove(this);
	}
	
	private class Plate extends InfoPlate
	{
		
		public Plate(Prop gem,Vector equipments)
		{
			super(368);
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title());
			super.setBottomContext(new RightBottom(gem));
			// The content area is 48 narrower than the plate and 240 high, and it holds the
			// scrollable equipment list.
			super.setContext(new Center(gem,equipments,getWidth()-48,240));
		}
		
		private class CloseBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_close.png",7);
			}

			public void action()
			{
				OutMedia.playVoice((byte)3,1);
				exit();
			}
		}
		
		private class Title extends JObject_2
		{
			private ImageObject icon;
			private CString context;
			
			public Title()
			{
				icon=new ImageObject(getImage("thumbtack.png",6));
				context=new CString(Config.FONT_BLOD_ITALIC_28,"镶嵌宝石");
				context.setInsideColor(0xffffff);
				initialization(x,y,context.getWidth()+icon.getWidth()+16,context.getHeight(),anchor);
			}
			
			public void paint(Graphics g)
			{
				icon.position(getLeft(),getMiddleY()+4,Graphics.BOTTOM|Graphics.LEFT);
				icon.paint(g);
				context.position(getRight(),getMiddleY(),Graphics.VCENTER|Graphics.RIGHT);
				context.paint(g);
			}
			
		}
		
		private class RightBottom extends JObject_2
		{
			private CString context;
			
			public RightBottom(Prop gem)
			{
				// The ¤ marker followed by the gem's level colour tints the gem name, and the
				// level follows after " Lv.".
				context=new CString(Config.FONT_22,"¤"+ItemData.getLevelColor(gem.getType(),gem.getGrade())+gem.getName()+" Lv."+gem.getLevel());
				context.setInsideColor(0xffffff);
				initialization(x,y,context.getWidth(),context.getHeight(),anchor);
			}
			public void paint(Graphics g)
			{
				context.position(getMiddleX(),getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
				context.paint(g);
			}
			
		}
		
		private class Center extends JObject_2
		{
			private Prop gem;
			private TemporaryList list;
			
			public Center(Prop gem,Vector equipments,int w,int h)
			{
				initialization(x,y,w,h,anchor);
				this.gem=gem;
				list=new TemporaryList(getWidth()-28,getHeight());
				for(int i=0;i<equipments.size();i++)list.add((Prop)equipments.elementAt(i));
			}
			
			/**
			 * Opens the confirmation module for this gem and the chosen equipment; the insert
			 * itself is sent only from there.
			 */
			private void action(Prop p)
			{
				GameManage.loadModule(new InsertRequest(gem,p));
			}
			
			public void paint(Graphics g)
			{
				list.position(getMiddleX(),getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
				list.paint(g);
			}
			
			public void pointerPressed(int x,int y)
			{
				if(list.collideWish(x,y))list.pointerPressed(x,y);
			}
			
			public void pointerReleased(int x,int y)
			{
				list.pointerReleased(x,y);
			}

			public void pointerDragged(int x,int y)
			{
				list.pointerDragged(x,y);
			}
			
			protected void released()
			{
				list.clear();
			}
			
			private class TemporaryList extends ComponentList
			{
				private PropBlock selected;
				
				private JSlipC slip;
				public TemporaryList(int w,int h)
				{
					super(w,h);
					super.setRowDes(8);
					super.setColDes(24);
					// The scroll bar is 24 shorter than the list; it is drawn only when the list
					// has entries, because firstElement() is used to place it.
					slip=new JSlipC(getHeight()-24);
				}
				
				public void add(Prop prop)
				{
					PropBlock pb=new PropBlock();
					pb.add(prop);
					addOption(pb);
				}
				
				public void paint(Graphics g)
				{
					super.paint(g);
					if(!isEmpty())
					{
						slip.position(getRight(),getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
						slip.updataradio(getTop(),firstElement().getTop(),getTotalHeight(),getHeight(),getMoveHeight());
						slip.paint(g);
					}
				}

				/**
				 * A block becomes pushed on press only when isDragged() holds after the base class
				 * has handled the press; the block is looked up by coordinates and may be null.
				 */
				public void pointerPressed(int x,int y)
				{
					super.pointerPressed(x,y);
					if(isDragged())
					{
						selected=(PropBlock)getObject(x,y);
						if(selected!=null)selected.push(true);
					}
				}
				
				public void pointerReleased(int x,int y)
				{
					super.pointerReleased(x,y);
					// The action fires only if the block is still pushed and the pointer is still
					// over it, so releasing elsewhere selects nothing.
					if(selected!=null && selected.ispush() && selected.collideWish(x,y))
					{
						OutMedia.playVoice((byte)4,1);
						selected.push(false);
						Center.this.action(selected.getProp());
						selected=null;
					}
				}
				
				public void pointerDragged(int x,int y)
				{
					super.pointerDragged(x,y);
					// Once the drag passes the base class's height threshold the pending selection
					// is dropped, so scrolling the list does not trigger an insert.
					if(overDraggedHeight(y) && selected!=null)
					{
						selected.push(false);
						selected=null;
					}
					if(isDragged())slip.startTime();
				}
			}
		}
	}
	
	
	private class InsertRequest extends engineModule.Module
	{
		/**
		 * Horizontal distance between the centres of neighbouring buttons.
		 */
		private final int DES=96;
		
		private Prop gem;
		private Prop prop;
		
		private Background background;
		private JButton btn[];
		
		private CString message;
		
		private RgbObject bg;
		
		public InsertRequest(Prop gem,Prop prop)
		{
			this.gem=gem;
			this.prop=prop;
			
			background=new Background(168);
			
			btn=new JButton[3];
			btn[0]=new DetailedButton();
			btn[1]=new ConfirmButton();
			btn[2]=new CancelButton();
			
			// Builds the question text with each name tinted in its level colour, and ¤ffffff
			// after each name switching back to white.
			StringBuffer sb=new StringBuffer();
			sb.append("是否将[");
			sb.append('¤');
			sb.append(ItemData.getLevelColor(gem.getType(),gem.getGrade()));
			sb.append(gem.getName());
			sb.append('¤');
			sb.append("ffffff");
			sb.append("]镶嵌到[");
			sb.append('¤');
			sb.append(ItemData.getLevelColor(prop.getType(),prop.getGrade()));
			sb.append(prop.getName());
			sb.append('¤');
			sb.append("ffffff");
			sb.append("]的凹槽中？");
			
			// The text wraps at 14/16 of the background width and is placed 1/16 from its left
			// edge, leaving a 1/16 margin on both sides.
			message=new CString(Config.FONT_22,sb.toString(),background.getWidth()*14/16,4);
			message.setInsideColor(0xffffff);
			
			bg=new RgbObject(background.getWidth(),message.getHeight()+24,0xe5000000);
		}
		
		public void paint(Graphics g)
		{
			background.position(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER);
			background.paint(g);
			
			for(int i=0;i<btn.length;i++)
			{
				// Centres the row on the background: with 3 buttons and DES 96 the offset is
				// -144+48+i*96, which gives x positions of middle-96, middle and middle+96.
				btn[i].position(background.getMiddleX()-(btn.length*DES>>1)+DES/2+i*DES,background.getBottom()-8,Graphics.BOTTOM|Graphics.HCENTER);
				btn[i].paint(g);
			}
			
			// getOrigin() reads the top of btn[0], so the buttons must be positioned first, before
			// the strip and the text are placed.
			bg.position(background.getMiddleX(),getOrigin(),Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			
			message.position(background.getLeft()+(background.getWidth()>>4),getOrigin()+8,Graphics.VCENTER|Graphics.LEFT);
			message.paint(g);
		}
		
		public void pointerPressed(int x,int y)
		{
			for(int i=0;i<btn.length;i++)
			{
				if(btn[i].collideWish(x,y))
				{
					btn[i].push(true);
					break;
				}
			}
		}
		
		public void pointerReleased(int x,int y)
		{
			for(int i=0;i<btn.length;i++)
			{
				// Any button under the pointer acts on release, and every button is unpushed
				// whether or not it was hit.
				if(btn[i].collideWish(x,y))btn[i].action();
				btn[i].push(false);
			}
		}
		
		public void end()
		{
			if(background!=null)background.clear();
			if(bg!=null)bg.clear();
			if(btn!=null)
			{
				for(int i=0;i<btn.length;i++)btn[i].clear();
			}
		}

		private class DetailedButton extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_detailed.png",7);
			}

			public void action()
			{
				OutMedia.playVoice((byte)4,1);
				ItemInfoScreenData screen=new ItemInfoScreenData(new PackItemInfo(prop.getCode()));
				GameManage.loadModule(screen);
			}
		}
		
		private class CancelButton extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_cancel.png",7);
			}

			public void action()
			{
				OutMedia.playVoice((byte)3,1);
				GameManage.loadModule(null);
			}
		}
		
		private class ConfirmButton extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_confirm.png",7);
			}

			public void action()
			{
				OutMedia.playVoice((byte)4,1);
				GameManage.loadModule(null);
				// A bound gem first shows a second confirmation warning that the equipment will
				// become bound; otherwise the order is sent at once.
				if(gem.isBinging())GameManage.loadModule(new Request());
				else send();
			}
			
			private class Request extends RequestScreen
			{
				public Request()
				{
					super.init(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.VCENTER|Graphics.HCENTER);
				}
				
				protected String getContext()
				{
					StringBuffer sb=new StringBuffer();
					sb.append("¤ffff00");
					sb.append("镶嵌绑定状态的宝石，装备也会变为绑定状态");
					sb.append('$');
					sb.append("¤ffffff");
					sb.append("确定要镶嵌宝石吗？");
					return sb.toString();
				}

				protected void confirm()
				{
					// Closes the warning before sending; send() then locks the screen until the
					// reply arrives.
					GameManage.remove(this);
					send();
				}

				protected void cancel()
				{
					GameManage.remove(this);
				}
				
			}
		}
		
		public int getOrigin()
		{
			// Shift binds looser than subtraction, so this is the midpoint between the background
			// top and the button tops: a top of 100 and a button top of 260 give 100+80=180.
			return background.getTop()+(btn[0].getTop()-background.getTop()>>1);
		}
		
		public void send()
		{
			// The reply handler is registered before the data goes out, so it is in place when the
			// answer arrives; if sending fails, both the lock and the handler are undone.
			Config.lockScreen();
			GameManage.net.addReply(new InsertReply());
			try 
			{
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				
				// The payload is the equipment code followed by the gem code, each written as an
				// int.
				gdos.writeInt(prop.getCode());
				gdos.writeInt(gem.getCode());
				
				byte array[]=baos.toByteArray();
				gdos.close();
				baos.close();
				GameManage.net.sendData(GameConfig.ACOM_GEM_INSERT,array);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_GEM_INSERT));
			}
		}
		
		private class InsertReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(GameConfig.ACOM_GEM_INSERT);
			}

			public void readData(ByteArrayInputStream bais)
			{
				// The lock taken in send() is released before parsing, so a malformed reply does
				// not leave the screen locked.
				Config.UnlockScreen();
				try 
				{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					
					byte state=gdis.readByte();
					switch(state)
					{
						// Status 0 is success: the whole InsertScreen is removed and the optional
						// callback runs, while any other status only shows a failure message and
						// leaves the screen open.
						case 0:
							OutMedia.playVoice((byte)6,1);
							exit();
							if(event!=null)event.action();
							break;
						default:
							MessageBox.getInstance().sendMessage("镶嵌宝石失败");
							break;
					}
					gdis.close();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The handler removes itself after each reply, whether parsing succeeded or not.
				GameManage.net.removeReply(getKey());
			}
			
		}
	}
	
	
	private class PackData
	{
		public Vector equipments;
		public PackRelpy packData;
		public boolean failed;
		
		public PackData()
		{
			equipments=new Vector();
			packData=new PackRelpy();
			// The handler is registered before the request is sent; if sending throws, failed is
			// set and logic() closes the screen.
			GameManage.net.addReply(packData);
			try 
			{
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				failed=true;
			}
		}

		private class PackRelpy extends ORDER_PACK
		{

			protected void event()
			{
				// Keeps only props of type 7 from side 5 that have at least one slot and a level
				// no lower than the gem's, so a Lv.5 gem accepts equipment of level 5 or higher.
				Vector tmp=getPropOfSide(5);
				for(int i=0;i<tmp.size();i++)
				{
					Prop p=(Prop)tmp.elementAt(i);
					if(p.getType()==7)
					{
						Equipment e=(Equipment)p;
						if(e.getSlot()>0 && e.getLevel()>=gem.getLevel())equipments.addElement(e);
					}
				}
				create(PackData.this);
			}
		
		}
	}
}
