/*
 * Builds the detail panel for one FusionProp as a fixed 240 by 320 framed block. The item icon
 * sits at the top left, the name and side titles are stacked on the right, and a StatusArea fills
 * the bottom. StatusArea has a two-button MenuTitle that toggles between the item's own attribute
 * descriptors and its suit details, rebuilding a scrolling JList on each switch and drawing a
 * JSlipC scrollbar beside it. Pointer events flow from the block to the StatusArea, which hands
 * them to the title buttons and the list.
 */
package HD.screen.fusionshop;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.SkillDescribe;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.ViewClipObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

public class FusionPropBlock extends Component
{
	private ViewClipObject bg;
	private FusionBlock icon;
	private Title name, side;
	private StatusArea statusArea;

	public FusionPropBlock(FusionProp prop)
	{
		initialization(x, y, 240, 320,
				anchor);
		bg = new ViewClipObject(getImage("rect3.png", 5), getWidth(),
				getHeight());

		icon = new FusionBlock(prop.getSide(), prop.getImageSerial());
		name = new Title(getImage("word_fusion_name.png", 7), prop.getName(),
				0xff6103);
		side = new Title(getImage("word_fusion_side.png", 7),
				getSide(prop.getSide()), 0xffffff);
		statusArea = new StatusArea(prop);
	}

	/**
	 * Every child is positioned from bg on each paint, so moving the block moves everything. The
	 * titles are inset 16 pixels from the right edge, and side sits 8 pixels under name's bottom.
	 */
	public void paint(Graphics g)
	{
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		icon.position(bg.getLeft() + 16, bg.getTop() + 16, 20);
		icon.paint(g);
		name.position(bg.getRight() - 16, bg.getTop() + 16,
				24);
		name.paint(g);
		side.position(bg.getRight() - 16, name.getBottom() + 8,
				24);
		side.paint(g);
		statusArea.position(bg.getMiddleX(), bg.getBottom() - 16,
				33);
		statusArea.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		statusArea.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		statusArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		statusArea.pointerDragged(x, y);
	}

	/**
	 * Maps side codes to a display label. Codes 5 and 6 share one label, and any unlisted code,
	 * including 0, gets the fallback.
	 */
	private String getSide(int side)
	{
		String s;
		switch (side)
		{
			case 1:
				s = "服饰";
				break;
			case 4:
				s = "饰品";
				break;
			case 5:
			case 6:
				s = "头饰";
				break;
			default:
				s = "无";
		}
		return s;
	}

	/**
	 * Wraps an object in a box 16 pixels wider and draws it against the box's right edge, giving
	 * the content a 16 pixel left indent. It is used for suit status lines.
	 */
	private class Com extends JObject_2
	{
		private JObject_2 o;

		public Com(JObject_2 o)
		{
			this.o = o;
			initialization(x, y,
					o.getWidth() + 16, o.getHeight(), anchor);
		}

		public void paint(Graphics g)
		{
			o.position(getRight(), getMiddleY(), 10);
			o.paint(g);
		}
	}

	/**
	 * Sized to the block width minus 32 by 168, which for the 240 wide block is 208 by 168. The
	 * list takes 168 - 40 = 128 of that height below the title, and the scrollbar length is 128 *
	 * 6 / 7 = 109 after integer division.
	 */
	private class StatusArea extends JObject_2
	{
		/**
		 * False shows the item's own descriptors and true shows suit details. It starts false,
		 * matching statusBtn being drawn as selected.
		 */
		private boolean suit;
		private FusionProp prop;
		private MenuTitle title;
		private JList list;
		private JSlipC slip;

		public StatusArea(FusionProp prop)
		{
			initialization(x, y,
					FusionPropBlock.this.getWidth() - 32, 168,
					anchor);
			this.prop = prop;
			title = new MenuTitle();
			list = new JList(getWidth(), getHeight() - 40);
			slip = new JSlipC(list.getHeight() * 6 / 7);
			change();
		}

		/**
		 * Rebuilds the list from scratch for the current view. Only descriptor types 7 and 9 are
		 * cast and added, and any other type is skipped.
		 */
		private void change()
		{
			list.removeAllElements();
			if (suit)
			{
				list.setDelay(2);
				if (prop.suit != null)
				{
					// Suit rows are collected first and added in one pass: the suit name, indented
					// member names, a blank spacer row, then for each status an amount header
					// followed by its indented descriptors.
					Vector<JObject_2> v = new Vector<JObject_2>();
					CString suitname = new CString(Config.FONT_18, prop.suit
							.getName());
					suitname.setInsideColor(0x32cd32);
					v.addElement(suitname);
					Vector<FusionSuitItem> suitItems = prop.suit
							.getSuitItems();
					int i;
					for (i = 0; i < suitItems.size(); i++)
					{
						FusionSuitItem suititem = suitItems.elementAt(i);
						CString c = new CString(Config.FONT_16, "    "
								+ suititem.getName());
						c.setInsideColor(0x32cd32);
						v.addElement(c);
					}
					v.addElement(new CString(Config.FONT_20, " "));
					Vector<FusionSuitStatus> suitItemStatus = prop.suit
							.getSuitItemStatus();
					for (i = 0; i < suitItemStatus.size(); i++)
					{
						FusionSuitStatus status = suitItemStatus.elementAt(i);
						CString title = new CString(Config.FONT_14, "("
								+ (int) status.getAmount() + ")  套装：");
						title.setInsideColor(0x32cd32);
						v.addElement(title);
						Vector<PropDescribeConnect> describe = status
								.getDescribe();
						PropDescribeConnect pd;
						for (int j = 0; j < describe.size(); j++)
						{
							pd = describe.elementAt(j);
							switch (pd.getType())
							{
								case 7:
									v.addElement(new Com(((SkillDescribe) pd)
											.getObject(list.getWidth(),
													Config.FONT_14)));
									break;
								case 9:
									v.addElement(new Com(
											((OrnamentDescribe) pd)
													.getObject(
															list.getWidth(),
															Config.FONT_14)));
									break;
							}
						}
					}
					for (i = 0; i < v.size(); i++)
						list.addOption(v.elementAt(i));
				}
				else
				{
					// A single grey placeholder row is shown when the item has no suit.
					CString c = new CString(Config.FONT_16, "该装备无套装属性");
					c.setInsideColor(0xc0c0c0);
					list.addOption(c);
				}
			}
			else
			{
				list.setDelay(2);
				Vector<PropDescribeConnect> describe = prop.getDescribe();
				PropDescribeConnect pd;
				for (int i = 0; i < describe.size(); i++)
				{
					pd = describe.elementAt(i);
					switch (pd.getType())
					{
						case 7:
							list.addOption(((SkillDescribe) pd).getObject(
									list.getWidth(), Config.FONT_14));
							break;
						case 9:
							list.addOption(((OrnamentDescribe) pd).getObject(
									list.getWidth(), Config.FONT_14));
							break;
					}
				}
			}
		}

		public void paint(Graphics g)
		{
			title.position(getMiddleX(), getTop(), 17);
			title.paint(g);
			list.position(getMiddleX(), getBottom(), 33);
			list.paint(g);
			// The scrollbar is drawn only when rows exist, since firstElement() needs at least
			// one. Its ratio is recomputed each frame from the list's current scroll position.
			if (!list.isEmpty())
			{
				slip.position(list.getRight() + 8, list.getMiddleY(),
						3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(),
						list.getTotalHeight(), list.getHeight(), list
								.getMoveHeight());
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y)
		{
			title.pointerPressed(x, y);
			// The title always sees the press so its buttons can test their own bounds, while the
			// list gets only presses inside it.
			if (list.collideWish(x, y))
				list.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y)
		{
			title.pointerReleased(x, y);
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y)
		{
			list.pointerDragged(x, y);
			// Only a press that the list treats as a drag restarts the scrollbar's timer.
			if (list.isDragged())
				slip.startTime();
		}

		private class MenuTitle extends JObject_2
		{
			private ImageObject bg;
			private TitleBtn statusBtn, suitBtn;

			public MenuTitle()
			{
				bg = new ImageObject(getImage("ui_button_back1.png", 5));
				// Both handlers set the shared suit flag and mirror it into the two buttons, so
				// exactly one is selected before change() rebuilds the list. statusBtn's handler
				// refers to suitBtn, which is assigned below. This works because the handler runs
				// only after construction.
				statusBtn = new TitleBtn(
						getImage("ui_word_fusionstatus_on.png", 5),
						getImage("ui_word_fusionstatus_off.png", 5));
				statusBtn.selected = true;
				statusBtn.addEvent(new EventConnect()
				{
					public void action()
					{
						suit = false;
						statusBtn.selected = !suit;
						suitBtn.selected = suit;
						change();
					}
				});
				suitBtn = new TitleBtn(
						getImage("ui_word_suitstatus_on.png", 5),
						getImage("ui_word_suitstatus_off.png", 5));
				suitBtn.addEvent(new EventConnect()
				{
					public void action()
					{
						suit = true;
						statusBtn.selected = !suit;
						suitBtn.selected = suit;
						change();
					}
				});
				initialization(x, y,
						bg.getWidth(), bg.getHeight(), anchor);
			}

			public void paint(Graphics g)
			{
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				statusBtn.position(bg.getMiddleX(), bg.getMiddleY(),
						10);
				statusBtn.paint(g);
				suitBtn.position(bg.getMiddleX(), bg.getMiddleY(),
						6);
				suitBtn.paint(g);
			}

			public void pointerPressed(int x, int y)
			{
				if (statusBtn.collideWish(x, y))
					statusBtn.push(true);
				else if (suitBtn.collideWish(x, y))
					suitBtn.push(true);
			}

			public void pointerReleased(int x, int y)
			{
				// An action fires only when the release lands on the same button that took the
				// press. Both press flags are cleared afterwards either way, so a press dragged
				// off a button is cancelled.
				if (statusBtn.ispush() && statusBtn.collideWish(x, y))
					statusBtn.action();
				else if (suitBtn.ispush() && suitBtn.collideWish(x, y))
					suitBtn.action();
				suitBtn.push(false);
				statusBtn.push(false);
			}

			private class TitleBtn extends JButton
			{
				private EventConnect event;
				/**
				 * Chooses which background and label images paint. The label is always drawn 2
				 * pixels below the button's center.
				 */
				private boolean selected;
				private ImageObject on, off, word_on, word_off;

				public TitleBtn(Image word_on, Image word_off)
				{
					on = new ImageObject(getImage("ui_button_on1.png", 5));
					off = new ImageObject(getImage("ui_button_off1.png", 5));
					this.word_on = new ImageObject(word_on);
					this.word_off = new ImageObject(word_off);
					initialization(x, y,
							on.getWidth(), on.getHeight(), anchor);
				}

				public void addEvent(EventConnect e)
				{
					event = e;
				}

				public void paint(Graphics g)
				{
					if (selected)
					{
						on.position(getMiddleX(), getMiddleY(),
								3);
						on.paint(g);
						word_on.position(getMiddleX(), getMiddleY() + 2,
								3);
						word_on.paint(g);
					}
					else
					{
						off.position(getMiddleX(), getMiddleY(),
								3);
						off.paint(g);
						word_off.position(getMiddleX(), getMiddleY() + 2,
								3);
						word_off.paint(g);
					}
				}

				public void action()
				{
					if (event != null)
						event.action();
				}
			}
		}
	}

	private class Title extends JObject_2
	{
		private ImageObject title, line;
		private CString context;

		public Title(Image title, String s, int color)
		{
			initialization(x, y, 112, 48,
					anchor);
			this.title = new ImageObject(title);
			line = new ImageObject(getImage("line3.png", 5));
			// Strings longer than 6 characters use FONT_16BLODIT instead of FONT_20BLOD so they
			// fit the fixed 112 pixel wide title. For example, a 7-character name takes the
			// smaller font.
			if (s.length() > 6)
				context = new CString(Config.FONT_16BLODIT, s);
			else
				context = new CString(Config.FONT_20BLOD, s);
			context.setInsideColor(color);
		}

		public void paint(Graphics g)
		{
			// The heading image is placed 4 pixels above the line's top, and the content text is
			// placed at the box's bottom-right corner.
			line.position(getLeft(), getMiddleY(), 6);
			line.paint(g);
			title.position(getLeft(), line.getTop() - 4, 36);
			title.paint(g);
			context.position(getRight(), getBottom(), 40);
			context.paint(g);
		}
	}
}
