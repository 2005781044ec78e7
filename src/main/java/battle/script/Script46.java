/*
 * Runs several scripts as one. Each member is redirected to remove itself from vecMember, and this
 * script's vecRole becomes the members' roles concatenated in member order.
 */
package battle.script;

import java.util.Vector;

/**
 * 合并脚本：没有角色冲突的几个脚本同时运行，全部结束后从 vecScript 删除自己
 */
public class Script46 extends Script {
	public final int scriptNo = 46;

	private Vector vecMember;

	public Script46(Vector vecScript, Script[] script) {
		super(vecScript);
		vecMember = new Vector();
		for (int i = 0; i < script.length; i++) {
			// 成员结束时从 vecMember 删除自己
			script[i].setVecScript(vecMember);
			vecMember.addElement(script[i]);
			Vector vecRoleTmp = script[i].getVecRole();
			for (int j = 0; j < vecRoleTmp.size(); j++) {
				vecRole.addElement(vecRoleTmp.elementAt(j));
			}
		}
	}

	public void run() {
		// A snapshot is run because members leave vecMember while they run; an empty script array
		// removes this script on its first run.
		Script[] script = new Script[vecMember.size()];
		vecMember.copyInto(script);
		for (int i = 0; i < script.length; i++) {
			script[i].run();
		}
		if (vecMember.isEmpty()) {
			vecScript.removeElement(this);
		}
	}

	public int getScriptNo() {
		return scriptNo;
	}
}
