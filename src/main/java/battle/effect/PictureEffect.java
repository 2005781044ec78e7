/*
 * Animates one image or a numbered sequence of images loaded from an ImageManage, with optional
 * per-frame offsets and flipped drawing. The constructors differ in how frame files are named
 * (name plus i, or name plus nameList[i]) and in whether they set a frame period, offsets, a
 * shading pass or a hold-on-last flag. width and height come from the first frame. run advances
 * frame every delayMax + 1 calls and marks the end when the sequence passes its last frame, then
 * wraps to 0 or holds the last one. The paint variants read the frame, turn and position set by
 * the caller, and each calls the sound hook first.
 */
package battle.effect;

import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 纯图片特效 充可适用于 精灵图 中存在单个帧中无精灵的情况
 * 除去特殊渲染效果的图片不适用以外 几乎所有的 纯图片特效都可以使用
 */
public class PictureEffect implements ShowConnect {

	private Image image;
    private boolean isArray;
    private Image[] imageArray;
    public int length;
    private int width;
    private int height;
    private boolean isExcursion;
    /**
     * Package-visible so subclasses can rewind the animation; delay counts calls since the last
     * frame change, and delayMax is how many extra calls a frame lasts.
     */
    int delay;
    int delayMax;
    byte frame;
    public boolean isEnd;
    /**
     * When true, run holds the final frame instead of wrapping to frame 0.
     */
    private boolean last;
    /**
     * Per-frame dx, dy offsets indexed by frame, so they need at least length rows.
     */
    private byte[][] excursion;
    /**
     * 0 draws directly; other values are drawn through GameCanvas.flipConnect.
     */
    private byte turn;
    private int x,y;
    /**
     * 20 is Graphics.TOP | Graphics.LEFT; it is used only by the unflipped, offset-free sequence
     * branch of paint.
     */
    private int anchor = 20;

	/**
     * 创建无偏移，无循环的图片特效
     */
    public PictureEffect(ImageManage im, String name) {
        // Single image: length stays 0, so the first run call already sets isEnd.
        isArray = false;
        image = im.getImage(name + ".png" );
        width = image.getWidth();
        height = image.getHeight();
    }

	/**
     * 创建无偏移，有循环的图片特效
     */
    public PictureEffect(ImageManage im, String name, int length) {
        // delayMax stays 0 here, so run advances the frame on every call.
        isArray = true;
        this.length = length;
        imageArray = new Image[length];
        for( int i = 0; i < length; i++ ) {
        	imageArray[i] = im.getImage(name + i + ".png" );
        }
        isExcursion = false;
        width = imageArray[0].getWidth(); //记录长高
        height = imageArray[0].getHeight();
    }


    /**
     * 创建 有循环无偏移 的特效
     */
    public PictureEffect(ImageManage im, String name, int length, int delayMax) {
        isArray = true;
        this.length = length;
        this.delayMax = delayMax;
        imageArray = new Image[length];
        for( int i = 0; i < length; i++ ) {
            imageArray[i] = im.getImage(name + i + ".png" );
        }
        isExcursion = false;
        width = imageArray[0].getWidth();
        height = imageArray[0].getHeight();
    }


	/**
    * 创建可渲染 有循环无偏移 特效
    */
    public PictureEffect(ImageManage im, String name, int length, int delayMax ,int r, int g, int b) {
        isArray = true;
        this.length = length;
        this.delayMax = delayMax;
        imageArray = new Image[length];
        for( int i = 0; i < length; i++ ) {
            // Each frame is passed through Brush.shadeImage with the given r, g, b once, when
            // loaded.
            imageArray[i] = Brush.shadeImage(im.getImage(name + i + ".png" ),0, r, g, b);
        }
        isExcursion = false;
        width = imageArray[0].getWidth();
        height = imageArray[0].getHeight();
    }



	public PictureEffect(ImageManage im, String name, int length, int delayMax, boolean last) {
	   isArray = true;
	   this.length = length;
	   this.delayMax = delayMax;
	   imageArray = new Image[length];
	   for( int i = 0; i < length; i++ ) {
	       imageArray[i] = im.getImage(name + i + ".png" );
	   }
	   isExcursion = false;
	   width = imageArray[0].getWidth();
	   height = imageArray[0].getHeight();
	   this.last = last;
	}

	public PictureEffect(ImageManage im, String name, int length, int delayMax, byte[][] excursion) {
        isArray = true;
        this.length = length;
        this.delayMax = delayMax;
        this.excursion = excursion;
        imageArray = new Image[length];
        for( int i = 0; i < length; i++ ) {
            imageArray[i] = im.getImage(name + i + ".png" );
        }
        isExcursion = true;
        width = imageArray[0].getWidth();
        height = imageArray[0].getHeight();
    }

	public PictureEffect(ImageManage im, String name, int length, byte[] nameList) {
	    isArray = true;
	    this.length = length;
	    imageArray = new Image[length];
	    for( int i = 0; i < length; i++ ) {
	    	// Uses the length argument, not nameList.length, so nameList needs at least length
	    	// entries; nameList {0,1,1,2} loads name0, name1, name1, name2, which lets one file
	    	// serve several frames.
	    	imageArray[i] = im.getImage(name + nameList[i] + ".png" );
	    }
	    isExcursion = false;
	    width = imageArray[0].getWidth();
	    height = imageArray[0].getHeight();
	}

	public PictureEffect(ImageManage im, String name, byte[] nameList, int delayMax) {
	    isArray = true;
	    length = nameList.length;
	    this.delayMax = delayMax;
	    imageArray = new Image[length];
	    for( int i = 0; i < length; i++ ) {
	        imageArray[i] = im.getImage(name + nameList[i] + ".png" );
	    }
	    isExcursion = false;
	    width = imageArray[0].getWidth();
	    height = imageArray[0].getHeight();
	}

	public PictureEffect(ImageManage im, String name, byte[] nameList, int delayMax, byte[][] excursion) {
        isArray = true;
        length = nameList.length;
        this.delayMax = delayMax;
        this.excursion = excursion;
        imageArray = new Image[length];
        for( int i = 0; i < length; i++ ) {
            imageArray[i] = im.getImage(name + nameList[i] + ".png" );
        }
        isExcursion = true;
        width = imageArray[0].getWidth();
        height = imageArray[0].getHeight();
    }

	public byte getFrame() {
        return frame;
    }
    public int getHeight() {
        // Size of the current frame, unlike the width and height fields captured from the first
        // frame.
        return isArray ? imageArray[frame].getHeight() : image.getHeight();
    }
    public int getWidth() {
	    return isArray ? imageArray[frame].getWidth() : image.getWidth();
	}
	public int getX() {
	    return x;
	}

	public int getY() {
	    return y;
	}

	public boolean isEnd() {
	    return isEnd;
	}

	public void paint(Graphics g, int vX, int vY) {
		sound();
	    if( isArray ) {
	        if( isExcursion == true ) {
	            switch(turn) {
	                case 0:
	                    g.drawImage(imageArray[frame], x + excursion[frame][0] - vX, y + excursion[frame][1] - vY, 20);
	                    break;
	                case 1:
	                	// The x offset is mirrored against frame 0's width: with frame 0 40 wide,
	                	// a 30-wide frame and dx 2, it draws at x + 8, so its right edge sits 2
	                	// pixels inside frame 0's right edge.
	                	GameCanvas.flipConnect.drawImage(g, imageArray[frame], x + imageArray[0].getWidth() - imageArray[frame].getWidth() - excursion[frame][0] - vX, y + excursion[frame][1] - vY, turn);
	                    break;
	                case 4:
	                	// Turn 4 mirrors both offsets in the same way; turn values other than 0,
	                	// 1, 4 and 5 draw nothing in this branch.
	                	GameCanvas.flipConnect.drawImage(g, imageArray[frame], x + imageArray[0].getWidth() - imageArray[frame].getWidth() - excursion[frame][0] - vX, y + imageArray[0].getHeight() - imageArray[frame].getHeight() - excursion[frame][1] - vY, turn);
	                    break;
	                case 5:
	                	// Turn 5 mirrors only the y offset against frame 0's height.
	                	GameCanvas.flipConnect.drawImage(g, imageArray[frame], x + excursion[frame][0] - vX, y + imageArray[0].getHeight() - imageArray[frame].getHeight() - excursion[frame][1] - vY, turn);
	                    break;
	            }
	        } else {
	        	if(turn == 0){
	        		// Only this unflipped call honours the anchor field; the flipped call takes
	        		// none.
	        		g.drawImage(imageArray[frame], x - vX, y - vY, anchor);
	        	} else {
	        		GameCanvas.flipConnect.drawImage(g, imageArray[frame], x - vX, y - vY, turn);
	        	}
	        }
	    } else {
	    	if (turn == 0) {
	            g.drawImage( image, x - vX, y - vY, 20 );
	        } else {
	        	GameCanvas.flipConnect.drawImage(g, image, x - vX, y - vY, turn );
	        }
	    }
	}
	
	/**
	 * Uses the given coordinates as screen positions with no view offset, turn or per-frame
	 * offsets; a single-image effect draws nothing here.
	 */
	public void paint( Graphics g, int x, int y , int anchor ) {
		sound();
		if( isArray ) {
			g.drawImage(imageArray[frame], x, y, anchor);
		}
	}       

	public void paintTurn(Graphics g, int x, int y, int anchor ,int turn){
		sound();
		if(isArray) {
			switch(anchor){
				case 3:
					// Anchor 3 is HCENTER | VCENTER; the flip call takes no anchor, so centring
					// subtracts half the frame's width and height. Anchors other than 3 and 20
					// draw nothing.
					GameCanvas.flipConnect.drawImage(g, imageArray[frame], x - (imageArray[frame].getWidth() >> 1), y - (imageArray[frame].getHeight() >> 1), turn);
					break;
				case 20:
					GameCanvas.flipConnect.drawImage(g, imageArray[frame], x, y, turn);
					break;
			}
		}
	}

	public void run() {
	    delay++;
	    // With delayMax 2 the frame advances on calls 3, 6, 9, since delay must exceed delayMax.
	    if( delay > delayMax ) {
	        delay = 0;
	        frame++;
	    }
	    // isEnd is recomputed on every call: with length 3, delayMax 0 and no hold, call 3 wraps
	    // frame to 0 and sets isEnd, and call 4 clears it again.
	    if( frame >= length ) {
	        if( last == true ) {
	            frame = (byte)( length - 1 );
	        } else {
	            frame = 0;
	        }
	        isEnd = true;
	    }
	    else {
	        isEnd = false;
	    }
	}

	public void setFrame(byte frame) {
	    this.frame=frame;
	}
	public void setTurn(byte turn) {
        this.turn=turn;
    }
    public void setX(int x) {
        this.x=x;
    }
    public void setY(int y) {
        this.y=y;
    }
    /**
     * Changes delayMax, the frame period, not the running delay count.
     */
    public void setDelay(byte delay) {
        delayMax=delay;
    }
    public void setAnchor(int anchor){
        this.anchor=anchor;
    }
    /**
     * Empty hook run at the start of every paint variant; a subclass can override it.
     */
    public void sound(){

	}
	/**
	 * Depth sort key, set only through setSortY and 0 until then.
	 */
	private int sortY;

    @Override
    public int getSortY() {
        return sortY;
    }

    public void setSortY(int y) {
        sortY = y;
    }
    @Override
    public int getCenterX() {
        // Uses the size captured at construction, from the first frame or the single image, not
        // the current frame.
        return x+(width>>1);
    }
    @Override
    public int getCenterY() {
        return y+(height>>1);
    }
}
