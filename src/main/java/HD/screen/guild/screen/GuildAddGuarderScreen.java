/*
 * Builds a guild guard team on screen: it loads the building's available guards, and for an
 * existing team also its current members, from the server, then lets the player move them between
 * a ten-slot team grid and a scrollable list. GuarderListData sends the load requests, and its
 * single NetReply handler routes every reply of this feature by type byte, filling the plates and
 * setting done flags. The loading indicator stays until those flags report completion, and touch
 * input is ignored until then. Confirming sends the chosen guard codes, directly or after a
 * team-name request, and success returns to the guarder list screen.
 */
package HD.screen.guild.screen;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.MercenaryInfoPlate;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseLinearList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * Top-level module; the inner UI classes and the reply handler share its fields, above all
 * selected and code.
 */
public class GuildAddGuarderScreen extends Module {
	/**
	 * Building code sent as the first int of every request from this screen.
	 */
	private int code;
	/**
	 * Loading indicator; non-null means data is still arriving, and all pointer input is dropped
	 * while it exists.
	 */
	private Later later;
	/**
	 * Null when creating a new team; when set, confirming first sends a type 7 request carrying
	 * this name.
	 */
	private String teamName;
	/**
	 * Shared backgrounds passed to every GuarderBlock, both in the team grid and in the list, so
	 * each block switches between the same two frames.
	 */
	private Image bgOn,bgOff;
	/**
	 * One selection shared by the team grid and the list; a tap on a block in either area moves it
	 * here, and a second tap on the same selected block transfers its mercenary to the other area.
	 */
	private GuarderBlock selected;
	private TeamPlate teamPlate;
	private GuarderListData guarderListData;
	private MercenaryInfoPlate mercenaryInfoPlate;
	/**
	 * Used for a new team, so GuarderListData requests only the guard list and finish() waits on
	 * that reply alone.
	 */
	public GuildAddGuarderScreen(int code){
		init(code);
		guarderListData=new GuarderListData(null);
	}
	/**
	 * Used for an existing team; the team name also makes GuarderListData request the current
	 * members.
	 */
	public GuildAddGuarderScreen(int code,String team){
		init(code);
		teamName=team;
		guarderListData=new GuarderListData(team);
	}
	/**
	 * Must run before GuarderListData is built, because that constructor writes code into its
	 * requests, and the reply handler fills teamPlate and mercenaryInfoPlate.
	 */
	private void init(int code){
		this.code=code;
		later=new Later();
		// Both frames are 124x104, so a block looks the same size whether selected or not.
		bgOn=new ViewFrame(ImageReader.getImage("rect15.png", 5),124,104).getImage();
		bgOff=new ViewFrame(ImageReader.getImage("rect13.png", 5),124,104).getImage();
		mercenaryInfoPlate=new MercenaryInfoPlate();
		teamPlate=new TeamPlate();
	}
	/**
	 * Positions are recomputed on every frame from the canvas size: info plate at the right edge,
	 * team plate at the left edge, both centred vertically.
	 */
	public void paint(Graphics g) {
		mercenaryInfoPlate.position(GameCanvas.width-8,GameCanvas.height>>1, Graphics.RIGHT|Graphics.VCENTER);
		mercenaryInfoPlate.paint(g);
		teamPlate.position(8, GameCanvas.height>>1, Graphics.LEFT|Graphics.VCENTER);
		teamPlate.paint(g);
		if(later!=null)
			later.paint(g);
		// Runs after painting, so the frame that sees loading finish still draws the indicator
		// once.
		logic();
	}
	/**
	 * Drops the indicator once finish() is true; nothing else clears later.
	 */
	private void logic(){
		if(later!=null&&guarderListData!=null)
			if(guarderListData.finish())
				later=null;
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first plate hit gets the press, checking the info plate before the team plate.
		if(later==null)
			if(mercenaryInfoPlate.collideWish(x, y))
				mercenaryInfoPlate.pointerPressed(x, y);
			else if(teamPlate.collideWish(x, y))
				teamPlate.pointerPressed(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		// Release and drag go to both plates without a hit test, so a drag that leaves a plate
		// still reaches it.
		if(later==null){
			mercenaryInfoPlate.pointerReleased(x, y);
			teamPlate.pointerReleased(x, y);
		}
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(later==null){
			mercenaryInfoPlate.pointerDragged(x, y);
			teamPlate.pointerDragged(x, y);
		}
	}
	/**
	 * Null checks guard clearing the plates; each one is a module-owned resource.
	 */
	public void end() {
		if(mercenaryInfoPlate!=null)
			mercenaryInfoPlate.clear();
		if(teamPlate!=null)
			teamPlate.clear();
	}
	/**
	 * Removes this module only; callers load the next screen themselves.
	 */
	private void exit(){
		GameManage.remove(this);
	}
	/**
	 * Requests details of one guard (type 4); the reply fills mercenaryInfoPlate, and the screen
	 * stays locked until a reply of this feature arrives, since readData unlocks first.
	 */
	private void sendCheck(int guarderCode){
		Config.lockScreen();
		try {
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			GameDataOutputStream gdos=new GameDataOutputStream(baos);
			// Request layout: type byte, building code, guard code.
			gdos.writeByte(4);
			gdos.writeInt(code);
			gdos.writeInt(guarderCode);
			byte[] array=baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION,array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every element of guarderCodes must be an Integer. Codes go out as one type 6 int array.
	 */
	private void sendOK(Vector guarderCodes){
		// Unboxes into an int array in the Vector's order, so the team-grid order from slot 0 up
		// is the order sent.
		int[] codes=new int[guarderCodes.size()];
		for(int i=0;i<codes.length;i++)
			codes[i]=((Integer) guarderCodes.elementAt(i)).intValue();
		try {
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			GameDataOutputStream gdos=new GameDataOutputStream(baos);
			gdos.writeByte(6);
			gdos.writeInt(code);
			gdos.wirteIntArray(codes);
			byte[] array=baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION,array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns to the guarder list for the same building without sending anything.
	 */
	private class CloseBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			exit();
			GameManage.loadModule(new GuildGuarderListScreen(code));
		}}
	/**
	 * Collects the codes of filled grid slots, skipping empty ones, so slots filled as 0, 3 and 7
	 * send three codes in slot order.
	 */
	private class ConfirmBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			Vector guarderCodes=new Vector();
			for(int i=0;i<teamPlate.center.guarderTeams.guarderBlock.length;i++){
				GuarderBlock gb=teamPlate.center.guarderTeams.guarderBlock[i];
				if(!gb.isNull())
					guarderCodes.addElement(new Integer(gb.getData().getCode()));
			}
			// An empty team is refused locally with a message, and no request is sent.
			if(guarderCodes.isEmpty())
				MessageBox.getInstance().sendMessage("至少配备一个守卫");
			else{
				// Locked here, then unlocked by whichever reply comes back.
				Config.lockScreen();
				// With a team name, only the type 7 request goes out now; its success reply
				// rebuilds the code list and calls sendOK, so the grid must not change in between.
				if(teamName!=null)
					try {
						ByteArrayOutputStream baos=new ByteArrayOutputStream();
						GameDataOutputStream gdos=new GameDataOutputStream(baos);
						gdos.writeByte(7);
						gdos.writeInt(code);
						gdos.writeUTF(teamName);
						byte[] array=baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION,array);
					} catch (IOException e) {
						e.printStackTrace();
					}
				else
					sendOK(guarderCodes);
			}
		}}
	/**
	 * Left-hand plate: title, close and confirm buttons, and a Center holding the grid above the
	 * list.
	 */
	private class TeamPlate extends InfoPlate{
		public Center center;
		public TeamPlate() {
			// 612x480 plate; Center takes the width minus 24 and a height of 384.
			super(612, 480);
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new ConfirmBtn());
			setTitle(new ImageObject(getImage("word_title_create_guarderte.png", 7)));
			center=new Center();
			setContext(center);
		}
		/**
		 * Called from the reply handler with the guards parsed from the type 3 reply; each is
		 * appended to the list area.
		 */
		public void init(Vector team){
			center.init(team);
		}
		/**
		 * Stacks the 224-high team grid and the 160-high list area, the list 8 pixels below the
		 * grid.
		 */
		private class Center extends JObject_2{
			public GuarderTeam guarderTeams;
			private GuarderListArea guarderListArea;
			public Center() {
				// Passes x, y and anchor as they stand; the real place is set again by position()
				// on each paint.
				initialization(x, y, TeamPlate.this.getWidth()-24, 384, anchor);
				guarderTeams=new GuarderTeam(getWidth(), 224);
				guarderListArea=new GuarderListArea(getWidth(), 160);
			}
			/**
			 * Each element must be a Mercenary, or the cast throws.
			 */
			public void init(Vector team){
				for(int i=0;i<team.size();i++)
					guarderListArea.add((Mercenary) team.elementAt(i));
			}
			public void paint(Graphics g) {
				guarderTeams.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
				guarderTeams.paint(g);
				guarderListArea.position(guarderTeams.getMiddleX(), guarderTeams.getBottom()+8, Graphics.TOP|Graphics.HCENTER);
				guarderListArea.paint(g);
			}
			/**
			 * The press goes only to the area that contains it, grid first.
			 */
			public void pointerPressed(int x, int y) {
				if(guarderTeams.collideWish(x, y))
					guarderTeams.pointerPressed(x, y);
				else if(guarderListArea.collideWish(x, y))
					guarderListArea.pointerPressed(x, y);
			}
			/**
			 * Both areas get each release because each one checks for itself whether a pressed
			 * block lies under the pointer.
			 */
			public void pointerReleased(int x, int y) {
					guarderTeams.pointerReleased(x, y);
					guarderListArea.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
					guarderTeams.pointerDragged(x, y);
					guarderListArea.pointerDragged(x, y);
			}
			/**
			 * Ten fixed slots; an empty slot stays in the array and reports isNull().
			 */
			private class GuarderTeam extends JObject_2{
				public GuarderBlock[] guarderBlock;
				public GuarderTeam(int w,int h) {
					initialization(x, y, w, h, anchor);
					// Ten slots at 116 by 112 pixels in a 5x2 grid fill 580 by 224, which matches
					// the height passed in from Center.
					guarderBlock=new GuarderBlock[10];
					for(int i=0;i<guarderBlock.length;i++)
						guarderBlock[i]=new GuarderBlock(bgOn, bgOff);
				}
				/**
				 * Fills the first empty slot; returns false when all ten are full, so the caller
				 * keeps the mercenary where it was.
				 */
				public boolean add(Mercenary m){
					boolean added=false;
					for(int i=0;i<guarderBlock.length;i++)
						if(guarderBlock[i].isNull()){
							guarderBlock[i].add(m);
							added=true;
							break;
						}
					return added;
				}
				public void paint(Graphics g) {
					for(int i=0;i<guarderBlock.length;i++){
						// Column i%5, row i/5; slot 7 lands at left+232, top+112. Anchor 20 is
						// TOP|LEFT in MIDP.
						guarderBlock[i].position(getLeft()+(i%5)*116, getTop()+(i/5)*112, 20);
						guarderBlock[i].paint(g);
					}
				}
				/**
				 * Marks only the first slot hit as pushed; the release acts only on a pushed slot,
				 * so a tap must start and end on the same slot.
				 */
				public void pointerPressed(int x, int y) {
					for(int i=0;i<guarderBlock.length;i++)
						if(guarderBlock[i].collideWish(x, y)){
							guarderBlock[i].push(true);
							break;
						}
				}
				public void pointerReleased(int x, int y) {
					for(int i=0;i<guarderBlock.length;i++){
						GuarderBlock gb=guarderBlock[i];
						if(gb.ispush()&&gb.collideWish(x, y)){
							// First ever tap: with nothing selected yet, this block becomes the
							// selection before the tests below.
							if(selected==null)
								selected=gb;
							// A second tap on the selected slot moves its mercenary back into the
							// list and empties the slot; an empty slot is left alone.
							if(selected==gb&&selected.isSelected()){
								if(!gb.isNull()){
									guarderListArea.add(gb.getData());
									gb.reset();
								}
							}else{
								// Otherwise the old selection is cleared and this slot selected,
								// and its mercenary shown at once from the local data, with no
								// request.
								selected.push(false);
								selected.select(false);
								selected=gb;
								gb.select(true);
								mercenaryInfoPlate.init(gb.getData());
							}
							// Pushed state is cleared on the current selection and on every slot
							// below, so no slot stays pressed after any release.
							selected.push(false);
						}
						gb.push(false);
					}
				}
				public void pointerDragged(int x, int y) {
				}
			}
			/**
			 * Holds the available guards in a scrolling list, and draws pulsing arrows on the
			 * sides that can still scroll.
			 */
			private class GuarderListArea extends JObject_2{
				private Image arrow;
				private PreciseLinearList list;
				private int t,alpha=255;
				private ImageObject word,line;
				public GuarderListArea(int w,int h) {
					initialization(x, y, w, h, anchor);
					word=new ImageObject(getImage("word_guarder_list.png", 7));
					line=new ImageObject(getImage("line9.png", 5));
					// The list gets the area height minus 32, the band taken by the heading line.
					list=new PreciseLinearList(getWidth(),getHeight()-32);
					arrow=getImage("arrow5.png", 5);
				}
				public void add(Mercenary m){
					GuarderBlock gb=new GuarderBlock(bgOn, bgOff);
					gb.add(m);
					list.addOption(gb);
				}
				public void paint(Graphics g) {
					line.position(getMiddleX(), getTop()+32, Graphics.BOTTOM|Graphics.HCENTER);
					line.paint(g);
					word.position(line.getLeft()+8, line.getTop()-2, Graphics.LEFT|Graphics.BOTTOM);
					word.paint(g);
					list.position(line.getMiddleX(), line.getBottom()+4, Graphics.TOP|Graphics.HCENTER);
					list.paint(g);
					// pulse the arrow alpha between 75 and 255
					if(t==0){
						// Fades toward 255, and then toward 75; t flips only when alpha equals the
						// target, so the pulse depends on wave landing exactly on 255 and 75.
						alpha=Tool.wave(255, alpha, 1);
						if(alpha==255)
							t=1;
					}else{
						alpha=Tool.wave(75, alpha, 1);
						if(alpha==75)
							t=0;
					}
					// Alpha applies to both arrows only, and is reset to 255 below so later
					// drawing is unaffected.
					g.setAlphaValue(alpha);
					// Left arrow, drawn flipped, appears while the list can still scroll that way.
					if(!list.isUpOver())
						GameCanvas.flipConnect.drawImage(g, arrow, list.getLeft()-8+(arrow.getWidth()>>1), list.getMiddleY()-(arrow.getHeight()>>1)-4, 1);
					if(!list.isDownOver())
						g.drawImage(arrow,list.getRight()-8, list.getMiddleY()-4, Graphics.HCENTER|Graphics.VCENTER);
					g.setAlphaValue(255);
				}
				/**
				 * Presses outside the list are ignored; inside, the list gets the press for
				 * scrolling, then the block under it is marked pushed.
				 */
				public void pointerPressed(int x, int y) {
					if(list.collideWish(x, y)){
						list.pointerPressed(x, y);
						GuarderBlock gb=(GuarderBlock)list.getObject(x, y);
						if(gb!=null)
							gb.push(true);
					}
				}
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					// The block is looked up at the release point, so releasing over another block
					// acts on that one only if it was pushed.
					GuarderBlock gb=(GuarderBlock)list.getObject(x, y);
					if(gb!=null){
						if(gb.ispush()){
							if(selected==null)
								selected=gb;
							// Second tap on the selected entry tries to add it to the grid; the
							// list entry is removed only when a free slot took it.
							if(selected==gb&&selected.isSelected()){
								if(!gb.isNull()){
									boolean suc=guarderTeams.add(gb.getData());
									if(suc)
										list.removeOption(gb);
								}
							}else{
								selected.push(false);
								selected.select(false);
								selected=gb;
								gb.select(true);
								// Unlike the grid, a list entry's details are fetched from the
								// server; the type 4 reply fills the info plate.
								sendCheck(gb.getData().getCode());
							}
							selected.push(false);
						}
						gb.push(false);
					}
				}
				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					// A drag past the list's threshold clears the pushed state of the selection,
					// so a scroll does not count as a tap.
					if(list.overDraggedSize(x))
						if(selected!=null)
							selected.push(false);
				}
			}
		}
	}
	/**
	 * Owns the loading state: it sends the initial requests and holds the reply handler that
	 * parses every reply of this feature.
	 */
	private class GuarderListData{
		/**
		 * Set by the type 3 and type 9 replies whatever their state, so an error reply also ends
		 * loading.
		 */
		public boolean teamMembersDone,guarderListDone;
		private String teamName;
		private Vector guarders;
		private Vector teamMembers;
		public GuarderListData(String team) {
			teamName=team;
			guarders=new Vector();
			teamMembers=new Vector();
			// Registered before the first request is sent, so the reply cannot arrive unhandled.
			GameManage.net.addReply(new GuarderListReply());
			try {
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				GameDataOutputStream gdos=new GameDataOutputStream(baos);
				// Type 3 requests the guard list for the building.
				gdos.writeByte(3);
				gdos.writeInt(code);
				byte[] array=baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION,array);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Type 9 requests the named team's current members, and is sent only for an existing
			// team.
			if(team!=null)
				try {
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					GameDataOutputStream gdos=new GameDataOutputStream(baos);
					gdos.writeByte(9);
					gdos.writeInt(code);
					gdos.writeUTF(team);
					byte[] array=baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_GUARD_FUNCTION,array);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		/**
		 * Without a team name, only the guard list is awaited; with one, both replies are. For
		 * example, a list reply alone with a team set still returns false.
		 */
		public boolean finish(){
			return teamName==null?guarderListDone:guarderListDone&&teamMembersDone;
		}
		/**
		 * One handler for all replies with key 232; the first byte selects the request type it
		 * answers, and the second byte is a status where 0 means success.
		 */
		private class GuarderListReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(232);
			}
			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocks before parsing, whatever the type, which matches the locks taken by
				// sendCheck and the confirm path.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis=new GameDataInputStream(bais);
					int type=gdis.readByte();
					int state=gdis.readByte();
					switch(type){
					case 3:
						switch(state){
						case 0:
							// Record layout: code, name, job byte, master, a byte count of action
							// ints, level, reborn time.
							int size=gdis.readInt();
							for(int j=0;j<size;j++){
								Guarder p=new Guarder();
								p.setCode(gdis.readInt());
								p.setName(gdis.readUTF());
								p.setJob(gdis.readByte());
								p.setMaster(gdis.readUTF());
								int[] actionData=new int[gdis.readByte()];
								for(int i=0;i<actionData.length;i++)
									  actionData[i]=gdis.readInt();
								p.setActionData(actionData);
								// Masked to read the level unsigned, so byte -56 becomes 200.
								p.setLevel(gdis.readByte()&0xff);
								p.setRebornTime(gdis.readLong());
								guarders.addElement(p);
							}
							// Fills the list area; no copy is made, so teamPlate sees the same
							// Guarder objects.
							teamPlate.init(guarders);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("没有公会");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						guarderListDone=true;
						break;
					case 9:
						switch(state){
						case 0:
							// The leading string and byte are read and dropped to reach the member
							// count, which is a single byte.
							gdis.readUTF();
							gdis.readByte();
							int size=gdis.readByte();
							for(int k=0;k<size;k++){
								Guarder m=new Guarder();
								m.setCode(gdis.readInt());
								m.setMaster(gdis.readUTF());
								m.setTeamName(gdis.readUTF());
								m.setRebornTime(gdis.readLong());
								m.setId(gdis.readInt());
								// Ids from 10000 to 14999 are flagged as boss; 12000 gives true,
								// 15000 false.
								m.boss(m.getId()>=10000&&m.getId()<15000);
								m.setName(gdis.readUTF());
								int[] actionData=new int[gdis.readByte()];
								for(int i=0;i<actionData.length;i++)
									  actionData[i]=gdis.readInt();
								m.setActionData(actionData);
								m.setStr(gdis.readShort());
								m.setCon(gdis.readShort());
								m.setSpi(gdis.readShort());
								m.setWis(gdis.readShort());
								m.setAgi(gdis.readShort());
								m.setLuk(gdis.readShort());
								m.setConstellation(gdis.readUTF());
								m.setJob(JobData.getJobType(gdis.readUTF()));
								m.setType(gdis.readByte());
								m.setLevel(gdis.readByte());
								m.setExp(gdis.readInt());m.setNextexp(gdis.readInt());
								m.setHp(gdis.readShort());m.setMaxhp(gdis.readShort());
								m.setMp(gdis.readShort());m.setMaxmp(gdis.readShort());
								m.setAtk(gdis.readShort());m.setDef(gdis.readShort());m.setMag(gdis.readShort());m.setInv(gdis.readShort());m.setHit(gdis.readShort());
								m.setAvo(gdis.readShort());m.setRat(gdis.readShort());
								// These nine values are sent as ints and cast to short.
								m.setLoa((short)gdis.readInt());m.setPar((short)gdis.readInt());m.setCtk((short)gdis.readInt());m.setSwi((short)gdis.readInt());m.setFoc((short)gdis.readInt()); 
								m.setMed((short)gdis.readInt());m.setSna((short)gdis.readInt());m.setCom((short)gdis.readInt());m.setEve((short)gdis.readInt());
								int length=gdis.readByte();
								for(int i=0;i<length;i++){
									Skill skill=new Skill();
									skill.setId(gdis.readShort());
									skill.setName(gdis.readUTF());
									skill.setLevel(gdis.readByte());
									skill.setIcon(gdis.readShort());
									skill.setType(gdis.readByte());
									skill.setStudyLevel((short) 1);
									m.addSkill(skill);
								}
								m.setGrowthStr(gdis.readShort());
								m.setGrowthCon(gdis.readShort());
								m.setGrowthSpi(gdis.readShort());
								m.setGrowthWis(gdis.readShort());
								m.setGrowthAgi(gdis.readShort());
								m.setGrowthLuk(gdis.readShort());
								m.setLoyalty(gdis.readByte());
								m.setWater(gdis.readInt());
								m.setFire(gdis.readInt());
								m.setWind(gdis.readInt());
								m.setSoil(gdis.readInt());
								teamMembers.addElement(m);
							}
							// Members go into grid slots in reply order; past ten, add returns
							// false and the extra member is not placed.
							for(int i=0;i<teamMembers.size();i++){
								Mercenary m=(Mercenary) teamMembers.elementAt(i);
									teamPlate.center.guarderTeams.add(m);
							}
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您还没有没有公会");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("队伍信息错误");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						teamMembersDone=true;
						break;
					// Detail reply for sendCheck, using the same field layout as one team member
					// in type 9.
					case 4:
						switch(state){
						case 0:
							Guarder m=new Guarder();
							m.setCode(gdis.readInt());
							m.setMaster(gdis.readUTF());
							m.setTeamName(gdis.readUTF());
							m.setRebornTime(gdis.readLong());
							m.setId(gdis.readInt());
							m.boss(m.getId()>=10000&&m.getId()<15000);
							m.setName(gdis.readUTF());
							int[] actionData=new int[gdis.readByte()];
							for(int i=0;i<actionData.length;i++)
								  actionData[i]=gdis.readInt();
							m.setActionData(actionData);
							m.setStr(gdis.readShort());
							m.setCon(gdis.readShort());
							m.setSpi(gdis.readShort());
							m.setWis(gdis.readShort());
							m.setAgi(gdis.readShort());
							m.setLuk(gdis.readShort());
							m.setConstellation(gdis.readUTF());
							m.setJob(JobData.getJobType(gdis.readUTF()));
							m.setType(gdis.readByte());
							m.setLevel(gdis.readByte());
							m.setExp(gdis.readInt());m.setNextexp(gdis.readInt());
							m.setHp(gdis.readShort());m.setMaxhp(gdis.readShort());
							m.setMp(gdis.readShort());m.setMaxmp(gdis.readShort());
							m.setAtk(gdis.readShort());m.setDef(gdis.readShort());m.setMag(gdis.readShort());m.setInv(gdis.readShort());m.setHit(gdis.readShort());
							m.setAvo(gdis.readShort());m.setRat(gdis.readShort());
							m.setLoa((short)gdis.readInt());m.setPar((short)gdis.readInt());m.setCtk((short)gdis.readInt());m.setSwi((short)gdis.readInt());m.setFoc((short)gdis.readInt()); 
							m.setMed((short)gdis.readInt());m.setSna((short)gdis.readInt());m.setCom((short)gdis.readInt());m.setEve((short)gdis.readInt());
							int length=gdis.readByte();
							for(int i=0;i<length;i++){
								Skill skill=new Skill();
								skill.setId(gdis.readShort());
								skill.setName(gdis.readUTF());
								skill.setLevel(gdis.readByte());
								skill.setIcon(gdis.readShort());
								skill.setType(gdis.readByte());
								skill.setStudyLevel((short) 1);
								m.addSkill(skill);
							}
							m.setGrowthStr(gdis.readShort());
							m.setGrowthCon(gdis.readShort());
							m.setGrowthSpi(gdis.readShort());
							m.setGrowthWis(gdis.readShort());
							m.setGrowthAgi(gdis.readShort());
							m.setGrowthLuk(gdis.readShort());
							m.setLoyalty(gdis.readByte());
							m.setWater(gdis.readInt());
							m.setFire(gdis.readInt());
							m.setWind(gdis.readInt());
							m.setSoil(gdis.readInt());
							// Replaces whatever the info plate showed, even if the selection has
							// moved since the request.
							mercenaryInfoPlate.init(m);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您还没有公会");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("佣兵对象不存在");
							break;
						default:
							MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
							break;
						}
						break;
					// Final save reply; on success the screen closes, the guarder list loads and a
					// message is shown.
					case 6:
						switch(state){
						case 0:
							exit();
							GameManage.loadModule(new GuildGuarderListScreen(code));
							OutMedia.playVoice((byte) 6, 1);
							MessageBox.getInstance().sendMessage("操作成功");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("佣兵键值错误");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("您还没有没有公会");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("您没有权限");
							break;
						case 7:
							MessageBox.getInstance().sendMessage("队伍数量已达上限");
							break;
						case 8:
							MessageBox.getInstance().sendMessage("队伍人数不能超过10人");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					// Success of the team-name request; the codes are read again from the grid as
					// it is now and sent as type 6, so the grid order decides the saved order.
					case 7:
						switch(state){
						case 0:
							OutMedia.playVoice((byte) 6, 1);
							Vector guarderCodes=new Vector();
							for(int i=0;i<teamPlate.center.guarderTeams.guarderBlock.length;i++){
								GuarderBlock gb=teamPlate.center.guarderTeams.guarderBlock[i];
								if(!gb.isNull())
									guarderCodes.addElement(new Integer(gb.getData().getCode()));
							}
							sendOK(guarderCodes);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("没有公会建筑");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("建筑物没有该功能");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("不是自己公会的建筑");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您还没有没有公会");
							break;
						default:
							MessageBox.getInstance().sendMessage("未知错误");
							break;
						}
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
