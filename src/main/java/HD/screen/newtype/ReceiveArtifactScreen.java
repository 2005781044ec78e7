/*
 * Fetches a list of artifacts from the server, shows them as a grid, and lets the player view an
 * artifact's details or claim it. Building the screen creates Data, which registers
 * ArtifactListReply and sends sub-command 2 on ACOM_REINCARNATION while a Later overlay is
 * painted. run polls Data.finish; once it is true, run hands the parsed Props to the Plate's
 * PropBox as ArtifactCargo options and drops the overlay, which lets pointer events through. A
 * cargo's button opens BuyRequestScreen, which sends sub-command 3 with the artifact code and
 * turns the returned status byte into a message. DetailedScreen shows fixed text listing the
 * conditions for claiming.
 */
package HD.screen.newtype;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.ReincarnationArtifactItemInfo;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class ReceiveArtifactScreen extends Module
{
	/**
	 * Module reloaded when the close button leaves this screen.
	 */
	private Module last;
	
	private Plate plate;
	
	private Data data;
	
	/**
	 * Non-null while the list is loading; run sets it to null once, and that null is what lets
	 * pointer events reach the plate.
	 */
	private Later later;
	
	public ReceiveArtifactScreen(Module last)
	{
		this.last = last;
		plate = new Plate();
		data = new Data();
		later = new Later();
	}
	
	public void paint(Graphics g)
	{
		plate.paint(g);
		if(later != null) later.paint(g);
	}
	
	public void run()
	{
		// Testing later as well as finish makes plate.init run only once; PropBox.init appends, so
		// running it on every frame would add the same artifacts again each time.
		if(later != null && data != null && data.finish)
		{
			plate.init(data.artifacts);
			later = null;
		}
	}
	
	public void pointerPressed(int x, int y)
	{
		// Presses during loading are dropped, so the box cannot be used before it has options.
		if(later == null) plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y)
	{
		if(later == null) plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		if(later == null) plate.pointerDragged(x, y);
	}
	
	private class Plate extends InfoPlate
	{
		private PropBox box;
		
		public Plate()
		{
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 504, 3);
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new DetailedBtn());
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 神器一览表");
			title.setInsideColor(0xffffff);
			// The box is 48 pixels narrower and 112 pixels shorter than the plate, which leaves
			// room for the title and the function buttons.
			box = new PropBox(getWidth() - 48, getHeight() - 112);
			setTitle(title);
			setContext(box);
		}
		
		/**
		 * Each element must be a Prop or the cast throws; an empty vector leaves the box empty.
		 */
		public void init(Vector artifacts)
		{
			Vector cargos = new Vector();
			for(int i = 0; i < artifacts.size(); i++)
			{
				ArtifactCargo cargo = new ArtifactCargo((Prop)artifacts.elementAt(i));
				cargos.addElement(cargo);
			}
			box.init(cargos);
		}
		
		private class CloseBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_close.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice((byte)3, 1);
				// This screen is removed before the previous module is loaded again.
				GameManage.remove(ReceiveArtifactScreen.this);
				GameManage.loadModule(last);
			}
		}
		
		private class DetailedBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_detailed.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice((byte)3, 1);
				// Passing this instance as the return target means closing the details comes back
				// to the same screen with its loaded list, and no new list request is sent.
				GameManage.remove(ReceiveArtifactScreen.this);
				GameManage.loadModule(new DetailedScreen(ReceiveArtifactScreen.this));
			}
		}
	}
	
	private class PropBox extends PropComponentList
	{
		public PropBox(int w, int h)
		{
			super(w, h);
			super.setRowDes(8);
			super.setColDes(24);
		}
		
		/**
		 * Adds options without clearing old ones, so calling it twice lists each artifact twice.
		 */
		public void init(Vector v)
		{
			for(int i = 0; i < v.size(); i++)
			{
				ArtifactCargo cargo = (ArtifactCargo)v.elementAt(i);
				super.addOption(cargo);
			}
		}
		
		/**
		 * Left empty because clicks are handled in the pointer overrides below.
		 */
		protected void action(PropShellConnect p){}
		
		/**
		 * super runs first so the selection matches this press; only the selected cargo is tested,
		 * and its prop block wins over its button where the two overlap.
		 */
		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			if(getSelected() != null)
			{
				ArtifactCargo cargo = (ArtifactCargo)getSelected();
				if(cargo.pb.collideWish(x, y))
				{
					cargo.pb.push(true);
				}
				else if(cargo.btn.collideWish(x, y))
				{
					cargo.btn.push(true);
				}
			}
		}
		
		/**
		 * A part acts only if it was pushed on press and the release is still over it, so a press
		 * on one part and a release on another does nothing. The block opens the item info for its
		 * code, centred on the plate, and the button runs its own action.
		 */
		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);
			if(getSelected() != null)
			{
				ArtifactCargo cargo = (ArtifactCargo)getSelected();
				if(cargo.pb.ispush() && cargo.pb.collideWish(x, y))
				{
					ItemInfoScreenData info = new ItemInfoScreenData(new ReincarnationArtifactItemInfo(cargo.getProp().getCode()));
					info.position(plate.getMiddleX(), plate.getMiddleY(), 3);
					GameManage.loadModule(info);
				}
				else if(cargo.btn.ispush() && cargo.btn.collideWish(x, y)) cargo.btn.action();
			}
			
			// Every option's push flags are cleared after each release so that a stale push cannot
			// fire on a later release.
			for(int i = 0; i < getOptions().size(); i++)
			{
				ArtifactCargo cargo = (ArtifactCargo)getOptions().elementAt(i);
				cargo.pb.push(false);
				cargo.btn.push(false);
			}
		}
		
		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
		}
	}
	
	/**
	 * Puts a PropBlock with a claim button below it into the list; selection calls go to the
	 * block, while push state is kept on pb and btn, which is why ispush and push here do nothing.
	 */
	private class ArtifactCargo extends JObject_2 implements PropShellConnect
	{
		public PropBlock pb;
		public Btn btn;
		
		public ArtifactCargo(Prop p)
		{
			pb = new PropBlock();
			pb.add(p);
			
			btn = new Btn();
			// Height is the block plus the button plus an 8-pixel gap; for example, a 60-high
			// block and a 30-high button give a 98-high cargo.
			initialization(x, y, pb.getWidth(), pb.getHeight() + btn.getHeight() + 8, anchor);
		}
		
		public void paint(Graphics g)
		{
			// Positions are set again on every paint so both parts follow the cargo as the list
			// moves; 17 and 33 equal the MIDP Graphics anchors HCENTER|TOP and HCENTER|BOTTOM.
			pb.position(getMiddleX(), getTop(), 17);
			pb.paint(g);
			btn.position(getMiddleX(), getBottom(), 33);
			btn.paint(g);
		}
		
		public void choiceInit(){pb.choiceInit();}
		public void choiceClear(){pb.choiceClear();}
		public void select(boolean b){pb.select(b);}
		public boolean hasSelected(){return pb.hasSelected();}
		public boolean ispush(){return false;}
		public void push(boolean b){}
		public Prop getProp(){return pb.getProp();}
		
		private class Btn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_getreward.png", 7);
			}

			public void action()
			{
				OutMedia.playVoice((byte)4, 1);
				// The confirmation is loaded on top without removing the list screen, so
				// cancelling leaves the list in place.
				GameManage.loadModule(new BuyRequestScreen(pb.getProp()));
			}
		}
	}
	
	private class BuyRequestScreen extends RequestScreen
	{
		private Prop p;
		
		public BuyRequestScreen(Prop p)
		{
			this.p = p;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext()
		{
			// The item name is placed between two ¤-prefixed hex codes, and the second one is
			// FFFFFF.
			StringBuffer sb = new StringBuffer();
			sb.append("获取【");
			sb.append("¤FF9912");
			sb.append(p.getName());
			sb.append("¤FFFFFF");
			sb.append("】，确定吗？");
			return sb.toString();
		}

		protected void confirm()
		{
			// The dialog removes itself before the request goes out.
			GameManage.remove(this);
			try
			{
				// The screen stays locked until GetArtifactReply.readData calls UnlockScreen.
				Config.lockScreen();
				// The reply is registered before the data is sent so that an early answer has a
				// handler.
				GameManage.net.addReply(new GetArtifactReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The payload is the sub-command byte 3 followed by the four-byte artifact code,
				// five bytes in all.
				gdos.writeByte(3);
				gdos.writeInt(p.getCode());
				baos.close();
				gdos.close();
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_REINCARNATION, array);
			}catch (Exception e){e.printStackTrace();}
		}

		protected void cancel()
		{
			GameManage.remove(this);
		}
		
		private class GetArtifactReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(GameConfig.ACOM_REINCARNATION);
			}

			public void readData(ByteArrayInputStream bais)
			{
				// The handler unregisters itself first, so later messages on the same key do not
				// reach it.
				GameManage.net.removeReply(getKey());
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Answers to other sub-commands are skipped, but the stream is still closed
					// and the screen unlocked.
					if(gdis.readByte() == 3)
					{
						byte state = gdis.readByte();
						switch(state)
						{
						case 0:
							// Only status 0 removes the list screen; statuses 1, 2, 3 and any
							// other value just show a message and leave the list open.
							GameManage.remove(ReceiveArtifactScreen.this);
							MessageBox.getInstance().sendMessage("领取成功！！！");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("条件不足，领取失败！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("您已经领取过了");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("背包满了");
							break;
						default:
							MessageBox.getInstance().sendMessage("领取失败！");
							break;
						}
					}
					gdis.close();
				}
				catch (Exception e){e.printStackTrace();}
				
				// This call is outside the try block, so the screen is unlocked even if reading
				// throws.
				Config.UnlockScreen();
			}
		}
	}
	
	/**
	 * Read-only screen with the claiming conditions; its close button reloads the module it was
	 * given.
	 */
	private class DetailedScreen extends Module
	{
		private Module last;
		
		private DetailedPlate plate;
		
		public DetailedScreen(Module last)
		{
			this.last = last;
			plate = new DetailedPlate();
		}
		
		public void paint(Graphics g)
		{
			plate.paint(g);
		}
		
		public void pointerPressed(int x, int y)
		{
			plate.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y)
		{
			plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y)
		{
			plate.pointerDragged(x, y);
		}

		
		private class DetailedPlate extends InfoPlate
		{
			private JList context;
			
			public DetailedPlate()
			{
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 240, 3);
				CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 神器获取条件");
				title.setInsideColor(0xffffff);
				setTitle(title);
				
				context = new JList(getWidth() - 80, getHeight() - 104);
				// The text is wrapped to the list's width; the three items are joined by '$', and
				// the last one comes after a different ¤ code than the first two.
				CString str = new CString(Config.FONT_20, getText(), context.getWidth(), 4);
				str.setInsideColor(0xffffff);
				context.addOption(str);
				setContext(context);
				addFunctionBtn(new CloseBtn());
			}
			
			private String getText()
			{
				StringBuffer sb = new StringBuffer();
				sb.append("¤ffff00");
				sb.append("1、人物转生次数达到5次");
				sb.append('$');
				sb.append("2、1级人物初始力量、体质、精神、睿智、敏捷、幸运总和不小于252点");
				sb.append('$');
				sb.append("¤ff0000");
				sb.append("3、一个人物只可领取一件神器");
				return sb.toString();
			}
			
			
			private class CloseBtn extends GlassButton
			{
				public Image getWordImage()
				{
					return getImage("word_close.png", 7);
				}

				public void action()
				{
					OutMedia.playVoice((byte)3, 1);
					// Removes only this details screen and reloads the list screen instance that
					// opened it.
					GameManage.remove(DetailedScreen.this);
					GameManage.loadModule(last);
				}
			}
		}
	}
	
	/**
	 * Sends the list request as soon as it is built; the reply fills artifacts and then sets
	 * finish, which run polls.
	 */
	private class Data
	{
		private Vector artifacts;
		
		public boolean finish;
		
		public Data()
		{
			artifacts = new Vector();
			try
			{
				GameManage.net.addReply(new ArtifactListReply());
				// The request is the single sub-command byte 2, sent after the reply handler is
				// registered.
				GameManage.net.sendData(GameConfig.ACOM_REINCARNATION, (byte)2);
			}catch (Exception e){e.printStackTrace();}
		}
		
		private class ArtifactListReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(GameConfig.ACOM_REINCARNATION);
			}

			public void readData(ByteArrayInputStream bais)
			{
				GameManage.net.removeReply(getKey());
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only a type-2 answer is parsed; any other answer leaves artifacts empty, but
					// finish is still set, so the screen shows an empty box.
					byte t = gdis.readByte();
					if(t == 2)
					{
						int size = gdis.readInt();
						for(int i = 0; i < size; i++)
						{
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							
							Prop p = null;
							
							// type 7 carries the extra equipment attributes
							if(type == 7)
							{
								// The equipment fields follow the shared fields in the stream, so
								// they must be read here, in this order, before the shared setters
								// run.
								p = new Equipment();
								Equipment e = (Equipment)p;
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
								e.setDurable(gdis.readShort());
								e.setMaxDurable(gdis.readShort());
								e.setIncreaseLevel(gdis.readByte());
							}
							
							// Any type other than 7 becomes a plain Prop; both kinds then receive
							// the same shared fields.
							if(p == null) p = new Prop();
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(type);
							p.setId(id);
							p.setValue(value);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(banging);
							// create is called only after every field has been set.
							p.create();
							artifacts.addElement(p);
						}
					}
					gdis.close();
					// finish is set only after the whole message has been read and the stream
					// closed.
					finish = true;
				}
				catch (Exception e){e.printStackTrace();}
			}
		}
	}
}
