/*
 * Two-way lookup between order names and one-byte ids; an order's id is its index in ORDER_HEAD.
 */
package master;

public class MasterOrderLibrary{
	/**
	 * Exact-match linear search; an unknown name returns 0, the blank slot, which is also what an
	 * empty name gives.
	 */
	public static byte getID(String order_head){
		byte i = 0;
		for(i = 0; i < ORDER_HEAD.length; i++){
			if(ORDER_HEAD[i].equals(order_head)){
				return i;
			}
		}
		return 0;
	}
	public static String getOrderHead(byte id){
		return ORDER_HEAD[id];
	}
	/**
	 * Slots 7 and 20 are also blank, but getID never returns them because its search matches "" at
	 * 0 first.
	 */
	private static final String[] ORDER_HEAD = {"",//0
		"提升权限",//1
		"增加金钱",//2
		"增加人物经验",//3
		"增加宝石",//4
		"地图移动",//5
		"召唤玩家",//6
		
		"",//7
		
		"制造物品",//8
		"增加职业经验",//9
		"增加声望",//10
		"制造符文",//11
		"增加技能经验",//12
		"制造特殊装备",//13
		"清空活动列表",//14
		"强制下线",//15
		"发送礼包",//16
		"佣兵属性最大化",//17
		"移动到NPC",//18
		"增加荣誉",//19
		
		"",//20
		
		"增加佣兵",//21
		"查询逃跑佣兵",//22
		"增加角斗点数",//23
		"离线充值奖励",//24
		"重置角色职业",//25
		"制造魂石",//26
		"BOSS传送",//27
		"角色转生",//28
		"解锁强魂",//29
		"白名单",//30
		"转生修正",//31
		"查看背包信息",//32
		"查看物品详细信息",//33
		"制造转生神器",//34
		"复制装备",//35
		"修改人物属性",//36
		"重置充值奖励",//37
		"清空远征队伍",//38
		"更改形象",//39
	};
}
