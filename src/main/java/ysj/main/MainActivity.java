package ysj.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the channel's launcher activity: registers the channel SDK and starts it; the SDK
 * opens GameActivity once its init succeeds and finishes this activity.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameActivity.getSDK().onCreate(this);
		GameActivity.getSDK().onIntoGame(this, GameActivity.class);
	}
}
