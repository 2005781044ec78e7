package battle;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test doubles for the battle interfaces. A role keeps what its setters are given and returns it
 * from the getters; an effect advances one frame per run and ends after its last frame.
 */
public class BattleFakes {
	/** A role at (x, y); every checkzhan call is added to hits as {damage, typeDamage}. */
	public static BattleRoleConnect role(int x, int y, final List<int[]> hits) {
		final Map<String, Object> state = new HashMap<String, Object>();
		state.put("X", x);
		state.put("Y", y);
		state.put("Width", 16);
		state.put("Height", 39);
		return (BattleRoleConnect) Proxy.newProxyInstance(BattleFakes.class.getClassLoader(),
				new Class[] { BattleRoleConnect.class, RunConnect.class }, (proxy, m, args) -> {
					String name = m.getName();
					if (name.equals("equals")) {
						return proxy == args[0];
					}
					if (name.equals("hashCode")) {
						return System.identityHashCode(proxy);
					}
					if (name.equals("checkzhan")) {
						hits.add(new int[] { (Integer) args[1], (Integer) args[2] });
						return null;
					}
					if (name.startsWith("set") && args != null && args.length == 1) {
						state.put(name.substring(3), args[0]);
						return null;
					}
					if (name.equals("getCenterX")) {
						return (Integer) state.get("X") + ((Integer) state.get("Width") >> 1);
					}
					if (name.equals("getCenterY")) {
						return (Integer) state.get("Y") + ((Integer) state.get("Height") >> 1);
					}
					if (name.startsWith("get")) {
						Object v = state.get(name.substring(3));
						if (v != null) {
							return v;
						}
					}
					return defaultValue(m.getReturnType());
				});
	}

	/** An effect with the given number of frames; it is ended once run has passed the last. */
	public static EffectConnect effect(final int length) {
		final int[] frame = new int[1];
		final Map<String, Object> state = new HashMap<String, Object>();
		return (EffectConnect) Proxy.newProxyInstance(BattleFakes.class.getClassLoader(),
				new Class[] { EffectConnect.class, RunConnect.class }, (proxy, m, args) -> {
					String name = m.getName();
					if (name.equals("equals")) {
						return proxy == args[0];
					}
					if (name.equals("hashCode")) {
						return System.identityHashCode(proxy);
					}
					if (name.equals("run")) {
						frame[0]++;
						return null;
					}
					if (name.equals("getFrame")) {
						return (byte) frame[0];
					}
					if (name.equals("isEnd")) {
						return frame[0] >= length;
					}
					if (name.equals("setFrame")) {
						frame[0] = (Byte) args[0];
						return null;
					}
					if (name.startsWith("set") && args != null && args.length == 1) {
						state.put(name.substring(3), args[0]);
						return null;
					}
					if (name.startsWith("get") && state.containsKey(name.substring(3))) {
						return state.get(name.substring(3));
					}
					return defaultValue(m.getReturnType());
				});
	}

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class) {
			return false;
		}
		if (type == byte.class) {
			return (byte) 0;
		}
		if (type == int.class) {
			return 0;
		}
		return null;
	}
}
