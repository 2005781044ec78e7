/*
 * A character portrait card: a back panel (blue for the main character, red otherwise), an
 * optional rotating halo, the bust, a mercenary label with an optional battle icon, and optional
 * stars. light toggles the halo and un-greys the bust. updata syncs the label and battle icon with
 * isplayer and the data's battle flag. initPlayer attaches a Player and, for a Mercenary, sets
 * stars from its evolution level.
 */
package HD.screen.figure;

import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.screen.component.StarLevel;
import HD.ui.object.Bust;

import JObject.ImageObject;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Portrait extends Component{
	private Bust bust;
	private ImageObject bg;
	private ImageObject wordMercenary;
	private ImageObject battleIcon;
	private StarLevel starLevel;
	private RotateObject halo;
	private boolean light;
	private FigureData data;
	//是否是主角，而非佣兵
	private boolean isplayer;
	private Player player;
	
	public Portrait(FigureData data,boolean isplayer){
		this.data=data;
		this.isplayer=isplayer;
		bust=new Bust(data.getHair(),true);
		bg=new ImageObject(getImage(isplayer?"bust_back_blue.png":"bust_back_red.png",5));
		Image img=getImage("bust_back_halo.png",4);
		// The halo rotates about the centre of its image, using half its width and half its
		// height.
		halo=new RotateObject(img,0,15,img.getWidth()>>1,img.getHeight()>>1);
		updata();
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	/**
	 * Sizes the card to w by h instead of to the panel image, and creates stars from the data's
	 * star level when that level is positive.
	 */
	public Portrait(FigureData data,boolean isplayer,int w,int h){
		this.data=data;
		this.isplayer=isplayer;
		bust=new Bust(data.getHair(),true);
		bg=new ImageObject(getImage(isplayer?"bust_back_blue.png":"bust_back_red.png",5));
		Image img=getImage("bust_back_halo.png",4);
		halo=new RotateObject(img,0,15,img.getWidth()>>1,img.getHeight()>>1);
		if(data.getStarLevel()>0)
			starLevel=new StarLevel(data.getStarLevel());
		updata();
		initialization(x, y, w, h, anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		if(ispush()){
			// When pressed, the panel shifts 1 pixel right and 1 pixel down from its normal spot,
			// which is 16 pixels below the card's middle.
			bg.position(getMiddleX()+1, getMiddleY()+2*8+1, VCENTER|HCENTER);
		}else
			bg.position(getMiddleX(), getMiddleY()+2*8, VCENTER|HCENTER);
		bg.paint(g);
		
		if(light){
			halo.position(bg.getMiddleX()-4, bg.getMiddleY()-4, VCENTER|HCENTER);
			halo.paint(g);
		}
		bust.position(bg.getMiddleX()-4, bg.getMiddleY()-4, VCENTER|HCENTER);
		bust.paint(g);
		if(wordMercenary!=null){
			// With a battle icon, the label moves 8 pixels right and the icon is right-aligned
			// against the label's left edge.
			if(battleIcon!=null){
				wordMercenary.position(bust.getMiddleX()+1*8, bust.getTop()-4, TOP|HCENTER);
				battleIcon.position(wordMercenary.getLeft(), wordMercenary.getMiddleY(), VCENTER|RIGHT);
				battleIcon.paint(g);
			}else
				wordMercenary.position(bust.getMiddleX(), bust.getTop()-4, TOP|HCENTER);
			wordMercenary.paint(g);
		}
		if(starLevel!=null){
			starLevel.position(bust.getLeft(), bust.getBottom(), BOTTOM|LEFT);
			starLevel.paint(g);
		}
	}
	
	public void updata(){
		// The label is created once and reused for non-player cards, and dropped for the main
		// character.
		if(!isplayer){
			if(wordMercenary==null)
				wordMercenary=new ImageObject(getImage("word_mercenary.png",7));
		}else
			wordMercenary=null;
		// Only a battle value of exactly 1 shows the icon; any other value removes it.
		if(data.getBattle()==1){
			if(battleIcon==null)
				battleIcon=new ImageObject(getImage("battle_icon.png",6));
		}else
			battleIcon=null;
	}

	public boolean isplayer() {
		return isplayer;
	}
	
	/**
	 * true shows the halo and a coloured bust; false hides the halo and greys the bust.
	 */
	public void light(boolean b) {
		light=b;
		if(light)bust.gray(false);
		else bust.gray(true);
	}

	public boolean isLight() {
		return light;
	}
	
	public FigureData getData() {
		return data;
	}
	
	public void released(){
		if(bg!=null) bg.clear();
		if(halo!=null)halo.clear();
		if(bust!=null)bust.clear();
		if(wordMercenary!=null)wordMercenary.clear();
		if(battleIcon!=null)battleIcon.clear();
	}

	public Player getPlayerData() {
		return player;
	}

	public void initPlayer(Player player) {
		this.player=player;
		// 佣兵按进化等级显示星级
		if(player instanceof Mercenary){
			int star=((Mercenary) player).getEvolutionLevel();
			// A star level of 0 or less leaves any existing stars untouched, such as those set by
			// the sized constructor.
			if(star>0){
				starLevel=new StarLevel(star);
			}
		}
	}
	
}
