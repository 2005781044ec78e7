/*
 * Runs one battle script as a RunConnect: every run() call first calls all helpers in
 * vecScriptRun, then only the head of vecSuperAction, so queued actions play one after another.
 * Subclass constructors fill vecSuperAction and vecRole. Once both vectors are empty, the script
 * removes itself from the shared vecScript.
 */
package battle.script;

import battle.RunConnect;

import java.util.Vector;

/**
 * 脚本基类
 */
public class Script implements RunConnect {
    //执行脚本的顺序号
    public byte orderType;
    boolean isStart = true; //是否为开始状态

    //脚本序列管理
    Vector vecScript;
    //主动动作序列
    Vector vecSuperAction;
    //脚本运行中附带执行的动作序列
    Vector vecScriptRun;
    //此脚本的用到的role
    Vector vecRole;

    public Script(Vector vecScript) {
        this.vecScript = vecScript;
        vecSuperAction = new Vector();
        vecScriptRun = new Vector();
        vecRole = new Vector();
    }

    @Override
    public void run() {
        //先复制一份再执行，运行中vecScriptRun可能被修改
        int sizeRun = vecScriptRun.size();
        RunConnect[] runConnect = new RunConnect[sizeRun];
        // copyInto needs an array at least sizeRun long; helpers added during this loop wait for
        // the next call.
        vecScriptRun.copyInto(runConnect);
        for (int i = 0; i < sizeRun; i++) {
            runConnect[i].run();
        }


        //只执行主动序列的第一个成员
        if (!vecSuperAction.isEmpty()) {
            // Later entries run only after element 0 has left the vector.
            RunConnect run = (RunConnect) vecSuperAction.elementAt(0);
            run.run();
        } else {  //删除脚本
            if (vecScriptRun.isEmpty()) {
                vecScript.removeElement(this);
            }
        }
    }

    public void setVecScript(Vector vecScript) {
        this.vecScript = vecScript;
    }

    /**
     * 获取脚本执行者
     */
    public Vector getVecRole() {
        return vecRole;
    }

    /**
     * Returns true when any id in vecRoleTmp equals any id in vecRole; for example {3,7} against
     * {7,9} gives true. An empty vector on either side gives false, and both vectors must hold
     * Integer values.
     */
    public boolean isRoleConflict(Vector vecRoleTmp) {
        for (int i = 0; i < vecRoleTmp.size(); i++) {
            Integer roleTmp = (Integer) vecRoleTmp.elementAt(i);
            for (int j = 0; j < vecRole.size(); j++) {
                Integer role = (Integer) vecRole.elementAt(j);
                if (roleTmp.intValue() == role.intValue()) {
                    return true;
                }
            }
        }
        return false;
    }


    public int getScriptNo() {
        return 0;
    }

}
