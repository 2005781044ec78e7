/*
 * Each run call eases x from the screen width toward 0 with Tool.wave. The previous module is
 * shifted by the same step, so it slides left in step with x. Once x reaches 0, the previous
 * module is removed from begin.
 */
package A.others;

import A.begin.Begin;
import A.begin.module.BeginModule;

import HD.tool.Tool;

import engineModule.GameCanvas;

/**
 *把游戏的一个逻辑块推到
 *外部： 外部调用run方法得到下次的x坐标，如果到0为新的位置
 *begin类： begin中有集合元素会在逻辑块到0位置的时候弹出
 */
public class PushModule {
    //begin类里面有集合模块
    //逻辑块到0位置的时候要弹出到集合
    private Begin begin;
    //以前的逻辑块
    private BeginModule previous;
    //X逻辑块的起始位置
    private int x;
    //构造器 
    public PushModule(Begin begin,BeginModule previous){
        this.begin = begin;
        this.previous = previous;
        x = GameCanvas.width;
    }
    //对以前的逻辑进行位移
    public void run(){
       //取得x坐标
       int xTmp = Tool.wave(0, x, 2);
       //移动逻辑
       if (previous != null) previous.moveX(xTmp - x);
       //更改本地坐标
       x = xTmp; 
       //检测逻辑块是否可以在集合里面消除
       if (x == 0){
           begin.delModule(previous);
       }
    }
    //设置X坐标
    public void setX(int x){
        this.x = x;
    }
}
