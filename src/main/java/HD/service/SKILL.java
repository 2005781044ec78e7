/*
 * Loads every Skill record from the local resource skill.dat into a table keyed by the decimal
 * string of the skill id, and looks skills up by int id. The copy constructor makes a new map that
 * holds the same Skill objects as the source.
 */
package HD.service;

import HD.data.instance.Skill;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class SKILL {
	private Hashtable<String,Skill> ht;
	
	public SKILL(){
		ht = new Hashtable<String,Skill>();
		create();
	}
	
	//复制方法
	public SKILL(SKILL s){
		ht = new Hashtable<String,Skill>();
		ht.putAll(s.getHt());
	}
	
	public Hashtable<String, Skill> getHt() {
		return ht;
	}

	public Skill getSkill(int id){
		
		return ht.get(String.valueOf(id));
	}
	
	private void create(){
		try{	
			String file = "skill.dat";
			InputStream is = GameManage.getLocalResourceAsStream(file);
		
			GameDataInputStream gdis = new GameDataInputStream(is);
			
			// Skips a leading int, then reads a short record count; each record has fixed-order
			// fields, and every skill starts at study level 1.
			gdis.readInt();
			int length = gdis.readShort();				
			for(int i=0;i<length;i++){
				Skill s = new Skill();
				s.setId(gdis.readShort());
				s.setType(gdis.readByte());
				s.setKind(gdis.readByte());
				
				s.setFunctionType(gdis.readByte());
				s.setName(gdis.readUTF());
				s.setIcon(gdis.readShort());
				s.setExplain(gdis.readUTF());
				
				s.setStudyLevel((short)1);
				
				ht.put(String.valueOf(s.getId()),s);
			}
			
			
			gdis.close();
			

		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
