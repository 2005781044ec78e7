package npc.touch;

/**
 * 触屏处理: the handler TouchManage hands a tap on the map to (a walk, an npc, an item).
 */
public interface TouchBase {
	public void run();

	public void pointerPressed(int _x, int _y);

	public void pointerRealsed(int _x, int _y);

	public void pointerDragged(int _x, int _y);

	public void close();

	public void setmark(byte mark);
}
