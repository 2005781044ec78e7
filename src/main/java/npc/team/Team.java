/*
 * Keeps a walking party of Npc objects. npcvec holds their string keys in marching order with the
 * leader at index 0, and hashlist maps each key to its Npc, so lookups by position go through
 * getKey and then the hash. The bitmask b_walk marks which positions have started following. move
 * steps the leader and pulls any member more than one cell from the one ahead into that one's
 * previous cell, while TeamWalk_test chains members along previous cells. Remove_Npc first shifts
 * followers and walk bits through TeamRemoveNpc, then updates chat, head icons, control and the
 * server, and disbands the team when one member is left or the leader leaves.
 */
package npc.team;

import HD.ui.map.HeadArea;
import HD.ui.map.MapScreenUI;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;
import npc.RoleManage;
import other.GameConfig;

/**
 * 队伍结构
 */
public class Team {
    
    /**
     * Bit i set means the member at index i already follows the one ahead. It is a byte, so only
     * positions 0 to 7 have a bit.
     */
    public byte b_walk;
    
    /**
     * Member keys as decimal strings in marching order; move steps index 0 first as the leader.
     */
    private Vector npcvec = new Vector();
    
    /**
     * Maps each key string to its Npc. clearTeam and clearHash empty this and npcvec separately,
     * so callers clear both.
     */
    private Hashtable hashlist = new Hashtable();
    
    /**
     * 根据ID加入队伍NPC
     */
    public void addNpcKey(int _key,Hashtable _hash){
        // The int key becomes its decimal string to match every other lookup. _hash must hold that
        // key, since Hashtable.put throws NullPointerException on a null value.
        if(!hashlist.containsKey(String.valueOf(_key))){
            // A key still listed in npcvec after clearHash is not appended a second time.
            if(!NpcVecHave(String.valueOf(_key))){//判断是否存在
                npcvec.addElement(String.valueOf(_key));
            }
            hashlist.put(String.valueOf(_key),_hash.get(String.valueOf(_key)));
        }
    }
    
    /**
     * 加入队伍NPC
     */
    public void addNpc(Npc _npc){
        if(!hashlist.containsKey(String.valueOf(_npc.key))){
            npcvec.addElement(String.valueOf(_npc.key));
            hashlist.put(String.valueOf(_npc.key),_npc);
        }
    }
    
    /**
     * 根据ID 位置判断是否存在
     */
    public boolean haveKey(int p,String _key){
        // The emptiness test guards getKey, but a p past the end still throws
        // ArrayIndexOutOfBoundsException.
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
    public void addNpcKey(String _key,Hashtable _hash){
        // Unlike the int overload, npcvec is not searched, so a key left there after clearHash is
        // appended again.
        if(!hashlist.containsKey(_key)){
            npcvec.addElement(_key);
            hashlist.put(_key,_hash.get(_key));
        }
    }
    
    /**
     * 获取队伍成员数量
     */
    public int getTeamSize(){
        return npcvec.size();
    }
    
    
    /**
     * 获取队伍的Key 队列
     */
    public Vector getNpcVec(){
        // Returns the field itself, so changes made by the caller change the team order.
        return npcvec;
    }
    
    /**
     * 根据位置，获取队伍NPC
     */
    public Npc getTeamNpc(int i){
        // Returns null when the key has no hash entry, and throws when i is out of range.
        return (Npc)hashlist.get(this.getKey(i));
    }
    
    /**
     * 根据ID，获取队伍NPC
     */
    public Npc getTeamNpc(String _strkey){
        return (Npc)hashlist.get(_strkey);
    }
    
    /**
     * 根据位置获取成员ID
     */
    public synchronized String getKey(int i){
        return (String)npcvec.elementAt(i);
    }
    
    /**
     * 获取队伍hash 列表
     */
    public Hashtable getNpcHash(){
        return hashlist;
    }
    
    /**
     * 重置队员行走标记
     */
    public void restwalk(){
        b_walk = 0;
    }
    
    /**
     * 清空队伍
     */
    public void clearTeam(){
        // Only the order list is emptied; hashlist and b_walk are untouched.
        npcvec.removeAllElements();
    }
    
    /**
     * 清空Hash列表
     */
    public void clearHash(){
        hashlist.clear();
    }
    
    /**
     * 根据位置，移除队伍成员
     */
    public synchronized void removeTeamNpc(int i){
        // The key is read before removeElementAt, because afterwards index i names the next
        // member.
        this.getTeamNpc(i).nextdir = 0;
        hashlist.remove(getKey(i));
        npcvec.removeElementAt(i);
    }
    
    /**
     * 获取队尾的ID
     */
    public String getlastkey(){
        return (String)npcvec.lastElement();
    }
    
    /**
     * 获取队头的ID
     */
    public int getfirstkey(){
        // Parses the leader's key back to an int; an empty team throws NoSuchElementException.
        return Integer.parseInt((String)npcvec.firstElement());
    }
    
    /**
     * 判断id 是否在队伍中存在
     */
    public boolean NpcVecHave(String skey){
        if(npcvec!=null){
            for(int i=0;i<getTeamSize();i++){
                if(getKey(i).equals(skey)){
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 队员控制
     */
    public void TeamWalk_test(int s){
        //索引号1~N
        Npc firstnpc = this.getTeamNpc(0);
        // Starts from the leader's previous cell, so each follower steps into the cell the one
        // ahead has just left.
        int temprow = firstnpc.prerow;
        int tempcol = firstnpc.precol;
        int tempdir = firstnpc.predir;
        for(byte i=1;i<this.getTeamSize();i++){
            Npc aftnpc = this.getTeamNpc(i);
            // For a member already following, directions above 4 fold back by 4 (for example, 6
            // becomes 2) before the step.
            if((b_walk&(1<<i))>0){
                if(tempdir>4) tempdir-=4;
                
                aftnpc.setStep(temprow, tempcol, tempdir, s);
                temprow = aftnpc.prerow;
                tempcol = aftnpc.precol;
                tempdir = aftnpc.predir;
            }else if(Math.abs(Math.abs(aftnpc.row-temprow)+Math.abs(aftnpc.col-tempcol))>=1){
                tempdir = aftnpc.dir;
                if(tempdir>4) tempdir-=4;
                aftnpc.setStep(temprow, tempcol, tempdir, s);
                temprow = aftnpc.prerow;
                tempcol = aftnpc.precol;
                b_walk |= 1<<i;
            }
            
        }
        
    }
    
    /**队长行走控制*/
    public synchronized void move(int r,int c,int dir,int s){
        // lead stays null until a present member is found, so the first non-null member is stepped
        // to (r, c, dir).
        Npc lead = null;
        for(byte i=0;i<getTeamSize();i++){
            if(lead==null){
                lead = getTeamNpc(i);
                if(lead!=null)
                lead.setStep(r, c, dir, s);
            }else{
                Npc next = getTeamNpc(i);
                if(next != null&& lead != null){
                    // A member more than one cell from the one ahead steps into that one's
                    // previous cell and is marked following. A member within one cell stays put.
                    if(Math.abs(lead.getCol()-next.getCol())+Math.abs(lead.getRow()-next.getRow()) > 1){
                        byte td = getNeedDir(lead.prerow, lead.precol, next.row, next.col);
                        next.setStep(lead.prerow, lead.precol, td, s);
                        b_walk |= 1<<i;
                    }
                    lead = next;
                }else{
                    
                    //发送队伍解散的消息
                    if(getTeamNpc(0)!=null){
                        // A null member after the leader disbands the team. Each present member
                        // loses its team and is removed from RoleManage.npcHash, then the leader
                        // sends its own key, and the return ends the loop.
                        int leadkey = Integer.parseInt(this.getKey(0));
                        for(int k=0;k<getTeamSize();k++){
                            Npc tempnpc = getTeamNpc(k);
                            if(tempnpc!=null){
                                tempnpc.team = null;
                                MapManage.role.getRoleManage();
                                RoleManage.npcHash.remove(tempnpc.getKey());
                            }
                        }
                        getTeamNpc(0).sendNpcInfo(leadkey);
                    }
                    
                    return ;
                }
            }
        }
    }
    
    /**********  获取方向 ************/
    private byte getNeedDir(int leadrow,int leadcol,int nextrow,int nextcol){
        // Rows are compared first, then columns. For example, a previous lead cell at row 3, col 5
        // and a member at row 4, col 5 give 4; the same cell gives 5.
        return leadrow<nextrow?(byte)4:
            leadrow>nextrow?(byte)1:
            leadcol<nextcol?(byte)2:
            leadcol>nextcol?(byte)3:(byte)5;
    }
    
    /*
     * 人物转向(非队员）如需要的话；请自行添加
     */
    public void moveTeam(Npc _npc,int dir){
        // 1 and 3 both add speedy to offsety, and 2 and 4 both add speedx to offsetx; any other
        // value changes nothing.
        switch(dir){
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
    
    /**
     * Searches only this team's hash, so a key outside it gives null.
     */
    private Npc getNpc(String s){
        return getTeamNpc(s);
    }
    
    /**
     * 移除队伍成员,第一个参数为所在队伍的ID，二：为删除的NPC的ID
     */
    public void Remove_Npc(int _key1,int _delkey2,Role role,ControlZhu cz,boolean battletomap,HeadArea headArea){
        
        String strkey1 = String.valueOf(_key1);
        String strkey2 = String.valueOf(_delkey2);
        if(_delkey2!=_key1){
            //获取key所在的队伍位置
            byte no = 0;
            // The loop is bounded by the size of _key1's team but reads this team's members. If
            // _delkey2 is absent, no stays 0.
            for(byte i=0;i<this.getNpc(strkey1).team.getTeamSize();i++){
                if(_delkey2 == getTeamNpc(i).key){
                    no = i;
                    break;
                }
            }
            
            // Followers behind the leaver are moved up before removal; this is skipped when
            // battletomap is set.
            if(!battletomap) TeamRemoveNpc(strkey1,strkey2,no);
            
            this.getNpc(strkey1).team.getNpc(strkey2);
            
            if(role.team!=null&&role.team.getNpcHash().containsKey(strkey2)){
                // The departure is announced in chat unless the leaver is the local map role.
                if(MapManage.role.key != _delkey2)
                    MapScreenUI.chatWindow.addSystemChat(64,"","\u00a4FFFFFF"+getNpc(strkey2).name+" \u00a4FFCC33退出队伍!");
                
                // If the local role leaves, all of its team's head icons go; otherwise only the
                // leaver's icon goes.
                if(_delkey2 == role.key){
                    if(headArea!=null){
                        for(int i=0;i<role.team.getTeamSize();i++){
                            headArea.removeElement(role.team.getTeamNpc(i).key);
                        }
                    }
                }else{
                    if(headArea!=null){
                        headArea.removeElement(getNpc(strkey2).key);
                    }
                }
            }
            // This runs before removeTeamNpc drops the key, after which getNpc(strkey2) on that
            // team yields null.
            getNpc(strkey2).team = null;
            getNpc(strkey1).team.removeTeamNpc(no);
            // A failed send is only printed.
            if(getNpc(strkey1).team.getTeamSize()==1||_delkey2 == role.key){
                try {
                    GameManage.net.sendData(GameConfig.ACOM_AREACHECK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(getNpc(strkey1).team.getTeamSize()==1){
                System.out.println(role.key+" role.key队伍只剩1人"+_key1);
                // _npc is read before clearHash empties the hash that getNpc searches.
                Npc _npc = getNpc(strkey1);
                _npc.setTeamC(null);
                _npc.team.clearTeam();
                _npc.team.clearHash();
                _npc.team = null;
                // When the local role led the team, control returns to the role and chat drops the
                // team button.
                if(role.key==_key1){
                    role.setTeamC(null);
                    
                    cz.setNpc(role);
                    role.setControlZhu(cz);
                    MapScreenUI.chatWindow.removeTeamBtn();
                    MapScreenUI.chatWindow.addSystemChat(64,"","\u961f\u4f0d\u5df2\u89e3\u6563\uff01");
                    //角色退队
                    role.team = null;
                }
            }

            if(_delkey2 == role.key){
                cz.setNpc(role);
                role.setControlZhu(cz);
            }
            
        }else{//队长退出，解散队伍
            
            if(role.team!=null&&role.team.getNpcHash().containsKey(strkey2)){
                if(headArea!=null){
                    for(int i=0;i<role.team.getTeamSize();i++){
                        headArea.removeElement(role.team.getTeamNpc(i).key);
                    }
                }
                MapScreenUI.chatWindow.removeTeamBtn();
                MapScreenUI.chatWindow.addSystemChat(64,"","\u961f\u4f0d\u5df2\u89e3\u6563\uff01");
            }
            
            getNpc(strkey1).setTeamC(null);
            
            // When the leaver heads the role's team, control returns to the role, DelTeam is
            // cleared and an area check is sent.
            if(role.team!=null&&role.team.getTeamNpc(0).key == _delkey2){
                cz.setNpc(role);
                role.setControlZhu(cz);
                role.setTeamC(null);
                role.DelTeam = false;
                try {
                    GameManage.net.sendData(GameConfig.ACOM_AREACHECK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //清除所有成员的队伍信息
            Enumeration e = this.getNpcHash().elements();
            // Only the members' team links are cleared; this team's key list and hash stay filled.
            while(e.hasMoreElements()){
                Npc npc = (Npc)e.nextElement();
                npc.team = null;
            }
        }
        
    }
    
    /**
     * 队员删除
     *
     */
    private void TeamRemoveNpc(String _key1,String _delkey,byte no){
        
        //被删除位置之后的队员依次跟随前面的队员
        byte oldwalk = this.getNpc(_key1).team.b_walk;
        // From the tail down to just behind no, each member steps at speed 3 into the current cell
        // and direction of the one ahead.
        for(int i=this.getNpc(_key1).team.getTeamSize()-1;i>no;i--){
            String _s1 = ""+this.getNpc(_key1).team.getTeamNpc(i).key;
            String _s2 = ""+this.getNpc(_key1).team.getTeamNpc(i-1).key;
            getNpc(_s1).setStep(getNpc(_s2).row,getNpc(_s2).col,getNpc(_s2).dir,3);
            // Bits come from the oldwalk snapshot and shift down one position. For example, with
            // size 4, no 1 and oldwalk 0b1100: i 3 clears bit 3 and sets bit 2, and i 2 keeps bit
            // 2 and sets bit 1, giving 0b0110 to match the order after removeTeamNpc(no).
            if((oldwalk&(1<<i))>0){
                if((oldwalk&(1<<(i+1)))==0){
                    getNpc(_s1).team.NullPos(i);
                }
                getNpc(_s1).team.setTeamPos(i-1);
            }
        }
    }
    
    public void NullPos(int _no){
        // XOR runs only when the bit is set, so this clears bit _no and never sets it.
        if((this.b_walk&(1<<_no))>0){
            byte temp = (byte)(1<<_no);
            this.b_walk ^= temp;
        }
    }
    
    public void setTeamPos(int _no){
        // The compound assignment narrows back to a byte, so an _no of 8 or more sets nothing.
        this.b_walk |= 1<<_no;
    }
    
    private void sendDelTeam(){
        
    }
    
}
