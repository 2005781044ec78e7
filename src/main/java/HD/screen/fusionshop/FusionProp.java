/*
 * Holds one fusion item, either a shop entry or a pack entry, and fills it from a
 * GameDataInputStream in the stream's field order. create() reads the base fields, the item's
 * attribute descriptors and an optional suit block. createInShop() reads the same record followed
 * by a currency icon and a price. FusionPropBlock reads the result to draw the name, side,
 * descriptors and suit details.
 */
package HD.screen.fusionshop;

import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.SkillDescribe;

import action.Action;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

public class FusionProp
{
	public static final byte IN_SHOP = 0, IN_PACK = 1;

	protected byte side;
	protected int code, serial, imageSerial, price, currencyIcon;
	protected String name;
	protected FusionSuit suit;
	protected Vector<PropDescribeConnect> describe;

	/**
	 * The frame count depends only on side: 7 for side 4, otherwise 1.
	 */
	public static int getFrame(int side, int imageSerial)
	{
		return side == 4 ? 7 : 1;
	}

	/**
	 * Side picks the record layout, and any other value reads nothing. An IOException is only
	 * printed, so the object can be left with the fields that were set before the failing read.
	 */
	public FusionProp(GameDataInputStream gdis, byte side)
	{
		describe = new Vector<PropDescribeConnect>();
		switch (side)
		{
			case IN_SHOP:
				try
				{
					createInShop(gdis);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				break;
			case IN_PACK:
				try
				{
					create(gdis);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				break;
		}
	}

	public FusionProp()
	{
		describe = new Vector<PropDescribeConnect>();
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setSerial(short serial)
	{
		this.serial = serial;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSide(byte side)
	{
		this.side = side;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public void setCurrencyIcon(int currencyIcon)
	{
		this.currencyIcon = currencyIcon;
	}

	public void setImageSerial(int imageSerial)
	{
		this.imageSerial = imageSerial;
	}

	public int getCode()
	{
		return code;
	}

	public int getSerial()
	{
		return serial;
	}

	public String getName()
	{
		return name;
	}

	public byte getSide()
	{
		return side;
	}

	public int getPrice()
	{
		return price;
	}

	public int getCurrencyIcon()
	{
		return currencyIcon;
	}

	public int getImageSerial()
	{
		return imageSerial;
	}

	public boolean hasSuit()
	{
		return suit != null;
	}

	public FusionSuit getSuit()
	{
		return suit;
	}

	public Vector<PropDescribeConnect> getDescribe()
	{
		return describe;
	}

	public void addDescribe(PropDescribeConnect od)
	{
		describe.add(od);
	}

	public Image createImage()
	{
		// The image group is side + 1, so an item with side 4 loads from group 5 with 7 frames.
		return Action.imageControl.getImage(getSide() + 1, getImageSerial(),
				getFrame(getSide(), getImageSerial()));
	}

	public void create(GameDataInputStream gdis) throws IOException
	{
		int code = gdis.readInt();
		GameActivity.print("code:" + code);
		// A zero code marks an empty record. Nothing further is read and all fields keep their
		// defaults, yet createInShop still reads the currency icon and price after it.
		if (code != 0)
		{
			setCode(code);
			setSerial(gdis.readShort());
			setName(gdis.readUTF());
			setSide(gdis.readByte());
			setImageSerial(gdis.readInt());
			OrnamentDescribe od;
			SkillDescribe sd;
			// Ornament descriptors tied to a skill are held back and appended after the skill
			// descriptors, giving the order plain ornaments, skills, then skill ornaments. For
			// example, reading O1, O2 (with skill), O3 and then S1 yields O1, O3, S1, O2.
			Vector last = new Vector();
			byte size = gdis.readByte();
			int i;
			for (i = 0; i < size; i++)
			{
				od = new OrnamentDescribe();
				od.read(gdis);
				if (od.skill == null)
					addDescribe(od);
				else
					last.addElement(od);
			}
			size = gdis.readByte();
			for (i = 0; i < size; i++)
			{
				sd = new SkillDescribe();
				sd.read(gdis);
				addDescribe(sd);
			}
			for (i = 0; i < last.size(); i++)
				addDescribe((OrnamentDescribe) last.elementAt(i));
			if (gdis.readBoolean()) // 有套装特性
			{
				// The suit block holds a name, then its member items (a serial and a name each),
				// then a list of statuses. Each status has an amount byte and descriptors ordered
				// the same way as the item's own.
				FusionSuit suit = new FusionSuit();
				suit.setName(gdis.readUTF());
				byte suitItemSize = gdis.readByte();
				for (i = 0; i < suitItemSize; i++)
				{
					FusionSuitItem item = new FusionSuitItem();
					item.setSerial(gdis.readShort());
					item.setName(gdis.readUTF());
					suit.addSuitItem(item);
				}
				byte statusSize = gdis.readByte();
				FusionSuitStatus status;
				for (i = 0; i < statusSize; i++)
				{
					status = new FusionSuitStatus();
					status.setAmount(gdis.readByte());
					byte length = gdis.readByte();
					Vector l = new Vector();
					int j;
					for (j = 0; j < length; j++)
					{
						od = new OrnamentDescribe();
						od.read(gdis);
						if (od.skill == null)
							status.addDescribe(od);
						else
							l.addElement(od);
					}
					length = gdis.readByte();
					for (j = 0; j < length; j++)
					{
						sd = new SkillDescribe();
						sd.read(gdis);
						status.addDescribe(sd);
					}
					for (j = 0; j < l.size(); j++)
						status.addDescribe((OrnamentDescribe) l.elementAt(j));
					suit.addSuitItemStatus(status);
				}
				// Assigned only after the whole block is read, so a read failure inside it leaves
				// suit null and hasSuit() false.
				this.suit = suit;
			}
		}
	}

	public void createInShop(GameDataInputStream gdis) throws IOException
	{
		create(gdis);
		setCurrencyIcon(gdis.readInt());
		setPrice(gdis.readInt());
	}
}
