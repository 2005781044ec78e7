/*
 * Delete-role action: it opens a text prompt, and only the exact text DELETE sends a delete
 * request for the named role. A DeletePlayerReply registered under ACOM_DELDATA handles the
 * answer. isSendState is shared between sending and the reply, so only one request can be pending
 * at a time.
 */
package A.begin.module.enter;

import A.begin.Begin;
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

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/** 删除角色 */
public class Event6 implements Event {
	private Begin begin;
	private String name;
	/** 是否已经发送了数据 */
	private boolean isSendState;

	public Event6(String name, Begin begin, int x, int y) {
		this.name = name;
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice((byte) 4, 1);


		AndroidInput_2 aInput = new AndroidInput_2("正确输入\"DELETE\"即可删除角色", 6,
				new InputAction() {

					@Override
					public void action(EditText et) {
						// The comparison is exact and case-sensitive. Anything else only shows an
						// error message and sends nothing.
						if (et.getText().toString().equals("DELETE")) {
							sendDelete("");
						} else {
							MessageBox.getInstance().sendMessage("输入错误");
						}
					}
				});
	}

	private void sendDelete(String s) {
		// isSendState blocks repeat requests until the reply clears it. If sending throws before
		// the flag is set, the screen is unlocked and a retry is allowed.
		if (!isSendState) {
			Config.lockScreen("删除角色");
			OutMedia.playVoice((byte) 4, 1);
			try {
				GameManage.net.addReply(new DeletePlayerReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream os = new GameDataOutputStream(baos);
				// The payload is the role name followed by the confirmation string, each written
				// with writeUTF. The prompt path always passes an empty string.
				os.writeUTF(name);
				os.writeUTF(s);
				byte[] array = baos.toByteArray();
				os.close();
				baos.close();

				GameManage.net.sendData(GameConfig.ACOM_DELDATA, array);

				isSendState = true;
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
				GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_DELDATA));
				MessageBox.getInstance().sendMessage("删除角色失败");
			}
		}
	}

	/** 删除角色返回状态 */
	public class DeletePlayerReply implements NetReply {
		
		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_DELDATA);
		}

		public void sendDelete(String s) {
			// This delegates to the outer instance, so it shares the same isSendState guard.
			Event6.this.sendDelete(s);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The flag is cleared and the screen unlocked before parsing, so a failed read still
			// allows a new attempt.
			isSendState = false;
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();

				// Code 0 slides a fresh ModuleEnter in over Begin's current module. Code 1 shows
				// an inform message. Other codes are ignored.
				switch (state) {
				case 0:// 删除成功
					ModuleEnter moduleEnter = new ModuleEnter(begin);
					moduleEnter.enter(begin.getPrevious());

					break;
				case 1:// 密码错误
					Tools.addInformAuto("删除密码错误，请重新输入！");
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(getKey());
		}
	}

}
