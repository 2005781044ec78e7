/*
 * Each object has one step, run once per battle frame.
 */
package battle;

/**
 * 战斗中逐帧执行的对象：角色、特效、脚本、动作、线缆
 */
public interface RunConnect {
	public void run();
}
