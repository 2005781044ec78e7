/*
 * Button with the word_guardian.png art; pressing it plays a voice cue and opens
 * CertificationActivity, with the extra certification set to true, from GameActivity.activity,
 * which must already be set.
 */
package ysj.login;

import A.others.Button;
import A.others.Event;

import android.content.Intent;

import ui.OutMedia;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

/**
 * 默认渠道的账号按钮:打开实名认证(监护)界面,认证资料在登录成功后发送
 */
public class GuardianShipBtn extends Button
{
	public GuardianShipBtn()
	{
		createImage("word_guardian.png");
		setEvent(new Event()
		{
			public void event()
			{
				OutMedia.playVoice((byte) 4, 1);
				Intent intent = new Intent(GameActivity.activity, CertificationActivity.class);
				intent.putExtra("certification", true);
				GameActivity.activity.startActivity(intent);
			}
		});
	}
}
