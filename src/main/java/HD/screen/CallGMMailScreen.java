/*
 * Opens an Android dialog where the player types a subject and a message, which are sent as
 * in-game mail to "Master". Constructing the class builds and shows the dialog immediately. The
 * confirm listener registers SendMailReply under key "134" and then sends the recipient, subject,
 * text and an empty int array under ACOM_SEND_MAIL. The reply shows a success or failure message
 * and unregisters itself, so each send needs its own handler.
 */
package HD.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;
import other.GameConfig;

public class CallGMMailScreen {
	private AlertDialog.Builder builder;

	public CallGMMailScreen() {
		builder = createView();
		builder.show();
	}

	private AlertDialog.Builder createView() {
		LinearLayout layout = new LinearLayout(GameActivity.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText title = new EditText(GameActivity.activity);
		title.setHint("主题");
		title.setWidth(480);
		title.setHeight(160);
		title.setSingleLine();
		// The subject is limited to 8 characters on a single line. The body is limited to 75
		// characters over four scrollable lines.
		title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		layout.addView(title);
		EditText text = new EditText(GameActivity.activity);
		text.setHint("内容");
		text.setWidth(480);
		text.setHeight(160);
		text.setLines(4);
		text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(75) });
		text.setMovementMethod(new ScrollingMovementMethod());
		layout.addView(text);
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		// The dialog cannot be cancelled, so the back key does not dismiss it. Only the two
		// buttons close it.
		builder.setCancelable(false);
		builder.setTitle("联系GM");
		builder.setPositiveButton("确定", new ConfirmClickListener(title, text));
		// The neutral button's listener does nothing, so pressing it just closes the dialog.
		builder.setNeutralButton("放弃", new CancelClickListener());
		builder.setView(layout);
		return builder;
	}

	private class SendMailReply implements NetReply {
		public String getKey() {
			return String.valueOf(134);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				// Only state 0 counts as success. Every other value reports failure.
				switch (state) {
				case 0:
					GameActivity.handlerMessage(0, "message", "发送成功！");
					break;
				default:
					GameActivity.handlerMessage(0, "message", "发送失败");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The handler is removed after every reply, even when parsing throws, so a later send
			// must register a new one.
			GameManage.net.removeReply(getKey());
		}
	}

	private class CancelClickListener implements android.content.DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {

		}
	}

	private class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
		private EditText etTitle;
		private EditText etText;

		public ConfirmClickListener(EditText etTitle, EditText etText) {
			this.etTitle = etTitle;
			this.etText = etText;
		}

		public void onClick(DialogInterface dialog, int which) {
			String title = etTitle.getText().toString().trim();
			String text = etText.getText().toString().trim();
			System.out.println(title + "," + text);
			// A body that is empty after trimming sends nothing and shows no message. An empty
			// subject is replaced by a default subject.
			if (!text.equals("")) {
				try {
					GameManage.net.addReply(new SendMailReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeUTF("Master");
					if (title.equals(""))
						title = "无主题";
					gdos.writeUTF(title);
					gdos.writeUTF(text);
					gdos.wirteIntArray(new int[] {});
					gdos.close();
					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_SEND_MAIL, array);
				} catch (Exception e) {
					e.printStackTrace();
					// When building or sending fails, the listener unregisters the same "134" key
					// that getKey returns and reports failure.
					GameManage.net.removeReply(String.valueOf(134));
					GameActivity.handlerMessage(0, "message", "发送失败");
				}
			}
		}
	}
}
