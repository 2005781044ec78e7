/*
 * Builds a framed list of a Player's 20 attributes, laid out as ten rows of two. The constructor
 * reads every value once from the Player into StatusComponents, pairs them into
 * MercenaryStatusLine rows and adds the rows to a PreciseList. Nothing later refreshes these
 * values, so changed stats need a new plate. paint draws the frame and then the list centred on
 * it, and touch events are passed to the list.
 */
package HD.ui;

import HD.data.instance.Player;
import HD.screen.figure.StatusComponent;
import HD.ui.object.viewframe.ViewFrame;

import JObject.JObject_2;
import JObject.PreciseList;

import javax.microedition.lcdui.Graphics;

public class PlayerStatusPlate extends JObject_2{
	private ViewFrame frame;
	private PreciseList list;

	
	public PlayerStatusPlate(Player player){
		// Fixed 300x288 size. The list is 32 px narrower and 16 px shorter than the frame, which
		// leaves a margin inside it.
		initialization(x, y, 300, 288, anchor);
		frame=new ViewFrame(getImage("rect4.png", 5), getWidth(), getHeight());
		list=new PreciseList(frame.getWidth()-32, getHeight()-16);

		// Max HP and max MP have a word image but no icon, and are shifted with setSite(-12), as
		// in the mercenary plate.
		StatusComponent maxhp=new StatusComponent(null, getImage("word_state_maxhp.png", 7));maxhp.set(String.valueOf(player.getMaxhp()));maxhp.setSite(-12);
		StatusComponent maxmp=new StatusComponent(null, getImage("word_state_maxmp.png", 7));maxmp.set(String.valueOf(player.getMaxmp()));maxmp.setSite(-12);
		StatusComponent str=new StatusComponent(getImage("icon_state_str.png", 6), getImage("word_state_str.png", 7));str.set(String.valueOf(player.getStr()));
		StatusComponent con=new StatusComponent(getImage("icon_state_con.png", 6), getImage("word_state_con.png", 7));con.set(String.valueOf(player.getCon()));
		StatusComponent spi=new StatusComponent(getImage("icon_state_spi.png", 6), getImage("word_state_spi.png", 7));spi.set(String.valueOf(player.getSpi()));
		StatusComponent wis=new StatusComponent(getImage("icon_state_wis.png", 6), getImage("word_state_wis.png", 7));wis.set(String.valueOf(player.getWis()));
		StatusComponent agi=new StatusComponent(getImage("icon_state_agi.png", 6), getImage("word_state_agi.png", 7));agi.set(String.valueOf(player.getAgi()));
		StatusComponent luk=new StatusComponent(getImage("icon_state_luk.png", 6), getImage("word_state_luk.png", 7));luk.set(String.valueOf(player.getLuk()));
		StatusComponent atk=new StatusComponent(getImage("icon_state_atk.png", 6), getImage("word_state_atk.png", 7));atk.set(String.valueOf(player.getAtk()));
		StatusComponent mag=new StatusComponent(getImage("icon_state_mag.png", 6), getImage("word_state_mag.png", 7));mag.set(String.valueOf(player.getMag()));
		StatusComponent def=new StatusComponent(getImage("icon_state_def.png", 6), getImage("word_state_def.png", 7));def.set(String.valueOf(player.getDef()));
		StatusComponent inv=new StatusComponent(getImage("icon_state_inv.png", 6), getImage("word_state_inv.png", 7));inv.set(String.valueOf(player.getInv()));
		StatusComponent hit=new StatusComponent(getImage("icon_state_hit.png", 6), getImage("word_state_hit.png", 7));hit.set(String.valueOf(player.getHit()));
		StatusComponent avo=new StatusComponent(getImage("icon_state_avo.png", 6), getImage("word_state_avo.png", 7));avo.set(String.valueOf(player.getAvo()));
		StatusComponent loa=new StatusComponent(getImage("icon_state_load.png", 6), getImage("word_state_load.png", 7));loa.set(String.valueOf(player.getLoa()));
		StatusComponent rat=new StatusComponent(getImage("icon_state_rat.png", 6), getImage("word_state_rat.png", 7));rat.set(String.valueOf(player.getRat()));
		StatusComponent wind=new StatusComponent(getImage("icon_state_wind.png", 6), getImage("word_state_wind.png", 7));wind.set(String.valueOf(player.getWind()));
		StatusComponent fire=new StatusComponent(getImage("icon_state_fire.png", 6), getImage("word_state_fire.png", 7));fire.set(String.valueOf(player.getFire()));
		StatusComponent water=new StatusComponent(getImage("icon_state_water.png", 6), getImage("word_state_water.png", 7));water.set(String.valueOf(player.getWater()));
		StatusComponent soil=new StatusComponent(getImage("icon_state_soil.png", 6), getImage("word_state_soil.png", 7));soil.set(String.valueOf(player.getSoil()));
		
		// Rows pair stats the same way as the mercenary plate's two columns: maxhp with atk, maxmp
		// with mag, and so on down to water with soil.
		list.addOption(new MercenaryStatusLine(maxhp, atk));
		list.addOption(new MercenaryStatusLine(maxmp, mag));
		list.addOption(new MercenaryStatusLine(str, def));
		list.addOption(new MercenaryStatusLine(con, inv));
		list.addOption(new MercenaryStatusLine(spi, hit));
		list.addOption(new MercenaryStatusLine(wis, avo));
		list.addOption(new MercenaryStatusLine(agi, loa));
		list.addOption(new MercenaryStatusLine(luk, rat));
		list.addOption(new MercenaryStatusLine(wind, fire));
		list.addOption(new MercenaryStatusLine(water, soil));
	}

	@Override
	public void paint(Graphics g)
	{
		frame.position(getLeft(), getTop(), 20);
		frame.paint(g);
		
		// Anchor 3 is HCENTER|VCENTER, so the list is centred on the frame and raised 4 px.
		list.position(frame.getMiddleX(), frame.getMiddleY()-4, 3);
		list.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// A press reaches the list only when it lands inside the list, while release and drag are
		// forwarded without a hit test.
		if(list.collideWish(x, y))
			list.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y)
	{
		list.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y)
	{
		list.pointerDragged(x, y);
	}
	@Override
	protected void released()
	{
		// The StatusComponents built in the constructor are held only by the list's rows, so
		// clearing the list is what reaches them.
		if(frame!=null) frame.clear();
		if(list!=null) list.clear();
	}
	
}
