package HD.ui.borad;

/**
 * State of the rocker that outlives one rocker object: whether protected mode holds, and the
 * rocker centre.
 */
public class RockerStatic {
	/** 保护模式 */
	public static boolean RockerProtected;
	/** 摇杆中心 */
	public static int rockx, rocky;
}
