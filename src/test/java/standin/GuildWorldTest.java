package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import HD.battle.QuicklyBattle;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildDepotFunctionBar;
import HD.screen.guild.MemberComponent;
import HD.screen.guild.screen.AuthorizeEventScreen;
import HD.screen.guild.screen.GuildAllianceScreen;
import HD.screen.guild.screen.GuildAnnouncementScreen;
import HD.screen.guild.screen.GuildAuthorizeScreen;
import HD.screen.guild.screen.GuildCreateScreen;
import HD.screen.guild.screen.GuildDepotExtractScreen;
import HD.screen.guild.screen.GuildDepotFunctionScreen;
import HD.screen.guild.screen.GuildDepotScreen;
import HD.screen.guild.screen.GuildFunctionListScreen;
import HD.screen.guild.screen.GuildMemberFunctionListScreen;
import HD.screen.guild.screen.GuildMemberScreen;
import HD.screen.guild.screen.GuildScreen;
import HD.screen.guild.screen.GuarderEventRequestScreen;
import HD.screen.guild.screen.GuildAddGuarderScreen;
import HD.screen.guild.screen.GuildGuardFunctionListScreen;
import HD.screen.guild.screen.GuildGuardScreen;
import HD.screen.guild.screen.GuildGuarderListScreen;
import HD.screen.guild.screen.GuildHostileScreen;
import HD.screen.guild.screen.GuildIntroductionScreen;
import HD.screen.guild.screen.GuildStationScreen;
import HD.screen.guild.screen.GuildTreasuryScreen;
import HD.screen.guild.screen.RebornListScreen;
import HD.screen.guild.screen.WarRequestScreen;
import HD.screen.guild.screen.InviteRequestScreen;
import HD.screen.guild.screen.list.GuildApplyListScreen;
import HD.screen.guild.screen.list.GuildListScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.iteminfo.ItemInfoScreen;
import HD.ui.askframe.AskFrame;
import HD.ui.object.button.JButton;

import crop.cunion.UnionListScreen;

import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseLinearList;
import JObject.PreciseList;

import engineModule.Module;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;

import menu.list.ItemFunctionList;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ysj.main.GameActivity;
import ysj.main.GameHost;

/**
 * The guild jobs against the stand-in, from the first map as a user does them: the other
 * player's guild joined on its invite and left, a guild created with the union stone, and an
 * application to it agreed, and another refused.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildWorldTest {
	/**
	 * Static because JUnit builds a new instance for every test: with it set, the world is entered
	 * and the tutorial skipped only once, and each later test starts from whatever the one before
	 * left.
	 */
	private static boolean entered;

	@Before
	public void enter() throws Exception {
		if (!entered) {
			GameHost.enterWorld("guild", "Hero");
			GameHost.skipTutorial();
			entered = true;
		}
	}

	/** Closes what a test opened, back to the map. */
	@After
	public void close() {
		// Runs after every test, passed or failed, so a test that stops midway still hands the
		// next one the map.
		toMap();
	}

	private static void toMap() {
		// Removes the top screen at most six times and pumps 300 ms after each removal, so the top
		// is read only after the removal has taken effect; a stack deeper than six screens is left
		// as it is.
		for (int i = 0; i < 6 && !(GameHost.top() instanceof MapManage); i++) {
			GameHost.betweenFrames(() -> GameManage.remove((Module) GameHost.top()));
			GameHost.pump(300);
		}
	}

	@Test
	public void a_appliesToTheOtherPlayersGuildAndJoinsOnItsInvite() throws Exception {
		GameHost.tap(1035, 603);
		// A screen found by its class may still be loading, so this wait and later ones also
		// require its later field to be null before anything on it is read or tapped.
		assertTrue(until(() -> top() instanceof GuildListScreen && field(top(), "later") == null));
		GameHost.pump(500);
		snap("list");
		// the apply button of the first row: 远方, the other player's
		GameHost.tap(892, 259);
		assertTrue(until(() -> top() instanceof InviteRequestScreen));
		snap("invite");
		GameHost.tap(600, 423);
		assertTrue(shows("加入公会成功"));
		close();
		// sheet reopens the guild screen from the map, so the values checked are what the client
		// holds after the join.
		GuildData guild = sheet();
		assertEquals("远方", guild.getName());
		assertEquals("Other", guild.getLeader());
		assertEquals("会员", guild.getMemberInfo("Hero").getPurviewName());
		// the label over the role's head
		assertTrue(until(() -> "远方".equals(MapManage.role.getUnion().getUnionName())));
	}

	@Test
	public void b_quitsTheGuild() throws Exception {
		// Relies on a_ having joined; button fails with an AssertionError naming QuitBtn if the
		// function list has no such button.
		sheet();
		tap(button(field(field(top(), "plate"), "lb"), "btns", "FunctionBtn"));
		assertTrue(until(() -> top() instanceof GuildFunctionListScreen));
		tap(button(top(), "btns", "QuitBtn"));
		confirm();
		assertTrue(shows("退出公会成功！"));
		// The same map button that opened the sheet opens the guild list once the role has no
		// union, which confirms the quit from the client's side.
		assertTrue(until(() -> MapManage.role.getUnion() == null));
		close();
		GameHost.tap(1035, 603);
		assertTrue(until(() -> top() instanceof GuildListScreen));
	}

	/**
	 * Sorted by name, ba_ runs after b_ and before c_, so the role has no guild again at this
	 * point.
	 */
	@Test
	public void ba_showsTheInvitingGuildInDetailAsAGuest() throws Exception {
		// out of it again, the role applies once more: the invite's detailed sheet, of a guild it is not in
		GameHost.tap(1035, 603);
		assertTrue(until(() -> top() instanceof GuildListScreen && field(top(), "later") == null));
		GameHost.pump(500);
		GameHost.tap(892, 259);
		assertTrue(until(() -> top() instanceof InviteRequestScreen));
		GameHost.pump(300);
		// The invite screen's first button opens the full guild screen rather than answering the
		// invite.
		tap(((JButton[]) field(top(), "btn"))[0]);
		assertTrue(until(() -> top() instanceof GuildScreen));
		snap("invite-detailed");
		assertEquals("远方", ((GuildData) field(top(), "guildData")).getName());
	}

	@Test
	public void c_createRefusesANameTaken() throws Exception {
		// The name is the one joined in a_; the create screen must stay on top after the refusal
		// rather than close.
		GuildCreateScreen create = create("远方");
		assertTrue(shows("公会名称已经存在"));
		assertTrue(top() == create);
	}

	@Test
	public void d_createsAGuildWithTheUnionStone() throws Exception {
		create("Hawks");
		assertTrue(shows("公会创建成功！"));
		close();
		GuildData guild = sheet();
		assertEquals("Hawks", guild.getName());
		// The creator's purview is checked as the number -1, not as the post name checked for the
		// joiner in a_.
		assertEquals(-1, guild.getMemberInfo("Hero").getPurview());
		assertEquals("Hawks", MapManage.role.getUnion().getUnionName());
		close();
		PropScreen bag = bag();
		// Creating uses the stone up, so no block left in the bag may carry its name.
		for (int i = 0; i < bag.propList.size(); i++) {
			assertTrue(!((PropBlock) bag.propList.elementAt(i)).getProp().getName().equals("盟约之石"));
		}
	}

	@Test
	public void da_namesAFoeAndTakesItBack() throws Exception {
		// From here on the tests act as the leader of the guild that d_ created.
		functions("HostileBtn");
		assertTrue(until(() -> top() instanceof GuildHostileScreen));
		tap(button(field(field(top(), "plate"), "btnArea"), "buttons", "AddBtn"));
		type("远方");
		assertTrue(shows("添加敌对公会成功"));
		close();
		assertTrue(sheet().getHostile().contains("远方"));
		// the sheet's hostility row opens the popup that lists the foes
		tap((JObject_2) ((Object[]) field(field(field(top(), "plate"), "center"), "components"))[6]);
		assertEquals(1, ((JList) field(top(), "list")).size());
		close();
		functions("HostileBtn");
		assertTrue(until(() -> top() instanceof GuildHostileScreen));
		GameHost.pump(500);
		// The foe rows sit in the center's v vector; the first row is the one just added, and its
		// btn removes it once the dialog is confirmed.
		Object row = ((Vector<?>) field(field(field(top(), "plate"), "center"), "v")).firstElement();
		tap((JObject_2) field(row, "btn"));
		confirm();
		assertTrue(shows("操作成功"));
		close();
		assertTrue(sheet().getHostile().isEmpty());
	}

	@Test
	public void db_editsTheIntroduction() throws Exception {
		sheet();
		tap(button(field(field(top(), "plate"), "btnArea"), "buttons", "IntroductionBtn"));
		assertTrue(until(() -> top() instanceof GuildIntroductionScreen));
		tap(button(field(field(top(), "plate"), "btnArea"), "buttons", "EditorBtn"));
		type("猎鹰之巢。");
		assertTrue(shows("修改简介成功"));
		close();
		// The introduction is read back from a freshly opened sheet, not from the editing screen.
		assertEquals("猎鹰之巢。", sheet().getIntroduction());
	}

	@Test
	public void e_alliesWithAnotherGuildButNoUnknownOne() throws Exception {
		functions("AllianceBtn");
		assertTrue(until(() -> top() instanceof GuildAllianceScreen));
		tap(button(field(field(top(), "plate"), "btnArea"), "buttons", "AddBtn"));
		// A name the server doesn't know is refused first; the alliance screen stays open, so the
		// add button is tapped again for the real guild.
		type("Nobody");
		assertTrue(shows("添加同盟公会失败"));
		tap(button(field(field(top(), "plate"), "btnArea"), "buttons", "AddBtn"));
		type("远方");
		assertTrue(shows("添加同盟公会成功"));
		snap("alliance");
		close();
		assertTrue(sheet().getAlliance().contains("远方"));
	}

	@Test
	public void f_editsTheAnnouncement() throws Exception {
		sheet();
		tap(button(field(field(top(), "plate"), "btnArea"), "buttons", "AnnouncementBtn"));
		assertTrue(until(() -> top() instanceof GuildAnnouncementScreen));
		// The announcement screen keeps its editor button in its own btns vector, not in a plate's
		// button area.
		tap(button(top(), "btns", "EditorBtn"));
		type("明晚集合。");
		assertTrue(shows("修改公告成功"));
		close();
		assertEquals("明晚集合。", sheet().getAnnouncement());
	}

	@Test
	public void g_agreesToTheOtherPlayersApplication() throws Exception {
		// Expects the other player's pending application to be the first row of the list.
		applications();
		snap("applications");
		// Agreeing removes the row, and firstRow reports null once the list is empty.
		tap((JObject_2) field(firstRow(), "agreeBtn"));
		assertTrue(until(() -> firstRow() == null));
		close();
		GuildData guild = sheet();
		// Two members: the leader and the player just agreed to.
		assertEquals(2, guild.getMemberAmount());
		assertNotNull(guild.getMemberInfo("Other"));
	}

	@Test
	public void h_appointsAMemberToANewPost() throws Exception {
		functions("AuthorizeBtn");
		// An appointment needs a post to appoint to: editor mode is switched on, a post is added
		// by name, and the post list must grow to three entries.
		assertTrue(until(() -> top() instanceof GuildAuthorizeScreen && field(top(), "later") == null));
		tap((JObject_2) field(top(), "editorBtn"));
		tap((JObject_2) field(top(), "addBtn"));
		type("护法");
		assertTrue(until(() -> ((JList) field(field(field(top(), "plate"), "list"), "list")).size() == 3));
		snap("posts");
		close();
		// member leaves Other's function list on top, from which the appoint button is taken.
		member("Other");
		tap(button(field(field(top(), "plate"), "context"), "btns", "AppointBtn"));
		assertTrue(until(() -> top() instanceof AuthorizeEventScreen && field(top(), "later") == null));
		GameHost.pump(300);
		tap(button(field(field(top(), "plate"), "btnArea"), "buttons", "ConfirmBtn"));
		assertTrue(shows("授权成功！"));
		close();
		assertEquals("护法", sheet().getMemberInfo("Other").getPurviewName());
	}

	@Test
	public void i_kicksAMember() throws Exception {
		// No message is checked for the kick; the test waits for the member's function list to
		// leave the top, then checks on the sheet that Other is gone.
		member("Other");
		tap(button(field(field(top(), "plate"), "context"), "btns", "KickBtn"));
		confirm();
		assertTrue(until(() -> !(top() instanceof GuildMemberFunctionListScreen)));
		close();
		assertNull(sheet().getMemberInfo("Other"));
	}

	@Test
	public void ia_refusesAnApplication() throws Exception {
		// the other player, kicked, applies again: on the stand-in's side, as it has no client
		World world = (World) field(GameHost.server(0), "world");
		// Every GuildArea among the server's areas gets the other player entered in the applicant
		// map of Hero's guild, keyed by that player and holding the current time in milliseconds,
		// so the client's apply list has a row to refuse.
		for (Object area : (Object[]) field(GameHost.server(0), "areas")) {
			if (area instanceof GuildArea) {
				GuildArea guilds = (GuildArea) area;
				guilds.guildOf(world.findRole("Hero")).applicants.put(world.other, System.currentTimeMillis());
			}
		}
		// Refusing empties the list just as agreeing does, but the member count stays at one.
		applications();
		tap((JObject_2) field(firstRow(), "refuseBtn"));
		assertTrue(until(() -> firstRow() == null));
		close();
		GuildData guild = sheet();
		assertEquals(1, guild.getMemberAmount());
		assertNull(guild.getMemberInfo("Other"));
		close();
		// A freshly loaded apply list must be empty as well.
		applications();
		assertNull(firstRow());
	}

	@Test
	public void ib_invitesAPlayerWithoutAGuildWhoJoins() throws Exception {
		// the other player, kicked and refused, is in no guild: it takes the invite at once
		functions("InviteBtn");
		// The invite button leads straight to the name input, with no screen waited for in
		// between.
		type("Other");
		assertTrue(shows("请求已发送"));
		close();
		assertNotNull(sheet().getMemberInfo("Other"));
	}

	@Test
	public void j_storesAnItemInTheDepotAndTakesItBack() throws Exception {
		// the depot's union stone at (17,14)
		tapObject(17, 14);
		assertTrue(until(() -> top() instanceof GuildDepotScreen));
		GuildDepotScreen depot = (GuildDepotScreen) top();
		// The depot page loads asynchronously; block returns null until the ore shows, so this
		// wait also serves as the load check.
		assertTrue(until(() -> block(depot, "铁矿石") != null));
		snap("depot");
		tap(block(depot, "铁矿石"));
		assertTrue(until(() -> top() instanceof PropFunctionScreen));
		GameHost.pump(300);
		// The function screen of an item opened from the depot offers a storage button; once the
		// ore is stored it leaves the depot's current page.
		tap(button(((PropFunctionScreen) top()).context.btnArea, "btn", "StorageBtn"));
		assertTrue(until(() -> top() == depot && block(depot, "铁矿石") == null));
		// fm is the depot bar's tab array; index 1 switches the depot's screen to the extract
		// page, where the stored ore must show up again.
		tap(((GuildDepotFunctionBar) field(field(depot, "bottomArea"), "bar")).fm[1]);
		assertTrue(until(() -> field(depot, "screen") instanceof GuildDepotExtractScreen && block(depot, "铁矿石") != null));
		snap("depot-extract");
		tap(block(depot, "铁矿石"));
		assertTrue(until(() -> top() instanceof GuildDepotFunctionScreen));
		GameHost.pump(300);
		// its description first (S75 17), closed again
		tap(button(field(field(top(), "context"), "btnArea"), "btn", "InfoBtn"));
		assertTrue(until(() -> top() instanceof ItemInfoScreen));
		snap("depot-info");
		// The info screen is removed directly instead of through a close button, and the test then
		// waits for the depot function screen to return to the top.
		GameHost.betweenFrames(() -> GameManage.remove((Module) top()));
		assertTrue(until(() -> top() instanceof GuildDepotFunctionScreen));
		tap(button(field(field(top(), "context"), "btnArea"), "btn", "ExtractBtn"));
		assertTrue(until(() -> top() == depot && block(depot, "铁矿石") == null));
	}

	@Test
	public void ja_putsMoneyInTheTreasury() throws Exception {
		tapObject(17, 14);
		assertTrue(until(() -> top() instanceof GuildDepotScreen));
		GuildDepotScreen depot = (GuildDepotScreen) top();
		// Index 2 of the same bar opens the treasury, whose finish() must hold before its keys are
		// read.
		tap(((GuildDepotFunctionBar) field(field(depot, "bottomArea"), "bar")).fm[2]);
		assertTrue(until(() -> field(depot, "screen") instanceof GuildTreasuryScreen
				&& ((GuildTreasuryScreen) field(depot, "screen")).finish()));
		Object treasury = field(depot, "screen");
		// 1, 0, 0 and the calculator's confirm: 100 gold in
		JButton[] keys = (JButton[]) field(field(field(treasury, "inputArea"), "calculator"), "btn");
		// Indices into the calculator's btn array, tapped in this order.
		for (int i : new int[] { 0, 10, 10, 11 }) {
			tap(keys[i]);
		}
		confirm();
		assertTrue(shows("操作成功"));
		// After the deposit, the treasury's infos vector must hold exactly one entry.
		assertTrue(until(() -> ((Vector<?>) field(field(field(depot, "screen"), "data"), "infos")).size() == 1));
		snap("treasury");
	}

	@Test
	public void k_buildsABaseItsStationAndDeclaresWar() throws Exception {
		// the build object at (4,14): the union stone chosen builds the guild's base there
		tapObject(4, 14);
		assertTrue(until(() -> top() instanceof UnionListScreen && field(top(), "later") == null));
		snap("union");
		// The first entry of the union list's selectlist is chosen; the map coming back on top
		// marks the build as done.
		tap((JObject_2) ((Vector<?>) field(field(top(), "selectlist"), "vec")).firstElement());
		assertTrue(until(() -> top() instanceof MapManage));
		GameHost.pump(1000);
		sheet();
		tap(button(field(field(top(), "plate"), "lb"), "btns", "StationBtn"));
		assertTrue(until(() -> top() instanceof GuildStationScreen && ((JList) field(field(field(top(), "plate"),
				"center"), "list")).size() == 1));
		snap("station");
		// going there: the role stands below the base's object
		Object station = ((JList) field(field(field(top(), "plate"), "center"), "list")).elementAt(0);
		tap((JObject_2) field(station, "transferBtn"));
		confirm();
		// The transfer puts the role in column 4, row 15: the column of the base object at (4,14),
		// one row below it.
		assertTrue(until(() -> MapManage.role.col == 4 && MapManage.role.row == 15));
		close();
		// the declare-war object at (22,14): its price asked, then confirmed
		tapObject(22, 14);
		assertTrue(until(() -> top() instanceof WarRequestScreen && field(top(), "later") == null));
		snap("war");
		// WarRequestScreen puts its price in a request dialog, so confirm answers it.
		confirm();
		assertTrue(shows("宣战成功！！"));
	}

	@Test
	public void l_postsACompanionAsAGuardAndFormsATeamOfIt() throws Exception {
		// the guard object at (8,14), on the base built before: the first companion posted
		guards("AllocateBtn");
		assertTrue(until(() -> top() instanceof GuildGuardScreen && field(top(), "later") == null));
		snap("guard");
		// The first companion of the mercenary list is tapped, and the second button of the event
		// request posts it as a guard.
		tap(((PreciseList) field(field(field(top(), "mercenaryListPlate"), "center"), "list")).firstElement());
		assertTrue(until(() -> top() instanceof GuarderEventRequestScreen));
		tap(((JButton[]) field(top(), "btn"))[1]);
		assertTrue(shows("添加成功"));
		// myGuarders growing to one, after the screen has reloaded, confirms the post.
		assertTrue(until(() -> top() instanceof GuildGuardScreen && field(top(), "later") == null
				&& ((Vector<?>) field(field(top(), "guarderFunctionData"), "myGuarders")).size() == 1));
		snap("guard-posted");
		close();
		// a team of it: the guard tapped to see it, again to take it in, confirmed
		guards("GuarderTeamBtn");
		assertTrue(until(() -> top() instanceof GuildGuarderListScreen && field(top(), "later") == null));
		tap((JObject_2) field(field(top(), "plate"), "addBtn"));
		assertTrue(until(() -> top() instanceof GuildAddGuarderScreen && field(top(), "later") == null));
		Object center = field(field(top(), "teamPlate"), "center");
		PreciseLinearList list = (PreciseLinearList) field(field(center, "guarderListArea"), "list");
		tap(list.firstElement());
		GameHost.pump(1000);
		tap(list.firstElement());
		// Taking the guard into the team removes it from the list shown, so an empty list means
		// the team holds it.
		assertTrue(until(() -> list.isEmpty()));
		tap(button(field(field(top(), "teamPlate"), "btnArea"), "buttons", "ConfirmBtn"));
		assertTrue(shows("操作成功"));
		assertTrue(until(() -> top() instanceof GuildGuarderListScreen && field(top(), "later") == null));
		snap("guard-team");
		// The guild's team data then holds exactly one team.
		assertEquals(1, ((Object[]) field(field(top(), "data"), "teams")).length);
	}

	@Test
	public void m_theAttackFellsTheGuardWhichIsRevivedForGems() throws Exception {
		// the attack object at (13,14): the guard posted fights, played as a quick battle
		GameActivity.quickBattle = true;
		// The quick battle flag is set only for this fight and cleared in finally, so later tests
		// keep normal battles even if this one fails.
		try {
			tapObject(13, 14);
			assertTrue(until(() -> MapManage.quicklyBattle != null));
			QuicklyBattle quick = MapManage.quicklyBattle;
			// battleEnd is read by reflection; a read that throws counts as false, and the wait
			// lasts up to 60 s.
			assertTrue(GameHost.pumpUntil(() -> {
				try {
					return (Boolean) field(quick, "battleEnd");
				} catch (Exception e) {
					return false;
				}
			}, 60000));
			// The tap lands at half of the 1200 by 720 screen and leaves the finished battle;
			// quicklyBattle turning null with the map on top marks the battle as closed.
			GameHost.tap(600, 360);
			assertTrue(until(() -> MapManage.quicklyBattle == null && top() instanceof MapManage));
		} finally {
			GameActivity.quickBattle = false;
		}
		// The injured list must hold the one guard that the attack felled.
		guards("InjuriesTeamBtn");
		assertTrue(until(() -> top() instanceof RebornListScreen && field(top(), "later") == null
				&& ((Vector<?>) field(field(top(), "guarderListData"), "guarders")).size() == 1));
		snap("reborn");
		JList rows = (JList) field(field(field(field(top(), "guarderListPlate"), "center"), "guarderListArea"), "list");
		tap((JObject_2) field(rows.elementAt(0), "rebornBtn"));
		confirm();
		assertTrue(shows("复活守卫成功!"));
		// Reviving the guard empties the guarders vector.
		assertTrue(until(() -> top() instanceof RebornListScreen && field(top(), "later") == null
				&& ((Vector<?>) field(field(top(), "guarderListData"), "guarders")).isEmpty()));
	}

	@Test
	public void z_disbandsTheGuild() throws Exception {
		// Last by name. Disbanding needs only the dialog's confirm, and afterwards the map's guild
		// button opens the guild list again.
		functions("DisbandBtn");
		confirm();
		assertTrue(until(() -> MapManage.role.getUnion() == null));
		close();
		GameHost.tap(1035, 603);
		assertTrue(until(() -> top() instanceof GuildListScreen));
	}

	/** The guard object's function list, and the button of it named so tapped. */
	private static void guards(String name) throws Exception {
		// The guard object's cell opens a function list whose context holds the btns vector that
		// is searched.
		tapObject(8, 14);
		assertTrue(until(() -> top() instanceof GuildGuardFunctionListScreen));
		tap(button(field(field(top(), "plate"), "context"), "btns", name));
	}

	/** Taps a map object's cell, placed from where the role stands on screen, then its first function. */
	private static void tapObject(int col, int row) throws Exception {
		// a transfer array the way passes over opens its list: closed, and the object tapped again
		for (int i = 0; i < 3 && !(top() instanceof ItemFunctionList); i++) {
			// Each try goes back to the map first, so a list left open by a transfer array is
			// closed before the object is tapped again; there are at most three tries.
			toMap();
			npc.Role role = MapManage.role;
			// Counts cells from the role at 48 pixels each, offset 24 across and 72 down from posx
			// and posy. With the role at posx 300 in column 10, column 17 is tapped at x = 300 +
			// 24 + 7 * 48 = 660.
			GameHost.tap(role.posx + 24 + (col - role.col) * 48, role.posy + 72 + (row - role.row) * 48);
			// This only waits for the map to leave the top; the loop condition then decides
			// whether the object's list is what opened.
			until(() -> !(top() instanceof MapManage));
		}
		assertTrue(until(() -> top() instanceof ItemFunctionList));
		// getfirstLab gives the list's first function label, which is tapped at its middle.
		tap(((ItemFunctionList) top()).group.getfirstLab());
	}

	/** The block of the item with this name on the depot's page, or null. */
	private static PropBlock block(GuildDepotScreen depot, String name) throws Exception {
		// Searches the box of the propList on whichever page the depot shows now, so the same
		// lookup serves both the storage page and the extract page.
		for (Object b : (Vector<?>) field(field(field(depot, "screen"), "propList"), "box")) {
			if (((PropBlock) b).getProp().getName().equals(name)) {
				return (PropBlock) b;
			}
		}
		return null;
	}

	/** The guild's function list, and the button of it named so tapped. */
	private static void functions(String name) throws Exception {
		sheet();
		tap(button(field(field(top(), "plate"), "lb"), "btns", "FunctionBtn"));
		assertTrue(until(() -> top() instanceof GuildFunctionListScreen));
		tap(button(top(), "btns", name));
	}

	/** The member list's row of name tapped: its function list. */
	private static void member(String name) throws Exception {
		sheet();
		tap(button(field(field(top(), "plate"), "lb"), "btns", "MemberBtn"));
		assertTrue(until(() -> top() instanceof GuildMemberScreen));
		GameHost.pump(300);
		JList list = (JList) field(field(field(top(), "plate"), "center"), "list");
		for (int i = 0; i < list.size(); i++) {
			MemberComponent row = (MemberComponent) list.elementAt(i);
			if (row.getData().getName().equals(name)) {
				tap(row);
			}
		}
		assertTrue(until(() -> top() instanceof GuildMemberFunctionListScreen));
	}

	/** The guild's apply list, loaded. */
	private static void applications() throws Exception {
		sheet();
		tap(button(field(field(top(), "plate"), "btnArea"), "buttons", "ApplyListBtn"));
		assertTrue(until(() -> top() instanceof GuildApplyListScreen && field(top(), "later") == null));
	}

	/** The first applicant's row of the apply list, or null. */
	private static Object firstRow() throws Exception {
		// Reads the apply list's all vector and returns the first row, or null when the list is
		// empty, so waits can detect that a row has gone.
		Vector<?> rows = (Vector<?>) field(field(field(field(top(), "plate"), "center"), "list"), "all");
		return rows.isEmpty() ? null : rows.firstElement();
	}

	/** From the bag, the union stone's create screen with name typed, confirmed. */
	private static GuildCreateScreen create(String name) throws Exception {
		PropScreen bag = bag();
		Prop stone = null;
		GameHost.tap(180, 224 + 4 * 40);
		GameHost.pump(300);
		for (int i = 0; i < bag.propList.size(); i++) {
			PropBlock b = (PropBlock) bag.propList.elementAt(i);
			// Each block carrying the stone's name is kept and tapped; the assert below fails the
			// test when the bag has none.
			if (b.getProp().getName().equals("盟约之石")) {
				stone = b.getProp();
				tap(b);
			}
		}
		assertNotNull(stone);
		assertTrue(until(() -> top() instanceof PropFunctionScreen));
		GameHost.pump(300);
		// The function screen's useBtn opens the create screen.
		tap(((PropFunctionScreen) top()).context.btnArea.useBtn);
		assertTrue(until(() -> top() instanceof GuildCreateScreen));
		GuildCreateScreen create = (GuildCreateScreen) top();
		Object center = field(field(create, "plate"), "context");
		// Tapping the name field raises the input dialog that type fills in.
		tap((JObject_2) field(center, "guildName"));
		snap("create-" + name);
		type(name);
		tap(button(field(field(create, "plate"), "btnArea"), "buttons", "ConfirmBtn"));
		// The confirm button brings up a request dialog, which is answered here, so callers only
		// wait for the outcome message.
		confirm();
		return create;
	}

	/** Types s into the input dialog in front and confirms it. */
	private static void type(String s) {
		// GameHost.type must report that the text was entered; then Robolectric's latest dialog,
		// cast to AlertDialog, has its positive button clicked.
		assertTrue(GameHost.type(s));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.pump(300);
	}

	/** The guild's sheet from the map's guild button, its announcement closed. */
	private static GuildData sheet() throws Exception {
		GameHost.tap(1035, 603);
		// Reads as the announcement screen, or a guild screen whose later is null, because &&
		// binds tighter than ||. An announcement shown first is removed before the guild screen is
		// required on top.
		assertTrue(until(() -> top() instanceof GuildAnnouncementScreen
				|| top() instanceof GuildScreen && field(top(), "later") == null));
		if (top() instanceof GuildAnnouncementScreen) {
			GameHost.betweenFrames(() -> GameManage.remove((Module) top()));
			GameHost.pump(300);
		}
		assertTrue(top() instanceof GuildScreen);
		snap("sheet");
		return (GuildData) field(top(), "guildData");
	}

	private static PropScreen bag() throws Exception {
		GameHost.tap(955, 603);
		assertTrue(until(() -> top() instanceof BaseScreen));
		// The bag's base screen keeps its page in the screen field; finish() is polled for up to
		// 30 s before propList is used.
		PropScreen bag = (PropScreen) field(top(), "screen");
		assertTrue(GameHost.pumpUntil(bag::finish, 30000));
		GameHost.pump(500);
		return bag;
	}

	/** The confirm button of the request dialog on top. */
	private static void confirm() throws Exception {
		// Polls until the top screen has a non-null ask field, then reads confirm as declared by
		// AskFrame itself.
		assertTrue(until(() -> field(top(), "ask") != null));
		tap((JObject_2) field(field(top(), "ask"), AskFrame.class, "confirm"));
	}

	/** The button of a button row (its vector field) whose class is named so. */
	private static JObject_2 button(Object row, String vector, String name) throws Exception {
		for (Object b : (Vector<?>) field(row, vector)) {
			// Matches on the simple class name and returns the first match; a missing button fails
			// the test with that name.
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject_2) b;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * Lets a check throw, so reflective reads can sit inside the lambda; until turns any exception
	 * into false.
	 */
	private interface Check {
		boolean ok() throws Exception;
	}

	/** Whether c holds within 30 s: a loaded machine opens a screen slowly. */
	private static boolean until(Check c) {
		return GameHost.pumpUntil(() -> {
			try {
				return c.ok();
			} catch (Exception e) {
				return false;
			}
		}, 30000);
	}

	/** The messages MessageBox shows or is about to show. */
	@SuppressWarnings("unchecked")
	private static boolean shows(String message) {
		return until(() -> {
			// Both of the sender's vectors are read. Each entry's string is the s field of its
			// text, and a message counts only if it is equal in full.
			Object sender = field(MessageBox.getInstance(), "sender");
			List<String> all = new ArrayList<String>();
			for (String queue : new String[] { "render", "list" }) {
				for (Object m : (Vector<Object>) field(sender, queue)) {
					all.add((String) field(field(m, "text"), "s"));
				}
			}
			return all.contains(message);
		});
	}

	private static void tap(JObject_2 o) {
		// Taps the middle of o in screen coordinates with no scaling applied, then pumps 300 ms so
		// the tap is handled.
		GameHost.tap(o.getMiddleX(), o.getMiddleY());
		GameHost.pump(300);
	}

	private static void snap(String name) throws Exception {
		// Each name goes to its own PNG under target/guild, and the directory is created first if
		// it is missing.
		new File("target/guild").mkdirs();
		GameHost.snapshot(new File("target/guild/" + name + ".png"));
	}

	private static Object top() {
		return GameHost.top();
	}

	private static Object field(Object o, Class<?> cls, String name) throws Exception {
		// Only cls is searched, so the field declared there is read even when a subclass declares
		// one with the same name.
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A field of o by name, declared by its class or one above it. */
	private static Object field(Object o, String name) throws Exception {
		// Walks from o's class up to Object and returns the first declaration found, so a
		// subclass's field hides one of the same name above it. A null o throws
		// NullPointerException, which until reads as false.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}
}
