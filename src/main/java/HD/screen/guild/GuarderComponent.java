/*
 * Shows the guild's guardian panel: a background, a strip near its bottom, and a group of five
 * member slots right-aligned inside it. add puts a mercenary into the first slot in list order
 * whose data is null. Once all five slots hold data, further calls change nothing.
 */
package HD.screen.guild;

import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.screen.sports.Member;
import HD.screen.sports.Members;

import JObject.ImageObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 公会守护者面板
 */
public class GuarderComponent extends Component {
	private ImageObject bg;
	private ImageObject strip;
	private Members members;

	public GuarderComponent(Image bg) {
		this.bg = new ImageObject(bg);
		this.strip = new ImageObject(this.getImage("strip10.png",5));
		this.members = new Members();
		// Five empty slots are created up front; add only fills them and never grows the list.
		for (int i = 0; i < 5; i++) {
			members.addMember(new Member());
		}
		super.initialization(x, y, bg.getWidth() + 16, bg.getHeight() + 5,
				anchor);
	}

	public void add(Mercenary mer) {
		Vector v = members.getMembers();
		for (int i = 0; i < v.size(); i++) {
			Member member = (Member) v.elementAt(i);
			if (member.getData() == null) {
				member.setData(mer);
				break;
			}
		}
	}

	public void paint(Graphics g) {
		// Pressing shifts the background one pixel right and down; the strip and the member group
		// follow because they are positioned from it.
		if (this.ispush()) {
			this.bg.position(this.getMiddleX() + 1, this.getBottom() + 1,
					Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			this.bg.position(this.getMiddleX(), this.getBottom(),
					Graphics.HCENTER | Graphics.BOTTOM);
		}
		this.bg.paint(g);
		this.strip.position(this.bg.getLeft(),this.bg.getBottom() - 18,Graphics.LEFT|Graphics.BOTTOM);
		this.strip.paint(g);
		this.members.position(this.bg.getRight() - 16, this.bg.getMiddleY() - 5,
				Graphics.VCENTER | Graphics.RIGHT);
		this.members.paint(g);
		this.drawRect(g, 0x00ff00);
	}

	/**
	 * Frees the member slots when the component is released.
	 */
	protected void released() {
		if (this.members != null)
			this.members.clear();
	}
}
