/*
 * Wires the inherited bar's slots to priest actions: slots 0, 1, 2 and 4 call the immolate,
 * evolution, fusion and exit callbacks of the connected PriestFunctionBarEventConnect. Slot 3 gets
 * a null image and no action. Every action dereferences the connection, so setEvent must be called
 * before any button can fire.
 */
package HD.screen.priest;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

/**
 * 牧师功能条
 */

public class PriestFunctionBar extends FunctionBar {

    /**
     * 操作事件连接
     */
    private PriestFunctionBarEventConnect event;

    public PriestFunctionBar() {
        fm[0].setEvent(new ImmolateAction());
        fm[1].setEvent(new EvolutionAction());
        fm[2].setEvent(new FusionAction());
        fm[4].setEvent(new ExitAction());
    }

    protected Image[] getSource() {
        return new Image[]{ getImage("function_icon_immolate.png",5), getImage("function_icon_evolution.png",5),
                getImage("function_icon_fusion.png",5), null, getImage("function_icon_exit.png",5)};
    }

    /**
     * 设置事件连接
     */
    public void setEvent( PriestFunctionBarEventConnect event ) {
        // Each action reads this field when it is clicked, so the connection can be replaced at
        // any time before that.
        this.event = event;
    }

    // 献祭操作事件
    private class SacrificeAction implements EventConnect {

        public void action() {
            event.sacrificeEvent();
        }
    }

    // 焚烧操作事件
    private class  ImmolateAction implements EventConnect {

        public void action() {
            event.immolateEvent();
        }
    }

    // 进化操作事件
    private class EvolutionAction implements EventConnect {

        public void action() {
            event.evolutionEvent();
        }
    }

    // 融合操作事件
    private class FusionAction implements EventConnect {

        public void action() {
            event.fusionEvent();
        }
    }

    // 离开操作事件
    private class ExitAction implements EventConnect {

        public void action() {
            event.exitEvent();
        }
    }
}
