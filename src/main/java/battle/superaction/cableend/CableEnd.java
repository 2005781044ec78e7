/*
 * Implementations put their finishing step in end(); for example, CableEnd20 hands the camera to a
 * role.
 */
package battle.superaction.cableend;

/**
 * 线缆结束时执行的动作
 */
public interface CableEnd {
	public void end();
}
