/*
 * Reads one profession's skill lists from the local resource profess<id>.dat. After skipping a
 * header of an int, a byte and two UTF strings, it reads a byte count of exclusive skill indexes.
 * It then reads a short count of shared skills, each followed by a byte study level. Skills are
 * fetched from SkillLibrary by index, and init appends to the lists, so each further call adds
 * another copy.
 */
package HD.service;

import HD.data.instance.Skill;
import HD.tool.SkillLibrary;

import java.io.InputStream;
import java.util.Vector;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class PROFESSION {
	private Vector<Skill> exclusive;//专属技能
	private Vector<Skill> skill;//共通技能

	public PROFESSION(){
		exclusive = new Vector<Skill>();
		skill = new Vector<Skill>();

	}
	
public PROFESSION(int id){
		this();
		init(id);
	}
	
	public Vector<Skill> getExclusive() {
		return exclusive;
	}

	public Vector<Skill> getSkill() {
		return skill;
	}

	public void init(int id){
		try{					
			String file = "profess"+id+".dat";
			InputStream is = GameManage.getLocalResourceAsStream(file);
		
			GameDataInputStream gdis = new GameDataInputStream(is);
			
			gdis.readInt();
			gdis.readByte();
			gdis.readUTF();
			gdis.readUTF();
			
			//专属技能
			int length = gdis.readByte();
			for(int i=0;i<length;i++){
				int index = gdis.readShort();
				Skill s = SkillLibrary.getSkill(index);
				exclusive.addElement(s);
			}
								
			//共通技能
			
			length = gdis.readShort();				
			for(int i=0;i<length;i++){
				int index = gdis.readShort();
				byte studyLevel = gdis.readByte();
				Skill s = SkillLibrary.getSkill(index);
				// The byte study level is widened to short before it is set on the fetched skill.
				s.setStudyLevel((short)studyLevel);
				skill.addElement(s);
			}

			gdis.close();
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

}
