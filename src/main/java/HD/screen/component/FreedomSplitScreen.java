/*
 * Popup that offers two ways to split a prop stack: a free split that sends one split request, and
 * a batch split that keeps sending requests of a fixed size. A press and release both outside the
 * background close the popup, and either button closes it and loads its own SplitPlate screen.
 * Both paths send the prop code and an amount under GameConfig.ACOM_SPLIT after registering a
 * NetReply keyed by that command. A successful answer calls refresh on the PropFunctionConnect
 * given to addEvent, if one was set.
 */
package HD.screen.component;

import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.connect.PropFunctionConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.menubtn.BlackButton;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

//自由拆分界面
public class FreedomSplitScreen extends engineModule.Module{
	
	private PropFunctionConnect event;
	
	/**
	 * Set when a press lands outside the background; a later release outside it closes the popup.
	 */
	private boolean push;
	
	private Prop prop;
	
	private RgbObject bg;
	
	private AnySplitBtn anySplitBtn;
	
	private AmountSplitBtn amountSplitBtn;
	
	public FreedomSplitScreen(Prop prop,int x,int y,int anchor){
		this.prop = prop;
		bg = new RgbObject(240, 128, 0);
		bg.position(x, y, anchor);
		anySplitBtn = new AnySplitBtn();
		amountSplitBtn = new AmountSplitBtn();
	}
	
	public void addEvent(PropFunctionConnect e){
		this.event = e;
	}

	@Override
	public void paint(Graphics g) {
		// The two buttons straddle the background's middle with an 8-pixel gap: free split above,
		// batch split below.
		anySplitBtn.position(bg.getMiddleX(), bg.getMiddleY()-4, Graphics.HCENTER|Graphics.BOTTOM);
		anySplitBtn.paint(g);
		amountSplitBtn.position(bg.getMiddleX(), bg.getMiddleY()+4, Graphics.HCENTER|Graphics.TOP);
		amountSplitBtn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses inside the background only arm whichever button is hit.
		if(bg.collideWish(x, y)){
			if(anySplitBtn.collideWish(x, y))
				anySplitBtn.push(true);
			else if(amountSplitBtn.collideWish(x, y))
				amountSplitBtn.push(true);
		}
		else
			push = true;
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(push&&!this.bg.collideWish(x, y)){
			GameManage.remove(FreedomSplitScreen.this);
		}
		else{
			// A button acts only if it was armed and the release is still on it; both buttons are
			// disarmed afterwards.
			if(anySplitBtn.ispush()&&anySplitBtn.collideWish(x, y))
				anySplitBtn.action();
			else if(amountSplitBtn.ispush()&&amountSplitBtn.collideWish(x, y))
				amountSplitBtn.action();
			anySplitBtn.push(false);
			amountSplitBtn.push(false);
		}
	}
	
	private class AnySplitBtn extends BlackButton{

		public AnySplitBtn() {
			setContext("自由拆分");
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.remove(FreedomSplitScreen.this);
			GameManage.loadModule(new AnySplitScreen());
		}
		
	}
	
	private class AmountSplitBtn extends BlackButton{

		public AmountSplitBtn() {
			setContext("批量拆分");
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.remove(FreedomSplitScreen.this);
			GameManage.loadModule(new AmountSplitScreen());
		}
		
	}
	
	//自由拆分面板
	private class AnySplitScreen extends engineModule.Module{

		private SplitPlate splitPlate;
		
		public AnySplitScreen(){
			splitPlate = new SplitPlate(FreedomSplitScreen.this.prop){

				@Override
				public void confirmEvent() {
					GameManage.remove(AnySplitScreen.this);
					// The reply handler is registered before the request goes out, and the screen
					// stays locked until SplitReply unlocks it.
					try {
						Config.lockScreen();
						GameManage.net.addReply(new SplitReply());
						SendStream ss = new SendStream();  //数据包发送对象
						GameDataOutputStream gdos = ss.getGdos(); //获取流
						// Request body: the prop code as an int, then the split amount as a byte.
						gdos.writeInt(FreedomSplitScreen.this.prop.getCode());
						gdos.writeByte(this.getAmounts());
						ss.send(GameConfig.ACOM_SPLIT);	//拆包
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void CancelEvent() {
					GameManage.remove(AnySplitScreen.this);
				}
				
			};
		}
		
		@Override
		public void paint(Graphics g) {
			splitPlate.position(GameCanvas.width>>1,GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
			splitPlate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(splitPlate.collideWish(x, y))
				splitPlate.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			splitPlate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			splitPlate.pointerDragged(x, y);
		}
		
		//拆分回应
		private class SplitReply implements NetReply{
			
			public SplitReply(){
			}

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_SPLIT);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// One-shot handler: it removes itself as soon as an answer arrives.
				GameManage.net.removeReply(this.getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int code =gdis.readInt();
					// A nonzero code means success, so a sound plays and the listener refreshes;
					// zero shows a failure message.
					if(code!=0){
						OutMedia.playVoice((byte) 6, 1);
						if(event!=null)
							event.refresh();
					}
					else
						MessageBox.getInstance().sendMessage("拆分失败");
					
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlocking sits outside the try, so the screen is unlocked even when reading the
				// answer throws.
				Config.UnlockScreen();
			}
			
		}
		
	}
	
	//数量拆分界面
	private class AmountSplitScreen extends engineModule.Module{

		private SplitPlate splitPlate;
		
		private engineModule.Module waitModule;
		
		public AmountSplitScreen(){
			waitModule = new WaitScreen();
			splitPlate = new SplitPlate(FreedomSplitScreen.this.prop){

				@Override
				public void confirmEvent() {
					GameManage.remove(AmountSplitScreen.this);
					// The reply keeps the prop's total amount as its limit and the per-piece
					// amount, and the wait screen is shown before the first request goes out.
					GameManage.net.addReply(new AmountSplitReply(FreedomSplitScreen.this.prop.getAmounts(),this.getAmounts()));
					GameManage.loadModule(AmountSplitScreen.this.waitModule);
					AmountSplitScreen.this.send(this.getAmounts());
				}

				@Override
				public void CancelEvent() {
					GameManage.remove(AmountSplitScreen.this);
				}
				
			};
			splitPlate.setTitle("请输入每份拆分的数量");
		}
		
		@Override
		public void paint(Graphics g) {
			splitPlate.position(GameCanvas.width>>1,GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
			splitPlate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if(splitPlate.collideWish(x, y))
				splitPlate.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			splitPlate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			splitPlate.pointerDragged(x, y);
		}
		
		/**
		 * Sends one split request of piece items for the prop; AmountSplitReply calls this again
		 * for each further piece.
		 */
		private void send(int piece){
			try {
				SendStream ss = new SendStream();  //数据包发送对象
				GameDataOutputStream gdos = ss.getGdos(); //获取流
				gdos.writeInt(prop.getCode());
				gdos.writeByte(piece);
				ss.send(GameConfig.ACOM_SPLIT);	//拆包
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private  class AmountSplitReply implements NetReply{
			
			//拆分限制
			private int limit;
			
			//拆分数量
			private int amount;
			
			public AmountSplitReply(int limit,int amount){
				this.limit = limit;
				this.amount = amount;
			}

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_SPLIT);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int code = gdis.readInt();
					if(code!=0){
						// last comes from the two constructor values, which nothing here changes;
						// e.g. limit 10 and amount 3 give 7, so after a nonzero answer another
						// request of 3 is sent after a 50 ms pause.
						int last = limit-amount;
						if(last>0){
							Thread.sleep(50);
							send(amount);	//发送下一条信息
						}
						else{
							if(event!=null)
								event.refresh();
							GameManage.net.removeReply(getKey());
							GameManage.remove(waitModule);
						}
					}
					else{
						if(event!=null)
							event.refresh();
						GameManage.net.removeReply(getKey());
						GameManage.remove(waitModule);
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
		/**
		 * Modal shown during a batch split: a frame with animated text centered on the canvas,
		 * removed by AmountSplitReply.
		 */
		private class WaitScreen extends engineModule.Module{
			
			private ImageObject bg;
			
			private WordJumpEffect jumpEffect;
			
			public WaitScreen(){
				bg = new ImageObject(ImageReader.getImage("frame2.png", 36));
				jumpEffect = new WordJumpEffect(Config.FONT_24, "玩命拆分中...", 0xffffff);
				jumpEffect.start();
			}
			
			@Override
			public void paint(Graphics g) {
				bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
				bg.paint(g);
				jumpEffect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				jumpEffect.paint(g);
			}
			
		}
		
	}

}
