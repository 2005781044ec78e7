/*
 * A battle combatant that builds its animations, moves them through a per-frame run-and-paint
 * cycle and keeps its HP, MP and status fields. Its seven appearance ids are split into a
 * front-facing and a back-facing set, and Action objects are built lazily per act number from
 * whichever set that act belongs to. Each frame, run() advances the current Action and any
 * attached effect, and paint() draws it either directly (paint2) or through an enlarged offscreen
 * buffer (paint1) when setFang(true) is set. Partner roles are looked up by key in the shared
 * htRole table to show a host name and to split incoming damage.
 */
package battle;

import HD.battle.connect.RoleConnect;
import HD.battle.effect.RoleEffect;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.battle.effect.connect.SpecialRingEffect;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.Config;
import HD.tool.Tool;

import action.Action;

import pritaTra.StatusShow;

import android.graphics.Matrix;

import battle.effect.EffectConnect;
import battle.effect2.StarLevel;
import battle.superaction.BattleRoleConnect;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.log.TeamC;

/**
 * 佣兵 类
 */
public class Role implements ShowConnect, RunConnect, BattleRoleConnect,
		RoleConnect {

	/**
	 * Status overlay; when set, both paint paths position it above the head and draw it.
	 */
	public StatusShow statusshow;
	protected int xSite;// 站位
	protected int ySite;// 站位
	protected int width = 16;
	protected int height = 39;
	/**
	 * Top-left of the sprite in world coordinates; every paint converts it to screen space by
	 * subtracting the view offset.
	 */
	protected int x;
	protected int y;
	public Action action;
	/**
	 * Attached effect. effectState decides how run() and paint use it, and every path that sets
	 * effectState to 0 also nulls this field.
	 */
	protected EffectConnect effect;
	// 点位
	protected byte siteDirect;// 方向
	protected byte siteNumber;// 点位位置
	protected byte type;
	protected byte state;// 状态
	protected static final byte RACEYOU = 3;
	/**
	 * 0 means no effect. 1 runs it, 2 runs it and drops it once isEnd() is true, 3 runs it and
	 * re-pins it to the sprite each frame.
	 */
	protected byte effectState;// 特效
	protected int effectCorrectX;
	protected int effectCorrectY;
	protected String name = ""; // 玩家名字
	protected String shenname;
	protected int nameColor;
	protected byte level;
	protected byte job;
	/**
	 * Added to the feet y in getSortY; setting a death act makes it -20 so a fallen body sorts
	 * ahead of standing ones.
	 */
	protected int sortModulus;
	protected boolean addalpha;// 透明加
	protected byte alphacount;
	protected byte colornum;
	protected byte count;
	protected byte downmove;
	protected Image shadow;
	/**
	 * Cache of built Action objects keyed by the act number as a String, filled on demand by
	 * addAct.
	 */
	protected Hashtable htAction;
	/**
	 * Role table shared with other roles and keyed by String key. createPlayerName and checkzhan
	 * look partners up in it.
	 */
	protected Hashtable htRole;
	protected int npcNo;// NpcNo
	protected boolean friend;
	/**
	 * Value 2 marks a role that follows a host (isMer), and 1 enables the damage split in is1002.
	 */
	protected byte typeEngage = 0;
	protected int[] partner;// 佣兵伙伴id
	protected boolean isplayer;
	protected boolean alphaChange;
	protected TeamC teamC;
	protected DrawMpHp2 drawHpMp2;
	protected byte race;// 种族
	private String hostname = "";
	private int hostjob = 0;
	protected int mapnamecolor;
	public RoleEffect roleEffect;
	protected boolean addcolor;
	protected byte alphanum;
	byte framecount;
	int[] masterColor = { 16711680, 16744448, 16776960, 65280, 65535,
			255, 8388863 };// 七彩昵称
	protected int hp;
	protected int mp;
	protected int hpMax;
	protected int mpMax;
	protected int identity;
	protected byte weapon;
	protected int key;
	protected boolean isDied;
	/**
	 * Front-facing and back-facing part ids built by createAction, the sources for the two act
	 * groups in addAct.
	 */
	protected int[] actionData1;
	protected int[] actionData2;
	protected BossEffect bosseffect;
	protected boolean isaddeffect;
	/**
	 * Alpha applied to the body only when race equals RACEYOU.
	 */
	protected int npcalpha = 100;// 透明值
	protected Vector vecbuff;
	protected boolean runAway;// true=逃跑
	protected boolean fangda;// 是否放大
	protected Matrix matrix;
	/**
	 * Offscreen canvas of bw by bh pixels that paint1 draws the enlarged body into, created once
	 * by bigRole.
	 */
	protected Image bufferscale;
	protected int bw;
	protected int bh;
	/**
	 * Size of the first Action set after enlargement is on; paint1 centres the body in the buffer
	 * with it.
	 */
	protected short roleach;
	protected short roleacw;
	protected float scalex;
	protected float scaley;
	protected Graphics scaleG;
	/**
	 * Pulsing alpha driven by setalpha for boss name text.
	 */
	protected int alpha = 255;
	protected int fontcolor;
	protected int fontdicolor;
	protected int tmpHP;
	protected int tmpMP;
	/**
	 * Screen position from the most recent paint; hit tests and the getSJ* getters read it, so
	 * they hold stale values before the first paint.
	 */
	protected int vx;
	protected int vy;

	protected short[] skillno;// 人物中有的技能

	/**
	 * Current slot in masterColor, advanced by getRoleNameColor.
	 */
	int masterColorIndex;

	private ReincarnationLightEffect reincarnationLightEffect;// 转生光效
	private ReincarnationRingEffect reincarnationRingEffect;// 转生光环

	private SpecialMercenaryEffect specialMercenaryEffect;// 特殊佣兵效果.
	private SpecialRingEffect specialRingEffect;// 特殊佣兵光环.

	private StarLevel starlev;// 星级

	// 转生状态
	protected byte reincarnationLevel;

	/**
	 * Builds the front and back part sets, then places the sprite using the default 16x39 size so
	 * that (_xSite, _ySite) is its bottom centre. For example, _xSite 100 and _ySite 200 give x 92
	 * and y 161. The weapon keeps only the low byte of actionData[3]. No Action is current until
	 * setAct is called, and run or paint need one.
	 */
	public Role(int[] actionData, int identity, byte siteNumber, int _xSite,
			int _ySite, byte type, Image shadow, String _name, String _sm,
			Hashtable ht, short[] skillno,byte reincarnationLevel) {
		createAction(actionData);
		this.identity = identity;
		weapon = (byte) (actionData[3] & 0xFF);
		this.siteNumber = siteNumber;
		this.xSite = x = _xSite - (width >> 1);
		this.ySite = y = _ySite - height;
		this.type = type;
		this.shadow = shadow;
		name = _name;
		shenname = _sm;
		htRole = ht;
		this.skillno = skillno;
		roleEffect = new RoleEffect(this);
		this.reincarnationLevel = reincarnationLevel;
	}

	/**
	 * Fills the host name and job shown under a follower's name. It only does something when
	 * typeEngage is 2 and partner is set, so setTypeEngage and setPartner must come first.
	 * partner[0] is used as the host's key in htRole.
	 */
	public void createPlayerName() {
		if (typeEngage == 2 && partner != null) {
			Role hr = (Role) htRole.get(String.valueOf(partner[0]));
			if (hr != null) {
				hostname = hr.getName();
				hostjob = hr.jobicon();
			}
		}
	}

	public void setStatus(StatusShow _statusshow) {
		statusshow = _statusshow;
	}

	/**
	 * Maps each of the seven part ids through Config into a front variant and a back variant.
	 * Index order is body, clothing, hair, weapon, wings, head, cap in both arrays. It only
	 * prepares data and clears htAction; animations are built later by addAct.
	 */
	public void createAction(int[] actionData) {
		htAction = new Hashtable();
		int body = actionData[0];
		int clothing = actionData[1];
		int hair = actionData[2];
		int weapon = actionData[3];
		int wings = actionData[4];
		int head = actionData[5];
		int cap = actionData[6];

		int body1 = Config.getFrontBody_90to45(body);
		int body2 = Config.getBackBody_90to45(body);

		int clothing1 = Config.getFrontCloth_90to45(clothing);
		int clothing2 = Config.getBackCloth_90to45(clothing);

		int hair1 = Config.getFrontHair_90to45(hair);
		int hair2 = Config.getBackHair_90to45(hair);

		int weapon1 = Config.getFrontWeapon_90to45(weapon);
		int weapon2 = Config.getBackWeapon_90to45(weapon);

		int head1 = Config.getFrontHat_90to45(head);
		int head2 = Config.getBackHat_90to45(head);

		int wings1 = Config.getFrontWings_90to45(wings);
		int wings2 = Config.getBackWings_90to45(wings);

		int cap1 = Config.getFrontCap_90to45(cap);
		int cap2 = Config.getBackCap_90to45(cap);

		// 正面
		actionData1 = new int[7];
		actionData1[0] = body1;
		actionData1[1] = clothing1;
		actionData1[2] = hair1;
		actionData1[3] = weapon1;
		actionData1[4] = wings1;
		actionData1[5] = head1;
		actionData1[6] = cap1;

		// 背面
		actionData2 = new int[7];
		actionData2[0] = body2;
		actionData2[1] = clothing2;
		actionData2[2] = hair2;
		actionData2[3] = weapon2;
		actionData2[4] = wings2;
		actionData2[5] = head2;
		actionData2[6] = cap2;

	}

	/**
	 * Builds and caches the Action for an act number if missing. The first group of acts,
	 * including stand 9, run 13, injure 25 and the deaths 28 to 31, uses the front set. The second
	 * group, their siteDirect-1 counterparts such as stand 14 and run 18, uses the back set. Any
	 * other number builds nothing.
	 */
	@Override
	public void addAct(int act) {
		switch (act) {
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 19:
		case 21:
		case 23:
		case 25:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 34:
		case 36: {
			if (!htAction.containsKey(String.valueOf(act))) {
				htAction.put(String.valueOf(act), new Action(actionData1, act));
			}
			break;
		}
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 20:
		case 22:
		case 24:
		case 26:
		case 33:
		case 35:
		case 37: {
			if (!htAction.containsKey(String.valueOf(act))) {
				htAction.put(String.valueOf(act), new Action(actionData2, act));
			}
			break;
		}
		}
	}

	@Override
	public void setAct(int act) {

		if (!isDied) {
			// A type-23 effect is cancelled when the role is hit, that is, switched to its injure
			// or injure-recede act.
			if (effectState > 0 && effect.getType() == 23) {
				if (act == getInjure() || act == getInjureRecede()) {
					setEffectState((byte) 0);
				}
			}

			action = (Action) htAction.get(String.valueOf(act));
			if (action == null) {
				// Lazily builds the missing act; if the number is in neither addAct group, action
				// stays null.
				addAct(act);
				action = (Action) htAction.get(String.valueOf(act));
			}

			if (action != null) {

				// Width and height follow the current animation, which shifts getCenterX, getSortY
				// and the hit box.
				width = action.getWidth();
				height = action.getHeight();

				// The new animation restarts from its first frame at the role's world position.
				action.reset();
				action.setX(x);
				action.setY(y);
				if (act >= 28 && act <= 31) {
					// 如果死亡的话,就是让死亡动作给排在下限
					effectState = 0;
					effect = null;
					isDied = true;
					sortModulus = -20;
				}
				// The base size for enlargement is captured from the first act set after
				// setFang(true) and kept afterwards. bigRole only allocates the buffer once.
				if (fangda) {
					if (roleacw == 0 && roleach == 0) {
						roleacw = (short) width;
						roleach = (short) height;
					}
					bigRole();
				}
			}
		}

	}

	public Action getAction(int act) {
		return (Action) htAction.get(String.valueOf(act));
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	@Override
	public void setIsDied(boolean isDied) {
		this.isDied = isDied;
	}

	public boolean getisDied() {
		return isDied;
	}

	/**
	 * Treats state 1 as dead as well as isDied. checkzhan uses this to skip partners.
	 */
	public boolean dead() {
		return (isDied || state == 1);
	}

	@Override
	public void run() {
		action.run();
		roleEffect.run();
		if (bosseffect != null && Config.isBoss(npcNo)) {
			bosseffect.run();
		}
		if (effectState > 0) {
			switch (effectState) {
			case 1:
				effect.run();
				break;
			case 2:
				effect.run();
				if (effect.isEnd()) {
					// 移除动态
					effectState = 0;
					effect = null;
				}
				break;
			case 3:
				effect.run();
				// State 3 keeps the effect attached to the sprite's picture offset plus the
				// correction set through setEffectCorrectX/Y.
				effect.setX(x + effectCorrectX + action.getPicSitX());
				effect.setY(y + effectCorrectY + action.getPicSitY());
				break;
			}
		}
		if (teamC != null)
			teamC.run();
	}

	/**
	 * Direct draw path. _x and _y are the feet point on screen: horizontal centre of the action
	 * and 3 px above its bottom. Layers go shadow, reincarnation ring, bottom effects, body, team
	 * marker, head text, status, attached effect, reincarnation light, top effects, stars, so
	 * later items cover earlier ones.
	 */
	public void paint2(Graphics g, int viewX, int viewY) {
		action.setX( x -  viewX);
		action.setY( y -  viewY );
		vx=(x - viewX);
		vy=(y - viewY);
		int _x = x + (action.getWidth() >> 1) + action.getPicSitX() - viewX;
		int _y = y + action.getPicSitY() + action.getHeight() - 3 - viewY;

		// 阴影
		if (!isDied)
			g.drawImage(shadow, _x, _y, 3);

		// The ring is created lazily on the first paint once a reincarnation or special-mercenary
		// level exists, scaled to 0.65, and then reused.
		if (reincarnationRingEffect == null && isDrawLightRing()) {
			// 转生光环
			int index = getReincarnationIndex();
			if (index > 0) {
				reincarnationRingEffect = new ReincarnationRingEffect(index);
				Matrix matrix = new Matrix();
				matrix.setScale(0.65f, 0.65f);
				reincarnationRingEffect.setMatrix(matrix);
			}

		}
		if (reincarnationRingEffect != null) {
			reincarnationRingEffect.position(_x + 12, _y + 4, 3);
			reincarnationRingEffect.paint(g);
		}

		roleEffect.renderBottom(g, _x, _y);

		if (race == RACEYOU) {
			g.setAlphaValue(npcalpha);
			action.paint(g);
			g.setAlphaValue(255);
		} else {
			action.paint(g);
		}

		if (teamC != null) {
			// The team marker slides down into place. downmove starts at 15 while there is no
			// marker and drops 2 per frame after one is set: 15, 13, ..., 1, -1, then stops.
			teamC.paint(g, _x - (action.getWidth() >> 1), _y
					- action.getHeight() - 25 - downmove);

			if (downmove > 0)
				downmove -= 2;

		} else {
			downmove = 15;
		}

		// 头部
		renderHead(g, x + (action.getWidth() >> 1) - viewX, y - viewY - 4);
		if (statusshow != null) {
			statusshow.setXY(x - viewX + 12, y - viewY - 30);
			statusshow.paint(g);
		}

		if (effectState > 0) {
			effect.paint(g, viewX, viewY);
		}
		// Same lazy creation as the ring, but drawn above the body with a different anchor and
		// offset.
		if (reincarnationLightEffect == null && isDrawLightRing()) {
			// 转生光效
			int index = getReincarnationIndex();
			if (index > 0) {
				reincarnationLightEffect = new ReincarnationLightEffect(index);
				Matrix matrix = new Matrix();
				matrix.setScale(0.65f, 0.65f);
				reincarnationLightEffect.setMatrix(matrix);
			}
		}
		if (reincarnationLightEffect != null) {
			reincarnationLightEffect.position(_x + 20, _y + 52, 33);
			reincarnationLightEffect.paint(g);
		}

		roleEffect.renderTop(g, _x, _y);

		// 有特效的
		renderBossEffect();

		// 渲染星星
		renderStar(g, _x, _y);
	}

	// alpha计算
	public void setalpha(int step, int limit) {
		if (alphacount < 2) {
			alphacount++;
		} else {
			alphacount = 0;
			if (alphaChange) {
				if (alpha > 100) {
					alpha -= step;
				} else {
					alphaChange = false;
				}
			} else {
				if (alpha < 255) {
					alpha += step;
				} else {
					alphaChange = true;
				}
			}
		}
	}

	// 画头部
	protected void renderHead(Graphics g, int _x, int _y) {
		if (!isDied) {
			if (drawHpMp2 != null) {
				drawHpMp2.position(_x + 8, _y + 30 + 5, 33);
				drawHpMp2.paint(g);
				byte ofy = 0;
				if (typeEngage == 2)
					ofy = -12;
				renderName(g, _x, _y + ofy);
				renderLev(g, _x, _y + ofy);
			} else {
				byte ofy = 0;
				if (typeEngage == 2)
					ofy = -12;
				renderName(g, _x, _y + ofy);
				renderLev(g, _x, _y + ofy);
			}
		} else {
			if (isfriend()) {
				renderDied(g, _x, _y + 2);
			}
		}
	}

	/**
	 * Non-boss names are drawn twice, a grey copy shifted 1 px right and down and then the
	 * coloured text, for an outline effect. Bosses instead get their title joined to the name with
	 * a middle dot, pulsing through renderboss.
	 */
	protected void renderName(Graphics g, int x, int y) {

		if (!Config.isBoss(npcNo)) {
			g.setColor(0xc0c0c0);
			Tool.drawString(g, Config.FONT_12, name, x + 1, y - 2, 33);

			// A non-zero map name colour or identity 0 selects the job or Master colour; otherwise
			// the level-difference colour from adjustColor is used.
			if (mapnamecolor != 0) {
				g.setColor(getRoleNameColor());
			} else {
				if (identity == 0) {
					g.setColor(getRoleNameColor());
				} else {
					g.setColor(nameColor);
				}
			}
			Tool.drawString(g, Config.FONT_12, name, x, y - 3, 33);
		} else {
			setFontColor(0x4000000, 12);
			String s = MercenaryTitleData.getInstance().getTitle(npcNo);
			renderboss(g, Config.FONT_12, s + " \u00b7 " + name, x, y, 33);
		}
		// Followers show their host name, from createPlayerName, in angle brackets just below
		// their own name.
		if (typeEngage == 2) {
			g.setColor(0xFFD700);
			Tool.drawString(g, Config.FONT_10, "\u003c " + hostname + " \u003e",
					x, y + 2, 17);
		}
	}

	/**
	 * Draws the level line one font height above the name with the same 1 px shadow; bosses get
	 * theirs from renderboss instead.
	 */
	protected void renderLev(Graphics g, int x, int y) {
		if (!Config.isBoss(npcNo)) {
			g.setColor(0xFFFFFF);
			Tool.drawString(g, Config.FONT_12, "Lv:" + level, x + 1, y - 1
					- Config.FONT_12.getHeight(), 33);
			g.setColor(nameColor);
			Tool.drawString(g, Config.FONT_12, "Lv:" + level, x, y - 2
					- Config.FONT_12.getHeight(), 33);
		}
	}

	/**
	 * A dead role's name drops by half the action height to sit over the fallen body, white shadow
	 * first, then dark text.
	 */
	protected void renderDied(Graphics g, int x, int y) {
		g.setColor(0xffffff);
		Tool.drawString(g, Config.FONT_12, name, x + 1, y - 2
				+ (action.getHeight() >> 1) + Config.FONT_12.getHeight(),
				33);

		g.setColor(0x0f0f0f);
		Tool.drawString(g, Config.FONT_12, name, x, y - 3
				+ (action.getHeight() >> 1) + Config.FONT_12.getHeight(),
				33);

	}

	// 根据等级差调整昵称颜色
	public void adjustColor(int _lev) {
		int _value = (_lev - level) * 5;
		if (_value > 255) {
			_value = 255;
		} else if (_value < 0) {
			if (_value < -255) {
				_value = -255;
			}
		}
		if (_value > 0) {
			nameColor = (_value << 8 | 0x00000000);
		} else if (_value < 0) {
			_value *= -1;
			nameColor = (_value << 16 | 0x00000000);
		}
	}

	// 渲染boss
	protected void renderboss(Graphics g, Font fn, String _name, int x, int y,
			int anchor) {
		if (!Config.isBoss(npcNo)) {
			return;
		}
		setalpha(35, 5);
		g.setAlphaColor(alpha << 24 | fontdicolor & 0x00ffffff);
		Tool.drawString(g, fn, _name, x + 1, y + 1, anchor);
		Tool.drawString(g, Config.FONT_12, "Lv:" + level, x + 1,
				y - fn.getHeight() - 1, anchor);
		g.setAlphaColor(alpha << 24 | fontcolor & 0x00ffffff);
		Tool.drawString(g, fn, _name, x, y, anchor);
		Tool.drawString(g, Config.FONT_12, "Lv:" + level, x, y
				- fn.getHeight() - 2, anchor);
		g.setAlphaValue(255);
		g.setAlphaValue(255);
	}

	// 特殊佣兵的特效.
	protected void renderBossEffect() {
		if (!Config.isBoss(npcNo)) {
			return;
		}
		if (MercenaryTitleData.getInstance().isSpecialMercenary(npcNo)) {
			if (isDied) {
				if (specialMercenaryEffect != null) {
					roleEffect
							.removeAlwaysTopEffect(specialMercenaryEffect);
					specialMercenaryEffect = null;
				}
				if (specialRingEffect != null) {
					roleEffect
							.removeAlwaysBottomEffect(specialRingEffect);
					specialRingEffect = null;
				}
			} else {
				if (specialMercenaryEffect == null) {
					specialMercenaryEffect = new SpecialMercenaryEffect();
					roleEffect
							.addAlwaysTopEffect(specialMercenaryEffect);
				}
				if (specialRingEffect == null) {
					specialRingEffect = new SpecialRingEffect();
					roleEffect.addAlwaysBottomEffect(specialRingEffect);
				}
			}
		} else {
			if (isDied) {
				if (bosseffect != null) {
					if (isaddeffect) {
						isaddeffect = false;
						roleEffect.removeAlwaysBottomEffect(bosseffect);
					}
				}
			} else {
				if (bosseffect != null) {
					if (!isaddeffect) {
						isaddeffect = true;
						roleEffect.addAlwaysBottomEffect(bosseffect);
					}
				}
			}
		}
	}

	/**
	 * 带有放大效果的boss
	 * 
	 * @param g
	 * @param _x
	 * @param _y
	 */
	protected void renderBossEffectBig(Graphics g, int _x, int _y) {
		if (!Config.isBoss(npcNo)) {
			return;
		}
		if (isDied)
			return;
		if (bosseffect != null) {
			bosseffect.paint(g, _x, _y);
		}
	}

	/**
	 * Steps every third call, moving both colours by step. The direction flips after limit steps.
	 */
	public void setFontColor(int step, int limit) {
		if (count < 2) {
			count += 1;
		} else {
			count = 0;
			if (addcolor) {
				fontcolor += step;
				fontdicolor += step;
			} else {
				fontcolor -= step;
				fontdicolor -= step;
			}
			colornum += 1;
			if (colornum == limit) {
				colornum = 0;
				addcolor = !addcolor ? true : false;
			}
		}
	}

	// 获得x 坐标
	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	/**
	 * Draw-order key: the sprite's bottom edge plus sortModulus.
	 */
	@Override
	public int getSortY() {
		return y + height + sortModulus;
	}

	// 获得方向
	@Override
	public byte getSiteDirect() {
		return siteDirect;
	}

	public int getIdentity() {
		return identity;
	}

	@Override
	public void setSiteDirect(byte siteDirect) {
		this.siteDirect = siteDirect;
	}

	@Override
	public void setEffect(EffectConnect effect) {
		this.effect = effect;// 特效
	}

	@Override
	public void setEffectState(byte effectState) {
		this.effectState = effectState;
		if (effectState == 0) {
			effect = null;
		}
		if (effectState == 3) {
			effect.setX(x + effectCorrectX + action.getPicSitX());
			effect.setY(y + effectCorrectY + action.getPicSitY());
		}
	}

	@Override
	public void setEffectState(EffectConnect effect, byte effectState) {
		this.effect = effect;// 特效
		this.effectState = effectState;
		if (effectState == 3) {
			effect.setX(x + effectCorrectX + action.getPicSitX());
			effect.setY(y + effectCorrectY + action.getPicSitY());
		}
	}

	@Override
	public void setEffect(EffectConnect effect, int effectX, int effectY,
			int angle, int speed) {
		effect.setX(effectX);
		effect.setY(effectY);
		effect.setAngle(angle);
		effect.setSpeed(speed);
		this.effect = effect;
	}

	public EffectConnect getEffect() {
		return (effect);
	}

	@Override
	public byte getEffectState() {
		return effectState;
	}

	// 站位
	@Override
	public int getXSite() {
		return xSite;
	}

	@Override
	public int getYSite() {
		return ySite;
	}

	@Override
	public int getWidth() {
		return (width);
	}

	@Override
	public int getHeight() {
		return (height);
	}

	/**
	 * Intentionally does nothing.
	 */
	@Override
	public void resetAction() {

	}

	@Override
	public int getCenterX() {
		return (x + (width >> 1));
	}

	@Override
	public int getCenterY() {
		return (y + (height >> 1));
	}

	// 移除动态
	@Override
	public void removeEffect() {
		effectState = 0;
		effect = null;
	}

	@Override
	public int getStand() {
		return siteDirect == 0 ? 9 : 14;
	}

	@Override
	public int getInjure() {
		return siteDirect == 0 ? 25 : 26;
	}

	@Override
	public int getInjureRecede() {
		return siteDirect == 0 ? 21 : 22;
	}

	@Override
	public int getReel() {
		return 27;
	}

	@Override
	public int getDied() {
		// Picks one of the death acts from Tools.getRandom over 28 to 31; setAct marks the role
		// dead for any act in that range.
		return Tools.getRandom(28, 31);
	}

	@Override
	public int getRun() {
		return siteDirect == 0 ? 13 : 18;
	}

	@Override
	public byte getType() {
		return type;
	}

	@Override
	public byte getWeapon() {
		return weapon;
	}

	@Override
	public int getReincarnationLevel() {
		return reincarnationLevel;
	}

	@Override
	public void setActionFrame(byte frame) {
		action.setFrame(frame);
	}

	@Override
	public byte getPicSitX() {
		return action.getPicSitX();
	}

	@Override
	public byte getPicSitY() {
		return action.getPicSitY();
	}

	@Override
	public int getAct() {
		return action.getAct();
	}

	// 设置角色，怪的绘制顺序（最后的绘制顺序等于 sort_y+ModulusThis.height）
	@Override
	public void setSortModulus(int sortModulus) {
		this.sortModulus = sortModulus;
	}

	@Override
	public int getSortModulus() {
		return sortModulus;
	}

	@Override
	public void setEffectCorrectX(int effectCorrectX) {
		this.effectCorrectX = effectCorrectX;
	}

	@Override
	public void setEffectCorrectY(int effectCorrectY) {
		this.effectCorrectY = effectCorrectY;
	}

	@Override
	public byte getSiteNumber() {
		return siteNumber;
	}

	@Override
	public void setSiteNumber(byte siteNumber) {
		this.siteNumber = siteNumber;
	}

	@Override
	public void setXSite(int xSite) {
		this.xSite = xSite;
	}

	@Override
	public void setYSite(int ySite) {
		this.ySite = ySite;
	}

	@Override
	public void setHp(int hp) {
		this.hp = hp;
	}

	@Override
	public void setMp(int mp) {
		this.mp = mp;
	}

	@Override
	public void setHpMax(int hpMax) {
		this.hpMax = hpMax;
	}

	@Override
	public void setMpMax(int mpMax) {
		this.mpMax = mpMax;
	}

	public void setLevel(byte lev) {
		this.level = lev;
	}

	public void setKey(int k) {
		key = k;
	}

	public void setJob(int j) {
		job = (byte) j;
	}

	public int getKey() {
		return key;
	}

	@Override
	public int getHp() {
		return hp;
	}

	@Override
	public int getMp() {
		return mp;
	}

	@Override
	public int getHpMax() {
		return hpMax;
	}

	@Override
	public int getMpMax() {
		return mpMax;
	}

	@Override
	public int jobicon() {
		return job;
	}

	@Override
	public byte getLevel() {
		return level;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getShenName() {
		return shenname;
	}

	public void setTypeEngage(byte i) {
		typeEngage = i;
	}

	public void setPartner(int[] k) {
		partner = k;
	}

	public void setplayer(boolean _bool) {
		isplayer = _bool;

	}

	public boolean getplayer() {
		return isplayer;
	}

	public byte getTypeEngage() {
		return typeEngage;
	}

	public int[] getPartner() {
		return partner;
	}

	public void setTeamC(TeamC _teamc) {
		teamC = _teamc;
	}

	/**
	 * Passing null clears the old bar before dropping it, so removing a bar also releases its
	 * drawing state.
	 */
	public void setDrawHpMp2(DrawMpHp2 _hp) {
		if (_hp == null) { // 需要清楚图片
			if (drawHpMp2 != null) {
				drawHpMp2.clear();
			}
		}
		drawHpMp2 = _hp;
	}

	public DrawMpHp2 getDrawHpMp2() {
		return drawHpMp2;
	}

	/**
	 * Screen position from the shared BattleCam view offset rather than from the last paint.
	 */
	public int getRenderX() {
		return getX() - BattleCam.viewX;
	}

	public int getRenderY() {
		return getY() - BattleCam.viewY;
	}

	public int getRenderCenterX() {
		return getCenterX() - BattleCam.viewX;
	}

	public int getRenderCenterY() {
		return getCenterY() - BattleCam.viewY;
	}

	/**
	 * Hit test against the last painted box, widened 5 px to the left and 10 px to the right. For
	 * example, vx 100 and width 16 accept x from 95 to 126.
	 */
	public boolean collideWish(int x, int y) {
		return (x >= getSJX() - 5 && x <= getSJX() + getWidth() + 10 && y >= getSJY() && y <= getSJY()
				+ getHeight());
	}

	/**
	 * Same box scaled by bx and by and shifted by sx and sy, for testing points in a scaled view.
	 */
	public boolean collideWish(int x, int y, int sx, int sy, float bx, float by) {
		return (x >= (getSJX() - 5) * bx + sx && x <= (getSJX()
				+ getWidth() + 10)
				* bx
				+ sx
				&& y >= (float) getSJY() * by + sy && y <= ((float) getSJY() + getHeight())
				* by + sy);
	}

	public int getSJX() {
		return vx;
	}

	public int getSJY() {
		return vy;
	}

	public int getSJCenterX() {
		return vx + (width >> 1);
	}

	public int getSJCenterY() {
		return vy + (height >> 1);
	}

	@Override
	public void upHp(int val) {
		hp += val;
		if (hp < 0)
			hp = 0;
		if (hp > hpMax)
			hp = hpMax;
	}

	@Override
	public void upMp(int val) {
		mp += val;
		if (mp < 0)
			mp = 0;
		if (mp > mpMax)
			mp = mpMax;
	}

	@Override
	public void setTmpHP(int tmpHP2) {
		tmpHP = tmpHP2;

	}

	@Override
	public void setTmpMP(int tmpMP2) {
		tmpMP = tmpMP2;

	}

	@Override
	public int getTmpHP() {
		return tmpHP;
	}

	@Override
	public int getTmpMP() {
		return tmpMP;
	}

	@Override
	public int getHair() {
		return action.getHair();
	}

	@Override
	public int getCode() {
		return key;
	}

	public void setMapName(int i) {
		mapnamecolor = i;
	}

	@Override
	public boolean isMer() {
		return typeEngage == 2;
	}

	@Override
	public void setState(byte state) {
		this.state = state;
	}

	@Override
	public byte getState() {
		return this.state;
	}

	/**
	 * Buff list; getBuffVec creates an empty one on first read, so callers never receive null.
	 */
	public void setBuffVec(Vector v) {
		vecbuff = v;
	}

	@Override
	public Vector getBuffVec() {
		if (vecbuff == null) {
			vecbuff = new Vector();
		}
		return vecbuff;
	}

	@Override
	public void runAway(boolean b) {
		this.runAway = b;
	}

	@Override
	public boolean isRunAwary() {
		return runAway;
	}

	public void setNpcNo(int npcNumber) {
		npcNo = npcNumber;
	}

	public int getNpcNo() {
		return npcNo;
	}

	public void setFriend(boolean bool) {
		this.friend = bool;
	}

	public boolean isfriend() {
		return friend;
	}

	public void setRace(int i) {
		race = (byte) i;
	}

	public int getRace() {
		return race;
	}

	public void OffLineName() {
		// Appends the offline tag each time it is called.
		name = name + "(离线)";
	}

	// 初始化boss特效
	public void initBossEffect() {
		if (Config.isBoss(npcNo)) {
			if (bosseffect == null) {
				bosseffect = new BossEffect();
			}
			fontcolor = MercenaryTitleData.getInstance().getTitleColor(npcNo);
			fontdicolor = (int) 0xFFFFFFFF;
		}
	}

	@Override
	public void checkzhan(DamageShow damageShow, int damage, int typeDamage) {
		if (!is1002(damage)) {
			int x = getX();
			damageShow.addDamage(damage, x + (getWidth() >> 1), getY()
					+ (getHeight() >> 1), Tools.getRandom(0, 1), -Tools
					.getRandom(6, 8), typeDamage);
			upHp(-damage);
		} else {
			Vector vecLan = new Vector();
			int[] keys = getPartner();
			int i;
			// Only partners found in htRole and not dead() share the damage.
			for (i = 0; i < keys.length; i++) {
				Role mercenary = (Role)htRole
						.get(String.valueOf(keys[i]));
				if (mercenary != null && !mercenary.dead()) {
					vecLan.addElement(mercenary);
				}
			}

			if (!vecLan.isEmpty()) {
				damage /= (vecLan.size() + 1);
				int damageTmp = damage;
				for (i = 0; i < vecLan.size(); i++) {
					BattleRoleConnect lanBox = (BattleRoleConnect) vecLan.elementAt(i);
					if (lanBox.getHp() > damageTmp) {
						int x = lanBox.getX();
						damageShow.addDamage(damageTmp, x
								+ (lanBox.getWidth() >> 1), lanBox.getY()
								+ (lanBox.getHeight() >> 1), Tools.getRandom(0,
								1), -Tools.getRandom(6, 8), typeDamage);
						lanBox.upHp(-damageTmp);
					} else {
						int damageTmp2 = lanBox.getHp() - 1;
						damageShow.addDamage(damageTmp2, lanBox.getX()
								+ (lanBox.getWidth() >> 1), lanBox.getY()
								+ (lanBox.getHeight() >> 1), Tools.getRandom(0,
								1), -Tools.getRandom(6, 8), typeDamage);
						lanBox.upHp(-damageTmp2);
						damage += (damageTmp - damageTmp2);
					}
				}
			}
			damageShow.addDamage(damage, getX() + (getWidth() >> 1), getY()
					+ (getHeight() >> 1), Tools.getRandom(0, 1), -Tools
					.getRandom(6, 8), typeDamage);
			upHp(-damage);
		}
	}

	protected boolean is1002(int damage) {
		// True only for a typeEngage 1 role whose skillno contains 1002, and only for hits of at
		// least 10.
		if (typeEngage == 1) {
			for (int i = 0; i < skillno.length; i++) {
				if (skillno[i] == 1002) {
					if (damage >= 10) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void setFang(boolean b) {
		fangda = b;
	}

	/**
	 * Allocates the 1.5x scale matrix and an 80x80 buffer once; paint1 relies on them, so
	 * setFang(true) must be set before the setAct that triggers this.
	 */
	protected void bigRole() {
		if (matrix == null) {
			scalex = 1.5f;
			scaley = 1.5f;
			bw = 80;
			bh = 80;
			matrix = new Matrix();
			bufferscale = GameManage.shadeImage(bw, bh);
			scaleG = bufferscale.getGraphics();
		}
	}

	@Override
	public void paint(Graphics g, int viewX, int viewY) {
		if (fangda) {
			paint1(g, viewX, viewY);
		} else {
			paint2(g, viewX, viewY);
		}
	}

	/**
	 * Enlarged draw path. The action is drawn at (offw, offh) inside the buffer so it sits
	 * centred. The matrix then translates and scales the buffer by 1.5 around its centre so the
	 * body grows in place. For example, with roleacw 20, offw is 30 and the buffer is placed at vx
	 * - (40 * 1.5 - 40 + 30) = vx - 50 before scaling. Head text is drawn 7 px higher than in
	 * paint2.
	 */
	public void paint1(Graphics g, int viewX, int viewY) {
		this.vx  = (x - viewX) ;
		this.vy  = (y - viewY );
		int viewX1 = viewX;
		int viewY1 = viewY;
		int offw = (bw - roleacw) / 2;
		int offh = (bh + 0 - roleach) / 2;
		action.setX(offw);
		action.setY(offh);
		matrix.setTranslate(vx
				- (bw / 2 * scalex - bw / 2 + offw),
				vy
						- ((bh / 2 + 0) * scaley
								- (bh / 2 + 0) + offh));
		matrix.preScale(scalex, scaley);
		int _x = x + (action.getWidth() >> 1) + action.getPicSitX() - viewX;
		int _y = y + action.getPicSitY() + action.getHeight() - 3 - viewY;

		// 阴影
		if (!isDied)
			scaleG.drawImage(shadow, (action.getWidth() >> 1) + offw
					+ action.getPicSitX(), action.getPicSitY() + offh
					+ action.getHeight(), 3);

		roleEffect.renderBottom(g, _x, _y);

		if (race == 3) {
			scaleG.setAlphaValue(npcalpha);
			action.paint(scaleG);
			scaleG.setAlphaValue(255);
		} else {
			action.paint(scaleG);
		}

		if (teamC != null) {
			teamC.paint(g, _x - (action.getWidth() >> 1), _y
					- action.getHeight() - 25 - downmove);

			if (downmove > 0)
				downmove -= 2;

		} else {
			downmove = 15;
		}
		if (statusshow != null) {
			statusshow.setXY(x - viewX + 20, y - viewY - 30);
			statusshow.paint(g);
		}
		roleEffect.renderTop(g, _x, _y);
		renderBossEffectBig(scaleG, (roleacw >> 1) + offw, roleach + offh + 8);

		// The buffer is drawn through the matrix before the action is moved back to screen
		// coordinates, so later effect and head drawing use unscaled positions.
		g.drawImage(bufferscale, matrix);
		scaleG.createBitmap();
		action.setX(vx);
		action.setY(vy);
		matrix.setTranslate(
				-(vx - (bw / 2 * scalex
						- bw / 2 + offw)),
				-(vy - ((bh / 2 + 0) * scaley
						- (bh / 2 + 0) + offh)));
		if (effectState > 0) {
			effect.paint(g, viewX, viewY);
		}
		renderHead(g, x + (action.getWidth() >> 1) - viewX1, y - viewY1 - 4 - 7);

		// 渲染星星
		renderStar(g, _x, _y);

	}

	@Override
	public int getBody() {
		return 0;
	}

	// 是否需要画人物光效
	public boolean isDrawLightRing() {
		return (getReincarnationLevel() > 0 || Config.getSpecialMercenaryLevel(npcNo) > 0);
	}

	// 获得转生光环或特殊佣兵等级
	public int getReincarnationIndex() {
		return getReincarnationLevel() > 0 ? getReincarnationLevel() : (Config
				.getSpecialMercenaryLevel(npcNo) > 0 ? Config
				.getSpecialMercenaryLevel(npcNo) : 0);
	}

	// 获得昵称颜色
	public int getRoleNameColor() {
		int i;

		if (name.equals("Master")) {

			if (framecount < 3) {
				framecount++;
			} else {
				framecount = 0;
				if (masterColorIndex < masterColor.length - 1) {
					masterColorIndex++;
				} else {
					masterColorIndex = 0;
				}
			}
			i = masterColor[masterColorIndex];

		} else {
			i = JobData.getJobColorInt(job);
		}
		return i;
	}

	/**
	 * Creates the star display only once and only for a positive level; later calls cannot change
	 * it.
	 */
	public void setStarlev(int lev) {
		if (lev > 0 && starlev == null) {
			starlev = new StarLevel((byte) lev);
		}
	}

	/**
	 * Seats 1 to 10 draw the stars left of the body and seats 11 to 20 draw them to the right; any
	 * other siteNumber draws none.
	 */
	private void renderStar(Graphics g, int _x, int _y) {
		if (starlev != null) {
			if (siteNumber > 0 && siteNumber <= 10) {
				starlev.position(_x - (action.getWidth() >> 1) - 13, _y, 20);
				starlev.paint(g);
			} else if (siteNumber > 10 && siteNumber <= 20) {
				starlev.position((action.getWidth() >> 1) + _x + 4, _y + 1, 20);
				starlev.paint(g);
			}
		}
	}

	private byte evolev;// 进化等级

	@Override
	public byte getEvolutionLevel() {
		return evolev;
	}

	public void setEvolutionLevel(byte i) {
		evolev = i;
	}
}
