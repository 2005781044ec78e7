/*
 * Draws a name label as a frame that can sit on a tiled background made of a left cap, a run of
 * middle tiles and a right cap, with an optional job icon in front of the text. Each constructor
 * measures the text and the images, sets the tile count and the text offset, and sizes the frame
 * through initialization. paint then lays the pieces out from the frame's edges. setFontColor
 * cycles the stored color, which paint reads only when alpha drawing is switched on.
 */
package npc;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NameFrame extends JObject_2 {
	private ImageObject imgleft;
	private ImageObject imgmid;
	private Image imgright;
	/**
	 * Number of middle tiles painted between the two caps.
	 */
	private byte length;
	private CString cs;
	/**
	 * addcolor, colornum and count hold the state of the color cycle driven by setFontColor.
	 */
	private boolean addcolor;
	private byte colornum;
	private byte count;
	private int fontcolor = 0xffffff;
	private ImageObject jobicon;// 由图片构成的人物职业标记
	private String unionname;
	private Image	imgjob;
	private int offx;
	private float	alpha	= 1.f;
	private boolean startalpha;
	private byte type;

	public NameFrame(String name) {
		this.imgjob = imgjob;
		imgleft = new ImageObject(getImage("nameleft.png", Graphics.LEFT | Graphics.VCENTER));
		imgmid = new ImageObject(getImage("namemid.png", Graphics.LEFT | Graphics.VCENTER));
		
		imgright = getImage("nameright.png", Graphics.LEFT | Graphics.VCENTER);
		cs = new CString(Config.FONT_20BLOD, name);
		cs.setInsideColor(fontcolor);

		// Integer division floors, so the +1 adds a tile. Example: text 50 wide and tile 16 gives
		// 50/16=3, plus 1 is 4 tiles, 64 pixels.
		length = (byte) ((cs.getWidth() / imgmid.getWidth()) + 1);
		int ww = imgleft.getWidth() + imgright.getWidth() + (imgmid.getWidth() * length);

		// Continuing the example with caps of 10 each, ww is 84 and offx is (84-50)/2=17.
		offx = (ww - cs.getWidth()) / 2;
		initialization(x, y, ww, imgmid.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * 有多种属性名称要显示
	 * @param name
	 * @param namejob
	 * @param jobicon
	 */
	
	public NameFrame(String name, String namejob, Image jobicon) {
		fontcolor = 0xffcc33;
		this.imgjob = imgjob;
		// The job is bracketed onto the name only when non-empty, and namejob must not be null.
		if (namejob.length()>0)
			name += "【" + namejob + "】";
		// Kept for paintUnionName.
		unionname = name;
		cs = new CString(Config.FONT_15, name);
		cs.setInsideColor(fontcolor);

		if (jobicon != null)
			this.jobicon = new ImageObject(jobicon);
		int jobw = 0;
		if (jobicon != null)
			jobw = jobicon.getWidth();
		// The frame is exactly text plus icon wide, so offx below evaluates to 0.
		int ww = cs.getWidth() + jobw;
		offx = (ww - (cs.getWidth() + jobw)) / 2;
		initialization(x, y, ww, cs.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	public void startAlpha(boolean start) {
		startalpha = start;
	}

	@Override
	public void paint(Graphics g) {
		imgleft.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		imgleft.paint(g);
		for (int i = 0; i < length; i++) {
			imgmid.position(imgleft.getRight() + (i * imgmid.getWidth()), getTop(), Graphics.LEFT | Graphics.TOP);
			imgmid.paint(g);
		}

		// Because ww is both caps plus all tiles, the right cap starts right after the last tile.
		g.drawImage(imgright, getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);

		if (jobicon == null) {
			cs.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		} else {
			// The icon sits offx in from the left, and the text follows 2 pixels after it.
			jobicon.position(getLeft() + offx, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			cs.position(jobicon.getRight() + 2, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			jobicon.paint(g);
		}
		if (startalpha){
			g.setAlpha(alpha);
			g.setAlphaColor(fontcolor);
			g.drawString(cs.getString(), cs.getMiddleX(), cs.getTop(), Graphics.HCENTER | Graphics.TOP);
			// Restores the alpha color to white once the text is drawn.
			g.setAlphaColor(0xFFFFFFFF);
		}
		else {
			cs.paint(g);
		}		
	}

	public void paintUnionName(Graphics g, int color) {
		// Bottom-anchored at the frame's centre, so the text sits above the middle.
		Tool.shadowString(g, Config.FONT_15, unionname, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.BOTTOM, color, 0xA0A0A0);
	}

	public void initColor(int color) {
		fontcolor = color;
		if (cs != null) {
			cs.setInsideColor(fontcolor);
		}
	}

	public void setFontColor(int ncolors, int numColor) {
		// The color changes only on every third call. After numColor changes the direction flips,
		// and since addcolor starts false the first changes subtract ncolors.
		if (count < 2) {
			count++;
		} else {
			count = 0;
			if (addcolor)
				fontcolor += ncolors;
			else
				fontcolor -= ncolors;
			colornum++;
			if (colornum == numColor) {
				colornum = 0;
				if (!addcolor) {
					addcolor = true;
				} else {
					addcolor = false;
				}
			}
		}

	}
	
	public NameFrame(String name, Image jobicon) {
		this.imgjob = imgjob;
		imgleft = new ImageObject(getImage("nameleft.png", Graphics.LEFT | Graphics.VCENTER));
		imgmid = new ImageObject(getImage("namemid.png", Graphics.LEFT | Graphics.VCENTER));
		imgright = getImage("nameright.png", Graphics.LEFT | Graphics.VCENTER);
		cs = new CString(Config.FONT_20BLOD, name);
		cs.setInsideColor(fontcolor);
		
		
		if (jobicon != null){
			this.jobicon = new ImageObject(jobicon);
			// Here the tile count follows character count, not pixel width, so a 4-character name
			// with an icon gets 5 tiles.
			length = (byte) (name.length() + 1);
		}
		else
			length = (byte) name.length();

		int jobw = 0;
		if (jobicon != null)
			jobw = jobicon.getWidth();
		int ww = imgleft.getWidth() + imgright.getWidth() + (imgmid.getWidth() * length);
		// Centres the icon-plus-text pair within the frame.
		offx = (ww - (cs.getWidth() + jobw)) / 2;
		initialization(x, y, ww, imgmid.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

}
