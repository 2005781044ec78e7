/*
 * Keeps all NPC walk-to-target jobs: active UnionNpc walkers, plus pending records for attackers
 * whose Npc is not loaded yet. run advances every walker once per tick. haveScoreNpc turns a
 * pending record into a walker once RoleManage holds the attacker. del clears any job that
 * involves a removed NPC. One UnionLockMG is shared by all jobs, locked for player-started ones
 * and released when they end or are dropped.
 */
package npc.auto;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import map.Map;

import npc.Npc;
import npc.RoleManage;

public class UnionNpcMG {
	/**
	 * Active walkers keyed by the attacker's key as a string.
	 */
	private Hashtable hash=new Hashtable();
	private Hashtable pendingNpcs = new Hashtable();
	private UnionLockMG lockmg=new UnionLockMG();
	public void paint(Graphics g){
		
	}
	public void run(){
		Enumeration e=hash.elements();
		while(e.hasMoreElements()){
			((UnionNpc)e.nextElement()).runstep();
		}
	}
	
	public void addUnionNpc(Map map,Npc mernpc,Npc aimnpc,RoleManage mp,boolean bool,int fun){
		// The existence check uses getCode while the entry is stored under getKey.
		if(!hash.containsKey(String.valueOf(mernpc.getCode()))){
			hash.put(String.valueOf(mernpc.getKey()),new UnionNpc(map,mernpc,aimnpc,mp,bool,this,fun, lockmg));
		}
	}
	
	/**
	 * 
	 * @param merkey  发起战斗的玩家
	 * @param aimkey  敌人
	 * @param bool  是否是自己玩家
	 * @param fun   功能类型
	 */
	public void addUnionNullNpc(int merkey,int aimkey,boolean bool,int fun){
		// Checked before construction because ScoreNpc locks in its constructor, so a duplicate
		// adds no extra lock.
		if(!pendingNpcs.containsKey(String.valueOf(merkey))){
			pendingNpcs.put(String.valueOf(merkey), new ScoreNpc(merkey, aimkey, fun, bool));
		}
	}
	
	public void removeUnionNpc(int key){
		if(hash!=null&&hash.containsKey(String.valueOf(key))){
			hash.remove(String.valueOf(key));
		}
	}
	
	public void haveScoreNpc(int merkey,Map m,RoleManage rm){
		if(pendingNpcs.containsKey(String.valueOf(merkey))){
			// Stays pending until RoleManage knows the attacker; then a missing attacker or target
			// drops the record and releases the lock.
			if(rm.getNpcHash().containsKey(String.valueOf(merkey))){
				ScoreNpc sn=(ScoreNpc)pendingNpcs.get(String.valueOf(merkey));
				Npc mer=rm.getNpc(String.valueOf(merkey));
				Npc aim=rm.getNpc(String.valueOf(sn.aimkey));
				if(mer!=null&&aim!=null){
					addUnionNpc(m,mer,aim,rm,sn.bool,sn.function);
					pendingNpcs.remove(String.valueOf(merkey));
				}else {
					pendingNpcs.remove(String.valueOf(merkey));
					lockmg.willclose();
				}
			}
		}
	}
	
	/**
	 * 准备移除此角色
	 * @param delkey
	 */
	public void del(int delkey){
		/*
		 * 删除发起自动寻路的Npc，是自己时解除锁定
		 */
		if (hash.containsKey(String.valueOf(delkey))) {
			//检测是不是自己
			UnionNpc sn = (UnionNpc) hash.get(String.valueOf(delkey));
			hash.remove(String.valueOf(delkey));
			if (sn.isself()) {
				lockmg.willclose();
			}
		}
		/*
		 * 删除以delkey为目标的寻路
		 */
		Enumeration e = hash.elements();
		// Second pass removes every walker whose target is delkey.
		UnionNpc un;
		while (e.hasMoreElements()) {
			un = (UnionNpc) e.nextElement();
			if (un.getaimkey() == delkey) {
				hash.remove(String.valueOf(un.getmerkey()));
				if (un.isself()) {
					lockmg.willclose();
				}
			}
		}
		/*
		 * 删除待处理的发起方，是自己时解除锁定
		 */
		if (pendingNpcs.containsKey(String.valueOf(delkey))) {
			//检测是不是自己
			ScoreNpc sn = (ScoreNpc) pendingNpcs.get(String.valueOf(delkey));
			pendingNpcs.remove(String.valueOf(delkey));
			if (sn.bool) {
				lockmg.willclose();
			}
		}
		/*
		 * 删除以delkey为目标的待处理项
		 */
		e = pendingNpcs.elements();
		ScoreNpc sn;
		while (e.hasMoreElements()) {
			sn = (ScoreNpc) e.nextElement();
			if (sn.aimkey == delkey) {
				pendingNpcs.remove(String.valueOf(sn.merkey));
				if (sn.bool) {
					lockmg.willclose();
				}
			}
		}
	}
	
	
	
	public class ScoreNpc{
		public int merkey;
		public int aimkey;
		public int function;
		public boolean bool;
		public ScoreNpc(int mernpckey,int aimnpckey,int function,boolean bool){
			merkey=mernpckey;
			aimkey=aimnpckey;
			this.function=function;
			this.bool=bool;
			// A player-started record locks at creation; haveScoreNpc or del releases it later.
			if(this.bool){
				lockmg.lock();
			}
		}
	}
}
