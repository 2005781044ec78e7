/*
 * Handles a tap on the name text field. It plays a sound and opens a chat-style input box, limited
 * to 16 and prefilled with the current name. A non-empty result is filtered, shown in the frame,
 * stored in the card data and sent as a create-character request through the inner COM_CREATEROLE,
 * which handles the ACOM_NEWDATA reply the same way Event20 does. After either outcome, the last
 * child view of GameActivity.fl is removed.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.card.DataFrame;
import A.begin.module.finish.ModuleFinish;
import A.others.Event;
import A.others.Tools;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.tool.Config;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;
import main.Shield;

import telderen.game.main.R;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import other.GameConfig;

// 输入角色名称
public class Event4 implements Event{
	private Begin begin;
	private CardData cardData;
	private DataFrame dataFrame;
	
	public Event4(DataFrame dataFrame, CardData cardData, Begin begin) {
		this.dataFrame = dataFrame;
		this.cardData = cardData;
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		new AndroidInput_2(cardData.getName(),"",R.layout.chatinput, R.id.chatEditText,16,new InputAction(){

			@Override
			public void action(EditText et) {
				String name = et.getText().toString().trim();
				// Unlike Event20, there is no Tool.getLength check here, only the input box's
				// limit of 16.
				if (name != null && !name.equals("")) {
					name = Shield.doFilter(name);
					dataFrame.setFont(Config.FONT_24);
					dataFrame.setColor(0xffffff);
					dataFrame.setText(name);
					dataFrame.setIsWrite(false);
					cardData.setName(name);
					
					
					COM_CREATEROLE com = new COM_CREATEROLE();
					com.sendCreate();
					
			

				} else {
					
					// Empty input sends nothing and leaves the frame in writing state.
					dataFrame.setIsWrite(true);
				}
				// 移除输入框视图
				GameActivity.removeView(GameActivity.fl.getChildCount()-1);
				
			}});
		
	}
	
	private class COM_CREATEROLE implements NetReply{

		
		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_NEWDATA);
		}

		
		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				System.out.println("Event4   创建新人");
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte flag = gdis.readByte();
				// Flag 0 moves to the finish screen. Flags 1 to 3 show an error and rebuild
				// ModuleCreate with the same cardData. Flags 4 and 5 only show a notice, and other
				// values are ignored.
				switch (flag) {
				case 0:// 成功
					ModuleFinish moduleFinish = new ModuleFinish(begin, cardData);
					moduleFinish.enter(begin.getPrevious());
					break;
				case 1:// 头发编号错误
					MessageBox.getInstance().sendMessage("头发编号错误！");
					ModuleCreate moduleCreate = new ModuleCreate(begin, cardData);
					moduleCreate.enter(begin.getPrevious());
					break;
				case 2:// 服装编号错误
					MessageBox.getInstance().sendMessage("衣服编号错误！");
					moduleCreate = new ModuleCreate(begin, cardData);
					moduleCreate.enter(begin.getPrevious());
					break;
				case 3:// 星座编号错误
					MessageBox.getInstance().sendMessage("星座编号错误！");
					moduleCreate = new ModuleCreate(begin, cardData);
					moduleCreate.enter(begin.getPrevious());
					break;
				case 4:// 名称含有非法词汇
					Tools.addInformAuto("名称含有非法词汇！");
					break;
				case 5:// 重复
					Tools.addInformAuto("用户名重复，请重新输入！");
					break;
				
				default:
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after the try, so the handler is unregistered even if reading fails.
			GameManage.net.removeReply(getKey());
		}

		private void sendCreate() {
			try {
				// The handler is registered before sendData, so the reply to ACOM_NEWDATA has a
				// handler waiting.
				GameManage.net.addReply(this);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The fields are written as hair, clothing, constellation, name and profession, in
				// the order the receiver reads them.
				gdos.writeByte(cardData.getHair());
				gdos.writeByte(cardData.getClothing());
				gdos.writeByte(cardData.getConstellation());
				gdos.writeUTF(cardData.getName());
				gdos.writeByte(cardData.getProfess());
				byte[] timeByte = baos.toByteArray();
				baos.close();
				baos.close();
				GameManage.net.sendData(GameConfig.ACOM_NEWDATA, timeByte);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
