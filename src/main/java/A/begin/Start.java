/*
 * Runs the title screen: while the gateway server list loads it shows a gateway image, and once
 * loaded it shows a press-anywhere prompt. The first frame with a connected gateway sends the SDK
 * channel id. A press starts the title fade and the prompt; run then moves state 0 to 1, starting
 * Begin and clearing the loaded module, and later shows the title, light and down bar.
 */
package A.begin;

import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;

import engineModule.GameCanvas;

import gateway.Gateway;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;
import other.GameConfig;

public class Start extends engineModule.Module {
	/**
	 * Ensures the channel id is sent only once per instance, on the first frame with a connected
	 * gateway.
	 */
	private boolean once;
	private byte state;
	private Begin begin;
	private Light2 light2;
	private Title title;
	private DownBarControl downBarControl;
	private Log log;
	private Gateway gateWay;
	private Bar bar;
	private AnyKey anyKey;
	private ImgGate imgGate;

	public Start(Begin begin, Light2 light2, Title title, DownBarControl downBarControl, Log log,
			Gateway gateWay) {
		this.begin = begin;
		this.light2 = light2;
		this.title = title;
		this.downBarControl = downBarControl;
		this.log = log;
		this.gateWay = gateWay;
		bar = new Bar();
		anyKey = new AnyKey();
		// Places the prompt 9 px above the bottom bar.
		anyKey.setY(GameCanvas.height - bar.getHeight() - 9 - anyKey.getHeight());
		imgGate = new ImgGate();
	}

	@Override
	public void paint(Graphics g) {
		title.paint(g);
		if (gateWay.serverList.finish()) {
			anyKey.paint(g);
		} else {
			imgGate.paint(g);
		}
		bar.paint(g);
		downBarControl.paint2(g);
		if (log != null) {
			log.setShow(false);
			log.paint2(g);
		}
	}

	@Override
	public void run() {
		if (gateWay != null && gateWay.isConnect() && !once) {
			once = true;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The channel id goes as a short under the ACOM_DELDATA command through the
				// gateway connection.
				gdos.writeShort(GameActivity.getSDK().getChannelID());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				gateWay.net.sendData(GameConfig.ACOM_DELDATA, array);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		anyKey.run();
		if (log != null) {
			log.run();
		}
		switch (state) {
		case 0:
			// State 0 waits for the title alpha to drop below 100 with the prompt in state 2.
			if (title.getAlpha() < 100 && anyKey.getState() == 2) {
				begin.start();
				state = 1;
				GameManage.loadModule(null);
			}
			break;
		case 1:
			// State 1 repeats these calls on every frame while its condition holds.
			if (title.getAlpha() <= 0 && anyKey.getState() == 2) {
				title.setShow(true);
				light2.setShow(true);
				downBarControl.setShow(true);
				begin.setIsStarted(true);
			}
			break;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press counts only when the log is absent or fully faded and the server list is loaded.
		if ((log == null || (log != null && log.getAlpha() <= 0))
				&& gateWay.serverList.finish()) {
			title.setState((byte) 1);
			anyKey.start();
		}
	}

	@Override
	public void keyPressed(int code) {
		GameActivity.addScreenMsg("first module keypressed");
	}

	@Override
	public void keyReleased(int code) {
		GameActivity.addScreenMsg("first module keyReleased");
	}
}
