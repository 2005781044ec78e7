/*
 * Draws a pressable card for one Player: a background image with the unit's figure, name, level,
 * job and constellation placed relative to it. The constructor sizes the component from the
 * background. createRole builds the text and level pieces from the player, and paint skips any
 * piece that is still null, so a card painted before createRole shows only its background. replace
 * swaps the stored player without rebuilding those pieces.
 */
package HD.ui;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.lv.LevelE;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SacrificeMercenaryRect extends Component {
	private CString constellation,job,name;
	
	private LevelE level;
	
	private UnitAction act;
	
	private ImageObject background;
	
	private Player p;
	
	public SacrificeMercenaryRect(Image bg) {
		background = new ImageObject(bg);
		initialization(x, y, background.getWidth(), background.getHeight(), anchor);
	}

	public void createRole(Player p) {
		this.p=p;
		act=new UnitAction(p);
		name=new CString(Config.FONT_22,p.getName());
		name.setInsideColor(0xffffff);
		job=new CString(Config.FONT_18, JobData.getName(p.getJob()));
		job.setInsideColor(JobData.getJobColorInt(p.getJob()));
		constellation=new CString(Config.FONT_18, p.getConstellation());
		constellation.setInsideColor(0xffffff);
		
		level=new LevelE();
		level.set(String.valueOf(p.getLevel()));
	}

	public Player getData() {
		return p;
	}
	
	/**
	 * Only getData sees the new player; the drawn name, job, level and constellation keep showing
	 * the player given to createRole until that is called again.
	 */
	public void replace(Player p) {//祭祀
		this.p=p;
	}
			
	public void paint(Graphics g) {
		// Anchor 33 is horizontal centre plus bottom. When pushed, the background moves one pixel
		// right and down, and every other piece follows because each is placed from the
		// background's edges.
		if (ispush()) {
			background.position(getMiddleX() + 1, getBottom() + 1, 33);
		} else {
			background.position(getMiddleX(), getBottom(), 33);
		}
		background.paint(g);
		
		if (act!=null) {
			act.position(background.getLeft() + 32, background.getMiddleY() + 2, 3);
			act.paint(g);
		}
		
		if (name!=null) {
			name.position(background.getLeft() + 64,background.getTop() + 14, 20);
			name.paint(g);
		}
		
		if (level!=null) {
			level.position(background.getRight() - 16, background.getTop() + 18, 24);
			level.paint(g);
		}
		
		if (job!=null) {
			job.position(background.getLeft()+64,background.getBottom() - 14, 36);
			job.paint(g);
		}

		if (constellation!=null) {
			constellation.position(background.getRight() - 16, background.getBottom() - 14, 40);
			constellation.paint(g);
		}
	}
}
