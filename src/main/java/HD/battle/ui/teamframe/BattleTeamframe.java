/*
 * Builds a ten-seat formation grid where the player drags role portraits between seats, fills the
 * seats from a server reply, and writes the seat order back either to the server or to a local
 * record. On construction an inner Data object registers a reply handler and sends a request. The
 * handler's type-1 branch makes a PlayerRole for each received member and seats it. When the
 * player has a team it uses the shared BattleTeamScreen.teamsite list, otherwise the locally saved
 * "BattleQue" record. Dragging passes through the ScoreBox: pointerDragged lifts a frame out of
 * its seat, and pointerReleased drops it into an empty seat, swaps it with an occupant, or returns
 * it home.
 */
package HD.battle.ui.teamframe;

import HD.battle.connect.RoleConnect;
import HD.messagebox.MessageBox;
import HD.screen.connect.Screen;
import HD.ui.object.Bust;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import other.GameConfig;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import toolPack.Record;

/**
 * Acts as a Screen whose finish() reports the finish flag, which the reply handler raises.
 */
public class BattleTeamframe extends JObject_2 implements Screen {

	/**
	 * Set true at the end of readData after any reply it parses without an exception, including
	 * error replies.
	 */
	public boolean finish;

	/**
	 * Seat indices 0 to 9 form two rows of five; a role's site holds this index, and it is written
	 * to the wire and the record as index plus one.
	 */
	private BattleSitFrame[] sitframe = new BattleSitFrame[10];

	private int desw, desh;

	private BattleTeamScreen.Plate plate;

	/**
	 * Holds the frame being dragged and the seat it came from; a null frame means no drag is in
	 * progress.
	 */
	private ScoreBox sb;

	public BattleTeamframe(final int ww, final int hh, final BattleTeamScreen.Plate plate) {
		// One image is shared by all ten seats, and each seat is numbered i + 1.
		final ImageObject fg =
				new ImageObject(new ViewFrame(getImage("rect5.png", 5), 90, 110)
						.getImage());
		for (int i = 0; i < 10; i++) {
			sitframe[i] = new BattleSitFrame(fg, 0, 0, Graphics.TOP, i + 1);
		}

		initialization(GameCanvas.width >> 1, GameCanvas.height >> 1, ww, hh, 3);

		// Centres a row of five seats with four 20-pixel gaps and then adds 20. Example: seat
		// width 90 and window width 600 give span 110*4+90=530, so (600-530)/2+20=55.
		desw =
				(getWidth() - ((sitframe[0].getWidth() + 20) * 4 + sitframe[0]
						.getWidth())) / 2 + 20;

		// Example: seat height 110 and window height 300 give (300-(130*2+15))/2+24 = 12+24 = 36.
		desh =
				(getHeight() - ((sitframe[0].getHeight()+ 20) * 2 + 15)) / 2 + 24;

		this.plate = plate;

		sb = new ScoreBox();

		// The request goes out here, but the seats are only filled later when the reply arrives.
		new Data();

	}

	@Override
	public void paint(final Graphics g) {
		for (int i = 0; i < 10; i++) {
			// Positions are recomputed on every paint from getLeft and getTop, so the grid follows
			// the window; the column is i % 5 and the row is i / 5.
			sitframe[i].position(getLeft()
					+ (sitframe[0].getWidth() + 20) * (i % 5) + desw, getTop()
					+ (i / 5) * sitframe[0].getHeight() + desh, Graphics.TOP);
			sitframe[i].paint(g);

		}

		// Painted after the seats so the dragged portrait draws on top.
		if (sb.getFlagFrame() != null) sb.getFlagFrame().paint(g);

	}

	@Override
	public void pointerDragged(final int x, final int y) {

		// The first drag with nothing held picks up the frame under the pointer and empties its
		// seat, so that seat counts as free on release. Later drags only move the held frame.
		if (sb.getFlagFrame() == null) {
			for (int i = 0; i < 10; i++) {
				if (sitframe[i].collideWish(x, y)
						&& sitframe[i].getFlagFrame() != null) {

					sb.setFlagFrame(sitframe[i].getFlagFrame());

					sb.setsite(i);

					sitframe[i].setFlagFrame(null);

					sb.getFlagFrame().position(x, y,
							Graphics.HCENTER | Graphics.VCENTER);
					break;
				}
			}

			return;
		}

		sb.getFlagFrame().position(x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	@Override
	public void pointerPressed(final int x, final int y) {

	}

	@Override
	public void pointerReleased(final int x, final int y) {
		// A release with nothing held does nothing.
		if (sb.getFlagFrame() == null) return;

		boolean iscollect = false;

		// Only the first seat under the pointer is used; whether it is empty or occupied decides
		// between placing and swapping.
		for (int i = 0; i < 10; i++) {
			if (sitframe[i].collideWish(x, y)
					&& sitframe[i].getFlagFrame() == null) {

				sitframe[i].setFlagFrame(sb.getFlagFrame());

				((PlayerRole) sitframe[i].getFlagFrame().getRole())
						.setSite(i);

				sb.removeAll();

				iscollect = true;
				break;

			} else if (sitframe[i].collideWish(x, y)
					&& sitframe[i].getFlagFrame() != null) {
				// swap the dragged frame with the one already in this seat
				final byte firstsite = sb.getSite();

				// The occupant moves to the seat the dragged frame came from, which the pickup
				// left empty. Example: dragging from seat 2 onto occupied seat 7 gives seat 7 the
				// dragged role with site 7 and gives seat 2 the former occupant with site 2.
				final BattleSitFrame.FlagFrame tempflagframe = sitframe[i].getFlagFrame();

				sitframe[i].setFlagFrame(sb.getFlagFrame());

				((PlayerRole) sitframe[i].getFlagFrame().getRole())
						.setSite(i);

				sitframe[firstsite].setFlagFrame(tempflagframe);

				((PlayerRole) sitframe[firstsite].getFlagFrame()
						.getRole()).setSite(firstsite);

				sb.removeAll();

				iscollect = true;

				// Only logs; the seats are unchanged.
				for (int k = 0; k < 10; k++) {
					if (sitframe[i].getFlagFrame() != null)
						System.out
								.println(i
										+ " ksite "
										+ ((PlayerRole) sitframe[i]
												.getFlagFrame().getRole())
												.getSite());
				}
				break;
			}
		}

		// Dropped outside every seat, the frame returns to its origin seat.
		if (!iscollect) {
			sitframe[sb.getSite()].setFlagFrame(sb.getFlagFrame());

			((PlayerRole) sitframe[sb.getSite()].getFlagFrame().getRole())
					.setSite(sb.getSite());
		}

		// Ends the drag in every case.
		sb.setFlagFrame(null);
	}

	@Override
	public boolean finish() {
		return finish;
	}

	/**
	 * Sends byte 2, a count, and then an int code and a one-based seat byte for each seated role.
	 * Example: roles in seats 0 and 4 give 2, 2, code, 1, code, 5. The server answers with a
	 * type-2 reply.
	 */
	public void finishSend() {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(baos);

		// For a team, teamsite is rebuilt from the current seats, so a later type-1 reply seats
		// members by code.
		if (MapManage.role.team != null)
			BattleTeamScreen.teamsite.removeAllElements();

		try {
			byte count = 0;
			for (int i = 0; i < sitframe.length; i++) {
				if (sitframe[i].getFlagFrame() != null) {
					count++;
				}
			}

			dos.writeByte(2);
			dos.writeByte(count);

			for (int i = 0; i < sitframe.length; i++) {
				if (sitframe[i].getFlagFrame() != null
						&& sitframe[i].getFlagFrame().getRole() != null) {
					final PlayerRole p =
							(PlayerRole) sitframe[i].getFlagFrame().getRole();

					dos.writeInt(p.getCode());
					dos.writeByte(p.getSite() + 1);

					if (MapManage.role.team != null) {
						System.out.println(p.code + " " + p.getSite());
						BattleTeamScreen.teamsite.addElement(
								new BattleTeam(p.getCode(), p.getSite()));
					}
				}

			}

			final byte[] array = baos.toByteArray();

			GameManage.net.sendData(GameConfig.ACOM_BATTLEQUE, array);

			baos.close();
			dos.close();

		} catch (final IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Stores byte 3, a count, and an npcno byte with a one-based seat for each role; readData
	 * skips the first byte and reads the rest back.
	 */
	public void save() {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(baos);

		// Team orders live in teamsite instead, so nothing is written when there is a team.
		if (MapManage.role.team != null) return;

		try {
			byte count = 0;
			for (int i = 0; i < sitframe.length; i++) {
				if (sitframe[i].getFlagFrame() != null) {
					count++;
				}
			}

			dos.writeByte(3);
			dos.writeByte(count);

			for (int i = 0; i < sitframe.length; i++) {
				if (sitframe[i].getFlagFrame() != null
						&& sitframe[i].getFlagFrame().getRole() != null) {
					final PlayerRole p =
							(PlayerRole) sitframe[i].getFlagFrame().getRole();

					dos.writeByte(p.getNpcNo());
					dos.writeByte(p.getSite() + 1);
				}

			}

			final byte[] array = baos.toByteArray();

			// Uses the same record name and slot that readData loads.
			Record.saveDate("BattleQue", array, 1);

			baos.close();
			dos.close();

		} catch (final IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Only name, level, hair, code, site and npcno are ever filled; the other RoleConnect getters
	 * return fixed zeros or null.
	 */
	public class PlayerRole implements RoleConnect {

		private String name;

		private byte level;

		private int hair;

		private int code;

		private boolean ismer;

		private byte site;

		/**
		 * Holds the member's position in the server's list, and the local record matches roles by
		 * it, so restoring relies on the server keeping the same member order.
		 */
		private byte npcno;

		public void setLevel(final byte lev) {
			this.level = lev;
		}

		public void setName(final String s) {
			this.name = s;
		}

		public void setHair(final int i) {
			this.hair = i;
		}
		
		public void setNpcNo(final int i) {
			this.npcno = (byte) i;
		}

		public void setSite(final int i) {
			this.site = (byte) i;
		}

		@Override
		public String getName() {
			return name;
		}
		
		@Override
		public int getReincarnationLevel() {
			return 0;
		}

		@Override
		public int jobicon() {
			return 0;
		}

		@Override
		public int getHp() {

			return 0;
		}

		@Override
		public int getHpMax() {
			return 0;
		}

		@Override
		public int getMp() {
			return 0;
		}

		@Override
		public int getMpMax() {
			return 0;
		}

		@Override
		public byte getLevel() {

			return level;
		}

		@Override
		public int getHair() {
			return hair;
		}

		@Override
		public int getCode() {

			return code;
		}

		@Override
		public boolean isMer() {

			return ismer;
		}

		@Override
		public Vector getBuffVec() {
			return null;
		}

		@Override
		public byte getEvolutionLevel() {
			return 0;
		}

		public byte getSite() {
			return site;
		}
		
		public byte getNpcNo() {
			return npcno;
		}

	}

	public class ScoreBox {

		private byte ssite;

		private BattleSitFrame.FlagFrame ff;

		public void setsite(final int i) {
			ssite = (byte) i;
		}

		public byte getSite() {
			return ssite;
		}

		public void removeAll() {
			ff = null;
		}

		public void setFlagFrame(final BattleSitFrame.FlagFrame f) {
			ff = f;
		}

		public BattleSitFrame.FlagFrame getFlagFrame() {
			return ff;
		}

	}

	/**
	 * Pairs a role code with its zero-based seat for BattleTeamScreen.teamsite.
	 */
	public class BattleTeam {
		public int key;

		public byte siteno;

		public BattleTeam(final int k, final byte no) {
			key = k;

			siteno = no;
		}
	}

	private class Data {

		public Vector v;

		public Data() {

			this.sendOrder();
		}

		/**
		 * Seats placeholder roles in seats 0 to 2 and marks the screen finished without any
		 * network traffic.
		 */
		private void test() {
			final int length = 3;

			for (int i = 0; i < length; i++) {
				final int hair = i;

				final Bust b = new Bust(hair);
				final PlayerRole p = new PlayerRole();

				p.setName("" + i);
				p.setHair(hair);

				final byte site = (byte) i;

				sitframe[site].getFlagFrame().setRole(p);

				sitframe[site].getFlagFrame().setBust(b);

			}

			finish = true;

		}

		private void sendOrder() {
			try {
				// The handler is registered before the request is sent, so it is in place for the
				// answer.
				GameManage.net.addReply(new BattleTeamReply());

				GameManage.net.sendData(GameConfig.ACOM_BATTLEQUE, (byte) 1);
			} catch (final Exception e) {

				e.printStackTrace();
			}
		}

		private class BattleTeamReply implements NetReply {

			@Override
			public String getKey() {
				// The same key is used by removeReply after a successful save.
				return String.valueOf(184);
			}

			@Override
			public void readData(final ByteArrayInputStream bais) {
				try {

					final Vector tempvec = new Vector();
					final Vector temprms = new Vector();

					final GameDataInputStream gdis =
							new GameDataInputStream(bais);

					// Type 1 carries the roster, type 2 the result of finishSend, and type 3 a
					// byte that is only logged.
					final byte type = gdis.readByte();

					System.out.println("GameConfig.ACOM_BATTLEQUE " + type);

					switch (type) {
					case 1:
						final int length;
						// Each member is an int code, a UTF name, a UTF that is skipped, an int
						// hair and a byte level.
						length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							final int code = gdis.readInt();
							final String name = gdis.readUTF();
							gdis.readUTF();

							final int hair = gdis.readInt();
							final byte level = gdis.readByte();
							final PlayerRole p = new PlayerRole();
							p.setLevel(level);

							p.setName(name);
							p.setHair(hair);
							p.code = code;
							p.setNpcNo(i);

							// With a team and a saved teamsite, a member whose code matches goes
							// to its saved seat, and the others wait in tempvec. With a team but
							// an empty teamsite, member i takes seat i. Without a team, every
							// member waits in tempvec for the record.
							if (MapManage.role.team != null) {
								if (!BattleTeamScreen.teamsite.isEmpty()) {
									System.out.println("team no null");
									tempvec.addElement(p);

									for (int j = BattleTeamScreen.teamsite
											.size() - 1; j >= 0; j--) {
										final BattleTeam bt =
												(BattleTeam) BattleTeamScreen
														.teamsite.elementAt(j);

										if (p.code == bt.key) {
											System.out.println(
													"bt.siteno" + bt.siteno);
											p.setSite(bt.siteno);

											final Bust b = new Bust(hair);
											sitframe[p.getSite()]
													.getFlagFrame().setRole(p);
											sitframe[p.getSite()]
													.getFlagFrame().setBust(b);

											tempvec.removeElement(p);
											break;
										}
									}
								} else {
									p.setSite(i);
									final Bust b = new Bust(hair);
									sitframe[i].getFlagFrame().setRole(p);
									sitframe[i].getFlagFrame().setBust(b);

								}
							} else
								tempvec.addElement(p);

							// The plate shows the first member's name followed by a fixed suffix.
							if (i == 0)
								plate.setText(name + "团队");

						}

						if (MapManage.role.team == null) {
							// restore the seat order saved by save()
							if (Record.getRmsState("BattleQue")) {
								byte[] array = null;
								array = Record.loadDate("BattleQue", array,
										1);

								if (array != null) {
									final ByteArrayInputStream qbais =
											new ByteArrayInputStream(array);
									final GameDataInputStream qgdis =
											new GameDataInputStream(qbais);

									qgdis.readByte();

									final byte len;
									len = qgdis.readByte();

									for (int i = 0; i < len; i++) {
										final byte npcno = qgdis.readByte();

										final byte qsite = qgdis.readByte();
										System.out.println(i
												+ " rms typexxxxxxxx=2  "
												+ npcno + " " + qsite);

										final PlayerRole p = new PlayerRole();
										p.setNpcNo(npcno);
										// The record stores seats one-based.
										p.setSite(qsite - 1);
										temprms.addElement(p);
									}
								}
							}

							// Saved entries and received members with equal npcno are paired, and
							// each pair leaves both lists.
							for (int i = temprms.size() - 1; i >= 0; i--) {

								final PlayerRole rmsp = (PlayerRole) temprms
										.elementAt(i);

								for (int j = tempvec.size() - 1; j >= 0; j--) {

									final PlayerRole p =
											(PlayerRole) tempvec.elementAt(j);

									if (rmsp.getNpcNo() == p.getNpcNo()) {

										final Bust b = new Bust(p.getHair());
										p.setSite(rmsp.getSite());
										sitframe[rmsp.getSite()]
												.getFlagFrame().setRole(p);
										sitframe[rmsp.getSite()]
												.getFlagFrame().setBust(b);

										temprms.removeElement(rmsp);
										tempvec.removeElement(p);

										break;

									}
								}
							}

							// With more saved seats than leftover members, members take the
							// leftover saved seats, pairing from the ends of both lists. With
							// fewer, they take the first seats that still have a frame but no
							// role. Example: 5 saved and 4 received, 3 matched, leave 2 seats for
							// 1 member, who takes the last remaining saved seat.
							if (!tempvec.isEmpty()) {

								if (temprms.size() > tempvec.size()) {

									for (int i = temprms.size() - 1; i >= 0; i--) {

										final PlayerRole rmsp = (PlayerRole) temprms
												.elementAt(i);

										if (tempvec.isEmpty()) break;

										for (int j = tempvec.size() - 1; j >= 0; j--) {

											final PlayerRole p =
													(PlayerRole) tempvec
															.elementAt(j);

											final Bust b = new Bust(p.getHair());
											p.setSite(rmsp.getSite());
											sitframe[rmsp.getSite()]
													.getFlagFrame().setRole(p);
											sitframe[rmsp.getSite()]
													.getFlagFrame().setBust(b);

											temprms.removeElement(rmsp);
											tempvec.removeElement(p);

											break;
										}
									}

								} else if (temprms.size() < tempvec.size()) {
									for (int j = tempvec.size() - 1; j >= 0; j--) {

										final PlayerRole p =
												(PlayerRole) tempvec.elementAt(j);

										// Skips seats whose frame is gone or already has a role.
										for (int i = 0; i < sitframe.length; i++) {
											if (sitframe[i].getFlagFrame() == null
													|| sitframe[i].getFlagFrame()
															.getRole() != null)
												continue;

											final Bust b = new Bust(p.getHair());
											p.setSite(i);
											sitframe[i].getFlagFrame()
													.setRole(p);
											sitframe[i].getFlagFrame()
													.setBust(b);

											tempvec.removeElement(p);
											break;

										}
									}
								}
							}
						} else {
							// Team members without a matching teamsite entry fill the first free
							// seats.
							for (int j = tempvec.size() - 1; j >= 0; j--) {

								final PlayerRole p =
										(PlayerRole) tempvec.elementAt(j);

								for (int i = 0; i < sitframe.length; i++) {
									if (sitframe[i].getFlagFrame() == null
											|| sitframe[i].getFlagFrame()
													.getRole() != null)
										continue;

									final Bust b = new Bust(p.getHair());
									p.setSite(i);
									sitframe[i].getFlagFrame()
											.setRole(p);
									sitframe[i].getFlagFrame()
											.setBust(b);

									tempvec.removeElement(p);
									break;

								}
							}
						}

						// drop seat frames that were left without a role
						for (int i = 0; i < 10; i++) {
							// Afterwards only seats holding a role keep a frame, so empty seats
							// read as null during dragging.
							if (sitframe[i].getFlagFrame() != null
									&& sitframe[i].getFlagFrame()
											.getRole() == null) {
								sitframe[i].setFlagFrame(null);
							}
						}

						break;
					case 2:
						// Code 0 unregisters the handler and loads a null module; codes 1 to 4
						// show an error message and leave the handler registered.
						final byte tt = gdis.readByte();
						System.out.println("类型2返回 " + tt);
						switch (tt) {
						case 0:
							GameManage.net.removeReply(getKey());
							GameManage.loadModule(null);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("数量超过上限！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("座位号错误！");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("座位号重复！");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("您不是队长！");
							break;

						}
						break;
					case 3:

						final byte type1 = gdis.readByte();
						System.out.println("类型3返回 " + type1);

						break;
					}

					finish = true;
				} catch (final Exception e) {

					e.printStackTrace();
				}
			}

		}
	}

}
