/*
 * Keeps a set of names in a static Hashtable and mirrors it to record store slot 1 of
 * FRIENDSPING_RMS. init loads the stored list once, addRecord and removeRecord change the table
 * and then rewrite the whole record, and clearHash drops the table so the next init reads storage
 * again. The record format is a short count followed by that many UTF strings.
 */
package HD.ui.chat.friendLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

public class FriendPing {
    private static final String RECORD_NAME = "FRIENDSPING_RMS";
    /**
     * Each name is stored as both key and value. The field is null before init and after
     * clearHash, and every other method assumes init has already run.
     */
    private static Hashtable friendsping;

    /**
     * Does nothing if the table already exists. A missing record leaves an empty table.
     */
    public static void init(){
        if(friendsping==null){
            friendsping=new Hashtable();
            if(Record.getRmsState(RECORD_NAME)){
                byte[] record=null;
                try {
                    record = Record.loadDate(RECORD_NAME, record, 1);
                    ByteArrayInputStream bais=new ByteArrayInputStream(record);
                    GameDataInputStream gdis=new GameDataInputStream(bais);
                    short length=gdis.readShort();
                    for(int i=0;i<length;i++){
                        String s=gdis.readUTF();
                        friendsping.put(s, s);
                    }
                    bais.close();
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Every change rewrites the full record. Removing an absent name still triggers a save.
     */
    public static void removeRecord(String name) {
        friendsping.remove(name);
        save(friendsping);
    }
    
    /**
     * Adding an existing name replaces the same entry, so there are no duplicates.
     */
    public static void addRecord(String name) {
        friendsping.put(name, name);
        save(friendsping);
    }
    
    /**
     * Writes size() as a short and then each value. Because keys equal values, the values are
     * exactly the stored names.
     */
    private static void save(Hashtable friendsping) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(baos);
            int length = friendsping.size();
            gdos.writeShort(length);
            Enumeration e = friendsping.elements();
            while(e.hasMoreElements()){
                String s=(String) e.nextElement();
                gdos.writeUTF(s);
            }
            byte[] array = baos.toByteArray();
            Record.saveDate(RECORD_NAME, array, 1);
            baos.close();
            gdos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name itself if it is stored, else null, so callers can use it as a membership
     * test.
     */
    public static String getRmsInfo(String name) {
        return (String) friendsping.get(name);
    }
    
    public static void clearHash(){
        if(friendsping!=null){
            friendsping.clear();
            friendsping=null;
        }
    }
    
    /**
     * Returns the live table, not a copy, so callers' edits bypass save.
     */
    public static Hashtable getHashtable(){
        return friendsping;
    }
}
