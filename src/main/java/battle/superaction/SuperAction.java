/*
 * Supplies scheduling helpers for subclasses. Most helpers either act at once or wrap the work in
 * a CableEnd callback and append a timing object to the vector they are given. The timing objects
 * are CablePerform2 for a frame delay, CablePerform4 for an effect finishing, CablePerform16 for
 * an effect reaching a frame, CablePerform23 for an effect's end plus a delay, and CablePerform8
 * for a role arriving at a point. When one moment must trigger several changes, CableEnd8 groups
 * the callbacks into one. delayRun and AddRun let a running object, such as a move, join a vector
 * only after a delay.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;
import battle.superaction.cableend.CableEnd1;
import battle.superaction.cableend.CableEnd10;
import battle.superaction.cableend.CableEnd13;
import battle.superaction.cableend.CableEnd15;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableend.CableEnd22;
import battle.superaction.cableend.CableEnd23;
import battle.superaction.cableend.CableEnd4;
import battle.superaction.cableend.CableEnd5;
import battle.superaction.cableend.CableEnd8;
import battle.superaction.cableend.CableEnd9;
import battle.superaction.cableperform.CablePerform1;
import battle.superaction.cableperform.CablePerform14;
import battle.superaction.cableperform.CablePerform16;
import battle.superaction.cableperform.CablePerform2;
import battle.superaction.cableperform.CablePerform20;
import battle.superaction.cableperform.CablePerform21;
import battle.superaction.cableperform.CablePerform22;
import battle.superaction.cableperform.CablePerform23;
import battle.superaction.cableperform.CablePerform27;
import battle.superaction.cableperform.CablePerform4;
import battle.superaction.cableperform.CablePerform5;
import battle.superaction.cableperform.CablePerform8;

import java.util.Vector;

/**
 * 超级动作基类
 * 第一次运行时调用 start() 把线缆放入 vecPerform，之后每帧运行 vecPerform 的全部成员，
 * vecPerform 为空时从所在的动作序列中删除自己。
 * 线缆容器有两种：并行容器（vecPerform、vecScriptRun）中各成员同时运行，springTime 从加入时计；
 * 单链（addCablePerform 交出的 Vector）每次只运行第一个成员，它结束后下一个才开始。
 */
public class SuperAction implements RunConnect {
	// 所在的动作序列（结束时移除自己用）
	Vector vecSuperAction;

	// 本动作的线缆
	protected Vector vecPerform;

	/**
	 * Cleared on the first run call, so start() runs exactly once, and only when the action first
	 * gets a frame rather than when it is constructed.
	 */
	private boolean isStart = true;

	/**
	 * vecPerform starts empty; if start() adds nothing, the very first run removes this action
	 * from vecSuperAction.
	 */
	public SuperAction(Vector vecSuperAction) {
		this.vecSuperAction = vecSuperAction;
		vecPerform = new Vector();
	}

	/**
	 * 动作开始，子类在此放入线缆
	 */
	void start() {
	}

	/**
	 * Each frame calls start() on the first call only, then makes one pass over a snapshot of
	 * vecPerform, then removes this action once vecPerform is empty.
	 */
	public void run() {
		if (isStart) {
			isStart = false;
			start();
		}
		// 先复制一份再执行，运行中 vecPerform 可能被修改
		int size = vecPerform.size();
		// Cables added during this pass are not in the snapshot and first run on the next frame.
		// Cables removed during the pass still get their turn in it.
		Object[] perform = new Object[size];
		vecPerform.copyInto(perform);
		for (int i = 0; i < size; i++) {
			// The RunConnect branch is checked first, so an object implementing both interfaces,
			// like ZMoney, runs through it. An object of neither type fails the EffectConnect cast
			// with a ClassCastException.
			if (perform[i] instanceof RunConnect) {
				((RunConnect) perform[i]).run();
			} else {
				((EffectConnect) perform[i]).run();
			}
		}
		// The check comes after the pass, so the action leaves vecSuperAction in the same frame
		// its last cable finishes.
		if (vecPerform.isEmpty()) {
			vecSuperAction.removeElement(this);
		}
	}

	/**
	 * 单链：每帧只运行链首，链空后从 vecRun 删除
	 */
	private static class Cable implements RunConnect {
		private Vector vecRun;

		/**
		 * The chain is shared with the caller, which may keep adding to it after handing it over.
		 */
		private Vector vecCable;

		Cable(Vector vecRun, Vector vecCable) {
			this.vecRun = vecRun;
			this.vecCable = vecCable;
		}

		/**
		 * Only the head is run. The Cable never removes elements, so the chain advances only when
		 * the head takes itself out of vecCable.
		 */
		public void run() {
			if (!vecCable.isEmpty()) {
				((RunConnect) vecCable.elementAt(0)).run();
			}
			// Tested again after the head runs, so the Cable leaves vecRun in the same frame the
			// chain empties; a chain that is empty from the start is dropped on the first call.
			if (vecCable.isEmpty()) {
				vecRun.removeElement(this);
			}
		}
	}

	/**
	 * 延迟结束后把 run 放入 vecRun。isCable 为真时 vecRun 是单链，run 插在延迟线缆的位置，紧接着运行
	 */
	private static class AddRun implements CableEnd {
		private Vector vecRun;

		private RunConnect run;

		private boolean isCable;

		/**
		 * Set by delayRun after construction, because the CablePerform2 stored here needs this
		 * AddRun as its end callback, so neither object can be built with the other already in
		 * hand.
		 */
		RunConnect wait;

		AddRun(Vector vecRun, RunConnect run, boolean isCable) {
			this.vecRun = vecRun;
			this.run = run;
			this.isCable = isCable;
		}

		/**
		 * In a single chain the run object goes right behind the waiting cable: chain [wait, X]
		 * becomes [wait, run, X], so run is next once wait leaves. If wait is no longer in vecRun,
		 * or isCable is false, run is simply appended.
		 */
		public void end() {
			int index = vecRun.indexOf(wait);
			if (isCable && index >= 0) {
				vecRun.insertElementAt(run, index + 1);
			} else {
				vecRun.addElement(run);
			}
		}
	}

	// 延迟 springTime 帧后执行 cableEnd
	private void delay(Vector vecRun, int springTime, CableEnd cableEnd) {
		// The delay cable lives in the same vector it is given, so in a single chain it holds back
		// later links until it ends.
		vecRun.addElement(new CablePerform2(vecRun, cableEnd, springTime));
	}

	// 延迟 springTime 帧后把 run 放入 vecRun
	private void delayRun(Vector vecRun, int springTime, RunConnect run, boolean isCable) {
		// Passing null as the callback makes the other overload use the AddRun alone.
		delayRun(vecRun, springTime, null, run, isCable);
	}

	// 延迟 springTime 帧后先执行 cableEnd，再把 run 放入 vecRun
	private void delayRun(Vector vecRun, int springTime, CableEnd cableEnd, RunConnect run, boolean isCable) {
		AddRun addRun = new AddRun(vecRun, run, isCable);
		// With a callback, CableEnd8 wraps it together with the AddRun, with cableEnd listed
		// first; setRoleActTarget uses this to set the action in the same step that adds the move.
		addRun.wait = new CablePerform2(vecRun, cableEnd == null ? (CableEnd) addRun : new CableEnd8(new CableEnd[] { cableEnd, addRun }), springTime);
		// wait is appended to vecRun itself, which is why AddRun.end can find it there when
		// isCable is set.
		vecRun.addElement(addRun.wait);
	}

	// 把特效放到坐标并加入运行与绘制
	private static CableEnd addEnd(final Vector vecRun, final Vector vecPaint, final EffectConnect effect, final boolean reset) {
		return new CableEnd() {
			public void end() {
				if (reset) {
					effect.reset();
				}
				vecRun.addElement(effect);
				vecPaint.addElement(effect);
			}
		};
	}

	/**
	 * x and y are fixed when the helper is called, not when the callback fires.
	 */
	private static CableEnd siteEnd(final EffectConnect effect, final int x, final int y) {
		return new CableEnd() {
			public void end() {
				effect.setX(x);
				effect.setY(y);
			}
		};
	}

	/**
	 * The int frame is narrowed to byte when the callback fires; 130 becomes -126.
	 */
	private static CableEnd frameEnd(final EffectConnect effect, final int frame) {
		return new CableEnd() {
			public void end() {
				effect.setFrame((byte) frame);
			}
		};
	}

	private static CableEnd turnEnd(final EffectConnect effect, final byte turn) {
		return new CableEnd() {
			public void end() {
				effect.setTurn(turn);
			}
		};
	}

	/**
	 * Only the paint list gets the effect, so nothing in vecRun calls its run.
	 */
	private static CableEnd paintEnd(final Vector vecPaint, final EffectConnect effect) {
		return new CableEnd() {
			public void end() {
				vecPaint.addElement(effect);
			}
		};
	}

	/*---------------- 立即执行 ----------------*/

	public void setRoleAct(BattleRoleConnect battleRole, int act) {
		// The immediate versions act in the current frame; the overloads below that take vecRun
		// and springTime defer the same change.
		battleRole.setAct(act);
	}

	public void setRoleSite(BattleRoleConnect battleRole, int x, int y) {
		battleRole.setX(x);
		battleRole.setY(y);
	}

	public void setEffectSite(EffectConnect effect, int x, int y) {
		effect.setX(x);
		effect.setY(y);
	}

	/**
	 * Position is set before angle and speed.
	 */
	public void setEffectSiteAngleSpeed(EffectConnect effect, int x, int y, int angle, int speed) {
		setEffectSite(effect, x, y);
		effect.setAngle(angle);
		effect.setSpeed(speed);
	}

	/**
	 * The effect is drawn but not added to any run list.
	 */
	public void addEffectPaint(Vector vecPaint, EffectConnect effect, int x, int y) {
		setEffectSite(effect, x, y);
		vecPaint.addElement(effect);
	}

	/*---------------- 特效的运行与绘制 ----------------*/

	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect) {
		vecRun.addElement(effect);
		vecPaint.addElement(effect);
	}

	/**
	 * Placed first, so the effect is already at (x, y) when either list sees it.
	 */
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int x, int y) {
		setEffectSite(effect, x, y);
		addEffectRunPaint(vecRun, vecPaint, effect);
	}

	/**
	 * Nothing is added to vecRun or vecPaint until the delay fires; until then only the delay
	 * cable sits in vecRun.
	 */
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime) {
		delay(vecRun, springTime, addEnd(vecRun, vecPaint, effect, false));
	}

	/**
	 * The turn is applied in the same callback that adds the effect to both lists.
	 */
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime, byte turn) {
		delay(vecRun, springTime, new CableEnd8(new CableEnd[] { turnEnd(effect, turn), addEnd(vecRun, vecPaint, effect, false) }));
	}

	/**
	 * Same as above, with the position applied in that callback.
	 */
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime, int x, int y) {
		delay(vecRun, springTime, new CableEnd8(new CableEnd[] { siteEnd(effect, x, y), addEnd(vecRun, vecPaint, effect, false) }));
	}

	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime, int x, int y, byte turn) {
		delay(vecRun, springTime, new CableEnd8(new CableEnd[] { siteEnd(effect, x, y), turnEnd(effect, turn), addEnd(vecRun, vecPaint, effect, false) }));
	}

	/**
	 * 延迟后从第一帧重新播放特效
	 */
	public void addEffectResetRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime) {
		// Unlike the plain delayed add, the effect is reset first, so it plays from its start even
		// if it ran before.
		delay(vecRun, springTime, addEnd(vecRun, vecPaint, effect, true));
	}

	/**
	 * 单链版：延迟在链 vecCable 上，特效加入 vecRun 与 vecPaint
	 */
	public void addEffectResetRunPaint(Vector vecCable, Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime) {
		// The delay occupies the chain vecCable for springTime frames and holds back later links,
		// while the effect itself joins the parallel vecRun.
		delay(vecCable, springTime, addEnd(vecRun, vecPaint, effect, true));
	}

	/**
	 * effect 播到 frame 帧时，effect2 在 (x, y) 开始运行与绘制
	 */
	public void addEffectRunPaintEffectFrame(Vector vecRun, Vector vecPaint, EffectConnect effect, byte frame, EffectConnect effect2, int x, int y) {
		// effect2 is positioned and added in one callback, which the CablePerform16 fires when
		// effect reaches frame.
		vecRun.addElement(new CablePerform16(vecRun, new CableEnd8(new CableEnd[] { siteEnd(effect2, x, y), addEnd(vecRun, vecPaint, effect2, false) }), effect, frame));
	}

	/**
	 * effect 结束后再过 springTime 帧，effect2 开始运行与绘制
	 */
	public void addEffectRunPaintDelay(Vector vecRun, Vector vecPaint, EffectConnect effect, EffectConnect effect2, int springTime) {
		// The wait on effect starts at once; effect2 joins both lists only after effect ends and
		// springTime more frames pass.
		vecRun.addElement(new CablePerform23(vecRun, addEnd(vecRun, vecPaint, effect2, false), springTime, effect));
	}

	public void addEffectRunPaintDelay(Vector vecRun, Vector vecPaint, EffectConnect effect, EffectConnect effect2, int springTime, int x, int y) {
		vecRun.addElement(new CablePerform23(vecRun, new CableEnd8(new CableEnd[] { siteEnd(effect2, x, y), addEnd(vecRun, vecPaint, effect2, false) }), springTime, effect));
	}

	/**
	 * Same as addEffectRunPaintDelay with a position; it adds no behaviour of its own.
	 */
	public void addEffectRunPaintDelay2(Vector vecRun, Vector vecPaint, EffectConnect effect, EffectConnect effect2, int springTime, int x, int y) {
		addEffectRunPaintDelay(vecRun, vecPaint, effect, effect2, springTime, x, y);
	}

	/**
	 * 延迟后只绘制（不运行）特效
	 */
	public void addEffectPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime, int x, int y) {
		// Position is applied in the same callback that adds the effect to vecPaint.
		delay(vecRun, springTime, new CableEnd8(new CableEnd[] { siteEnd(effect, x, y), paintEnd(vecPaint, effect) }));
	}

	/**
	 * The frame is set here because this effect gets no run call from vecRun.
	 */
	public void addEffectPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime, int frame, int x, int y) {
		delay(vecRun, springTime, new CableEnd8(new CableEnd[] { frameEnd(effect, frame), siteEnd(effect, x, y), paintEnd(vecPaint, effect) }));
	}

	/**
	 * Turn, frame and position are all applied in the one callback that adds the effect to
	 * vecPaint.
	 */
	public void addEffectPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime, int frame, int x, int y, byte turn) {
		delay(vecRun, springTime, new CableEnd8(new CableEnd[] { turnEnd(effect, turn), frameEnd(effect, frame), siteEnd(effect, x, y), paintEnd(vecPaint, effect) }));
	}

	/**
	 * Removal happens after springTime frames whether or not the effect has finished.
	 */
	public void removeEffect(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime) {
		delay(vecRun, springTime, new CableEnd5(vecRun, vecPaint, effect));
	}

	/**
	 * 特效播放完毕后从运行与绘制中删除
	 */
	public void removeEffectEnd(Vector vecRun, Vector vecPaint, EffectConnect effect) {
		vecRun.addElement(new CablePerform4(vecRun, new CableEnd5(vecRun, vecPaint, effect), effect));
	}

	/**
	 * The end watcher is added only after springTime frames, so it starts watching the effect from
	 * then.
	 */
	public void removeEffectEnd(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime) {
		delayRun(vecRun, springTime, new CablePerform4(vecRun, new CableEnd5(vecRun, vecPaint, effect), effect), false);
	}

	/**
	 * 单链版：在链 vecCable 上等特效播放完毕
	 */
	public void removeEffectEnd(Vector vecCable, Vector vecRun, Vector vecPaint, EffectConnect effect) {
		// The watcher occupies vecCable and holds back later links until the effect ends, while
		// the removal acts on vecRun and vecPaint.
		vecCable.addElement(new CablePerform4(vecCable, new CableEnd5(vecRun, vecPaint, effect), effect));
	}

	/**
	 * effect 播到 frame 帧后，等 effect2 播放完毕再删除 effect2
	 */
	public void removeEffectEnd(Vector vecRun, Vector vecPaint, EffectConnect effect, byte frame, EffectConnect effect2) {
		// isCable is false and wait stays null, so when effect reaches frame the watcher on
		// effect2 is appended to vecRun; watching effect2 starts only at that point.
		AddRun addRun = new AddRun(vecRun, new CablePerform4(vecRun, new CableEnd5(vecRun, vecPaint, effect2), effect2), false);
		vecRun.addElement(new CablePerform16(vecRun, addRun, effect, frame));
	}

	/**
	 * 角色到达 (x, y) 时删除特效
	 */
	public void removeEffectRoleTarget(Vector vecRun, Vector vecPaint, EffectConnect effect, BattleRoleConnect battleRole, int x, int y) {
		// The removal is driven by battleRole's position, not by the effect's own state.
		vecRun.addElement(new CablePerform8(vecRun, new CableEnd5(vecRun, vecPaint, effect), battleRole, x, y));
	}

	/**
	 * springTime 帧后从 vecRun 删除 object；在此之前 vecRun 不为空
	 */
	public void removeObject(Vector vecRun, Object object, int springTime) {
		// Any element can be removed this way, such as a Cable or a running effect, not only
		// effects.
		delay(vecRun, springTime, new CableEnd5(vecRun, object));
	}

	/*---------------- 特效的位置与帧 ----------------*/

	public void setEffectSite(Vector vecRun, EffectConnect effect, int springTime, int x, int y) {
		// Only the position changes; the effect is not added to any list.
		delay(vecRun, springTime, siteEnd(effect, x, y));
	}

	public void setEffectFrame(Vector vecRun, EffectConnect effect, int springTime, int frame) {
		// frame goes through frameEnd, so it is narrowed to byte when applied.
		delay(vecRun, springTime, frameEnd(effect, frame));
	}

	public void setEffectFrameSite(Vector vecRun, EffectConnect effect, int springTime, int frame, int x, int y) {
		delay(vecRun, springTime, new CableEnd8(new CableEnd[] { frameEnd(effect, frame), siteEnd(effect, x, y) }));
	}

	/**
	 * 延迟后特效直线飞向 (x, y)
	 */
	public void setEffectRunTarget(Vector vecRun, EffectConnect effect, int springTime, int x, int y, int speed, boolean isCable) {
		// The move cable gets no end callback; with isCable set, it is inserted right behind its
		// delay in a single chain.
		delayRun(vecRun, springTime, new CablePerform5(vecRun, null, effect, x, y, speed), isCable);
	}

	/**
	 * 特效按角度直线运动，delayMax 帧后自动删除
	 */
	public void setEffectRunAngle(Vector vecRun, EffectConnect effect, int angle, int speed, int delayMax) {
		// This helper has no delay; the cable joins vecRun at once.
		vecRun.addElement(new CablePerform14(vecRun, effect, angle, speed, delayMax));
	}

	/**
	 * 延迟后特效贴身跟随角色，直到到达 (targetX, targetY)
	 */
	public void setEffectFollowRole(Vector vecRun, EffectConnect effect, BattleRoleConnect battleRole, int springTime, int effCorrectX, int effCorrectY, int targetX, int targetY) {
		// The follow begins only after springTime frames; CableEnd10 is given vecRun along with
		// all the follow arguments.
		delay(vecRun, springTime, new CableEnd10(vecRun, effect, battleRole, effCorrectX, effCorrectY, targetX, targetY));
	}

	/**
	 * Starts at once with no end callback; the overload below defers the same follow through
	 * CableEnd22.
	 */
	public void setEffectFollowRoleStep(Vector vecRun, EffectConnect effect, BattleRoleConnect battleRole, int effCorrectX, int effCorrectY, int stepMax) {
		vecRun.addElement(new CablePerform21(vecRun, null, effect, battleRole, effCorrectX, effCorrectY, stepMax));
	}

	public void setEffectFollowRoleStep(Vector vecRun, EffectConnect effect, BattleRoleConnect battleRole, int springTime, int effCorrectX, int effCorrectY, int stepMax) {
		delay(vecRun, springTime, new CableEnd22(vecRun, effect, battleRole, effCorrectX, effCorrectY, stepMax));
	}

	/**
	 * Starts at once; the delayed overload goes through CableEnd23 with the same arguments.
	 */
	public void setEffectFollowEffectStep(Vector vecRun, EffectConnect effect1, EffectConnect effect2, int effCorrectX, int effCorrectY, int stepMax) {
		vecRun.addElement(new CablePerform22(vecRun, effect1, effect2, effCorrectX, effCorrectY, stepMax));
	}

	public void setEffectFollowEffectStep(Vector vecRun, EffectConnect effect1, EffectConnect effect2, int springTime, int effCorrectX, int effCorrectY, int stepMax) {
		delay(vecRun, springTime, new CableEnd23(vecRun, effect1, effect2, effCorrectX, effCorrectY, stepMax));
	}

	/*---------------- 伤害显示 ----------------*/

	/**
	 * effect 播到 frame 帧时显示伤害
	 */
	public void setEffectFrameDamageValue(Vector vecRun, EffectConnect effect, byte frame, DamageShow damageShow, int value, int x, int y, int dir, int typeDamage, BattleRoleConnect battleRole) {
		// The damage number waits on effect reaching frame, so its timing follows the animation
		// instead of a frame count.
		vecRun.addElement(new CablePerform16(vecRun, new CableEnd9(damageShow, value, x, y, dir, typeDamage, battleRole), effect, frame));
	}

	/**
	 * effect 结束后再过 springTime 帧显示伤害
	 */
	public void setEffectDelayDamageValue(Vector vecRun, EffectConnect effect, byte springTime, DamageShow damageShow, int value, int x, int y, int dir, int typeDamage, BattleRoleConnect battleRole) {
		// springTime is a byte here, unlike the int used by the other helpers, so values above 127
		// cannot be passed without a cast.
		vecRun.addElement(new CablePerform23(vecRun, new CableEnd9(damageShow, value, x, y, dir, typeDamage, battleRole), springTime, effect));
	}

	public void addDamageValue(Vector vecRun, DamageShow damageShow, int springTime, int value, int x, int y, int dir, int typeDamage, BattleRoleConnect battleRole) {
		// CableEnd9 receives the value, position, direction, type and role, and fires after
		// springTime frames.
		delay(vecRun, springTime, new CableEnd9(damageShow, value, x, y, dir, typeDamage, battleRole));
	}

	/**
	 * 伤害数值，有蓝量伤害时同时以类型 4 显示并扣除蓝量
	 */
	public void addDamageValueMP(Vector vecRun, DamageShow damageShow, int springTime, int value, int x, int y, int dir, int typeDamage, BattleRoleConnect battleRole, short mpdamage, int dirMp) {
		// The hit-point number is scheduled first; a positive mpdamage adds a second entry one
		// frame later with type 4 and direction dirMp. For example, springTime 3 and mpdamage 20
		// show value at frame 3 and 20 at frame 4. Zero or negative mpdamage adds nothing.
		addDamageValue(vecRun, damageShow, springTime, value, x, y, dir, typeDamage, battleRole);
		if (mpdamage > 0) {
			addDamageValue(vecRun, damageShow, springTime + 1, mpdamage, x, y, dirMp, 4, battleRole);
		}
	}

	public void addDamageWord(Vector vecRun, DamageShow damageShow, int springTime, int x, int y, int dir, int typeDamage) {
		// Word version: CableEnd9 gets no value, only position, direction and type.
		delay(vecRun, springTime, new CableEnd9(damageShow, x, y, dir, typeDamage));
	}

	/**
	 * 角色中心显示文字
	 */
	public void addDamageWordAtCenter(Vector vecRun, DamageShow damageShow, int springTime, int dir, int typeDamage, BattleRoleConnect battleRole) {
		// Role version: CableEnd9 gets the role instead of a position.
		delay(vecRun, springTime, new CableEnd9(damageShow, dir, typeDamage, battleRole));
	}

	/**
	 * 角色中心显示数值，任何类型都显示
	 */
	public void addDamageValueAtCenter(Vector vecRun, final DamageShow damageShow, int springTime, final int value, final int dir, final int typeDamage, final BattleRoleConnect battleRole) {
		delay(vecRun, springTime, new CableEnd() {
			public void end() {
				// Position is read when the callback fires, so it follows where the role is at
				// that moment; x = 100, width = 40, y = 50 and height = 60 give (120, 80). The
				// fifth argument is the negated result of Tools.getRandom(6, 8).
				damageShow.addDamage(value, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dir, -Tools.getRandom(6, 8), typeDamage);
			}
		});
	}

	public void addDamageWordEffectEnd(Vector vecRun, EffectConnect effect, DamageShow damageShow, int dir, int typeDamage, BattleRoleConnect battleRole) {
		// Waits for effect to end, then shows the word at battleRole.
		vecRun.addElement(new CablePerform4(vecRun, new CableEnd9(damageShow, dir, typeDamage, battleRole), effect));
	}

	public void addDamageWordEffectEnd(Vector vecRun, EffectConnect effect, DamageShow damageShow, int x, int y, int dir, int typeDamage) {
		vecRun.addElement(new CablePerform4(vecRun, new CableEnd9(damageShow, x, y, dir, typeDamage), effect));
	}

	/**
	 * 延迟后在 (x, y) 弹出金币
	 */
	public void addCoinValue(Vector vecRun, final DamageShow damageShow, int springTime, int value, final int x, final int y, final int dir, final int type, BattleRoleConnect battleRole) {
		delay(vecRun, springTime, new CableEnd() {
			public void end() {
				// The coin uses the x and y fixed when the helper was called.
				damageShow.addCoin(x, y, dir, -Tools.getRandom(6, 8), type);
			}
		});
	}

	/*---------------- 角色 ----------------*/

	public void setRoleAct(Vector vecRun, BattleRoleConnect battleRole, int springTime, int act) {
		// A CableEnd1 built with only an action changes only the action.
		delay(vecRun, springTime, new CableEnd1(battleRole, act));
	}

	public void setRoleSite(Vector vecRun, BattleRoleConnect battleRole, int springTime, int x, int y) {
		delay(vecRun, springTime, new CableEnd1(battleRole, x, y));
	}

	public void setRoleActSite(Vector vecRun, BattleRoleConnect battleRole, int springTime, int act, int x, int y) {
		// Action and position change together in one callback.
		delay(vecRun, springTime, new CableEnd1(battleRole, act, x, y));
	}

	/**
	 * 延迟后换动作，并按动作图片偏移修正位置
	 */
	public void setRoleActPicSit(Vector vecRun, BattleRoleConnect battleRole, int springTime, int act) {
		delay(vecRun, springTime, new CableEnd15(battleRole, act));
	}

	public void setRoleSortModulus(Vector vecRun, final BattleRoleConnect battleRole, int springTime, final int sortModulus) {
		// sortModulus is fixed at call time and applied after the delay.
		delay(vecRun, springTime, new CableEnd() {
			public void end() {
				battleRole.setSortModulus(sortModulus);
			}
		});
	}

	public void setRoleEffectState(Vector vecRun, BattleRoleConnect battleRole, int springTime, int effectState) {
		// The three setRoleEffectState overloads differ only in what CableEnd4 receives: the state
		// alone, the state with an effect, or both with an offset.
		delay(vecRun, springTime, new CableEnd4(battleRole, effectState));
	}

	public void setRoleEffectState(Vector vecRun, BattleRoleConnect battleRole, EffectConnect effect, int springTime, int effectState) {
		delay(vecRun, springTime, new CableEnd4(battleRole, effect, effectState));
	}

	public void setRoleEffectState(Vector vecRun, BattleRoleConnect battleRole, EffectConnect effect, int springTime, int effectState, int effectCorrectX, int effectCorrectY) {
		delay(vecRun, springTime, new CableEnd4(battleRole, effect, effectState, effectCorrectX, effectCorrectY));
	}

	/**
	 * Action and effect state change in one callback.
	 */
	public void setRoleActEffectState(Vector vecRun, BattleRoleConnect battleRole, int springTime, int act, int effectState) {
		delay(vecRun, springTime, new CableEnd4(battleRole, act, effectState));
	}

	public void setRoleActEffectState(Vector vecRun, BattleRoleConnect battleRole, EffectConnect effect, int springTime, int act, int effectState) {
		delay(vecRun, springTime, new CableEnd4(battleRole, effect, act, effectState));
	}

	/**
	 * effect 播到 frame 帧时设置角色特效状态
	 */
	public void setRoleEffectStateEffectFrame(Vector vecRun, EffectConnect effect, byte frame, BattleRoleConnect battleRole, int effectState) {
		vecRun.addElement(new CablePerform16(vecRun, new CableEnd4(battleRole, effectState), effect, frame));
	}

	/**
	 * effect 播放完毕时给角色挂上状态特效
	 */
	public void setRoleEffectStateEffectEnd(Vector vecRun, EffectConnect effect, BattleRoleConnect battleRole, EffectConnect stateEffect, int effectState, int effectCorrectX, int effectCorrectY) {
		// The state effect is attached with the given offset in the callback that fires when
		// effect ends.
		vecRun.addElement(new CablePerform4(vecRun, new CableEnd4(battleRole, stateEffect, effectState, effectCorrectX, effectCorrectY), effect));
	}

	public void setRoleEffectStateEffectEnddelay(Vector vecRun, EffectConnect effect, BattleRoleConnect battleRole, EffectConnect stateEffect, int effectState, int effectCorrectX, int effectCorrectY, int springTime) {
		// Same as setRoleEffectStateEffectEnd, but the callback fires springTime frames after
		// effect ends.
		vecRun.addElement(new CablePerform23(vecRun, new CableEnd4(battleRole, stateEffect, effectState, effectCorrectX, effectCorrectY), springTime, effect));
	}

	/**
	 * effect 播到 frame 帧时角色换动作并移到 (x, y)
	 */
	public void setEffectFrameRoleAct(Vector vecRun, EffectConnect effect, byte frame, BattleRoleConnect battleRole, int act, int x, int y) {
		// Action and position both change at the moment effect reaches frame.
		vecRun.addElement(new CablePerform16(vecRun, new CableEnd1(battleRole, act, x, y), effect, frame));
	}

	public void setRoleRunTarget(Vector vecRun, BattleRoleConnect battleRole, int x, int y, int speed) {
		// Starts at once with no end callback; the overload below can delay it and place it in a
		// single chain.
		vecRun.addElement(new CablePerform1(vecRun, battleRole, x, y, speed));
	}

	public void setRoleRunTarget(Vector vecRun, BattleRoleConnect battleRole, int springTime, int x, int y, int speed, boolean isCable) {
		// With isCable true, the move goes right behind its delay in a single chain.
		delayRun(vecRun, springTime, new CablePerform1(vecRun, battleRole, x, y, speed), isCable);
	}

	/**
	 * 角色到达 (x, y) 时换动作
	 */
	public void setRoleTargetAct(Vector vecRun, BattleRoleConnect battleRole, int x, int y, int act) {
		// The watched role and the changed role are the same object, so the role changes its own
		// action when it reaches (x, y).
		vecRun.addElement(new CablePerform8(vecRun, new CableEnd1(battleRole, act), battleRole, x, y));
	}

	public void setRoleTargetActEffectState(Vector vecRun, BattleRoleConnect battleRole, EffectConnect effect, int x, int y, int act, int effectState) {
		// Same as setRoleTargetAct, with effect passed into CableEnd4 alongside the action and
		// state.
		vecRun.addElement(new CablePerform8(vecRun, new CableEnd4(battleRole, effect, act, effectState), battleRole, x, y));
	}

	public void setRoleTargetActEffectState(Vector vecRun, BattleRoleConnect battleRole, EffectConnect effect, int x, int y, int springTime, int act, int effectState) {
		// The arrival watcher is added only after springTime frames.
		delayRun(vecRun, springTime, new CablePerform8(vecRun, new CableEnd4(battleRole, effect, act, effectState), battleRole, x, y), false);
	}

	/**
	 * 延迟后换动作并跑向 (x, y)
	 */
	public void setRoleActTarget(Vector vecRun, BattleRoleConnect battleRole, int springTime, int act, int x, int y, int speed, boolean isCable) {
		// The action is set in the same callback that adds the move, so the run starts with the
		// new action.
		delayRun(vecRun, springTime, new CableEnd1(battleRole, act), new CablePerform1(vecRun, battleRole, x, y, speed), isCable);
	}

	/**
	 * 角色按角度位移 stepMax 步
	 */
	public void setRoleRunAngle(Vector vecRun, BattleRoleConnect battleRole, int angle, int speed, int stepMax) {
		// Starts at once; stepMax is passed to CablePerform20 unchanged.
		vecRun.addElement(new CablePerform20(vecRun, battleRole, angle, speed, stepMax));
	}

	public void setRoleRunAngle(Vector vecRun, BattleRoleConnect battleRole, int springTime, int angle, int speed, int stepMax, boolean isCable) {
		delayRun(vecRun, springTime, new CablePerform20(vecRun, battleRole, angle, speed, stepMax), isCable);
	}

	/**
	 * 延迟后每 moveTime 帧向站位方向移动 runw，共 count 次
	 */
	public void setRoleRunEndDelay(Vector vecRun, BattleRoleConnect battleRole, int springTime, int moveTime, int count, boolean isCable, int runw) {
		// The move cable gets no end callback; the other values go to CablePerform27 unchanged.
		delayRun(vecRun, springTime, new CablePerform27(vecRun, null, battleRole, moveTime, count, runw), isCable);
	}

	/**
	 * 延迟后两段换动作，见 CableEnd13
	 */
	public void setRoleRepeatAct(Vector vecRun, BattleRoleConnect battleRole, int springTime, int act1, int act2, int x1, int y1, int springTime2, int act3, int x2, int y2) {
		// CableEnd13 receives vecRun together with both stages' actions and positions and the
		// second delay.
		delay(vecRun, springTime, new CableEnd13(vecRun, battleRole, act1, act2, x1, y1, springTime2, act3, x2, y2));
	}

	/*---------------- 组合 ----------------*/

	/**
	 * 把单链 vecCable 交给 vecRun 运行
	 */
	public void addCablePerform(Vector vecRun, Vector vecCable) {
		// vecCable then advances one head at a time inside whatever vecRun it is given, whether a
		// parallel container or another chain.
		vecRun.addElement(new Cable(vecRun, vecCable));
	}

	/**
	 * springTime 帧后把 run 放入 vecRun
	 */
	public void addRunPerform(Vector vecRun, RunConnect run, int springTime, boolean isCable) {
		// With isCable true, the run object lands right behind its delay inside a single chain.
		delayRun(vecRun, springTime, run, isCable);
	}

	/**
	 * springTime 帧后镜头跟随 showConnect
	 */
	public void addCamObject(Vector vecRun, BattleCam battleCam, ShowConnect showConnect, int springTime) {
		// The camera is switched through CableEnd20 only after springTime frames.
		delay(vecRun, springTime, new CableEnd20(battleCam, showConnect));
	}
}
