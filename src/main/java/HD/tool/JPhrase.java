/*
 * A component that groups a sequence of JWord objects under one key made from their characters.
 * Touch state and hit tests are passed on to every word, and action runs the attached event, if
 * any.
 */
package HD.tool;

import HD.connect.EventConnect;
import HD.layout.Component;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class JPhrase extends Component{
	/** 事件 */
	private EventConnect event;
	/** 组合值 */
	private String key="";
	/** 组合词条 */
	private Vector<JWord> phrase= new Vector<JWord>();
	
	/**
	 * Copies the words into this phrase's own vector and appends each one's getChar value in
	 * order, so words giving 'a' then 'b' produce the key "ab".
	 */
	public JPhrase(Vector<JWord> p) {
		for (int i = 0; i < p.size(); i++) {
			JWord word=p.elementAt(i);
			phrase.add(word);
			key+=word.getChar();
		}
	}
	
	/** 给词组增加事件 */
	public void addEvent(EventConnect e){
		event=e;
	}
	
	/** 获取词组值 */
	public String getKey(){
		return key;
	}

	public void paint(Graphics g) {
		
	}
	
	/** 用户操作 */
	public void action(){
		if(event!=null)
			event.action();
	}
	
	/** 触摸状态 */
	public void push(boolean push) {
		super.push(push);
		for (int i = 0; i < phrase.size(); i++) {
			JWord word=phrase.elementAt(i);
			word.push(push);
		}
	}
	
	/** 碰撞检测 */
	public boolean collideWish(int x,int y){
		// The phrase is hit if any of its words is hit. An empty phrase never is.
		for (int i = 0; i < phrase.size(); i++) {
			JWord word=phrase.elementAt(i);
			if(word.collideWish(x, y))
				return true;
		}
		return false;
	}
}
