/*
 * Builds a small animated character preview from an ActionBrowseData. Body, clothing and hair
 * serials go through Mapping, and the profession picks both the weapon id and the group of action
 * ids. One Action is made per action id, and every Action shares the same part array. paint(g, x,
 * y) places the current action, draws the shadow under it, then paints and advances the action. On
 * a small random chance per call it first jumps to another action. paint(Graphics) with no
 * position draws nothing.
 */
package A.others;

import HD.tool.Tool;

import JObject.JObject_2;

import action.Action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionBrowse extends JObject_2{
    private Action[] action;
    private int indexAct;
    private Image shadow;
    //创建一个动作浏览对象
    //动作浏览对象,主要是从 ActionBrowseData 中指定各个部件
    public ActionBrowse(ActionBrowseData data){ 
        //根据职业得到动作
        int[] act = getAct(data.getProfess());
        //各个部件
        int[] actionData = {
            Mapping.bodyMapping(data.getBody()),
            Mapping.clothMapping(data.getClothing()),
            Mapping.hairMapping(data.getHair()),
            getWeapon(data.getProfess()),
            0,
            0,
            0
        };
        //绑入动作集合
        action = new Action[act.length];
        // Each Action differs only by its action id; the last three part slots stay 0.
        for ( int i = 0 ; i < act.length ; i ++ ){
            action[i] = new Action(actionData,act[i]);
        }
        // Every group from getAct has at least three ids, so the random range upper bound is at
        // least 2.
        indexAct = Tool.getRandom(0, action.length - 1);
        shadow = this.getImage("shadow.png", Graphics.BOTTOM | Graphics.LEFT);
    }
    //根据职业得到武器
    private int getWeapon(byte profess){
        int weapon = 1;
        // Professions 1 to 7 get their own weapon id, for example 2 gives 3 and 3 gives 2; 8, 9
        // and any other value keep the starting 1.
        switch(profess){
            case 1:{
                weapon = 1;
                break;
            }
            case 2:{
                weapon = 3;
                break;
            }
            case 3:{
                weapon = 2;
                break;
            }
            case 4:{
                weapon = 4;
                break;
            }
            case 5:
            case 6:
            case 7:{
                weapon = 9;
                break;
            }
        }
        return weapon;
    }
    //根据职业得到动作组
    private int[] getAct(byte profess){
        int[] acts;
        // Professions 2 and 3 share one group though their weapons differ; 8, 9 and every
        // unmatched value fall to {9,13,23}.
        switch(profess){
            case 1:{
                acts = new int[]{9,11,13};
                break;
            }
            case 2:{
                acts = new int[]{9,10,13,34};
                break;
            }
            case 3:{
                acts = new int[]{9,10,13,34};
                break;
            }
            case 4:{
                acts = new int[]{9,12,13};
                break;
            }
            case 5:
            case 6:
            case 7:{
                acts = new int[]{9,10,11,13};
                break;
            }
            case 8:
            case 9:{
                acts = new int[]{9,13,23};
                break;
            }
            default: {
                acts = new int[]{9,13,23};
                break;
            }
        }
        return acts;
    }

    public void paint(Graphics g){

    }

    public void paint(Graphics g, int x,int y){
        //随机换动作
        if ( Tool.getRandom(0, 100) < 2 ){
            indexAct = Tool.getRandom(0, action.length - 1);
        }
        action[indexAct].setX(x);
        action[indexAct].setY(y);
        //画阴影
        int xShadow = x - 16;
        int yShadow = y + 36;
        g.drawImage(shadow, xShadow, yShadow, Graphics.TOP | Graphics.LEFT);
        //画角色
        action[indexAct].paint(g);
        action[indexAct].run();
    }
}
