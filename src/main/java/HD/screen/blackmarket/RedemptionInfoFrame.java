/*
 * Draws one redemption row with an item icon, name, a date and a gold price, laid out around an
 * invisible Rect centred on the component. create builds the labels once from a Cargo, and paint
 * only positions and draws them, with no sold branch. The date text comes from getDate, which
 * reads the cargo's time-left value as milliseconds since the epoch and formats it in the default
 * time zone. create must be called before paint.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.GoldPrice;
import HD.ui.pack.CompItem;

import JObject.ImageObject;
import JObject.JObject_2;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class RedemptionInfoFrame extends Component{
    private ImageObject bg = new ImageObject(this.getImage("block.png", (byte) 5));

    private ImageObject titleName = new ImageObject(this.getImage("word_name.png", (byte) 7));
    private ImageObject titleTimeLeft = new ImageObject(this.getImage("word_lostdate.png", (byte) 7));
    private ImageObject titleCargoPrice = new ImageObject(this.getImage("word_redemptionprice.png", (byte) 7));

    private CompItem ci;
    private CString name;
    private CString date;
    private JObject_2 price;

    private Cargo cargo;

    /**
     * Same 664 px width as the wider cargo row, with the height taken from bg, so it must stay
     * declared after bg.
     */
    private Rect rect = new Rect(664, bg.getHeight());

    public RedemptionInfoFrame() {
        this.initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
    }

    public void create(Cargo c){
        cargo = c;

        ci = new CompItem(c.getProp());

        // Names under 13 by Tool.getLength use FONT_22, longer ones FONT_18.
        if(Tool.getLength(c.getName()) < 13)
            name = new CString(Config.FONT_22, c.getName());
        else
            name = new CString(Config.FONT_18, c.getName());
        name.setInsideColor(ItemData.getLevelColorInt(c.getType(), c.getGrade()));

        // The date string is fixed at create time; a later change to the cargo's time-left value
        // shows only after create runs again.
        date = new CString(Config.FONT_22, getDate(cargo.getTimeleft()));
        date.setInsideColor(0xffffff);

        // Prices here use GoldPrice instead of GemPrice, flipped with changeSide through a cast.
        price = new GoldPrice(cargo.getPrice());
        ((GoldPrice)price).changeSide();
    }

    @Override
    public void paint(Graphics g) {

        // While pressed, every element shifts one pixel right and down because all positions
        // derive from rect.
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

        // The date title sits at 208 px past the block, wider than the 184 px time column of the
        // cargo rows, to leave room for the longer date text.
        titleTimeLeft.position(bg.getRight() + 208, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleTimeLeft.paint(g);

        titleCargoPrice.position(bg.getRight() + 464, rect.getMiddleY(), Graphics.LEFT | Graphics.BOTTOM);
        titleCargoPrice.paint(g);

        // The date's right edge is 192 px past its title's left edge.
        date.position(titleTimeLeft.getLeft() + 192, rect.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
        date.paint(g);

        // The price is right-aligned to the row's right edge and bottom-aligned 8 px above its
        // bottom.
        price.position(rect.getRight(), rect.getBottom() - 8, Graphics.RIGHT | Graphics.BOTTOM);
        price.paint(g);

        // The name starts 4 px right of its title's centre and is drawn last.
        name.position(titleName.getMiddleX() + 4, rect.getBottom() - 8, Graphics.LEFT | Graphics.BOTTOM);
        name.paint(g);
    }

    /**
     * Supplies geometry for layout only; its paint is empty.
     */
    private class Rect extends JObject_2{
	public Rect(int w, int h){
            this.initialization(x, y, w, h, anchor);
	}

	@Override
	public void paint(Graphics g) {

	}
    }

    public Cargo getCargo(){
        return cargo;
    }

    /**
     * Builds a "year-month-day hour:minute" string from a millisecond time using the default
     * Calendar.
     */
    private String getDate(long seed){
        Calendar c = Calendar.getInstance();

        c.setTime(new Date(seed));
        
        int[] date = new int[6];
        String[] sDate = new String[date.length];

        date[0] = c.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get 1 to 12.
        date[1] = c.get(Calendar.MONTH) + 1;
        date[2] = c.get(Calendar.DATE);
        date[3] = c.get(Calendar.HOUR_OF_DAY);
        date[4] = c.get(Calendar.MINUTE);
        
        // Values under 10 get a leading zero, so month 3 becomes "03" and a time of hour 7, minute
        // 5 becomes "07:05".
        for(int i = 0;i < date.length;i++){
            if(date[i] < 10)
                sDate[i] = "0" + date[i];
            else
                sDate[i] = String.valueOf(date[i]);
        }

        StringBuffer sb = new StringBuffer();
        sb.append(sDate[0]);
        sb.append("-");
        sb.append(sDate[1]);
        sb.append("-");
        sb.append(sDate[2]);
        sb.append(" ");
        sb.append(sDate[3]);
        sb.append(":");
        sb.append(sDate[4]);
        
        return sb.toString();
    }
}
