/*
 * Sends a player query and shows the server's answer as a scrolling list. parse registers a
 * one-shot Reply with GameManage.net before encoding the single query string. Reply.readData
 * unregisters itself and checks that the first byte equals this command's ID, 22. It then reads a
 * count and that many entries of UTF name, int id and byte level, adds each to a new Screen module
 * and loads it.
 */
package master.order;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/** 查询玩家数据，并以列表显示返回的名称、编号、等级 */
public class MasterOrder22 extends MasterOrder {

	@Override
	public byte getID() {
		return 22;
	}

	@Override
	public byte[] parse(String context) {
		// Registration comes first and happens even if the encoding below fails.
		GameManage.net.addReply(new Reply());
		
		byte[] bs = null;
		try {
			String[] s = getString(context, 1);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(s[0]);


			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}
	
	private class Reply implements NetReply {
		public String getKey() {
			// Used both to register the handler and, in readData, to remove it.
			return String.valueOf(254);
		}
		public void readData(ByteArrayInputStream bais) {
			// Removed before the ID check, so the handler is dropped even when the reply's first
			// byte is not 22 and nothing is shown.
			GameManage.net.removeReply(getKey());
			GameDataInputStream gdis = new GameDataInputStream(bais);
			try {
				if (gdis.readByte() == getID()) {
					Screen screen = new Screen();
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						String name = gdis.readUTF();
						int id = gdis.readInt();
						int level = gdis.readByte();
						screen.add(name, id, level);
					}
					GameManage.loadModule(screen);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class Screen extends engineModule.Module {
			/**
			 * The background is half the screen width and two thirds of its height, and the list
			 * is 48 by 32 pixels smaller than it.
			 */
			private RgbObject bg = new RgbObject(GameCanvas.width >> 1, GameCanvas.height * 2 / 3, 0xB2000000);
			private JList list = new JList(bg.getWidth() - 48, bg.getHeight() - 32);
			
			public Screen() {
			}
			
			public void add(String name, int id, int level) {
				CString c = new CString(Config.FONT_24, name + "    编号：" + id + "    等级：" + level);
				c.setInsideColor(0xFFFFFF);
				list.addOption(c);
			}

			public void paint(Graphics g) {
				bg.position(GameCanvas.width >> 1,  GameCanvas.height >> 1, 3);
				bg.paint(g);
				list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				list.paint(g);
			}

			/**
			 * Taps in the list go to the list, taps outside the background close the screen, and
			 * taps on the background beside the list are ignored.
			 */
			public void pointerPressed(int x, int y) {				
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				} else if (!bg.collideWish(x, y)) {
					GameManage.remove(this);
				}
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
		}
	}
}
