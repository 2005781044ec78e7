/*
 * Draws a looping six-image fire animation with one of five word images over it, both placed at
 * the object's bottom center. The number argument picks the word, and paint draws nothing when no
 * word was loaded.
 */
package HD.effect;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class ReincarnationEffect extends JObject_2 {
	private int frame,frameDelay;
	private final String[] WORD_PATH={"word_one.png","word_two.png","word_three.png","word_four.png","word_five.png",};
	private ImageObject[] fire;
	private ImageObject word;
	private boolean isPlay=true;
	
	public ReincarnationEffect(int number) {
		fire=new ImageObject[6];
		for(int i=0;i<fire.length;i++)
			fire[i]=new ImageObject(ImageReader.getImage("fire"+i+".png", 52));
		
		// A number outside 0 to 4 leaves word null, which makes paint skip everything, fire
		// included.
		if(number>=0&&number<WORD_PATH.length)
			word=new ImageObject(ImageReader.getImage(WORD_PATH[number], 52));
		
		this.initialization(x, y, fire[0].getWidth(), fire[0].getHeight(), anchor);
	}
	
	public void play(boolean isPlay) {
		this.isPlay=isPlay;
	}

	public void paint(Graphics g) {
		if(word!=null) {
			fire[frame].position(this.getMiddleX(), this.getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
			fire[frame].paint(g);

			// Anchor 3 centers the word on a point 18 pixels above the bottom edge.
			word.position(this.getMiddleX(), this.getBottom()-18, 3);
			word.paint(g);
			/*
			 * 播放特效。
			 */
			if(isPlay) {
				// Runs only while isPlay is true; play(false) freezes the fire on its current
				// image but still draws it. Otherwise the image advances every third paint.
				if(frameDelay<2) frameDelay++;
				else {
					frameDelay=0;
					if(frame<fire.length-1) frame++;
					else frame=0;
				}
			}
		}
	}

}
