/*
 * Runs one battle scene: it lays out two teams of ten stand points, builds a role for each entry
 * of the start data, then drives every frame. Each frame, run() steps every RunConnect in vecRun
 * and only the head script of vecScript, and paint() draws the background, then the depth-sorted
 * objects, the unsorted objects and damage numbers into an offscreen buffer. That buffer is scaled
 * and centred onto the screen. ScriptCreate gets the same vectors, role table, camera and site
 * array, so scripts it builds add and remove shown and running objects directly. Problems during
 * setup or running are sent to the server as battle exception reports.
 */
package battle;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.tool.ImageReader;

import Object.ObjectManage;

import action.Action;

import dalteTec.DalteTec;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;
import battle.script.Script;
import battle.script.Script38;
import battle.script.Script43;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import other.GameConfig;

import melviRa.Triangle;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameView;

public class Battle {

	/**
	 * Twenty stand points as {x, y}: indices 0–9 are the first team and 10–19 the second. Role
	 * data gives 1-based site numbers, so site number n uses site[n-1].
	 */
	private int[][] site;
	/** 对象显示的,动画类、文字等 **/
	private Vector vecSortShow;
	/** 跟动画类同一规则，但是要用于二级排序的临时变量 **/
	private Vector vecSortTmp;
	/** 不对动画类进行排序显示的，例如对话框、背包界面 **/
	private Vector vecUnSortShow;
	/** 只要重写run的，统统放这里面，会自动执行 **/
	private Vector vecRun;
	
	/** 战斗脚本 **/
	private Vector vecScript;
	
	/**
	 * Script streams held back by playScript while a script is still running, replayed later by
	 * parseCache.
	 */
	private Vector vecCache;
	
	/**
	 * Roles keyed by String.valueOf of the role code. Its size is compared with the expected role
	 * amount after setup.
	 */
	public Hashtable htRole;
	private DamageShow damageShow;

	private BattleCam battleCam;
	private BattleBeiJing battlebeijing;
	public ScriptCreate scriptCreate;
	/**
	 * Trace text appended during construction and initRole; it is sent as the type 4 report when
	 * the role count does not match. It must be assigned before a Battle is built, because the
	 * constructor appends to it without a null check.
	 */
	public static StringBuffer buffer;
	public static int scriptnum;
	public static int supernnum;
	public static int vecScriptRunnum;
	public static int verpermnum;
	
	/**
	 * Expected role amount and actual role table size, both narrowed to byte.
	 */
	public static byte absize;
	public static byte abhtsize;
	/**
	 * Number of the script currently at the head of vecScript, or 0 when none is queued.
	 */
	public static int scriptno;
	
	/** 不对动画类进行排序显示的，例如对话框、背包界面 **/
	public static Vector vecUnBigShow = new Vector();
	public int ObjectH;
	public int ObjectW;
	/**是否是观战*/
	private boolean isGZ;
	/**
	 * Setup order matters: initSite must run before RolePosition, which shifts those points, and
	 * both must run before initRole reads them. Middle must be built after all roles exist,
	 * because it takes the final point bounds.
	 */
	public Battle(BattleInitData battleInitData,boolean isGZ) {
		this.isGZ=isGZ;
		vecSortShow = new Vector();
		vecSortTmp = new Vector();
		vecUnSortShow = new Vector();
		vecRun = new Vector();
		
		vecScript = new Vector();
		vecCache=new Vector();
		
		htRole = new Hashtable();
		damageShow = new DamageShow();
		
		initSite();
		RolePosition();
		byte world = battleInitData.getSiteID();
		battleInitData.getKeyFirstCam();
		battleInitData.getPlayerAmount();

		this.battleCam = new BattleCam();
	
		battlebeijing= new BattleBeiJing(world);
		
		BattleRoleData[] roledata = battleInitData.getBattleRoleDataArray();
		buffer.append(" roledata "+roledata.length);
		for (byte i = 0; i < roledata.length; i++) {
			buffer.append(" 设置 数据"+i);
			initRole(roledata[i]);
		}
		// Player names are created only after every role is in htRole, and only for roles with
		// engage type 2.
		Enumeration e = htRole.elements();
		while (e.hasMoreElements()) {
			Role tr = (Role) e.nextElement();
			if (tr.getTypeEngage() == 2)
				tr.createPlayerName();
		}

		absize=(byte) battleInitData.getRoleAmount();
		abhtsize=(byte) htRole.size();
		// A role is missing from htRole when initRole threw, or in spectator mode when its died
		// type is 2. A type 3 report then carries the expected and actual counts.
		if(battleInitData.getRoleAmount()!=htRole.size()){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			try {
				gdos.writeByte(3);
				gdos.writeByte((byte) battleInitData.getRoleAmount());
				gdos.writeByte((byte) htRole.size());
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, array);
				baos.close();
				gdos.close();
			}catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Same mismatch condition: a type 4 report carries the collected trace text, or nothing
		// after the type byte if buffer is null.
		if(battleInitData.getRoleAmount()!=htRole.size()){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			try {
				gdos.writeByte(4);
				if(buffer!=null) {
					gdos.writeUTF(buffer.toString());
				}
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, array);
				baos.close();
				gdos.close();
			}catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// The camera is linked to the centre of the bounding box of all stand points.
		Middle m = new Middle(site);
		this.battleCam.setConnect(m);
		scriptCreate = new ScriptCreate(vecScript, htRole,
				vecRun, vecSortShow, vecUnSortShow, this.battleCam,
				damageShow, site);

		// View offsets are static and shared, so they are reset here for the new battle.
		BattleCam.viewX = 0;
		BattleCam.viewY= 0;
		Bufferposition();

	}
	/**
	 * Releases images and empties every container, then drops the references. The instance must
	 * not be painted or run afterwards, because those fields are null. vecUnBigShow is static, so
	 * it is emptied rather than dropped, and later battles keep using it.
	 */
	public void clean(){
		try {
			battlebeijing.clear();
			damageShow.clear();
			damageShow=null;
			Action.imageControl.clear();
			if(DalteTec.imgcontrol!=null){
				DalteTec.imgcontrol.clear();
			}
			ImageReader.removeLibrary((byte)12);
			ImageReader.removeLibrary((byte)23);
			buffimg=null;
			gbuffer=null;
			matrix=null;
			vecSortShow.removeAllElements();
			vecSortShow=null;
			vecSortTmp.removeAllElements();
			vecSortTmp=null;
			vecUnSortShow.removeAllElements();
			vecUnSortShow=null;
			vecRun.removeAllElements();
			vecRun=null;
			vecScript.removeAllElements();
			vecScript=null;
			vecCache.removeAllElements();
			vecCache=null;
			htRole.clear();
			htRole=null;
			scriptCreate=null;
			battleCam=null;
			vecUnBigShow.removeAllElements();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/** 判断脚本是否为空 */
	public boolean scriptIsEmpty() {
		return vecScript.isEmpty();
	}

	/**
	 * The background goes straight to the screen. Roles and effects go to gbuffer and reach the
	 * screen through the scale and centre matrix. vecUnBigShow items are painted after that at
	 * full size, with the buffer's screen offset and scale factors passed to them.
	 */
	public void paint(Graphics g) {
		drawBackground(g);
		drawObject(gbuffer, 0, 0);
		g.drawImage(buffimg, matrix);
		gbuffer.createBitmap();
		for (int i = 0; i < vecUnBigShow.size(); i++) {
			UnBigConnect ucon = (UnBigConnect) vecUnBigShow.elementAt(i);
			ucon.paintUnBig(g,standx,standy,GameView.battlecofX,GameView.battlecofY);

		}
	}

	/** 绘制背景 **/
	private void drawBackground(Graphics g) {
		battlebeijing.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		battlebeijing.paint(g);
	}

	/** 绘制可描绘对象，画于背景之上 **/
	private void drawObject(Graphics g, int x, int y) {
		// Draw order sets layering: depth-sorted objects first, then unsorted ones in insertion
		// order, then damage numbers on top. Every call adds the shared camera view offset.
		paintSortObject(g, x, y);
		int size = vecUnSortShow.size();
		ShowConnect connect;
		for (int i = 0; i < size; i++) {
			connect = (ShowConnect) vecUnSortShow.elementAt(i);
			connect.paint(g, x + BattleCam.viewX, y + BattleCam.viewY);
		}
		damageShow.paint(g, x + BattleCam.viewX, y + BattleCam.viewY);
	}

	/**
	 * Runners are called before the script, so scripts see this frame's state. An exception in a
	 * runner is reported, and the script step still runs.
	 */
	public void run() {
		try {
			int sizeRun = vecRun.size();
			// A snapshot is iterated, so runners may add to or remove from vecRun during the pass
			// without shifting the loop.
			RunConnect[] runConnect = new RunConnect[sizeRun];
			vecRun.copyInto(runConnect);
			for (int i = 0; i < sizeRun; i++) {
				runConnect[i].run();
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				sendex(e);
			} catch (Exception ex) {
				sendex(ex);
				return;
			}
		}
	
		
		try {
			// Only the head script advances. Later scripts wait until it removes itself from
			// vecScript.
			if (!vecScript.isEmpty()) {
				scriptno=((Script) vecScript.elementAt(0)).getScriptNo();
				((Script) vecScript.elementAt(0)).run();
			} else {
				scriptno=0;
			}
		} catch (Exception e) {
			sendex(e);
		}
	}

	/**
	 * Only replaces the camera; neither parameter is read.
	 */
	private void initMap(byte index, ObjectManage objmanage) {
		battleCam = new BattleCam();
	}

	/**
	 * The resource starts with an unsigned count byte, followed by a table of 4-byte offsets. Each
	 * offset counts from the end of its own entry to a length-prefixed byte block. For example,
	 * with count 3 and index 1, it skips 4 bytes and reads the second offset. It then skips that
	 * many bytes and returns the block.
	 */
	public ByteArrayInputStream getByteArray(String address, int index)
			throws IOException {
		GameDataInputStream gdis = new GameDataInputStream(GameManage.getResourceAsStream(address));
		try {
		byte num = gdis.readByte();
		// Index must be below the count read as unsigned, so a count byte of 0xFF allows 255
		// entries; otherwise null is returned.
		if (index > (num & 0xff) - 1) {
			return null;
		}

		gdis.skip(index << 2);
		int offSet = gdis.readInt();
		gdis.skip(offSet);

		byte[] by = gdis.readByteArray();
		return new ByteArrayInputStream(by);
		} finally {
			gdis.close();
		}
	}
	
	private Image buffimg;
	private Graphics gbuffer;
	private Matrix matrix;

	/**
	 * Makes the offscreen buffer at screen size and centres the formation in it. The layout span
	 * runs from site[8] to site[11] horizontally plus one role width (16), and from site[0] to
	 * site[19] vertically plus one role height (39). Every point then moves 8 right and 39 down,
	 * half the role width and a full role height.
	 */
	private void RolePosition(){
		int rolew=16;
		int roleh=39;
		
		int w=site[11][0]+rolew-site[8][0];
		int h=site[19][1]-site[0][1]+roleh;
	
		buffimg=Image.createImage(GameCanvas.width,GameCanvas.height, Bitmap.Config.ARGB_8888);
		gbuffer=buffimg.getGraphics();
		
		
		// tx also subtracts site[8]'s x, so the left edge of the span lands at (width - w) / 2.
		int tx = (GameCanvas.width-w)/2 - site[8][0];
		int ty = ( GameCanvas.height - h )/2;
		
		for(int i=0;i<(5);i++)
			for(int j=0;j<(2);j++){
				site[i*2+j][0]+= tx;
				site[i*2+j][1]+= ty ;
			}
		for(int i=0;i<5;i++)
			for(int j=0;j<2;j++){
				site[i*2+10+j][0]+= tx;
				site[i*2+10+j][1]+= ty ;
			}
		for(int i=0;i<5;i++){
			for(int j=0;j<2;j++){
				site[i*2+j][0]+=8;
				site[i*2+j][1]+=roleh;
			}
		}
		for(int i=0;i<5;i++){
			for(int j=0;j<2;j++){
				site[i*2+10+j][0]+=8;
				site[i*2+10+j][1]+=roleh;
			}
		}	
	}
	
	public int standx;
	public int standy;
	/**
	 * Scales the buffer by the battle factors and centres it. For example, width 800 and factor
	 * 0.9 give (800 - 720) / 2 = 40. standx and standy keep that offset for vecUnBigShow.
	 */
	private void Bufferposition(){
		matrix = new Matrix();
		matrix.postScale(GameView.battlecofX,GameView.battlecofY);
		float bufx= (GameCanvas.width - GameCanvas.width * GameView.battlecofX) / 2f;
		float bufy= (GameCanvas.height - GameCanvas.height * GameView.battlecofY) / 2f;
		standx=(int) (bufx);
		standy=(int) (bufy);
		matrix.postTranslate(bufx, bufy);
	
	}

	/** 两队各10个站位 */
	private void initSite() {
		// Each team is a 5 by 2 grid stored at x*2+y. Along y, points step by a 70-long vector at
		// 24 degrees. Along x, they step by a 50-long vector at 37 degrees, with its x part
		// subtracted.
		int startX = 0;
		int startY = 0;
		int col_angle = 37;
		int col_r = 50;

		int row_angle = 24;
		int row_r = 70;

		int team_space = 220;
		
		site = new int[20][2];

		/* 第一队 */
		for (int x = 0; x < 5; x++) {
			for (int y = 0; y < 2; y++) {
				site[x * 2 + y][0] = startX + Triangle.cos(row_angle, row_r)
						* y - Triangle.cos(col_angle, col_r) * x;
				site[x * 2 + y][1] = startY + Triangle.sin(row_angle, row_r)
						* y + Triangle.sin(col_angle, col_r) * x;
			}
		}

		// The second team's grid starts 220 along the 24-degree row direction from the first.
		startX += Triangle.cos(row_angle, team_space);
		startY += Triangle.sin(row_angle, team_space);
		/* 第二队 */
		for (int x = 0; x < 5; x++) {
			for (int y = 0; y < 2; y++) {
				site[x * 2 + 10 + y][0] = startX + Triangle.cos(row_angle, row_r)
						* y - Triangle.cos(col_angle, col_r) * x;
				site[x * 2 + 10 + y][1] = startY + Triangle.sin(row_angle, row_r)
						* y + Triangle.sin(col_angle, col_r) * x;
			}
		}
		

	}

	/**
	 * Builds one role at its stand point, copies stats, state and effects into it, and decides
	 * whether it is shown, run and registered. Any exception is reported, and the role then stays
	 * out of htRole when it was thrown before registration.
	 */
	private void initRole(BattleRoleData roledata){
			try {
				Role role;
				buffer.append(" roledata.getBody() "+roledata.getBody());
				buffer.append(" 加入前人物表数量A "+htRole.size());
					//人物身体是超模的
					if(roledata.getBody()>=7&&roledata.getBody( )<=58)
					{ 
						// Bodies 7 to 58 inclusive use RoleG; every other body uses Role with the
						// same arguments.
						role = new RoleG(roledata.getActionData(), roledata.getIdentity( ),
								roledata.getSiteNumber( ), site[ roledata.getSiteNumber()-1][0],
								site[ roledata.getSiteNumber()-1][1], roledata.getType( ),
								 ImageReader.getImage("yingzi.png", (byte)22),
								roledata.getName( ),roledata.getShenfen( ), htRole , roledata.getSkillNo( ),roledata.getReincarnationLevel() );
					}
					else 
					{
						role = new Role(roledata.getActionData(), roledata.getIdentity( ),
								roledata.getSiteNumber( ), site[ roledata.getSiteNumber()-1][0],
								site[ roledata.getSiteNumber()-1][1], roledata.getType( ),
								ImageReader.getImage("yingzi.png", (byte)22),
								roledata.getName( ),roledata.getShenfen( ), htRole , roledata.getSkillNo( ) ,roledata.getReincarnationLevel());
					}
					// NPC numbers 14301–14306 and the ten listed 166xx numbers get setFang(true).
					if((roledata.getNpcNo()>14300)&&(roledata.getNpcNo()<14307))
						role.setFang(true);
					else{
						switch(roledata.getNpcNo()){
						case 16601:
						case 16602:
						case 16603:
						case 16604:
						case 16605:
						case 16611:
						case 16612:
						case 16613:
						case 16614:
						case 16615: role.setFang(true); break;
						default: break;
						}
					}
					
					Battle.buffer.append(" 进度1 ");
					role.addAct(roledata.getAct());
					role.setAct(roledata.getAct());
					
					role.setSiteDirect(roledata.getDirect());

					role.setHp(roledata.getHp());
					role.setMp(roledata.getMp());
					role.setHpMax(roledata.getHpMax());
					role.setMpMax(roledata.getMpMax());
					// The temporary HP and MP start equal to the current values.
					role.setTmpHP(roledata.getHp());
					role.setTmpMP(roledata.getMp());
					
					role.setLevel(roledata.getLevel());
					role.setKey(roledata.getCode());
					role.setJob(roledata.getJob());
					// 判断与主角的人物表关
					role.setTypeEngage(roledata.getTypeEngage());
					
					role.setPartner(roledata.getPartnerCode());
					
					role.setEvolutionLevel(roledata.getStarLev());
					
					Battle.buffer.append(" 进度2 ");
					// Effect states 22–25 each attach their state animation with the same offset
					// (8, -22) and byte 3; any other value attaches nothing.
					switch (roledata.getEffectState()) {
					// 如果为长毒的效果动画
					case 22:
						StateDu stateDu = new StateDu();
						role.setEffectCorrectX(8);
						role.setEffectCorrectY(-22);
						role.setEffectState(stateDu, (byte) 3);
						break;
					case 23:
						StateShui stateShui = new StateShui();
						role.setEffectCorrectX(8);
						role.setEffectCorrectY(-22);
						role.setEffectState(stateShui, (byte) 3);
						break;
					case 24:
						StateShiHua stateShiHua = new StateShiHua();
						role.setEffectCorrectX(8);
						role.setEffectCorrectY(-22);
						role.setEffectState(stateShiHua, (byte) 3);
						break;
					case 25:
						StateLuan stateLuan = new StateLuan();
						role.setEffectCorrectX(8);
						role.setEffectCorrectY(-22);
						role.setEffectState(stateLuan, (byte) 3);
						break;
					}
					Battle.buffer.append(" 进度3 ");
					role.setRace(roledata.getRace( ));
					role.setNpcNo(roledata.getNpcNo());
					role.setStarlev(roledata.getStarLev());
	
					Battle.buffer.append(" 进度4 ");
					Battle.buffer.append(" isGZ "+isGZ);
					// Spectator mode: type 0 roles are shown and run unless dead with died type 2.
					// Other types are shown only while alive. Dead roles switch to their died
					// action, and roles with died type 2 are never registered.
					if(isGZ)
					{
						//观战
						if(roledata.getType( ) == 0){
							if(!roledata.isDied()){
								vecSortShow.addElement(role);
								vecRun.addElement(role);
							}
							else {
								if((roledata.getDiedType()!=2)){
									vecSortShow.addElement(role);
									vecRun.addElement(role);
								}
							}
						}
						else 
							if(!roledata.isDied()){
								vecSortShow.addElement(role);
								vecRun.addElement(role);
						}
						if (roledata.isDied()) {
							int diedact = role.getDied();
							role.addAct(diedact);
							role.setAct(diedact);
						}
					//加入
						if(roledata.getDiedType()!=2){
							htRole.put(String.valueOf(roledata.getCode()), role);
						}
					}
					else 
					{
						//正常玩家
							if(roledata.getType( ) == 0){
								// Player mode: type 0 roles are always shown and run, others only
								// while alive, and every role is registered.
								vecSortShow.addElement(role);
								vecRun.addElement(role);
							}
							else 
								if(!roledata.isDied()){
									vecSortShow.addElement(role);
									vecRun.addElement(role);
							}
							Battle.buffer.append(" 进度5 ");
							htRole.put(String.valueOf(roledata.getCode()), role);
							Battle.buffer.append(" 加入后人物表数量B "+htRole.size());
					}	
					if(roledata.isDied()){
						role.setIsDied(true);
					}
					else {
						role.setIsDied(false);
					}
					
					// Runs last, after death state, NPC number and star level are set.
					role.initBossEffect();
			} catch (Exception e) {
				sendex(e);
			}
		}
	

	/** 对象进行排序 */
	private void paintSortObject(Graphics g, int x, int y) {
		// Binary insertion sort by getSortY into vecSortTmp, rebuilt each paint. Smaller values
		// are drawn first, so larger ones appear on top. Equal keys go after existing ones, which
		// keeps insertion order among ties.
		vecSortTmp.removeAllElements();
		if (!vecSortShow.isEmpty()) {
			vecSortTmp.addElement(vecSortShow.elementAt(0));
		}

		int sizeSort = vecSortShow.size();

		for (int i = 1; i < sizeSort; i++) {

			ShowConnect sortShow;
			ShowConnect sortTmp;

			sortShow = (ShowConnect) vecSortShow.elementAt(i);

			int max, min, mid = 0;
			max = 0;
			min = vecSortTmp.size() - 1;
			boolean isMin = false;
			while (max <= min) {
				mid = (max + min) >> 1;
				sortTmp = (ShowConnect) vecSortTmp.elementAt(mid);
				if (sortShow.getSortY() < sortTmp.getSortY()) {
					min = mid - 1;
					isMin = true;
				} else {
					max = mid + 1;
					isMin = false;
				}
			}

			// For example, with keys [10, 30] and a new key of 20: mid 0 moves max to 1, then mid
			// 1 moves min to 0 with isMin true. The new item is inserted at 1, giving [10, 20,
			// 30].
			if (isMin)
				vecSortTmp.insertElementAt(vecSortShow.elementAt(i), mid);
			else
				vecSortTmp.insertElementAt(vecSortShow.elementAt(i), mid + 1);

		}

		Enumeration enu = vecSortTmp.elements();
		ShowConnect sortTmp;
		while (enu.hasMoreElements()) {
			sortTmp = (ShowConnect) enu.nextElement();
			sortTmp.paint(g, x + BattleCam.viewX, y + BattleCam.viewY);
		}

	}

	/**
	 * With no script queued, cached streams are replayed and then this stream is parsed.
	 */
	public void playScript(GameDataInputStream gdis) {
		/* 如果脚本为空，分析脚本 */
		if (vecScript.isEmpty()) {
			parseCache();
			scriptCreate.createScript(gdis);
		} else {

			Script script = (Script) vecScript.lastElement();

			// A last queued script with order type -9 (as queued by offLine) also lets this stream
			// through at once.
			if (script.orderType == -9) {
				parseCache();
				scriptCreate.createScript(gdis);
			} else {
				// Otherwise a player defers the stream until later, while a spectator flushes the
				// cache and parses immediately.
				if (!isGZ) {
					vecCache.addElement(gdis);
				} else {
					parseCache();
					scriptCreate.createScript(gdis);
				}
			}
		}
	}

	/**
	 * Replays each cached stream to completion within this call. The loop ends only once every
	 * script has removed itself from vecScript. Anything already queued runs first, since run
	 * always takes the head. Damage numbers are reset after each stream.
	 */
	public void parseCache() {
		for (int i = 0; i < vecCache.size(); i++) {
			GameDataInputStream gdis = (GameDataInputStream) vecCache
					.elementAt(i);
			scriptCreate.createScript(gdis);

			while (!vecScript.isEmpty()) {
				run();
			}
			damageShow.reset();
		}
		vecCache.removeAllElements();
	}

	/** 下线战斗
	 * int npcid 角色id,*/
	public void offLine(int npcid) {
		ImageManage im = ImageReader.getImageManage((byte) 22);
		// Order type -9 is what playScript checks to stop deferring new streams.
		vecScript.addElement(new Script38(vecScript, htRole, vecRun,
				vecSortShow, vecUnSortShow, battleCam, im,
				npcid, (byte) -9));
	}

	/**
	 * 炸书 int npcid 角色id
	 */
	public void levelUp(int npcid) {
		ImageManage im = ImageReader.getImageManage((byte) 22);
		vecScript.addElement(new Script43(vecScript, htRole, vecUnSortShow,
				battleCam, im, npcid, (byte) 0));
	}

	/**
	 * Raises diff so that size * cof * diff is at least max. For example, with cof 0.5, diff 1,
	 * size 100 and max 80: 50 < 80, so diff becomes 80 / 50 = 1.6.
	 */
	private float adjustCof(float cof, float diff, int size, int max) {
		if (size * cof * diff < max) {
			diff = max / (size * cof);
		}
		return diff;
	}

	/**
	 * Returns the plain product.
	 */
	private float adjustCof(float cof, float diff) {
		return cof * diff;
	}

	/**
	 * Invisible camera target at the centre of the stand point bounds. Its sort key is fixed at 0
	 * and it paints nothing.
	 */
	private class Middle implements ShowConnect {

		int minx;
		int miny;
		int maxx;
		int maxy;

		public Middle(int[][] site) {
			minx = minx(site);
			miny = miny(site);
			maxx = maxx(site);
			maxy = maxy(site);
		}

		public void paint(Graphics g, int x, int y) {

		}

		public int getSortY() {
			return 0;
		}

		public int getCenterX() {
			return minx + ((maxx - minx) >> 1);
		}

		public int getCenterY() {
			return miny + ((maxy - miny) >> 1);
		}

		private int minx(int[][] site) {
			int min = Integer.MAX_VALUE;
			for (int i = 0; i < site.length; i++) {
				if (site[i][0] < min)
					min = site[i][0];
			}
			return min;
		}

		private int miny(int[][] site) {
			int min = Integer.MAX_VALUE;
			for (int i = 0; i < site.length; i++) {
				if (site[i][1] < min)
					min = site[i][1];
			}
			return min;
		}

		private int maxx(int[][] site) {
			// The maxima start at 0, so they never come out negative, unlike the minima.
			int max = 0;
			for (int i = 0; i < site.length; i++) {
				if (site[i][0] > max)
					max = site[i][0];
			}
			return max;
		}

		private int maxy(int[][] site) {
			int max = 0;
			for (int i = 0; i < site.length; i++) {
				if (site[i][1] > max)
					max = site[i][1];
			}
			return max;
		}

		public int getCenterX2() {

			// Centre with the left edge moved 24 right. For example, minx 100 and maxx 300 give
			// 124 + 88 = 212 instead of 200.
			return minx + 24 + ((maxx - (minx + 24)) >> 1);

		}

	}

	/**
	 * Type 1 report: exception text, the message or "null", the frame count and then each frame. A
	 * failure while building or sending it is only printed.
	 */
	public static void sendex(Exception e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		try {
			gdos.writeByte(1);
			gdos.writeUTF(e.toString());
			if (e.getMessage() != null)
				gdos.writeUTF(e.getMessage());
			else
				gdos.writeUTF("null");
			StackTraceElement[] s = e.getStackTrace();
			gdos.writeInt(s.length);
			for (int i = 0; i < s.length; i++) {
				gdos.writeUTF(s[i].toString());
			}
			byte[] array = baos.toByteArray();
			GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, array);
			baos.close();
			gdos.close();
		} catch (Exception xe) {
			xe.printStackTrace();
		}
	}

}
