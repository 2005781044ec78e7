/*
 * Static game helpers: a shared Random, integer math, array growth, hit tests, name-length checks
 * and bordered-box drawing. Each drawFillRim method first turns an MIDP anchor into a top-left
 * corner and then builds a frame from fixed-size pieces. drawFillRimA places eight separate images
 * around a white interior. drawFillRim and drawFillRimX cut one image into a 3 by 3 grid using
 * clip rectangles, and they end by setting the clip to the whole GameCanvas, which replaces the
 * caller's clip.
 */
package other;

import engineModule.GameCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏基本工具
 */
public class Tools {
	public static final Random rand = new Random();
	
	public static final int abs(int value) {
		return value < 0 ? -value : value;
	}

	/**
	 * New slots keep their default 0 or null. A negative expandBy makes the allocation or the copy
	 * throw.
	 */
	public static final byte[] expandArray(byte[] oldArray, int expandBy) {
		byte newArray[] = new byte[(oldArray.length + expandBy)];
		System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
		return newArray;
	}

	public static final int[] expandArray(int[] oldArray, int expandBy) {
		int newArray[] = new int[(oldArray.length + expandBy)];
		System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
		return newArray;
	}

	public static final String[] expandArray(String[] oldArray, int expandBy) {
		String newArray[] = new String[(oldArray.length + expandBy)];
		System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
		return newArray;
	}

	/**
	 * Moves cursor_x halfway toward x, at least one step per call. E.g. from 60 toward 100 gives
	 * 80, then 90, 95, 97, 98, 99, 100. The result is cast to short.
	 */
	public static short wavex(int x, int cursor_x) {
		int desx = x;
		int cursor_step = 1;
		if (cursor_x != desx) {
			if (cursor_x < desx) {// 靠右
				int aa = Math.max(1, (desx - cursor_x) >> cursor_step);
				cursor_x = cursor_x + aa;
			} else {
				int aa = Math.max(1, (cursor_x - desx) >> cursor_step);
				cursor_x = cursor_x - aa;
			}
		}
		return (short) cursor_x;
	}
	
	/**
	 * 
	 * @param c 0-c
	 * @return
	 */
	public static final int getRandom(int c) {
		// Returns 0..c-1; any c of 1 or less gives 0.
		return c <= 1 ? 0 : (Math.abs(rand.nextInt())) % c;
	}
	
	public static boolean pointCollideWish(int px, int py, int x1, int y1, int x2, int y2){
		return px >= x1 && py >= y1 && px <= x2  && py <= y2;
	}

	/**
	 * 矩形碰撞检测
	 */
	public static boolean rectCollideWish(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Rectangles that only touch along an edge count as colliding, since every comparison is
		// inclusive.
		return (x1 + w1) >= x2 && (y1 + h1) >= y2 && (x1 <= x2 + w2) && (y1 <= y2+h2);
	}
	
	/**
	 * Integer power by repeated multiplication: 3 and 4 give 81. Any i of 1 or less returns v
	 * unchanged, and large results wrap on overflow.
	 */
	public static final int equation(int v,int i){
		if(i>1){
			int va = v;
			for(int j=1;j<i;j++){
				va*=v;
			}
			v = va;
		}
		return v;
	}

	public static final int getPercent(int cur, int max, int len){
		// A max of 0 counts as 1, and the ratio is capped at 1 but not floored. E.g. cur 30, max
		// 120, len 80 gives 20, while cur 200 gives 80.
		float f = (float)cur/(float)(max==0?1:max);
		f = Math.min(1,f);
		return (int)(len*f);
	}
	/**
	 * 检测文字长度，中文为2，英文为1
	 * @param name
	 * @param lim
	 * @return
	 */
	public static boolean checkName(String name, int lim) {
		boolean z = false;
		int i = 0;
		int len = 0, type = 0;
		char check;
		for (i = 0; i < name.length(); i++) {
			check = name.charAt(i);
			// Characters '0' to '?' and 'A' to '~' count 1, and 19968 to 64040 count 2. Anything
			// else, such as a space, fails at once. "ab" plus one ideograph totals 4, so lim 4
			// passes.
			if ((check >= '0') && (check < '@')) {
				type = 0;
			} else if ((check >= 'A') && (check < 127)) {
				type = 0;
			} else if ((check >= 19968) && (check < 64041)) {
				type = 1;
			} else {
				return z;
			}
			len += (type + 1);
		}
		if (len <= lim)
			z = true;
		return z;
	}
	
	public static final void drawFillRimA(Graphics g, Image[] image,
            int x, int y, int width, int height, int anchorPoint)
    {
        // Uses the MIDP Graphics anchor bits (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16,
        // BOTTOM 32). E.g. 33, HCENTER|BOTTOM, moves x left by half the width and y up by the full
        // height. Any other value is left as is.
        switch(anchorPoint)
        {
        default:
            break;

        case 3: // '\003'
            x -= width >> 1;
            y -= height >> 1;
            break;

        case 33: // '!'
            x -= width >> 1;
            y -= height;
            break;

        case 17: // '\021'
            x -= width >> 1;
            break;

        case 36: // '$'
            y -= height;
            break;

        case 6: // '\006'
            y -= height >> 1;
            break;

        case 24: // '\030'
            x -= width;
            break;

        case 10: // '\n'
            x -= width;
            y -= height >> 1;
            break;

        case 40: // '('
            x -= width;
            y -= height;
            break;
        }
        // All pieces are assumed to be image[0]'s size. By where they are drawn, 0, 2, 4 and 6 are
        // the corners from top-left clockwise, 1 and 5 the top and bottom edges, and 3 and 7 the
        // right and left edges.
        int rimWidth      = image[0].getWidth();
        int rimHeight     = image[0].getHeight();
        // Width 50 with rim 10 gives 4: tiles at x+10, x+20 and x+30, and the right corner at
        // x+40.
        int nodeNumWidth  = (width  - (rimWidth << 1)) / rimWidth + 1;
        int nodeNumHeight = (height - (rimHeight << 1)) / rimHeight + 1;
        int nodeMaxWidth  = (x + width - rimWidth);
        int nodeMaxHeight = (y + height - rimHeight);
        boolean endX      = width % rimWidth == 0;
        boolean endY      = height % rimHeight == 0;
        // 中间用白色填充
        g.setColor(0xffffff);
        g.fillRect(x + rimWidth, y + rimHeight, width - (rimWidth << 1), height - (rimHeight << 1));
        // 横向加上2条边界
        for(int k = 1; k < nodeNumWidth; k++)
        {
            g.drawImage(image[1], x + k * rimWidth, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(image[5], x + k * rimWidth, nodeMaxHeight, Graphics.TOP | Graphics.LEFT);
        }

        // For a width that is not a multiple of the rim, one more tile is drawn right-aligned to
        // nodeMaxWidth to close the gap. Width 55 with rim 10 covers x+35..x+45.
        if(!endX)
        {
            g.drawImage(image[1], nodeMaxWidth, y, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(image[5], nodeMaxWidth, nodeMaxHeight, Graphics.TOP | Graphics.RIGHT);
        }
        // 纵向加上2条边界
        for(int l = 1; l < nodeNumHeight; l++)
        {
            g.drawImage(image[7], x, y + l * rimHeight, Graphics.TOP | Graphics.LEFT);
            g.drawImage(image[3], nodeMaxWidth, y + l * rimHeight, Graphics.TOP | Graphics.LEFT);
        }

        // Anchor 0x24 is BOTTOM|LEFT, so the extra tile ends where the bottom corners begin. It is
        // skipped when the box is no taller than two rims.
        if(height > rimHeight << 1 && !endY)
        {
            g.drawImage(image[3], nodeMaxWidth, nodeMaxHeight, 0x24);
            g.drawImage(image[7], x, nodeMaxHeight, 0x24);
        }
        g.drawImage(image[0], x, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(image[2], nodeMaxWidth, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(image[6], x, nodeMaxHeight, Graphics.TOP | Graphics.LEFT);
        g.drawImage(image[4], nodeMaxWidth, nodeMaxHeight, Graphics.TOP | Graphics.LEFT);
    }
	
	public static final void drawFillRim(Graphics g, Image image, int x,
            int y, int width, int height, int anchor)
    {
        switch(anchor)
        {
        case 3: // '\003'
            x -= width >> 1;
            y -= height >> 1;
            break;

        case 33: // '!'
            x -= width >> 1;
            y -= height;
            break;

        case 17: // '\021'
            x -= width >> 1;
            break;

        case 36: // '$'
            y -= height;
            break;

        case 6: // '\006'
            y -= height >> 1;
            break;

        case 24: // '\030'
            x -= width;
            break;

        case 10: // '\n'
            x -= width;
            y -= height >> 1;
            break;

        case 40: // '('
            x -= width;
            y -= height;
            break;
        }
        // Each draw clips to one destination cell and offsets the whole image so the wanted source
        // cell shows. Drawing at x+(i-1)*node_w into the cell at x+i*node_w shows the middle
        // column.
        int node_w = image.getWidth() / 3;
        int node_h = image.getHeight() / 3;
        int i_dwid = width / node_w;
        int i_dhei = height / node_h;
        int i_node_max_width = (x + width) - node_w;
        // Drawing at these origins puts the image's right column, and its bottom row, into the
        // box's last node_w and node_h pixels.
        int i_node_width = (x + width) - node_w * 3;
        int i_node_max_height = (y + height) - node_h;
        int i_node_height = (y + height) - node_h * 3;
        boolean flag = width % node_w == 0;
        // For a width that is not a multiple of node_w, one extra middle column is drawn and the
        // right edge cells overlap it. E.g. node_w 10: width 30 gets one middle column, width 35
        // gets two.
        for(int i = 1; i < i_dwid - (flag ? 1 : 0); i++)
        {
            g.setClip(x + i * node_w, y, node_w, node_h);
            g.drawImage(image, x + (i - 1) * node_w, y, Graphics.TOP | Graphics.LEFT);
            for(int j = 1; j < i_dhei - (height % node_h == 0 ? 1 : 0); j++)
            {
                g.setClip(x + i * node_w, y + j * node_h, node_w, node_h);
                g.drawImage(image, x + (i - 1) * node_w, y + (j - 1) * node_h, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(x + i * node_w, i_node_max_height, node_w, node_h);
            g.drawImage(image, x + (i - 1) * node_w, i_node_height, Graphics.TOP | Graphics.LEFT);

        }

        for(int k = 1; k < i_dhei - (height % node_h == 0 ? 1 : 0); k++)
        {
            g.setClip(x, y + k * node_h, node_w, node_h);
            g.drawImage(image, x, y + (k - 1) * node_h, Graphics.TOP | Graphics.LEFT);
            g.setClip(i_node_max_width, y + k * node_h, node_w, node_h);
            g.drawImage(image, i_node_width, y + (k - 1) * node_h, Graphics.TOP | Graphics.LEFT);
        }

        g.setClip(x, y, node_w, node_h);
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(i_node_max_width, y, node_w, node_h);
        g.drawImage(image, i_node_width, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(x, i_node_max_height, node_w, node_h);
        g.drawImage(image, x, i_node_height, Graphics.TOP | Graphics.LEFT);
        g.setClip(i_node_max_width, i_node_max_height, node_w, node_h);
        g.drawImage(image, i_node_width, i_node_height, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }
	
	public static final void drawFillRimX(Graphics g, Image image, int x,
            int y, int width, int height, int anchor)
    {
        switch(anchor)
        {
        case 3: // '\003'
            x -= width >> 1;
            y -= height >> 1;
            break;

        case 33: // '!'
            x -= width >> 1;
            y -= height;
            break;

        case 17: // '\021'
            x -= width >> 1;
            break;

        case 36: // '$'
            y -= height;
            break;

        case 6: // '\006'
            y -= height >> 1;
            break;

        case 24: // '\030'
            x -= width;
            break;

        case 10: // '\n'
            x -= width;
            y -= height >> 1;
            break;

        case 40: // '('
            x -= width;
            y -= height;
            break;
        }
        int node_w = image.getWidth() / 3;
        int node_h = image.getHeight() / 3;
        int i_dwid = width / node_w;
        int i_dhei = height / node_h;
        int i_node_max_width = (x + width) - node_w;
        int i_node_width = (x + width) - node_w * 3;
        int i_node_max_height = (y + height) - node_h;
        int i_node_height = (y + height) - node_h * 3;
        boolean flag = width % node_w == 0;
        for(int i = 1; i < i_dwid - (flag ? 1 : 0); i++)
        {
            g.setClip(x + i * node_w, y, node_w, node_h);
            g.drawImage(image, x + (i - 1) * node_w, y, Graphics.TOP | Graphics.LEFT);
            for(int j = 1; j < i_dhei - (height % node_h == 0 ? 1 : 0); j++)
            {
                g.setClip(x + i * node_w, y + j * node_h, node_w, node_h);
                g.drawImage(image, x + (i - 1) * node_w, y + (j - 1) * node_h, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(x + i * node_w, i_node_max_height, node_w, node_h);
            g.drawImage(image, x + (i - 1) * node_w, i_node_height, Graphics.TOP | Graphics.LEFT);

        }

        for(int k = 1; k < i_dhei - (height % node_h == 0 ? 1 : 0); k++)
        {
            g.setClip(x, y + k * node_h, node_w, node_h);
            // Unlike drawFillRim, left-edge cells draw the image one pixel higher, so each shows
            // source pixels one row further down.
            g.drawImage(image, x, y - 1 + (k - 1) * node_h, Graphics.TOP | Graphics.LEFT);
            g.setClip(i_node_max_width, y + k * node_h, node_w, node_h);
            g.drawImage(image, i_node_width, y + (k - 1) * node_h, Graphics.TOP | Graphics.LEFT);
        }

        g.setClip(x, y, node_w, node_h);
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(i_node_max_width, y, node_w, node_h);
        g.drawImage(image, i_node_width, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(x, i_node_max_height, node_w, node_h);
        g.drawImage(image, x, i_node_height, Graphics.TOP | Graphics.LEFT);
        g.setClip(i_node_max_width, i_node_max_height, node_w, node_h);
        g.drawImage(image, i_node_width, i_node_height, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }
}
