/*
 * Builds a battle role whose sprite comes from four packed appearance values: body, clothing, hair
 * and weapon. createAction turns them into two variant arrays, and addAct lazily caches one
 * DalteTec animation per act number in htAction. setAct selects a cached animation and copies its
 * size into width and height. run advances the animation and any attached effect each tick, and
 * paint draws directly or through a scaled buffer depending on fangda. vx and vy are set only
 * while painting, so hit tests reflect the last frame. checkzhan applies damage and may spread it
 * over living partners.
 */
package battle;

import HD.data.JobData;
import HD.tool.Config;
import HD.tool.Tool;

import dalteTec.DalteTec;
import dalteTec.actionf.YingziG;

import pritaTra.StatusShow;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import npc.log.TeamC;

public class RoleG extends Role {
    /**
     * Last act passed to setAct while alive; both paint paths skip the yingzi shadow when it is
     * 11.
     */
    private int Gact;
    /**
     * Animation chosen by the latest setAct; it stays null until then, yet run, both paint methods
     * and several getters dereference it.
     */
    public DalteTec action;
    /**
     * Bottom edge recorded at construction (y + height); getSortY returns it for bodies 27–34 so
     * their draw order never follows later moves.
     */
    private int chushiY;
    /**
     * Shadow sprite used for body ranges 27–30 and 31–34 in place of the shadow image.
     */
    private YingziG yingzi;

    public RoleG(int[] actionData, int identity, byte siteNumber, int _xSite, int _ySite, byte type, Image shadow, String _name, String _sm, Hashtable ht, short[] skillno, byte reincarnationLevel) {
        super(actionData, identity, siteNumber, _xSite, _ySite, type, shadow, _name, _sm, ht, skillno, reincarnationLevel);
        // Rebuilds actionData1/actionData2 and empties htAction, so any animation must be re-added
        // with addAct afterwards.
        createAction(actionData);
        int offset = 0;
        // The raw value, not its low byte, is tested here. Example: _ySite 300 and height 80 give
        // y 220, or 240 for body 16.
        if (actionData[0] >= 15 && actionData[0] <= 18) {
            offset = 20;
        }
        this.y = this.ySite = _ySite - this.height + offset;
        // Uses the height known at construction, so later setAct size changes do not move this
        // sort line.
        chushiY = y + height;
        yingzi = new YingziG();
    }

    @Override
    public void setStatus(StatusShow _statusshow) {
        this.statusshow = _statusshow;
    }

    /**
     * Each input keeps its upper 24 bits and has its low byte remapped to a pair of codes: the
     * first goes into actionData1 and the second into actionData2. A low byte that matches no case
     * leaves that slot at 0, except for body, whose default keeps only the low byte.
     */
    @Override
    public void createAction(int[] actionData) {
        int body;
        int clothing;
        int hair;
        int weapon;
        // A fresh table drops animations built for the previous appearance.
        super.htAction = new Hashtable<>();
        body = actionData[0];
        clothing = actionData[1];
        hair = actionData[2];
        weapon = actionData[3];
        int actionData1Body = 0;
        int actionData1Clothing = 0;
        int actionData1Hair = 0;
        int actionData1Weapon = 0;
        int actionData2Body = 0;
        int actionData2Clothing = 0;
        int actionData2Hair = 0;
        int actionData2Weapon = 0;
        // Body low byte 1 becomes 2/3 and 4 becomes 4/5 with upper bits kept. Example: 0x0501
        // gives 0x0502 and 0x0503.
        switch ((body & 0xFF)) {
            case 1:
                actionData1Body = (body & 0xFFFFFF00) | 2;
                actionData2Body = (body & 0xFFFFFF00) | 3;
                break;
            case 4:
                actionData1Body = (body & 0xFFFFFF00) | 4;
                actionData2Body = (body & 0xFFFFFF00) | 5;
                break;
            // Any other body keeps only its low byte in both arrays, so 0x0216 becomes 0x16 and
            // its upper bits are lost.
            default:
                actionData1Body = body & 0xFF;
                actionData2Body = body & 0xFF;
                break;
        }

        // Clothing 1 and 2 use the same code in both arrays; 3–8 split into two codes. Example:
        // 0x0305 gives 0x0309 and 0x030A.
        switch ((clothing & 0xFF)) {
            case 1:
                actionData1Clothing = (clothing & 0xFFFFFF00) | 1;
                actionData2Clothing = (clothing & 0xFFFFFF00) | 1;
                break;
            case 2:
                actionData1Clothing = (clothing & 0xFFFFFF00) | 2;
                actionData2Clothing = (clothing & 0xFFFFFF00) | 2;
                break;
            case (byte) 3:
                actionData1Clothing = (clothing & 0xFFFFFF00) | 0x11;
                actionData2Clothing = (clothing & 0xFFFFFF00) | 0x12;
                break;
            case (byte) 4:
                actionData1Clothing = (clothing & 0xFFFFFF00) | 0xF;
                actionData2Clothing = (clothing & 0xFFFFFF00) | 0x10;
                break;
            case (byte) 5:
                actionData1Clothing = (clothing & 0xFFFFFF00) | 9;
                actionData2Clothing = (clothing & 0xFFFFFF00) | 0xa;
                break;
            case (byte) 6:
                actionData1Clothing = (clothing & 0xFFFFFF00) | 0x13;
                actionData2Clothing = (clothing & 0xFFFFFF00) | 0x14;
                break;
            case (byte) 7:
                actionData1Clothing = (clothing & 0xFFFFFF00) | 0x15;
                actionData2Clothing = (clothing & 0xFFFFFF00) | 0x16;
                break;
            case (byte) 8:
                actionData1Clothing = (clothing & 0xFFFFFF00) | 0x17;
                actionData2Clothing = (clothing & 0xFFFFFF00) | 0x18;
                break;
        }

        // Hair follows the clothing pattern and adds 25, 27 and 29, which map to themselves and
        // the next number. Example: 25 gives 0x19 (25) and 0x1A (26).
        switch ((hair & 0xFF)) {
            case 1: // 头发
                actionData1Hair = (hair & 0xFFFFFF00) | 1;
                actionData2Hair = (hair & 0xFFFFFF00) | 1;
                break;
            case 2:
                actionData1Hair = (hair & 0xFFFFFF00) | 2;
                actionData2Hair = (hair & 0xFFFFFF00) | 2;
                break;
            case (byte) 3:
                actionData1Hair = (hair & 0xFFFFFF00) | 0xf;
                actionData2Hair = (hair & 0xFFFFFF00) | 0x10;
                break;
            case (byte) 4:
                actionData1Hair = (hair & 0xFFFFFF00) | 0x11;
                actionData2Hair = (hair & 0xFFFFFF00) | 0x12;
                break;
            case (byte) 5:
                actionData1Hair = (hair & 0xFFFFFF00) | 9;
                actionData2Hair = (hair & 0xFFFFFF00) | 0xa;
                break;
            case (byte) 6:
                actionData1Hair = (hair & 0xFFFFFF00) | 0x13;
                actionData2Hair = (hair & 0xFFFFFF00) | 0x14;
                break;
            case (byte) 7:
                actionData1Hair = (hair & 0xFFFFFF00) | 0x15;
                actionData2Hair = (hair & 0xFFFFFF00) | 0x16;
                break;
            case (byte) 8:
                actionData1Hair = (hair & 0xFFFFFF00) | 0x17;
                actionData2Hair = (hair & 0xFFFFFF00) | 0x18;
                break;
            case 25:
                actionData1Hair = (hair & 0xFFFFFF00) | 0x19;
                actionData2Hair = (hair & 0xFFFFFF00) | 0x1a;
                break;
            case 27:
                actionData1Hair = (hair & 0xFFFFFF00) | 0x1b;
                actionData2Hair = (hair & 0xFFFFFF00) | 0x1c;
                break;
            case (byte) 29:
                actionData1Hair = (hair & 0xFFFFFF00) | 0x1d;
                actionData2Hair = (hair & 0xFFFFFF00) | 0x1e;
                break;
        }

        // Weapon low byte n from 1 to 9 maps to n and n + 9. Example: 4 gives 4 and 0xD (13).
        switch ((weapon & 0xFF)) {
            case (byte) 1: // 武器
                actionData1Weapon = (weapon & 0xFFFFFF00) | 1;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0xa;
                break;
            case (byte) 2:
                actionData1Weapon = (weapon & 0xFFFFFF00) | 2;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0xb;
                break;
            case (byte) 3:
                actionData1Weapon = (weapon & 0xFFFFFF00) | 3;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0xc;
                break;
            case (byte) 4:
                actionData1Weapon = (weapon & 0xFFFFFF00) | 4;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0xd;

                break;
            case (byte) 5:
                actionData1Weapon = (weapon & 0xFFFFFF00) | 5;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0xe;
                break;
            case (byte) 6:
                actionData1Weapon = (weapon & 0xFFFFFF00) | 6;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0xf;
                break;
            case (byte) 7:
                actionData1Weapon = (weapon & 0xFFFFFF00) | 7;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0x10;
                break;
            case (byte) 8:
                actionData1Weapon = (weapon & 0xFFFFFF00) | 8;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0x11;
                break;
            case (byte) 9:
                actionData1Weapon = (weapon & 0xFFFFFF00) | 9;
                actionData2Weapon = (weapon & 0xFFFFFF00) | 0x12;
                break;
        }

        // New arrays are assigned, so later addAct calls read the codes computed above.
        this.actionData1 = new int[4];
        this.actionData1[0] = actionData1Body;
        this.actionData1[1] = actionData1Clothing;
        this.actionData1[2] = actionData1Hair;
        this.actionData1[3] = actionData1Weapon;

        this.actionData2 = new int[4];
        this.actionData2[0] = actionData2Body;
        this.actionData2[1] = actionData2Clothing;
        this.actionData2[2] = actionData2Hair;
        this.actionData2[3] = actionData2Weapon;
    }

    @Override
    public void addAct(int act) {
        // Facing-0 acts from getStand, getRun, getInjure, getInjureRecede, getReel and getDied
        // fall in this first group and use actionData1. Their facing-1 counterparts fall in the
        // second group and use actionData2.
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
            case 36:
                if (!htAction.containsKey(String.valueOf(act))) {
                    htAction.put(String.valueOf(act), new DalteTec(actionData1, act));
                }
                break;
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
            case 37:
                if (!htAction.containsKey(String.valueOf(act))) {
                    htAction.put(String.valueOf(act), new DalteTec(actionData2, act));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setAct(int act) {
        // A dead role ignores every act change, including a second death act.
        if (!isDied) {
            Gact = act;
            // A type-23 effect is dropped when the role plays its injure or injure-recede act for
            // the current facing. Testing effectState first keeps effect.getType from running on a
            // role with state 0.
            if (this.effectState > 0 && effect.getType() == 23
                    && (act == this.getInjure() || act == getInjureRecede())) {
                this.setEffectState((byte) 0);
            }
            // This lookup requires an earlier addAct for the same act, because a missing key
            // leaves action null and the next line fails.
            action = (DalteTec) this.htAction.get(String.valueOf(act));
            width = action.getWidth();
            height = action.getHeight();
            // Restarts the animation at world coordinates; paint later moves it to screen
            // coordinates each frame.
            action.reset();
            action.setX(x);
            action.setY(y);
            // Acts 28–31, the range getDied draws from, mark death. They drop any effect and lower
            // getSortY by 20.
            if (act >= 28 && act <= 31) {
                effectState = 0;
                effect = null;
                isDied = true;
                sortModulus = -20;
            }
            // When scaled, the first unscaled size is kept in roleacw/roleach, and only while both
            // are 0. paint1 centers the sprite in the buffer with them.
            if (fangda) {
                if (roleacw == 0 && roleach == 0) {
                    roleacw = (short) width;
                    roleach = (short) height;
                }
                bigRole();
            }
        }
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

    @Override
    public boolean getisDied() {
        return this.isDied;
    }

    @Override
    public boolean dead() {
        // State 1 counts as dead even while isDied is false.
        return this.isDied || this.state == 1;
    }

    @Override
    public void run() {
        // Order per tick: animation, role effects, boss effect (bosses only), the attached effect,
        // then the team marker.
        this.action.run();
        this.roleEffect.run();
        if (bosseffect != null && Config.isBoss(npcNo)) {
            bosseffect.run();
        }
        // State 1 runs the effect indefinitely, state 2 runs it until isEnd and then detaches it,
        // and state 3 also re-anchors it to the role. Other states, such as 0, skip it.
        switch (this.effectState) {
            case 1:
                this.effect.run();
                break;
            case 2:
                this.effect.run();
                if (this.effect.isEnd()) {
                    this.effectState = 0;
                    this.effect = null;
                }
                break;
            case 3:
                this.effect.run();
                // Anchors the effect to the role position plus the correction offsets and the
                // current frame's picture offset.
                this.effect.setX(this.x + this.effectCorrectX + action.getPicSitX());
                this.effect.setY(this.y + this.effectCorrectY + action.getPicSitY());
                break;
        }
        if (teamC != null) {
            teamC.run();
        }
    }

    @Override
    public void paint2(Graphics g, int viewX, int viewY) {
        // The animation is repositioned to screen coordinates every frame.
        this.action.setX(x - viewX);
        this.action.setY(y - viewY);

        // vx/vy are the screen position that getSJX, getSJY and collideWish read.
        vx = x - viewX;
        vy = y - viewY;
        // Anchor at the sprite's horizontal center, 3 px above its bottom. Example: x 100, width
        // 60, picSitX 4, viewX 20 give _x 114.
        int _x = x + (this.action.getWidth() >> 1) + this.action.getPicSitX() - viewX;
        int _y = y + this.action.getPicSitY() + this.action.getHeight() - 3 - viewY;

        if (!isDied) {
            // 画阴影
            if ((actionData1[0] & 0xff) < 7 || (actionData1[0] & 0xff) > 14) {
                if ((actionData1[0] & 0xff) >= 15
                        && (actionData1[0] & 0xff) <= 18) {
                    // Anchor 3 is HCENTER|VCENTER in the MIDP Graphics constants.
                    g.drawImage(shadow, _x, _y, 3);
                } else if ((actionData1[0] & 0xff) >= 27
                        && (actionData1[0] & 0xff) <= 30) {
                    // The yingzi frame follows the animation's YinSmall result.
                    if (Gact != 11) {
                        if (action.YinSmall()) {
                            yingzi.setframe(1);
                        } else {
                            yingzi.setframe(0);
                        }
                        yingzi.paint(g, x + (getWidth() >> 1) - 2 - viewX, y + 38 - viewY);
                    }
                } else if ((actionData1[0] & 0xff) >= 31
                        && (actionData1[0] & 0xff) <= 34) {
                    if (Gact != 11) {
                        if (action.YinSmall()) {
                            yingzi.setframe(1);
                        } else {
                            yingzi.setframe(0);
                        }
                        yingzi.paint(g, x + (getWidth() >> 1) - 3 - viewX, y + 40 - viewY);
                    }
                } else if ((actionData1[0] & 0xff) >= 35
                        && (actionData1[0] & 0xff) <= 58) {
                    g.drawImage(shadow, _x - 3, _y + 2, 3);
                }
            }
        }

        roleEffect.renderBottom(g, _x, _y);

        // Race 3 is drawn with npcalpha and setalpha is stepped each frame. Alpha is reset to 255
        // so later drawing is opaque.
        if (this.race == 3) {
            setalpha(1, 5);
            g.setAlphaValue(npcalpha);
            action.paint(g);
            g.setAlphaValue(255);
        } else {
            this.action.paint(g);
        }
        // The team marker slides down while teamC is set: downmove restarts at 15 when teamC is
        // absent and drops by 2 per frame (15, 13, … 1, -1), then stays.
        if (this.teamC != null) {
            this.teamC.paint(g, _x - (this.action.getWidth() >> 1),
                    _y - this.action.getHeight() - 25 - this.downmove);
            if (this.downmove > 0) {
                this.downmove -= 2;
            }
        } else {
            this.downmove = 15;
        }
        // Head elements are centered over the sprite, 4 px above its top.
        this.renderHead(g, x + (this.action.getWidth() >> 1) - viewX, y - viewY - 4);

        if (statusshow != null) {
            statusshow.setXY(x - viewX + 20, y - viewY - 30);
            statusshow.paint(g);
        }
        // The effect gets the view offsets rather than screen coordinates and converts them
        // itself.
        if (effectState > 0) {
            effect.paint(g, viewX, viewY);
        }
        // 特效上层渲染
        roleEffect.renderTop(g, _x, _y);

        // Attaching or detaching the boss effect happens here, so it follows isDied only while the
        // role is being painted.
        renderBossEffect();
        // The position passed is the sprite's top-left on screen plus (10, 8).
        renderYuanS(g, x - viewX + 10, y - viewY + 8);
    }

    /**
     * Draws nothing in this class. paint2 calls it every frame, and paint1 only for getBody values
     * 23–26.
     */
    public void renderYuanS(Graphics g, int viewX, int viewY) {

    }

    @Override
    public void setalpha(int step, int limit) {
        boolean flag = false;
        if (alphacount < 2) {
            alphacount++;
        } else {
            alphacount = 0;
            if (addalpha) {
                alpha += step;
            } else {
                alpha -= step;
            }
            alphanum++;
            if (alphanum == limit) {
                alphanum = 0;
                // Toggles addalpha: false becomes true and true becomes flag, which is false.
                addalpha = !addalpha ? true : flag;
            }
        }

    }

    @Override
    protected void renderHead(Graphics g, int _x, int _y) {
        // Alive roles draw the bar (when present), then name, level and boss label. Dead roles
        // show only a friendly name, and dead foes show nothing.
        if (isDied == false) {
            // 血槽
            if (drawHpMp2 != null) {
                // Bar placed 8 px right and 35 px below the head point; anchor 33 is
                // HCENTER|BOTTOM.
                drawHpMp2.position(_x + 8, _y + 30 + 5, 33);
                drawHpMp2.paint(g);
                // 名字级别
                this.renderName(g, _x, _y);
                this.renderLev(g, _x, _y + 8);
                this.renderBossNL(g, _x, _y);
            } else {
                // 名字级别
                this.renderName(g, _x, _y);
                this.renderLev(g, _x, _y + 8);
                this.renderBossNL(g, _x, _y);
            }

        } else if (isfriend()) {
            // 死亡友方名字
            renderDied(g, _x, _y + 2);
        }
    }

    @Override
    protected void renderName(Graphics g, int x, int y) {
        // Bosses skip this because renderBossNL draws their name instead. A grey copy offset 1 px
        // right and 1 px down acts as a shadow under the colored name.
        if (!Config.isBoss(npcNo)) {
            g.setColor(0xc0c0c0);
            Tool.drawString(g, Config.FONT_12, name, x + 1, y - 2, 33);
            // Job color applies when mapnamecolor is set or identity is 0; otherwise nameColor
            // from adjustColor is used.
            if (this.mapnamecolor != 0) {
                g.setColor(JobData.getJobColorInt(job));
            } else {
                if (identity == 0)
                    g.setColor(JobData.getJobColorInt(job));
                else {
                    g.setColor(nameColor);
                }
            }
            Tool.drawString(g, Config.FONT_12, name, x, y - 3, 33);
        }

    }

    @Override
    protected void renderLev(Graphics g, int x, int y) {
        // Uses the same shadow pattern as renderName, one font height plus 4–5 px above y, in
        // nameColor.
        if (!Config.isBoss(npcNo)) {
            g.setColor(0xffffff);
            Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, x + 1, y - 4 - GameCanvas.fontHeight,
                    33);
            g.setColor(this.nameColor);
            Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, x, y - 5 - GameCanvas.fontHeight,
                    33);

        }

    }

    protected void renderBossNL(Graphics g, int x, int y) {
        // Each paint steps the boss colors through setFontColor before drawing. The step 0x9000000
        // falls in the top byte of the packed colors, and the name prefix depends on Config.isGod.
        if (Config.isBoss(npcNo)) {
            setFontColor(0x9000000, 6);
            renderboss(g, Config.FONT_12, (Config.isGod(npcNo) ? "神" : "首领") + " ·" + name, x, y, 33);
        }
    }

    @Override
    protected void renderDied(Graphics g, int x, int y) {
        // Puts the name about halfway down the sprite plus one font height, white shadow under a
        // near-black label.
        g.setColor(0xffffff);
        Tool.drawString(g, Config.FONT_12, name, x + 1, y - 2 + (this.action.getHeight() >> 1) + Config.FONT_12.getHeight(),
                33);
        g.setColor(0x0f0f0f);
        Tool.drawString(g, Config.FONT_12, name, x, y - 3 + (this.action.getHeight() >> 1) + Config.FONT_12.getHeight(),
                33);

    }

    @Override
    public void adjustColor(int _lev) {
        // The level gap times 5 is clamped to ±255. A positive gap sets a green nameColor and a
        // negative one a red nameColor. Example: _lev 30 and level 20 give 50, so 0x003200; level
        // 40 gives 0x320000. A gap of 0 leaves nameColor unchanged.
        int _value = (_lev - this.level) * 5;
        if (_value > 255) {
            _value = 255;
        } else if (_value < 0 && _value < -255) {
            _value = -255;
        }

        if (_value > 0) {
            this.nameColor = _value << 8 | 0x000000;
        } else if (_value < 0) {
            this.nameColor = (_value * -1) << 16 | 0x000000;
        }
    }

    @Override
    protected void renderboss(Graphics g, Font fn, String _name, int x, int y, int anchor) {
        // Draws name and level twice with alpha colors, fontdicolor as a 1 px shadow and then
        // fontcolor. The alpha color is reset to -1 afterwards so it does not leak into later
        // text.
        if (Config.isBoss(npcNo)) {
            g.setAlpha(alpha);
            g.setAlphaColor(fontdicolor); // 阴影色
            Tool.drawString(g, fn, _name, x + 1, y - 2, anchor);
            Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, x + 1, y - 4 - GameCanvas.fontHeight + 8 - 2, anchor);
            g.setAlphaColor(fontcolor);
            Tool.drawString(g, fn, _name, x, y - 3, anchor);
            Tool.drawString(g, Config.FONT_12, "Lv:" + this.level, x, y - 4 - GameCanvas.fontHeight + 8 - 3, anchor);
            // 结束用途
            g.setAlphaColor(-1);
        }
    }

    @Override
    protected void renderBossEffect() {
        // Keeps bosseffect in roleEffect's always-bottom list exactly while the boss is alive.
        // isaddeffect stops it being added twice or removed when absent.
        if (Config.isBoss(npcNo)) {
            if (isDied) {
                if (bosseffect != null && isaddeffect) {
                    isaddeffect = false;
                    this.roleEffect.removeAlwaysBottomEffect(bosseffect);
                }

            } else {
                if (bosseffect != null && !isaddeffect) {
                    isaddeffect = true;
                    this.roleEffect.addAlwaysBottomEffect(bosseffect);
                }
            }
        }
    }

    @Override
    public void setFontColor(int step, int limit) {
        boolean flag = false;
        if (count < 2) {
            count++;
        } else {
            count = 0;
            if (addcolor) {
                fontcolor += step;
                fontdicolor += step;
            } else {
                fontcolor -= step;
                fontdicolor -= step;
            }
            colornum++;
            if (colornum == limit) {
                colornum = 0;
                addcolor = !addcolor ? true : flag;
            }
        }
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getSortY() {
        // Bodies 27–34 sort by the fixed construction line; others sort by the current bottom plus
        // sortModulus. Example: y 200, height 80 and modulus 0 give 280, and 260 after death sets
        // -20.
        if (((actionData1[0] & 0xff) >= 27)
                && ((actionData1[0] & 0xff) <= 34)) {
            return chushiY;
        } else {
            return y + this.height + sortModulus;
        }
    }

    @Override
    public byte getSiteDirect() {
        return siteDirect;
    }

    @Override
    public int getIdentity() {
        return identity;
    }

    @Override
    public void setSiteDirect(byte siteDirect) {
        this.siteDirect = siteDirect;
    }

    @Override
    public void setEffect(EffectConnect effect) {
        this.effect = effect;
    }

    @Override
    public void setEffectState(byte effectState) {
        this.effectState = effectState;
        if (effectState == 0) {
            this.effect = null;
        }
        // 特效修正
        if (effectState == 3) {
            this.effect.setX(this.x + this.effectCorrectX + action.getPicSitX());
            this.effect.setY(this.y + this.effectCorrectY + action.getPicSitY());
        }
    }

    @Override
    public void setEffectState(EffectConnect effect, byte effectState) {
        this.effect = effect;
        this.effectState = effectState;
        // 特效修正
        if (effectState == 3) {
            this.effect.setX(this.x + this.effectCorrectX + action.getPicSitX());
            this.effect.setY(this.y + this.effectCorrectY + action.getPicSitY());
        }
    }

    @Override
    public void setEffect(EffectConnect effect, int effectX, int effectY, int angle, int speed) {
        effect.setX(effectX);
        effect.setY(effectY);
        effect.setAngle(angle);
        effect.setSpeed(speed);
        this.effect = effect;
    }

    @Override
    public EffectConnect getEffect() {
        return this.effect;
    }

    @Override
    public byte getEffectState() {
        return this.effectState;
    }

    @Override
    public int getXSite() {
        return this.xSite;
    }

    @Override
    public int getYSite() {
        return this.ySite;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public void resetAction() {
    }

    @Override
    public int getCenterX() {
        // Uses the width from the last setAct, so it follows the current animation's size.
        return this.x + (this.width >> 1);
    }

    @Override
    public int getCenterY() {
        return this.y + (this.height >> 1);
    }

    @Override
    public void removeEffect() {
        this.effectState = 0;
        this.effect = null;
    }

    @Override
    public int getStand() {
        // Facing 0 maps to the actionData1 group of addAct and other facings to the actionData2
        // group. getRun, getInjure and getInjureRecede follow the same rule.
        return this.siteDirect == 0 ? 9 : 14;
    }

    @Override
    public int getInjure() {
        return this.siteDirect == 0 ? 25 : 26;
    }

    @Override
    public int getInjureRecede() {
        return this.siteDirect == 0 ? 21 : 22;
    }

    @Override
    public int getReel() {
        return 27;
    }

    @Override
    public int getDied() {
        // Draws from Tools.getRandom(28, 31); setAct treats every act from 28 to 31 as death.
        return Tools.getRandom(28, 31);

    }

    @Override
    public int getRun() {
        return this.siteDirect == 0 ? 13 : 18;
    }

    @Override
    public byte getType() {
        return 1;
    }

    @Override
    public byte getWeapon() {
        return this.weapon;
    }

    @Override
    public void setActionFrame(byte frame) {
    }

    @Override
    public byte getPicSitX() {
        return this.action.getPicSitX();
    }

    @Override
    public byte getPicSitY() {
        return this.action.getPicSitY();
    }

    @Override
    public int getAct() {
        return this.action.getAct();
    }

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
        return this.siteNumber;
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

    @Override
    public void setLevel(byte lev) {
        this.level = lev;
    }

    @Override
    public void setKey(int keyValue) {
        key = keyValue;
    }

    @Override
    public void setJob(int jobValue) {
        job = (byte) jobValue;
    }

    @Override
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

    @Override
    public String getShenName() {
        return shenname;
    }

    @Override
    public void setTypeEngage(byte type) {
        typeEngage = type;
    }

    @Override
    public void setPartner(int[] k) {
        partner = k;
    }

    @Override
    public void setplayer(boolean _bool) {
        isplayer = _bool;
    }

    @Override
    public boolean getplayer() {
        return isplayer;
    }

    @Override
    public byte getTypeEngage() {
        return typeEngage;
    }

    @Override
    public int[] getPartner() {
        return partner;
    }

    @Override
    public void setTeamC(TeamC _teamc) {
        teamC = _teamc;
    }

    @Override
    public void setDrawHpMp2(DrawMpHp2 _hp) {
        // Clears the old bar only when it is removed, not when it is replaced by another.
        if (_hp == null && drawHpMp2 != null) {
            drawHpMp2.clear();
        }
        drawHpMp2 = _hp;
    }

    @Override
    public DrawMpHp2 getDrawHpMp2() {
        return drawHpMp2;
    }

    // 战斗方法========================================
    @Override
    public int getRenderX() {
        // World position minus the battle camera, computed on demand. getSJX instead returns the
        // value saved by the last paint.
        return this.getX() - BattleCam.viewX;
    }

    @Override
    public int getRenderY() {
        return this.getY() - BattleCam.viewY;
    }

    @Override
    public int getRenderCenterX() {
        return this.getCenterX() - BattleCam.viewX;
    }

    @Override
    public int getRenderCenterY() {
        return this.getCenterY() - BattleCam.viewY;
    }

    @Override
    public boolean collideWish(int x, int y) {
        // The box reaches 5 px left and 10 px right of the sprite width. Example: vx 100 and width
        // 60 accept x from 95 to 170.
        return (x >= getSJX() - 5 && x <= getSJX() + this.getWidth() + 10 && y >= getSJY()
                && y <= getSJY() + this.getHeight());
    }

    @Override
    public boolean collideWish(int x, int y, int sx, int sy, float bx, float by) {
        // The same box is scaled by bx/by and shifted by sx/sy. Example: left edge 95 with bx 2
        // and sx 10 gives 200.
        return (x >= (getSJX() - 5) * bx + sx && x <= (getSJX() + this.getWidth() + 10) * bx + sx
                && y >= getSJY() * by + sy && y <= (getSJY() + this.getHeight()) * by + sy);
    }

    @Override
    public int getSJX() {
        return vx;
    }

    @Override
    public int getSJY() {
        return vy;
    }

    @Override
    public int getSJCenterX() {
        return vx + (this.width >> 1);
    }

    @Override
    public int getSJCenterY() {
        return vy + (this.height >> 1);
    }

    @Override
    public void upHp(int val) {
        // Clamped to 0..hpMax. Example: hp 30, hpMax 100 and val -50 give 0.
        hp += val;
        if (hp < 0) {
            hp = 0;
        }
        if (hp > hpMax) {
            hp = hpMax;
        }
    }

    @Override
    public void upMp(int val) {
        mp += val;
        if (mp < 0) {
            mp = 0;
        }
        if (mp > mpMax) {
            mp = mpMax;
        }
    }

    @Override
    public void setTmpHP(int tmpHP) {
        this.tmpHP = tmpHP;
    }

    @Override
    public void setTmpMP(int tmpMP) {
        this.tmpMP = tmpMP;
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
        return this.key;
    }

    @Override
    public void setMapName(int mapNameColor) {
        this.mapnamecolor = mapNameColor;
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
        return state;
    }

    @Override
    public void setBuffVec(Vector v) {
        this.vecbuff = v;
    }

    @Override
    public Vector getBuffVec() {
        // Created lazily, so callers never receive null.
        if (vecbuff == null) {
            vecbuff = new Vector();
        }
        return this.vecbuff;
    }

    @Override
    public void runAway(boolean b) {
        runAway = b;
    }

    @Override
    public boolean isRunAwary() {
        return runAway;
    }

    @Override
    public void setNpcNo(int npcNumber) {
        this.npcNo = npcNumber;
    }

    @Override
    public int getNpcNo() {
        return this.npcNo;
    }

    @Override
    public void initBossEffect() {
        // Only bosses get an effect (created once) and starting colors. fontdicolor -1 is opaque
        // white, and renderBossEffect attaches the effect later.
        if (Config.isBoss(npcNo)) {
            if (bosseffect == null)
                bosseffect = new BossEffect();
            fontcolor = Config.isGod(npcNo) ? 0xff9933fa
                    : 0xffff9912;
            fontdicolor = -1;
        }
    }

    @Override
    public void setFriend(boolean bool) {
        friend = bool;
    }

    @Override
    public boolean isfriend() {
        return friend;
    }

    @Override
    public void setRace(int raceValue) {
        this.race = (byte) raceValue;
    }

    @Override
    public int getRace() {
        return this.race;
    }

    @Override
    public void OffLineName() {
        // Each call appends the suffix again.
        this.name = name + "(离线)";
    }

    @Override
    public void checkzhan(DamageShow damageShow, int damage, int typeDamage) {
        // Without the 1002 condition, the full damage shows at the sprite center and comes off hp.
        if (!is1002(damage)) {
            int x = this.getX();
            damageShow.addDamage(damage, (this.getWidth() >> 1) + x, getY() + (this.getHeight() >> 1),
                    Tools.getRandom(0, 1), -Tools.getRandom(6, 8), typeDamage);
            upHp(-damage);
        } else {
            Vector vecLan = new Vector();
            int[] keys = null;
            keys = this.getPartner();
            // Gathers living partners by key from htRole. Every key entry must be absent or a
            // RoleG for the cast to hold.
            for (int i = 0; i < keys.length; i++) {
                RoleG mercenary = (RoleG) (super.htRole.get(String.valueOf(keys[i])));
                if (mercenary != null) {
                    if (!mercenary.dead()) {
                        vecLan.addElement(mercenary);
                    }
                }
            }

            if (!vecLan.isEmpty()) {

                // Damage is split evenly over the partners and this role by integer division. A
                // partner whose hp does not exceed its share drops to 1 hp, and the unabsorbed
                // part returns to this role. Example: 90 with partners at hp 100 and 20 gives a
                // share of 30; the second takes 19, so this role takes 41.
                damage /= vecLan.size() + 1;
                int damageTmp = damage;
                for (int i = 0; i < vecLan.size(); i++) {
                    BattleRoleConnect lanBox = (BattleRoleConnect) vecLan.elementAt(i);
                    if (lanBox.getHp() > damageTmp) {
                        int x = lanBox.getX();
                        damageShow.addDamage(damageTmp, (lanBox.getWidth() >> 1) + x,
                                lanBox.getY() + (lanBox.getHeight() >> 1), Tools.getRandom(0, 1),
                                -Tools.getRandom(6, 8), typeDamage);
                        lanBox.upHp(-damageTmp);
                    } else {
                        int damageTmp2 = lanBox.getHp() - 1;
                        damageShow.addDamage(damageTmp2, lanBox.getX() + (lanBox.getWidth() >> 1),
                                lanBox.getY() + (lanBox.getHeight() >> 1), Tools.getRandom(0, 1),
                                -Tools.getRandom(6, 8), typeDamage);
                        lanBox.upHp(-damageTmp2);
                        damage += damageTmp - damageTmp2;
                    }
                }

            }
            damageShow.addDamage(damage, this.getX() + (this.getWidth() >> 1),
                    getY() + (this.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8),
                    typeDamage);
            upHp(-damage);
        }

    }

    @Override
    protected boolean is1002(int damage) {
        // True only for typeEngage 1 with skill 1002 in skillno and damage of at least 10.
        boolean result = true;
        if (typeEngage == 1) {
            for (int i = 0; i < skillno.length; i++) {
                if (skillno[i] == 1002) {
                    if (damage >= 10) {
                        return result;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void paint(Graphics g, int viewX, int viewY) {
        // fangda chooses the scaled buffer path over direct drawing.
        if (this.fangda) {
            this.paint1(g, viewX, viewY);
        } else {
            this.paint2(g, viewX, viewY);

        }
    }

    @Override
    public void paint1(Graphics g, int viewX, int viewY) {
        vx = x - viewX;
        vy = y - viewY;
        int viewX1 = viewX;
        // Centers the unscaled sprite in the bw×bh buffer. Example: bw 200 and roleacw 80 give
        // offw 60.
        int offw = (bw - roleacw) / 2;
        int offh = (bh + 0 - roleach) / 2;

        action.setX(offw);
        action.setY(offh);
        // Scales about the buffer center. Example: bw 200, scalex 1.5 and offw 60 give a translate
        // of vx - 110.
        matrix.setTranslate(vx - ((bw / 2) * scalex - bw / 2 + offw),
                vy - (((bh / 2) + 0) * scaley - (bh / 2 + 0) + offh));

        // 先缩放
        matrix.preScale(scalex, scaley);

        int _x = x + (this.action.getWidth() >> 1) + this.action.getPicSitX() - viewX;
        int _y = y + this.action.getPicSitY() + this.action.getHeight() - 3 - viewY;

        if (!isDied) {
            // 画阴影
            if ((actionData1[0] & 0xff) < 7 || (actionData1[0] & 0xff) > 14) {

                if ((actionData1[0] & 0xff) >= 15
                        && (actionData1[0] & 0xff) <= 18) {

                    // Shadows follow the same body ranges as paint2 but draw into scaleG at buffer
                    // coordinates, so they scale with the sprite.
                    scaleG.drawImage(shadow,
                            (this.action.getWidth() >> 1) + offw + this.action.getPicSitX(),
                            this.action.getPicSitY() + offh + this.action.getHeight(),
                            3);

                } else if ((actionData1[0] & 0xff) >= 27
                        && (actionData1[0] & 0xff) <= 30) {
                    if (Gact != 11) {
                        if (action.YinSmall()) {
                            yingzi.setframe(1);
                        } else {
                            yingzi.setframe(0);
                        }
                        yingzi.paint(scaleG, (getWidth() >> 1) + offw - 2, offh + 38);
                    }
                } else if ((actionData1[0] & 0xff) >= 31
                        && (actionData1[0] & 0xff) <= 34) {

                    if (Gact != 11) {
                        if (action.YinSmall()) {
                            yingzi.setframe(1);
                        } else {
                            yingzi.setframe(0);
                        }
                        yingzi.paint(scaleG, (getWidth() >> 1) + offw - 3, offh + 40);
                    }
                } else if ((actionData1[0] & 0xff) >= 35
                        && (actionData1[0] & 0xff) <= 58) {

                    scaleG.drawImage(shadow,
                            (this.action.getWidth() >> 1) + offw + this.action.getPicSitX(),
                            this.action.getPicSitY() + offh + this.action.getHeight(),
                            3);
                }
            }
            if (getBody() >= 23 && getBody() <= 26) {
                renderYuanS(scaleG, x - viewX + 10, y - viewY + 8);
            }

        }
        // Role effects, team marker, status and attached effect go to g unscaled; only the shadow,
        // sprite and yuanS go through scaleG.
        roleEffect.renderBottom(g, _x, _y);
        if (this.race == 3) {
            setalpha(1, 5);
            scaleG.setAlphaValue(npcalpha);
            action.paint(scaleG);
            // 渲染结束
            scaleG.setAlphaValue(255);
        } else {
            this.action.paint(scaleG);
        }

        if (this.teamC != null) {
            this.teamC.paint(g, _x - (this.action.getWidth() >> 1),
                    _y - this.action.getHeight() - 25 - this.downmove);
            if (this.downmove > 0) {
                this.downmove -= 2;
            }
        } else {
            this.downmove = 15;
        }

        if (statusshow != null) {
            statusshow.setXY(x - viewX + 20, y - viewY - 30);
            statusshow.paint(g);
        }

        if (effectState > 0) {
            effect.paint(g, viewX, viewY);
        }
        // 特效上层渲染
        roleEffect.renderTop(g, _x, _y);
        // boss渲染
        renderBossEffect();

        // The scaled buffer is drawn after the effects, so the sprite lands above them.
        g.drawImage(bufferscale, matrix);

        // Afterwards the animation returns to screen coordinates and the matrix translation is set
        // to the negated value.
        scaleG.createBitmap();
        action.setX(vx);
        action.setY(vy);
        matrix.setTranslate(-(vx - ((bw / 2) * scalex - bw / 2 + offw)),
                -(vy - (((bh / 2) + 0) * scaley - (bh / 2 + 0) + offh)));
        // The head is drawn unscaled, using a top edge shifted by the scaled height so it sits
        // above the enlarged sprite.
        this.renderHead(g, x + (this.action.getWidth() >> 1) - viewX1,
                (int) (vy - (((bh / 2) + 0) * scaley - (bh / 2 + 0))));
    }

    @Override
    public int getBody() {
        return this.action.getBody();
    }

}
