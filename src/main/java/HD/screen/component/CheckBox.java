package HD.screen.component;

import HD.ui.object.ChoiceBlock;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * Check box of a list row: checked and unchecked by its owner, drawn as a ChoiceBlock.
 */
public class CheckBox extends JObject_2 {
	
	private ChoiceBlock box = new ChoiceBlock(28, 28, 40, 40);
	
	public CheckBox() {
		initialization(x, y, box.getWidth(), box.getHeight(), anchor);
	}
	
	public boolean isCheck() {
		return box.hasSelected();
	}
	
	public void check(boolean b) {
		box.select(b);
	}
	
	@Override
	public boolean collideWish(int x, int y) {
		box.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		return box.collideWish(x, y);
	}

	@Override
	public void paint(Graphics g) {
		box.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		box.paint(g);
	}
}
