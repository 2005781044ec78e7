/*
 * Holds a random role's constellation, six starting attributes and next-level experience as plain
 * get/set pairs. These add to the profession and look parts from ActionBrowseData.
 */
package A.begin.module.select;

import A.others.ActionBrowseData;

/**
 * 随机角色的数据:职业、星座与星座的初始属性
 */
public class RoleSelectData extends ActionBrowseData
{
	/**
	 * Stored as a byte, so a cast value above 127 wraps to a negative number.
	 */
	private byte constellation;
	/**
	 * Attributes are shorts, so each holds -32768 to 32767; setters store values without any range
	 * check.
	 */
	private short strength;
	private short physique;
	private short intellect;
	private short wisdom;
	private short agility;
	private short luck;
	/**
	 * Stored as an int, so it is not bound by the short range of the attributes.
	 */
	private int nextExp;
	
	public byte getConstellation()
	{
		return constellation;
	}
	
	public void setConstellation( byte constellation )
	{
		this.constellation = constellation;
	}
	
	public short getStrength()
	{
		return strength;
	}
	
	public void setStrength( short strength )
	{
		this.strength = strength;
	}
	
	public short getPhysique()
	{
		return physique;
	}
	
	public void setPhysique( short physique )
	{
		this.physique = physique;
	}
	
	public short getIntellect()
	{
		return intellect;
	}
	
	public void setIntellect( short intellect )
	{
		this.intellect = intellect;
	}
	
	public short getWisdom()
	{
		return wisdom;
	}
	
	public void setWisdom( short wisdom )
	{
		this.wisdom = wisdom;
	}
	
	public short getAgility()
	{
		return agility;
	}
	
	public void setAgility( short agility )
	{
		this.agility = agility;
	}
	
	public short getLuck()
	{
		return luck;
	}
	
	public void setLuck( short luck )
	{
		this.luck = luck;
	}
	
	public int getNextExp()
	{
		return nextExp;
	}
	
	public void setNextExp( int nextExp )
	{
		this.nextExp = nextExp;
	}
}
