/*
 * A 344x312 panel showing a header strip with three column labels above a scrollable list of skill
 * rows. add appends a row for a skill and reset empties the list. Tapping a row, where the press
 * and the release both land on it, opens a SkillInfoScreen for that skill. Both the panel and its
 * inner list draw a slider, one inside the list's right edge and one outside it.
 */
package HD.screen.figure;

import HD.data.instance.Skill;
import HD.screen.newtype.SkillInfoScreen;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class SpecialSkill  extends JObject_2 {
	private Image bg;
	private ImageObject title,word_specialSkill,word_level,word_expend;
	private SpecialSkillList list;
    private JSlipC slip;
	
	public SpecialSkill(){
		initialization(x, y, 344, 312, anchor);
		this.bg = getImage("j_frame3.png",5);
		this.title = new ImageObject(getImage("title_frame1.png",5));
		this.word_specialSkill = new ImageObject(getImage("j_word_specialskill.png",7));
		this.word_level = new ImageObject(getImage("j_word_level.png",7));
		this.word_expend = new ImageObject(getImage("j_word_expend.png",7));
		// The list fills the area below the title strip.
		this.list = new SpecialSkillList(getWidth(), getHeight()-title.getHeight());
		slip = new JSlipC(list.getHeight()-48);
	}
	
	public void paint(Graphics g){
		// The background tile is drawn three times, starting one tile height below the title and
		// spaced two tile heights apart, at offsets h, 3h and 5h below the title.
		for(int i=0;i<3;i++)g.drawImage(bg, getMiddleX(),getTop()+title.getHeight()+bg.getHeight()+(bg.getHeight()<<1)*i, Graphics.TOP|Graphics.HCENTER);
		title.position(getMiddleX(), getTop(),  Graphics.TOP|Graphics.HCENTER);
		title.paint(g);
		word_specialSkill.position(getLeft()+96, title.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
		word_specialSkill.paint(g);
		word_level.position(getLeft()+192, title.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
		word_level.paint(g);
		word_expend.position(getLeft()+280, title.getMiddleY(),Graphics.VCENTER|Graphics.HCENTER);
		word_expend.paint(g);
		// The list, its slider and the outer slider are drawn only when the list has rows, since
		// the slider needs firstElement().
		if(!list.isEmpty()){
			list.position(getMiddleX(), getTop()+title.getHeight(), Graphics.TOP|Graphics.HCENTER);
			list.paint(g);
			slip.position(list.getRight()-16, list.getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
	}
	
	public void add(Skill s){
		list.addOption(new SpecialSkillComponent(s));
	}
	
	public void reset(){
		list.clear();
		slip.reset();
	}
	/**
	 * A press is forwarded only inside the list, but release and drag always are, so a gesture
	 * begun inside still completes.
	 */
	public void pointerPressed(int x,int y){
		if(list.collideWish(x, y)) list.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x,int y){
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x,int y){
		list.pointerDragged(x, y);
		if(list.isDragged()){
			slip.startTime();
		}
	}
	
	@Override
	public void released() {
		if(title!=null) title.clear();
		if(title!=null) word_specialSkill.clear();
		if(word_level!=null) word_level.clear();
		if(word_expend!=null) word_expend.clear();
		if(list!=null) list.clear();
		if(slip!=null) slip.clear();
	}
	
	private class SpecialSkillList extends PreciseList {
		/**
		 * Set on press and kept after release; it only stops being pushed.
		 */
		private SpecialSkillComponent selected;
		private JSlipC slip;
		
		public SpecialSkillList(int w, int h) {
			super(w, h);
			this.slip = new JSlipC(getHeight());
		}

		public void paint(Graphics g){
			super.paint(g);
			if(!isEmpty()){
				slip.position(getRight()+4, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}
		
		public SpecialSkillComponent getSelected(){
			return selected;
		}

		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if(isDragged()){
				SpecialSkillComponent ssc = (SpecialSkillComponent) getObject(x, y);
				if(ssc!=null){
					ssc.push(true);
					selected = ssc;
				}
			}
		}
		
		/**
		 * Opens skill info only if the drag threshold was not passed, the row is still pushed, and
		 * the release point lies inside that same row. The row is unpushed in every case.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if(!overDraggedHeight(y)&&selected!=null){
				if(selected.ispush()){
					if(selected.collideWish(x, y)){
						OutMedia.playVoice((byte) 4, 1);
						if(selected.getData()!=null){
							GameManage.loadModule(new SkillInfoScreen(selected.getData()));
						}
					}
				}
				selected.push(false);
			}
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once the drag exceeds the threshold the pressed row is unpushed, which blocks the
			// coming release from opening it.
			if(overDraggedHeight(y)){
				if(selected!=null) selected.push(false);
			}
			if(isDragged()){
				slip.startTime();
			}
		}
	}

	
}
