package HD.taskbar;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Strip behind one task of the task bar, 184 by 44; it lightens while pressed.
 */
public class TaskLinear extends Component {
	
	public TaskLinear() {
		initialization(x, y, 184, 44, anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.setAlphaColor(ispush() ? 0xb4505050 : 0xb4000000);
		g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		g.setAlphaColor(0xffffffff);
	}
}
