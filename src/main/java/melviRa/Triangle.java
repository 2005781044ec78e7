package melviRa;

/**
 * Whole-number trigonometry in screen coordinates (y grows downward): angles are degrees from
 * 0 to 359, 0 pointing right and 90 down.
 */
public class Triangle
{
	/** The angle of the line from (x1, y1) to (x2, y2). */
	public static int angle(int x1, int y1, int x2, int y2)
	{
		int a = (int)Math.round(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
		return (a + 360) % 360;
	}

	/** The x part of length r at the angle. */
	public static int cos(int angle, int r)
	{
		return (int)Math.round(r * Math.cos(Math.toRadians(angle)));
	}

	/** The y part of length r at the angle. */
	public static int sin(int angle, int r)
	{
		return (int)Math.round(r * Math.sin(Math.toRadians(angle)));
	}
}
