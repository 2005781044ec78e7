/*
 * Reward slot whose background is an IconBattleItem. It sizes itself to that item, centres and
 * paints it on each paint, and passes props to it; action, close and render do nothing.
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.IconManage;
import HD.data.prop.Prop;

import javax.microedition.lcdui.Graphics;

/**
 * 奖励物品列表
 *
 */

public class RewardList extends IconManage
{
    public RewardList(int x,int y,int anchor)
    {
        bk = new IconBattleItem();
        initialization(x, y,bk.getWidth(),bk.getHeight(),anchor);
    }
    protected void render(Graphics g) {
    }

    public void paint(Graphics g)
    {
        bk.position(getMiddleX(), getMiddleY(), 3);
        bk.paint(g);
    }

    public void add(Prop prop){
        ((IconBattleItem)bk).add(prop);
    }

    public void action() {}

    public void close() {
    }
}
