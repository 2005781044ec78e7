/*
 * Lists the finals battles instead of one team's records, reusing BattleListScreen's plate, rows
 * and reply handling. init replaces the close action so that closing returns to
 * ServerBattleBaseScreen, and it sets an image title. It runs from the superclass constructor,
 * before this constructor's body. Requests use type 12 for pages and 13 for watching and carry no
 * team id; the same BattleListReply cases handle their answers.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;

import JObject.ImageObject;

import main.GameManage;

import other.GameConfig;

import jalteRen.GameDataOutputStream;

public class BestBattleListScreen extends BattleListScreen {
	private final byte LIMIT = 3;

	public BestBattleListScreen(ServerTeamData data) {
		super(data);
	}

	@Override
	protected void init() {
		plate = new Plate();
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(BestBattleListScreen.this);
				GameManage.loadModule(new ServerBattleBaseScreen());
				Config.battleBackModule = null;
			}
		});
		ImageObject title = new ImageObject(ImageReader.getImage("title_finals.png", 5));
		plate.setTitle(title);
		send(0);
	}

	@Override
	protected void send(int start) {
		try {
			GameManage.net.addReply(new BattleListReply());
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(12);
			gdos.writeInt(start);
			gdos.writeInt(start + LIMIT);
			ss.send(GameConfig.ACOM_SERVERBATTLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void watch(int index) {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new BattleListScreen.BattleListReply());
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(13);
			gdos.writeInt(index);
			ss.send(GameConfig.ACOM_SERVERBATTLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
