/*
 * Builds a dialog of six single-line text fields as soon as it is constructed, and when the
 * confirm button is pressed turns their text into a binary payload and sends it through
 * GameManage.net. The inner OnClick listener first copies every field's trimmed text into its own
 * strings. getByteArray then encodes those strings, using getData for flat comma lists and
 * getData2 for groups split by "|" and ",". The payload is wrapped after command byte 20 and sent
 * with type byte -2. The class does not extend MasterOrder, and parse only returns the text's
 * bytes.
 */
package master.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import main.GameManage;

import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

/** 添加宝石的宠物  游戏内*/
public class MasterOrder20 {
	//人物名称,[类型,编号,材质,绑定,孔洞],[镶嵌的宝石编号]
	private EditText name,base,serials,describeSerials,passiveSkill,skillSerials;
	
	/**
	 * Name and base share one horizontal row and the other four fields stack below it; nothing is
	 * encoded or sent until the positive button fires OnClick.
	 */
	public MasterOrder20() {
		LinearLayout layout = new LinearLayout(GameActivity.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ll = new LinearLayout(GameActivity.activity);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		name = new EditText(GameActivity.activity);
		name.setHint("人物名称");
		name.setSingleLine();
		base = new EditText(GameActivity.activity);
		base.setHint("类型,编号,材质,绑定,孔洞");
		base.setSingleLine();
		serials = new EditText(GameActivity.activity);
		serials.setHint("镶嵌的宝石编号，当中以\",\"分割");
		serials.setSingleLine();
		describeSerials = new EditText(GameActivity.activity);
		describeSerials.setHint("修饰，当中以\"|\"分割");
		describeSerials.setSingleLine();
		passiveSkill = new EditText(GameActivity.activity);
		passiveSkill.setHint("被动技能[技能编号,状态]，当中以\"|\"分割");
		passiveSkill.setSingleLine();
		skillSerials = new EditText(GameActivity.activity);
		skillSerials.setHint("技能编号，当中以\"|\"分割");
		skillSerials.setSingleLine();
		ll.addView(name);
		ll.addView(base);
		layout.addView(ll);
		layout.addView(serials);
		layout.addView(describeSerials);
		layout.addView(passiveSkill);
		layout.addView(skillSerials);
		
		
		// The dialog shows itself at the end of the constructor, so creating an instance is enough
		// to open it; the negative button's empty listener only lets the dialog close.
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		builder.setPositiveButton("确定", new OnClick());
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setView(layout);
		builder.show();
	}
	
	public byte[] parse(String context){
		// Encodes with the platform default charset.
		return context.getBytes();
	}

	/** 获取数据 */
	private int[] getData(String text) {
		// Splits on commas and parses each piece as an int, e.g. "3,12,500" gives {3,12,500}. A
		// piece is stored only at a comma or at the last character, so a trailing comma adds
		// nothing and an empty string gives an empty array; an empty piece as in "1,,2", or spaces
		// around a number, make parseInt throw NumberFormatException.
		Vector tmp = new Vector();
		char[] array = text.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (array[i] == ',') {
				tmp.addElement(sb.toString());
				sb = new StringBuffer();
			} else {
				sb.append(array[i]);
				if (i == array.length - 1)// 最后一个字
					tmp.addElement(sb.toString());
			}
		}
		int[] d = new int[tmp.size()];
		for (int i = 0; i < d.length; i++) {
			d[i] = Integer.parseInt((String) tmp.elementAt(i));
		}
		return d;
	}
	/** 获取数据 */
	private int[][] getData2(String text) {
		// Commas end a value and "|" ends a group, e.g. "101,1|102,0" gives {{101,1},{102,0}}; the
		// last character closes both the value and the group.
		Vector tmp = new Vector();
		Vector t = new Vector();
		char[] array = text.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (array[i] == ',') {
				t.addElement(sb.toString());
				sb = new StringBuffer();
			} else if(array[i] == '|') {
				t.addElement(sb.toString());
				tmp.addElement(t);
				sb = new StringBuffer();
				t = new Vector();
			} else {
				sb.append(array[i]);
				if (i == array.length - 1){// 最后一个字
					t.addElement(sb.toString());
					tmp.addElement(t);
				}
			}
		}
		int[][] d = new int[tmp.size()][];
		for (int i = 0; i < d.length; i++) {
			Vector v = (Vector) tmp.elementAt(i);
			d[i] = new int[v.size()];
			for(int j = 0; j < v.size(); j++){
				d[i][j] = Integer.parseInt((String) v.elementAt(j));
			}
		}
		return d;
	}
	
	/** 点确定 */
	private class OnClick implements DialogInterface.OnClickListener {
		/**
		 * Snapshots of the fields, taken in onClick before getByteArray runs, because getByteArray
		 * reads these strings rather than the EditTexts.
		 */
		private String sName,sBase,sSerials,sDescribeSerials,sPassiveSkill,sSkillSerials;
		public void onClick(DialogInterface dialog, int which) {
			sName = name.getText().toString().trim();
			sBase = base.getText().toString().trim();
			sSerials = serials.getText().toString().trim();
			sDescribeSerials = describeSerials.getText().toString().trim();
			sPassiveSkill = passiveSkill.getText().toString().trim();
			sSkillSerials = skillSerials.getText().toString().trim();
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Frame layout: command byte 20, then the payload from getByteArray written
				// through writeByteArray.
				gdos.writeByte(20);
				gdos.writeByteArray(getByteArray());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();

				GameManage.net.sendData((byte) -2, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * bs stays null if any parse or write below throws, since the catch only prints the trace.
		 */
		private byte[] getByteArray(){
			byte[] bs = null;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(sName);
				int[] iBase = getData(sBase);
				for (int i = 0; i < iBase.length; i++) {
					System.out.println("iBase[" + i + "]:" + iBase[i]);
				}
				// Base is written as byte, byte, short, byte, byte, e.g. "3,12,500,1,2" gives 3,
				// 12, short 500, 1, 2; fewer than five numbers throw
				// ArrayIndexOutOfBoundsException and leave bs null.
				gdos.writeByte(iBase[0]);
				gdos.writeByte(iBase[1]);
				gdos.writeShort(iBase[2]);
				gdos.writeByte(iBase[3]);
				gdos.writeByte(iBase[4]);
				if (!serials.equals("")) {
					int[] iSerials = getData(sSerials);
					// A count byte followed by each gem number as one byte.
					gdos.writeByte(iSerials.length);
					for (int i = 0; i < iSerials.length; i++) {
						gdos.writeByte(iSerials[i]);
					}
				} else {
					gdos.writeByte(0);
				}
				if(!describeSerials.equals("")) {
					int[][] iDescribeSerials = getData2(sDescribeSerials);
					// Only the first number of each group is written, as a short, so "7|9" gives
					// count 2 then shorts 7 and 9.
					gdos.writeByte(iDescribeSerials.length);
					for (int i = 0; i < iDescribeSerials.length; i++) {
						gdos.writeShort(iDescribeSerials[i][0]);
					}
				} else {
					gdos.writeByte(0);
				}
				if(!passiveSkill.equals("")) {
					int[][] iPassiveSkillSerials = getData2(sPassiveSkill);
					// Each group needs at least two numbers, written as a short id and a byte
					// state; "101,1|102,0" gives count 2, then 101,1 and 102,0.
					gdos.writeByte(iPassiveSkillSerials.length);
					for (int i = 0; i < iPassiveSkillSerials.length; i++) {
						gdos.writeShort(iPassiveSkillSerials[i][0]);
						gdos.writeByte(iPassiveSkillSerials[i][1]);
					}
				} else {
					gdos.writeByte(0);
				}
				if(!skillSerials.equals("")) {
					// Same wire shape as the passive skills: a count byte, then a short and a byte
					// per group.
					int[][] iSkillSerials = getData2(sSkillSerials);
					gdos.writeByte(iSkillSerials.length);
					for (int i = 0; i < iSkillSerials.length; i++) {
						gdos.writeShort(iSkillSerials[i][0]);
						gdos.writeByte(iSkillSerials[i][1]);
					}
				} else {
					gdos.writeByte(0);
				}
				bs = baos.toByteArray();
				gdos.close();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bs;
		}
	}
	
}
