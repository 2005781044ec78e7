package face;

/**
 * Maps a face number to a Face_Base with its per-frame position offsets, as StatusManage does for
 * the statuses.
 */
public class FaceManage
{
	/**
	 * Row n holds the per-frame x offsets of face n; Face_Base steps through five frames.
	 */
	private static byte[][] posx =
	{
							{0,0,0,0,0},
	};
	private static byte[][] posy =
	{
							{0,0,0,0,0},
	};

	/**
	 * Returns null for a face with no row.
	 */
	public static Face_Base getFace(int index)
	{
		if (index < 0 || index >= posx.length) {
			return null;
		}
		return new Face_Base((byte) index, posx[index], posy[index]);
	}
}
