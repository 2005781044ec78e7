package effect;

/**
 * 公会技能的地图效果: a union skill effect that runs on the map, sorted by its lowest y.
 */
public interface RunEffConnect {
	public int getMaxY();
}
