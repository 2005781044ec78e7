/*
 * Requests one mercenary's details and decodes the reply into a Mercenary. send writes the
 * mercenary code and sends it under ACOM_MERCENARYINFO. readData reads attributes, combat values,
 * four skill sections, growth rates, loyalty, elements and evolution level in fixed order. The
 * order must match the reply's byte layout exactly, because the stream carries no field markers. A
 * skill table keyed by id is shared across the skill sections, so the enhancement section can
 * change skills read earlier. The finished Mercenary goes to the subclass through event.
 */
package HD.order;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import other.GameConfig;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public abstract class ORDER_MERCENARY_INFO implements NetReply {
	/**
	 * ACOM_MERCENARYINFO is 0x98 as a byte, 152, the same number getKey returns for the reply.
	 */
	public static void send(int mercenaryCode) {
		// An IOException is printed and swallowed, so the caller gets no sign that the request
		// failed.
		try {
			SendStream ss = new SendStream();
		    GameDataOutputStream gdos = ss.getGdos();
		    gdos.writeInt(mercenaryCode);
		    ss.send(GameConfig.ACOM_MERCENARYINFO);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getKey() {
		return String.valueOf(152);
	}

	@Override
	public void readData(ByteArrayInputStream bais) {
        // Any exception during parsing, such as a stream that ends early, is caught below, and
        // event is then not called.
        try {
            GameDataInputStream gdis = new GameDataInputStream(bais);
            Mercenary m = new Mercenary();
            m.setCode(gdis.readInt());
            m.setId(gdis.readInt());
            m.setName(gdis.readUTF());

            // The count is a signed byte, so a value above 127 reads as negative and the
            // allocation throws.
            int[] actionData = new int[gdis.readByte()];
            for(int i = 0; i < actionData.length; i ++)actionData[i] = gdis.readInt();
            m.setActionData(actionData);

            m.setStr(gdis.readInt());
            m.setCon(gdis.readInt());
            m.setSpi(gdis.readInt());
            m.setWis(gdis.readInt());
            m.setAgi(gdis.readInt());
            m.setLuk(gdis.readInt());
            m.setConstellation(gdis.readUTF());
            m.setJob(JobData.getJobType(gdis.readUTF()));
            m.setType(gdis.readByte());
            m.setLevel(gdis.readByte());
            m.setExp(gdis.readInt());
            m.setNextexp(gdis.readInt());
            m.setHp(gdis.readInt());
            m.setMaxhp(gdis.readInt());
            m.setMp(gdis.readInt());
            m.setMaxmp(gdis.readInt());
            // From here to setRat the values are shorts. The later ones arrive as ints and are cut
            // to their low 16 bits, e.g. 70000 becomes 4464.
            m.setAtk(gdis.readShort());
            m.setDef(gdis.readShort());
            m.setMag(gdis.readShort());
            m.setInv(gdis.readShort());
            m.setHit(gdis.readShort());
            m.setAvo(gdis.readShort());
            m.setRat(gdis.readShort());
            m.setLoa((short) gdis.readInt());
            m.setPar((short) gdis.readInt());
            m.setCtk((short) gdis.readInt());
            m.setSwi((short) gdis.readInt());
            m.setFoc((short) gdis.readInt());
            m.setMed((short) gdis.readInt());
            m.setSna((short) gdis.readInt());
            m.setCom((short) gdis.readInt());
            m.setEve((short) gdis.readInt());
            
            // Maps each skill id, as text, to its Skill object for every section below.
            Hashtable<String, Skill> ht = new Hashtable<String, Skill>();
            
            //固有技能
            int length = gdis.readByte();
	  	  	// Innate skills are marked superior and stored in the table, but this loop does not
	  	  	// add them to the mercenary.
	  	  	for(int si = 0; si < length; si ++){
	  	  		short id = gdis.readShort();
	  	  		Skill s = SkillLibrary.getSkill(id);
	  	  		s.setSuperior(true);
	  	  		
	  	  		ht.put(String.valueOf(id), s);
	  	  	}
  	  	
            //正常技能
  	  	length = gdis.readByte();
	  	// Each normal skill carries a level, exp, next exp and cost. The cost byte is masked, so
	  	// 200 stays 200 instead of -56.
	  	for(int si = 0; si < length; si ++){
	  		short id = gdis.readShort();
	  		Skill s = SkillLibrary.getSkill(id);
	  		s.setLevel(gdis.readByte());
	  		s.setExp(gdis.readInt());
	  		s.setNextexp(gdis.readInt());
	  		s.setExpend((short)(gdis.readByte() & 0xFF));
  	  		m.addSkill(s);
  	  		
  	  		ht.put(String.valueOf(id), s);
	  	}
	  	
	  	//被动技能
  	  	length = gdis.readShort();
	  	for(int si = 0; si < length; si ++){
	  		short id = gdis.readShort();
	  		Skill s = SkillLibrary.getSkill(id);
	  		s.setLevel((byte)1);
	  		
	  		// Passives with function type 7, 8 or 9 are kept in the table only and are not added
	  		// to the mercenary here.
	  		if(s.getFunctionType() != 7 
	  				&& s.getFunctionType() != 8
	  				&& s.getFunctionType() != 9
	  		){
	  			m.addSkill(s);
	  		}
	  		
	  		ht.put(String.valueOf(id), s);
	  	}
	  	
	  	//加强技能
  	  	length = gdis.readByte();
	  	for(int si = 0; si < length; si ++){
	  		short id = gdis.readShort();
	  		byte addlevel = gdis.readByte();
	  		byte expend = gdis.readByte();
	  		
	  		// An enhancement reuses the skill from an earlier section, or else fetches and stores
	  		// it. Its level grows by addlevel, e.g. 3 plus 2 gives 5. The skill is added to the
	  		// mercenary only if it is not already listed, which is how innate or filtered passive
	  		// skills can join it.
	  		Skill s = ht.get(String.valueOf(id));
	  		if(s == null){
	  			s = SkillLibrary.getSkill(id);
	  			ht.put(String.valueOf(id), s);
	  		}
	  		s.setLevel((byte)(s.getLevel() + addlevel));
	  		s.setExpend((short)(expend & 0xFF));
	  		if(m.getSkill().indexOf(s) == -1){
	  			m.addSkill(s);
	  		}
	  	}

            m.setGrowthStr(gdis.readShort());
            m.setGrowthCon(gdis.readShort());
            m.setGrowthSpi(gdis.readShort());
            m.setGrowthWis(gdis.readShort());
            m.setGrowthAgi(gdis.readShort());
            m.setGrowthLuk(gdis.readShort());

            m.setLoyalty(gdis.readByte());
            
            m.setWater(gdis.readInt());
            m.setFire(gdis.readInt());
            m.setWind(gdis.readInt());
            m.setSoil(gdis.readInt());
            
            m.setEvolutionLevel(gdis.readByte());
      	  
            // The stream is closed and event is called only after every field has been read.
            gdis.close();
            event(m);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	public abstract void event(Mercenary m);

}
