package effect;

import javax.microedition.lcdui.Graphics;

/**
 * 采集效果: one effect that CaiManage shows over a map cell until it is finished.
 */
public interface CaishowConnect {
	public int getObjCol();

	public int getObjRow();

	public void setsx(int x);

	public void setsy(int y);

	public void paint(Graphics g);

	/** whether the effect queued after this one may show */
	public boolean canup();

	public boolean isfinish();

	public void clean();
}
