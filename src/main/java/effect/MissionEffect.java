/*
 * Plays a 12-frame light animation once, drawn bottom-centred on the object.
 */
package effect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissionEffect extends JObject_2 {
  private Image[] img = new Image[12];

  private byte index, count;
  private boolean isfinish;

  public MissionEffect() {
    for (int i = 0; i < img.length; i++) {
      // Frames load from mislight1.png through mislight12.png.
      img[i] = getImage("mislight" + (i + 1) + ".png", 40);
    }
    initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
  }

  public void paint(Graphics g) {
    g.drawImage(img[index], this.getMiddleX(), this.getBottom(), 33);
    run();
  }

  public void run() {
    // The frame advances every second call: index reaches 11 after 22 calls, isfinish is set on
    // the 24th, and the last frame keeps being drawn afterwards.
    if (count < 1)
      count++;
    else {
      count = 0;
      if (index < img.length - 1)
        index++;
      else if (index >= img.length - 1)
        isfinish = true;
    }
  }

  public boolean getfinish() {
    return isfinish;
  }
}
