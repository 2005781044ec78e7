/*
 * Keeps a second party laid out like Team: npcvec lists member keys with the leader first,
 * hashlist maps keys to Npc, and b_walk marks following positions. move and TeamWalk_test walk
 * members the same way as Team. Remove_Npc shifts followers through TeamRemoveNpc and clears
 * Npc.teammer links, with no chat, head icon, control or network steps.
 */
package npc.team;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;

public class TeamMer {

	public byte b_walk;

	private Vector npcvec = new Vector();

	private Hashtable hashlist = new Hashtable();

	/**
	 * 根据ID加入队伍NPC
	 */
	public void addNpcKey(int _key, Hashtable _hash) {
		// npcvec is not searched, so a key left there after clearHash is appended again. _hash
		// must hold the key, because Hashtable rejects null values.
		if (!hashlist.containsKey(String.valueOf(_key))) {
			npcvec.addElement(String.valueOf(_key));
			hashlist.put(String.valueOf(_key), _hash.get(String.valueOf(_key)));
		}
	}
	
	/**
	 * 加入队伍NPC
	 */
	public void addNpc(Npc _npc){
		if(!hashlist.containsKey(String.valueOf(_npc.key))){
			npcvec.addElement(String.valueOf(_npc.key));
			hashlist.put(String.valueOf(_npc.key), _npc);
		}
	}
        /**
         * 根据ID 位置判断是否存在
         */
        public boolean haveKey(int p,String _key){
            if(npcvec!=null&&!npcvec.isEmpty()){
                if(this.getKey(p).equals(_key)){
                    return true;
                }
            }
            return false;
        }
	/**
	 * 加入队伍NPC
	 */
	public void addNpcKey(String _key, Hashtable _hash) {
		if (!hashlist.containsKey(_key)) {
			npcvec.addElement(_key);
			hashlist.put(_key, _hash.get(_key));
		}
	}

	/**
	 * 获取队伍成员数量
	 */
	public int getTeamSize() {
		return npcvec.size();
	}

	/**
	 * 获取队伍的Key 队列
	 */
	public Vector getNpcVec() {
		return npcvec;
	}

	/**
	 * 根据位置，获取队伍NPC
	 */
	public Npc getTeamNpc(int i) {
		return (Npc) hashlist.get(this.getKey(i));
	}

	/**
	 * 根据ID，获取队伍NPC
	 */
	public Npc getTeamNpc(String _strkey) {
		return (Npc) hashlist.get(_strkey);
	}

	/**
	 * 根据位置获取成员ID
	 */
	public String getKey(int i) {
		// An index out of range throws ArrayIndexOutOfBoundsException.
		return (String) npcvec.elementAt(i);
	}

	/**
	 * 获取队伍hash 列表
	 */
	public Hashtable getNpcHash() {
		return hashlist;
	}

	/**
	 * 重置队员行走标记
	 */
	public void restwalk() {
		b_walk = 0;
	}

	/**
	 * 清空队伍
	 */
	public void clearTeam() {
		npcvec.removeAllElements();
	}

	/**
	 * 清空Hash列表
	 */
	public void clearHash() {
		hashlist.clear();
	}

	/**
	 * 根据位置，移除队伍成员
	 */
	public void removeTeamNpc(int i) {
		// nextdir is reset first, and the key is read before removeElementAt shifts the later
		// members down.
		this.getTeamNpc(i).nextdir = 0;
		hashlist.remove(getKey(i));
		npcvec.removeElementAt(i);
	}

	/**
	 * 获取队尾的ID
	 */
	public String getlastkey() {
		return (String) npcvec.lastElement();
	}

	/**
	 * 队员控制
	 */
	public void TeamWalk_test(int s) {
			Npc firstnpc = this.getTeamNpc(0);
			int temprow = firstnpc.prerow;
			int tempcol = firstnpc.precol;
			int tempdir = firstnpc.predir;
			for (byte i = 1; i < this.getTeamSize(); i++) {
				Npc aftnpc = this.getTeamNpc(i);
				// A following member steps into the cell the one ahead left; a direction above 4
				// folds back, so 7 becomes 3.
				if ((b_walk & (1 << i)) > 0) {
					if (tempdir > 4)
						tempdir -= 4;
					aftnpc.setStep(temprow, tempcol, tempdir, s);
					temprow = aftnpc.prerow;
					tempcol = aftnpc.precol;
					tempdir = aftnpc.predir;
				} else if (Math.abs(Math.abs(aftnpc.row - temprow)
						+ Math.abs(aftnpc.col - tempcol)) == 1) {
					// Reached only when an idle member is exactly one cell (Manhattan) from the
					// carried cell. It then starts following with its own folded direction, and
					// its bit is set.
					tempdir = aftnpc.dir;
					if (tempdir > 4)
						tempdir -= 4;
					aftnpc.setStep(temprow, tempcol, tempdir, s);
					temprow = aftnpc.prerow;
					tempcol = aftnpc.precol;
					b_walk |= 1 << i;
				}

			}
		}

	/**
	 * 队长行走控制
	 */
	public void move(int r, int c, int dir, int s) {
		Npc lead = null;
		for (byte i = 0; i < getTeamSize(); i++) {
			if (lead == null) {
				lead = getTeamNpc(i);
				// Every position must hold an Npc, because a null entry throws
				// NullPointerException here or at getCol below.
				lead.setStep(r, c, dir, s);
			} else {
				Npc next = getTeamNpc(i);
				// A member more than one cell behind steps into the previous cell of the one ahead
				// and is marked following.
				if (Math.abs(lead.getCol() - next.getCol())
						+ Math.abs(lead.getRow() - next.getRow()) > 1) {
					byte td = getNeedDir(lead.prerow, lead.precol, next.row,
							next.col);
					next.setStep(lead.prerow, lead.precol, td, s);
					b_walk |= 1 << i;
				}
				lead = next;
			}
		}
	}

	/**********  获取方向 ************/
	private byte getNeedDir(int leadrow, int leadcol, int nextrow, int nextcol) {
		// Rows lower, higher give 4, 1; equal rows with lower, higher col give 2, 3; the same cell
		// gives 5.
		return leadrow < nextrow ? (byte) 4 : leadrow > nextrow ? (byte) 1
				: leadcol < nextcol ? (byte) 2 : leadcol > nextcol ? (byte) 3
						: (byte) 5;
	}

	/*
	 * 人物转向(非队员）如需要的话；请自行添加
	 */
	public void moveTeam(Npc _npc, int dir) {
		switch (dir) {
		case 1:
			_npc.offsety += _npc.speedy;
			break;
		case 2:
			_npc.offsetx += _npc.speedx;
			break;
		case 3:
			_npc.offsety += _npc.speedy;
			break;
		case 4:
			_npc.offsetx += _npc.speedx;
			break;
		}
	}

	private Npc getNpc(String s) {
		return getTeamNpc(s);
	}

	/**
	 * 移除队伍成员,第一个参数为所在队伍的ID，二：为删除的NPC的ID
	 */

	public void Remove_Npc(int _key1, int _delkey2, Role role,ControlZhu cz,boolean battletomap) {

		String strkey1 = String.valueOf(_key1);
		String strkey2 = String.valueOf(_delkey2);
		if (_delkey2 != _key1) {
			// 获取key所在的队伍位置
			byte no = 0;
			// If _delkey2 is absent, no stays 0.
			for (byte i = 0; i < this.getNpc(strkey1).teammer.getTeamSize(); i++) {
				if (_delkey2 == getTeamNpc(i).key) {
					no = i;
					break;
				}
			}

			if (!battletomap) TeamRemoveNpc(strkey1, strkey2, no);

			this.getNpc(strkey1).teammer.getNpc(strkey2);

			if (role.teammer != null && role.teammer.getNpcHash().containsKey(strkey2)) {
			}
			// Unlinked before removeTeamNpc drops the key from the hash that getNpc reads.
			getNpc(strkey2).teammer = null;
			getNpc(strkey1).teammer.removeTeamNpc(no);
			// With one member left, that member's teammer is cleared and nulled, and role.teammer
			// is nulled whoever the role is.
			if (getNpc(strkey1).teammer.getTeamSize() == 1 ) {
				if(role.key==_key1){
				}
				Npc _npc = getNpc(strkey1);
				_npc.teammer.clearTeam();
				_npc.teammer.clearHash();
				_npc.teammer = null;
				role.teammer = null;
			}

		} else {// 队长退出，解散队伍

			if (role.teammer != null&& role.teammer.getNpcHash().containsKey(strkey2)) {
			}

			if (role.teammer != null&& role.teammer.getTeamNpc(0).key == _delkey2) {
				role.DelTeam = false;
			}
			// 清除所有成员的队伍信息
			Enumeration e = this.getNpcHash().elements();
			// Only teammer links are cleared; the key list and hash stay filled.
			while (e.hasMoreElements()) {
				Npc npc = (Npc) e.nextElement();
				npc.teammer = null;
			}
		}

	}

	/**
	 * 队员删除
	 * 
	 */
	private void TeamRemoveNpc(String _key1, String _delkey, byte no) {

		// 被删除位置之后的队员依次跟随前面的队员
		byte oldwalk = this.getNpc(_key1).teammer.b_walk;
		// As in Team, each member behind no steps at speed 3 into the cell of the one ahead, and
		// walk bits move down one position from the oldwalk snapshot.
		for (int i = this.getNpc(_key1).teammer.getTeamSize() - 1; i > no; i--) {
			String _s1 = "" + this.getNpc(_key1).teammer.getTeamNpc(i).key;
			String _s2 = "" + this.getNpc(_key1).teammer.getTeamNpc(i - 1).key;
			getNpc(_s1).setStep(getNpc(_s2).row, getNpc(_s2).col,
					getNpc(_s2).dir, 3);
			if ((oldwalk & (1 << i)) > 0) {
				if ((oldwalk & (1 << (i + 1))) == 0) {
					getNpc(_s1).teammer.NullPos(i);
				}
				getNpc(_s1).teammer.setTeamPos(i - 1);
			}
		}

	}

	public void NullPos(int _no) {
		// The bit is flipped only when it is set, so this never sets it.
		if ((this.b_walk & (1 << _no)) > 0) {
			byte temp = (byte) (1 << _no);
			this.b_walk ^= temp;
		}
	}

	public void setTeamPos(int _no) {
		this.b_walk |= 1 << _no;
	}

}
