/*
 * Launch entry: it stores the data string of the starting intent in pullupInfo for
 * UcSDK.onIntoGame to pass on, installs a UcSDK in GameActivity, starts MainActivity and closes
 * itself.
 */
package telderen.game.jiuyou.main.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ysj.main.GameActivity;
import ysj.main.MainActivity;

public class SDKActivity extends Activity{
	public static String pullupInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 接收拉起App时的参数
		Intent in = getIntent();
		pullupInfo = in.getDataString();
		GameActivity.setSDK(new UcSDK());
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
