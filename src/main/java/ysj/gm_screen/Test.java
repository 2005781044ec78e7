/*
 * Shows the arena entry screen with the player's arena stats and two buttons: join and leave. On
 * construction it registers RankReply and sends request byte 1; the replies fill the stat fields
 * and open or close the pre-match dialogs. The join button and the replies share the stat fields
 * and confirmScreen. Join requests send sub-byte 0, confirming entry sends 2, and declining sends
 * 3, all under command byte -34.
 */
package ysj.gm_screen;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.object.button.menubtn.BlackButton;

import android.widget.Toast;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

/**
 * 此为角斗场入口界面。
 */
public class Test extends engineModule.Module {

	/**
	 * Join button. It sends at once while today's points are below the daily cap; otherwise it
	 * first asks through FullConfirmScreen, whose confirm calls send().
	 */
	private BlackButton send = new BlackButton() {
		@Override
		public void action() {
			// Until the first info reply arrives both values are 0, so 0 < 0 is false and the cap
			// dialog opens. With a cap of 100, pointInDay 99 sends directly and 100 asks first.
			if(pointInDay<pointInDayLimit){
				send();
			}else{
				GameManage.loadModule(new FullConfirmScreen());
			}
		}
	};
	private BlackButton exit = new BlackButton() {
		@Override
		public void action() {
			GameManage.remove(Test.this);
		}
	};
	
	/**
	 * Written only by RankReply's type-1 branch when its state byte is 0. They are read by paint
	 * and the join button and stay 0 until then.
	 */
	private int rank;
	private int point;
	private int pointInDay;
	private int pointInDayLimit;
	
	/**
	 * Built on the first type-2 reply and set back to null by the type-3 reply, so the next match
	 * gets a fresh countdown.
	 */
	private ConfirmScreen confirmScreen;
	public Test() {
		// The reply handler is added before the request is sent, so the answer has a handler when
		// it arrives.
		GameManage.net.addReply(new RankReply());
		try {
			GameManage.net.sendData((byte)-34, (byte)1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		
		// Positions are recomputed every frame. Join is bottom-anchored 16 px above the centre and
		// leave is top-anchored 16 px below it, leaving a 32 px gap.
		send.position(GameCanvas.width >> 1, (GameCanvas.height >> 1) - 16, Graphics.BOTTOM | Graphics.HCENTER);
		send.paint(g);
		exit.position(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 16, Graphics.TOP | Graphics.HCENTER);
		exit.paint(g);
		
		g.setFont(Config.FONT_28);
		g.setColor(0xFFFFFF);
		g.drawString("当前角斗场战力：" + rank, GameCanvas.width >> 1, 64, Graphics.TOP | Graphics.HCENTER);
		g.drawString("当前角斗场点数：" + point, GameCanvas.width >> 1, 96, Graphics.TOP | Graphics.HCENTER);
		g.drawString("当日所得角斗场点数：" + pointInDay + "/" + pointInDayLimit, GameCanvas.width >> 1, 128, Graphics.TOP | Graphics.HCENTER);
		// Restores the shared canvas font so later modules don't draw in FONT_28.
		g.setFont(GameCanvas.font);
	}
	

	@Override
	public void pointerPressed(int x, int y) {
		// A press only marks the button. The action fires on release, in pointerReleased.
		if(send.collideWish(x, y)){
			send.push(true);
		}else if(exit.collideWish(x, y)){
			exit.push(true);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		// The action fires only if the same button was pressed and the pointer is still over it on
		// release, so dragging off a button cancels it.
		if(send.ispush() && send.collideWish(x, y)){
			send.action();
		}else if(exit.ispush() && exit.collideWish(x, y)){
			exit.action();
		}
		// Both flags are cleared on every release, whether or not an action ran.
		send.push(false);
		exit.push(false);
	}
	
	private void send(){
		try {
			GameManage.net.sendData((byte)-34, (byte)0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The toast is shown even when sendData threw, because the exception is caught above.
		Toast.makeText(GameActivity.activity, "发送",Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 不检查点数，直接发送参赛请求
	 */
	public static void sendEnjoy(){
		try {
			GameManage.net.sendData((byte)-34, (byte)0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the same sub-byte 2 that ConfirmScreen.confirm sends.
	 */
	public static void sendEnjoyConfirm(){
		try {
			GameManage.net.sendData((byte)-34, (byte)2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private class RankReply implements NetReply {
		@Override
		public String getKey() {
			// Registers under the decimal string "222"; the byte -34 this class sends has the same
			// bits read unsigned.
			return String.valueOf(222);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				int type = gdis.readByte();
				System.out.println("?>>?>?>?   "+type);
				// The first byte picks the reply kind. Unknown kinds read nothing more and only
				// close the stream.
				switch (type) {
				case 0://错误处理
					int state = gdis.readByte();
					// States other than 1 to 4 show no message.
					switch (state) {
					case 1:
						MessageBox.getInstance().sendMessage("参加失败");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("您已经在角斗场队列之中");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("参加角斗场次数耗尽");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您的等级不足，无法参加角斗场比赛");
						break;
					}
					break;
				case 1://信息
					state = gdis.readByte();
					// A non-zero state leaves the four stats unchanged.
					if (state==0) {
						rank=gdis.readInt();
						point=gdis.readInt();
						pointInDay=gdis.readInt();
						pointInDayLimit=gdis.readInt();
					}
					break;
				case 2:
					long lasttime=gdis.readLong();//获取战斗开始倒计时
					// A repeated type-2 reply reuses the existing dialog, so its countdown keeps
					// the first start time rather than restarting.
					if (confirmScreen==null) {
						confirmScreen=new ConfirmScreen(lasttime);
					}
					GameManage.loadModule(confirmScreen);
					break;
				case 3://退出
					state = gdis.readByte();
					// Closes the countdown dialog before the optional notice, and clears the field
					// so a later type-2 reply builds a new one.
					GameManage.remove(confirmScreen);
					confirmScreen=null;
					if (state==1) {
						GameManage.loadModule(new ExitConfirmScreen());
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class ConfirmScreen extends RequestScreen {

		private long time;
		private long count;
		public ConfirmScreen(long time) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			this.time = time;
			count = System.currentTimeMillis();
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			g.setFont(Config.FONT_18);
			g.setColor(16777215);
			g.drawString("(剩余准备时间：" + time() + "秒)", getAskObject().getRight(), getAskObject().getOrigin() - (Config.FONT_18.getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
			g.setFont(GameCanvas.font);
		}
		
		/**
		 * Treats time as milliseconds left when the dialog was built, subtracts the elapsed
		 * milliseconds and truncates to seconds, with a floor of 0. For example, time 10000 with
		 * 3500 ms elapsed gives 6500 / 1000 = 6.
		 */
		private int time(){
			return Math.max(0, (int)((time - (System.currentTimeMillis() - count)) / 1000));
		}

		@Override
		protected String getContext() {
			return "是否进入比赛？";
		}

		@Override
		protected void confirm() {
			// Closes itself before sending, so the dialog is gone even if sending fails.
			GameManage.remove(this);
			try {
				GameManage.net.sendData((byte)-34, (byte)2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
			try {
				GameManage.net.sendData((byte)-34, (byte)3);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shown when today's points have reached the cap. Confirming joins anyway through the outer
	 * send().
	 */
	private class FullConfirmScreen extends RequestScreen {

		public FullConfirmScreen() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		@Override
		protected String getContext() {
			return "今日所得角斗场点数已达最大，再进行战斗将不再获得角斗场点数，是否继续参赛？";
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			send();
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	/**
	 * Full-screen module holding a single-button notice that the other side cancelled. Its button
	 * removes the whole module.
	 */
	private class ExitConfirmScreen extends engineModule.Module {

		private Defined defined;
		public ExitConfirmScreen() {
			defined = new Defined(GameCanvas.width >> 1,
					GameCanvas.height >> 1, Graphics.VCENTER
							| Graphics.HCENTER);
		}
		
		@Override
		public void paint(Graphics g) {
			defined.paint(g);
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			// Presses are forwarded only inside the frame. Releases are always forwarded, so the
			// frame can clear its own pressed state.
			if(defined.collideWish(x, y)){
				defined.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			defined.pointerReleased(x, y);
		}

		private class Defined extends SingleRequestFrame {
			public Defined(int x, int y, int anchor) {
				super("对方取消了本次比赛，请重新参赛", x, y, anchor);
			}
			
			@Override
			public void action() {
				GameManage.remove(ExitConfirmScreen.this);
			}
		}
	}
}
