/*
 * Runs the crafting screen. It loads the recipe table from the local formula.dat resource and asks
 * the server which recipes the player knows (Data) and what the bag holds (MaterialsData). It then
 * files the known recipes into 19 category lists, each shown as a tab. logic(), called from every
 * paint, waits until both replies have arrived, builds the tabs and the first recipe page once,
 * and recomputes which recipes have all their materials each time a new bag reply lands. Selecting
 * a recipe fills the material panel and the amount picker, and the make button opens MakingScreen.
 * MakingScreen animates a progress bar, sends one produce request per item and, after each success
 * reply, deducts materials locally before starting the next item. The Recipe and Material objects
 * held in recipeLib are shared, so the lists, the material panel and the making module all read
 * and change the same state.
 */
package HD.screen.item.screen;

import HD.data.ItemData;
import HD.data.instance.Material;
import HD.data.instance.Recipe;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.JLabel;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.FormulaMaterialItemInfo;
import HD.screen.iteminfo.connect.FormulaProductItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberF;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.LinearClipObject;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class CreateScreen extends JObject_2 implements Screen
{
	/**
	 * Index of the current category tab, 0 to 18. It selects a slot in both data.recipe and
	 * canMakeFormulas.
	 */
	private int			label;
	private BaseScreen	baseScreen;
	/**
	 * Set only when feature 4 is closed. In that case paint and input show nothing but this
	 * request, and every other widget stays null.
	 */
	private Request		request;
	private Data		data;
	/**
	 * Becomes true once the tabs are built, or at once when the feature is closed. finish()
	 * reports it, and logic() will not rebuild the tabs while it is true.
	 */
	private boolean		allfinish;

	private LabelList labelList;
	private ButtonArea btnArea;
	private RecipeBox recipeList;
	private ImageObject buttonBg;

	private MaterialArea materialArea;
	private AmountRect amountRect;
	private NextPage nextPage;
	private MakeBtn btn;
	private MaxBtn maxBtn;
	
	private Image	componentBG;
	
	/**
	 * Filter mode. When true, the tabs list canMakeFormulas instead of the full data.recipe lists.
	 */
	private boolean canMake;
	/**
	 * Lets refreshRecipe run only once per MaterialsData reply; see reloadMaterials for how it is
	 * cleared.
	 */
	private boolean recipesRefreshed;
	/**
	 * Has one slot per tab, parallel to data.recipe. Each slot holds only the recipes whose every
	 * material count meets its need, as computed by refreshRecipe.
	 */
	private Vector[] canMakeFormulas;
	private MaterialsData materialsData;
	
	/**
	 * Recipes keyed by their decimal id string, for example "1203". This table is filled once from
	 * formula.dat.
	 */
	private Hashtable<String, Recipe> recipeLib;
	/**
	 * The same recipes keyed by product name. Hashtable.put keeps only the last recipe read for a
	 * given product name.
	 */
	private Hashtable<String, Recipe> recipeLibOfKey;
	private CString					tip;
	private Image title;

	/**
	 * These indexes follow the order of the tab captions in LabelList and of the slots in
	 * data.recipe. AMOUNTS equals the slot count of 19.
	 */
	private final byte SPECIAL = 0;
	private final byte ROUGH = 1;
	private final byte COOKING = 2;
	private final byte MATERIAL = 3;
	private final byte ALCHEMY = 4;
	private final byte DAGGER = 5;
	private final byte SWORD = 6;
	private final byte BIGSWORD = 7;
	private final byte SHORTBOW = 8;
	private final byte LONGBOW = 9;
	private final byte CROSSBOW = 10;
	private final byte ROD = 11;
	private final byte MAGICWAND = 12;
	private final byte MACE = 13;
	private final byte DEPUTY = 14;
	private final byte HELMET = 15;
	private final byte ARMOR = 16;
	private final byte BOOT = 17;
	private final byte JEWELRY = 18;
	private final byte AMOUNTS = 19;

	/**
	 * Opens with no jump target, because gotoRecipeId keeps its default of 0.
	 */
	public CreateScreen(BaseScreen baseScreen,
			int x, int y,
			int w, int h,
			int anchor)
	{
		initialization(x, y, w, h, anchor);
		this.baseScreen = baseScreen;
		init();
	}
	
	/**
	 * Id of a recipe to show alone and selected on first load; 0 means none. logic() resets it to
	 * 0 after the jump.
	 */
	private int gotoRecipeId;
	public CreateScreen(BaseScreen baseScreen,
			int x, int y,
			int w, int h,
			int anchor, int gotoRecipeId)
	{
		initialization(x, y, w, h, anchor);
		this.baseScreen = baseScreen;
		this.gotoRecipeId = gotoRecipeId;
		init();
	}

	/**
	 * Builds every widget only when the restriction check for feature 4 passes. Creating Data and
	 * MaterialsData here sends both server requests at once.
	 */
	public void init() 
	{
		title = this.getImage("screen_title_create_larger.png", 5);
		if (RestrictLogic.isOpen(4) == true)
		{
			this.labelList = new LabelList(
					getLeft(), getTop()+112,
					260, 272, 20);
			
			// The row background is built first because RecipeBox takes its width from it and
			// every RecipeComponent draws it.
			componentBG = new LinearFrame(
					getImage("rect7.png", 5),
					408)
			.getImage();
			this.recipeList = new RecipeBox(
					getLeft()+256, getTop()+104,
					componentBG.getWidth(), 350, 20);
			nextPage = new NextPage(recipeList);
			
			
			this.materialArea = new MaterialArea();
			
			buttonBg = new ImageObject(
					getImage("frame1.png", 5));
			
			amountRect = new AmountRect();
			
			btn = new MakeBtn();
			maxBtn = new MaxBtn();
			
			btnArea = new ButtonArea();
			btnArea.addButton(new CanMakeBtn());
			
			// One list per tab, matching the 19 captions in LabelList.
			canMakeFormulas = new Vector[19];
			for (int i = 0; i < canMakeFormulas.length; i++)
			{
				canMakeFormulas[i] = new Vector();
			}
			
			this.data = new Data();
			this.materialsData = new MaterialsData();
			
			this.tip = new CString(Config.FONT_18,
					"小贴士：点击物品图标可以查看物品的基础信息");
			this.tip.setInsideColor(0xFFFF00);
			
			initRecipe();
		}
		else
		{
			// With the feature closed the screen reports itself finished at once and loads no
			// data.
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(4));
			allfinish = true;
		}
	}
	
	/**
	 * Reads formula.dat. The file holds a short recipe count, then for each recipe an id, a name,
	 * a material count with the material fields, and the product fields. Material ids and product
	 * amounts are read as unsigned bytes, so 0 to 255. If any read fails, the stack trace is
	 * printed and loading stops, but recipes read before the failure stay in both tables.
	 */
	public void initRecipe()
	{
		this.recipeLib = new Hashtable();
		this.recipeLibOfKey = new Hashtable();
		try
		{
			String file = "formula.dat";
			InputStream is = GameManage.getLocalResourceAsStream(file);
			GameDataInputStream gdis = new GameDataInputStream(is);
			int length = gdis.readShort();
			for (int i = 0 ; i < length; i++)
			{
				Recipe recipe = new Recipe();
				
				recipe.setId		(gdis.readShort());					//1.配方编号
				recipe.setName		(gdis.readUTF());					//2.配方名称
				Material[] materials = new Material[gdis.readByte()];	//3.所需材料物品的数量材料物品字段
				for (int j = 0 ; j < materials.length ; j++ )			//材料物品字段：
				{
					materials[j] = new Material();
					materials[j].setType	(gdis.readByte());			//(1)种类
					materials[j].setId		(gdis.readByte() & 0xFF);		//(2)编号
					materials[j].setValue	(gdis.readInt());			//(3)附加值
					materials[j].setName	(gdis.readUTF());			//(4)名称
					materials[j].setIcon	(gdis.readInt());			//(5)图标
					materials[j].setAmount	(gdis.readByte());			//(6)需求数量
				}
				recipe.setMaterials(materials);
				
				Prop p = recipe.getProduct();							//4.生成物品字段：
				p.setName		(gdis.readUTF());						//(1)生成物名称
				p.setIconCode	(gdis.readInt());						//(2)生成物图标
				p.setAmounts	(gdis.readByte() & 0xFF);					//(3)生成物数量
				p.setExplain	(gdis.readUTF());						//(4)生成物说明
				
				// Both tables hold the same Recipe object, so a change made through one lookup
				// shows up through the other.
				recipeLib.put(String.valueOf(recipe.getId()), recipe);
				recipeLibOfKey.put(recipe.getProduct().getName(), recipe);
			}
			 
			is.close();
			gdis.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds only the tabs. The tab setup then selects and loads the first category unless a jump
	 * target is set.
	 */
	public void create(Data data)
	{
		labelList.init(data);
	}
	
	private void refresh()
	{
		baseScreen.reload();
		allfinish = false;
		this.materialsData = new MaterialsData();
	}
	
	/**
	 * Clearing recipesRefreshed lets logic rerun refreshRecipe once the new pack reply arrives.
	 */
	private void reloadMaterials()
	{
		recipesRefreshed = false;
		baseScreen.reload();
		this.materialsData = new MaterialsData();
	}
	
	/**
	 * Does nothing until the pack reply has arrived. Material objects are shared with recipeLib, so
	 * setting hasAmount here changes every view of that recipe.
	 */
	public void refreshRecipe()
	{
		if (materialsData.packData.finish())
		{
			int i = 0;
			// Every filter list is emptied first, so recipes that are no longer makeable drop out.
			for (i = 0; i < canMakeFormulas.length; i++)
			{
				canMakeFormulas[i].removeAllElements();
			}
			for (i = 0; i < data.recipe.length; i++)
			{
				int length = data.recipe[i].size();
				for (int j = 0; j < length; j++)
				{
					Recipe r = (Recipe)data.recipe[i].elementAt(j);
					Material[] mate = r.getMaterials();
					for (int k = 0; k < mate.length; k++)
					{
						// The key must match the one built in PackReply.event: the type read as
						// unsigned, then "@", the id, "#" and the value. For example, type 3, id
						// 17 and value 0 give "3@17#0".
						Integer in = materialsData.mate.get((mate[k].getType()&0xFF)+"@"+mate[k].getId()+"#"+mate[k].getValue());
						if (in != null)
						{
							mate[k].setHasAmount(in.intValue());
						}
						else
						{
							// A material missing from the bag is set to 0, so a count left over
							// from an earlier pack cannot make a recipe look makeable.
							mate[k].setHasAmount(0);
						}
					}
					
					if (canMake(r))
					{
						canMakeFormulas[i].addElement(r);
					}
				}
			}
			// Only the colours of the rows on screen are updated here; the list content itself is
			// not rebuilt.
			this.recipeList.refreshColours();
		}
	}
	
	/**
	 * refreshRecipe runs first so that canMakeFormulas is already filled when refreshLabel picks a
	 * list.
	 */
	private void updata()
	{
		refreshRecipe();
		refreshLabel();
	}
	
	/**
	 * Skipped on the first pass when a jump target is set, so the single row from gotoComponent is
	 * not replaced.
	 */
	private void refreshLabel()
	{
		if (this.gotoRecipeId == 0
				|| !firstPass)
		{
			recipeList.removeAllElements();
			Vector v;
			if (this.canMake)
				v = this.canMakeFormulas[this.label];
			else
				v = this.data.recipe[this.label];
			
			// The list is copied because RecipeBox.init and RecipeBox.clean empty the vector they
			// hold; passing data.recipe directly would wipe the category.
			Vector tmp = new Vector();
			for (int i = 0; i < v.size(); i++)
			{
				tmp.addElement(v.elementAt(i));
			}
			recipeList.init(tmp);
		}
	}
	
	/**
	 * Returns true only when every material is non-null and its hasAmount is at least its amount.
	 * A null recipe or a null material array gives false. An empty material array gives true,
	 * because the loop has nothing to reject.
	 */
	private boolean canMake(Recipe r)
	{
		boolean makeable = false;
		if (r != null)
		{
			Material[] mate = r.getMaterials();
			if (mate != null)
			{
				for (int i = 0; i < mate.length; i++)
				{
					if (mate[i] == null
							|| mate[i].getHasAmount() < mate[i].getAmount())
					{
						return makeable;
					}
				}
				makeable = true;
			}
		}
		return makeable;
	}
	
	/**
	 * Lays out the widgets again on every frame, each one placed relative to the one before. The
	 * material panel sits at the top right, the button frame below it, the amount picker in the
	 * upper half of the frame, the make button in the lower half, and the max button to the make
	 * button's right.
	 */
	public void paint(Graphics g)
	{
		g.drawImage(this.title, this.getLeft()+128, this.getTop()+54, Graphics.VCENTER|Graphics.HCENTER);
		if (request == null)
		{
			recipeList.paint(g);
			labelList.paint(g);
			materialArea.position(
					getRight()-16, getTop()+112,
					Graphics.TOP|Graphics.RIGHT);
			materialArea.paint(g);
			buttonBg.position(
					materialArea.getMiddleX(), materialArea.getBottom()+16,
					Graphics.TOP|Graphics.HCENTER);
			buttonBg.paint(g);
			amountRect.position(
					buttonBg.getMiddleX(), buttonBg.getMiddleY()-8,
					Graphics.BOTTOM|Graphics.HCENTER);
			amountRect.paint(g);
			btn.position(
					buttonBg.getMiddleX()-32, buttonBg.getMiddleY()+8,
					Graphics.TOP|Graphics.HCENTER);
			btn.paint(g);
			maxBtn.position(
					btn.getRight()+4, btn.getMiddleY(),
					Graphics.VCENTER|Graphics.LEFT);
			maxBtn.paint(g);
			
			btnArea.position(
					getRight()-16, getTop()+96, 
					Graphics.BOTTOM|Graphics.RIGHT);
			btnArea.paint(g);
			// Anchor 33 is Graphics.HCENTER (1) combined with Graphics.BOTTOM (32).
			this.tip.position(getMiddleX(), getTop() + 90, 33);
			this.tip.paint(g);
			this.nextPage.position(
					this.labelList.getMiddleX()-8, this.labelList.getBottom()+8,
					Graphics.TOP|Graphics.HCENTER);
			this.nextPage.paint(g);
			// Runs after painting, so the loading steps move forward once per frame.
			logic();
		}
		else
		{
			request.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			request.paint(g);
		}
	}
	
	/**
	 * Works in three steps. Step one builds the tabs once both replies have arrived. Step two
	 * recomputes the makeable lists after each new pack reply. Step three performs the one-time
	 * jump to gotoRecipeId.
	 */
	private void logic()
	{
		if ((allfinish != true)
				&& (data != null)
				&& (data.finish == true)
				&& this.materialsData != null
				&& this.materialsData.packData.finish())
		{
			// create selects the first tab, then updata fills canMakeFormulas and reloads the
			// current page.
			create(data);
			updata();
			allfinish = true;
		}
		
		// Recomputes makeable recipes once per pack reply. reloadMaterials clears the flag and requests
		// the pack again, so this runs again after making.
		if (recipesRefreshed != true
				&& this.materialsData != null
				&& this.materialsData.packData.finish())
		{
			recipesRefreshed = true;
			refreshRecipe();
		}
		
		// The jump waits until allfinish is true, so the tabs exist before the jump fills the
		// material panel.
		if (this.allfinish && this.firstPass)
		{
			this.firstPass = false;
			if (this.gotoRecipeId != 0)
			{
				this.recipeList.gotoComponent(gotoRecipeId);
				this.gotoRecipeId = 0;
			}
		}
	}

	/**
	 * Only the first widget, in this order, that contains the point receives the press.
	 */
	public void pointerPressed(int x, int y)
	{
		if (request == null)
		{	
			if (nextPage.collideWish(x, y))
			{
				nextPage.pointerPressed(x, y);
			}
			else if (recipeList.collideWish(x, y))
			{
				recipeList.pointerPressed(x, y);
			}
			else if (labelList.collideWish(x, y))
			{
				labelList.pointerPressed(x, y);
			}
			else if (btnArea.collideWish(x, y))
			{
				btnArea.pointerPressed(x, y);
			}
			else if (btn.collideWish(x, y))
			{
				btn.push(true);
			}
			else if (amountRect.collideWish(x, y))
			{
				amountRect.pointerPressed(x, y);
			}
			else if (maxBtn.collideWish(x, y))
			{
				maxBtn.push(true);
			}
			else if (materialArea.collideWish(x, y))
			{
				materialArea.pointerPressed(x, y);
			}
		}
	}
	
	public void pointerReleased(int x, int y)
	{
		if (request == null)
		{
			// An action fires only when both the press and the release land on the same button.
			if (btn.ispush()
					&& btn.collideWish(x, y))
			{
				btn.action();
			}
			else if (maxBtn.ispush()
					&& maxBtn.collideWish(x, y))
			{
				maxBtn.action();
			}
			
			// Every widget then gets the release, so all pushed states are cleared, even on
			// widgets the pointer never touched.
			maxBtn.push(false);
			btn.push(false);
			nextPage.pointerReleased(x, y);
			amountRect.pointerReleased(x, y);
			recipeList.pointerReleased(x, y);
			labelList.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
			materialArea.pointerReleased(x, y);
		}
	}
	
	/**
	 * Only the two scrolling lists react to drags.
	 */
	public void pointerDragged(int x, int y)
	{
		if (request == null)
		{
			recipeList.pointerDragged(x, y);
			labelList.pointerDragged(x, y);
		}
	}

	public boolean finish()
	{
		return allfinish;
	}

	/**
	 * Each widget is guarded by a null check because they stay null when the feature is closed.
	 */
	protected void released()
	{
		if (recipeList != null)
		{
			recipeList.clear();
		}
		if (labelList != null)
		{
			labelList.clear();
		}
		if (materialArea != null)
		{
			materialArea.clear();
		}
		if (btn != null)
		{
			btn.clear();
		}
		if (btnArea != null)
		{
			btnArea.clear();
		}
	}
	
	/**
	 * Pager that forwards to the recipe list. Without a list it reports page 0 of 1.
	 */
	private class NextPage extends NextPageShell 
	{
		private RecipeBox pb;
		
		public NextPage(RecipeBox pb) 
		{
			super(200);
			this.pb = pb;
		}
		
		protected void pageUp() 
		{
			if (pb != null)
				pb.pageUp();
		}

		protected void pageDown() 
		{
			if (pb != null)
				pb.pageDown();
		}

		protected int getPage() 
		{
			return (pb == null ? 0 : pb.getPage());
		}

		protected int getPageLimit() 
		{
			return (pb == null ? 1 : pb.getPageLimit());
		}
	}
	
	/**
	 * Cleared by logic() after the first complete load. While it is true, refreshLabel leaves a
	 * jump result in place.
	 */
	boolean firstPass = true;
	
	/**
	 * Tab label that carries its category index, 0 to 18.
	 */
	private class Label extends JLabel
	{
		private int type;
		public Label(Font font, String context, int type) 
		{
			super(font, context);
			this.type = type;
		}
		
		public int getType() 
		{
			return type;
		}

		/**
		 * Switches to this category. It drops the current selection and its material rows, resets
		 * the amount picker, and loads the category's list.
		 */
		public void action()
		{
			label = type;
			materialArea.clean();
			recipeList.clean();
			materialArea.clean();
			amountRect.clean();
			refreshLabel();
		}

	}
	
	/*******************************************************/
	//物品列表
	/*******************************************************/
	public class RecipeBox extends JObject_2
	{
		private RecipeComponent selected;
		/**
		 * Rows per page. paint spaces the rows 83 pixels apart.
		 */
		private final byte PAGE_PROP_LIMIT = 4;
		
		private Vector box;
		private Vector render;
		private int	page;
		
		public RecipeBox(int x, int y, int w, int h, int anchor)
		{
			initialization(x, y, w, h, anchor);
			box = new Vector();
			render = new Vector();
		}
		
		public RecipeComponent getSelected()
		{
			return selected;
		}
		
		public void clean()
		{
			box.removeAllElements();
			selected = null;
		}
		
		/**
		 * Takes ownership of v and first empties the vector it held before, which is why callers
		 * pass copies. The page resets to 0.
		 */
		public void init(Vector v) 
		{
			if (box != null)
			{
				box.removeAllElements();
				box = null;
			}
			box = v;
			page = 0;
			refresh();
		}
		
		public int size()
		{
			return box.size();
		}
		
		public boolean isEmpty()
		{
			return box.isEmpty();
		}
		
		public void removeAllElements()
		{
			box.removeAllElements();
		}
		
		/**
		 * Builds the rows for the current page. Example: with 10 recipes on page 2, the start is 8
		 * and the end is 8 + min(4, 2) = 10, giving rows 8 and 9. A page that starts past the end
		 * of the list stays empty.
		 */
		private void refresh()
		{
			render.removeAllElements();
			if (page*PAGE_PROP_LIMIT < box.size())
			{
				int length = (page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT,
						box.size()-(page*PAGE_PROP_LIMIT)));
				for (int i = (page*PAGE_PROP_LIMIT); i < length; i++)
				{
					Recipe recipe = (Recipe)box.elementAt(i);
					RecipeComponent rc = new RecipeComponent(componentBG);
					rc.set(recipe);
					render.addElement(rc);
				}
			}
		}
		
		private void refreshColours()
		{
			for (int i =0 ; i < render.size(); i++)
			{
				RecipeComponent rc = (RecipeComponent)render.elementAt(i);
				rc.refresh();
			}
		}
		
		/**
		 * Shows only the recipe with this id, already selected, and fills the material panel for
		 * it; box is left unchanged. An unknown id leaves no rows on screen.
		 */
		public void gotoComponent(int recipeId)
		{
			render.removeAllElements();
			
			Recipe recipe = recipeLib.get(String.valueOf(recipeId));
			if (recipe != null)
			{
				RecipeComponent rc = new RecipeComponent(componentBG);
				rc.set(recipe);
				rc.selected(true);
				this.selected = rc;
				updata(selected.getRecipe());
				render.addElement(rc);
			}
		}
		
		/**
		 * Wraps from page 0 to the last page, (size - 1) / 4. With 10 recipes that is page 2. With
		 * none, Java's truncating division gives page 0 and no rows.
		 */
		public void pageUp()
		{
			if (page > 0)
				page--;
			else
				page = (box.size()-1)/PAGE_PROP_LIMIT;
			
			render.removeAllElements();
			
			int length = (page*PAGE_PROP_LIMIT+
					Math.min(PAGE_PROP_LIMIT,
							box.size()-(page*PAGE_PROP_LIMIT)));
			
			for (int i = (page*PAGE_PROP_LIMIT); i < length; i++)
			{
				Recipe recipe = (Recipe)box.elementAt(i);
				RecipeComponent rc = new RecipeComponent(componentBG);
				rc.set(recipe);
				render.addElement(rc);
			}
		}
		
		/**
		 * Goes forward while a next page exists, and otherwise wraps to page 0. Example: with 8
		 * recipes on page 1, (1 + 1) * 4 = 8 is not less than 8, so it wraps.
		 */
		public void pageDown()
		{
			if ((page+1)*PAGE_PROP_LIMIT < box.size())
			{
				render.removeAllElements();
				page++;
				
				int length = (page*PAGE_PROP_LIMIT+
						Math.min(PAGE_PROP_LIMIT,
								box.size()-(page*PAGE_PROP_LIMIT)));
				
				for (int i = (page*PAGE_PROP_LIMIT); i < length; i++)
				{
					Recipe recipe = (Recipe)box.elementAt(i);
					RecipeComponent rc = new RecipeComponent(componentBG);
					rc.set(recipe);
					render.addElement(rc);
				}
			}
			else
			{
				page = 0;
				refresh();
			}
		}
		
		public int getPage()
		{
			return page;
		}
		
		/**
		 * Page count rounded up: 10 recipes give 2 + 1 = 3 pages, and an empty list gives 0.
		 */
		public int getPageLimit()
		{
			int i = box.size()/PAGE_PROP_LIMIT;
			return i + (box.size()%PAGE_PROP_LIMIT==0?0:1);
		}

		public void paint(Graphics g)
		{
			for (int i = 0; i < render.size(); i++)
			{
			    RecipeComponent o = (RecipeComponent)render.elementAt(i);
			    o.position(getLeft(), getTop()+(i*83), 20);
			    o.paint(g);
			}
			
			// Rebuilds the page when later pages exist but fewer than PAGE_PROP_LIMIT rows are
			// shown, so a short page is refilled on the next frame.
			if ((page + 1)*PAGE_PROP_LIMIT < box.size()
					&& render.size() < PAGE_PROP_LIMIT)
			{
				refresh();
			}
		}
		
		public Vector getOptions()
		{
			return box;
		}

		/**
		 * Refills the material panel from the recipe's shared Material objects. The amount picker
		 * then resets to 1 out of the maximum those materials allow.
		 */
		public void updata(Recipe rc) 
		{
			if (rc != null)
			{
				Material[] materials = rc.getMaterials();
				if (materials != null)
				{
					CreateScreen.this.materialArea.clean();
					CreateScreen.this.materialArea.setMaterials(materials);
					CreateScreen.this.amountRect.updata(CreateScreen.this.materialArea.canMakeAmount());
				}
			}
		}

		/**
		 * Marks only the first row under the pointer as pressed.
		 */
		public void pointerPressed(int x, int y)
		{
			for (int i = 0; i < render.size(); i++)
			{
				RecipeComponent rc = (RecipeComponent)render.elementAt(i);
				if (rc.collideWish(x, y))
				{
					rc.push(true);
					break;
				}
			}
		}

		/**
		 * A release on a pressed row makes that row the selection. If the release also lands on
		 * the product icon, the item info module opens for that recipe.
		 */
		public void pointerReleased(int x, int y)
		{
			for (int i = 0; i < render.size(); i++)
			{
			    RecipeComponent rc = (RecipeComponent)render.elementAt(i);
			    if (rc.ispush() && rc.collideWish(x, y))
			    {
			    	OutMedia.playVoice((byte)4, 1);
				    if (selected != null)
				    {
				    	selected.push(false);
				    	selected.selected(false);
				    }
				    rc.selected(true);
				    selected = rc;
				    updata(selected.getRecipe());
				    
				    if (selected.icon.collideWish(x, y))
				    {
				    	GameManage.loadModule(
				    			new ItemInfoScreenData(
				    					new FormulaProductItemInfo(selected.getRecipe().getId())));
				    }
			    }
			}
			// All rows are released afterwards, whether or not a selection happened.
			for (int i = 0, length = render.size(); i < length; i++)
			{
			    ((RecipeComponent)render.elementAt(i)).push(false);
			}
		}

		/**
		 * Dragging cancels the press on the selected row, so the drag's release does not count as
		 * a tap.
		 */
		public void pointerDragged(int x, int y)
		{
			if (selected != null
					&& selected.ispush())
			{
			    selected.push(false);
			}
		}
	}
	
	/**
	 * One recipe row, showing its background, product icon, name, description and a category word.
	 */
	private class RecipeComponent extends Component
	{
		private Image type;
		private CString name;
		private CString explain;
		private PropIcon icon;
		private ImageObject line, strip,
		bg;

		private Recipe recipe;
		private int defaultColor = 0xFFFFFF;
		
		
		public RecipeComponent(Image b)
		{
			bg = new ImageObject(b);
			initialization(x, y,
					bg.getWidth(), bg.getHeight(),
					anchor);
		}
		
		public Recipe getRecipe()
		{
			return recipe;
		}
		
		/**
		 * The colour is white when the recipe is makeable and grey 0x858585 when it is not. For
		 * Value1 other than 1 and 2, the product count is appended; for example, an amount of 5
		 * gives "name  x5".
		 */
		public void set(Recipe recipe)
		{
			this.recipe = recipe;
			this.defaultColor = (CreateScreen.this.canMake(recipe)?0xFFFFFF:0x858585);
			line = new ImageObject(
					getImage("line7.png", 5));
			strip = new ImageObject(
					getImage("strip7.png", 5));
			
			icon = new PropIcon(recipe.getProduct());
			type = getTypeWord(recipe.getValue1());
			
			String s = recipe.getProduct().getName();
			if (recipe.getValue1() != 1
					&& recipe.getValue1() != 2)
			{
				s += ("  x"+recipe.getProduct().getAmounts());
			}
			name = new CString(Config.FONT_22, s);
			name.setInsideColor(this.defaultColor);
			
			explain = new CString(Config.FONT_18, recipe.getProduct().getExplain());
			explain.setInsideColor(this.defaultColor);
		}
		
		/**
		 * Recomputes the colour after material counts change and applies it to both texts.
		 */
		public void refresh()
		{
			if (this.recipe != null)
			{
				this.defaultColor = (CreateScreen.this.canMake(recipe)?0xFFFFFF:0x858585);
				name.setInsideColor(this.defaultColor);
				explain.setInsideColor(this.defaultColor);
			}
		}
		
		public boolean hasData()
		{
			return recipe != null;
		}
		
		/**
		 * Maps Value1 to a word image. Values outside 1 to 8 return null, and paint then skips the
		 * word.
		 */
		public Image getTypeWord(int type)
		{
			Image image = null;
			switch (type) 
			{
				case 1:
				{
					image = getImage("word_alchemy.png", 7);
				}	break;
				
				case 2:
				{
					image = getImage("word_cuisine.png", 7);
				}	break;
				
				case 3:
				{
					image = getImage("word_material.png", 7);
				}	break;
				
				case 4:
				case 5:
				case 6:
				{
					image = getImage("word_forge.png", 7);
				}	break;
				
				case 7:
				{
					image = getImage("word_rough.png", 7);
				}	break;
				
				case 8:
				{
					image = getImage("word_special.png", 7);
				}	break;
			}
			return image;
		}

		public void paint(Graphics g)
		{
			// A pressed row draws its background 1 pixel lower and to the right.
			if (ispush())
			{
				bg.position(
						getMiddleX()+1, getMiddleY()+1,
						Graphics.VCENTER|Graphics.HCENTER);
			}
			else
			{
				bg.position(
						getMiddleX(), getMiddleY(),
						Graphics.VCENTER|Graphics.HCENTER);
			}
			bg.paint(g);
			if (recipe != null)
			{
				line.position(
						bg.getLeft()+72,
						bg.getMiddleY(),
						Graphics.VCENTER|Graphics.LEFT);
				line.paint(g);
				strip.position(
						bg.getRight()-6,
						bg.getTop()+6,
						Graphics.TOP|Graphics.RIGHT);
				strip.paint(g);
				name.position(
						line.getLeft()+8,
						line.getTop()-6,
						Graphics.BOTTOM|Graphics.LEFT);
				name.paint(g);
				explain.position(
						line.getLeft()+8,
						line.getBottom()+6,
						Graphics.TOP|Graphics.LEFT);
				explain.paint(g);
				
				icon.position(
						bg.getLeft()+40,
						bg.getMiddleY()-2,
						Graphics.HCENTER|Graphics.VCENTER);
				icon.paint(g);
				
				if (type != null)
				{
					g.drawImage(type,
							strip.getRight()-16, strip.getMiddleY(),
							Graphics.RIGHT|Graphics.VCENTER);
				}
			}
		}

		/**
		 * Highlights the name in 0xFFCC33, or restores the default colour.
		 */
		public void selected(boolean b)
		{
			if (name != null)
			{
				name.setInsideColor(b?0xFFCC33:defaultColor);
			}
		}
	}

	/*******************************************************/
	//按钮区
	/*******************************************************/
	private class CanMakeBtn extends BlackButton
	{

		public CanMakeBtn() 
		{
			setContext(getWord());
		}
		
		public void action() 
		{
			OutMedia.playVoice((byte)4, 1);
			Label label = labelList.getSelected();
			// When no tab is selected, for example after GotoBtn cleared it, the press only plays
			// the sound.
			if (label != null)
			{
				canMake = canMake?false:true;
				this.setContext(getWord());
				materialArea.clean();
				recipeList.clean();
				Vector v;
				if (canMake)
					v = canMakeFormulas[label.getType()];
				else
					v = data.recipe[label.getType()];
				
				// A copy again, because recipeList.init empties the vector it held before.
				Vector tmp = new Vector();
				for (int i = 0; i < v.size(); i++)
				{
					tmp.addElement(v.elementAt(i));
				}
				recipeList.init(tmp);
			}
		}
		
		/**
		 * The caption depends on the current canMake value and is set again after every toggle.
		 */
		private String getWord()
		{
			return (CreateScreen.this.canMake?"全部":"可制造(材料齐全)");
		}
	}

	/*******************************************************/
	//标签列表
	/*******************************************************/
	private class LabelList extends PreciseList
	{
		private Label selected;
		
		public LabelList(
				int x, int y,
				int w, int h, int anchor)
		{
			super(x, y, w, h, anchor);

			final String[] context = {
				"特殊",
				"原石", "料理", "材料", "炼金",
				"匕首", "长剑", "巨剑", "短弓",
				"长弓", "弩弓", "杖", "魔杖",
				"权杖", "副手", "头盔", "铠甲",
				"鞋子", "首饰"};
			
			final Font font = Font.getFont(0, 1, 22);
			// Each tab's type is its index i, which later selects data.recipe[i] and
			// canMakeFormulas[i].
			for (int i = 0; i < context.length ; i++)
				super.addOption(new Label(font, context[i], i));
		}

		/**
		 * Selects and loads the first tab unless a jump is pending, then passes each category's
		 * recipe count to its tab.
		 */
		public void init(Data data)
		{
			if (CreateScreen.this.gotoRecipeId == 0)
			{
				selected = (Label)super.firstElement();
				selected.selected(true);
				selected.action();
			}
			((Label)super.elementAt(0)).setSize(data.recipe[0].size(), 0);
			((Label)super.elementAt(1)).setSize(data.recipe[1].size(), 0);
			((Label)super.elementAt(2)).setSize(data.recipe[2].size(), 0);
			((Label)super.elementAt(3)).setSize(data.recipe[3].size(), 0);
			((Label)super.elementAt(4)).setSize(data.recipe[4].size(), 0);
			((Label)super.elementAt(5)).setSize(data.recipe[5].size(), 0);
			((Label)super.elementAt(6)).setSize(data.recipe[6].size(), 0);
			((Label)super.elementAt(7)).setSize(data.recipe[7].size(), 0);
			((Label)super.elementAt(8)).setSize(data.recipe[8].size(), 0);
			((Label)super.elementAt(9)).setSize(data.recipe[9].size(), 0);
			((Label)super.elementAt(10)).setSize(data.recipe[10].size(), 0);
			((Label)super.elementAt(11)).setSize(data.recipe[11].size(), 0);
			((Label)super.elementAt(12)).setSize(data.recipe[12].size(), 0);
			((Label)super.elementAt(13)).setSize(data.recipe[13].size(), 0);
			((Label)super.elementAt(14)).setSize(data.recipe[14].size(), 0);
			((Label)super.elementAt(15)).setSize(data.recipe[15].size(), 0);
			((Label)super.elementAt(16)).setSize(data.recipe[16].size(), 0);
			((Label)super.elementAt(17)).setSize(data.recipe[17].size(), 0);
			((Label)super.elementAt(18)).setSize(data.recipe[18].size(), 0);
		}
		
		public void cleanSelected()
		{
			if (selected != null)
			{
				selected.selected(false);
				selected = null;
			}
		}

		public Label getSelected()
		{
			return selected;
		}

		/**
		 * After the list's own handling, the tab under the point is marked pressed only when
		 * isDragged() reports true.
		 */
		public void pointerPressed(int x, int y)
		{
			super.pointerPressed(x, y);
			if (isDragged())
			{
				Label label = (Label)getObject(x, y);
				if (label != null)
					label.push(true);
			}
		}

		public void pointerReleased(int x, int y)
		{
			super.pointerReleased(x, y);
			// A release counts as a tap only while overDraggedHeight(y) is false. The tapped tab
			// must also have been pressed.
			if (!overDraggedHeight(y))
			{
				Label label = (Label)getObject(x, y);
				if (label != null && label.ispush())
				{
					if (selected != null)
					{
						selected.push(false);
						selected.selected(false);
					}
					label.selected(true);
					selected = label;
					selected.action();
				}
			}
			
			// Every tab is released afterwards.
			Vector v = super.getOptions();
			for (int i = 0 , length = v.size();
			i < length ; i++)
			{
				((Label)v.elementAt(i)).push(false);
			}
		}

		public void pointerDragged(int x, int y)
		{
			super.pointerDragged(x, y);
			// Once the drag passes overDraggedHeight, the pending press on the selected tab is
			// cancelled.
			if (overDraggedHeight(y) && selected != null)
			{
				selected.push(false);
			}
		}
	}

	/*******************************************************/
	//材料区
	/*******************************************************/
	private class MaterialArea extends JObject_2
	{
		private ImageObject titleBg, line, 
		material;
		private Bg[] bg;
		private Vector<MaterialName> materials;
		private Vector<Amount> amounts;
		private GotoBtn btn;
		
		public MaterialArea()
		{
			titleBg = new ImageObject(
					getImage("rect9.png", 5));
			// The height is the title bar plus 6 rows of 32 pixels plus 4 pixels of spacing.
			initialization(x, y,
					titleBg.getWidth(), titleBg.getHeight()+(32*6)+4,
					anchor);
			line = new ImageObject(
					getImage("line7.png", 5));
			material = new ImageObject(
					getImage("make_word_material.png", 7));
			
			bg = new Bg[6];
			for (int i = 0; i < bg.length; i++)
			{
				// Odd rows get a translucent cover, so the rows alternate in shade.
				bg[i] = new Bg((i%2==1));
			}
			
			materials = new Vector<MaterialName>();
			amounts = new Vector<Amount>();
			btn = new GotoBtn();
		}
		
		public void clean()
		{
			this.materials.removeAllElements();
			this.amounts.removeAllElements();
		}
		
		/**
		 * Appends rather than replaces, so callers run clean() first. Only the first six entries
		 * are painted, because paint loops over the six row backgrounds.
		 */
		public void setMaterials(Material[] m)
		{
			for (int i = 0; i < m.length; i++)
			{
				MaterialName mat = new MaterialName(m[i].getName(), m[i].getIcon());
				mat.active((m[i].getHasAmount() >= m[i].getAmount()));
				this.materials.add(mat);
				Amount amo = new Amount(m[i].getHasAmount(), m[i].getAmount());
				this.amounts.add(amo);
			}
		}
		
		/**
		 * Returns the smallest result of have / need across materials. Example: 7/2 gives 3 and
		 * 5/1 gives 5, so the result is 3. A need of 0 or any result of 0 gives 0. An empty panel
		 * returns Integer.MAX_VALUE.
		 */
		public int canMakeAmount()
		{
			int am = Integer.MAX_VALUE;
			for (int i = 0; i < this.amounts.size(); i++)
			{
				Amount amo = this.amounts.elementAt(i);
				int n;
				if (amo.getLimit() == 0)
					n = 0;
				else
					n = amo.getAmount()/amo.getLimit();
				
				if (n <= 0)
				{
					am = 0;
					break;
				}
				
				if (am > n)
				{
					am = n;
				}
			}
			
			return am;
		}
		
		public void paint(Graphics g)
		{
			titleBg.position(
					getMiddleX(), getTop(), 
					Graphics.TOP|Graphics.HCENTER);
			titleBg.paint(g);
			line.position(
					titleBg.getMiddleX(), titleBg.getBottom(),
					Graphics.VCENTER|Graphics.HCENTER);
			line.paint(g);
			material.position(
					titleBg.getLeft()+32, titleBg.getMiddleY(),
					Graphics.VCENTER|Graphics.LEFT);
			material.paint(g);
			
			// The goto button is shown and usable only while a recipe is selected.
			if (CreateScreen.this.recipeList.getSelected() != null)
			{
				btn.position(
						titleBg.getRight()-56, titleBg.getMiddleY(),
						Graphics.VCENTER|Graphics.HCENTER);
				btn.paint(g);
			}
			
			for (int i = 0; i < bg.length; i++)
			{
				bg[i].position(
						titleBg.getMiddleX(), titleBg.getBottom()+4+(i*32),
						Graphics.TOP|Graphics.HCENTER);
				bg[i].paint(g);
				if (i < materials.size())
				{
					MaterialName mn = materials.elementAt(i);
					mn.position(
							material.getLeft()-16, bg[i].getMiddleY(),
							Graphics.VCENTER|Graphics.LEFT);
					mn.paint(g);
				}
				
				if (i < amounts.size())
				{
					Amount amo = amounts.elementAt(i);
					amo.position(
							titleBg.getRight()-48, bg[i].getMiddleY(),
							Graphics.VCENTER|Graphics.HCENTER);
					amo.paint(g);
				}
			}
		}
		
		public void pointerPressed(int x, int y)
		{
			// The button takes priority; otherwise the first material row under the point is
			// marked pressed.
			if (CreateScreen.this.recipeList.getSelected() != null
					&& btn.collideWish(x, y))
				btn.push(true);
			else
			{
				for (int i = 0; i < materials.size(); i++)
				{
				    MaterialName mn = materials.elementAt(i);
				    if (mn.collideWish(x, y))
				    {
				    	mn.selected(true);
				    	break;
				    }
				}
			}
		}
		
		public void pointerReleased(int x, int y)
		{
			if (CreateScreen.this.recipeList.getSelected() != null)
			{
				if (btn.ispush()
						&& btn.collideWish(x, y))
				{
					btn.action();
				}
				else
				{
					for (int i = 0; i < materials.size(); i++)
					{
					    MaterialName mn = materials.elementAt(i);
					    if (mn.ispush()
					    		&& mn.collideWish(x, y))
					    {
					    	// The item info module receives the recipe id and the row index i, so
					    	// row order must match the recipe's material order.
					    	GameManage.loadModule(
					    			new ItemInfoScreenData(
					    					new FormulaMaterialItemInfo(
					    							CreateScreen.this.recipeList.getSelected().getRecipe().getId(), i)));
					    }
					    mn.selected(false);
					}
				}
			}
			btn.push(false);
		}
		
		/**
		 * Replaces the recipe list with the selected recipe followed by every recipe whose product
		 * name matches one of its material names.
		 */
		private class GotoBtn extends JButton
		{
			private ImageObject icon;
			
			public GotoBtn() 
			{
				icon = new ImageObject(getImage("menu_icon_build.png", 6));
				initialization(x, y,
						icon.getWidth(), icon.getHeight(), anchor);
			}
			
			public void paint(Graphics g)
			{
				if (ispush())
				{
					icon.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER|Graphics.HCENTER);
				}
				else
				{
					icon.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				}
					
				icon.paint(g);
			}

			public void action() 
			{
				if (CreateScreen.this.recipeList.getSelected() != null)
				{
					Recipe recipe = CreateScreen.this.recipeList.getSelected().getRecipe();
					if (recipe != null)
					{
						Material[] mats = recipe.getMaterials();
						if (mats != null)
						{
							// The tab selection is cleared because the list no longer shows one
							// category. While no tab is selected, CanMakeBtn does nothing.
							CreateScreen.this.labelList.cleanSelected();
							Vector<Recipe> v = new Vector<Recipe>();
							v.add(recipe);
							for (int i = 0; i < mats.length; i++)
							{
								if (mats[i] != null)
								{
									Recipe r = recipeLibOfKey.get(mats[i].getName());
								    if (r != null)
								    {
								    	v.add(r);
								    }
								}
							}
							CreateScreen.this.recipeList.init(v);
						}
					}
				}
			}
			
		}
		
		/**
		 * One material row: a 20x20 scaled icon and the name, with a hit area of 168x32 pixels.
		 */
		private class MaterialName extends Component
		{
			private int defaultColor = 0xFFFFFF;
			private ImageObject icon;
			private CString context;
			
			public MaterialName(String s, int icon)
			{
				this.icon = new ImageObject(
						Image.createImage(ItemData.getIcon(icon), 20, 20));
				context = new CString(Config.FONT_20, s);
				context.setInsideColor(defaultColor);
				initialization(x, y, 168, 32, anchor);
			}
			
			public void selected(boolean select)
			{
				push(select);
				context.setInsideColor(
						select?0xFFCC33:defaultColor);
			}
			
			public void active(boolean isActive)
			{
				// Active materials are drawn in white and short ones in grey; selected() then uses
				// this as its restore colour.
				defaultColor = (isActive?0xFFFFFF:0x858585);
				context.setInsideColor(defaultColor);
			}

			public void paint(Graphics g)
			{
				icon.position(
						getLeft(), getMiddleY(),
						Graphics.VCENTER|Graphics.LEFT);
			    icon.paint(g);
			    context.position(
			    		icon.getRight()+8, getMiddleY(),
			    		Graphics.VCENTER|Graphics.LEFT);
			    context.paint(g);
			}
		}
		
		/**
		 * Shows the count held against the count needed. The held count is red when it is below
		 * the need and green otherwise.
		 */
		private class Amount extends JObject_2
		{
			private int i_amount,
			i_limit;
			private CString amount, 
			slash, limit;
			
			public Amount(int amount, int limit)
			{
				i_amount = amount;
				i_limit = limit;
				
				slash = new CString(Config.FONT_20, "/");
				slash.setInsideColor(0xFFFFFF);
				this.amount = new CString(Config.FONT_20, String.valueOf(amount));
				// Example: holding 3 of 5 shows a red 3; holding 5 of 5 shows a green 5.
				this.amount.setInsideColor(amount<limit?0xFF0000:0x00FF00);
				this.limit = new CString(Config.FONT_20, String.valueOf(limit));
				this.limit.setInsideColor(0xFFFFFF);
				initialization(x, y, slash.getWidth(), slash.getHeight(), anchor);
			}
			
			public int getAmount()
			{
				return i_amount;
			}
			
			public int getLimit()
			{
				return i_limit;
			}
			
			public void paint(Graphics g)
			{
				slash.position(
						getMiddleX(), getMiddleY(),
						Graphics.VCENTER|Graphics.HCENTER);
				slash.paint(g);
				amount.position(
						slash.getLeft(), slash.getMiddleY(),
						Graphics.RIGHT|Graphics.VCENTER);
				amount.paint(g);
				limit.position(
						slash.getRight(), slash.getMiddleY(),
						Graphics.LEFT|Graphics.VCENTER);
				limit.paint(g);
			}
		}

		/**
		 * Row background. Only shaded rows draw anything, a cover the width of the panel.
		 */
		private class Bg extends Component
		{
			private RgbObject cover;
			
			public Bg(boolean shaded)
			{
				initialization(x, y,
						MaterialArea.this.getWidth(), 32,
						anchor);
				
				if (shaded)
				{
					cover = new RgbObject(getWidth(), getHeight(), 0x4C000000);
				}
			}
			
			public void paint(Graphics g)
			{
				if (cover != null)
				{
					cover.position(
							getMiddleX(), getMiddleY(), 
							Graphics.VCENTER|Graphics.HCENTER);
					cover.paint(g);
				}
			}
		}
	}
	
	
	/**
	 * Starts making the selected recipe in the amount chosen in the picker.
	 */
	private class MakeBtn extends JButton
	{
		private ImageObject bg_on = new ImageObject(
				getImage("black_button_on.png", 5)),
		bg_off = new ImageObject(
				getImage("black_button_off.png", 5)),
		word = new ImageObject(
				getImage("make_word_make.png", 7));
		private ScienceLightEffect effect = new ScienceLightEffect();
		
		public MakeBtn()
		{
			initialization(x, y,
					bg_on.getWidth(),
					bg_on.getHeight(),
					anchor);
		}
		
		public void paint(Graphics g)
		{
			if (ispush())
			{
				bg_off.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER|Graphics.HCENTER);
				bg_off.paint(g);
				word.position(bg_off.getMiddleX()+16, bg_off.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			}
			else
			{
				bg_on.position(
						getMiddleX(), getMiddleY(), 
						Graphics.VCENTER|Graphics.HCENTER);
				bg_on.paint(g);
				word.position(bg_on.getMiddleX()+16, bg_on.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			}
			
			word.paint(g);
			effect.position(word.getLeft()-24, word.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			effect.paint(g);
		}
		
		/**
		 * Hits are tested against bg_on only, since it is positioned only while the button is not
		 * pressed.
		 */
		public boolean collideWish(int x, int y)
		{
			return bg_on.collideWish(x, y);
		}

		public void action()
		{
			OutMedia.playVoice((byte)4, 1);
			RecipeComponent rc = CreateScreen.this.recipeList.getSelected();
			if (rc != null)
			{
				Recipe r = rc.getRecipe();
				if (r != null)
				{
					// The check repeats against the shared material counts at the moment of the
					// press.
					if (CreateScreen.this.canMake(r))
					{
						GameManage.loadModule(
								new MakingScreen(
										r,
										CreateScreen.this.amountRect.getAmount()));
					}
					else
					{
						MessageBox.getInstance()
						.sendMessage("您的材料不够哦！");
					}
				}
			}
		}
		
		protected void released() 
		{
			bg_on.clear();
			bg_off.clear();
			word.clear();
			effect.clear();
		}
	}
	
	/**
	 * Sets the picker to the largest amount the materials allow.
	 */
	private class MaxBtn extends JButton
	{
		private Image rect, light, word;
		
		public MaxBtn()
		{
			initialization(x, y,
					64, 30,
					anchor);
			rect = getImage("frame_button3.png", 5);
			light = getImage("frame_button3_light.png", 5);
			word = getImage("amount_word_max.png", 7);
		}
		
		public void paint(Graphics g)
		{
			if (ispush())
			{
				g.drawImage(light,
						getMiddleX()+1, getMiddleY()+1,
						Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(rect,
						getMiddleX()+1, getMiddleY()+1,
						Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(word,
						getMiddleX()+1, getMiddleY()+1,
						Graphics.HCENTER|Graphics.VCENTER);
			}
			else
			{
				g.drawImage(rect,
						getMiddleX(), getMiddleY(),
						Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(word,
						getMiddleX(), getMiddleY(),
						Graphics.HCENTER|Graphics.VCENTER);
			}
		}
		
		public void action()
		{
			OutMedia.playVoice((byte)4, 1);
			CreateScreen.this.amountRect.max();
		}
	}
	
	
	/**
	 * Amount picker. When limit > 0, amount stays between 1 and limit; when limit is 0, amount is
	 * 0 and the text shows "--/--". touch is 1 while plus is held and 2 while minus is held.
	 */
	private class AmountRect extends JObject_2
	{
		private byte touch;
		private int amount, 
		limit,
		count;
		private long touchTime;
		private NumberF amountText = new NumberF("--/--");
		private Add add = new Add();
		private Cut cut = new Cut();
		
		public AmountRect()
		{
			initialization(x, y, 224, add.getHeight(), anchor);
		}
		
		/**
		 * Does nothing when no amount can be made.
		 */
		public void max()
		{
			if (limit != 0)
			{
				amount = limit;
				amountText.setNumber(amount+"/"+limit);
			}
		}
		
		public int getAmount()
		{
			return amount;
		}
		
		public void clean()
		{
			amount = 0;
			limit = 0;
			touch = 0;
			touchTime = 0;
			amountText.setNumber("--/--");
		}
		
		/**
		 * Called with the panel's canMakeAmount. It resets the amount to 1 out of that limit.
		 */
		public void updata(int limit)
		{
			this.limit = limit;
			if (limit != 0)
			{
				amount = 1;
				amountText.setNumber(amount+"/"+limit);
			}
			else
			{
				amount = 0;
				amountText.setNumber("--/--");
			}
		}
		
		public void paint(Graphics g)
		{
			amountText.position(
					getMiddleX(), getMiddleY(),
					Graphics.VCENTER|Graphics.HCENTER);
			amountText.paint(g);
			cut.position(
					getLeft(), getMiddleY(),
					Graphics.LEFT|Graphics.VCENTER);
			cut.paint(g);
			add.position(
					getRight(), getMiddleY(),
					Graphics.RIGHT|Graphics.VCENTER);
			add.paint(g);
			// Auto-repeat while a button is held. count lets the check run only on every fourth
			// frame, and no step happens until 500 ms after the press. Example: press, then frames
			// raise count to 1, 2 and 3, and the fourth frame checks the time and resets count.
			if (touch > 0
					&& limit > 0)
			{
				if (count < 3)
				{
					count++;
				}
				else
				{
					if (System.currentTimeMillis()-touchTime > 500)
					{
						if (touch == 1)
						{
							amount = Math.min(limit, amount+1);
							amountText.setNumber(amount+"/"+limit);
						}
						else if (touch == 2)
						{
							amount = Math.max(1, amount-1);
							amountText.setNumber(amount+"/"+limit);
						}
					}
					count = 0;
				}
			}
		}

		protected void released() 
		{
			if (amountText != null)
				amountText.clear();
			if (add != null)
				add.clear();
			if (cut != null)
				cut.clear();
		}

		/**
		 * A press steps once at once, clamps the amount to 1..limit and records the time that
		 * paint uses for auto-repeat.
		 */
		public void pointerPressed(int x, int y)
		{
			if (limit > 0)
			{
				if (add.collideWish(x, y))
				{
					OutMedia.playVoice((byte)4, 1);
					touchTime = System.currentTimeMillis();
					touch = 1;
					amount = Math.min(limit, amount+1);
					amountText.setNumber(amount+"/"+limit);
					add.push(true);
				}
				else if (cut.collideWish(x, y))
				{
					OutMedia.playVoice((byte)4, 1);
					touchTime = System.currentTimeMillis();
					touch = 2;
					amount = Math.max(1, amount-1);
					amountText.setNumber(amount+"/"+limit);
					cut.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y)
		{
			// Releasing anywhere stops the auto-repeat.
			touch = 0;
			touchTime = 0;
			add.push(false);
			cut.push(false);
		}
		
		private class Cut extends Component
		{
			private Image img = getImage("amount_minus.png", 5);
			
			public Cut() 
			{
				// Scaled to 75 percent, so a 40-pixel image becomes 30 pixels. The picker's height
				// follows Add.
				img = Image.createImage(
						img, img.getWidth()*75/100, img.getHeight()*75/100);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			public void paint(Graphics g)
			{
				if (ispush())
				{
					g.drawImage(img,
							getLeft()+1, getTop()+1,
							Graphics.LEFT|Graphics.TOP);
				}
				else
				{
					g.drawImage(img,
							getLeft(), getTop(),
							Graphics.LEFT|Graphics.TOP);
				}
			}
		}
		
		private class Add extends Component
		{
			private Image img = getImage("amount_plus.png", 5);
			
			public Add() 
			{
				// Scaled to 75 percent like Cut; AmountRect takes its height from this button.
				img = Image.createImage(
						img, img.getWidth()*75/100, img.getHeight()*75/100);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			public void paint(Graphics g)
			{
				if (ispush())
				{
					g.drawImage(img,
							getLeft()+1, getTop()+1,
							Graphics.LEFT|Graphics.TOP);
				}
				else
				{
					g.drawImage(img,
							getLeft(), getTop(),
							Graphics.LEFT|Graphics.TOP);
				}
			}
		}
	}
	
	/******************************************************************/
	//制作屏幕
	/******************************************************************/
	private class MakingScreen extends engineModule.Module
	{
		private Recipe r;
		private WordJumpEffect effect;
		
		private Background bg;
		
		private CloseBtn btn;
		private Image progressFrame;
		private LinearClipObject progressBg;
		private NumberF progressText;
		private CString tip;
		
		private boolean stop;
		private int amount, move, limit;
		/**
		 * Pixels the bar grows per run call. VIP roles use 48, three times the normal 16.
		 */
		private int PROGRESS_SPEED = 16;
		
		public MakingScreen(Recipe r, int limit)
		{
			this.r = r;
			this.limit = limit;
			
			bg = new Background(160);
			
			effect = new WordJumpEffect(Config.FONT_30, "正在制作中...", 0xFFFFFF);
			effect.start();
			
			btn = new CloseBtn();
			progressFrame = CreateScreen.this.getImage("progress_frame.png", 5);
			progressBg = new LinearClipObject(
					CreateScreen.this.getImage("progress_background.png", 5),
					progressFrame.getWidth());
			progressText = new NumberF();
			
			if (MapManage.role.isVip())
			{
				PROGRESS_SPEED = 48;
			}
			else
			{
				tip = new CString(Config.FONT_16, 
						"小贴士：会员玩家制作物品是普通玩家的3倍速度哦！");
				this.tip.setInsideColor(0xFFFF00);
			}
		}
		
		public void paint(Graphics g)
		{
			bg.position(
					CreateScreen.this.getMiddleX(),
					CreateScreen.this.getMiddleY(),
					Graphics.VCENTER|Graphics.HCENTER);
			bg.paint(g);
			
			effect.position(
					bg.getMiddleX(), bg.getMiddleY()-4,
					Graphics.BOTTOM|Graphics.HCENTER);
			effect.paint(g);
			
			progressBg.position(
					bg.getMiddleX(), bg.getMiddleY()+4,
					Graphics.TOP|Graphics.HCENTER);
			progressBg.paint(g);
			// The clip shows the progress frame only up to move pixels from its left edge, so it
			// fills as move grows.
			g.setClip(progressBg.getLeft(),
					0,
					move,
					GameCanvas.height);
			g.drawImage(progressFrame, 
					progressBg.getMiddleX(), progressBg.getMiddleY(), 
					Graphics.VCENTER|Graphics.HCENTER);
			Config.resetClip(g);
			
			progressText.setNumber(
					(amount+1)+"/"+this.limit,
					bg.getMiddleX(), bg.getMiddleY()+16,
					Graphics.VCENTER|Graphics.HCENTER);
			progressText.paint(g);
			
			btn.position(
					bg.getRight()-16, bg.getTop()+16, 
					Graphics.TOP|Graphics.RIGHT);
			btn.paint(g);
			
			if (tip != null)
			{
				tip.position(
						bg.getMiddleX(), 
						bg.getBottom()-24,
						Graphics.VCENTER|Graphics.HCENTER);
				tip.paint(g);
			}
		}
		
		/**
		 * Grows the bar until it reaches the frame width. It then stops and sends one produce
		 * request; the reply restarts the bar or ends the module.
		 */
		public void run()
		{
			if (!stop)
			{
				   if (move+PROGRESS_SPEED < progressFrame.getWidth())
				   {
				      move += PROGRESS_SPEED;
				   }
				   else
				   {
				      move = progressFrame.getWidth();
				      stop = true; 
				      send();
				   }
			}
		}
		
		public void end()
		{
			if (bg != null)
			{
				bg.clear();
			}
			
			if (progressText != null)
			{
				progressText.clear();
			}
		}
		
		/**
		 * The reply handler is registered before sending, so the response finds it. The payload is
		 * only the recipe id, written as a short.
		 */
		private void send()
		{
			try
			{
				GameManage.net.addReply(
						new MakeReply(r));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeShort(r.getId());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_PRODUCE, array);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// On a send failure the handler is removed, material counts are requested again
				// and the module closes.
				GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_PRODUCE));
				CreateScreen.this.reloadMaterials();
				MakingScreen.this.exit();
			}
		}
		
		/**
		 * Example with limit 3: after successes amount goes 0, then 1, then 2. At 2, which equals
		 * limit - 1, it reloads and closes, so three requests were sent.
		 */
		private void updata()
		{
			if (amount == this.limit-1)
			{
				CreateScreen.this.reloadMaterials();
				GameManage.remove(MakingScreen.this);
			}
			else
			{
				amount = Math.min(this.limit, amount+1);
				stop = false;
				move = 0;
			}
		}
		
		private void exit()
		{
			GameManage.remove(MakingScreen.this);
		}

		public void pointerPressed(int x, int y)
		{
			if (btn.collideWish(x, y))
				btn.push(true);
		}

		public void pointerReleased(int x, int y)
		{
			if (btn.ispush()
					&& btn.collideWish(x, y))
			{
				btn.action();
			}
			btn.push(false);
		}
		
		private class CloseBtn extends GlassButton
		{
			public Image getWordImage()
			{
				return getImage("word_close.png", 7);
			}

			public void action() 
			{
				OutMedia.playVoice((byte)3, 1);
				// Closing stops any items still left and requests the bag again, so counts match
				// the server.
				CreateScreen.this.reloadMaterials();
				MakingScreen.this.exit();
			}
		}
		
		/**
		 * One-shot handler for the produce reply; it removes itself as soon as data arrives.
		 */
		private class MakeReply implements NetReply 
		{
			private Recipe r;
			public MakeReply(Recipe r) 
			{
				this.r = r;
			}
			public String getKey() 
			{
				return String.valueOf(GameConfig.ACOM_PRODUCE);
			}
			public void readData(ByteArrayInputStream bais) 
			{
				GameManage.net.removeReply(getKey());
				try
				{
					GameDataInputStream gdis = 
						new GameDataInputStream(bais);
					// The state byte selects the outcome: 0 is success, 1 is missing materials, 3
					// is a full bag and anything else is a failure.
					byte state = gdis.readByte();
					switch(state)
					{
						case 0:
						{//* 0 代表成功
							Prop p = new Prop();			
							p.setLevel(gdis.readByte() & 0xFF);
							p.setName(gdis.readUTF());
							p.setIconCode(gdis.readInt());
							p.setGrade(gdis.readByte());
							p.setAmounts(gdis.readByte() & 0xFF);
							
							Material[] mate = this.r.getMaterials();
							for (int i = 0; i < mate.length; i++)
							{
								// Subtracts one batch of materials from the shared counts, so the
								// panel and canMake reflect the item just made without another
								// pack request.
								mate[i].setHasAmount(mate[i].getHasAmount()-mate[i].getAmount());
							}
							recipeList.updata(this.r);
							if (!CreateScreen.this.canMake(this.r))
							{
								for (int i = 0; i < canMakeFormulas.length; i++)
								{
									// A recipe that is no longer makeable is removed from the
									// first filter list that holds it.
									if (canMakeFormulas[i].remove(this.r))
									{
										break;
									}
								}
							}
							MakingScreen.this.updata();
						}	break;
						
						case 1:
						{//* 1 代表材料不足
							GameManage.remove(MakingScreen.this);
							MessageBox.getInstance().sendMessage("您的材料不够哦！");
						}	break;
						
						case 3:
						{//* 3 代表用户包裹满
							MakingScreen.this.exit();
							OutMedia.playVoice((byte)0, 1);
							MessageBox.getInstance().sendMessage("东西塞不下啦，记得及时扩充背包哟！");
						}	break;
						
						default:
						{
							GameManage.remove(MakingScreen.this);
							MessageBox.getInstance().sendMessage("合成失败了");
						}	break;
					}
					gdis.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/******************************************************************/
	//数据收发
	/******************************************************************/
	private class Data
	{
		public boolean	finish;
		public Vector[]	recipe;
		
		public Data() 
		{
			recipe = new Vector[19];
			for (int i = 0; i < recipe.length; i++)
			{
				recipe[i] = new Vector();
			}
			sendOrder();
		}
		
		private void sendOrder() 
		{
			try 
			{
				GameManage.net.addReply(new RecipeListReply());
				GameManage.net.sendData(GameConfig.ACOM_MAKEBAG);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Inserts r before the first recipe with a higher product level. The list stays in
		 * ascending level, and equal levels keep their arrival order. Example: levels [1, 3, 5]
		 * plus a 3 give [1, 3, 3, 5].
		 */
		private void sort(Vector v, Recipe r) 
		{
			if (!v.isEmpty())
			{
				for (int i = 0, length = v.size(); i < length; i++)
				{
					Recipe re = (Recipe)v.elementAt(i);
					if (re.getProduct().getLevel() > r.getProduct().getLevel())
					{
						v.insertElementAt(r, i);
						return;
					}
				}	
				v.addElement(r);
			}
			else
			{
				v.addElement(r);
			}
		}
		
		private class RecipeListReply implements NetReply 
		{
			public String getKey() 
			{
				return String.valueOf(GameConfig.ACOM_MAKEBAG);
			}
			public void readData(ByteArrayInputStream bais) 
			{
				// The handler removes itself first, so a later reply with the same key is not
				// routed here.
				GameManage.net.removeReply(getKey());
				try 
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					// Each entry is a type byte, a subtype byte and a recipe id. Ids missing from
					// recipeLib are printed and skipped.
					for (int i = 0, length = gdis.readShort(); i < length; i++)
					{
						byte type = gdis.readByte(), 	//* 制作分类
						dtype = gdis.readByte();		//* 细分类
						short id = gdis.readShort();	//* 配方编号
						
						Recipe r = recipeLib.get(String.valueOf(id));
						if (r != null && r.getProduct() != null)
						{
							// The server's type and subtype are stored on the shared recipe.
							// RecipeComponent later reads Value1 for its suffix and category word.
							r.setValue1(type);
							r.setValue2(dtype);
							//* 制作类型：1炼金，2料理，3材料，4/6防具饰品，5武器，7原石，8特殊
							switch (r.getValue1()) 
							{
								case 7:
								{
									sort(recipe[1], r);
								}	break;
								
								case 8:
								{
									sort(recipe[0], r);
								}	break;
								
								case 1:
								{
									sort(recipe[4], r);
								}	break;
								
								case 2:
								{
									sort(recipe[2], r);
								}	break;
								
								case 3:
								{
									sort(recipe[3], r);
								}	break;
								
								case 4:
								case 6:
								{
									// For types 4 and 6 the subtype chooses the tab: 10-13 go to
									// 14, 14-15 to 15, 16-17 to 16, 18-19 to 17, and 20-23 to 18.
									// Other subtypes join no tab.
									switch (r.getValue2()) 
									{
										case 10:
										case 11:
										case 12:
										case 13:
										{
											sort(recipe[14], r);
											System.out.println();
										}	break;
										
										case 14:
										case 15:
										{
											sort(recipe[15], r);
										}	break;
										
										case 16:
										case 17:
										{
											sort(recipe[16], r);
										}	break;
										
										case 18:
										case 19:
										{
											sort(recipe[17], r);
										}	break;
										
										case 20:
										case 21:
										case 22:
										case 23:
										{
											sort(recipe[18], r);
										}	break;
									}
								}	break;
								
								case 5:
								{//* 武器
									// For type 5 the subtypes 1 to 9 map to tabs 5 to 13 in order.
									switch (r.getValue2()) 
									{
										case 1:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[5], r);
										}	break;
										
										case 2:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[6], r);
										}	break;
										
										case 3:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[7], r);
										}	break;
										
										case 4:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[8], r);
										}	break;
										
										case 5:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[9], r);
										}	break;
										
										case 6:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[10], r);
										}	break;
										
										case 7:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[11], r);
										}	break;
										
										case 8:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[12], r);
										}	break;
										
										case 9:
										{//* 1匕首，　2长剑，　3巨剑，　4短弓，　5长弓，　6弩，　7杖，　8魔杖，　9权杖、
											sort(recipe[13], r);
										}	break; 
									}
								}	break;
							}
						}
						else
						{
							System.out.println("配方编号：["+id+"]不存在");
						}
					}
					finish = true;
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/*******************************************************/
	//材料包裹收发
	/*******************************************************/
	private class MaterialsData
	{
		public MaterialsData() 
		{
			// packData is already built here because Java runs field initializers before the
			// constructor body, even though the field appears later in the class.
			GameManage.net.addReply(packData);
			try 
			{
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		/**
		 * Total count for each item key. Stacks that share a key are summed; for example, stacks
		 * of 5 and 3 give 8.
		 */
		public Hashtable<String, Integer> mate = new Hashtable<String, Integer>();
		public PackReply packData = new PackReply();
		
		private class PackReply extends ORDER_PACK
		{
			protected void event() 
			{
				// Walks every prop the pack reply returns for ALL and adds its amount under its
				// key.
				Vector tmp = getPropOfSide(ALL);
				for (int i = 0; i < tmp.size(); i++)
				{
					Prop p = (Prop)tmp.elementAt(i);
					String key = (int)p.getType()+"@"+p.getId()+"#"+p.getValue();
					if (mate.containsKey(key))
					{
						int amount = mate.get(key).intValue();
						mate.put(key,
								new Integer(p.getAmounts()+amount));
					}
					else
					{
						mate.put(key, new Integer(p.getAmounts()));
					}
				}
			}
		}
	}
}
