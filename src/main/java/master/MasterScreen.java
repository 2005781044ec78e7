/*
 * Game-master command console: a black panel shows the help text for admin commands in a scrolling
 * list, with an "指令" button that opens a text input and a "退出" button that leaves the screen.
 * Typed text is split at its first space into a command name and parameters.
 * MasterOrderLibrary.getID turns the name into a numeric ID, and that ID, as a string, picks a
 * handler from the table the constructor fills. The parameter string is then passed to that
 * handler's send. Touches follow a press-then-release pattern: a button acts only when both events
 * land on it.
 */
package master;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.tool.CString;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject_2;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import master.order.GuoQingLiBao;
import master.order.MasterOrder;
import master.order.MasterOrder1;
import master.order.MasterOrder10;
import master.order.MasterOrder11;
import master.order.MasterOrder12;
import master.order.MasterOrder13;
import master.order.MasterOrder14;
import master.order.MasterOrder15;
import master.order.MasterOrder16;
import master.order.MasterOrder18;
import master.order.MasterOrder19;
import master.order.MasterOrder2;
import master.order.MasterOrder21;
import master.order.MasterOrder22;
import master.order.MasterOrder23;
import master.order.MasterOrder24;
import master.order.MasterOrder25;
import master.order.MasterOrder26;
import master.order.MasterOrder27;
import master.order.MasterOrder28;
import master.order.MasterOrder29;
import master.order.MasterOrder3;
import master.order.MasterOrder30;
import master.order.MasterOrder31;
import master.order.MasterOrder32;
import master.order.MasterOrder33;
import master.order.MasterOrder34;
import master.order.MasterOrder35;
import master.order.MasterOrder36;
import master.order.MasterOrder37;
import master.order.MasterOrder38;
import master.order.MasterOrder39;
import master.order.MasterOrder4;
import master.order.MasterOrder5;
import master.order.MasterOrder6;
import master.order.MasterOrder8;
import master.order.MasterOrder9;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class MasterScreen extends engineModule.Module{
	/**
	 * Help text only: each element becomes one list row, so the lines of entry 30 sit on one
	 * source line but still show as separate rows. Editing these strings changes what is
	 * displayed, not how commands are parsed or dispatched.
	 */
	public String [] context={
			"** 注意：[ ]内为输入的内容，正常输入命令时不需输入[ ]",
			" ",
			"1、提升权限",
			"权限等级：大于20",
			"说明：设置一名玩家的权限等级",
			"格式：提升权限 [玩家名称] [权限等级]",
			" ",
			"2、增加金钱",
			"权限等级：大于10",
			"说明：增加一名玩家的金币",
			"格式：增加金钱 [玩家名称] [金钱]",
			" ",
			"3、增加人物经验",
			"权限等级：大于10",
			"说明：增加一名玩家的经验",
			"格式：增加人物经验 [玩家名称] [经验]",
			" ",
			"4、增加宝石",
			"权限等级：大于10",
			"说明：增加一名玩家的经验",
			"格式：增加宝石 [玩家名称] [宝石]",
			" ",
			"5、地图移动",
			"权限等级：大于10",
			"说明：移动到指定地图的指定地点",
			"格式：地图移动 [地图编号,行坐标,列坐标]",
			" ",
			"6、召唤玩家",
			"权限等级：大于10",
			"说明：将一名玩家召唤到你身边",
			"格式：召唤玩家 [玩家名称]",
			" ",
			"8、制造物品",
			"权限等级：大于10",
			"说明：制造一件物品交予某玩家",
			"格式：制造物品 [玩家名称] [类型,编号,数量,参数,绑定]",
			" ",
			"9、增加职业经验",
			"权限等级：大于10",
			"说明：增加一名玩家当前职业的经验",
			"格式：增加职业经验 [玩家名称] [经验]",
			" ",
			"10、增加声望",
			"权限等级：大于10",
			"说明：增加一名玩家的声望",
			"格式：增加声望 [玩家名称] [声望]",
			" ",
			"11、制造符文",
			"权限等级：大于10",
			"说明：制造一个符文交予玩家",
			"格式：制造符文 [玩家名称] [符文编号] [数量]",
			" ",
			"12、增加技能经验",
			"权限等级：大于10",
			"说明：增加一名玩家当前职业的指定技能经验",
			"格式：增加技能经验 [玩家名称] [技能编号] [经验]",
			"07凝神一击　　08剑刃之舞　　09风之幻影",
			"10蓄势待发　　11鲜血壁垒　　12狂暴",
			"13移位　　　　14护卫　　　　15防御",
			"16破幻　　　　17破魔　　　　18爆炎",
			"19风刃　　　　20冰晶　　　　21陨石",
			"22毒魔法　　　23昏睡　　　　24石化",
			"25混乱　　　　26恢复　　　　27祈祷",
			"28能量吸收　　29结界　　　　30窃魔",
			"31攻击　　　　32多重箭　　　33力斩",
			"34爆裂斩　　　36魔力吸收　　37镜",
			"44复活　　　　45全军突击　　46乱箭齐射",
			" ",
			"13、制造特殊装备",
			"权限等级：大于10",
			"说明：制造一件特殊装备交予玩家",
			"格式：制造特殊装备 [玩家名称] [特殊装备编号]",
			" ",
			"14、清空活动列表",
			"权限等级：大于10",
			"说明：清空活动列表内容",
			"格式：清空活动列表 [数字]",
			" ",
			"15、强制下线",
			"权限等级：大于10",
			"说明：将一名玩家踢下线",
			"格式：强制下线 [玩家名称]",
			" ",
			"16、发送礼包",
			"权限等级：大于10",
			"说明：发送礼包",
			"格式：发送礼包 [玩家名称] [类型(1登录礼包2新手礼包3公会礼包4五一充值礼包),五一充值礼包类型(1-7档)]",
			" ",
			"17、佣兵属性最大化",
			"权限等级：大于10",
			"说明：佣兵属性最大化",
			"格式：暂无",
			" ",
			"18、移动到NPC",
			"权限等级：大于10",
			"说明：移动到指定NPC所在位置",
			"格式：移动到NPC [NPC编号]",
			" ",
			"19、增加荣誉",
			"权限等级：大于10",
			"说明：增加一名玩家的荣誉点",
			"格式：增加荣誉 [玩家名称] [荣誉]",
			" ",
			"21、增加佣兵",
			"权限等级：大于10",
			"说明：制造一个佣兵交予指定的玩家",
			"格式：增加佣兵 [编号,等级]",
			" ",
			"22、查询逃跑佣兵",
			"权限等级：大于10",
			"说明：查询指定玩家已经逃跑的佣兵",
			"格式：查询逃跑佣兵 [玩家名称]",
			" ",
			"23、增加角斗点数",
			"权限等级：大于10",
			"说明：增加一名玩家的角斗场点数",
			"格式：增加角斗点数 [玩家名称] [角斗场点数]",
			" ",
			"24、离线充值奖励",
			"权限等级：大于10",
			"说明：给予一位玩家离线充值奖励",
			"格式：离线充值奖励 [玩家名称] [充值类型(1 游戏币 2 点数),点数,渠道名称,渠道号,奖励类型(1 外部渠道1号奖励(声望)、2 外部渠道2号奖励(荣誉)、3 自己渠道1号奖励(声望)、4 自己渠道2号奖励(荣誉)),充值金额]",
			" ",
			"25、重置角色职业",
			"权限等级：大于10",
			"说明：重置一名角色的所有职业，包括职业点数，只保留当前职业",
			"格式：重置角色职业 [玩家名称]",
			" ",
			"26、制造魂石",
			"权限等级：大于10",
			"说明：制造魂石",
			"格式：制造魂石 [玩家名称] [数量,BOSS名称,BOSS编号]",
			" ",
			"27、BOSS传送",
			"权限等级：大于10",
			"说明：BOSS传送",
			"格式：BOSS传送 [任意内容]",
			" ",
			"28、角色转生",
			"权限等级：大于10",
			"说明：角色转生",
			"格式：角色转生 [玩家名称] [需要提升的元素编号1土2风3火4水]",
			" ",
			"29、解锁强魂",
			"权限等级：大于10",
			"说明：解锁强魂",
			"格式：解锁强魂 [玩家名称] [强魂编号]",
			" ",
			"30、白名单",
			"权限等级：大于10",
			"说明：游戏白名单",
			"格式：白名单 [玩家名称] [0从白名单中删除此玩家","输入负数则为取消相应功能","1、遇敌数量最大  2、100%捕获  3、快速战斗  4、步步遇敌"," ",
			"31、转生修正",
			"权限等级：大于10",
			"说明：修正转生之后的基础属性点",
			"格式：转生修正 [玩家名称]",
			" ",
			"32、查看背包信息",
			"权限等级：大于10",
			"说明：查看指定玩家的背包信息",
			"格式：查看背包信息 [玩家名称]",
			" ",
			"33、查看玩家物品详细信息",
			"权限等级：大于10",
			"说明：查看指定玩家的背包中的物品详细信息",
			"注意：本条无效，已在界面中实现",
			" ",
			"34、制造转生神器",
			"权限等级：大于10",
			"说明：制造转生神器",
			"格式：制造转生神器 [玩家名称] [神器名称]",
			" ",
			"36、修改人物属性",
			"权限等级：大于10",
			"说明：修改人物属性",
			"格式：修改人物属性 [玩家名称] [力量,体质,精神,睿智,敏捷,幸运]",
			" ",
			"37、重置充值奖励",
			"权限等级：大于10",
			"说明：重置充值奖励轮回发放的奖品",
			"格式：重置充值奖励 [玩家名称]",
			" ",
			"38、清空远征队伍",
			"权限等级：大于10",
			"说明：重置远征队伍，用于合服远征出错",
			"格式：清空远征队伍 [玩家名称]",
			" ",
			"39、更改形象",
			"权限等级：大于10",
			"说明：更改人物形象",
			"格式：更改形象 [玩家名称] [衣服,头发]",
	};
	/**
	 * The panel is 480 by 320, positioned from the screen's centre point (width>>1, height>>1). It
	 * must stay declared before the fields below, because Java runs field initializers in textual
	 * order and they read bg's bounds.
	 */
	private BackGround bg=new BackGround(GameCanvas.width>>1,GameCanvas.height>>1,480,320,3);
	/**
	 * The two buttons share the panel's bottom edge, each half the panel's width and 32 tall, one
	 * placed from the left edge and one from the right.
	 */
	private JButton send=new Send(bg.getLeft(),bg.getBottom(),bg.getWidth()>>1,32,36);
	private JButton close=new Close(bg.getRight(),bg.getBottom(),bg.getWidth()>>1,32,40);
	/**
	 * The list is inset from the panel: 48 narrower, 48 shorter, starting 8 below its top, which
	 * leaves room for the buttons.
	 */
	private JList list=new JList(bg.getMiddleX(),bg.getTop()+8,bg.getWidth()-48,bg.getHeight()-48,17);
	/**
	 * Maps decimal ID strings ("1", "2", ...) to command handlers, so lookups must convert the
	 * numeric ID with String.valueOf.
	 */
	private Hashtable ht;
	public MasterScreen() {
		for(int i=0;i<context.length;i++){
			// Each help line is wrapped to the list's width and drawn in white.
			CString cs=new CString(GameCanvas.font, context[i], list.getWidth());
			cs.setInsideColor(0xffffff);
			list.addOption(cs);
		}
		ht=new Hashtable();
		// IDs 7, 17 and 20 get no handler, so a name that resolves to one of them finds null and
		// is silently ignored.
		ht.put("1", new MasterOrder1());
		ht.put("2", new MasterOrder2());
		ht.put("3", new MasterOrder3());
		ht.put("4", new MasterOrder4());
		ht.put("5", new MasterOrder5());
		ht.put("6", new MasterOrder6());
		ht.put("8", new MasterOrder8());
		ht.put("9", new MasterOrder9());
		ht.put("10", new MasterOrder10());
		ht.put("11", new MasterOrder11());
		ht.put("12", new MasterOrder12());
		ht.put("13", new MasterOrder13());
		ht.put("14", new MasterOrder14());
		ht.put("15", new MasterOrder15());
		ht.put("16", new MasterOrder16());
		ht.put("18", new MasterOrder18());
		ht.put("19", new MasterOrder19());
		ht.put("21", new MasterOrder21());
		ht.put("22", new MasterOrder22());
		ht.put("23", new MasterOrder23());
		ht.put("24", new MasterOrder24());
		ht.put("25", new MasterOrder25());
		ht.put("26", new MasterOrder26());
		ht.put("27", new MasterOrder27());
		ht.put("28", new MasterOrder28());
		ht.put("29", new MasterOrder29());
		ht.put("30", new MasterOrder30());
		ht.put("31", new MasterOrder31());
		ht.put("32", new MasterOrder32());
		ht.put("33", new MasterOrder33());
		ht.put("34", new MasterOrder34());
		ht.put("35", new MasterOrder35());
		ht.put("36", new MasterOrder36());
		ht.put("37", new MasterOrder37());
		ht.put("38", new MasterOrder38());
		ht.put("39", new MasterOrder39());
	}
	/**
	 * The background is drawn first so the list and buttons appear on top of it.
	 */
	public void paint(Graphics g) {
		bg.paint(g);
		list.paint(g);
		send.paint(g);
		close.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Only one target takes the press. The list is tested first, so it wins wherever it
		// overlaps a button.
		if(list.collideWish(x, y)){
			list.pointerPressed(x, y);
		}else if(send.collideWish(x, y)){
			send.push(true);
		}else if(close.collideWish(x, y)){
			close.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		// A button acts only if it was pressed and the release is still over it. Pressing a button
		// and then releasing elsewhere cancels it.
		if(send.ispush()&&send.collideWish(x, y)){
			send.action();
		}else if(close.ispush()&&close.collideWish(x, y)){
			close.action();
		}
		// Press states are cleared after every release, whether or not an action fired, so no
		// button stays highlighted.
		send.push(false);
		close.push(false);
		// The list always receives the release so it can finish any scroll or selection it
		// started.
		list.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}
	
	/**
	 * Button that opens an Android text input and feeds the entered text to readString.
	 */
	private class Send extends JButton{
		public Send(int x,int y,int width,int height,int anchor){
			initialization(x,y,width,height,anchor);
		}
		public void action() {
			// The callback runs when input finishes. It reads the EditText and dispatches its
			// contents.
			new AndroidInput_2("输入指令内容", R.layout.chatinput, R.id.chatEditText, 35, new InputAction() {
				@Override
				public void action(EditText editText) {
					String text = editText.getText().toString();
					// Empty input is skipped, but the view removal below still runs.
					if (text != null && !text.equals("")){
						readString(text);
					}
					// Removes the last child of GameActivity.fl. This runs on every callback,
					// whatever the input contained.
					GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
				}
			});
		}
		/**
		 * Grey fill while pressed, white otherwise, with a red border. The blue label is
		 * vertically centred by starting it half a font height above the button's middle.
		 */
		public void paint(Graphics g) {
			if(ispush()){
				g.setColor(0xc0c0c0);
			}else{
				g.setColor(0xffffff);
			}
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xff0000);
			g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0x0000ff);
			g.drawString("指令", getMiddleX(), getMiddleY()-(GameCanvas.fontHeight>>1), Graphics.HCENTER|Graphics.TOP);
		}
	}
	
	private class Close extends JButton{
		public Close(int x,int y,int width,int height,int anchor){
			initialization(x,y,width,height,anchor);
		}
		public void action() {
			// Loading a null module leaves this screen.
			GameManage.loadModule(null);
		}
		public void paint(Graphics g) {
			if(ispush()){
				g.setColor(0xc0c0c0);
			}else{
				g.setColor(0xffffff);
			}
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0xff0000);
			g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setColor(0x0000ff);
			g.drawString("退出", getMiddleX(), getMiddleY()-(GameCanvas.fontHeight>>1), Graphics.HCENTER|Graphics.TOP);
		}
	}
	
	/**
	 * Plain black rectangle behind the list and buttons.
	 */
	private class BackGround extends JObject_2{
		public BackGround(int x,int y,int width,int height,int anchor){
			initialization(x, y, width, height, anchor);
		}
		public void paint(Graphics g) {
			g.setColor(0x000000);
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		}
	}
	
	/**
	 * Example: "增加金钱 abc 100" gives the name "增加金钱" and the parameters "abc 100". If getID returns
	 * 2 for that name, the handler under key "2" (MasterOrder2) receives "abc 100".
	 */
	public void readString(String s){
		if(s != null && !s.equals("")){
			// This text is matched whole, before any splitting, so it works without a space or
			// parameters.
			if(s.equals("国庆礼包")){
				new GuoQingLiBao();
				return;
			}
			// The command name and its parameters are separated by the first space
			if(s.indexOf(' ') < 0){
				// A command without a space has no parameter part and is ignored.
				return;
			}
			String OrderN = s.substring(0, s.indexOf(' '));
			// Everything after the first space is kept as one string, inner spaces included. Text
			// ending in its first space gives an empty parameter.
			String Parameter = s.substring(s.indexOf(' ') + 1);
			MasterOrder mo;
			// Any name whose ID has no entry in ht yields null below, and nothing is sent.
			int OrderID = MasterOrderLibrary.getID(OrderN);
			mo = (MasterOrder) ht.get(String.valueOf(OrderID));
			if(mo != null){
				mo.send(Parameter);
			}
		}
	}
}
