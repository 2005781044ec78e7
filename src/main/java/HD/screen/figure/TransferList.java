/*
 * Scrolling list of jobs a character can change to, filled from a server reply. The constructor
 * builds the list with five empty rows and a TransferData that registers a reply handler and sends
 * the job-info request. When the reply arrives, the handler parses three groups of jobs, fills the
 * rows through professCreate, reports the first job to the event and sets finish. Taps on a row
 * move the highlight and pass that row's Job to the event, and getActivitydJobID reads the
 * highlighted row.
 */
package HD.screen.figure;

import HD.data.JobData;
import HD.data.instance.Job;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.lv.LevelC;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * 转职列表
 * 
 */
public class TransferList extends JObject_2
{
	/**
	 * Listener told which Job was picked, both on taps and for the first parsed job; it may be
	 * null, and every use checks it.
	 */
	private TransferListEventConnect event;

	/**
	 * Becomes true only after a reply has been fully parsed and shown; it stays false if parsing
	 * throws.
	 */
	private boolean finish;

	private final byte ACTIVATION_NONE = 0;

	private final byte ACTIVATION_OK = 1;
	
	private final byte ACTIVATION_WILL = 2;

	/**
	 * One job entry. conJob and conlevel are read only for locked jobs, and state holds one of the
	 * three ACTIVATION constants.
	 */
	private class ProfessData
	{
		public byte state;//0未激活 1 激活 2即将要激活
		
		public Job job;//职业信息
		
		public int conJob;//依赖职业
		
		public int conlevel;//依赖职业等级

		public ProfessData()
		{
			job=new Job();
		}
	}

	private class TransferData
	{
		public int activityJobAmount;//当前激活职业数

		public Vector v;//职业列表
				
		/**
		 * The request is sent from the constructor, so it goes out as soon as TransferList is
		 * built, and the handler is added before the send. A failure is only printed, and the list
		 * then stays empty.
		 */
		public TransferData(int activityJobAmount)
		{
			this.activityJobAmount = activityJobAmount;
			v = new Vector();
			try
			{
				GameManage.net.addReply(new ChangeJobReply());
				GameManage.net.sendData(GameConfig.ACOM_CHANGEJOBINFO);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private class ChangeJobReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(GameConfig.ACOM_CHANGEJOBINFO);
			}

			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Reply layout: a byte count, then that many activated jobs with full level,
					// exp and skill data; a second count of jobs about to unlock, with id, text
					// and skill limits; and a third count of locked jobs that also carry the
					// required job and level. All of them go into v in that order.
					int length = gdis.readByte();
					// Only the first group counts as activated jobs, and this overwrites the 0
					// passed to the constructor.
					TransferData.this.activityJobAmount = length;
					for (int i = 0; i < length; i++)
					{
						ProfessData data = new ProfessData();
						data.job.setId(gdis.readByte());
						data.job.setLevel(gdis.readByte());
						data.job.setExplain(gdis.readUTF());
						data.job.setExp(gdis.readInt());
						data.job.setNextexp(gdis.readInt());
						data.job.setInitiativeSkillAmount(gdis.readShort());
						data.job.setInitiativeSkillLimit(gdis.readShort());
						data.job.setPassiveSkillAmount(gdis.readShort());
						data.job.setPassiveSkillLimit(gdis.readShort());
						data.state=ACTIVATION_OK;
						TransferData.this.v.addElement(data);
					}
					length = gdis.readByte();
					for(int i=0;i<length;i++)
					{
						ProfessData data = new ProfessData();
						data.job.setId(gdis.readByte());
						data.job.setExplain(gdis.readUTF());
						data.job.setInitiativeSkillLimit(gdis.readShort());
						data.job.setPassiveSkillLimit(gdis.readShort());
						data.state=ACTIVATION_WILL;
						TransferData.this.v.addElement(data);
					}
					length = gdis.readByte();
					for(int i=0;i<length;i++)
					{
						ProfessData data = new ProfessData();
						data.job.setId(gdis.readByte());
						data.job.setExplain(gdis.readUTF());
						data.conJob=gdis.readByte();
						data.conlevel=gdis.readByte();
						data.job.setInitiativeSkillLimit(gdis.readShort());
						data.job.setPassiveSkillLimit(gdis.readShort());
						data.state=ACTIVATION_NONE;
						TransferData.this.v.addElement(data);
					}
				
					gdis.close();
					// Rows are filled before finish is set, so a caller polling finish() sees a
					// populated list.
					professCreate(TransferData.this);
					finish = true;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Sits outside the try, so the handler is removed whether parsing worked or not.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * One list row: a background, a name bar and an introduction line, filled later by set. A row
	 * with no data paints only its background.
	 */
	private class JobComponent extends Component
	{
		private ProfessData data;

		private CString introduce;//简介

		private boolean light;//已处于当前选中

		private NameComponent name;//名称组

		private ImageObject bg;//背景

		public JobComponent(Image bg)
		{
			this.bg = new ImageObject(bg);
			initialization(x, y, bg.getWidth() + 24, bg.getHeight() + 8, anchor);
		}

		public void set(ProfessData data)
		{
			this.data = data;
			name=getNameComponent(data);
			introduce = new CString(Config.FONT_18, "● " + data.job.getExplain());
			introduce.setInsideColor(0xFFFFFF);
			// Locked jobs get both a grey name and a grey introduction.
			if(data.state==ACTIVATION_NONE)
			{
				name.gray();
				introduce.setInsideColor(0x858585);
			}
		}

		public void light(boolean b)
		{
			light = b;
		}

		public boolean islight()
		{
			return light;
		}

		public ProfessData getData()
		{
			return data;
		}

		/**
		 * Locked jobs show a lock plus the required job and level, activated jobs show their
		 * level, and jobs about to unlock show a fixed image. back stays null except for locked
		 * jobs.
		 */
		private NameComponent getNameComponent(ProfessData data)
		{
			JObject_2 front = null;
			JObject_2 back = null;
			switch(data.state)
			{
			case ACTIVATION_NONE:
				front = new LockComponent();
				back = new ConditionComponent(data.conJob, data.conlevel);
				break;
			case ACTIVATION_OK://等级
				LevelC l = new LevelC();
				l.set(String.valueOf(data.job.getLevel()));
				front = l;
				break;
			case ACTIVATION_WILL://将要转职,现在还不让转
				front=new ImageObject(getImage("j_word_part.png", 7));
				break;
			}
			return new NameComponent(JobData.getName(data.job.getId()), front, back);
		}

		public void paint(Graphics g)
		{
			// A pressed row shifts its background one pixel right and down.
			if (ispush())
			{
				bg.position(getMiddleX() + 1, getBottom() + 1, Graphics.HCENTER | Graphics.BOTTOM);
			} else
			{
				bg.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			}
			bg.paint(g);
			if (name != null)
			{
				name.selected(light);
				name.position(bg.getLeft() + 152, bg.getTop() + 24, Graphics.HCENTER
						| Graphics.VCENTER);
				name.paint(g);
			}

			if (introduce != null)
			{
				introduce.position(bg.getLeft() + 24, bg.getBottom() - 8, Graphics.LEFT
						| Graphics.BOTTOM);
				introduce.paint(g);
			}
		}

		public void released()
		{
			if (bg != null)
			{
				bg.clear();
			}
			if(name!=null)
			{
				name.clear();
			}
		}

		/**
		 * 名称组
		 */
		private class NameComponent extends JObject_2
		{
			/**
			 * Colour the name returns to when deselected. gray() changes it, so a locked row stays
			 * grey after losing the highlight; selected names turn 0xFFCC33.
			 */
			private int defaultColor = 0xFFFFFF;

			private JObject_2 front;

			private JObject_2 back;

			private ImageObject bg;

			private CString name;

			public NameComponent(String name, JObject_2 front, JObject_2 back)
			{
				this.front = front;
				this.back = back;
				bg = new ImageObject(getImage("strip5.png", 5));
				this.name = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC,
						24), name);
				this.name.setInsideColor(0xFFFFFF);
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			public void gray()
			{
				if (name != null)
				{
					defaultColor = 0x858585;
					this.name.setInsideColor(defaultColor);
				}
			}

			public void selected(boolean b)
			{
				name.setInsideColor(b ? 0xFFCC33 : defaultColor);
			}

			public void paint(Graphics g)
			{
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				name.position(bg.getLeft() + 112, bg.getMiddleY(), Graphics.VCENTER
						| Graphics.LEFT);
				name.paint(g);
				// front and back are placed from the name's position, so name is laid out first;
				// back is skipped when null.
				front.position(getLeft() + 16, name.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				front.paint(g);
				if (back != null)
				{
					back.position(name.getLeft() + 112, name.getMiddleY(), Graphics.VCENTER
							| Graphics.LEFT);
					back.paint(g);
				}
			}

			public void released()
			{
				if(bg!=null)
				{
					bg.clear();
				}
				if(front!=null)
				{
					front.clear();
				}
				if(back!=null)
				{
					back.clear();
				}
			}
		}

		/**
		 * 依赖条组
		 */
		private class ConditionComponent extends JObject_2
		{
			private CString context;

			public ConditionComponent(int job, int level)
			{
				context = new CString(GameCanvas.font, "("
						+ JobData.getName(job) + level + "级)");
				context.setInsideColor(0xF11A1A);
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g)
			{
				context.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				context.paint(g);
			}

			public void released()
			{
			}
		}

		/**
		 * 锁
		 */
		private class LockComponent extends JObject_2
		{
			private Image lock = getImage("lock.png", 5);

			private ImageObject word = new ImageObject(getImage("j_word_lock.png",
					7));

			public LockComponent()
			{
				// Width fits the lock image, a 4-pixel gap and the lock label.
				initialization(x, y, lock.getWidth() + 4 + word.getWidth(), 24, anchor);
			}

			public void paint(Graphics g)
			{
				word.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				word.paint(g);
				g.drawImage(lock, getLeft(), word.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			}

			public void released()
			{
				if(word!=null)
				{
					word.clear();
				}
			}
		}
	}

	/**
	 * Row list that keeps the highlighted row in last. Five placeholder rows are added up front
	 * and later filled in order by addElement.
	 */
	private class List extends JList
	{
		private JobComponent last;
		
		private Image bg = new LinearFrame(getImage("rect5.png", 5), 384).getImage();

		public List(int x, int y, int w, int h, int anchor)
		{
			super(x, y, w, h, anchor);
			for (int i = 0; i < 5; i++)
			{
				addOption(new JobComponent(bg));
			}
		}

		public JobComponent getSelected()
		{
			return last;
		}

		/**
		 * Fills the first row that has no data and returns. Only when every row is full is a new
		 * row appended, and only on that path is the first row highlighted, if no row is
		 * highlighted yet.
		 */
		public void addElement(ProfessData pd)
		{
			int length = size();
			for (int i = 0; i < length; i++)
			{
				JobComponent jc = (JobComponent) TransferList.this.list.elementAt(i);
				if (jc.getData() == null)
				{
					jc.set(pd);
					return;
				}
			}
			JobComponent jc = new JobComponent(bg);
			jc.set(pd);
			addOption(jc);
			if (last == null
					&& ((JobComponent)firstElement()).getData() != null)
			{
				last = (JobComponent)firstElement();
				last.light(true);
			}
		}

		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			// After JList handles the press, the row under the pointer is marked pushed only when
			// isDragged is set.
			if (isDragged)
			{
				JobComponent jc = (JobComponent) getObject(x, y);
				if (jc != null)
				{
					jc.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);
			// When overDraggedHeight(y) is false and the row under the pointer is pushed, the tap
			// plays a sound, sends the row's Job to the event and moves the highlight from last to
			// this row.
			if (!TransferList.this.list.overDraggedHeight(y))
			{
				JobComponent jc = (JobComponent) getObject(x, y);
				if (jc != null && jc.ispush())
				{
					OutMedia.playVoice((byte) 4, 1);
					if (jc.getData() != null && TransferList.this.event != null)
					{
						ProfessData pd = jc.getData();
						TransferList.this.event.action(pd.job);
					}
					if (last != null)
					{
						last.push(false);
						last.light(false);
					}
					jc.light(true);
					last = jc;
				}
			}
			// Every row is unpushed afterwards, whatever the outcome.
			int length = v.size();
			for (int i = 0; i < length; i++)
			{
				((JobComponent) v.elementAt(i)).push(false);
			}
		}

		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
			// Once overDraggedHeight holds during a drag, the highlighted row loses its pushed
			// look.
			if (overDraggedHeight(y) && last != null)
			{
				last.push(false);
			}
		}

		protected void released()
		{
			if (v != null)
			{
				for (int i = 0; i < v.size(); i++)
				{
					JobComponent jc = (JobComponent) v.elementAt(i);
					if (jc != null)
					{
						jc.clear();
					}
				}
				v.removeAllElements();
			}
			if (last != null)
			{
				last.clear();
			}
		}
	}

	private JSlipC slip;//滑杆

	private List list;//记录列表

	private TransferData data;//转职数据

	public TransferList(int x, int y, int anchor)
	{
		// Fixed 400×356 area; the list fills it, and the slider is 24 pixels shorter than the
		// list.
		initialization(x, y, 400, 356, anchor);
		list = new List(getMiddleX(), getTop(), getWidth(), getHeight(), Graphics.HCENTER
				| Graphics.TOP);
		slip = new JSlipC(list.getHeight() - 24);
		data = new TransferData(0);
	}

	public void setEvent(TransferListEventConnect event)
	{
		this.event = event;
	}

	public int getActivitydJobID()
	{
		JobComponent jc = list.getSelected();
		// Returns -1 when no row is highlighted or the highlighted row has no data.
		return (jc != null && jc.getData() != null) ? jc.getData().job.getId()
				: -1;
	}
	
	public int getActivityJobAmount()
	{
		return data.activityJobAmount;
	}

	public void paint(Graphics g)
	{
		// The list and slider are drawn only when the list has rows, and the slider is refreshed
		// from the list's scroll metrics each frame.
		if (!list.isEmpty())
		{
			list.paint(g);
			slip
					.position(list.getRight() - 4, list.getMiddleY(),
							Graphics.VCENTER | Graphics.LEFT);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list
					.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
		drawRect(g, 0xFF0000);
		list.drawRect(g, 0xFFFF00);
	}

	public void pointerPressed(int x, int y)
	{
		if (list.collideWish(x, y))
		{
			list.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		list.pointerDragged(x, y);
		if (list.isDragged())
		{
			slip.startTime();
		}
	}

	protected void released()
	{
		if (list != null)
		{
			list.clear();
		}
		if (slip != null)
		{
			slip.clear();
		}
	}

	public boolean finish()
	{
		return finish;
	}

	/**
	 * Runs from the reply handler and adds entries in reply order, so activated jobs come first.
	 */
	private void professCreate(TransferData data)
	{
		int length = data.v.size();
		for (int i = 0; i < length; i++)
		{
			list.addElement((ProfessData) data.v.elementAt(i));
		}
		// The first entry, which is an activated job when there are any, is reported to the event
		// as the initial choice.
		if (event != null && !data.v.isEmpty())
		{
			ProfessData pd = (ProfessData) data.v.firstElement();
			event.action(pd.job);
		}
	}
}
