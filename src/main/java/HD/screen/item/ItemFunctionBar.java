/*
 * Bottom function bar for the item screens. It binds five button actions that each forward to one
 * ItemFunctionBarEventConnect listener, and it supplies the five icons. While
 * MapManage.role.getoutBattle() is false, the prop, create and mall icons are grayscale and the
 * mail and exit icons stay in color. This matches the buttons that BaseScreen refuses during
 * battle.
 */
package HD.screen.item;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

import map.MapManage;

public class ItemFunctionBar extends FunctionBar {

    /**
     * Set by setEvent. Each action class reads it only when its button fires, so it can be set
     * after construction.
     */
    private ItemFunctionBarEventConnect event;

    public ItemFunctionBar() {
        // 初始化注册按钮事件
        fm[0].setEvent(new PropAction());
        fm[1].setEvent(new CreateAction());
        fm[2].setEvent(new MailAction());
        fm[3].setEvent(new MallAction());
        fm[4].setEvent(new ExitAction());
    }

    /**
     * Icon positions 0 to 4 are prop, create, mail, mall and exit. This is the same order as the
     * actions bound in the constructor and as BaseScreen's PROP to SHOPCITY codes, which it passes
     * to light.
     */
    protected Image[] getSource() {
        return !MapManage.role.getoutBattle() ? new Image[]{Image.createGrayscaleImage(getImage("function_icon_prop.png", 5)), Image.createGrayscaleImage(getImage("function_icon_create.png", 5)), getImage("function_icon_mail.png", 5), Image.createGrayscaleImage(getImage("function_icon_mall.png", 5)), getImage("function_icon_exit.png", 5)} : new Image[]{getImage("function_icon_prop.png", 5), getImage("function_icon_create.png", 5), getImage("function_icon_mail.png", 5), getImage("function_icon_mall.png", 5), getImage("function_icon_exit.png", 5)};
    }

    public void setEvent(ItemFunctionBarEventConnect e) {
        this.event = e;
    }

    private class PropAction implements EventConnect {
        public void action() {
            event.propEvent();
        }
    }

    private class CreateAction implements EventConnect {
        public void action() {
            event.createEvent();
        }
    }

    private class MailAction implements EventConnect {
        public void action() {
            event.mailEvent();
        }
    }

    private class MallAction implements EventConnect {
        public void action() {
            event.mallEvent();
        }
    }

    private class ExitAction implements EventConnect {
        public void action() {
            event.exitEvent();
        }
    }
}
