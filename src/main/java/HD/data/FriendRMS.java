/*
 * Keeps a table of friend players keyed by name and stores it in one record store entry. The
 * constructor reads the entry if it exists, and each add or remove updates the table and then
 * rewrites the whole entry. The layout is a short count, then for each player the name, job byte,
 * level byte, a one-byte action count and that many ints. Loading reads back the same layout.
 */
package HD.data;

import HD.data.instance.Player;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

/**
 * 显示好友信息的存档变量
 */
public class FriendRMS {
private final String RECORD_NAME="FRIENDS_RMS2";
private Hashtable<String,Player> friends;
public FriendRMS(){
	friends=new Hashtable<String,Player>();
	if(Record.getRmsState(RECORD_NAME)){
		byte[] array=null;
		try{
			// An exception stops loading, so players read before the failure stay in the table and
			// the rest are dropped.
			array=Record.loadDate(RECORD_NAME,array,1);
			ByteArrayInputStream bais=new ByteArrayInputStream(array);
			GameDataInputStream gdis=new GameDataInputStream(bais);
			short length=gdis.readShort();
			for(int i=0;i<length;i++){
				Player player=new Player();
				player.setName(gdis.readUTF());
				player.setJob(gdis.readByte());
				player.setLevel(gdis.readByte());
				// The action array length comes from one signed byte, matching the single byte
				// that save writes.
				int[] actionData=new int[gdis.readByte()];
				for(int j=0;j<actionData.length;j++){
					actionData[j]=gdis.readInt();
				}
				player.setActionData(actionData);
				// A duplicate name in the stored data replaces the earlier entry.
				friends.put(player.getName(),player);
			}
			bais.close();
			gdis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

/**
 * 获取缓存里指定好友名字的信息
 * @param name
 */
public Player getRmsInfo(String name){
	return friends.get(name);
}

/**
 * 添加RMS缓存中的好友记录
 * @param player
 */
public void addRecord(Player player){
	friends.put(player.getName(),player);
	
	//对RMS存档进行写文件操作
	save(friends);
}

/**
 * 将好友记录进行移除
 * @param player
 */
public void removeRecord(Player player){
	friends.remove(player.getName());
	
	//对RMS存档进行写文件操作
	save(friends);
}

/**
 * 存储好友信息，根据Hashtable的数据
 * @param friends
 */
private void save(Hashtable<String,Player> friends){
	try{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		GameDataOutputStream gdos=new GameDataOutputStream(baos);
		
		// The Hashtable's enumeration order sets the record order, which loading does not depend
		// on because it keys by name.
		int length=friends.size();
		gdos.writeShort(length);
		Player player;
		int[] actionData;
		Enumeration<Player> e=friends.elements();
		while(e.hasMoreElements()){
			player=e.nextElement();
			gdos.writeUTF(player.getName());
			gdos.writeByte(player.getJob());
			gdos.writeByte(player.getLevel());
			
			//展示分部
			actionData=player.getActionData();
			gdos.writeByte(actionData.length);
			for(int i=0;i<actionData.length;i++){
				gdos.writeInt(actionData[i]);
			}
		}
		byte[] array=baos.toByteArray();
		Record.saveDate(RECORD_NAME,array,1);
		baos.close();
		gdos.close();
	}catch(Exception e){
		e.printStackTrace();
	}
}

/**
 * 存储好友信息，根据Vector的数据
 * @param players
 */
public void save(Vector<Player> players){
	try{
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		GameDataOutputStream gdos=new GameDataOutputStream(baos);
		
		int length=players.size();
		gdos.writeShort(length);
		Player player;
		int[] actionData;
		for(int i=0;i<players.size();i++){
			player=players.elementAt(i);
			gdos.writeUTF(player.getName());
			gdos.writeByte(player.getJob());
			gdos.writeByte(player.getLevel());
			
			//展示分部
			actionData=player.getActionData();
			gdos.writeByte(actionData.length);
			for(int j=0;j<actionData.length;j++){
				gdos.writeInt(actionData[j]);
			}
		}
		byte[] array=baos.toByteArray();
		Record.saveDate(RECORD_NAME,array,1);
		baos.close();
		gdos.close();
	}catch(Exception e){
		e.printStackTrace();
	}
}
}
