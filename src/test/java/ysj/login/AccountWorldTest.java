package ysj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ysj.main.GameHost.click;
import static ysj.main.GameHost.pump;
import static ysj.main.GameHost.pumpUntil;
import static ysj.main.GameHost.shown;
import static ysj.main.GameHost.tap;
import static ysj.main.GameHost.text;
import static ysj.main.GameHost.type;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import A.begin.upBar.Back;
import A.begin.upBar.ButtonBar;

import android.app.AlertDialog;
import android.content.DialogInterface;

import engineModule.Manage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import main.GameManage;
import main.Shield;

import map.MapManage;

import npc.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telderen.game.main.R;

import toolPack.Record;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;
import ysj.main.GameHost;

/**
 * The account jobs of the build with no channel SDK, played in order as a user does against the
 * stand-in: the resource update, each login state, register and the two password dialogs, the
 * old server's role unlocked, a role deleted, an account merged and the real name certified on
 * entering the world.
 */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class AccountWorldTest {
	/**
	 * One run, in order: the game keeps its screens and images over the run, which Robolectric
	 * does not carry from one test method to the next.
	 */
	@Test
	public void accountJobsFromTheUpdateToTheWorld() throws Exception {
		updateSavesTheListedFileAndUnzipsTheZip();
		loginIsRefusedForEachStateTheStandInHolds();
		inactiveAccountIsActivatedThenLogsIn();
		unknownNameKeepsTheSavedAccount();
		queuedAccountWaitsItsTurn();
		registerThenChangeAndRecoverPasswords();
		oldServersRoleIsUnlockedUnderANewName();
		deleteRemovesTheRole();
		mergedAccountsRolesComeToTheNewAccount();
		enteringTheWorldAsksForTheRealName();
	}

	private void updateSavesTheListedFileAndUnzipsTheZip() throws Exception {
		GameHost.server(0);
		GameHost.launch(GameActivity.class);
		assertTrue(pumpUntil(() -> Begin.gateway != null && Begin.gateway.serverList.finish(), 60000));
		// The title, tapped on to the server list.
		tap(600, 360);
		pump(1500);
		tap(600, 360);
		File files = GameActivity.activity.getFilesDir();
		assertTrue(new String(Files.readAllBytes(new File(files, "codes.properties").toPath()), "UTF-8").contains("外挂"));
		assertTrue(new File(files, "word.properties").isFile());
		assertTrue(pumpUntil(() -> Shield.hasWord("外挂"), 5000));
	}

	private void loginIsRefusedForEachStateTheStandInHolds() throws Exception {
		login("nobody", "123456");
		toast("账户不存在！");
		login("veteran", "wrong");
		toast("密码错误！");
		login("frozen", "123456");
		toast("您的账号已冻结，请联系客服");
		try (Socket other = elsewhere("veteran", "123456")) {
			login("veteran", "123456");
			toast("您的账号已在别处登陆");
		}
	}

	private void inactiveAccountIsActivatedThenLogsIn() {
		login("inactive", "123456");
		loggedIn("inactive");
		back();
	}

	private void unknownNameKeepsTheSavedAccount() {
		int shown = ShadowToast.shownToastCount();
		login("nobody", "123456");
		assertTrue(pumpUntil(() -> ShadowToast.shownToastCount() > shown
				&& "账户不存在！".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertEquals("the saved account", "inactive", Record.loadDate("GAME_ACCOUNT", "", 1));
		assertEquals("the last account", "inactive", Record.loadDate("LAST_GAME_ACCOUNT", "", 1));
	}

	private void queuedAccountWaitsItsTurn() {
		login("queued", "123456");
		// the queue screen's toast: the screen itself may come and go between two looks
		toast("进入等待队列！");
		loggedIn("queued");
		// the role list that follows the login closes the queue
		assertTrue(pumpUntil(() -> GameManage.queueScreen == null, 20000));
		back();
	}

	private void registerThenChangeAndRecoverPasswords() {
		openLogin();
		click(R.id.zhuce);
		register("veteran");
		toast("该账号已经存在");
		register("tester");
		toast("注册成功");
		assertTrue(pumpUntil(() -> shown(R.id.denglu) != null, 5000));

		click(R.id.xiugai);
		changePassword("wrong");
		toast("密码错误");
		changePassword("tester");
		toast("修改密码成功");
		assertTrue(pumpUntil(() -> shown(R.id.denglu) != null, 5000));

		click(R.id.btnforgetpassword);
		recover("张三");
		toast("信息不匹配");
		recover("测试");
		toast("密码重置成功");
		assertTrue(pumpUntil(() -> shown(R.id.denglu) != null, 5000));
		text(R.id.txt_username, "veteran");
		text(R.id.txt_password, "newpw");
		click(R.id.denglu);
		loggedIn("veteran");
	}

	private void oldServersRoleIsUnlockedUnderANewName() {
		assertTrue(pumpUntil(() -> "[Knight, Knight, Archer]".equals(roles().toString()), 30000));
		pump(3000);
		tap(895, 566);
		assertTrue(pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		type("Lancer");
		positive();
		assertTrue(pumpUntil(() -> "[Knight, Lancer, Archer]".equals(roles().toString()), 10000));
	}

	private void deleteRemovesTheRole() {
		pump(3000);
		tap(976, 566);
		assertTrue(pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		type("DELETE");
		positive();
		assertTrue(pumpUntil(() -> "[Knight, Archer]".equals(roles().toString()), 10000));
		back();
	}

	private void mergedAccountsRolesComeToTheNewAccount() {
		Record.saveDate("accountMerger", "veteran", 1);
		Record.saveDate("accountMerger", "newpw", 2);
		Record.saveDate("accountMerger", "tester", 3);
		Record.saveDate("accountMerger", "pw2", 4);
		login("tester", "pw2");
		loggedIn("tester");
		assertTrue(pumpUntil(() -> roles().contains("Knight"), 10000));
		assertFalse(Record.getRmsState("accountMerger"));
	}

	private void enteringTheWorldAsksForTheRealName() {
		System.setProperty("standin.realname", "true");
		assertTrue(pumpUntil(() -> {
			if (MapManage.role == null) {
				tap(216, 566);
				pump(2000);
			}
			return MapManage.role != null && ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& ShadowDialog.getLatestDialog().isShowing();
		}, 40000));
		positive();
		assertTrue(pumpUntil(() -> shown(R.id.etID) != null, 10000));
		text(R.id.etName, "张三");
		text(R.id.etID, "11010119900307001A");
		text(R.id.etAge, "150");
		text(R.id.etNumber, "13800000000");
		click(R.id.ctaDefine);
		toast("您的年龄不符合现实情况");
		text(R.id.etAge, "30");
		click(R.id.ctaDefine);
		toast("身份证格式错误");
		text(R.id.etID, "110101199003070011");
		click(R.id.ctaDefine);
		toast("实名认证成功");
		assertTrue(pumpUntil(() -> shown(R.id.etID) == null, 5000));
		assertTrue(CertificationActivity.isCertification);
	}

	/** Taps the server, while no dialog shows, until the login dialog shows. */
	private static void openLogin() {
		assertTrue(pumpUntil(() -> {
			if (!ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing())) {
				// the role list's back button once more, while a tap on it was lost
				if (roleListBack()) {
					tap(692, 26);
				} else {
					tap(800, 205);
				}
				pump(500);
			}
			return shown(R.id.denglu) != null;
		}, 30000));
	}

	/** The role list's back button, once the list has slid in: the server list again. */
	private static void back() {
		assertTrue(pumpUntil(AccountWorldTest::roleListBack, 20000));
		pump(1000);
		tap(692, 26);
	}

	/** Whether the role list is up, its button bar, with the back button, slid in. */
	private static boolean roleListBack() {
		Begin begin = begin();
		if (begin == null) {
			return false;
		}
		try {
			ButtonBar bar = begin.getButtonBar();
			return ((Vector<?>) GameHost.field(begin, "vecModule")).stream().anyMatch(m -> m instanceof ModuleEnter)
					&& ((Vector<?>) GameHost.field(bar, "vecButton")).stream().anyMatch(b -> b instanceof Back)
					&& (Byte) GameHost.field(bar, "state") == 0;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		} catch (java.util.ConcurrentModificationException e) {
			return false;
		}
	}

	private static void login(String account, String password) {
		openLogin();
		text(R.id.txt_username, account);
		text(R.id.txt_password, password);
		click(R.id.denglu);
	}

	private static void loggedIn(String account) {
		assertTrue(pumpUntil(() -> account.equals(Record.loadDate("LAST_GAME_ACCOUNT", "", 1)), 20000));
	}

	private static void register(String account) {
		text(R.id.registered_et_username, account);
		text(R.id.registered_et_password, "tester");
		text(R.id.registered_et_password_again, "tester");
		click(R.id.registered_btn_registered);
	}

	private static void changePassword(String old) {
		text(R.id.changepassword_et_useraccount, "tester");
		text(R.id.changepassword_et_oldpassword, old);
		text(R.id.changepassword_et_password, "pw2");
		text(R.id.changepassword_et_password_again, "pw2");
		click(R.id.changepassword_btn_confirm);
	}

	private static void recover(String name) {
		text(R.id.forgetpassword_et_name, name);
		text(R.id.forgetpassword_et_idcard, "110101200001010010");
		text(R.id.forgetpassword_et_account, "veteran");
		text(R.id.forgetpassword_et_password, "newpw");
		click(R.id.forgetpassword_btn_confirm);
	}

	private static void toast(String message) {
		assertTrue(message, pumpUntil(() -> ShadowToast.showedToast(message), 15000));
	}

	private static void positive() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pump(500);
	}

	/**
	 * The role list the client last received, by name, from the Begin screen on the desk; empty
	 * while there is none, or while the game thread changes the desk.
	 */
	private static List<String> roles() {
		List<String> names = new ArrayList<String>();
		Begin begin = begin();
		if (begin != null && begin.getRole() != null) {
			for (Role r : begin.getRole()) {
				names.add(r.name);
			}
		}
		return names;
	}

	/** The Begin screen on the desk; null while there is none, or while the game thread changes the desk. */
	private static Begin begin() {
		try {
			Field f = Manage.class.getDeclaredField("desktop");
			f.setAccessible(true);
			for (Object fold : (Vector<?>) f.get(null)) {
				for (Object module : (Vector<?>) fold) {
					if (module instanceof Begin) {
						return (Begin) module;
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		} catch (java.util.ConcurrentModificationException e) {
			return null;
		}
		return null;
	}

	/** Another device logged in to account: a connection of its own to the stand-in. */
	private static Socket elsewhere(String account, String password) throws Exception {
		Socket s = new Socket("127.0.0.1", GameHost.server(0).getGamePort());
		DataInputStream in = new DataInputStream(s.getInputStream());
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		in.readFully(new byte[4]);
		byte[] a = account.getBytes("UTF-8"), p = password.getBytes("UTF-8");
		out.writeShort(1 + 2 + a.length + 2 + p.length + 4);
		out.writeByte(1);
		out.writeUTF(account);
		out.writeUTF(password);
		out.writeInt(0);
		byte[] reply = new byte[4];
		in.readFully(reply);
		assertEquals(0, reply[3]);
		return s;
	}
}
