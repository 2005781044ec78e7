/*
 * One leaderboard row built from a RankData entry: a background, a rank marker, the player's look,
 * name, level and points, a money or gem reward, and three reward item slots. The rank is
 * zero-based in the data: places 1–3 get icon images and the rest get "No.n" text. Only the reward
 * slots react to the pointer. A press marks a slot, and a release on that same slot opens the item
 * info module for this rank and slot index.
 */
package HD.screen.sports;

import HD.ActRole;
import HD.data.ItemData;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.RankItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class RankComponent extends Component {
	
	private int selectedIndex;
	
	private RankData data;
	
	private ImageObject bg;
	
	private JObject_2 rank;
	private Info info;
	
	private AssetReward assetReward;
	
	private RewardArea reward;

	public RankComponent(Image image,RankData data) {
		this.data = data;
		this.bg = new ImageObject(image);
		
		//排名图片
		if(data.getRank()+1 > 3){
			// Example: rank 0 loads icon_rank_1.png, and rank 3 shows "No.4".
			this.rank = new CString(Config.FONT_BLOD_ITALIC_28,"No."+(data.getRank()+1));
			((CString)this.rank).setInsideColor(0xffffff);
		}else{
			this.rank = new ImageObject(getImage("icon_rank_"+(data.getRank()+1)+".png", 6));
		}
		
		//人物信息
		this.info = new Info(data);
		this.assetReward = new AssetReward(data);
		
		//奖励
		this.reward = new RewardArea(data);
		
		// The row is 16 px wider and 5 px taller than its background image.
		initialization(this.x, this.y, image.getWidth()+16, image.getHeight()+5, this.anchor);
	}
	
	public void paint(Graphics g) {
		this.bg.position(getMiddleX(), getBottom(), 33);
		this.bg.paint(g);
		
		this.rank.position(getLeft()+24, getMiddleY(), 6);
		this.rank.paint(g);
		
		// Placed 72 px left of the reward area's left edge, centred (anchor 3) just below the
		// background's middle.
		this.assetReward.position(this.reward.getLeft()-72, this.bg.getMiddleY()+8, 3);
		this.assetReward.paint(g);
		//人物显示框与外形
		this.info.position(this.rank.getLeft()+80, this.bg.getMiddleY()+6, 6);
		this.info.paint(g);
		
		//奖励
		this.reward.position(this.bg.getRight()-32, this.bg.getMiddleY(), 10);
		this.reward.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		// A press is forwarded only inside the reward area. A release is always forwarded so a
		// pending slot selection is cleared even off the area.
		if(this.reward.collideWish(x, y)){
			this.reward.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		this.reward.pointerReleased(x, y);
	}
	
	public int selecteIndex(){
		return this.selectedIndex;
	}
	
//===================================================================================
	
	private class Info extends JObject_2{
		
		private ActRole role;
		private ImageObject character,prestige,line;
		
		private CString name;
		private String level;
		
		private NumberC iPoint;

		public Info(RankData data) {
			Player player = data.getPlayer();
			// The on-screen figure is assembled from the player's cloth, hair and weapon.
			this.role = new ActRole(player.getCloth(), player.getHair(), player.getWeapon());
			
			this.character = new ImageObject(getImage("eg_word_character.png", 7));
			this.prestige = new ImageObject(getImage("eg_word_point.png", 7));
			
			this.name = new CString(Config.FONT_20,player.getName());
			this.name.setInsideColor(0xffffff);
			// The level text is built once here, so later level changes are not reflected.
			this.level = "Lv."+player.getLevel();
			
			this.iPoint = new NumberC(String.valueOf(data.getPoint()));
			this.line = new ImageObject(getImage("line2.png",5));
			initialization(x, y, this.line.getWidth(), 72, anchor);
		}

		public void paint(Graphics g) {
			this.line.position(getMiddleX(), getMiddleY(), 3);
			this.line.paint(g);
			
			this.character.position(this.line.getLeft()+112, this.line.getMiddleY()-6, 40);
			this.character.paint(g);
			this.prestige.position(this.line.getLeft()+112, this.line.getMiddleY()+6, 24);
			this.prestige.paint(g);
			
			this.role.position(this.line.getLeft()+160, this.line.getMiddleY(), 33);
			this.role.paint(g);
			
			// Anchor 36 is LEFT|BOTTOM. The name starts 24 px right of the figure and shares the
			// bottom of the "character" label.
			this.name.position(this.role.getRight()+24, this.character.getBottom(), 36);
			this.name.paint(g);
			
			this.iPoint.position(this.role.getLeft()-4, this.prestige.getBottom(), 36);
			this.iPoint.paint(g);
			
			g.setFont(Config.FONT_ITALIC_20);
			g.setColor(0xffffff);
			g.drawString(this.level, this.line.getRight()-72, this.name.getBottom(), 36);
			// Restores the shared canvas font.
			g.setFont(GameCanvas.font);
		}
		
		/**
		 * Only the figure holds resources released here.
		 */
		protected void released() {
			if(this.role != null)
				this.role.clear();
		}
		
	}
	
	private class AssetReward extends JObject_2{
		
		private ImageObject bg = new ImageObject(getImage("strip11.png", 5));
		
		private Image word = getImage("word_reward.png", 7);
		private Image icon;
		
		private NumberC money;

		/**
		 * Money wins when positive. Gems show only when money is not positive, and otherwise a
		 * zero money amount is shown.
		 */
		public AssetReward(RankData data) {
			if(data.getMoney() > 0){
				this.icon = getImage("icon_money.png", 6);
				this.money = new NumberC(String.valueOf(data.getMoney()));
			}else if(data.getGem() > 0){
				this.icon = getImage("icon_gem.png", 6);
				this.money = new NumberC(String.valueOf(data.getGem()));
			}else{
				this.icon = getImage("icon_money.png", 6);
				this.money = new NumberC("0");
			}
			
			// The extra 26 px of height holds the "reward" word, which is drawn bottom-centred on
			// the strip's top edge.
			initialization(x, y, this.bg.getWidth(), this.bg.getHeight()+26, anchor);
		}

		public void paint(Graphics g) {
			this.bg.position(getMiddleX(), getMiddleY(), 3);
			this.bg.paint(g);
			
			g.drawImage(this.word, this.bg.getLeft()+72, this.bg.getTop(), 33);
			
			g.drawImage(this.icon, this.bg.getLeft()+80, this.bg.getMiddleY(), 3);
			this.money.position(getRight()-72, this.bg.getMiddleY(), 10);
			this.money.paint(g);
		}
		
		protected void released() {
			if(this.bg != null)
				this.bg.clear();
			if(this.money != null)
				this.money.clear();
		}
		
	}
	
	private class RewardArea extends JObject_2{
		
		/**
		 * Each slot is given 60 px of width.
		 */
		private final byte SPACING = 60;
		
		private PropBlock selected;
		private PropBlock[] prop;

		public RewardArea(RankData data) {
			// There are always three slots. Slots past the end of the rewards array, or all slots
			// when it is null, stay empty.
			this.prop = new PropBlock[3];
			for(int i=0;i<this.prop.length;i++){
				this.prop[i] = new PropBlock();
				if(data.getRewards() == null || i >= data.getRewards().length){
					continue;
				}
				this.prop[i].addProp(data.getRewards()[i]);
			}
			
			initialization(x, y, this.prop.length*SPACING, 74, anchor);
		}
		
		public void paint(Graphics g) {
			for(int i=0;i<this.prop.length;i++){
				// Slots are centred on the area. Example: with middle x 200, the slots sit at
				// 200-90+30=140, 200 and 260.
				this.prop[i].position(getMiddleX()-((this.prop.length*SPACING)>>1)+(SPACING>>1)+(i*SPACING), getMiddleY(),3);
				this.prop[i].paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			for(int i=0;i<this.prop.length;i++){
				if(this.prop[i].collideWish(x, y)){
					this.prop[i].push(true);
					this.selected = this.prop[i];
					// Only the first slot under the pointer is marked.
					break;
				}
			}
		}
		
		public void pointerReleased(int x,int y){
			if(this.selected != null){
				// The action runs only if the slot is still pushed and the release lands inside
				// it. The slot is then unpushed either way.
				if(this.selected.ispush() && this.selected.collideWish(x, y)){
					this.selected.action();
				}
				this.selected.push(false);
				this.selected = null;
			}
		}
		
		protected void released() {
			for(int i=0;i<this.prop.length;i++){
				if(this.prop[i] != null)
					this.prop[i].clear();
			}
		}
		
//************************************************************************************
		
		private class PropBlock extends JButton{
			
			private ImageObject rect;
			
			private NumberC amount;
			private ImageObject gradeBackground;
			private PropIcon icon;
			private Prop item;
			
			private Image star;

			public PropBlock() {
				this.rect = new ImageObject(getImage("rect6.png", 5));
				initialization(x, y, this.rect.getWidth(), this.rect.getHeight(), anchor);
			}
			
			public void addProp(Prop prop){
				this.item = prop;
				this.icon = new PropIcon(prop);
				// Grade-star counts below 6 use a repeated star image, and 6 or more use a single
				// crown.
				if(ItemData.getGradeStar(this.item.getGrade()) < 6){
					this.star = getImage("star.png", 5);
				}else{
					this.star = getImage("icon_imperialcrown.png", 6);
				}
				this.gradeBackground = new ImageObject(getImage("title_shadow.png", 5));
				// A count is drawn only for stacks of more than one.
				if(prop.getAmounts() > 1){
					this.amount = new NumberC(String.valueOf(prop.getAmounts()));
				}
			}
			
			public Prop getProp(){
				return this.item;
			}

			public void paint(Graphics g) {
				this.rect.position(getMiddleX(), getMiddleY(), 3);
				this.rect.paint(g);
				if(this.icon != null){
					this.icon.position(this.rect.getMiddleX(), this.rect.getMiddleY(), 3);
					this.icon.paint(g);
					
					int gradeStar = ItemData.getGradeStar(this.item.getGrade());
					// A grade-star count of 0 draws neither the shadow nor any star.
					if(gradeStar > 0){
						this.gradeBackground.position(this.rect.getLeft()+6, this.rect.getTop()+6, 20);
						this.gradeBackground.paint(g);
						if(gradeStar < 6){
							for(int i=0;i<gradeStar;i++){
								// Stars are spaced 10 px apart from the shadow's left edge.
								// Example: 3 stars at left, left+10 and left+20.
								g.drawImage(this.star, this.gradeBackground.getLeft()+(i*10), this.gradeBackground.getMiddleY(), 6);
							}
						}else{
							g.drawImage(this.star, this.gradeBackground.getLeft(), this.gradeBackground.getMiddleY(), 6);
						}
					}
					
					if(this.amount != null){
						this.amount.position(this.rect.getRight()-4, this.rect.getBottom()-4, 40);
						this.amount.paint(g);
					}
				}
			}

			protected void released() {
				if(this.rect != null)
					this.rect.clear();
				if(this.amount != null)
					this.amount.clear();
			}
			
			public void action() {
				// A slot with no reward added has no item, so there is nothing to show.
				if(this.item == null){
					return;
				}
				OutMedia.playVoice((byte) 4,1);
				
				// The slot's index is found by identity in the prop array. It matches the index in
				// the rewards array, because slots are filled in order.
				int index = 0;
				for(int i=0;i<prop.length;i++){
					if(prop[i] == this){
						index = i;
						break;
					}
				}
				
				// The info module gets the rank and slot index rather than the Prop itself.
				ItemInfoScreenData itemInfoScreenData = new ItemInfoScreenData(new RankItemInfo(data.getRank(),index));
				itemInfoScreenData.position(getMiddleX()-8, getMiddleY()+8, 24);
				GameManage.loadModule(itemInfoScreenData);
			}
			
		}

	}

}
