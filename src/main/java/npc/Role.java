/*
 * Holds the player character's extra state on top of Npc: area info, key bits, VIP and score
 * stamps, and the mercenaries that follow it. Mercenaries live in two places. vecmer lists the
 * owned ones, while teammer is the follower group drawn on the map; its index 0 is the role
 * itself, and it is only created while team is null. Adding a mercenary picks a free neighbouring
 * tile with checkMerDir and firstMerDir, registers the Npc in the RoleManage hash and adds a head
 * to the MapScreenUI; removing one logs it out into hash_out. setRoleMg and setMap must come
 * before mercenaries are placed, while mapui is optional and null-checked.
 */
package npc;

import HD.battle.connect.RoleConnect;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;
import map.MapManage;

import npc.log.Data;
import npc.log.Logout;
import npc.team.TeamMer;
import other.GameConfig;

//主角信息
public class Role extends Npc implements RoleConnect {
    public byte recordNO;
    public byte NoneRow;
    public byte NoneCol;
    public byte FanweiRow;
    public byte FanweiCol;
    public byte AddRow;
    public byte AddCol;
    /**
     * Bit flags indexed 0 to 7, changed only through setOpenKey and NullOpenKey and read through
     * getOpenKey.
     */
    public byte OpenKey;
    public int mpbag;
    public int hpbag;
    private byte AreaIcon;
    /**
     * Six lazily created text slots filled by setPro; null until the first setPro and again after
     * clearPro.
     */
    private String[] value;
    private boolean outAtkFir;
    public byte firstCount;
    /**
     * Owned mercenaries as Npc objects, matched by key; null until FirMerCheck, MerListAdd or
     * addMer creates it.
     */
    public Vector vecmer;
    private boolean ismersite;
    /**
     * One-shot flag: while set, addTeamMer keeps a mercenary's Data and NoTeamShowMer leaves its
     * position alone; NoTeamShowMer clears it on every call.
     */
    private boolean firstexitbattle;
    private RoleManage rolemg;
    /**
     * Map used by firstMerDir for collision checks; it must be set through setMap before any
     * mercenary is placed.
     */
    private Map map_2;
    private byte areaType; //区域类型
    private String StrArea; //区域名字
    private String tempArea;
    private MapScreenUI mapui;
    private boolean isVip;
    private long vipTime;
    /**
     * Queue of MerDelay entries for temporary mercenaries, created on the first addTempMer and
     * examined from the front by runMerEffect.
     */
    private Vector merDelays;
    /**
     * Names checked by UnionGXisfriend; while null, every name counts as a friend.
     */
    private Vector vecGX;
    /**
     * Used as a set of strings: each key maps to itself.
     */
    private Hashtable htping = new Hashtable();
    public int mapCol;
    public int mapRow;
    public byte mapType;
    public int mapNO;
    public short fubencol;
    public short fubenrow;
    public int loginTime;
    public int FunctionKey = -1;
    private long scoreTime;
    public byte cellType;

    public byte screenrow;
    public byte screencol;

    public Role(int[] actionData, byte dir) {
        super(actionData, dir);
        // Starts with the first entry of the inherited nameColorS and nameDianS arrays.
        nameColor = nameColorS[0];
        nameDian = nameDianS[0];
    }

    /*
     * 画法
     */
    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * 数据变化，所走路径和动画播放
     */
    public void run() {
        // Per frame, the base movement and animation step runs first, then runEat, then
        // runCaiWalk, which checks the animation loop count for the current direction.
        super.run();
        runEat();
        runCaiWalk();
    }

    public int getMiddleX() {
        // Centre of the current action frame, e.g. posx 100 with a 48-wide frame gives 124.
        return posx + (ac.getWidth() >> 1);
    }

    public int getMiddleY() {
        return posy + (ac.getHeight() >> 1);
    }

    public boolean getoutBattle() {
        return outAtkFir;
    }

    public void setoutBattle(boolean _bool) {
        outAtkFir = _bool;
    }

    public void setExitBattle(boolean bool) {
        firstexitbattle = bool;
    }

    public void setoutBattleMerSite(boolean bool) {
        ismersite = bool;
    }

    public boolean getoutBattleMerSite() {
        return ismersite;
    }

    public void NullOpenKey(int i) {
        // Clears bit i only when it is set; without this test the XOR would set a clear bit
        // instead of leaving it unchanged.
        if ((OpenKey & (1 << i)) > 0) {
            byte br = (byte) (1 << i);
            OpenKey ^= br;
        }
    }

    public void setOpenKey(int i) {
        OpenKey |= (1 << i);
    }

    public int getOpenKey(int i) {
        // Returns the masked bit value, not 0 or 1: for i = 2 a set bit gives 4.
        return OpenKey & (1 << i);
    }

    public void setAreaType(byte _type) {
        areaType = _type;
    }

    public byte getAreaType() {
        return areaType;
    }

    public void setAreaName(String s) {
        StrArea = s;
    }

    public String getAreaName() {
        return StrArea;
    }

    public void setTempArea(String s) {
        tempArea = s;
    }

    public String getTempArea() {
        return tempArea;
    }

    public void setAreaIcon(int i) {
        AreaIcon = (byte) i;
    }

    public byte getAreaIcon() {
        return AreaIcon;
    }

    public void setPro(byte _value, int i) {
        // Slots start as empty strings and there are six of them, so i must be 0 to 5.
        if (value == null) {
            value = new String[]{"", "", "", "", "", ""};
        }
        // Zero and negative values are not written, so a slot keeps its previous text; e.g.
        // setPro(3, 1) stores "3", and a later setPro(0, 1) leaves "3".
        if (_value > 0) {
            value[i] = _value + "";
        }
    }

    public void clearPro() {
        value = null;
    }

    public String getPro(int i) {
        // Null before any setPro or after clearPro; otherwise the slot text, which may still be
        // empty.
        return value == null ? null : value[i];
    }

    //得到收益时间戳
    public long getScoreTime() {
        return scoreTime;
    }

    //设置收益时间戳
    public void setScoreTime(long time) {
        scoreTime = time;
    }

    // 行走事件
    /**
     * 走路回调函数 回调后切换站立动作
     */
    private void runCaiWalk() {
        // Direction codes pair up as 1/5 up, 2/6 right, 3/7 left and 4/8 down (see firstMerDir).
        // With the flag set, a code of 5 or more is first turned into its 1 to 4 form, e.g. 6
        // becomes 2. On later frames, once that animation has looped at least once, the code goes
        // back up by 4 and the flag is cleared.
        if (CaiWalk) {
            if (dir >= 5) {
                dir -= 4;
                setStatus();
            } else {
                if (ac != null && ac.getLoop() >= 1) {
                    if (dir < 5) {
                        dir += 4;
                        setStatus();
                    }
                    CaiWalk = false;
                }
            }
        }
    }

    /**
     * 小路点击走路回调函数
     *
     * @param bool
     */
    public void setCaiWalk(boolean bool) {
        CaiWalk = bool;
    }

    /**
     * 设置出战佣兵名字
     *
     * @param key
     * @param name
     */
    public void setMerName(int key, String name) {
        // Setters of this kind scan vecmer in order and change only the first Npc whose key
        // matches; an unknown key or a null vecmer does nothing.
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == key) {
                    merNpc.name = name;
                    break;
                }
            }
        }
    }

    /**
     * 出战佣兵血量
     *
     * @param key
     * @param hp
     */
    public void setMerHp(int key, int hp) {
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == key) {
                    // Narrowed to short, so values above 32767 wrap to negative.
                    merNpc.hp = (short) hp;
                    break;
                }
            }
        }
    }

    /**
     * 出战佣兵血量上限
     *
     * @param key
     * @param hpmax
     */
    public void setMerHpMax(int key, int hpmax) {
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == key) {
                    merNpc.maxhp = (short) hpmax;
                    break;
                }
            }
        }
    }

    /**
     * 出战佣兵魔法量
     *
     * @param key
     * @param mp
     */
    public void setMerMp(int key, int mp) {
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == key) {
                    merNpc.mp = (short) mp;
                    break;
                }
            }
        }
    }

    /**
     * 出战佣兵魔法上限
     *
     * @param key
     * @param maxmp
     */
    public void setMerMpMax(int key, int maxmp) {
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == key) {
                    merNpc.maxmp = (short) maxmp;
                    break;
                }
            }
        }
    }

    public void MerFullHp() {
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                // Visits every element and skips only an entry that shares the role's own key,
                // unlike the per-key setters that stop at the first match.
                if (merNpc.key != key) {
                    merNpc.hp = merNpc.maxhp;
                }
            }
        }
    }

    public void MerFullMp() {
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                // Same rule as MerFullHp, applied to mp.
                if (merNpc.key != key) {
                    merNpc.mp = merNpc.maxmp;
                }
            }
        }
    }

    /**
     * 佣兵等级
     *
     * @param key
     * @param lev
     */
    public void setMerLevel(int key, int lev) {
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == key) {
                    // Narrowed to byte, so levels above 127 wrap.
                    merNpc.level = (byte) lev;
                    break;
                }
            }
        }
    }

    public void FirMerCheck() {
        // Runs only while vecmer is null. Because the empty list is created before the load and
        // the request, repeated calls do nothing more, even after a failed send.
        if (vecmer == null) {
            vecmer = new Vector();
            try {
                MapManage.emload.createMerList();
                GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
            } catch (Exception e) {
                // Failures of the load or the send are only printed; vecmer stays as an empty
                // list.
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加佣兵
     *
     * @param code
     * @param name
     * @param itemData
     */
    public void MerListAdd(int code, String name, int[] itemData) {
        // Adds to the owned list only, placing the new Npc with checkMerDir; nothing goes into
        // teammer, the npc hash or the UI. A key already present is ignored.
        if (vecmer == null) {
            vecmer = new Vector();
        }
        boolean have = false;
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == code) {
                    have = true;
                    break;
                }
            }
        }
        if (!have) {
            if (vecmer == null) {
                vecmer = new Vector();
            }
            Npc npc = checkMerDir(code, name, itemData);
            vecmer.addElement(npc);
        }
    }

    public void addMer(int code, String name, int[] itemData) {
        // 添加一个出战佣兵
        Npc npc = checkMerDir(code, name, itemData);
        if (rolemg != null) {
            if (vecmer == null) {
                vecmer = new Vector();
            }
            addVecMer(npc);
            addTeamMer(npc);
        }
    }

    private void addVecMer(Npc npc) {
        // Appends npc unless an entry with the same key is already listed.
        boolean have = false;
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == npc.key) {
                    have = true;
                    break;
                }
            }
        }
        if (!have) {
            if (vecmer == null) {
                vecmer = new Vector();
            }
            vecmer.addElement(npc);
        }
    }

    public void removeMer(int delkey) {
        delVecMer(delkey);
        removeTeamMer(delkey);
    }

    public void delVecMer(int delkey) {
        // Removes only the first entry with delkey; the break right after removeElement stops the
        // enumeration from continuing over the changed Vector.
        if (vecmer != null && !vecmer.isEmpty()) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                if (merNpc.key == delkey) {
                    vecmer.removeElement(merNpc);
                    break;
                }
            }
        }
    }

    public void addTeamMer(Npc npc) {
        // Acts only while the role is not in a team. The first call creates teammer with the role
        // itself at index 0, which is why addHeadUI and TransMapMer loop from 1.
        if (team == null) {
            // Registered under the decimal text of its key, the same form that LogOut and
            // removeTeamMer use; rolemg must be set.
            rolemg.getNpcHash().put(String.valueOf(npc.key), npc);
            npc.setImgYY(img_yy);
            // Right after leaving battle the mercenary keeps its current Data; otherwise it gets a
            // fresh one.
            if (!firstexitbattle) {
                npc.setData(new Data());
            }
            if (teammer == null) {
                teammer = new TeamMer();
                teammer.addNpc(this);
            }
            teammer.addNpc(npc);
            npc.addTeamMer(teammer);
            // A head is added only if a MapScreenUI has been set.
            if (mapui != null) {
                mapui.addHead(npc);
            }
        }
    }

    public void removeTeamMer(int delkey) {
        // Membership is checked first, so an unknown key changes nothing.
        if (teammer != null && teammer.getNpcHash().containsKey(String.valueOf(delkey))) {
            if (mapui != null) {
                mapui.removeHead(delkey);
            }
            // Moves the member to hash_out and out of the shared npc hash, then asks teammer to
            // drop it.
            LogOut(teammer.getTeamNpc(String.valueOf(delkey)));
            teammer.Remove_Npc(this.key, delkey, this, this.cz, false);
        }
    }

    public void addHeadUI() {
        // In the role's own follower group, index 0 is the role itself and is skipped; in a real
        // team the role is skipped by comparing keys.
        if (team == null && teammer != null) {
            for (int i = 1; i < teammer.getTeamSize(); i++) {
                if (mapui != null) {
                    mapui.addHead(teammer.getTeamNpc(i));
                }
            }
        }
        if (team != null) {
            for (int i = 0; i < team.getTeamSize(); i++) {
                Npc npc = team.getTeamNpc(i);
                if (npc.key != this.key && mapui != null) {
                    mapui.addHead(npc);
                }
            }
        }
    }

    public void ShowTeamDelAllMer() {
        // Walks vecmer, not teammer, removing each owned key from the group. vecmer itself is
        // kept, and teammer is dropped afterwards so the next addTeamMer starts a new group.
        if (teammer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                int delkey = merNpc.key;
                removeTeamMer(delkey);
            }
            teammer = null;
        }
    }

    public void MerAction() {
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                merNpc.setStatus();
            }
        }
    }

    public void NoTeamShowMer() {
        // Acts only when the role has neither a team nor a follower group; each owned mercenary is
        // then placed and added through addTeamMer.
        if (team == null && teammer == null) {
            if (vecmer != null && !vecmer.isEmpty()) {
                for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                    Npc merNpc = (Npc) e.nextElement();
                    // After a battle exit the stored positions are kept; otherwise the mercenary
                    // is moved to the first free side found for the role's direction.
                    if (!firstexitbattle) {
                        // Tile to pixel uses a factor of 48: with the role at row 3, col 4 and the
                        // tile below free, the mercenary goes to row 4, col 4, that is npcx 192
                        // and npcy 192, facing 8.
                        byte merdir = firstMerDir(dir);
                        if (merdir > 0) {
                            if (merdir == 8) {//下
                                merNpc.row = row + 1;
                                merNpc.col = col;
                                merNpc.npcx = merNpc.col * 48;
                                merNpc.npcy = merNpc.row * 48;
                                merNpc.dir = merdir;
                                merNpc.setStatus();
                            } else if (merdir == 5) {//上
                                merNpc.row = row - 1;
                                merNpc.col = col;
                                merNpc.npcx = merNpc.col * 48;
                                merNpc.npcy = merNpc.row * 48;
                                merNpc.dir = merdir;
                                merNpc.setStatus();
                            } else if (merdir == 6) {//右
                                merNpc.row = row;
                                merNpc.col = col + 1;
                                merNpc.npcx = merNpc.col * 48;
                                merNpc.npcy = merNpc.row * 48;
                                merNpc.dir = merdir;
                                merNpc.setStatus();
                            } else if (merdir == 7) {//左
                                merNpc.row = row;
                                merNpc.col = col - 1;
                                merNpc.npcx = merNpc.col * 48;
                                merNpc.npcy = merNpc.row * 48;
                                merNpc.dir = merdir;
                                merNpc.setStatus();
                            }
                        } else {
                            // No free side, so the mercenary shares the role's tile and faces the
                            // role's direction in the 5 to 8 form, e.g. dir 2 becomes 6.
                            merNpc.row = row;
                            merNpc.col = col;
                            merNpc.npcx = col * 48;
                            merNpc.npcy = row * 48;
                            merdir = dir;
                            if (merdir < 5) {
                                merdir += 4;
                            }
                            merNpc.dir = merdir;
                            merNpc.setStatus();
                        }
                    }
                    addTeamMer(merNpc);
                }
            }
        }
        // Cleared on every call, even when nothing was shown, so the battle-exit flag lasts only
        // until this call.
        firstexitbattle = false;
    }

    public void showTeam() {
        // Rebuilds the head list from scratch for every team member except the role.
        if (team != null && mapui != null) {
            if (mapui != null) {
                mapui.removeAllHead();
            }
            for (int i = 0; i < team.getTeamSize(); i++) {
                Npc npc = team.getTeamNpc(i);
                if (npc.key != this.key) {
                    if (mapui != null) {
                        mapui.addHead(team.getTeamNpc(i));
                    }
                }
            }
        }
    }

    public void removeHead(int k) {
        // The role's own key never removes a head.
        if (this.key != k) {
            if (mapui != null) {
                mapui.removeHead(k);
            }
        }
    }

    public void resetMer() {
        // Applies to every member, including the role at index 0. Pending walk steps are dropped,
        // the pixel position is pulled back by the current offset, offsets are zeroed, and a 1 to
        // 4 direction becomes its 5 to 8 form.
        if (teammer != null) {
            for (int i = 0; i < teammer.getTeamSize(); i++) {

                teammer.getTeamNpc(i).walkset.removeAllElements();
                teammer.getTeamNpc(i).setBool(false);
                teammer.getTeamNpc(i).npcx -= teammer.getTeamNpc(i).offsetx;
                teammer.getTeamNpc(i).npcy -= teammer.getTeamNpc(i).offsety;
                teammer.getTeamNpc(i).offsetx = 0;
                teammer.getTeamNpc(i).offsety = 0;
                if (teammer.getTeamNpc(i).dir < 5) {
                    teammer.getTeamNpc(i).setDir(teammer.getTeamNpc(i).dir + 4);
                }
            }
        }
    }

    public void TransMapMer() {
        // Starts at 1 so the role itself is untouched; each follower is stacked on the role's tile
        // and pixel position with the same direction and re-registered in the npc hash.
        if (teammer != null) {
            for (int i = 1; i < teammer.getTeamSize(); i++) {
                teammer.getTeamNpc(i).row = row;
                teammer.getTeamNpc(i).col = col;
                teammer.getTeamNpc(i).npcx = npcx;
                teammer.getTeamNpc(i).npcy = npcy;
                teammer.getTeamNpc(i).setDir(dir);
                teammer.getTeamNpc(i).predir = dir;
                rolemg.getNpcHash().put(teammer.getTeamNpc(i).getKey(), teammer.getTeamNpc(i));
            }
        }
    }

    public void clearWalk() {
        // The role is also member 0 of teammer, so its walkset is cleared there too; the last line
        // covers the case with no group.
        if (teammer != null) {
            for (byte i = 0; i < teammer.getTeamSize(); i++) {
                teammer.getTeamNpc(i).walkset.removeAllElements();
            }
        }
        walkset.removeAllElements();
    }

    private void LogOut(Npc npc) {
        // Without rolemg nothing happens. Otherwise the Npc gets Logout data, is stored in
        // hash_out and is removed from the static npcHash, all keyed by the decimal text of its
        // key.
        if (this.rolemg != null) {
            npc.setData2(new Logout());
            rolemg.hash_out.put(String.valueOf(npc.key), npc);
            RoleManage.npcHash.remove(String.valueOf(npc.key));
        }
    }

    private Npc checkMerDir(int code, String name, int[] itemData) {
        // Tries the role's own direction first; if that side is blocked, the sides are tried in
        // the order up (5), right (6), left (7), down (8).
        byte merdir = firstMerDir(dir);
        if (merdir == -1) {
            for (int i = 0; i < 4; i++) {
                merdir = firstMerDir(i + 5);
                if (merdir > 0) {
                    break;
                }
            }
        }
        Npc npc = null;
        // Example: a role at row 10, col 5 facing 2, with the right tile blocked and the upper one
        // free, gives firstMerDir(2) = -1 and then firstMerDir(5) = 5, so the mercenary is made at
        // row 9, col 5 facing 5.
        if (merdir > 0) {
            if (merdir == 8) {//下
                npc = new Npc(code, name, (byte) 8, row + 1, col, itemData);
            } else if (merdir == 5) {//上
                npc = new Npc(code, name, (byte) 5, row - 1, col, itemData);
            } else if (merdir == 6) {//右
                npc = new Npc(code, name, (byte) 6, row, col + 1, itemData);
            } else if (merdir == 7) {//左
                npc = new Npc(code, name, (byte) 7, row, col - 1, itemData);
            }
        } else {
            // All four sides are blocked, so the mercenary shares the role's tile and faces 8.
            npc = new Npc(code, name, (byte) 8, row, col, itemData);
        }
        return npc;
    }

    private byte firstMerDir(int _dir)
    {
        // Accepts both direction forms and answers in the 5 to 8 form. The neighbour is checked in
        // map_2's local grid, that is, the role's row and col minus map_2.gety() and getx().
        // Returns -1 when that tile collides or when _dir is outside 1 to 8.
        switch (_dir) {
            case 1:
            case 5:
                if (!iscollide(map_2.getcollide(this.row - map_2.gety() - 1, this.col - map_2.getx()))) {
                    return 5;
                }
                break;
            case 2:
            case 6:
                if (!iscollide(map_2.getcollide(this.row - map_2.gety(), this.col - map_2.getx() + 1))) {
                    return 6;
                }
                break;
            case 3:
            case 7:
                if (!iscollide(map_2.getcollide(this.row - map_2.gety(), this.col - map_2.getx() - 1))) {
                    return 7;
                }
                break;
            case 4:
            case 8:
                if (!iscollide(map_2.getcollide(this.row - map_2.gety() + 1, this.col - map_2.getx()))) {
                    return 8;
                }
                break;
        }
        return -1;
    }

    public void initMerYY() {
        if (vecmer != null && !vecmer.isEmpty()) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc merNpc = (Npc) e.nextElement();
                // Gives every owned mercenary the role's current shadow image.
                merNpc.setImgYY(img_yy);
            }
        }
    }

    public boolean ishavemer() {
        return vecmer != null && !vecmer.isEmpty();
    }

    public void setRoleMg(RoleManage r) {
        rolemg = r;
    }

    public void setMap(Map map) {
        map_2 = map;
    }

    public void setMapScreenUI(MapScreenUI mapui) {
        this.mapui = mapui;
    }

    /**
     * Temporary mercenaries join teammer at once and are queued in merDelays for runMerEffect.
     * Unlike addTeamMer, no head is added to the UI.
     */
    public void addTempMer(int code, String name, int[] itemData) {
        // Needs rolemg and no team. Unlike addTeamMer, it always sets a fresh Data, ignores the
        // battle-exit flag and does not add the Npc to vecmer.
        if (rolemg != null) {
            if (team == null) {
                Npc npc = checkMerDir(code, name, itemData);
                if (merDelays == null) {
                    merDelays = new Vector();
                }
                merDelays.addElement(new MerDelay(npc));
                rolemg.getNpcHash().put(String.valueOf(npc.key), npc);
                npc.setImgYY(img_yy);
                npc.setData(new Data());
                if (teammer == null) {
                    teammer = new TeamMer();
                    teammer.addNpc(this);
                }
                teammer.addNpc(npc);
                npc.addTeamMer(teammer);
            }
        }
    }

    public void removeTempMer(int delkey) {
        // Same removal as removeTeamMer without the head update, matching addTempMer, which adds
        // no head.
        if (teammer != null && teammer.getNpcHash().containsKey(String.valueOf(delkey))) {
            LogOut(teammer.getTeamNpc(String.valueOf(delkey)));
            teammer.Remove_Npc(this.key, delkey, this, this.cz, false);
        }
    }

    public void runMerEffect() {
        // Only the front entry is examined per call. Its counter grows only while its Npc has no
        // Data; on the eighth such call the Npc is removed from the group and the queue, and a
        // system chat line is posted. While Data is set, the entry stays and the call does
        // nothing.
        if (merDelays != null && !merDelays.isEmpty()) {
            MerDelay mer = (MerDelay) merDelays.firstElement();
            if (mer.mernpc.data == null) {
                mer.time++;
                if (mer.time >= 8) {
                    removeTempMer(mer.mernpc.key);
                    merDelays.removeElement(mer);
                    ChatString cs = new ChatString(64, "",
                            "\u00a4ffffff\u5f53\u524d\u7684\u51fa\u6218\u4f63\u5175\u5df2\u6ee1\uff0c\u5feb\u589e\u52a0\u4f63\u5175\u51fa\u6218\u6570\u91cf\u5427\uff01");
                    MapScreenUI.chatWindow.addSystemChat(cs);
                }
            }
        }
    }

    private class MerDelay {

        /**
         * Counts runMerEffect calls made while mernpc has no Data; starts at 0.
         */
        public byte time;
        public Npc mernpc;

        public MerDelay(Npc npc) {
            mernpc = npc;
        }
    }

    public boolean ContainMerKey(int k) {
        boolean bool = false;
        // Linear search of vecmer by key; false when vecmer is null.
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc npc = (Npc) e.nextElement();
                if (npc.key == k) {
                    bool = true;
                    break;
                }
            }
        }
        return bool;
    }

    public Npc getMerNpc(int k) {
        // Null when vecmer is null or no key matches.
        Npc tempnpc = null;
        if (vecmer != null) {
            for (Enumeration e = vecmer.elements(); e.hasMoreElements();) {
                Npc npc = (Npc) e.nextElement();
                if (npc.key == k) {
                    tempnpc = npc;
                    break;
                }
            }
        }
        return tempnpc;
    }
    /**
     * Starts true; clearload sets it back to true.
     */
    private boolean cancontrol = true;

    public boolean CanControl() {
        return cancontrol;
    }

    public void setControl(boolean bool) {
        cancontrol = bool;
    }

    public void clearload(int npckey) {
        cancontrol = true;
        // LoadWillFinish is called only when the key, as text, is present in the static npcHash.
        if (this.rolemg != null && RoleManage.npcHash != null && RoleManage.npcHash.containsKey(String.valueOf(npckey))) {
            this.rolemg.getNpc(String.valueOf(npckey)).LoadWillFinish();
        }
    }

    public void setVip(boolean b) {
        isVip = b;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVipTime(long time) {
        vipTime = time;
    }

    public long getVipTime() {
        return vipTime;
    }

    public RoleManage getRoleManage() {
        return rolemg;
    }

    public void setUnionGX(Vector vec) {
        // The previous Vector is emptied in place before the reference is replaced, so any other
        // holder of it sees it cleared.
        if (vecGX != null) {
            vecGX.clear();
        }
        vecGX = vec;
    }

    public boolean UnionGXisfriend(String n) {
        // False only when a list is set and contains the name.
        return (vecGX == null) || (vecGX.indexOf(n) == -1);
    }

    public void addping(String s) {
        htping.put(s, s);
    }

    public void removeping(String s) {
        htping.remove(s);
    }

    public boolean IsPing(String s) {
        return htping.containsKey(s);
    }

    public MapScreenUI getMapScreenUI() {
        return mapui;
    }
}
