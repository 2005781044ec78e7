/*
 * Builds a 348x480 framed panel that shows one mercenary's stats. The caller passes a Mercenary,
 * or null, to init, which fills or zeroes the inner Center and rewrites the footer label over the
 * shared bottomBg image. Center draws a RoleInfo header above one of two swappable pages, the
 * attribute grid BaseInfoArea or the job page JobInfoArea. A button beside the header flips
 * between the pages. Touch input goes to the page currently shown, and the button fires only when
 * a press and its release both land inside it.
 */
package HD.ui;

import HD.data.instance.Mercenary;
import HD.screen.component.InfoPlate;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.playerstatus.JobHeadTitle;
import HD.screen.figure.playerstatus.JobInfo;
import HD.screen.figure.playerstatus.TitleExp;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MercenaryInfoPlate extends InfoPlate
{

	/**
	 * Content area under the title; it is 112 pixels shorter than the plate, so 368 high given the
	 * 480 passed to super.
	 */
	private Center center;
	/**
	 * Footer backdrop built once and reused by every setBottomContext call, so init only swaps the
	 * label drawn on it.
	 */
	private Image bottomBg;
	
	public MercenaryInfoPlate()
	{
		super(348,480);
		super.setLine(getImage("line13.png", 5));
		super.setTitle(new ImageObject(getImage("word_role_state.png", 7)));
		
		center=new Center(getWidth(),getHeight()-112);
		
		bottomBg=GameManage.shadeImage(232, 30);
		// The strip image is painted into the shaded 232x30 image once here; anchor 20 is
		// TOP|LEFT, so the strip starts at the image's corner.
		Graphics gBg=bottomBg.getGraphics();
		gBg.drawImage(getImage("strip7.png", 5),0,0,20);
		// An empty label is installed until init supplies a mercenary.
		super.setBottomContext(new CString(GameCanvas.font, ""), bottomBg);
		
		super.setContext(center);
	}

	public void init(Mercenary mercenary)
	{
		// Null clears every field to its empty state instead of failing, so the plate can be shown
		// with no mercenary selected.
		if(mercenary!=null)
		{
			center.init(mercenary);
			// The footer shows the master's name followed by a fixed suffix, drawn white in
			// Config.FONT_20.
			CString masterLabel=new CString(Config.FONT_20,mercenary.getMaster()+"的随从");
			masterLabel.setInsideColor(0xffffff);
			super.setBottomContext(masterLabel, bottomBg);
		}
		else
		{
			center.reset();
			super.setBottomContext(new CString(GameCanvas.font, ""), bottomBg);
		}
	}
	
	
	/**
	 * Owns both pages and the toggle button. view always points at either baseInfo or jobInfo, and
	 * only that page is painted and given touch events.
	 */
	private class Center extends JObject_2{
		private RoleInfo roleinfo;
		private BaseInfoArea baseInfo;
		private ChangeBtn btn;
		private JobInfoArea jobInfo;
		
		private JObject_2 view;
		
		public Center(int w,int h)
		{
			initialization(x, y, w, h, anchor);
			roleinfo=new RoleInfo();
			baseInfo=new BaseInfoArea(getWidth(), getHeight()-roleinfo.getHeight()+8);
			this.btn=new ChangeBtn();
			jobInfo=new JobInfoArea(getWidth(), getHeight()-roleinfo.getHeight()+8);
			// The attribute grid is the page shown first.
			view=baseInfo;
		}

		//为随从赋值
		public void init(Mercenary mercenary)
		{
			roleinfo.init(mercenary);
			baseInfo.init(mercenary);
			// The job page is reset before its job and growth rows are set, so values from a
			// previously shown mercenary don't carry over.
			jobInfo.reset();
			jobInfo.setJob(mercenary.getJob(), mercenary.getLevel(), mercenary.getExp(), mercenary.getNextexp());
			jobInfo.growth("力量", mercenary.getGrowthStr());
			jobInfo.growth("体质", mercenary.getGrowthCon());
			jobInfo.growth("精神", mercenary.getGrowthSpi());
			jobInfo.growth("睿智", mercenary.getGrowthWis());
			jobInfo.growth("敏捷", mercenary.getGrowthAgi());
			jobInfo.growth("幸运", mercenary.getGrowthLuk());
		}

		public void reset()
		{
			roleinfo.reset();
			baseInfo.reset();
			jobInfo.reset();
		}

		public void paint(Graphics g)
		{
			// Layout is recomputed every frame. The header sits 8 px down at top-left, and the
			// page is centred under it (17 is TOP|HCENTER). The button is 24 px from the right
			// edge, vertically centred on the header (10 is VCENTER|RIGHT).
			roleinfo.position(getLeft(), getTop()+8, 20);
			roleinfo.paint(g);
			
			view.position(getMiddleX(), roleinfo.getBottom(), 17);
			view.paint(g);
			
			btn.position(getRight()-24, roleinfo.getMiddleY(), 10);
			btn.paint(g);
		}
		
		

		
		
		public void pointerPressed(int x, int y)
		{
			// The page gets first claim on a press; the button is armed only when the press misses
			// the page.
			if(view.collideWish(x, y))
			{
				view.pointerPressed(x, y);
			}
			else if(btn.collideWish(x, y))
			{
				btn.push(true);
			}
		}
		public void pointerReleased(int x, int y)
		{
			// Release is forwarded to the page unconditionally, even when the press was on the
			// button.
			view.pointerReleased(x, y);
			
			// The button acts only if the press armed it and the release is still inside it.
			// push(false) then disarms it in every case, so a press that slides off does nothing.
			if(btn.ispush()&&btn.collideWish(x, y))
			{
				btn.action();
			}
			btn.push(false);
		}
		public void pointerDragged(int x, int y)
		{
			view.pointerDragged(x, y);
		}

		
		/**
		 * Refresh-icon button that swaps the shown page by writing Center's view field directly.
		 */
		private class ChangeBtn extends JButton
		{
			private ImageObject img;
			public ChangeBtn(){
				img=new ImageObject(getImage("icon_refresh.png", 6),40,40);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice((byte)4,1);
				// Each tap flips baseInfo to jobInfo and back; the hidden page keeps its state and
				// is not rebuilt.
				view=view==baseInfo?jobInfo:baseInfo;
			}
			public void paint(Graphics g)
			{
				// While pressed, the icon is drawn one pixel right and down as press feedback.
				if(ispush())
				{
					img.position(getLeft()+1, getTop()+1, 20);
				}
				else
				{
					img.position(getLeft(), getTop(), 20);
				}
				img.paint(g);
			}
		}
		
	}
	
	/**
	 * Shows 20 attribute values in two columns of ten rows; entries i and i+10 share a row.
	 */
	private class BaseInfoArea extends JObject_2
	{
		private StatusComponent[] status;

		public BaseInfoArea(int w,int h)
		{
			initialization(x, y, w, h, anchor);
			
			// Array order is the layout: indices 0-9 fill the left column top to bottom and 10-19
			// the right, so maxhp sits beside atk and water beside soil. Reordering here needs the
			// same change in init.
			status=new StatusComponent[20];
			status[0]=new StatusComponent(null, getImage("word_state_maxhp.png", 7));status[0].setSite(-12);
			status[1]=new StatusComponent(null, getImage("word_state_maxmp.png", 7));status[1].setSite(-12);
			status[2]=new StatusComponent(getImage("icon_state_str.png", 6), getImage("word_state_str.png", 7));
			status[3]=new StatusComponent(getImage("icon_state_con.png", 6), getImage("word_state_con.png", 7));
			status[4]=new StatusComponent(getImage("icon_state_spi.png", 6), getImage("word_state_spi.png", 7));
			status[5]=new StatusComponent(getImage("icon_state_wis.png", 6), getImage("word_state_wis.png", 7));
			status[6]=new StatusComponent(getImage("icon_state_agi.png", 6), getImage("word_state_agi.png", 7));
			status[7]=new StatusComponent(getImage("icon_state_luk.png", 6), getImage("word_state_luk.png", 7));
			status[8]=new StatusComponent(getImage("icon_state_wind.png", 6), getImage("word_state_wind.png", 7));
			status[9]=new StatusComponent(getImage("icon_state_water.png", 6), getImage("word_state_water.png", 7));
			status[10]=new StatusComponent(getImage("icon_state_atk.png", 6), getImage("word_state_atk.png", 7));
			status[11]=new StatusComponent(getImage("icon_state_mag.png", 6), getImage("word_state_mag.png", 7));
			status[12]=new StatusComponent(getImage("icon_state_def.png", 6), getImage("word_state_def.png", 7));
			status[13]=new StatusComponent(getImage("icon_state_inv.png", 6), getImage("word_state_inv.png", 7));
			status[14]=new StatusComponent(getImage("icon_state_hit.png", 6), getImage("word_state_hit.png", 7));
			status[15]=new StatusComponent(getImage("icon_state_avo.png", 6), getImage("word_state_avo.png", 7));
			status[16]=new StatusComponent(getImage("icon_state_load.png", 6), getImage("word_state_load.png", 7));
			status[17]=new StatusComponent(getImage("icon_state_rat.png", 6), getImage("word_state_rat.png", 7));
			status[18]=new StatusComponent(getImage("icon_state_fire.png", 6), getImage("word_state_fire.png", 7));
			status[19]=new StatusComponent(getImage("icon_state_soil.png", 6), getImage("word_state_soil.png", 7));
			
		}
		
		public void init(Mercenary mercenary){
			status[0].set(String.valueOf(mercenary.getMaxhp()));
			status[1].set(String.valueOf(mercenary.getMaxmp()));
			status[2].set(String.valueOf(mercenary.getStr()));
			status[3].set(String.valueOf(mercenary.getCon()));
			status[4].set(String.valueOf(mercenary.getSpi()));
			status[5].set(String.valueOf(mercenary.getWis()));
			status[6].set(String.valueOf(mercenary.getAgi()));
			status[7].set(String.valueOf(mercenary.getLuk()));
			status[8].set(String.valueOf(mercenary.getWind()));
			status[9].set(String.valueOf(mercenary.getWater()));
			status[10].set(String.valueOf(mercenary.getAtk()));
			status[11].set(String.valueOf(mercenary.getMag()));
			status[12].set(String.valueOf(mercenary.getDef()));
			status[13].set(String.valueOf(mercenary.getInv()));
			status[14].set(String.valueOf(mercenary.getHit()));
			status[15].set(String.valueOf(mercenary.getAvo()));
			status[16].set(String.valueOf(mercenary.getLoa()));
			status[17].set(String.valueOf(mercenary.getRat()));
			status[18].set(String.valueOf(mercenary.getFire()));
			status[19].set(String.valueOf(mercenary.getSoil()));
		}

		public void reset()
		{
			for(int i=0;i<status.length;i++)
			{
				// Reset shows "0" in every field rather than leaving it blank.
				status[i].set("0");
			}
		}
		
		public void paint(Graphics g)
		{
			for(int i=0;i<status.length;i++)
			{
				// The left column is anchored on its right edge 24 px left of centre (24 is
				// TOP|RIGHT), and the right column on its left edge 24 px right of centre. Rows
				// are 30 px apart, so i=13 lands in the right column at top+8+3*30 = top+98.
				if(i<10)
					status[i].position(getMiddleX()-24, getTop()+8+i%10*30, 24);
				else
					status[i].position(getMiddleX()+24, getTop()+8+i%10*30, 20);
				status[i].paint(g);
			}
		}
		
		protected void released()
		{
			// Null checks let released run even if the array was never built or filled.
			if(status!=null)
			for(int i=0;i<status.length;i++)
			{
				if(status[i]!=null)
				{
					status[i].clear();
				}
			}
		}
	}
	
	/**
	 * Job page showing the job title, a level label, an experience bar and a growth list. exp and
	 * level stay null until setJob, and paint skips them while null.
	 */
	private class JobInfoArea extends JObject_2
	{
		private TitleExp exp;
		private LevelF level;
		private JobHeadTitle headtitle;
		private JobInfo info;
		
		private Image img_line;
		
		
		public JobInfoArea(int w,int h)
		{
			initialization(x, y, w, h, anchor);
			headtitle=new JobHeadTitle();
			info=new JobInfo(getWidth()-16,252);

			img_line=getImage("line7.png",5);
		}
		
		public void paint(Graphics g)
		{
			headtitle.position(getLeft()+8, getTop()+8, 20);
			headtitle.paint(g);
			
			if(level!=null){
				level.position(headtitle.getRight()+24, headtitle.getBottom()-2, 36);
				level.paint(g);
			}
			
			// Nothing below the title, including the growth list, is drawn until setJob has
			// created exp.
			if(exp!=null){
				exp.position(getMiddleX(), headtitle.getBottom()+8, 17);
				exp.paint(g);
				
				// Anchor 33 is BOTTOM|HCENTER, so the divider's bottom edge rests on the exp bar's
				// bottom, centred on the bar.
				g.drawImage(img_line, exp.getMiddleX(), exp.getBottom(), 33);
				
				info.position(getLeft()+8, exp.getBottom()+4, 20);
				info.paint(g);
			}
		}
		
		/**
		 * Touch events go only to the growth list.
		 */
		public void pointerPressed(int x, int y)
		{
			info.pointerPressed(x, y);
		}
		public void pointerReleased(int x, int y)
		{
			info.pointerReleased(x, y);
		}
		public void pointerDragged(int x, int y)
		{
			info.pointerDragged(x, y);
		}
		
		public void released()
		{
			if(headtitle!=null) headtitle.clear();
			if(exp!=null) exp.clear();
			if(info!=null) info.clear();
		}


		public void growth(String title, int value)
		{
			info.growth(title, value);
		}
		
		public void setJob(int job, int joblevel, int jobexp, int nextjoblevel)
		{
			// Each call builds a new experience bar and level label. The bar is 48 px narrower
			// than the page.
			exp=new TitleExp(getWidth()-48, 24, jobexp, nextjoblevel);
			level=new LevelF();
			level.set(String.valueOf(joblevel));
			headtitle.set(job);
		}

		public void reset()
		{
			headtitle.reset();
			info.reset();
			// Nulling exp and level hides them, and the growth list, in paint until the next
			// setJob.
			exp=null;
			level=null;
		}
	}

}
