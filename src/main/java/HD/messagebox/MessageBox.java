/*
 * Lazily created singleton that queues notices and shows them. Its constructor installs the inner
 * module as the top display. Each paint lets at most one queued notice start every 300 ms, moves
 * the showing ones up 2 px, and drops and releases each one once it has finished fading.
 */
package HD.messagebox;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 接收消息单例类
 */
public class MessageBox {
	private static MessageBox instance;				//单例类
	
	private SendMessage sender = new SendMessage(); //发送信息模块
	
	public MessageBox() {
		GameManage.setTopDisplay(sender);
	}
	
	/**
	 * The first call creates the instance, which also registers the sender as the top display.
	 */
	public static MessageBox getInstance() {
		if(instance==null) instance = new MessageBox();
		return instance;
	}
	
	public void sendMessage(Image icon, String s) {
		sender.add(icon, s);
	}
	
	public void sendMessage(String s) {
		sendMessage(null, s);
	}
	
	/**
	 * 发送消息
	 */
	private class SendMessage extends engineModule.Module {
		private long timecount;				//控制间隔
		private final long TIME_DELAY = 300;      //延迟时间间隔
		private Vector<Message> list = new Vector<Message>();	//待发送的消息
		private Vector<Message> render = new Vector<Message>();		//渲染的提示
		
		public void paint(Graphics g) {
			//发送信息
			for (int i = 0; i < render.size(); i++) {
				Message msg=render.elementAt(i);
				// Keeps the centre but moves it up 2 px per paint, so earlier notices rise above
				// newer ones.
				msg.position(msg.getMiddleX(), msg.getMiddleY()-2, Graphics.HCENTER|Graphics.VCENTER);
				msg.paint(g);
				if(msg.finish()) {
					render.remove(msg);
					msg.released();
					// Removing the element shifts the next one into index i, so i is stepped back
					// to avoid skipping it.
					i--;		//回溯
				}
			}
			//队列不为空 且距离上次加入超过300ms
			if(!list.isEmpty() && System.currentTimeMillis()-timecount>TIME_DELAY) {
				Message msg=list.firstElement();
				render.add(msg);
				list.remove(msg);
				timecount = System.currentTimeMillis();
			}
		}
		
		/**
		 * Checks only the waiting queue; notices still fading are not counted.
		 */
		public boolean isEmpty() {
			return list.isEmpty();
		}
		
		//加入待发送队列
		public void add(Image icon, String s) {
			Message msg = new Message(icon, s);
			// Every notice starts at the horizontal centre, two fifths down the screen.
			msg.position(GameCanvas.width>>1, GameCanvas.height*2/5, Graphics.HCENTER|Graphics.VCENTER);
			list.add(msg);
		}
		
		public void add(String s) {
			add(null, s);
		}
	}

}
