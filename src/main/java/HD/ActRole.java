/*
 * Shows a character either as a static shadow image, used when the low bytes of both cloth and
 * hair are zero, or as an Action animation built from a seven-slot appearance array passed through
 * Config's front conversions. Bounds come from whichever is used; paint draws it at this object's
 * top-left and movement steps the animation.
 */
package HD;

import HD.tool.Config;

import JObject.JObject_2;

import action.Action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActRole extends JObject_2 {
	private Action act;
	private Image img;

	private int cloth;
	private int hair;
	private int weapon;

	private int body;

	public ActRole() {
		this(0, 0, 0);
	}

	public ActRole(int cloth, int hair, int weapon) {
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;

		// Only the low byte counts: cloth 0x100 with hair 0 still gives the shadow.
		if ((cloth & 0xff) == 0 && (hair & 0xff) == 0) {
			img = getImage("role_shadow.png", 6);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		} else {
			// The body slot is fixed at 2 and the wings, hat and cap slots at 0; Action gets 9 as
			// its second argument.
			int[] actionData = { 2, Config.getFrontCloth_90to45(this.cloth),
					Config.getFrontHair_90to45(this.hair), this.weapon, 0, 0, 0 };
			act = new Action(actionData, 3 * 3);
			initialization(x, y, act.getWidth(), act.getHeight(), anchor);
		}
	}

	public ActRole(int cloth, int hair, int weapon, int body, int action) {
		reset(cloth, hair, weapon, body, action);
	}

	public ActRole(int[] data) {
		// data must hold at least seven entries, body, cloth, hair, weapon, wings, hat, cap; any
		// entries past the seventh are passed as 0.
		if ((data[1] & 0xff) == 0 && (data[2] & 0xff) == 0) {
			img = getImage("role_shadow.png", 6);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		} else {
			int[] actionData = new int[data.length];
			actionData[0] = Config.getFrontBody_90to45(data[0]);
			actionData[1] = Config.getFrontCloth_90to45(data[1]);
			actionData[2] = Config.getFrontHair_90to45(data[2]);
			actionData[3] = data[3];
			actionData[4] = Config.getFrontWings_90to45(data[4]);
			actionData[5] = Config.getFrontHat_90to45(data[5]);
			actionData[6] = Config.getFrontCap_90to45(data[6]);

			act = new Action(actionData, 3 * 3);
			initialization(x, y, act.getWidth(), act.getHeight(), anchor);
		}
	}

	public void reset(int cloth, int hair, int weapon, int body, int action) {
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;
		this.body = body;

		if ((cloth & 0xff) == 0 && (hair & 0xff) == 0) {
			img = getImage("role_shadow.png", 6);
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		} else {
			// Clearing img makes paint use the new animation; the shadow branch leaves any earlier
			// act in place but unused.
			img = null;
			int[] actionData = { this.body,
					Config.getFrontCloth_90to45(this.cloth),
					Config.getFrontHair_90to45(this.hair), this.weapon, 0, 0, 0 };
			act = new Action(actionData, action);
			initialization(x, y, act.getWidth(), act.getHeight(), anchor);
		}
	}

	public void paint(Graphics g) {
		if (img == null) {
			act.setX(getLeft());
			act.setY(getTop());
			act.paint(g);
		} else {
			g.drawImage(img, getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		}
	}

	public void movement() {
		if (img == null)
			act.run();
	}

	public Action getAct() {
		return act;
	}
}
