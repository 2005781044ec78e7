/*
 * Shows either a join banner or a running reward panel, chosen by index. refresh registers a
 * one-shot reply and requests the current assets; that reply sets the type, the totals and the
 * per-tick steps, and calls start for types 0 and 1. While the panel is painted, logic adds the
 * steps every five seconds and asks the server again every minute. stop returns everything to the
 * banner state.
 */
package competitive;

import HD.screen.sports.screen.SportsBaseScreen;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject_2;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import other.GameConfig;

public class CpvManage extends JObject_2 implements UIConnect
{
	/**
	 * 3 marks no active competition; the reply sets 0 for silver rewards and 1 for gem rewards.
	 */
	public int type = 3;

	private int iBonus;

	private int iMoney;

	private int iPoint;

	private int iPrestige;

	private int bonusMultiple;

	private int prestigeMultiple;

	private long timeCount;

	private long totalTimeCount;

	private boolean start;

	/**
	 * 0 shows the banner and 1 shows the value panel; any other value draws nothing and reports
	 * zero size.
	 */
	private byte index;

	private CpvContext context = new CpvContext();

	private CpvValue value = new CpvValue(this);

	public CpvManage(int x, int y, int anchor)
	{
		initialization(x, y, context.getWidth(), context.getHeight(), anchor);
		refresh();
	}

	public void paint(Graphics g)
	{
		if (index == 0)
		{
			context.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			context.paint(g);
		} else if (index == 1)
		{
			value.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			value.paint(g);
			// logic runs only on frames where the panel is painted, so its timers advance only
			// while the panel is shown.
			logic();
		}
	}

	public void pointerPressed(int x, int y)
	{
		if (index == 0)
		{
			if (context.collideWish(x, y))
			{
				context.push(true);
			}
		} else if (index == 1)
		{
			value.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		if (index == 0)
		{
			if (context.ispush())
			{
				if (context.collideWish(x, y))
				{
					// Type 1 opens the sports screen with 3; every other type, including the idle
					// 3, opens it with 2.
					if (type == 1)
					{
						GameManage.loadModule(new SportsBaseScreen(3));
					} else
					{
						GameManage.loadModule(new SportsBaseScreen(2));
					}
				}
			}
		} else if (index == 1)
		{
			value.pointerReleased(x, y);
		}
		// Cleared on every release, so a press that ends outside the banner does not stay pressed.
		context.push(false);
	}

	public int getWidth()
	{
		return index == 0 ? context.getWidth() : index == 1 ? value.getWidth() : 0;
	}

	public int getHeight()
	{
		return index == 0 ? context.getHeight() : index == 1 ? value.getHeight() : 0;
	}

	public boolean collideWish(int x, int y)
	{
		return index == 0 ? context.collideWish(x, y) : index == 1 ? value.collideWish(x, y) : super.collideWish(x, y);
	}

	private void logic()
	{
		// Totals grow only when there is no role or the role's status is at most 1.
		if (MapManage.role == null || MapManage.role.status <= 1)
		{
			// Example: with bonusMultiple 20 and iBonus 100, the first check after five seconds
			// sets iBonus to 120 and restarts the wait.
			if (start && System.currentTimeMillis() - timeCount > 5000L)
			{
				iBonus += bonusMultiple;
				iPrestige += prestigeMultiple;
				value.setLvCpv(bonusMultiple);
				if (type == 0)
				{
					value.setMoneyValue(iBonus);
					value.setprestigeValue(iPrestige);
					value.setUpmoney(bonusMultiple);
					value.setUpprestige(prestigeMultiple);
					value.resetW();
				} else
				{
					value.setGemValue(iBonus);
					value.setprestigeValue(iPrestige);
					value.setMoneyValue(iMoney);
					value.setUpGem(bonusMultiple);
					value.setUpprestige(prestigeMultiple);
					value.resetW();
				}
				timeCount = System.currentTimeMillis();
			}

			if (System.currentTimeMillis() - totalTimeCount > 60000L)
			{
				refresh();
				totalTimeCount = System.currentTimeMillis();
			}
		}
	}

	public void refresh()
	{
		try
		{
			GameManage.net.addReply(new SportsAssetReply());
			GameManage.net.sendData(GameConfig.ACOM_SPORTS_ASSETS);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void start()
	{
		System.out.println("start");
		start = true;
		timeCount = System.currentTimeMillis();
		index = 1;
	}

	public void stop()
	{
		start = false;
		index = 0;
		iBonus = 0;
		iPrestige = 0;
		bonusMultiple = 0;
		prestigeMultiple = 0;
		timeCount = 0;
		totalTimeCount = 0;
		type = 3;
		value.setMoneyValue(iBonus);
		value.setprestigeValue(iPrestige);
		value.setGemValue(iBonus);
		value.setUpmoney(bonusMultiple);
		value.setUpGem(bonusMultiple);
		value.setUpprestige(bonusMultiple);
		value.resetW();
	}

	public int getBonus()
	{
		return iBonus;
	}

	public int getPrestige()
	{
		return iPrestige;
	}

	public int getPoint()
	{
		return iPoint;
	}

	public boolean getStart()
	{
		return start;
	}

	private class SportsAssetReply implements NetReply
	{
		public String getKey()
		{
			return String.valueOf(216);
		}

		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// Field order must match the server message: type, gem, gem step, money, money
				// step, prestige, prestige step, point.
				type = gdis.readByte();
				int gem = gdis.readInt();// 仙石数量
				int gemMultiple = gdis.readInt();// 仙石每次加多少
				int money = gdis.readInt();// 银两数量
				int moneyMultiple = gdis.readInt();// 银两每次加多少
				iPrestige = gdis.readInt();
				if (type == 0 || type == 1)
				{
					value.setType(type);
				}
				value.setprestigeValue(iPrestige);
				prestigeMultiple = gdis.readInt();
				iPoint = gdis.readInt();
				switch (type)
				{
					case 0:
					{
						iBonus = money;
						value.setMoneyValue(money);
						value.setGemValue(gem);
						bonusMultiple = moneyMultiple;
						start();
						index = 1;
						value.resetW();
						break;
					}
					case 1:
					{
						iBonus = gem;
						iMoney = money;
						value.setMoneyValue(money);
						value.setGemValue(gem);
						bonusMultiple = gemMultiple;
						start();
						index = 1;
						value.resetW();
						break;
					}
					case 2:
					default:
					{
						// Type 2 and any other value leave the view and the totals as they were,
						// apart from prestige and point.
						break;
					}
				}
				gdis.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// The reply is removed even after a read error, so each refresh registers a fresh one;
			// the minute timer restarts from here.
			GameManage.net.removeReply(getKey());
			totalTimeCount = System.currentTimeMillis();
		}
	}
}
