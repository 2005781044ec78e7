/*
 * Plays an eleven-frame smoke animation once. Each call to the positioned paint draws the current
 * frame and then advances it through run, and getisfinish reports when the last frame has been
 * passed. The ShowConnect methods return zero or null and paint(Graphics) draws nothing, so the
 * effect appears only through the positioned paint.
 */
package Object;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_Smoke extends JObject_2 implements ShowConnect {
    private boolean isfinish;
    private boolean stable;
    private Image[] img_smoke = new Image[11];
    private byte index;
    private byte count;
    private byte showW;
    private byte showH;

    public Eff_Smoke(int _w, int _h) {
        for (byte i = 0; i < img_smoke.length; i++) {
            // Frames are loaded as nsmoke0.png through nsmoke10.png.
            img_smoke[i] = getImage("nsmoke" + i + ".png", 29);
        }
        showW = (byte) _w;
        showH = (byte) _h;
    }

    public void paint(Graphics g, int _x, int _y) {
        // Each frame is centred horizontally 24 pixels right of _x, with its bottom edge on _y.
        g.drawImage(img_smoke[index], _x + 24, _y, Graphics.HCENTER | Graphics.BOTTOM);
        run();
    }

    public void run() {
        // count is never reset, so this delay applies only to the first call: frame 0 shows for
        // two calls, and frames 1 to 10 show for one call each.
        if (count < 1) {
            count++;
        } else {
            if (index < img_smoke.length - 1) {
                index++;
            } else if (index >= img_smoke.length - 1) {
                // Set on the call after frame 10 is reached. index stays at 10, so later paints
                // keep drawing the last frame.
                isfinish = true;
            }
        }
    }

    public boolean getisfinish() {
        return isfinish;
    }

    public void setStable(boolean _bool) {
        stable = _bool;
    }

    @Override
    public void paint(Graphics g) {
    }

	@Override
	public int getmaxy() {
		return 0;
	}

	@Override
	public int getObjCol() {
		return 0;
	}

	@Override
	public int getObjRow() {
		return 0;
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public byte getOffcol() {
		return 0;
	}

	@Override
	public byte getOffrow() {
		return 0;
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public void setsx(int xx) {
		
	}

	@Override
	public void setsy(int yy) {
		
	}

	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}
}
