/*
 * Bottom function bar with five buttons: state, equipment, job, rune and exit, in that order.
 * Icons come from getSource, and each button's action forwards to the matching method of a
 * FigureFunctionBarEventConnect.
 */
package HD.screen.figure;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class FigureFunctionBar extends FunctionBar{
	private FigureFunctionBarEventConnect event;
	
	public FigureFunctionBar(){
		super();
		// Indices 0 to 4 line up with the icon order that getSource returns.
		fm[0].setEvent(new StateAction());
		fm[1].setEvent(new EquipAction());
		fm[2].setEvent(new JobAction());
		fm[3].setEvent(new RuneAction());
		fm[4].setEvent(new ExitAction());
	}
	
	@Override
	protected Image[] getSource() {
		//状态，装备，职业，符文，退出
		return new Image[]{getImage("function_icon_state.png",5),getImage("function_icon_equip.png",5),
				getImage("function_icon_career.png",5),getImage("function_icon_destiny.png",5),
				getImage("function_icon_exit.png",5)};
	}
	
	/**
	 * 设置事件通知
	 * @param event
	 */
	public void setEvent(FigureFunctionBarEventConnect event){
		// Must be called before any button fires, because every action calls event without a null
		// check.
		this.event=event;
	}
	
	private class StateAction implements EventConnect{
		@Override
		public void action() {
			event.stateEvent();
		}
	}
	
	private class EquipAction implements EventConnect{

		@Override
		public void action() {
			event.equipEvent();
		}
		
	}
	
	private class JobAction implements EventConnect{

		@Override
		public void action() {
			event.jobEvent();
		}
		
	}
	
	private class RuneAction implements EventConnect{

		@Override
		public void action() {
			event.runeEvent();
		}
		
	}
	
	private class ExitAction implements EventConnect{
		@Override
		public void action() {
			event.exitEvent();
		}
	}

}
