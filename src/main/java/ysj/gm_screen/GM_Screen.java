/*
 * Shows a broadcast dialog with one single-line field. On confirm, trimmed non-empty text is sent
 * as request -27, with a payload from getOrderByteArray. The close button does nothing more than
 * dismiss the dialog.
 */
package ysj.gm_screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import jalteRen.GameDataOutputStream;

public class GM_Screen {
	private EditText e;
	
	public GM_Screen(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 设置Title的内容
		builder.setTitle("广播");
		// 设置一个PositiveButton
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String c = e.getText().toString().trim();
				if (!c.equals("")) {
					try {
						GameManage.net.sendData(
								(byte) -27,
								getOrderByteArray(c));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		});
		// 设置一个NegativeButton
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		// The field is created before show and read only at click time, so the listener above sees
		// what the user typed.
		e = new EditText(activity);
		e.setSingleLine();
		
		builder.setView(e);
		builder.show();
	}

	/**
	 * The payload is byte 1, an empty UTF string, then the text as UTF. Each UTF string is a
	 * 2-byte length plus modified UTF-8, and writeUTF throws UTFDataFormatException above 65535
	 * encoded bytes.
	 */
	private byte[] getOrderByteArray(String context) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		gdos.writeByte(1);
		gdos.writeUTF("");
		gdos.writeUTF(context);
		// The buffer is flushed before baos is read, so every written byte is in the array.
		gdos.flush();
		byte[] array = baos.toByteArray();
		gdos.close();
		baos.close();
		return array;
	}
}
