/*
 * One team entry in a list: a background that shifts 1 px while pushed, a battle-state icon, an
 * optional solo tag, and a strip with leader name, prestige and a gold/points block. A row of
 * member figures sits on the right. All values are read from TeamData once in the constructor, so
 * later data changes do not show until the component is rebuilt.
 */
package HD.screen.sports;

import HD.layout.Component;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeamComponent extends Component {
	
	private TeamData data;
	
	private ImageObject bg,state;
	private ImageObject solo;
	
	private ImageObject strip;
	private BonusAndPoint bonusAndPoint;
	
	private ImageObject wordLeader,wordPrestige;
	private String leader = "",prestige = "";
	
	private Members members;

	public TeamComponent(Image bg,TeamData data) {
		this.data = data;
		this.bg = new ImageObject(bg);
		// State 0 shows the ready icon, and any other value shows the in-battle icon.
		this.state = new ImageObject((data.getState()==0 ? getImage("icon_battle_ready.png", 6) : getImage("icon_inbattle.png", 6)));
		
		this.strip = new ImageObject(getImage("strip10.png", 5));
		this.bonusAndPoint = new BonusAndPoint(data);
		this.wordLeader = new ImageObject(getImage("word_leader.png", 7));
		this.wordPrestige = new ImageObject(getImage("word_prestige.png", 7));
		
		this.leader = data.getName();
		this.prestige = String.valueOf(data.getPrestige());
		
		//成员
		this.members = new Members();
		// Each member entry is wrapped in a Member and added in array order. getMembers must not
		// return null here.
		for(int i=0;i<data.getMembers().length;i++){
			this.members.addMember(new Member(data.getMembers()[i]));
		}
		
		// The solo tag exists only for solo teams, which is why paint checks for null.
		if(data.isIssolo()){
			this.solo = new ImageObject(getImage("word_solo.png", 7));
		}
		
		initialization(this.x, this.y, bg.getWidth()+16, bg.getHeight()+5, this.anchor);
	}
	
	public TeamData getData(){
		return this.data;
	}
	
	public void paint(Graphics g) {
		if(this.ispush()){
			// The 1 px down-right shift while pushed gives the pressed look.
			this.bg.position(getMiddleX()+1, getBottom()+1, 33);
		}else{
			this.bg.position(getMiddleX(), getBottom(), 33);
		}
		this.bg.paint(g);
		this.state.position(this.bg.getLeft()+2, this.bg.getMiddleY(), 6);
		this.state.paint(g);
		if(this.solo != null){
			this.solo.position(this.state.getRight(), this.state.getBottom()-4, 40);
			this.solo.paint(g);
		}
		
		// The strip is left-aligned with its bottom 18 px above the background's bottom (anchor
		// 36, LEFT|BOTTOM).
		this.strip.position(this.bg.getLeft(), this.bg.getBottom()-18, 36);
		this.strip.paint(g);
		this.bonusAndPoint.position(this.strip.getMiddleX()-32, this.strip.getTop()+1, 6);
		this.bonusAndPoint.paint(g);
		
		// The leader and prestige labels sit 128 px on either side of the bonus block's left edge.
		this.wordLeader.position(this.bonusAndPoint.getLeft()-128, this.strip.getTop(), 36);
		this.wordLeader.paint(g);
		
		this.wordPrestige.position(this.bonusAndPoint.getLeft()+128, this.strip.getTop()-2, 36);
		this.wordPrestige.paint(g);
		
		g.setColor(0xffffff);
		g.setFont(Config.FONT_22BLODIT);
		// Values start 12 px left of their label's centre and are vertically centred on the strip.
		g.drawString(this.leader, this.wordLeader.getMiddleX()-12, this.strip.getMiddleY(), 6);
		g.drawString(this.prestige, this.wordPrestige.getMiddleX()-12, this.strip.getMiddleY(), 6);
 		g.setFont(GameCanvas.font);
		
		//成员
		this.members.position(this.bg.getRight()-16, this.bg.getMiddleY()-5, 10);
		this.members.paint(g);
	}
	
	/**
	 * Only the bonus block and the member row are cleared.
	 */
	protected void released() {
		if(this.bonusAndPoint != null)
			this.bonusAndPoint.clear();
		if(this.members != null)
			this.members.clear();
	}
	
//************************************************************************************
	
	private class BonusAndPoint extends JObject_2{
		
		private ImageObject line;
		private ImageObject goldIcon,pointIcon;
		
		private String bonus,point;

		public BonusAndPoint(TeamData data) {
			this.line = new ImageObject(getImage("line3.png", 5));
			
			this.goldIcon = new ImageObject(getImage("icon_money.png", 6));
			this.pointIcon = new ImageObject(getImage("icon_point.png", 6));
			
			this.bonus = String.valueOf(data.getGold());
			this.point = String.valueOf(data.getPoint());
			// A fixed 96×64 box.
			initialization(x, y, 96, 64, anchor);
		}
		
		public void paint(Graphics g) {
			this.line.position(getMiddleX()+24, getMiddleY(), 3);
			this.line.paint(g);
			
			// The gold icon's bottom sits 4 px above the line's middle, and the point icon's top 4
			// px below it, so the two stack around the line.
			this.goldIcon.position(getLeft(), this.line.getMiddleY()-4, 36);
			this.goldIcon.paint(g);
			this.pointIcon.position(getLeft(), this.line.getMiddleY()+4, 20);
			this.pointIcon.paint(g);
			
			g.setColor(0xffffff);
			g.setFont(Config.FONT_22BLODIT);
			g.drawString(this.point, this.pointIcon.getRight()+8, this.pointIcon.getMiddleY(), 6);
			g.drawString(this.bonus, this.goldIcon.getRight()+8, this.goldIcon.getMiddleY(), 6);
	 		g.setFont(GameCanvas.font);
		}
		
	}

}
