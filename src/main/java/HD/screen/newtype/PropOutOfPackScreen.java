/*
 * Lists the items held in a temporary pack and lets the user move them into the main pack, either
 * one at a time or in a batch. In single mode, tapping an item opens an item-info screen whose
 * include button sends one request. In batch mode, taps select items in a MultipleChoice, and the
 * include button sets a flag. logic(), called from paint, turns that flag into one request for the
 * first chosen item. Each successful reply removes the item and sets the flag again, so the batch
 * proceeds item by item. The screen closes when the temporary pack is empty or when the user gives
 * up.
 */
package HD.screen.newtype;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class PropOutOfPackScreen extends engineModule.Module {
	/**
	 * Batch request flag. IncludeBtn sets it, and so does each successful reply. logic() clears it
	 * before acting, so at most one request is outstanding.
	 */
	private boolean b_multiple;
	
	/**
	 * A non-null value means batch mode: item taps toggle selection instead of opening the info
	 * screen.
	 */
	private MultipleChoice mc;
	
	/**
	 * This is the caller's own Vector, so successful takes shrink it. When it is empty the screen
	 * exits.
	 */
	private Vector tempVector;
	private Plate plate;
	
	public PropOutOfPackScreen(Vector tempPack) {
		tempVector = tempPack;
		plate = new Plate(tempPack);
	}
	
	private void multiple() {
		// The null check makes repeated presses of the batch button do nothing until single()
		// resets mc.
		if ( mc == null ) {
			mc = new MultipleChoice();
			for ( int i = 0; i < plate.center.list.size(); i++ ) {
				mc.add((ItemBlock)plate.center.list.elementAt(i));
			}
			
			plate.multipleBtns();
			
			try {
				// The screen stays locked until AmountReply.event unlocks it; if sending fails,
				// the catch unlocks it instead.
				Config.lockScreen();
				GameManage.net.addReply(
						new AmountReply()
				);
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				Config.UnlockScreen();
				e.printStackTrace();
			}
		}
	}
	
	private class AmountReply extends ORDER_PACK {
		
		@Override
		protected void event() {
			Config.UnlockScreen();
			
			// Bottom-left label showing the used and limit pack counts. It is visible only in
			// batch mode, because single() clears it.
			CString packAmount = new CString(
					Config.FONT_18, "剩余背包：" + getAmounts() + "/" + getLimit()
			);
			packAmount.setInsideColor(0xffffff);
			plate.setLeftBottomContext(packAmount);
		}
		
	}
	
	private void single() {
		if ( mc != null ) {
			for ( int i = 0; i < plate.center.list.size(); i++ ) {
				mc.remove((ItemBlock)plate.center.list.elementAt(i));
			}
	
			mc = null;

			// Swaps the button row back and removes the count label, leaving batch mode
			// completely.
			plate.singleBtns();
			plate.setLeftBottomContext(null);
		}
	}
	
	@Override
	public void paint(Graphics g) {
		if ( plate != null ) {
			plate.position(GameCanvas.width >> 1,
					GameCanvas.height >> 1, 
					Graphics.VCENTER | Graphics.HCENTER
			);
			plate.paint(g);

			// logic() runs once per frame, so a raised batch flag is handled on the next paint.
			logic();
		}
	}
	
	private void logic() {
		// in batch mode the chosen items are sent one at a time; each success reply requests the next
		if ( b_multiple && (mc != null) ) {
			// The flag is cleared before sending, so later frames don't resend while a reply is
			// pending. Only a successful reply raises it again.
			b_multiple = false;

			if ( !mc.getChoices().isEmpty() ) {
				Config.lockScreen();

				// The first choice is taken each round; a successful reply cancels it from mc, so
				// the next round picks the following item.
				ItemBlock ib = (ItemBlock)mc.getChoices().firstElement();
				GameManage.net.addReply(new GetTempPackItemReply(ib));
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// The request payload is just the item's int code.
					gdos.writeInt(ib.getProp().getCode());
					
					byte[] array = baos.toByteArray();
					gdos.close();
					baos.close();

					GameManage.net.sendData(GameConfig.ACOM_GET_TEMP_PACK_ITEM, array);
				} catch (Exception e) {
					Config.UnlockScreen();
					e.printStackTrace();
				}
			} else {
				// Once no choices remain, the batch is finished and the screen returns to single
				// mode.
				single();
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses are forwarded only inside the panel. Release and drag are always forwarded so a
		// gesture that leaves the panel still ends cleanly.
		if ( plate.collideWish(x, y) ) {
			plate.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	@Override
	public void end() {
		if ( plate != null ) {
			plate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}
	
	/**
	 * Removes the item from both the data vector and the displayed list, keeping them in step.
	 */
	private void remove(ItemBlock pb) {
		tempVector.remove(pb.getProp());
		plate.removeProp(pb);
	}
	
	private class Plate extends InfoPlate {
		public Center center;
		
		private JButton giveupBtn, rechargeBtn;
		private JButton packBtn, multipleBtn;
		private JButton includeBtn, cancelBtn;
		
		public Plate(Vector v) {
			super(440);
			// The content area is 48 pixels narrower than the 440-wide panel and 304 pixels high.
			center = new Center(v, getWidth() - 48, 304);

			setTitle(new Title());
			setContext(center);
			setBottomContext(new RightBottom());
			
			giveupBtn = new GiveupBtn();
			rechargeBtn = new RechargeBtn();
			packBtn = new PackBtn();
			multipleBtn = new MultipleBtn();
			
			includeBtn = new IncludeBtn();
			cancelBtn = new CancelBtn();
			
			// The screen opens in single mode with the four normal buttons.
			singleBtns();
		}
		
		public void multipleBtns() {
			// The whole button row is replaced, so the two modes never show buttons from each
			// other.
			removeAllButtons();
			
			addFunctionBtn(cancelBtn);
			addFunctionBtn(includeBtn);
		}
		
		public void singleBtns() {
			removeAllButtons();
			
			addFunctionBtn(giveupBtn);
			addFunctionBtn(rechargeBtn);
			addFunctionBtn(packBtn);
			addFunctionBtn(multipleBtn);
		}
		
		public void removeProp(ItemBlock pb) {
			center.remove(pb);
		}
		
		private class Title extends JObject_2 {
			private ImageObject icon;
			private CString context;
			
			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", 6));
				
				context = new CString(Config.FONT_BLOD_ITALIC_28, "背包满了！");
				context.setInsideColor(0xffffff);

				// Width is a 16-pixel gap plus icon and text widths; paint puts the icon at the
				// left edge and the text at the right edge.
				initialization(x, y, 
						16 + icon.getWidth() + context.getWidth(), context.getHeight(),
						anchor
				);
			}
			
			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, Graphics.LEFT | Graphics.BOTTOM);
				icon.paint(g);
				
				context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
			}
		}
		
		private class Center extends JObject_2 {
			public TemporaryList list;
			
			public Center(Vector v, int w, int h) {
				// The list is 16 pixels narrower than its area; the scroll bar is centred on the
				// list's right edge.
				list = new TemporaryList(w - 16, h);
				for ( int i = 0; i < v.size(); i++ ) {
					list.add((Prop)v.elementAt(i));
				}
				
				initialization(x, y, w, h, anchor);
			}
			public void remove(ItemBlock pb) {
				list.removeOption(pb);
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				list.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if ( list.collideWish(x, y) ) {
					list.pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			private class TemporaryList extends ComponentList {
				private ItemBlock selected;
				private JSlipC slip;
				
				public TemporaryList(int w, int h) {
					super(w, h);
					super.setRowDes(8);
					super.setColDes(12);
					
					// The scroll bar length is 6/7 of the list height; for example, a 304-pixel
					// list gives 260.
					slip = new JSlipC( (getHeight() * 6) / 7 );
				}

				public void add(Prop prop) {
					ItemBlock pb = new ItemBlock();
					pb.add(new CompItem(prop));
					
					addOption(pb);
				}
				
				@Override
				public void paint(Graphics g) {
					super.paint(g);
					
					// firstElement() is needed for the bar's ratio, so the bar is drawn only when
					// the list has items.
					if ( !isEmpty() ) {
						slip.position(getRight(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						slip.updataradio(
								getTop(),
								firstElement().getTop(),
								getTotalHeight(),
								getHeight(),
								getMoveHeight()
						);
						slip.paint(g);
					}
				}
				
				private void action(ItemBlock pb) {
					// In batch mode a tap toggles the block's selection; otherwise it opens the
					// item info screen with an include button for that item.
					if ( mc != null ) {
						if ( pb.hasSelected() ) {
							mc.cancel(pb);
						} else {
							mc.choice(pb);
						}
					} else {
						JButton[] btns = { new PropIncludeButton(pb) };
						ItemInfoScreenData screen = new ItemInfoScreenData(
								new PackItemInfo( pb.getProp().getCode() ),
								btns
						);

						GameManage.loadModule(screen);
					}
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);

					// A block is recorded as selected only when the base list reports isDragged()
					// after handling the press.
					if ( isDragged() ) {
						selected = (ItemBlock)getObject(x, y);
						if ( selected != null ) {
							selected.push(true);
						}
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					
					// The action fires only if the release lands on the same block that was
					// pressed.
					if ( selected != null && selected.ispush() && selected.collideWish(x, y) ) {
						OutMedia.playVoice((byte) 4, 1);
						selected.push(false);
						action(selected);
						
						selected = null;
					}
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					
					// Dragging past overDraggedHeight drops the pending selection, so a scroll
					// doesn't count as a tap.
					if ( overDraggedHeight(y) ) {
						if ( selected != null ) {
							selected.push(false);
							selected = null;
						}
					}
					
					if ( isDragged() ) {
						slip.startTime();
					}
				}
				
			}
			
		}
		
		private class RightBottom extends JObject_2 {
			private CString front, center, back;
			
			public RightBottom() {
				front = new CString(Config.FONT_16, "请及时处理");
				front.setInsideColor(0xffffff);
				
				center = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 18), "“临时背包”");
				center.setInsideColor(0xffffff);
				
				back = new CString(Config.FONT_16, "中的物品！");
				back.setInsideColor(0xffffff);
				
				// Width is the sum of the three text widths and height comes from the first text;
				// paint chains them left to right.
				initialization(
						x, y,
						front.getWidth() + center.getWidth() + back.getWidth(), front.getHeight(),
						anchor
				);
			}
			
			@Override
			public void paint(Graphics g) {
				front.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				front.paint(g);
				
				center.position(front.getRight(), front.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				center.paint(g);
				
				back.position(center.getRight(), center.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				back.paint(g);
			}
			
		}

		private class CancelBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				
				PropOutOfPackScreen.this.single();
			}
			
		}
		
		private class IncludeBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_include.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				
				if ( PropOutOfPackScreen.this.mc != null ) {
					// This only raises the flag; logic() sends the first request on the next
					// paint.
					b_multiple = true;
				}
			}
			
		}
		
		private class MultipleBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_batch.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				
				PropOutOfPackScreen.this.multiple();
			}
			
		}
		
		private class PackBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_pack.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				
				GameManage.loadModule(new BaseScreen());
			}
			
		}
		
		private class RechargeBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_recharge.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				
				GameManage.loadModule(new RechargeBaseScreen());
			}
			
		}
		
		private class GiveupBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_giveup.png", 7);
			}

			@Override
			public void action() {
				// The screen exits only after sendData returns; if it throws, the screen stays
				// open.
				try {
					GameManage.net.sendData(GameConfig.ACOM_FULLEXIT);
					OutMedia.playVoice((byte) 3, 1);

					PropOutOfPackScreen.this.exit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
		@SuppressWarnings("unused")
		private class ExpandBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_expand.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				
				SpecialShopScreen screen = new SpecialShopScreen(0);
				GameManage.loadModule(screen);
			}
			
		}
	
	}
	
	private class PropIncludeButton extends GlassButton {
		private ItemBlock pb;
		
		public PropIncludeButton(ItemBlock pb) {
			this.pb = pb;
		}
		
		@Override
		public Image getWordImage() {
			return getImage("word_include.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			
			// The reply is registered before sending so the response can be matched. On a send
			// failure it is removed and the screen unlocked.
			Config.lockScreen();
			GameManage.net.addReply(new GetTempPackItemReply(pb));
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(pb.getProp().getCode());
				
				byte[] array = baos.toByteArray();
				gdos.close();
				baos.close();
				
				GameManage.net.sendData(GameConfig.ACOM_GET_TEMP_PACK_ITEM, array);
			} catch (Exception e) {
				Config.UnlockScreen();
				GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_GET_TEMP_PACK_ITEM));
				e.printStackTrace();
			}
		}
		
	}
	
	private class GetTempPackItemReply implements NetReply {
		private ItemBlock pb;
		
		public GetTempPackItemReply(ItemBlock pb) {
			this.pb = pb;
		}
		
		@Override
		public String getKey() {
			// The key is the command id; the same value is used to register and later remove this
			// reply.
			return String.valueOf(GameConfig.ACOM_GET_TEMP_PACK_ITEM);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The unlock happens before the state is read, so the screen is unlocked whatever the
			// outcome.
			Config.UnlockScreen();

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				// State 0 is success; 1 and 2 only show a message, and other values do nothing.
				// After 1 or 2 the batch flag stays false, so a batch stops at that item.
				switch (state) {
					case 0:
						OutMedia.playVoice((byte) 6, 1);
						
						PropOutOfPackScreen.this.remove(pb);
						if ( PropOutOfPackScreen.this.mc != null ) {
							PropOutOfPackScreen.this.mc.cancel(pb);
							PropOutOfPackScreen.this.b_multiple = true;
						}
						
						// Taking the last item closes the screen.
						if ( PropOutOfPackScreen.this.tempVector.isEmpty() )
							PropOutOfPackScreen.this.exit();
						
						break;
					case 1:
						MessageBox.getInstance().sendMessage("你的背包满了，快去扩充背包吧！");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该道具不存在");
						break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The reply is removed after each response, so every request registers a fresh one.
			GameManage.net.removeReply(getKey());
		}
		
	}
	
}
