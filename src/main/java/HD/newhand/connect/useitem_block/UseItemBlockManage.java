/*
 * Runs the item-use tutorial as a chain of steps, one module per step. A ten-slot byte array marks
 * which steps are finished, and the public counter screen holds how many steps have been started.
 * next loads a step's module and advances the counter, but only once the step before it is marked.
 * remove unloads that module and sets the mark. save and load keep the marks in a record named
 * from NewHandManage.getRmsTitle().
 */
package HD.newhand.connect.useitem_block;

import HD.newhand.NewHandManage;

import engineModule.Module;

import main.GameManage;

import toolPack.Record;

/**
 * 使用道具窗口阻拦控制器
 */
public class UseItemBlockManage {

    /** 进入道具管理界面 */
    public static final byte EVENT0 = 0;
    /** 使用道具 */
    public static final byte EVENT1 = 1;
    /** 点击使用按钮 */
    public static final byte EVENT2 = 2;
    /** 道具的使用方法 */
    public static final byte EVENT3 = 3;
    public static final byte EVENT4 = 4;
    public static final byte EVENT5 = 5;
    public static final byte EVENT6 = 6;
    public static final byte EVENT7 = 7;
    public static final byte EVENT8 = 8;

    /** 各步骤完成标记  */
    private static byte[] finish_screen;
    /** 当前运行界面 */
    private static Module currentModule;

    /** 当前步骤  */
    public static byte screen = 0;

    public static void init(){
        // next and remove index this array, so init or load must run before them.
        finish_screen = new byte[10];
    }


    public static void next(Module next){
        // Step 0 may always start. A later step waits for its predecessor, e.g. with screen 2 it
        // needs finish_screen[1] == 1.
        if(screen == 0 || finish_screen[screen-1] == 1){
            currentModule = next;
            GameManage.loadModule(currentModule);
            screen++;
        }
    }

    public static void remove(Module module){
        if(currentModule == module){
            GameManage.loadModule(null);
            currentModule = null;
            // next has already incremented screen, so screen-1 is the step whose module is being
            // removed.
            finish_screen[screen-1] = 1;
        }
    }

    public static void save(){
        if(finish_screen!= null)
            Record.saveDate(NewHandManage.getRmsTitle()+"_UseItemBlock", finish_screen, 1);
    }

    public static void load(){
        if(Record.getRmsState(NewHandManage.getRmsTitle()+"_UseItemBlock"))
            finish_screen = Record.loadDate(NewHandManage.getRmsTitle()+"_UseItemBlock", finish_screen, 1);
    }
    
    public static void clear(){
        finish_screen = null;
        currentModule = null;
    }
}
