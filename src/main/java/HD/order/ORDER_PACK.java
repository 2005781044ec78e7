/*
 * Decodes the player's bag reply, keyed "41", into six Vectors of Prop. Their indexes are the
 * constants WEAPON to ALL. readData unregisters the reply, then reads the capacity and entry
 * count. For each entry it builds a Prop, or an Equipment for type 7, and files it into one
 * category list and into ALL. It then sorts every list, calls the subclass event and sets finish.
 * getProps and getPropOfSide return the live lists themselves.
 */
package HD.order;

import HD.data.PropBaseInfo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

public abstract class ORDER_PACK implements NetReply {

	public static final byte WEAPON = 0;
	public static final byte ARMAR = 1;
	public static final byte CONSUMABLE = 2;
	public static final byte MATERIAL = 3;
	public static final byte SPECIAL = 4;
	public static final byte ALL = 5;
	
	private boolean finish;
	public boolean finish(){return finish;}
	
	private int amounts;
	
	/**
	 * Every decoded item sits in exactly one category list and also in the ALL list at index 5.
	 */
	private Vector<Prop> props[] = new Vector[6];
	public Vector[] getProps(){return props;}
	public Vector getPropOfSide(int side){return props[side];}
	
	private int limit;
	public int getLimit(){return limit;}
	
	public int getAmounts(){return amounts;}
	
	/**
	 * The lists are created up front, so the getters return empty Vectors rather than null before
	 * any reply arrives.
	 */
	public ORDER_PACK(){
		for(int i = 0; i < props.length; i ++){
			props[i] = new Vector<Prop>();
		}
	}
	
	private void add(Prop p, int side){
		props[side].addElement(p);
	}
	/**
	 * Each list is emptied and refilled in sorted order, so Vectors already handed out through
	 * getProps see the sorted result.
	 */
	private void sort(){
		for(int i = 0; i<props.length;i++){
			List<Prop> tmp = new ArrayList<Prop>();
			for(Prop _p : props[i]){
				tmp.add(_p);
			}
			Collections.sort(tmp, new Sort());
			props[i].removeAllElements();
			for(int j = 0; j<tmp.size();j++){
				props[i].add(tmp.get(j));
			}
		}
	}
	/**
	 * Sorts in ascending order by type, then id, then level, e.g. type 2, id 5, level 1 comes
	 * before type 2, id 5, level 3. It returns 0 only when all three are equal.
	 */
	private class Sort implements Comparator{
        public int compare(Object o1, Object o2) {
            Prop t1 = (Prop)o1;
            Prop t2 = (Prop)o2;
            if(t1.getType() > t2.getType()) {
                return 1;
            } else if(t1.getType() == t2.getType()) {
                if(t1.getId() > t2.getId()){
                    return 1;
                }else if(t1.getId() == t2.getId()){
                	if(t1.getLevel() > t2.getLevel()){
                		return 1;
                	}else if(t1.getLevel() == t2.getLevel()){
                		return 0;
                	}else if(t1.getLevel() < t2.getLevel()){
                		return -1;
                	}
                }else{
                    return -1;
                }
            }
            return -1;
        }
	}
	
	public final String getKey() {
    	return String.valueOf(41);
    }

	public final void readData(ByteArrayInputStream bais) {
    	// The reply is unregistered before parsing, so it is handled once even if parsing fails.
    	GameManage.net.removeReply(getKey());
        try{
        	GameDataInputStream gdis = new GameDataInputStream(bais);
        	
        	// Two leading ints are read and discarded to stay aligned with the layout.
        	gdis.readInt();
        	
        	gdis.readInt();
        	
        	// The capacity and entry count are unsigned bytes in the range 0 to 255, e.g. a byte
        	// of 0xC8 gives 200.
        	limit = gdis.readByte() & 0xFF;
        	
        	amounts = gdis.readByte() & 0xFF;
        	
        	for(int i = 0; i < amounts; i ++){
        		int loc = gdis.readByte() & 0xFF;
        		int code = gdis.readInt();
        		String name = gdis.readUTF();
        		String explain = gdis.readUTF();
        		byte type = gdis.readByte();
        		int id = gdis.readByte() & 0xFF;
        		int value = gdis.readInt();
        		// This local shadows the field amounts. It holds the item's stack count, while the
        		// field keeps the number of entries.
        		int amounts = gdis.readShort();
        		int iconcode = gdis.readInt();
        		byte function = gdis.readByte();
        		byte grade = gdis.readByte();
        		short sellprice = gdis.readShort();
        		int level = gdis.readByte() & 0xFF;
        		byte createWayType = gdis.readByte();
        		String createFrom = gdis.readUTF();
        		byte banging = gdis.readByte();
        		Prop p = null;
        		// Types 1, 2 and 33 are consumables, 3 and 9 are materials, 7 is equipment, and
        		// every other type is special.
        		switch(type){
        		case 1:
        		case 2:
                case 33:
                    p = new Prop();
                    add(p, CONSUMABLE);
        			break;
        		case 3:
        		case 9:
        			p = new Prop();
                    add(p, MATERIAL);
        			break;
                // Equipment's extra fields follow the common ones directly in the stream, so they
                // must be read here before the next entry starts.
                case 7:
                	p = new Equipment();
                	Equipment e = (Equipment)p;
                	e.setEquiplevel(gdis.readByte());
                	e.setSlot(gdis.readByte());
                	e.setAtk(gdis.readShort());
                	e.setMag(gdis.readShort());
                	e.setDef(gdis.readShort());
                	e.setInv(gdis.readShort());
                	e.setCri(gdis.readShort());
                	e.setHit(gdis.readShort());
                	e.setAvo(gdis.readShort());
                	e.setRat(gdis.readShort());
                	e.setStr(gdis.readShort());
                	e.setCon(gdis.readShort());
                	e.setSpi(gdis.readShort());
                	e.setWis(gdis.readShort());
                	e.setAgi(gdis.readShort());
                	e.setLuk(gdis.readShort());
                	e.setCate(gdis.readByte());
            		e.setDurable(gdis.readShort());
            		e.setMaxDurable(gdis.readShort());
            		e.setIncreaseLevel(gdis.readByte());
                	// Categories 1 to 9 are filed as weapons and any other value as armour, e.g.
                	// category 12 goes to ARMAR.
                	switch(e.getCate()){
	                	case 1:
	                	case 2:
	                	case 3:
	                	case 4:
	                	case 5:
	                	case 6:
	                	case 7:
	                	case 8:
	                	case 9:
	                		add(e, WEAPON);
	                		break;
	                	default:
	                		add((Prop)e, ARMAR);
	                		break;
                	}
                	break;
        		default:
        			p = new Prop();
        			add(p,SPECIAL);
        			break;
        		}
        		if(p != null){
        			p.setLoc(loc);
        			p.setCode(code);
        			p.setName(name);
        			p.setType(type);
        			p.setId(id);
        			p.setValue(value);
        			p.setAmounts(amounts);
        			p.setIconCode(iconcode);
        			p.setFunction(function);
        			p.setGrade(grade);
        			p.setSellPrice(sellprice);
        			p.setLevel(level);
        			p.setCreateWayType(createWayType);
        			p.setCreateFrom(createFrom);
        			p.setBinging(banging);
        			// An empty or null explanation falls back to the base info looked up by name.
        			// If that lookup finds nothing, the explanation is left unset.
        			if(null != explain && !explain.equals("")){
        				p.setExplain(explain);
        			}else{
        				Prop pbase = PropBaseInfo.getInstance().getProp(name);
        				if(pbase != null)
        					p.setExplain(pbase.getExplain());
        			}
        			add(p, ALL);
        		}
        	}
        	// Sorting runs once after all entries are read. finish becomes true only after event
        	// returns without throwing.
        	sort();
            gdis.close();
            event();
            finish = true;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	protected abstract void event();

}
