/*
 * Shows an item's quality and enhancement count (type code 8). read takes exp and limit as ints
 * and the enhancement level as a byte, then derives rate once from exp. getObject pairs the
 * quality label with "强化N次" in an HEString, and getEquipLevel exposes the level.
 */
package HD.ui.describe.propdata;

import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 强化说明
 */
public class ExpDescribe implements PropDescribeConnect {
	private byte equiplevel;
	private int exp;
	private int limit;
	private int rate;

	public int getType() {
		return 8;
	}

	public void read(GameDataInputStream gdis) {
		try {
			exp = gdis.readInt();
			limit = gdis.readInt();
			equiplevel = gdis.readByte();
			// rate depends on both exp and equiplevel, so it can only be computed after both have
			// been read.
			rate = resetLevelProperty(exp, equiplevel);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(ExpDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		StringBuffer sb1 = new StringBuffer();
		sb1.append("品质：");
		// Items with no enhancements show '无' instead of a quality, whatever rate is.
		if(equiplevel > 0){
			sb1.append(getQuality(rate));
		} else {
			sb1.append("无");
		}
			
		StringBuffer sb2 = new StringBuffer();
		sb2.append("强化");
		sb2.append('¤');
		sb2.append("ffff00");
		sb2.append(equiplevel);
		sb2.append('¤');
		sb2.append("ffffff");
		sb2.append("次");
		
		return new HEString(PropDescribe.FONT,sb1.toString(),sb2.toString(),w);
	}
	
	public int getEquipLevel() {
		return equiplevel;
	}

	/**
	 * 计算各次强化品质的平均百分比（每次强化占经验值的3位）
	 * @param exp
	 * @param equiplevel
	 * @return
	 */
	private int resetLevelProperty(int exp, int equiplevel) {
		int add = 0;
		int expTmp = exp;
		// Each enhancement is a 3-bit field of exp, lowest bits first, scored as value*100/6 with
		// integer division. For example, exp 0b110011 with level 2 scores 3*100/6=50 and
		// 6*100/6=100, which averages to 75.
		for (int i = 0; i < equiplevel; i++) {
			int levelPropertyRate = expTmp & 7;
			int eachRate = levelPropertyRate * 100 / 6;
			add += eachRate;
			expTmp >>= 3;
		}
		// A level of 0 returns 0 instead of dividing by zero.
		return equiplevel == 0 ? 0 : add / equiplevel; 
	}
	/**
	 * 返回品质
	 * @param rate
	 * @return
	 */
	private String getQuality(int rate){
		String quality = "";
		// The bands are exactly 0, then (0,20], (20,40], (40,60], (60,80] and (80,100]. A rate
		// outside them gets no label but still shows the bracketed percentage. For example, 75
		// gives 史诗 [75%].
		if (rate == 0)
			quality = "¤C0C0C0粗糙";
		else if (rate > 0 && rate <= 20){
			quality = "¤FAFFF0普通";
		} else if (rate > 20 && rate <= 40){
			quality = "¤66FF66优秀";
		} else if (rate > 40 && rate <= 60){
			quality = "¤1E90FF精良";
		} else if (rate > 60 && rate <= 80){
			quality = "¤A020F0史诗";
		} else if (rate > 80 && rate <= 100){
			quality = "¤FF6103传说";
		}
		return quality + "¤ffffff [" + rate + "%]";
	}
}
