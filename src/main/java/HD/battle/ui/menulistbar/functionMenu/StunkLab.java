/*
 * Battle menu button that opens skill selection for the special-skill path, or refuses when
 * disabled. getfunction drives both drawing and tapping. When enabled, action stores numberindex
 * and this button in the operation data under "StunkLab", then loads a SkillSelectiveScreen that
 * receives this button. When disabled, paint draws a cached gray snapshot, and action shows a
 * notice and plays a different sound. Because gray alone rebuilds the snapshot, it matches the
 * button's look at that call.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;
import HD.messagebox.MessageBox;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;


public class StunkLab extends IconManage implements BattleSelectConnect {
	private Image gray;
	private JBattle battle;
	private byte numberindex;
	
	
	public JBattle getJBattle(){
		return battle;
	}
	
	public StunkLab(JBattle battle, String iconno, int x, int y, int anchor, int numberindex){
		super(x, y, anchor, "");
		
		icon = new MenuIcon(iconno, getMiddleX(), getTop() + 55, 3);
		battle_word = getImage("word_teji.png", 12);
		this.battle = battle;
		// The byte cast wraps out-of-range values; for example, 200 is stored as -56.
		this.numberindex = (byte)numberindex;
	}

	public void released() {		
	}

	public void paint(Graphics g) {		
		if(getfunction()){
			super.paint(g);
		}else{
			// If the button is disabled but no snapshot exists, nothing is painted.
			if(gray != null){
				bk.position(getMiddleX(), getMiddleY(), 3);
				if(bk.ispush()){
					// Pressed buttons draw the centred snapshot offset by 2px on both axes.
					g.drawImage(gray, bk.getMiddleX() + 2, bk.getMiddleY() + 2, 3);
				}else{
					g.drawImage(gray, bk.getMiddleX(), bk.getMiddleY(), 3);
				}
			}
		}
	}
	
	/**
	 * True enables the button and discards the snapshot; false disables it and renders a fresh
	 * snapshot.
	 */
	public void setGray(boolean bool){
		setfunction(bool);
		if(!getfunction()){
			gray();
		}else{
			gray = null;
		}
	}
	
	public void gray(){
		// The snapshot is sized to the button, filled by the normal paint at top-left anchor 20
		// with tint 0xcccccc, then turned gray.
		gray = GameManage.shadeImage(getWidth(), getHeight());
		super.paint(gray.getGraphics(), 0, 0, 20, 0xcccccc);
		gray = Brush.grayImage(gray, 0xFF);
	}

	public void action() {
		// Unpresses first so no pressed state survives into the next screen.
		push(false);
		
		if(getfunction()){
			OutMedia.playVoice((byte)4, 1);
			// Writes the index and owner before the selection screen is created.
			battle.getoperationdata().setIndex(numberindex);
			battle.getoperationdata().setData("StunkLab",this);
			GameManage.loadModule(new SkillSelectiveScreen(this, battle));
		}else{
			MessageBox.getInstance().sendMessage("当前技能不能使用！");
			OutMedia.playVoice((byte)3, 1);
		}
	}

	public void close() {
		// Invoked once selection ends: the battle is locked and hidden, and the active module is
		// cleared.
		battle.lock();
		battle.setshow(false);

		push(false);
		GameManage.loadModule(null);
	}

	@Override
	protected void render(Graphics g) {		
		
	}

	@Override
	public int getX() {
		return getMiddleX();
	}

	@Override
	public int getY() {		
		return getMiddleY();
	}

	@Override
	public int getSite() {
		return 0;
	}

	@Override
	public int getId() {
		return 0;
	}
}
