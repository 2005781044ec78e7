/*
 * Builds one 344×47 row of a special-skill list from a Skill and draws it: the constructor picks
 * the font, icon and right-hand widgets once, and paint only positions them each frame. Skills of
 * type 1 show a level/experience widget and their cost, while any other type shows fixed passive
 * and no-cost labels.
 */
package HD.screen.figure;

import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

/**
 * 必杀技能列表单元
 */
public class SpecialSkillComponent extends Component
{
	private Skill data;//技能单元

	private RgbObject selectBg;//选中框

	private CString name;//技能名称

	private ImageObject icon;//技能图标

	private JObject_2 levelexp;//等级经验

	private JObject_2 expend;//消耗

	public SpecialSkillComponent(Skill data)
	{
		this(data, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public SpecialSkillComponent(Skill data, int x, int y, int anchor)
	{
		initialization(x, y, 344, 47, anchor);
		this.data = data;
		// Translucent fill the size of the whole row, drawn only while the row is pressed.
		selectBg = new RgbObject(getWidth(), getHeight(), 0x3FFFFFFF);
		// Names wider than 8 display units get the smaller font; e.g. four CJK characters measure
		// 8 and keep FONT_24, while five measure 10 and drop to FONT_18.
		if (getLength(data.getName()) > 8)
		{
			name = new CString(Config.FONT_18, data.getName());
		} else
		{
			name = new CString(Config.FONT_24, data.getName());
		}
		name.setInsideColor(0xFFFFFF);
		if (data.getType() == 1)
		{
			// Type-1 skills take their icon file from the skill id, other skills from the icon
			// field.
			icon = new ImageObject(getImage((int) data.getId() + ".png", 3));
			levelexp = new LevelExp(data.getLevel(), data.getExp(), data.getNextexp(), 64);
			if (data.getExpend() == 0)
			{
				expend = new CString(Config.FONT_16, "无消耗");
				((CString) expend).setInsideColor(0xFFFFFF);
			} else
			{
				expend = new NumberF(String.valueOf(data.getExpend()));
			}
		} else
		{
			icon = new ImageObject(getImage((int) data.getIcon() + ".png", 3));
			levelexp = new CString(Config.FONT_16, "被动");
			((CString) levelexp).setInsideColor(0xFFFFFF);
			expend = new CString(Config.FONT_16, "无消耗");
			((CString) expend).setInsideColor(0xFFFFFF);
		}
	}

	public Skill getData()
	{
		return data;
	}

	public void paint(Graphics g)
	{
		if (ispush())
		{
			selectBg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			selectBg.paint(g);
		}
		name.position(getLeft() + 96, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		name.paint(g);

		// The icon is placed relative to the name's centre, so name must be positioned before this
		// line.
		icon.position(name.getMiddleX() - 64, name.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		icon.paint(g);

		levelexp.position(getLeft() + 192, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		levelexp.paint(g);

		expend.position(getLeft() + 280, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		expend.paint(g);

	}

	/**
	 * 显示长度,非单字节字符按2计
	 */
	private int getLength(String s)
	{
		int length = 0;
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			// Chars below 0xFF count 1 and everything else counts 2, so "AB技" measures 1+1+2 = 4.
			if (c[i] < 0x00FF)
			{
				length++;
			} else
			{
				length += 2;
			}
		}
		return length;
	}
}
