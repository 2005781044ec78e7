/*
 * Shows a centred item picker: building it sends a pack request to the server, and when the reply
 * arrives the category labels on the left are filled. Choosing a label lists that category's items
 * on the right; tapping an item highlights it, and tapping a highlighted item opens its info
 * screen. Confirm hands the selected item to the MiniPackEventConnect listener, and both buttons
 * remove the module through exit. Items passed in outVec are dropped from the reply before
 * anything is shown.
 */
package HD.screen.component;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;
import other.GameConfig;

public class MiniPack extends engineModule.Module{
	private Plate plate;
	private MiniPackEventConnect event;
	private Later later;
	private boolean noBangding;
	private Vector outVec;
	public MiniPack(){
		plate=new Plate();
	}
	public MiniPack(Vector outVec){
		this.outVec=outVec;
		plate=new Plate();
	}
	public void noBanging(){noBangding=true;}
	public void setEvent(MiniPackEventConnect event){this.event=event;}
	/**
	 * While a Later is set, it is drawn over the panel and input is ignored; it is dropped once
	 * the pack reply reports finish.
	 */
	public void paint(Graphics g){
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		plate.paint(g);
		if(later!=null){
			later.paint(g);
			if(plate.finish())later=null;
		}
	}
	public void pointerPressed(int x,int y){
		if(later==null&&plate.collideWish(x, y))plate.pointerPressed(x, y);
	}
	public void pointerReleased(int x,int y){
		if(later==null)plate.pointerReleased(x, y);
	}
	public void pointerDragged(int x,int y){
		if(later==null)plate.pointerDragged(x, y);
	}
	public void end(){plate.clear();}
	/**
	 * Removes the module first, then calls exitEvent, so the listener runs after removal.
	 */
	private void exit(){
		GameManage.remove(this);
		if(event!=null)event.exitEvent();
	}
	/**
	 * Close is added before Confirm, so it takes the right end of the title strip with Confirm to
	 * its left.
	 */
	private class Plate extends InfoPlate{
		private Center center;
		public Plate(){
			super(480);
			center=new Center();
			super.setTitle(new Title());
			super.setContext(center);
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}
		public boolean finish(){return center.finish();}
		private class Title extends JObject_2{
			private ImageObject icon;
			private CString context;
			public Title(){
				icon=new ImageObject(getImage("thumbtack.png", 6));
				context=new CString(Config.FONT_BLOD_ITALIC_28, "选择物品");
				context.setInsideColor(16777215);
				// Width covers the icon, a 16-pixel gap and the text; paint hangs the icon from
				// the left edge and right-aligns the text, which leaves the gap between them.
				initialization(x, y, icon.getWidth()+16+context.getWidth(), context.getHeight(), anchor);
			}
			public void paint(Graphics g){
				icon.position(getLeft(), getMiddleY()+4, 36);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}
		private class Center extends JObject_2{
			private FlashRectEffect effect;
			private LabelList labelList;
			private PropList propList;
			private Pack pack;
			public Center(){
				// Labels take 252 pixels with items 400 beside them, both at the full 360-pixel
				// height; the lists are built before Pack, so the reply handler always finds
				// labelList.
				initialization(x, y, Plate.this.getWidth(), 360, anchor);
				// One effect is shared by all item shells, and each lit shell moves it to itself
				// before painting.
				effect=new FlashRectEffect(88, 120);
				labelList=new LabelList(252, getHeight());
				propList=new PropList(400, getHeight());
				pack=new Pack();
			}
			/**
			 * Returns the shell last pressed on, which can differ from the lit one, or null if
			 * none has been pressed.
			 */
			public PropShell getSelected(){
				return propList.getSelected();
			}
			private void create(Pack pack){
				labelList.updata(pack.packData);
				labelList.init();
			}
			public void paint(Graphics g){
				labelList.position(getLeft(), getTop(), 20);
				labelList.paint(g);
				propList.position(labelList.getRight(), getTop(), 20);
				propList.paint(g);
			}
			public void pointerPressed(int x,int y){
				if(labelList.collideWish(x, y)){
					labelList.pointerPressed(x, y);
				}else if(propList.collideWish(x, y)){
					propList.pointerPressed(x, y);
				}
			}
			public void pointerReleased(int x,int y){
				labelList.pointerReleased(x, y);
				propList.pointerReleased(x, y);
			}
			public void pointerDragged(int x,int y){
				labelList.pointerDragged(x, y);
				propList.pointerDragged(x, y);
			}
			/**
			 * Stays false until the pack reply has finished.
			 */
			public boolean finish(){return pack==null?false:pack.packData.finish();}
			private class Pack{
				public PackReply packData;
				public Pack(){
					packData=new PackReply();
					// The reply handler is registered before the request goes out; a send failure
					// is only printed and nothing is retried.
					GameManage.net.addReply(packData);
					try {
						GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				private class PackReply extends ORDER_PACK{
					protected void event(){
						Vector tmp = getPropOfSide(ALL);
						// props listed in outVec are removed from every side
						if(outVec!=null&&!outVec.isEmpty()&&!tmp.isEmpty()){
							for(int i=0;i<outVec.size();i++){
								Prop out=(Prop)outVec.elementAt(i);
								for(int j=0;j<tmp.size();j++){
									Prop p=(Prop)tmp.elementAt(j);
									// Matches by code, removes the prop from every side, then
									// stops at the first match, so each outVec entry removes one
									// prop: two props with code 7 and one excluded code 7 leave
									// one.
									if(p.getCode()==out.getCode()){
										getPropOfSide(WEAPON).remove(p);
										getPropOfSide(ARMAR).remove(p);
										getPropOfSide(CONSUMABLE).remove(p);
										getPropOfSide(MATERIAL).remove(p);
										getPropOfSide(SPECIAL).remove(p);
										getPropOfSide(ALL).remove(p);
										break;
									}
								}
							}
						}
						create(Pack.this);
					}
				}
			}
			private class LabelList extends PackLabelList{
				public LabelList(int w, int h){
					super(w, h);
				}
				/**
				 * The label's index is used directly as the side passed to getPropOfSide, so the
				 * label order must follow the side numbering.
				 */
				public void action(JLabel label){
					JObject_2 first=null;
					if(!propList.isEmpty())first=propList.firstElement();
					propList.removeAllElements();
					Vector v=pack.packData.getPropOfSide(indexOf(label));
					for(int i=0;i<v.size();i++){
						PropShell ps=new PropShell((Prop)v.elementAt(i), effect);
						propList.addOption(ps);
					}
					// Passes the old first item's top-left to reset so the new list starts where
					// the old one was drawn.
					if(first!=null&&!propList.isEmpty())
						propList.reset(first.getLeft(), first.getTop(), 20);
				}
			}
			public class PropList extends ComponentList{
				private JSlipC slip;
				private PropShell selected;
				public PropList(int w,int h){
					super(w, h);
					super.setRowDes(2);
					slip=new JSlipC(getHeight()-24);
				}
				public PropShell getSelected(){return selected;}
				public void paint(Graphics g){
					super.paint(g);
					if(!isEmpty()){
						slip.position(getRight(), getMiddleY(), 3);
						// The scroll bar is drawn only for a non-empty list because it needs the
						// first element's top.
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}
				private void action(Prop p){
					ItemInfoScreenData screen=new ItemInfoScreenData(new PackItemInfo(p.getCode()));
					GameManage.loadModule(screen);
				}
				public void pointerPressed(int x,int y){
					super.pointerPressed(x, y);
					// Any press inside unpushes the previous selection; selected changes only when
					// a shell is hit.
					if(collideWish(x, y)){
						PropShell tmp=(PropShell)getObject(x, y);
						if(selected!=null)selected.push(false);
						if(tmp!=null){
							(selected=tmp).push(true);
						}
					}
				}
				public void pointerReleased(int x,int y){
					super.pointerReleased(x, y);
					if(selected!=null){
						if(selected.ispush()&&selected.collideWish(x, y)){
							OutMedia.playVoice((byte) 4, 1);
							// A first tap lights the shell and unlights all others; a tap on the
							// already lit shell opens its info screen.
							if(selected.islight()){
								action(selected.getProp());
							}else{
								for(int i=0,length=size();i<length;i++){
									PropShell ps=(PropShell)elementAt(i);
									ps.light(false);
								}
								selected.light(true);
							}
						}
						selected.push(false);
					}
				}
				public void pointerDragged(int x,int y){
					super.pointerDragged(x, y);
					// Dragging past the threshold unpushes the selection, so the release is not
					// taken as a tap.
					if(overDraggedHeight(y)&&selected!=null)selected.push(false);
					if(isDragged()){
						slip.startTime();
					}
				}
			}
			/**
			 * Wraps one prop for the grid, 96 pixels wide and 8 taller than its block; the pushed
			 * state lives in the block, the highlight here.
			 */
			private class PropShell extends Component implements PropShellConnect{
				private PropBlock propBlock;
				private FlashRectEffect effect;
				private boolean light;
				public PropShell(Prop p,FlashRectEffect effect){
					this.effect=effect;
					propBlock=new PropBlock();
					propBlock.add(p);
					initialization(x, y, 96, propBlock.getHeight()+8, anchor);
				}
				public void choiceInit(){}
				public void choiceClear(){}
				public void paint(Graphics g){
					propBlock.position(getMiddleX(), getMiddleY(), 3);
					propBlock.paint(g);
					if(light){
						if(ispush())effect.position(getMiddleX()+1, getMiddleY()+1, 3);
						else effect.position(getMiddleX(), getMiddleY(), 3);
						effect.paint(g);
					}
				}
				public Prop getProp(){return propBlock.getProp();}
				protected void released(){
					if(propBlock!=null)propBlock.clear();
				}
				public void light(boolean b) {light=b;}
				public boolean islight(){return light;}
				public void select(boolean s) {}
				public boolean hasSelected() {return false;}
				public void push(boolean push) {propBlock.push(push);}
				public boolean ispush() {return propBlock.ispush();}
			}
		}
		private class ConfirmBtn extends GlassButton{
			public Image getWordImage(){
				return getImage("word_confirm.png", 7);
			}
			/**
			 * Without a listener the panel closes. With one, the panel closes and the selected
			 * item is reported, or the panel stays open and a prompt is shown instead.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				if(MiniPack.this.event!=null){
					if(center.getSelected()!=null&&center.getSelected().getProp()!=null){
						// exit runs first, so the listener gets exitEvent and then confiremEvent
						// with the prop.
						MiniPack.this.exit();
						MiniPack.this.event.confiremEvent(center.getSelected().getProp());
					}
					else MessageBox.getInstance().sendMessage("请先选择一样物品");
				}else MiniPack.this.exit();
			}
		}
		private class CloseBtn extends GlassButton{
			public Image getWordImage(){
				return getImage("word_close.png", 7);
			}
			/**
			 * Leaves without reporting an item; the listener still gets exitEvent through exit.
			 */
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				MiniPack.this.exit();
			}
		}
	}
}
