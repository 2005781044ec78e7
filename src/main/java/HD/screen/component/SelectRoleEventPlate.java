/*
 * Shows a prop in the title and lists players six per page in a two-column grid, so the user can
 * tap one to pick it. Context builds a RoleInfo cell for each player on the current page and sends
 * touches to the page shell and to the cells. A press and release on the same cell plays a star
 * flash and passes that player to actionEvent. The close button calls exitEvent. Each cell reloads
 * its level, HP and MP bars from its Player on every paint.
 */
package HD.screen.component;

import HD.ActRole;
import HD.data.ItemData;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.effect.connect.StarsFlashEffect;
import HD.layout.Component;
import HD.screen.figure.Strip;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropIcon;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class SelectRoleEventPlate extends InfoPlate {
	/**每頁顯示的角色數*/
	private final byte LIMIT=6;
	private Image rect;
	public SelectRoleEventPlate(Prop prop,Player[] players){
		super(800,GameCanvas.height-32);
		// rect must exist before setContext, because Context builds the RoleInfo cells at once and
		// each cell's height, like the grid's row step, comes from rect.
		rect=new ViewFrame(ImageReader.getImage("r.png",5),89,112).getImage();
		super.setTitle(new Title(prop));
		super.setBgImage(getImage("rect13.png",5));
		super.setContext(new Context(players));
		super.addFunctionBtn(new CloseBtn());
	}
	private class CloseBtn extends GlassButton{
		public Image getWordImage() {
			return getImage("word_close.png",7);
		}

		public void action() {
			OutMedia.playVoice((byte)3,1);
			exitEvent();
		}
	}
	private class Title extends JObject_2{
		private Prop p;
		private PropIcon icon;
		private CString context;
		private StarLevel level;
		private EquipColorful colorful;
		private ReincarnationLightEffect effect;
		public Title(Prop p) {
			this.p=p;
			icon=new PropIcon(p);
			context=new CString(Config.FONT_BLOD_ITALIC_28," ");
			// Stars are built only for a grade above zero. Otherwise level stays null and paint
			// skips it.
			if(p.getGrade()>0)level=new StarLevel(ItemData.getGradeStar(p.getGrade()));
			colorful=new EquipColorful();
			if(ItemData.isLegend(p))
				effect=new ReincarnationLightEffect(4);
			// The width is measured once, from the icon, an 8 px gap and the width of the
			// one-space placeholder text.
			initialization(x, y, icon.getWidth()+context.getWidth()+8, context.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			icon.position(getLeft(),getMiddleY(), 6);
			icon.paint(g);
			if(effect!=null){
				effect.position(icon.getMiddleX(), icon.getBottom()+16, 33);
				effect.paint(g);
			}
			// The text is rebuilt every frame. Other types get the name tinted by type and grade
			// through an inline colour marker, then a white " xN" amount. Type 7 shows only the
			// name, coloured as a whole. Legend props then take the cycling colour instead.
			StringBuffer sb=new StringBuffer();
			if(p.getType()!=7){
				sb.append("¤"+ItemData.getLevelColor(p.getType(), p.getGrade())+p.getName());
				sb.append("¤ffffff x"+p.getAmounts());
				context.setInsideColor(0xffffff);
			}else{
				sb.append(p.getName());
				context.setInsideColor(ItemData.getLevelColorInt(p.getType(), p.getGrade()));
			}
			if(ItemData.isLegend(p)){
				context.setInsideColor(colorful.getColorful());
			}
			context.setString(sb.toString());
			context.position(icon.getRight()+8, getMiddleY(), 6);
			context.paint(g);
			if(level!=null){
				level.position(context.getRight()+16,context.getMiddleY(),6);
				level.paint(g);
			}
		}
	}
	private class Context extends JObject_2{
		/**
		 * Zero-based page index. Page p shows players p*LIMIT up to, but not including,
		 * p*LIMIT+LIMIT.
		 */
		private int page;
		private Player[] players;
		private Vector render;
		//pagebutton
		private NextPageShell shell;
		public Context(Player[] players){
			initialization(x, y, SelectRoleEventPlate.this.getWidth()-32,
					SelectRoleEventPlate.this.getHeight()-96, anchor);
			this.players=players;
			render=new Vector();
			shell=new NextPageShell(320) {

				protected void pageUp() {Context.this.pageUp();}
				protected void pageDown() {Context.this.pageDown();}
				protected int getPage() {return page;}
				protected int getPageLimit() {
					// Rounds the page count up: 13 players gives 13/6=2 plus 1 for the remainder,
					// so 3 pages; 12 gives 2; none gives 0.
					return players.length%LIMIT==0? players.length/LIMIT:players.length/LIMIT+1;
				}
			};
			createPage();
		}
		public void paint(Graphics g) {
			for(int i=0;i<render.size();i++){
				RoleInfo ri=(RoleInfo) render.elementAt(i);
				// Cell i goes to column i%2 and row i/2, so i=4 sits at the left edge, two frame
				// heights down. Columns step 384 px while cells are 360 wide, which leaves a 24 px
				// gap.
				ri.position(getLeft()+(i%2*RoleInfo.BACK_W), getTop()+(i/2*rect.getHeight()), 20);
				ri.paint(g);
			}
			shell.position(getMiddleX(), getBottom()-8,33);
			shell.paint(g);
		}
		public void pointerPressed(int x, int y) {
			//按钮动作
			shell.pointerPressed(x, y);
			//角色选择
			for(int i=0;i<render.size();i++){
				RoleInfo info=(RoleInfo) render.elementAt(i);
				// Only the first cell hit is marked pushed.
				if(info.collideWish(x, y)){
					info.push(true);
					break;
				}
			}
		}
		public void pointerReleased(int x, int y) {
			//按钮动作
			shell.pointerReleased(x, y);
			//角色选择
			for(int i=0;i<render.size();i++){
				RoleInfo info=(RoleInfo) render.elementAt(i);
				// A pick fires only if the cell was pushed at press time and the release is still
				// inside it. Every flag is then cleared, so dragging off a cell cancels it.
				if(info.ispush()&&info.collideWish(x, y)){
					OutMedia.playVoice((byte)10,1);
					info.playEffect();
					actionEvent(info.player);
				}
				info.push(false);
			}
		}
		public void pointerDragged(int x, int y) {
			shell.pointerDragged(x, y);
		}
		public void createPage(){
			render.removeAllElements();
			// The end index is the start plus whatever is left, capped at LIMIT. With 13 players
			// on page 2 the start is 12 and min(6,1)=1, so there is one cell. With no players the
			// page is empty.
			int length=page*LIMIT+Math.min(LIMIT, players.length-page*LIMIT);
			for(int i=page*LIMIT;i<length;i++){
				render.addElement(new RoleInfo(players[i],360));
			}
		}
		public void pageUp(){
			// Paging only happens when there is more than one page, and it wraps. Going up from
			// page 0 jumps to (length-1)/LIMIT, which is page 2 for 13 players.
			if(players.length>LIMIT){
				if(page>0)page--;
				else page=(players.length-1)/LIMIT;
				createPage();
			}
		}
		public void pageDown(){
			if(players.length>LIMIT){
				// Moves on while the next page's first index is still a valid player; otherwise it
				// wraps to page 0.
				if((page+1)*LIMIT<players.length)page++;
				else page=0;
				createPage();
			}
		}
	}
	private class RoleInfo extends Component{
		/**
		 * Column step of the grid, wider than the 360 px cell width passed in.
		 */
		public final static int BACK_W=384;
		public Player player;
		private ImageObject roleRect;
		private ActRole role;
		private CString name;
		private Strip[] strip;
		/**
		 * Running flash effects; each is removed during paint once it finishes.
		 */
		private Vector effect;
		public RoleInfo(Player player,int w){
			initialization(x, y, w, rect.getHeight(), anchor);
			this.player=player;
			roleRect=new ImageObject(rect);
			role=new ActRole(player.getCloth(), player.getHair(), player.getWeapon());
			name=new CString(Config.FONT_BLOD_18, player.getName());
			name.setInsideColor(0xffffff);
			strip=new Strip[3];
			strip[0]=new Strip(getImage("status_lv.png",5),getImage("status_level_strip.png",5));
			strip[1]=new Strip(getImage("status_hp.png",5),getImage("status_hp_strip.png",5));
			strip[2]=new Strip(getImage("status_mp.png",5),getImage("status_mp_strip.png",5));
			effect=new Vector();
		}
		//設置角色的資料
		public void refresh(){
			if(player!=null){
				strip[0].set(player.getLevel());
				strip[1].set(player.getHp(),player.getMaxhp());
				strip[2].set(player.getMp(),player.getMaxmp());
			}
		}
		public void playEffect(){
			StarsFlashEffect sfe=new StarsFlashEffect(10,roleRect.getWidth(),roleRect.getHeight());
			sfe.start();
			effect.addElement(sfe);
		}
		public void paint(Graphics g) {
			// A pushed cell is drawn shifted 2 px right and down as press feedback.
			if(ispush())roleRect.position(getLeft()+2,getTop()+2,20);
			else roleRect.position(getLeft(), getTop(), 20);
			roleRect.paint(g);
			role.position(roleRect.getMiddleX(),roleRect.getMiddleY(), 3);
			role.paint(g);
			name.position(roleRect.getMiddleX(), roleRect.getBottom()-8, 33);
			name.paint(g);
			for(int i=0;i<strip.length;i++){
				// The three bars sit 24 px right of the frame at vertical offsets -32, 0 and +32
				// from its middle.
				strip[i].position(roleRect.getRight()+24, roleRect.getMiddleY()-32+i*32, 6);
				strip[i].paint(g);
			}
			for(int i=0;i<effect.size();i++){
				StarsFlashEffect sfe=(StarsFlashEffect) effect.elementAt(i);
				sfe.position(roleRect.getMiddleX(),roleRect.getMiddleY(),3);
				sfe.paint(g);
				// i is stepped back after a removal, so the element that shifts into slot i is not
				// skipped.
				if(sfe.finish())effect.removeElementAt(i--);
			}
			refresh();
		}
	}
	/**
	 * Called with the player whose cell was tapped; exitEvent is called by the close button.
	 */
	public abstract void actionEvent(Player player);
	public abstract void exitEvent();
}
