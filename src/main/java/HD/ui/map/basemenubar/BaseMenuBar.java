/*
 * Collapsible root menu: a grid of buttons that animates out from, and back into, a single open
 * button. Visibility lives in a static flag, so each new instance starts in the last open or
 * closed state. open switches to OPENING or CLOSING and resizes the bounds; paint then moves the
 * buttons each frame until they settle and returns to NORMAL. Presses and releases are handled
 * only in NORMAL, and while closed a shortcut bar beside the open button takes presses the open
 * button does not.
 */
package HD.ui.map.basemenubar;

import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event0.UseItemEventScreen0;
import HD.tool.Tool;
import HD.ui.map.shortcutbar.ShortcutBar;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**菜单根栏UI*/
public class BaseMenuBar extends JObject_2 implements UIConnect{
	/**一行菜单*/
	private int LINE_LIMIT = 7;
	/**距离*/
	private final int DES = 80;
	
	/**普通状态*/
	private final byte NORMAL = 0;
	/**打开状态*/
	private final byte OPENING = 1;
	/**关闭状态*/
	private final byte CLOSING = 2;
	/**状态*/
	private byte state = NORMAL;
	
	/**是否打开*/
	private static boolean isopen = true;

	/**打开按钮*/
	private OpenBtn openBtn;
	/**菜单列表*/
	private Vector list;

	/** 背包按钮，新手引导的道具区域从它开始 */
	public JButton bagBtn;
	/**快捷键面板*/
	private static ShortcutBar shortcutBar;
	
	public BaseMenuBar(int x ,int y ,int anchor) {
		super();
		openBtn = new OpenBtn();
		openBtn.position(x, y, anchor);
		list = new Vector();
		resetChange();
		if(isopen){
			// Bounds hold the whole grid: with 8 buttons and 7 per row, width is min(7, 8) * 80 =
			// 560 and height is 2 rows * 80 = 160.
			initialization(x, y, Math.min(LINE_LIMIT, list.size()) * DES, (list.size() % LINE_LIMIT == 0 ? list.size() / LINE_LIMIT : list.size() / LINE_LIMIT + 1) * DES, anchor);
		}else{
			initialization(x, y, openBtn.getWidth(), openBtn.getHeight(), anchor);
		}
	}
	
	public void addShortcutBar(ShortcutBar _shortcutBar){
		// The field is static, so the last bar set is shared by every instance.
		this.shortcutBar = _shortcutBar;
	}
	/**改变菜单*/
	public void change() {
		// Four per row with 8 buttons gives a 4x2 grid; bounds are recomputed only in the
		// constructor and open, so call open afterwards for them to match.
		LINE_LIMIT = 4;
		list.removeAllElements();
		addMenu(new CloseBtn());
		addMenu(new MenuBtn_System());
		addMenu(new MenuBtn_Activity());
		addMenu(new MenuBtn_Friend());
		addMenu(new MenuBtn_Dungoen());
		addMenu(new MenuBtn_Guild());
		addMenu(bagBtn = new MenuBtn_Pack());
		addMenu(new MenuBtn_Figure());
	}
	/**重置*/
	public void resetChange(){
		LINE_LIMIT = 7;
		list.removeAllElements();
		addMenu(new CloseBtn());
		addMenu(new MenuBtn_Activity());
		addMenu(new MenuBtn_Friend());
		addMenu(new MenuBtn_Dungoen());
		addMenu(new MenuBtn_Guild());
		addMenu(bagBtn = new MenuBtn_Pack());
		addMenu(new MenuBtn_Figure());
		addMenu(new MenuBtn_System());
	}
	/**开关*/
	public void open(boolean b){
		isopen = b;
		if(isopen){
			state = OPENING;
			initialization(x, y, Math.min(LINE_LIMIT, list.size()) * DES, (list.size() % LINE_LIMIT == 0 ? list.size() / LINE_LIMIT : list.size() / LINE_LIMIT + 1) * DES, anchor);
		}else{
			state = CLOSING;
			initialization(x, y, openBtn.getWidth(), openBtn.getHeight(), anchor);
		}
	}
	
	/**添加功能菜单*/
	public void addMenu(JButton btn){
		// New buttons start stacked on the open button's centre, so opening spreads them out from
		// that point.
		btn.position(openBtn.getMiddleX(),openBtn.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		list.add(btn);
	}

	@Override
	public void paint(Graphics g) {
		switch (state) {
		case NORMAL:
			if(isopen){
				for(int i = 0 ; i < list.size() ; i++){
					JButton btn = (JButton) list.elementAt(i);
					// Slot i sits i % LINE_LIMIT columns left and i / LINE_LIMIT rows up from the
					// open button's centre, 80 px apart; with 7 per row, index 7 lands 80 px
					// straight above it.
					int xx = openBtn.getMiddleX() - i % LINE_LIMIT * DES;
					int yy = openBtn.getMiddleY() - i / LINE_LIMIT * DES;
					btn.position(xx, yy, Graphics.HCENTER | Graphics.VCENTER);
					btn.paint(g);
				}
				// 新手引导：使用道具区域从背包按钮开始
				if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 1) && UseItemBlockManage.screen == 0) {
					// Checked on every paint of the open grid, not once.
					UseItemBlockManage.next(new UseItemEventScreen0(this));
				}
			}else{
				openBtn.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				openBtn.paint(g);
				if(shortcutBar != null){
					// The bar is right-aligned 8 px left of the open button and vertically centred
					// on it.
					shortcutBar.position(openBtn.getLeft() - 8, openBtn.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					shortcutBar.paint(g);
				}
			}
			break;
		case OPENING:
			for(int i = 0 ; i < list.size() ; i++){
				JButton btn = (JButton) list.elementAt(i);
				int endx = openBtn.getMiddleX() - i % LINE_LIMIT * DES;
				int endy = openBtn.getMiddleY() - i / LINE_LIMIT * DES;
				// Each frame Tool.wave gets the target slot and the button's current centre, and
				// its result becomes the new centre.
				btn.position(Tool.wave(endx, btn.getMiddleX()), Tool.wave(endy, btn.getMiddleY()), Graphics.HCENTER | Graphics.VCENTER);
				btn.paint(g);
			}
			// Opening ends once the button at index LINE_LIMIT - 1, the last of the first row, is
			// exactly at its slot's x; other buttons are not checked.
			if(((JButton)list.elementAt(LINE_LIMIT - 1)).getMiddleX() == openBtn.getMiddleX() - (LINE_LIMIT - 1) * DES){
				state = NORMAL;
			}
			break;
		case CLOSING:
			for(int i = 0 ; i < list.size() ; i++){
				JButton btn = (JButton) list.elementAt(i);
				btn.position(Tool.wave(openBtn.getMiddleX(), btn.getMiddleX()), Tool.wave(openBtn.getMiddleY(), btn.getMiddleY()), Graphics.HCENTER | Graphics.VCENTER);
				btn.paint(g);
			}
			// Closing ends when that same button's x reaches the open button's centre.
			if(((JButton)list.elementAt(LINE_LIMIT - 1)).getMiddleX() == openBtn.getMiddleX()){
				state = NORMAL;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean collideWish(int px, int py) {
		boolean result = true;
		// When closed, a hit on the shortcut bar counts; otherwise the result is true only if some
		// menu button contains the point. While open the shortcut bar is not tested.
		if(isopen || shortcutBar == null || !shortcutBar.collideWish(px, py)){
			for(int i = 0 ; i < list.size() ; i++){
				JObject_2 child = (JObject_2) list.elementAt(i);
				if(child.collideWish(px, py)){
					return result;
				}
			}
			result = false;
		}
		
		return result;
	}

	@Override
	public void pointerPressed(int px , int py) {
		// Input during the OPENING or CLOSING animation is ignored.
		if(state == NORMAL){
			if(isopen){
				for(int i = 0 ; i < list.size() ; i++){
					JButton btn = (JButton) list.elementAt(i);
					if(btn.collideWish(px, py)){
						btn.push(true);
						break;
					}
				}
			}else{
				if(openBtn.collideWish(px, py)){
					openBtn.push(true);
				}else if(shortcutBar != null && shortcutBar.collideWish(px, py)){
					shortcutBar.pointerPressed(px, py);
				}
			}
		}
	}
	
	@Override
	public void pointerReleased(int px, int py) {
		if(state == NORMAL){
			if(isopen){
				for(int i = 0 ; i < list.size() ; i++){
					JButton btn = (JButton) list.elementAt(i);
					if(btn.ispush() && btn.collideWish(px, py)){
						// A button acts only if it was pushed on press and the release is still
						// inside it; every button is unpushed afterwards, so dragging off cancels.
						btn.action();
					}
					btn.push(false);
				}
			}else{
				if(openBtn.ispush() && openBtn.collideWish(px, py)){
					openBtn.action();
				}
				openBtn.push(false);
				
				if(shortcutBar != null){
					// The shortcut bar receives every release while closed, not only those over
					// it.
					shortcutBar.pointerReleased(px, py);
				}
			}
		}
	}
	
	/**打开按钮*/
	private class OpenBtn extends JButton{
		private ImageObject io;
		
		public OpenBtn() {
			// Uses the same image as the close button, drawn into a buffer of equal size, so the
			// two differ only by the transform below.
			Image img = getImage("btn_task_back_nor.png", 5);
			Image buff = GameManage.shadeImage(img.getWidth(), img.getHeight());
			Graphics bg  = buff.getGraphics();
			// 变换参数1：水平镜像并旋转180度
			bg.drawRegion(img, 0, 0,img.getWidth(), img.getHeight(), 1, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			io = new ImageObject(buff);
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			if(ispush()){
				io.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			}else{
				io.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			io.paint(g);
		}

		@Override
		public void action() {
			BaseMenuBar.this.open(true);
		}
	}
	/**关闭按钮*/
	private class CloseBtn extends JButton{
		private ImageObject io;
		
		public CloseBtn() {
			Image image = getImage("btn_task_back_nor.png", 5);
			io = new ImageObject(image);
			initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			if(ispush()){
				io.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
			}else{
				io.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			}
			io.paint(g);
		}

		@Override
		public void action() {
			BaseMenuBar.this.open(false);
		}
	}
}
