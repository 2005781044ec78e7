/*
 * A dialog for splitting a stack. An amount slider runs from 1 to one less than the prop's count,
 * a "chosen/total" label follows it, and the confirm and cancel buttons call confirmEvent and
 * CancelEvent. SplitContext hands a press to the slider or flags a button. On release it fires a
 * flagged button only if the pointer is still over it. getAmounts exposes the slider value for
 * confirmEvent to read.
 */
package HD.screen.component;

import HD.data.prop.Prop;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class SplitPlate extends JObject_2 {
	/**標題*/
	private CString title;
	/**背景顯示*/
	private Bg bg;
	/**容器*/
	private SplitContext context;
	public SplitPlate(Prop p){
		bg=new Bg();
		context=new SplitContext(p);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	public void setTitle(String s){
		title=new CString(Config.FONT_BLOD_ITALIC_20,s);
		title.setInsideColor(0xffffff);
	}
	public void paint(Graphics g){
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		if(context!=null){
			context.position(bg.getMiddleX(),bg.getMiddleY(), 3);
			context.paint(g);
		}
		// The title is optional and drawn only after setTitle, 32 px in and 16 px down from the
		// background's top-left, above the content.
		if(title!=null){
			title.position(bg.getLeft()+32, bg.getTop()+16,20);
			title.paint(g);
		}
	}
	public void pointerPressed(int x, int y) {
		// Only presses are limited to the content bounds. Releases and drags always pass through,
		// so a push that began inside is still cleared when it ends outside.
		if(context.collideWish(x, y))context.pointerPressed(x, y);
	}
	public void pointerReleased(int x, int y) {
		context.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y) {
		context.pointerDragged(x, y);
	}
	public int getAmounts(){return context.amountSlip.getAmounts();}
	public abstract void confirmEvent();
	public abstract void CancelEvent();
	private class SplitContext extends JObject_2{
		private Prop p;
		private ChangeAmount amountSlip;
		private NumberF n;
		private JButton confirmBtn;
		private JButton cancelBtn;
		public SplitContext(Prop p){
			this.p=p;
			amountSlip=new ChangeAmount(p);
			n=new NumberF(amountSlip.getAmounts()+"/"+p.getAmounts());
			confirmBtn=new ConfirmBtn();
			cancelBtn=new CancelBtn();
			initialization(x, y, 670, 96, anchor);
		}
		private class CancelBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_cancel.png",7);
			}
			public void action() {
				OutMedia.playVoice((byte)3,1);
				SplitPlate.this.CancelEvent();
			}
		}
		private class ConfirmBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_confirm.png",7);
			}

			public void action() {
				OutMedia.playVoice((byte)4,1);
				SplitPlate.this.confirmEvent();
			}
		}
		private class ChangeAmount extends AmountSlip {
			private Prop p;
			public ChangeAmount(Prop p) {
				// Both halves of the split keep at least one item: a stack of 10 allows 1 to 9.
				super(1, p.getAmounts()-1);
				this.p=p;
			}
			public void minusEvent() {
				// Each slider callback rebuilds the label, e.g. "3/10".
				SplitContext.this.n.setNumber(getAmounts()+"/"+p.getAmounts());
			}
			public void plusEvent() {
				SplitContext.this.n.setNumber(getAmounts()+"/"+p.getAmounts());
			}
			public void touchEvent() {
				SplitContext.this.n.setNumber(getAmounts()+"/"+p.getAmounts());
			}
			public void draggedEvent() {
				SplitContext.this.n.setNumber(getAmounts()+"/"+p.getAmounts());
			}
		}
		public void paint(Graphics g){
			amountSlip.position(getLeft(), getBottom(),36);
			amountSlip.paint(g);
			n.position(amountSlip.getRight()-96, amountSlip.getTop()-8, 40);
			n.paint(g);
			cancelBtn.position(getRight(), getMiddleY(),10);
			cancelBtn.paint(g);
			// Cancel sits against the right edge, with confirm 24 px to its left.
			confirmBtn.position(cancelBtn.getLeft()-24, cancelBtn.getMiddleY(),10);
			confirmBtn.paint(g);
		}
		public void pointerPressed(int x, int y) {
			// A press goes to one target only, checked in order: slider, then cancel, then
			// confirm.
			if(amountSlip.collideWish(x, y))amountSlip.pointerPressed(x, y);
			else if(cancelBtn.collideWish(x, y)){
				cancelBtn.push(true);
			}else if(confirmBtn.collideWish(x, y)){
				confirmBtn.push(true);
			}
		}
		public void pointerReleased(int x, int y) {
			amountSlip.pointerReleased(x, y);
			// At most one button acts per release, and both push flags are cleared afterward.
			if(cancelBtn.ispush()&&cancelBtn.collideWish(x, y))cancelBtn.action();
			else if(confirmBtn.ispush()&&confirmBtn.collideWish(x, y))confirmBtn.action();
			confirmBtn.push(false);
			cancelBtn.push(false);
		}
		public void pointerDragged(int x, int y) {
			amountSlip.pointerDragged(x, y);
		}
		protected void released() {
			if(amountSlip!=null)amountSlip.clear();
			if(n!=null)n.clear();
			if(confirmBtn!=null)confirmBtn.clear();
			if(cancelBtn!=null)cancelBtn.clear();
		}
	}
}
