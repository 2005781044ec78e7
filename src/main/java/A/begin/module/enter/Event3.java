/*
 * The create-role button opens CreateRoleScreen. The inner reply class locks the screen, registers
 * itself under key 15 and sends request 15. It then parses constellation and profession lists from
 * the answer, builds one randomized candidate role per profession code, exits Begin's current
 * module and enters a ModuleSelect with those candidates.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.enter.newenter.CreateRoleScreen;
import A.begin.module.select.ModuleSelect;
import A.begin.module.select.RoleSelectData;
import A.others.Event;
import A.others.Mapping;

import HD.tool.Config;
import HD.tool.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/** 创建角色 */
public class Event3 implements Event {
	private Begin begin;

	public Event3(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice((byte) 4, 1);

		GameManage.loadModule(new CreateRoleScreen(begin));
	}

	/** 获取创建角色的所需数据 */
	public class COM_ROLE_CREATEDATA implements NetReply {
		private Begin begin;
		private boolean isLocked;

		public COM_ROLE_CREATEDATA(Begin begin) {
			this.begin = begin;
		}

		@Override
		public String getKey() {
			// Replies are matched by this key, which is the same code 15 that sendCreateData
			// sends.
			return String.valueOf(15);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			isLocked = false;
			// The screen is unlocked before parsing. The reply is removed after the try block, so
			// it is dropped whether or not parsing succeeds.
			Config.UnlockScreen();

			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {

				// 创建天赋专属数据
				Constellation constellation[] = new Constellation[gdis.readByte()];
				// The reply starts with a count byte, followed by that many records of one byte,
				// six shorts and one int, 17 bytes each.
				for (int i = 0; i < constellation.length; i++) {
					constellation[i] = new Constellation(gdis);
				}

				// 创建职业数据
				byte[] profess = new byte[gdis.readByte()];
				// A second count byte follows, then one profession code byte per entry.
				for (int i = 0; i < profess.length; i++) {
					profess[i] = gdis.readByte();
				}

				// 随机创建角色
				RoleSelectData[] roleSelectData = new RoleSelectData[profess.length];

				for (int i = 0; i < roleSelectData.length; i++) {
					roleSelectData[i] = new RoleSelectData();
				}

				// Each candidate takes a random constellation and a random profession from the
				// list rather than the code at i, so candidates can share a profession.
				for (int i = 0; i < roleSelectData.length; i++) {
					int indexCon = Tool.getRandom(0, constellation.length - 1);
					int[] actionData = new int[7];// 0角色id(0人物选中1召唤) 1:性别;2发型[0-7];3:鞋[0-3]; 4:武器；5:盔甲；6:坐骑

					actionData[0] = 1;// 只创建玩家选中
					actionData[1] = Tool.getRandom(1, 8);// 随机生产性别
					// Slot 2 is derived from the random value in slot 1 through Mapping.clothHair.
					// Slots 3 to 6 stay 0.
					actionData[2] = Mapping.clothHair(actionData[1]);
					actionData[3] = 0;
					actionData[4] = 0;
					actionData[5] = 0;
					actionData[6] = 0;

					roleSelectData[i].setActionData(actionData);
					roleSelectData[i].setProfess(profess[Tool.getRandom(0, profess.length - 1)]);
					roleSelectData[i].setConstellation(constellation[indexCon].serial);
					roleSelectData[i].setStrength(constellation[indexCon].strength);
					roleSelectData[i].setPhysique(constellation[indexCon].physique);
					roleSelectData[i].setIntellect(constellation[indexCon].intellect);
					roleSelectData[i].setWisdom(constellation[indexCon].wisdom);
					roleSelectData[i].setAgility(constellation[indexCon].agility);
					roleSelectData[i].setLuck(constellation[indexCon].luck);
					roleSelectData[i].setNextExp(constellation[indexCon].nextExp);

				}

				// The current module is told to exit, and the selection module then enters with no
				// previous module to push aside.
				if (begin.getPrevious() != null) {
					begin.getPrevious().exit();
				}
				ModuleSelect moduleSelect = new ModuleSelect(begin, roleSelectData);
				moduleSelect.enter(null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			GameManage.net.removeReply(getKey());
		}

		public void sendCreateData() {
			// The reply is registered before sending so it cannot arrive unhandled. If sending
			// throws, the screen is unlocked and the reply removed.
			isLocked = true;
			Config.lockScreen("账号激活中");
			try {
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte) 15);
			} catch (IOException e) {
				e.printStackTrace();
				isLocked = false;
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
			}
		}

		/** 天赋专属数据 */
		private class Constellation {
			byte serial;// 天赋编号
			short strength;// 力量
			short physique;// 体质
			short intellect;// 智力
			short wisdom;// 精神
			short agility;// 敏捷
			short luck;// 运气
			int nextExp;// 升下一级经验

			/**
			 * Fields are read in declaration order, so the server's layout must match this order
			 * exactly.
			 */
			Constellation(GameDataInputStream gdis) throws IOException {
				this.serial = gdis.readByte();
				this.strength = gdis.readShort();
				this.physique = gdis.readShort();
				this.intellect = gdis.readShort();
				this.wisdom = gdis.readShort();
				this.agility = gdis.readShort();
				this.luck = gdis.readShort();
				this.nextExp = gdis.readInt();
			}
		}
	}
}
