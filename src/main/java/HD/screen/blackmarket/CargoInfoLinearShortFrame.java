/*
 * Narrower variant of the cargo row that shows the icon, name, time left and gem price but no
 * seller column. create builds the labels from a Cargo, and paint positions everything against an
 * invisible Rect centred on the component, drawing dashes and a sold label instead of values once
 * the cargo reports it has been sold. paint depends on create having run first, since only the
 * icon is null-checked.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.GemPrice;
import HD.ui.pack.CompItem;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class CargoInfoLinearShortFrame extends Component{
    private ImageObject bg = new ImageObject(this.getImage("block.png", (byte) 5));

    private ImageObject titleName = new ImageObject(this.getImage("word_name.png", (byte) 7));
    private ImageObject titleTimeLeft = new ImageObject(this.getImage("word_timeleft.png", (byte) 7));
    private ImageObject titleCargoPrice = new ImageObject(this.getImage("word_cargoprice.png", (byte) 7));

    private CompItem ci;
    private CString name;
    private CString timeLeft;
    private JObject_2 price;

    private Cargo cargo;

    /**
     * 520 px wide, 144 px less than the seller variant; it reads bg's height, so it must stay
     * declared after bg.
     */
    private Rect rect = new Rect(520, bg.getHeight());

    public CargoInfoLinearShortFrame() {
        this.initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
    }

    public void create(Cargo c){
        cargo = c;

        ci = new CompItem(c.getProp());

        // Same cut-off as the wider row: under 13 by Tool.getLength uses FONT_22, otherwise
        // FONT_18; no slot suffix is added here.
        if(Tool.getLength(c.getName()) < 13)
            name = new CString(Config.FONT_22, c.getName());
        else
            name = new CString(Config.FONT_18, c.getName());
        name.setInsideColor(ItemData.getLevelColorInt(c.getType(), c.getGrade()));

        timeLeft = new CString(Config.FONT_22, cargo.getTimeleftToString());
        timeLeft.setInsideColor(0xffffff);

        // changeSide is reached through a cast because the field is typed as the base JObject_2.
        price = new GemPrice(cargo.getPrice());
        ((GemPrice)price).changeSide();
    }

    @Override
    public void paint(Graphics g) {

        // Pressing shifts the whole layout one pixel down and right, since every later position
        // derives from rect.
        if(this.ispush()){
            rect.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
        }else{
            rect.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        }

        bg.position(rect.getLeft() + 40, rect.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        bg.paint(g);

        if(ci != null){
            ci.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            ci.paint(g);
        }

        titleName.position(bg.getRight() + 16, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleName.paint(g);

        titleTimeLeft.position(bg.getRight() + 184, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleTimeLeft.paint(g);

        // The price title moves to the 312 px column that the seller title uses in the wider row.
        titleCargoPrice.position(bg.getRight() + 312, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleCargoPrice.paint(g);

        // hasSelled is read on every paint, so a row switches to the sold look without a new
        // create.
        if(cargo.hasSelled()){
            name.setInsideColor(0xc0c0c0);

            g.setFont(Config.FONT_18);
            g.setColor(0xc0c0c0);
            // Unlike the wider row there is no extra 4 px lift, so the label's top sits half a
            // FONT_18 height above the title's middle.
            g.drawString("（已出售）", titleName.getRight() + 8, titleName.getMiddleY() - (Config.FONT_18.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);

            g.setFont(Config.FONT_22);
            g.setColor(0xffffff);
            g.drawString("--", titleTimeLeft.getLeft() + 96, rect.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
            // The dash for the price is right-aligned to the row's edge, where the unsold price is
            // drawn.
            g.drawString("--", rect.getRight(), rect.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);

            // Restores the canvas font after the two temporary fonts used in this branch.
            g.setFont(GameCanvas.font);
        }else{
            name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(), cargo.getGrade()));

            timeLeft.position(titleTimeLeft.getLeft() + 96, rect.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
            timeLeft.paint(g);

            price.position(rect.getRight(), rect.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
            price.paint(g);
        }

        // Drawn after the branch so the grey or grade colour chosen above applies to this frame.
        name.position(titleName.getMiddleX() + 4, rect.getBottom() - 8, Graphics.LEFT | Graphics.BOTTOM);
        name.paint(g);
    }

    private class Rect extends JObject_2{
	public Rect(int w, int h){
            this.initialization(x, y, w, h, anchor);
	}

	@Override
	public void paint(Graphics g) {

	}
    }

    /**
     * Null until create has been called.
     */
    public Cargo getCargo(){
        return cargo;
    }
}
