/*
 * Static helpers that report gains to the player. Experience, money, prestige and honour each
 * build a markup-tagged line, show it with an icon through the MessageBox singleton and log the
 * amount in MapScreenUI.chatWindow. Items and learned skills go to the chat window plus
 * RoleManage.itemprompt instead, while titles skip the icon and the skill-chat and rune methods
 * write to the chat window alone.
 */
package other;

import HD.messagebox.MessageBox;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Image;

import npc.Npc;
import npc.RoleManage;

public class ContextShow {

	public static void ShowExp(int exp) {
		String message = "¤FAFFF0经验 +"+exp;
		Image imgIcon = ImageReader.getImage("sexp.png",29);
		MessageBox.getInstance().sendMessage(imgIcon,message);
		MapScreenUI.chatWindow.addSystemExpChat(exp);
	}

	public static void showMoney(int money) {
		String message = "¤FFD700金币 +"+money;
		Image imgIcon = ImageReader.getImage("icon_money.png",6);
		MessageBox.getInstance().sendMessage(imgIcon,message);
		MapScreenUI.chatWindow.addSystemMoneyChat(money);
	}
	
	public static void showPrestige(int prestige) {
		String message = "¤DDA0DD声望 +"+prestige;
		Image imgIcon = ImageReader.getImage("prestige.png",9);
		MessageBox.getInstance().sendMessage(imgIcon,message);
		MapScreenUI.chatWindow.addSystemPrestigeChat(prestige);
	}
	
	public static void showHonour(int honour) {
		String message = "¤B22222荣誉 +"+honour;
		Image imgIcon = ImageReader.getImage("425.png",2);
		MessageBox.getInstance().sendMessage(imgIcon,message);
		MapScreenUI.chatWindow.addSystemHonourChat(honour);
	}
	
	/**
	 * Same two outputs as the reward methods, but the message box gets no icon.
	 */
	public static void showTitle(String title){
		String message = "获得称号 ¤FFCC33"+title;
		MessageBox.getInstance().sendMessage(message);
		MapScreenUI.chatWindow.addSystemTitle(title);
	}
	
	/**
	 * 显示物品
	 * @param id 物品Id
	 * @param name 物品名称
	 * @param num 物品数量
	 * @param quality 物品品质
	 */
	public static void showItem(int id, String name, int num, int quality) {

		// Items bypass the MessageBox; the prompt icon name is built from the id, so id 12 gives
		// 12.png.
		MapScreenUI.chatWindow.addSystemItemChat(name, num, quality);
		RoleManage.itemprompt.add(id + ".png", name, 5, num, quality);
	}
	
	
	/**
	 * 显示学会技能
	 * 
	 */
	public static void showStudySkill(Npc npc,String skillName,String text) {
		MapScreenUI.chatWindow.addSystemChat(0x40, "", "¤009900" + npc.name + "¤ffffff" + "习得新技能'" + "¤ffcc33"
				+ skillName + "¤ffffff"+"'。$(¤ffcc33"+skillName+"¤ffffff：" + text+ ")");
		
		// Also queues a prompt with the shared skill icon; showStudySkillChat writes the same chat
		// line behind a caller prefix but queues no prompt.
		RoleManage.itemprompt.add("skill.png", skillName, 7, 0, 0);
	}
	
	/**
	 * 显示学会技能
	 * 
	 */
	public static void showStudySkillChat(String can,Npc npc,String skillName,String text) {
		MapScreenUI.chatWindow.addSystemChat(0x40, "", can+"¤009900" + npc.name + "¤ffffff" + "习得新技能'" + "¤ffcc33"
				+ skillName + "¤ffffff"+"'。$(¤ffcc33"+skillName+"¤ffffff：" + text+ ")");
	}
	
	/**
	 * 显示符文属性
	 */
	public static void showFuWen(String name, int num, int quality,String runename, String levelup) {
		// Writes only a chat line, built from runename, name and levelup.
		MapScreenUI.chatWindow.addSystemRunebrisChat(runename,name,levelup);
	}
}
