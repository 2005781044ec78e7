/*
 * Job browser whose single child, context, is either the detail card of one job or a scrollable
 * list of all jobs. create stores the jobs and opens the first one's details; tapping the top 80
 * px of the card swaps in the list, and tapping a list entry goes back to that job's details
 * through selectedJob. Painting and pointer input go to whichever view is current, and the frame
 * built in the constructor backs every list entry.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

import ui.OutMedia;

/**
 * 职业详细信息
 */
public class JobInfoList extends JObject_2 {
	
	private Image bg;
	
	/**
	 * 职业选择列表
	 * @see JobList
	 */
	private Vector joblist;
	
	/**
	 * 上下文
	 */
	private JObject_2 context;
	
	public JobInfoList(int w, int h) {
		initialization(x, y, w, h, anchor);
		// Built once at 300x72 and shared by every SmallInfo, whose height is this plus 16 px.
		bg = new ViewFrame(getImage("rect14.png",5),300, 72).getImage();
	}
	
	/**
	 * 创建列表
	 * @param v Vector src:Job
	 */
	public void create(Vector v) {
		// The vector is kept to rebuild the list later; an empty vector leaves context null, so
		// nothing is drawn or receives input.
		joblist = v;
		if(!v.isEmpty()) {
			selectedJob((Job)v.firstElement());
		}
	}
	
	public void paint(Graphics g) {
		if(context != null) {
			context.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			context.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y) {
		// Checked first and only while the detail card is showing, so a tap in that top strip
		// never reaches the card itself.
		if(context instanceof JobInfoManage && x > context.getLeft() && x < context.getRight() && y > context.getTop() && y < context.getTop()+80) {//点击详细信息返回列表
			OutMedia.playVoice((byte)4, 1);
			if(context != null) {
				context.clear();
				context = null;
			}
			// A fresh list is built on each return, so scroll position and pressed state from an
			// earlier list are not kept.
			context = new JobList(joblist);
		} else if(context != null && context.collideWish(x, y)) {//列表操作或详细信息操作
			context.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(context != null) context.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(context != null) context.pointerDragged(x, y);
	}
	
	/**
	 * 选择职业
	 * @param job Job
	 * @see JobInfoManage
	 */
	private void selectedJob(Job job) {
		context = new JobInfoManage();
		((JobInfoManage)context).create(job);
	}
	
	/**
	 * 详细信息的主动、被动技能技能数量
	 * @see SmallInfo
	 */
	private class SkillAmountComponent extends JObject_2 {
		
		/**
		 * 技能标题
		 */
		private Image word;
		
		/**
		 * 技能数量
		 */
		private CString amount;
		
		/**
		 * 构造函数
		 * @param word Image
		 * @param amount int
		 * @param limit int
		 */
		public SkillAmountComponent(Image word, int amount, int limit) {
			initialization(x, y, 64, 40, anchor);
			this.word = word;
			String context = amount+"/"+limit;
			// A zero limit shows "--/--" instead of a count.
			if(limit == 0) {
				context = "--/--";
			}
			this.amount = new CString(Config.FONT_16, context);
			this.amount.setInsideColor(0xffffff);
		}
		
		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			amount.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			amount.paint(g);
		}

		protected void released() {
			if(amount != null) amount.clear();
		}
	}
	
	/**
	 * 职业信息列表
	 * @see JobInfoList
	 */
	private class JobList extends JObject_2 {
		
		/**
		 * 选择列表
		 */
		private JList list;
		private JSlipC slip;

		private SmallInfo selected;
		
		/**
		 * 构造函数
		 * @param joblist Vector src:Job
		 */
		public JobList(Vector joblist) {
			initialization(x, y, JobInfoList.this.getWidth(), JobInfoList.this.getHeight(), anchor);
			list = new JList(getWidth(), getHeight());
			list.setDelay(4);
			// The scroll bar is six sevenths of the list height, e.g. 280 px for a 320 px list.
			slip = new JSlipC(list.getHeight()*6/7);
			for(int i=0; i<joblist.size(); i++) {
				Job src = (Job)joblist.elementAt(i);
				list.addOption(new SmallInfo(bg, src));
			}
		}
		
		public void paint(Graphics g) {
			list.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			list.paint(g);
			//滑动条
			if(list.haveSurplus()) {
				slip.position(list.getRight()+6, list.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				// A null result, such as a press between entries, leaves nothing marked pushed.
				selected = (SmallInfo)list.getObject(x, y);
				if(selected != null) selected.push(true);
			}
		}
		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			if(selected!=null) {
				// A job opens only if the entry is still pushed and the release lands on it; the
				// push flag is cleared either way.
				if(selected.ispush() && selected.collideWish(x, y)) {
					OutMedia.playVoice((byte)4, 1);
					selectedJob(selected.getSource());
				}
				selected.push(false);
			}
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(selected!=null) {
				// Dragging past the list's threshold cancels the pending tap, so scrolling does
				// not open a job.
				if(list.overDraggedHeight(y)) {
					selected.push(false);
				}
			}
			if(list.isDragged()) {
				slip.startTime();
			}
		}
	}
	
	/**
	 * 职业选择的小信息
	 */
	private class SmallInfo extends Component {
		
		private Job job;
		
		/**
		 * 背景图
		 */
		private ImageObject f;
		
		private JobHeadTitle head;
		
		private TitleLv level;
		
		private SkillAmountComponent initiative;
		
		private SkillAmountComponent passive;
		
		public SmallInfo(Image img, Job job) {
			this.job = job;
			f = new ImageObject(img);
			head = new JobHeadTitle();
			head.set(job.getId());
			level = new TitleLv(job.getLevel());
			initiative = new SkillAmountComponent(ImageReader.getImage("j_word_specialskill_small.png",7), job.getInitiativeSkillAmount(), job.getInitiativeSkillLimit());
			passive = new SkillAmountComponent(ImageReader.getImage("j_word_intensify.png",7), job.getPassiveSkillAmount(), job.getPassiveSkillLimit());
			// The extra 16 px leaves room for the banner, whose bottom sits 10 px below the
			// frame's top.
			initialization(x, y, f.getWidth(), f.getHeight()+16, anchor);
		}
		
		public Job getSource() {
			return job;
		}
		
		public void paint(Graphics g) {
			f.position(getLeft(), getBottom(), Graphics.BOTTOM|Graphics.LEFT);
			f.paint(g);
			head.position(f.getLeft()+8, f.getTop()+10, Graphics.BOTTOM|Graphics.LEFT);
			head.paint(g);
			level.position(f.getLeft()+28, f.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			level.paint(g);
			
			// Passive sits 16 px in from the right edge and initiative 16 px left of it, both 4 px
			// above the level's centre.
			passive.position(getRight()-16, level.getMiddleY()-4, Graphics.RIGHT|Graphics.VCENTER);
			passive.paint(g);
			initiative.position(passive.getLeft()-16, level.getMiddleY()-4, Graphics.RIGHT|Graphics.VCENTER);
			initiative.paint(g);
		}
	}
}
