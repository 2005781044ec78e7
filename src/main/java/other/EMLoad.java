/*
 * Buffers and applies server notifications for the player's role, its team, its mercenaries and
 * the other NPCs on the map. Three NetReply handlers feed it. The key-145 reply queues its stream,
 * tagged -111, into vec. The key-112 reply queues raw streams into vecbat, which is read from
 * outside through getStreambat. The key-151 reply parses a mercenary list at once and then
 * unregisters itself. run takes at most one queued entry per seven calls and passes it to UpTong.
 * UpTong reads a sub-type byte and then updates stats, chat lines, head-top popups or union data,
 * or loads a screen.
 */
package other;

import HD.data.ItemData;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.guild.GuildData;
import HD.screen.guild.screen.InviteRequestScreen;
import HD.screen.newtype.FantasyMercenarySelectScreen;
import HD.screen.newtype.LevelupScreen;
import HD.screen.newtype.SportsBattleReportScreen;
import HD.screen.worldboss.screen.challenge.DoubleDamageInfo;
import HD.screen.worldboss.screen.challenge.DoubleDamageScreen;
import HD.tool.Config;
import HD.tool.TxtConfigReader;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import android.util.Log;

import effect.Collect_LevelUp;
import effect.Collect_Up;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;
import npc.UnionData;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class EMLoad extends engineModule.Module {

	/**
	 * Call counter used by isstart; it climbs from 1 to 7 and is set back to 0 on the seventh
	 * call.
	 */
	private byte time;
	/**
	 * FIFO of RelpyData entries waiting for run; addEmData appends to the end and getStream
	 * removes from the front.
	 */
	private Vector vec = new Vector();
	
	private byte sysbagNum;
	/**
	 * Registers the level-up reply, without which no key-145 message reaches vec or UpTong.
	 */
	public void createNet(){
		GameManage.net.addReply(new LevelUPReply());
	}
	
	/**
	 * Registers the mercenary list handler, which removes itself after one message, so this must
	 * be called again before each list that should be read.
	 */
	public void createMerList(){
		GameManage.net.addReply(new MerListReply());
	}
	
	/**
	 * Defers key-145 messages: the stream is not read here but queued with reply number -111,
	 * which EmLoadlogic routes to UpTong once run dequeues it.
	 */
	private class LevelUPReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(145);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			addEmData((byte) -111, bais);
		}
		
	}
	
	/**
	 * Parses the mercenary list as soon as it arrives rather than queuing it, and fills the role's
	 * mercenary data from it.
	 */
	private class MerListReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(151);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			
			try {
				// The leading byte is read and discarded.
				gdis.readByte();
				// Signed byte count; a value of 0 or below skips the loop, leaving only the
				// NoTeamShowMer call.
				byte amount = gdis.readByte();
				for(int i = 0 ; i < amount ; i++){
					byte isbattle = gdis.readByte();
					int key = gdis.readInt();
					String name = gdis.readUTF();
					byte level = gdis.readByte();
					// A string between the level and the action data is read and discarded.
					gdis.readUTF();
					// A count byte followed by that many ints; for example count 3 reads three
					// ints into actionData.
					int[] actionData = new int[gdis.readByte()];
					for(int j = 0 ; j < actionData.length ; j++){
						actionData[j] = gdis.readInt();
					}
					
					// The four values are read for every entry, added or not, so the next entry
					// starts at the right byte.
					short hp = gdis.readShort();
					short hpmax = gdis.readShort();
					short mp = gdis.readShort();
					short mpmax = gdis.readShort();
					
					// Only entries with isbattle equal to 1 reach the role; MerListAdd registers
					// the key with name and action data, and the setters then copy name, HP, MP
					// and level.
					if(isbattle == 1){
						MapManage.role.MerListAdd(key,name,actionData);
						MapManage.role.setMerName(key, name);
						MapManage.role.setMerHp(key, hp);
						MapManage.role.setMerHpMax(key, hpmax);
						MapManage.role.setMerMp(key, mp);
						MapManage.role.setMerMpMax(key, mpmax);
						MapManage.role.setMerLevel(key,level);
					}
				}
				// Called once after the whole list, including when no entry was added.
				MapManage.role.NoTeamShowMer();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a read failure as well, so this handler serves exactly one message
			// before it is unregistered.
			GameManage.net.removeReply(getKey());
		}
		
	}
	
	/**
	 * Pairs a reply number with its unread stream so that run can dispatch it later.
	 */
	public class RelpyData{
		
		private ByteArrayInputStream bais;
		private byte ReplyNo;
		
		public RelpyData(byte replyno,ByteArrayInputStream stream){
			ReplyNo=replyno;
			bais=stream;
		}
		
		/**
		 * Widens the stored byte, so -111 stays -111 and matches the case in EmLoadlogic.
		 */
		public short getReplyNo(){
			return ReplyNo;
		}
		
		public ByteArrayInputStream getStream(){
			return bais;
		}
	}
	
	public void addEmData(byte replyno,ByteArrayInputStream stream){
		vec.addElement(new RelpyData(replyno,stream));
	}
	
	/**
	 * Raw key-112 streams; run does not drain this queue, it is read through getStreambat and
	 * emptied with clearbat.
	 */
	private Vector vecbat = new Vector();

	
	public void addEmDatabat(ByteArrayInputStream stream){
		vecbat.addElement(stream);
	}
	public void createNetbat(){
		GameManage.net.addReply(new ScriptRunReply());
	}
	private class ScriptRunReply implements NetReply{

		public String getKey()
		{
			return String.valueOf(112);
		}

		public void readData(ByteArrayInputStream bais) 
		{
			addEmDatabat(bais);
		}
		
	}
	
	/**
	 * Returns the live Vector itself, so callers see later additions and clearbat empties what
	 * they hold.
	 */
	public Vector getStreambat(){
		return vecbat;
	}
	
	public void clearbat() {
		if(vecbat != null)
			vecbat.removeAllElements(); 
	}
	
	/**
	 * Returns true on every seventh call: from time 0, calls one to six raise it to 6 and return
	 * false, the seventh raises it to 7, resets it to 0 and returns true.
	 */
	public boolean isstart() {
		boolean b=false;
		time++;
		if(time>6){
			time=0;
			b=true;
		}
		return b;
	}
	/**
	 * Removes and returns the oldest entry, or null when the queue is empty.
	 */
	public RelpyData getStream() {
		RelpyData cs = null;
		if(!vec.isEmpty()) {
			cs = (RelpyData)vec.firstElement();
			vec.removeElement(cs);
		}
		return cs;
	}
	
	public void clear() {
		if(vec != null) {
			vec.removeAllElements();
		}
	}
	
	/**
	 * Handles at most one queued entry per seven calls; on the other calls, or when the queue is
	 * empty, it does nothing.
	 */
	public void run(MapManage map){
		if (isstart()) {
			RelpyData data = getStream();
			if (data != null) {
				EmLoadlogic(data, map);
			}
		}
	}
	/**
	 * Only reply number -111 has a case; an entry with any other number is dropped, because
	 * getStream has already removed it.
	 */
	private void EmLoadlogic(RelpyData data,MapManage m){
		switch(data.getReplyNo()){
		case -111:			
			UpTong(data.getStream(),m);
			break;
		}
	}
	
	
	
	/**
	 * Creates a Collect_Up popup at the NPC's row and column, lifted by 55, and hands it to the
	 * map's role manager.
	 */
	private void showhead(Npc npc,String type ,String path,MapManage manage){
		Collect_Up chp = new Collect_Up(npc, path,2, type, npc.row, npc.col, 0);
		chp.setOffh(-55);
		manage.rolemg.addCaiManage(chp);
	}
	
	/**
	 * Reads key, HP gain, MP gain, then current HP, max HP, current MP and max MP, in that order.
	 * Each part runs only when its gain is above zero. The key is matched against the role, then
	 * its team, then its mercenaries, then the map NPC table, and the first match wins.
	 */
	public void SystemHpMp(GameDataInputStream gdis,MapManage manage){
		try {
			int key=gdis.readInt();
			short hp=gdis.readShort();
			short mp=gdis.readShort();
			short curhp =gdis.readShort();
			short curmaxhp =gdis.readShort();
			short curmp =gdis.readShort();
			short curmaxmp =gdis.readShort();
			Npc npc = null;
/////////////////////////////hp/////////////////////////////////////////			
			if (hp>0) {
				if(MapManage.role.key==key){
					
					UpdataHp(MapManage.role, curhp, curmaxhp);
					
					String s = "\u00a4ffffff生命恢复  "+"\u00a4009900"+MapManage.role.name+" \u00a4ffffff生命"+"\u00a4FF4500"+"+" + hp;
					MapScreenUI.chatWindow.addSystemChat(64, "", s);
					// The role's HP popup is always shown; the MP part below shows it only when
					// the role's key is also in the map NPC table.
					showhead(MapManage.role, "生命恢复"+hp, "4.png", manage);
				}else{
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key)) ){
						npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						UpdataHp(npc, curhp, curmaxhp);
						String s = "\u00a4ffffff生命恢复  "+"\u00a4009900"+npc.name+" \u00a4ffffff生命"+"\u00a4FF4500"+"+" + hp;
						// A team member gets the popup only when it is also in the map NPC table.
						if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
							showhead(npc, "生命恢复"+hp, "4.png", manage);
						}
					}else{
						if(MapManage.role.ContainMerKey(key)){
							npc=MapManage.role.getMerNpc(key);
							UpdataHp(npc, curhp, curmaxhp);
							String s = "\u00a4ffffff生命恢复  "+"\u00a4009900"+npc.name+" \u00a4ffffff生命"+"\u00a4FF4500"+"+" + hp;
							// A mercenary gets the popup only when the role has no team and the
							// mercenary is on the map; the chat line is written either way.
							if(MapManage.role.team == null && manage.rolemg.getNpcHash().containsKey(String.valueOf(key)))
							showhead(npc, "生命恢复"+hp, "4.png", manage);
							MapScreenUI.chatWindow.addSystemChat(64, "", s);
						}else {
							// Any other NPC on the map gets the new values with no chat line or
							// popup; a key found nowhere is ignored.
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								npc=manage.rolemg.getNpc(String.valueOf(key));
								UpdataHp(npc, curhp, curmaxhp);
							}	
						}
					}
				}
			}
//////////////////////////////////mp/////////////////////////////////
			if (mp>0) {
				if(MapManage.role.key==key){
					UpdataMp(MapManage.role, curmp, curmaxmp);
					String s = "\u00a4ffffff魔力恢复 "+"\u00a4009900"+MapManage.role.name+" \u00a4ffffff魔力"+"\u00a43399FF"+"+" + mp;
					MapScreenUI.chatWindow.addSystemChat(64, "", s);
					if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
					showhead(MapManage.role, "魔力恢复"+mp, "8.png", manage);
					}
				}else {
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key)) ){
						npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						UpdataMp(npc, curmp, curmaxmp);
						String s = "\u00a4ffffff魔力恢复 "+"\u00a4009900"+npc.name+" \u00a4ffffff魔力"+"\u00a43399FF"+"+" + mp;
						if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
							showhead(npc, "魔力恢复"+mp, "8.png", manage);
						}
					}else{
						
						if(MapManage.role.ContainMerKey(key)){
							npc=MapManage.role.getMerNpc(key);
							UpdataMp(npc, curmp, curmaxmp);
							String s = "\u00a4ffffff魔力恢复 "+"\u00a4009900"+npc.name+" \u00a4ffffff魔力"+"\u00a43399FF"+"+" + mp;
							MapScreenUI.chatWindow.addSystemChat(64, "", s);
							if(MapManage.role.team == null && manage.rolemg.getNpcHash().containsKey(String.valueOf(key)))
							showhead(npc, "魔力恢复"+mp, "8.png", manage);
						}else {
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								npc=manage.rolemg.getNpc(String.valueOf(key));
								UpdataMp(npc, curmp, curmaxmp);
							
							}
						}
					}
				}
			}
			
		} catch (IOException e) {
		}
	}
	
	
	/**
	 * Same lookup chain as SystemHpMp, but an int follows each of the two gains and is read and
	 * discarded. No chat line is written, and the popups use 371.png and 372.png.
	 */
	public void SystemHpMpBag(GameDataInputStream gdis,MapManage manage){
	try {
			
			int key=gdis.readInt();
			short hp=gdis.readShort();
			gdis.readInt();
			short mp=gdis.readShort();
			gdis.readInt();
			short curhp =gdis.readShort();
			short curmaxhp =gdis.readShort();
			short curmp =gdis.readShort();
			short curmaxmp =gdis.readShort();
			Npc npc;

			if (hp>0) {
				if(MapManage.role.key==key){
					UpdataHp(MapManage.role, curhp, curmaxhp);
					showhead(MapManage.role, "生命恢复"+hp, "371.png", manage);
				}else{
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key)) ){
						npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						UpdataHp(npc, curhp, curmaxhp);
						if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
						showhead(npc, "生命恢复"+hp, "371.png", manage);
						}
					}else{
						
						if(MapManage.role.ContainMerKey(key)){
							npc=MapManage.role.getMerNpc(key);
							UpdataHp(npc, curhp, curmaxhp);
							if(MapManage.role.team == null && manage.rolemg.getNpcHash().containsKey(String.valueOf(key)))
								showhead(npc, "生命恢复"+hp, "371.png", manage);
						}else {
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								npc=manage.rolemg.getNpc(String.valueOf(key));
								UpdataHp(npc, curhp, curmaxhp);
							
							}
						}
					}
					
				}
			}

			if (mp>0) {
				if(MapManage.role.key==key){
					UpdataMp(MapManage.role, curmp, curmaxmp);
					if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
					showhead(MapManage.role, "魔力恢复"+mp, "372.png", manage);
					}
				}else {
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key)) ){
						npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						UpdataMp(npc, curmp, curmaxmp);
						if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
						showhead(npc, "魔力恢复"+mp, "372.png", manage);
						}
					}else{
						
						if(MapManage.role.ContainMerKey(key)){
							npc=MapManage.role.getMerNpc(key);
							UpdataMp(npc, curmp, curmaxmp);
							if(MapManage.role.team == null && manage.rolemg.getNpcHash().containsKey(String.valueOf(key)))
							showhead(npc, "魔力恢复"+mp, "372.png", manage);
						}else {
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								npc=manage.rolemg.getNpc(String.valueOf(key));
								UpdataMp(npc, curmp, curmaxmp);
							
							}
						}
					}

				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	}
	

	

	
	/**
	 * Shows a Collect_LevelUp popup carrying an icon, a style byte and text at the NPC's position,
	 * lifted by 55 like showhead.
	 */
	private void showhead2(Npc npc,String type ,byte st,String path,MapManage manage){
		Collect_LevelUp chp = new Collect_LevelUp(type,st, path, npc.row, npc.col, 0,npc);
		chp.setOffh(-55);
		manage.rolemg.addCaiManage(chp);
	}
	
	/**
	 * Shows the plain level-up effect on the NPC; every call in this class passes 1 as dist.
	 */
	private void showheadlevup(Npc npc,int dist,MapManage manage){
		Collect_LevelUp chp = new Collect_LevelUp(npc,dist);
		chp.setOffh(-55);
		manage.rolemg.addCaiManage(chp);

		
	}
	
	
	/**
	 * Stores both values, then caps hp at maxhp; for example curhp 120 with curmaxhp 100 leaves hp
	 * at 100.
	 */
	private void UpdataHp(Npc npc,short curhp ,short curmaxhp ){
		npc.hp=curhp;
		npc.maxhp=curmaxhp;
		if (npc.hp>npc.maxhp) {
			npc.hp=npc.maxhp;
		}
		
	
	}
	private void UpdataMp(Npc npc,short curmp ,short curmaxmp ){
		npc.mp=curmp;
		npc.maxmp=curmaxmp;
		if (npc.mp>npc.maxmp) {
			npc.mp=npc.maxmp;
		}
	}
	/**
	 * Static flag read and written only by sub-type 18; it keeps its value across messages and
	 * across EMLoad instances.
	 */
	public static boolean once_vip = false;
	
	/**
	 * Reads a sub-type byte and handles the rest of the stream by that value. A value with no
	 * branch reads nothing more. Every branch falls through to close the stream, except sub-type
	 * 23 with zero, which returns early.
	 */
	public void UpTong(ByteArrayInputStream bais,MapManage manage){
		try {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			byte index =gdis.readByte();
			if(index == 1){
				// Skill level-up: key, skill name and new level. The popup text is the skill name
				// followed by "+1".
				int key=gdis.readInt();
				String  s = gdis.readUTF();
				byte level = gdis.readByte();
				if(MapManage.role.key==key){
					showhead2(MapManage.role, "starskill.png", (byte) 29,s+"+1", manage);
					String str = "\u00a4009900"+MapManage.role.name+"\u00a4ffffff技能升级，"+"\u00a4ffcc33"+s
					+"\u00a4ffffff提升至"+"\u00a4ffcc33"+level+"级！";
					MapScreenUI.chatWindow.addSystemChat(64, "", str);
					
					// Only the role's own skill level-up also adds an item prompt.
					RoleManage.itemprompt.add("skill.png", s, 4, 0, 0);
				}else{
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key)) ){
						Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
						showhead2(npc, "starskill.png", (byte) 29,s+"+1", manage);
						}
						String str = "\u00a4009900"+npc.name+"\u00a4ffffff技能升级，"+"\u00a4ffcc33"+s
						+"\u00a4ffffff提升至"+"\u00a4ffcc33"+level+"级！";
						MapScreenUI.chatWindow.addSystemChat(64, "", str);
					}else{
						if(MapManage.role.ContainMerKey(key)){
							Npc npc=MapManage.role.getMerNpc(key);
							if(MapManage.role.team == null && manage.rolemg.getNpcHash().containsKey(String.valueOf(key)))
							showhead2(npc, "starskill.png", (byte) 29,s+"+1", manage);
							String str = "\u00a4009900"+npc.name+"\u00a4ffffff技能升级，"+"\u00a4ffcc33"+s
							+"\u00a4ffffff提升至"+"\u00a4ffcc33"+level+"级！";
							MapScreenUI.chatWindow.addSystemChat(64, "", str);
						}else {
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								Npc npc=manage.rolemg.getNpc(String.valueOf(key));
								if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								showhead2(npc, "starskill.png", (byte) 29,s+"+1", manage);
								}
							
							}
						}
					
					}
				}
			}else if(index == 2){
				// New skill: key, skill name and description. The role's case is handed to
				// ContextShow; for the others the popup text names the skill.
				int key=gdis.readInt();
				String skillname=gdis.readUTF(); 
				String skillinfo=gdis.readUTF(); 
				if(MapManage.role.key==key){
					ContextShow.showStudySkill(MapManage.role, skillname, skillinfo);
				}else{
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){
						Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
							showhead2(npc, "starskill.png", (byte) 29,"习得特殊技'"+skillname+"'", manage);
						}
						ContextShow.showStudySkillChat("", npc, skillname, skillinfo);
					}else{
						if(MapManage.role.ContainMerKey(key)){
							Npc npc=MapManage.role.getMerNpc(key);
							if(MapManage.role.team == null && manage.rolemg.getNpcHash().containsKey(String.valueOf(key)))
							showhead2(npc, "starskill.png", (byte) 29,"习得特殊技'"+skillname+"'", manage);
						
							MapScreenUI.chatWindow.addSystemChat(64, "",  "\u00a4009900" + npc.name + "\u00a4ffffff习得新技能'\u00a4ffcc33"+skillname+"\u00a4ffffff'，"+skillinfo+"。");
						
						}else {
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								Npc npc=manage.rolemg.getNpc(String.valueOf(key));
								if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								showhead2(npc, "starskill.png",(byte) 29,"习得特殊技'"+skillname+"'", manage);
								}
							
							}
						}
					}
				}
			}else if(index==3)//等级
			{
				// Level-up: key, level, HP, max HP, MP and max MP. These are copied as they are,
				// without the cap that UpdataHp applies.
				int key=gdis.readInt();
				byte level=gdis.readByte(); 
				short hp=gdis.readShort();
				short maxhp=gdis.readShort(); 
				short mp=gdis.readShort();
				short maxmp=gdis.readShort(); 
				if(MapManage.role.key==key){
					MapManage.role.hp=hp;
					MapManage.role.maxhp=maxhp;
					MapManage.role.mp=mp;
					MapManage.role.maxmp=maxmp;					
					showheadlevup(MapManage.role, 1,manage);
		
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" + MapManage.role.name + "\u00a4ffffff等级提升至\u00a4ffcc33"+ level + "\u00a4ffffff级。");
					RoleManage.itemprompt.add("level.png", level+"", 3, 0, 0);
				}else{
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){
						Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						npc.hp=hp;						
						npc.maxhp=maxhp;					
						npc.mp=mp;
						npc.maxmp=maxmp; 
						showheadlevup(npc, 1,manage);
			
						MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" + npc.name + "\u00a4ffffff等级提升至\u00a4ffcc33"+ level + "\u00a4ffffff级。");
					}else{
						if(MapManage.role.ContainMerKey(key)){
							Npc npc=MapManage.role.getMerNpc(key);
							npc.hp=hp;						
							npc.maxhp=maxhp;					
							npc.mp=mp;
							npc.maxmp=maxmp;
							// A mercenary's level-up effect is shown only when the role has no
							// team; the chat line is always written.
							if(MapManage.role.team == null)
							showheadlevup(npc, 1, manage);
						
							MapScreenUI.chatWindow.addSystemChat(64, "", "佣兵\u00a4009900" + npc.name + "\u00a4ffffff等级提升至\u00a4ffcc33"+ level + "\u00a4ffffff级。");
						}else {
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								Npc npc=manage.rolemg.getNpc(String.valueOf(key));
								npc.hp=hp;						
								npc.maxhp=maxhp;					
								npc.mp=mp;
								npc.maxmp=maxmp;
							}
						}
					}
				}
				// Runs after the lookup whether or not the key matched anyone.
				if(GameActivity.getSDK()!=null){
					GameActivity.getSDK().OnLevelUp();
				}
			}else if(index==4)//职业等级
			{  
				// Job level-up: key, level and job byte. The job's colour code and name are put in
				// front of the chat text, and no stats change.
				int key=gdis.readInt();
				byte level=gdis.readByte(); 
				byte job=gdis.readByte();
				String color="\u00a4"+JobData.getJobColor(job);
				String  name = color+JobData.getName(job);
				if(MapManage.role.key==key){
					showheadlevup(MapManage.role, 1,manage);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" + MapManage.role.name + "\u00a4ffffff的" + name + "\u00a4ffffff职业等级提升至\u00a4ffcc33"+ level + "\u00a4ffffff级。");
					
					RoleManage.itemprompt.add("pross.png", level+"", 2, 0, 0);
				}else{
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){
						Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						showheadlevup(npc, 1,manage);
						MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" + npc.name + "\u00a4ffffff的" + name + "\u00a4ffffff职业等级提升至\u00a4ffcc33"+ level + "\u00a4ffffff级。");
					}else{
						if(MapManage.role.ContainMerKey(key)){
							Npc npc=MapManage.role.getMerNpc(key);
							if(MapManage.role.team == null)
							showheadlevup(npc, 1,manage);
							MapScreenUI.chatWindow.addSystemChat(64, "", "佣兵\u00a4009900" + npc.name+"\u00a4ffffff当前职业等级提升至\u00a4ffcc33"+level+"\u00a4ffffff级。");
						}else {
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								Npc npc=manage.rolemg.getNpc(String.valueOf(key));
								showheadlevup(npc, 1,manage);
							}
						}
					}
				}
			}else if(index==5)//竞技场分数
			{
				// Clears the map target and A* path and halts the rocker before the report screen
				// is loaded, which then reads the rest of the stream. Sub-types 6, 24, 33 and 37
				// repeat these steps before loading their screens.
				manage.rolemg.clearMapAim();
				manage.rolemg.clearAstar();
				if (manage.rolemg!=null&&manage.rolemg.getRocker() != null) {		
					manage.rolemg.getRocker().stopno();
				}
				
				GameManage.loadModule(new SportsBattleReportScreen(gdis));
			}else if(index==6)//等级奖励
			{
				// The first reward message creates and loads the screen. While the static
				// levelupScreen is non-null, later messages are only added to it.
				if (levelupScreen==null) {
					levelupScreen = new LevelupScreen();
					levelupScreen.add(gdis);
					manage.rolemg.clearMapAim();
					manage.rolemg.clearAstar();
					if (manage.rolemg!=null&&manage.rolemg.getRocker() != null) {		
						manage.rolemg.getRocker().stopno();
					}
					GameManage.loadModule(levelupScreen);
				}else {
					levelupScreen.add(gdis);
				}
				
			}else if(index==7)//竞技点、声望、金币提示
			{
				// Read in the order points, prestige, money. Popups are shown for points, then
				// money, then prestige, each only when its amount is above zero.
				int point=gdis.readInt();
				int prestige=gdis.readInt();
				int money=gdis.readInt();
				if (point>0) {
					Collect_LevelUp chp = new Collect_LevelUp("icon_point.png", 6, 
							"获得竞技点+"+point, MapManage.role.row, 
							MapManage.role.col, 0,MapManage.role);
					chp.setOffh(-55);
					manage.rolemg.addCaiManage(chp);
					MapScreenUI.chatWindow.addSystemCpvChat(point);
				}
				if (money>0) {
					Collect_LevelUp chp = new Collect_LevelUp("icon_money.png", 6, 
							"获得金币+"+money, MapManage.role.row, 
							MapManage.role.col, 0,MapManage.role);
					chp.setOffh(-55);
					manage.rolemg.addCaiManage(chp);
					MapScreenUI.chatWindow.addSystemMoneyChat(money);
				}
				if (prestige>0) {
					Collect_LevelUp chp = new Collect_LevelUp("prestige.png", 9, 
							"获得声望+"+prestige, MapManage.role.row, 
							MapManage.role.col, 0,MapManage.role);
					chp.setOffh(-55);
					manage.rolemg.addCaiManage(chp);
					MapScreenUI.chatWindow.addSystemPrestigeChat(prestige);
				}
				
			}else if(index==8)//个性化消息
			{
				// The whole string becomes a system chat line.
				String s=gdis.readUTF();
				if (s!=null) {
					ChatString cs = new ChatString(64, "", s);
					MapScreenUI.chatWindow.addSystemChat(cs);
				}
			}else if(index==9)//爵位
			{
				String juewei=gdis.readUTF();
				if (juewei!=null) {
					ChatString cs = new ChatString(64, "", "\u00a4ffffff人物爵位提升至\u00a4ffcc33"+juewei);
					MapScreenUI.chatWindow.addSystemChat(cs);
				}
			}else if(index==10)//离开佣兵
			{
				// Removes the mercenary with this key from the role.
				int key=gdis.readInt();
				MapManage.role.removeMer(key);
			}else if(index==11)//新任务
			{
				// Shows the task name as a popup on the role and as a chat line.
				String taskname=gdis.readUTF();
				Collect_LevelUp chp = new Collect_LevelUp("newtask.png", 29, 
						taskname, MapManage.role.row, 
						MapManage.role.col, 0,MapManage.role);
				chp.setOffh(-55);
				manage.rolemg.addCaiManage(chp);
				ChatString cs = new ChatString(64, "", "\u00a4ffffff"+taskname);
				MapScreenUI.chatWindow.addSystemChat(cs);
			}else if(index==12)//背包获得生命魔法
			{
				SystemHpMpBag(gdis, manage);
			}else if(index==13)//生命魔法恢复
			{
				SystemHpMp(gdis, manage);
			}else if(index==14)//队员平时显示改变
			{
				// Silent refresh of HP, MP and level through the usual lookup chain, with no popup
				// and no chat line.
				int key=gdis.readInt();
				short hp=gdis.readShort();
				short maxhp=gdis.readShort();
				short mp=gdis.readShort();
				short maxmp=gdis.readShort();
				byte lev=gdis.readByte();
				if(MapManage.role.key==key){
					MapManage.role.hp = hp;
					MapManage.role.maxhp = maxhp;
					MapManage.role.mp = mp;
					MapManage.role.maxmp = maxmp;
					MapManage.role.level = lev;

				}else{
					if(MapManage.role.team != null && MapManage.role.team.getNpcHash().containsKey(String.valueOf(key))){
						Npc npc=MapManage.role.team.getTeamNpc(String.valueOf(key));
						npc.hp = hp;
						npc.maxhp = maxhp;
						npc.mp = mp;
						npc.maxmp = maxmp;
						npc.level = lev;
					}else{
						if(MapManage.role.ContainMerKey(key)){
							Npc npc=MapManage.role.getMerNpc(key);
							npc.hp = hp;
							npc.maxhp = maxhp;
							npc.mp = mp;
							npc.maxmp = maxmp;
							npc.level = lev;
						}else {
							if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
								Npc npc=manage.rolemg.getNpc(String.valueOf(key));
								npc.hp = hp;
								npc.maxhp = maxhp;
								npc.mp = mp;
								npc.maxmp = maxmp;
								npc.level = lev;
							}
						}
					}
				}
			}else if(index==15)//计时奖励
			{
				// hv 0 starts the timer and hv 1 stops it, unless it is already in that state. mhv
				// must be 0, 1 or 3. For example, hv 0 with the timer already running does
				// nothing. hv 2 with mhv 1 sets the type but neither starts nor stops the timer.
				boolean isDeal = true;
				int hv=gdis.readByte();
				int mhv=gdis.readByte();
				if(hv == 0 && MapScreenUI.cp.getStart()){
					isDeal = false;
				}else if(hv == 1 && !MapScreenUI.cp.getStart()){
					isDeal = false;
				}
				if(mhv != 0 && mhv != 1 && mhv != 3){
					isDeal = false;
				}
				if(isDeal){
					MapScreenUI.cp.type = mhv;
							if(hv == 0){
								MapScreenUI.cp.start();
								MapScreenUI.cp.refresh();
							}
							else if(hv == 1){
								MapScreenUI.cp.stop();
								MapScreenUI.cp.refresh();
							}
				}
			}else if(index==16)//符文信息
			{
				// Both names are trimmed before the icon name is looked up in runeinfo.dat.
				String iconName = gdis.readUTF().trim();
				String runeName = gdis.readUTF().trim();

				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("runeinfo.dat"));
				String str = reader.getRuneDebrisInfo(iconName);
				str = reader.replaceWrap(str, String.valueOf('$'));
				// Keeps the text from the first "效果：" up to the first '$', the marker that
				// replaceWrap put in place of line breaks.
				str = str.substring(str.indexOf("效果："), str.indexOf(String.valueOf('$')));
				ContextShow.showFuWen(iconName, 1, 0, runeName, str);
			}else if(index==17)//其他角色获得道具
			{
				int key=gdis.readInt();
				String name = gdis.readUTF();
				// The count byte is read unsigned, so a byte of -1 gives 255.
				int num = gdis.readByte() & 0xff;
				int iconImg = gdis.readInt();
				byte topLines = gdis.readByte();
				
				// The role's own key is skipped; only other NPCs in the map table get the item
				// popup.
				if(key!=MapManage.role.key){
					if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key))){
						Npc npc=manage.rolemg.getNpc(String.valueOf(key));
						showhead2(npc, iconImg+".png", (byte) 2,"\u00a4"+ItemData.getLevelColor(0, topLines)+name+"\u00a4ffffff×"+num, manage);
					}
				}
			}else if(index==18)//vip时间
			{
				byte level = gdis.readByte();
				// A local long that hides the byte field of the same name; only whether it is
				// above zero decides VIP here.
				long time = gdis.readLong();
				
				boolean isVip = false;
				if(time > 0){
					isVip = true;
				}
				
				MapManage.role.setVipLev(level);
				MapManage.role.setVipTime(time);
				// once_vip is static and keeps its value across messages. The first positive time
				// sets VIP, sets once_vip and calls Config.sendVipTime once; later positive times
				// send nothing until the VIP has expired, and the first one after an expiry sends
				// once more. A time of zero or less while the role is VIP and once_vip is set
				// writes the expiry notice. On every path the role's VIP flag ends equal to isVip.
				if(!once_vip){
					MapManage.role.setVip(isVip);
				}

				if(!MapManage.role.isVip()){
					if(isVip){
						once_vip = true;
						Config.sendVipTime();
					}
				}else{
					if(isVip){
						if(!once_vip){
							once_vip = true;
							Config.sendVipTime();
						}
					}else{
						MapScreenUI.chatWindow.addSystemChat(64, "", "您的会员权限已过期，请至商城补充。");
					}
				}
				

				MapManage.role.setVip(isVip);
			}else if(index==19)//系统提示框
			{
				String str=gdis.readUTF();
				MessageBox.getInstance().sendMessage(str);
			}else if(index==20)//生命魔力精华耗尽提示
			{
				// Both limits are checked separately, so both messages can appear for one notice.
				int lastHP=gdis.readInt();
				int lastMP=gdis.readInt();

				if(lastHP <= 0)
					MessageBox.getInstance().sendMessage("生命精华已经耗尽");
				if(lastMP <= 0)
					MessageBox.getInstance().sendMessage("魔力精华已经耗尽");
			}else if(index==21)//好友添加
			{
				String tt=gdis.readUTF();
				
				RoleManage.itemprompt.add("menu_icon_friend_big.png", tt, 8, 0, 0);
			}else if(index==22)//pk值
			{
				// The role's value is stored and written to chat; another NPC on the map gets it
				// silently, and any other key is ignored.
				int npck=gdis.readInt();
				int pk=gdis.readInt(); 
				System.out.println(npck+" 22类型  "+pk);
				if (npck==MapManage.role.key) {
					MapManage.role.pkValue=pk;
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" + MapManage.role.name+"\u00a4ffffff当前\u00a4ff0000邪恶值"+pk);
				}else{
					if(manage.rolemg.getNpcHash().containsKey(String.valueOf(npck))){
						Npc npc=manage.rolemg.getNpc(String.valueOf(npck));
						npc.pkValue=pk;
					}
				}
			}else if(index==23)//pk加减
			{
				int npck=gdis.readInt();
				int addpk=gdis.readInt(); 
				// Zero ends the handling with no display. A positive value gets a plus sign and a
				// negative one keeps its minus: 5 becomes "+5" and -5 becomes "-5".
				if (addpk==0) {
					return;
				}
				String add;
				if (addpk>=0) {
					add="+"+addpk;
				}else {
					add=addpk+"";
				}
				if (npck==MapManage.role.key) {
					showhead2(MapManage.role, "pkz.png", (byte) 6,"\u00a4ff0000邪恶值\u00a4ffffff"+add, manage);
					MapScreenUI.chatWindow.addSystemChat(64, "", "\u00a4009900" + MapManage.role.name+" \u00a4ff0000邪恶值"+add);
				}else{
					if(manage.rolemg.getNpcHash().containsKey(String.valueOf(npck))){
						Npc npc=manage.rolemg.getNpc(String.valueOf(npck)); 
						showhead2(npc, "pkz.png", (byte) 6,"\u00a4ff0000邪恶值\u00a4ffffff"+add, manage);
					}
				}
			}else if(index==24)//公会邀请
			{
				// Plays a voice cue first, then reads the inviter and the guild fields. Alliance
				// names and hostile names each follow an int count.
				OutMedia.playVoice((byte)9, 1);
				String inviter = gdis.readUTF();
				GuildData data = new GuildData();
				data.setCode(gdis.readInt());
				data.setName(gdis.readUTF());
				data.setLevel(gdis.readInt());
				data.setRank(gdis.readInt());
				data.setMemberAmount(gdis.readInt());
				data.setIntroduction(gdis.readUTF());
				data.setLeader(gdis.readUTF());
				data.setAreaAmount(gdis.readByte());
				int i, amount;
				amount = gdis.readInt();
				for(i = 0; i < amount; i++)
					data.addAlliance(gdis.readUTF());
				amount = gdis.readInt();
				for(i = 0; i < amount; i++)
					data.addHostile(gdis.readUTF());
				
				manage.rolemg.clearMapAim();
				manage.rolemg.clearAstar();
				if (manage.rolemg!=null&&manage.rolemg.getRocker() != null) {
					manage.rolemg.getRocker().stopno();
				}
				GameManage.loadModule(new InviteRequestScreen(inviter, data));
			}else if(index==25)//公会
			{
				// Union name, union job and competence follow; the fourth int is read and
				// discarded.
				String unionname=gdis.readUTF();
				String unionjob=gdis.readUTF();
				int competence=gdis.readInt();
				gdis.readInt();
				// An empty name clears the role's union. Otherwise a missing union is created, or
				// the existing one is updated in place and its name display refreshed by clearing
				// and then checking.
				if (unionname.length()>0) {
					if (MapManage.role.getUnion()==null) {
						UnionData ud = new UnionData();
						ud.setUnionJob(unionjob);
						ud.setUnionName(unionname);
						ud.setCompetence(competence);
						MapManage.role.setUnionData(ud);
					}else {
						MapManage.role.getUnion().setUnionJob(unionjob);
						MapManage.role.getUnion().setUnionName(unionname);
						MapManage.role.getUnion().setCompetence(competence);
						MapManage.role.clearUninName();
						MapManage.role.checkUnionName(); 
					}
				}else {
					MapManage.role.setUnionData(null);
				}
			}else if(index==26)//系统提示
			{
				String name = gdis.readUTF();
				byte job = gdis.readByte();
				byte type = gdis.readByte();
				byte lv = gdis.readByte();

				RoleManage.itemprompt.add("icon_warning.png", name, type, lv, job);
			}else if(index==27)//获得道具提示
			{
				String iconName = gdis.readUTF();
				int num = gdis.readByte() & 0xff;
				int iconImg = gdis.readInt();
				byte topLines = gdis.readByte();				
				ContextShow.showItem(iconImg, iconName, num, topLines);
			}else if(index==28)//提示
			{
				String str = gdis.readUTF();
				GameManage.NOTICE.addScreenMessage(str);
			}else if(index==29)//交战
			{
				int operation = gdis.readByte();
				String unionname = gdis.readUTF();
				// Operation 0 adds the union as hostile; any other value removes it. Every map NPC
				// in a union is then painted as Npc.setInfo paints it: 0xFF0000 for a hostile union,
				// 0x1E90FF for the role's own, 0x87CEEB for any other. NPCs without a union keep
				// their colour.
				if(MapManage.role.getUnion() != null){
					if(operation == 0)
						MapManage.role.getUnion().addHostile(unionname);
					else
						MapManage.role.getUnion().removeHostile(unionname);
					
					Enumeration e = manage.rolemg.getNpcHash().elements();
					while(e.hasMoreElements()) {
						Npc n = (Npc) e.nextElement();
						if(n.getUnion() != null){
							if(MapManage.role.getUnion().isHostile(n.getUnion().getUnionName()))
								n.setUnionColor(0x00FF0000);
							else if(!MapManage.role.getUnion().getUnionName().equals(n.getUnion().getUnionName()))
								n.setUnionColor(0x0087CEEB);
							else
								n.setUnionColor(0x001E90FF);
						}
					}
				}
			}else if(index==30)//屏幕中部提示
			{
				String overContext=gdis.readUTF();
				GameManage.NOTICE.addMidContext(overContext);
			}else if(index==31)//声望
			{
				// Only amounts above zero are shown; the same holds for honour below.
				int prestigeAmount=gdis.readInt();
				if(prestigeAmount > 0)
					ContextShow.showPrestige(prestigeAmount);
			}else if(index==32)//荣誉
			{
				int honourAmount=gdis.readInt();
				if(honourAmount > 0)
					ContextShow.showHonour(honourAmount);
			}else if(index==33)//双倍伤害
			{
				// A count byte, then per entry an index, a type, a damage int kept as hundredths
				// and a price; for example 150 becomes 1.5.
				DoubleDamageInfo[] dArr = new DoubleDamageInfo[gdis.readByte()];
				for(int i = 0; i < dArr.length; i++){
					dArr[i] = new DoubleDamageInfo();
					dArr[i].index = gdis.readByte();
					dArr[i].type = gdis.readByte();
					dArr[i].damange = gdis.readInt() / 100f;
					dArr[i].price = gdis.readInt();
				}
				int oldDamange = gdis.readInt();
				
				manage.rolemg.clearMapAim();
				manage.rolemg.clearAstar();
				if (manage.rolemg!=null&&manage.rolemg.getRocker() != null) {
					manage.rolemg.getRocker().stopno();
				}
				GameManage.loadModule(new DoubleDamageScreen(dArr, oldDamange));
			}else if(index==34)
			{
				// The payload is read and discarded, as with sub-type 38.
				gdis.readByte();
			}else if(index==35)//角斗点
			{
				// Shows the popup and chat line only for amounts above zero.
				int aldChip = gdis.readInt();
				if (aldChip > 0) {
					Collect_LevelUp chp = new Collect_LevelUp("icon_point.png", 6, 
							"获得角斗点+"+aldChip, MapManage.role.row, 
							MapManage.role.col, 0,MapManage.role);
					chp.setOffh(-55);
					manage.rolemg.addCaiManage(chp);
					MapScreenUI.chatWindow.addSystemJiaoChat(aldChip);
				}
			}else if(index==36)//公会关系
			{
				// A local list of union names, separate from the queue field vec. It is stored on
				// the role, and each map NPC then rechecks itself against it.
				Vector vec = new Vector();
				int GNameNum = gdis.readInt();
				for (int i = 0; i < GNameNum; i++) {
					String name = gdis.readUTF();
					vec.addElement(name);
				}
				MapManage.role.setUnionGX(vec);
				Enumeration e = manage.rolemg.getNpcHash().elements();
				while(e.hasMoreElements()) {
					Npc n = (Npc) e.nextElement();
					n.checkGXku();
				}
			}else if(index==37)//幻化佣兵选择
			{
				// A count byte followed by that many shorts, widened to int for the selection
				// screen.
				int[] mid = new int[gdis.readByte()];
				for(int i = 0; i < mid.length; i++)
					mid[i] = gdis.readShort();

				manage.rolemg.clearMapAim();
				manage.rolemg.clearAstar();
				if (manage.rolemg!=null&&manage.rolemg.getRocker() != null) {
					manage.rolemg.getRocker().stopno();
				}
				GameManage.loadModule(new FantasyMercenarySelectScreen(mid));
			}else if(index==38)
			{
				gdis.readByte();
				gdis.readLong();
			}else if(index==39)//角色状态
			{
				int key=gdis.readInt();
				// A count byte, then that many status ints.
				int[] battleData=new int[gdis.readByte()];
				
				for(int i=0;i<battleData.length;i++)
				{
					battleData[i]=gdis.readInt();
					Log.i("telderen", "battleData["+i+"]:"+battleData[i]);
				}
					
				boolean isDeal=false;
				if(manage.rolemg.getNpcHash().containsKey(String.valueOf(key)))
				{
					if(battleData.length > 0)
					{
						Npc npc=manage.rolemg.getNpc(String.valueOf(key));
						npc.setStatus(battleData);
					}
					
					// Once the key is in the map NPC table the message counts as handled, even
					// with no status data, so the team-mercenary fallback below is skipped.
					isDeal=true;
				}
				
				if(!isDeal && MapManage.role.isTeamMerC() && battleData.length > 0)
				{
					Npc npc=MapManage.role.teammer.getTeamNpc(String.valueOf(key));
					if(npc!=null)
						npc.setStatus(battleData);
				}
			}else if(index==40)//Boss入侵时间
			{
				// The boss transport is added only when the current map has no name or an empty
				// one.
				short hour = gdis.readShort();
				
				String allMap=Mapclass.getMapName(MapManage.role.mapNO);
				if(allMap==null || allMap.equals("")) 
				MapScreenUI.mapFunction.addBossTransport(hour);
			}

			// Any exception before this line prints its trace and leaves the rest of that message
			// unread.
			gdis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Static and shared: sub-type 6 creates and loads it on first use and adds later rewards to it
	 * while it is non-null.
	 */
	public static LevelupScreen levelupScreen;
	
	
	
}
