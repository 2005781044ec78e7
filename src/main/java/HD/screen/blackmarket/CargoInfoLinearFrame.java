/*
 * Draws one market cargo listing as a fixed-size row. create turns a Cargo into an item icon,
 * three text labels and a gem price, and paint lays them out around an invisible Rect that is
 * centred on the component. create must run before paint, because paint reads cargo, name,
 * timeLeft, seller and price without null checks; only the icon is checked. When the cargo reports
 * it has been sold, paint greys the name, adds a sold label beside the name title and draws "--"
 * in place of the time, seller and price.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.GemPrice;
import HD.ui.pack.CompItem;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CargoInfoLinearFrame extends Component{
    /**
     * The block image's height sets the row height through rect, and its right edge is the origin
     * for every title column.
     */
    private ImageObject bg = new ImageObject(this.getImage("block.png", (byte) 5));

    private ImageObject titleName = new ImageObject(this.getImage("word_name.png", (byte) 7));
    private ImageObject titleTimeLeft = new ImageObject(this.getImage("word_timeleft.png", (byte) 7));
    private ImageObject titleSeller = new ImageObject(this.getImage("word_seller.png", (byte) 7));
    private ImageObject titleCargoPrice = new ImageObject(this.getImage("word_cargoprice.png", (byte) 7));

    private CompItem ci;
    private CString name;
    private CString timeLeft;
    private CString seller;
    private JObject_2 price;

    private Cargo cargo;

    /**
     * Declared after bg because it reads bg's height; field initializers run before the
     * constructor body, so the constructor can size the component from rect.
     */
    private Rect rect = new Rect(664, bg.getHeight());

    public CargoInfoLinearFrame() {
        this.initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
    }

    public void create(Cargo c){
        cargo = c;

        ci = new CompItem(c.getProp());

        Font font;

        // Names shorter than 13 by Tool.getLength get FONT_22 and longer ones FONT_18, so a length
        // of 12 stays large while 13 switches to the smaller font.
        if(Tool.getLength(c.getName()) < 13)
            font = Config.FONT_22;
        else
            font = Config.FONT_18;

        {
            StringBuffer sb = new StringBuffer();
            sb.append(c.getName());

            // Props of type 7 are cast to Equipment, and the slot count is appended in brackets
            // only when it exceeds 1, so 3 slots give "[3]" and 1 slot adds nothing.
            if(c.getProp().getType() == 7){
                Equipment e = (Equipment)c.getProp();
                if(e.getSlot() > 1){
                    sb.append("\u00A4c0c0c0");
                    sb.append("["+e.getSlot()+"]");
                }
            }

            name = new CString(font, sb.toString());
        }
        // This colour only lasts until the first paint, which resets it every frame from the sold
        // state.
        name.setInsideColor(ItemData.getLevelColorInt(c.getType(), c.getGrade()));

        timeLeft = new CString(Config.FONT_22, cargo.getTimeleftToString());
        timeLeft.setInsideColor(0xffffff);
        
        seller = new CString(Config.FONT_22, cargo.getSeller());
        seller.setInsideColor(0xffffff);

        // Kept as a JObject_2 so paint can position and draw it without a cast; only changeSide
        // needs the GemPrice type.
        price = new GemPrice(cargo.getPrice());
        ((GemPrice)price).changeSide();
    }

    @Override
    public void paint(Graphics g) {

        // A pressed row is drawn one pixel right and one pixel down to look pushed in.
        if(this.ispush()){
            rect.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
        }else{
            rect.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        }

        // The icon block is centred 40 px from the row's left edge and centred vertically.
        bg.position(rect.getLeft() + 40, rect.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        bg.paint(g);

        if(ci != null){
            ci.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            ci.paint(g);
        }

        // Titles sit with their bottom on the row's middle line, in columns 16, 184, 312 and 464
        // px right of the block; values go in the lower half, bottom-aligned 8 px above the row's
        // bottom.
        titleName.position(bg.getRight() + 16, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleName.paint(g);

        titleTimeLeft.position(bg.getRight() + 184, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleTimeLeft.paint(g);

        titleSeller.position(bg.getRight() + 312, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleSeller.paint(g);

        titleCargoPrice.position(bg.getRight() + 464, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleCargoPrice.paint(g);

        if(cargo.hasSelled()){
            name.setInsideColor(0xc0c0c0);

            g.setFont(Config.FONT_18);
            g.setColor(0xc0c0c0);
            // Vertically centres the FONT_18 label on the name title, then lifts it a further 4
            // px.
            g.drawString("（已出售）", titleName.getRight() + 8, titleName.getMiddleY() - (Config.FONT_18.getHeight() >> 1) - 4, Graphics.TOP | Graphics.LEFT);

            g.setFont(Config.FONT_22);
            g.setColor(0xffffff);
            // Right edges match the unsold values: 96 px past the time title's left, 112 px past
            // the seller title's left, and the row's right edge for the price.
            g.drawString("--", titleTimeLeft.getLeft() + 96, rect.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawString("--", titleSeller.getLeft() + 112, rect.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawString("--", rect.getRight(), rect.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);

            // Puts the canvas font back so later drawing is not left in FONT_22.
            g.setFont(GameCanvas.font);
        }else{
            name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(), cargo.getGrade()));

            timeLeft.position(titleTimeLeft.getLeft() + 96, rect.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
            timeLeft.paint(g);

            seller.position(titleSeller.getLeft() + 112, rect.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
            seller.paint(g);
            
            price.position(rect.getRight(), rect.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
            price.paint(g);
        }

        // The name is drawn last, after either branch has set its colour, starting 4 px right of
        // the name title's centre.
        name.position(titleName.getMiddleX() + 4, rect.getBottom() - 8, Graphics.LEFT | Graphics.BOTTOM);
        name.paint(g);
    }

    /**
     * Holds only position and size for layout; its paint draws nothing.
     */
    private class Rect extends JObject_2{
	public Rect(int w, int h){
            this.initialization(x, y, w, h, anchor);
	}

	@Override
	public void paint(Graphics g) {

	}
    }

    /**
     * Returns the cargo passed to the last create, or null if create has not run.
     */
    public Cargo getCargo(){
        return cargo;
    }
}
