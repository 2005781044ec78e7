package Object;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 地图物件的数据: where a MapShell draws its sprite and which cells it covers. Every Data type
 * reads the same record after its sprite part: x and y (short, pixels from the cell), angle,
 * offrow, offcol, downy, offx and offy (byte each).
 */
public class ObjectData {
	public int x;
	public int y;
	public byte angle;
	/** rows the object covers above its own cell */
	public byte offrow;
	/** columns the object covers right of its own cell */
	public byte offcol;
	/** rows from the object's cell to its bottom row, for the draw order */
	public byte downy;
	public byte offx;
	public byte offy;
	/** pixel height of the drawn image */
	public int imageH;

	public ObjectData(GameDataInputStream gdis, int _imageH) throws IOException {
		x = gdis.readShort();
		y = gdis.readShort();
		angle = gdis.readByte();
		offrow = gdis.readByte();
		offcol = gdis.readByte();
		downy = gdis.readByte();
		offx = gdis.readByte();
		offy = gdis.readByte();
		imageH = _imageH;
	}
}
