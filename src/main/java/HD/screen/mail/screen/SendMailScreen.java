/*
 * Hosts a MailSendPlate centred on screen, either blank or prefilled with an addressee, and
 * forwards touch input to it. The plate's exit event removes this module from GameManage, and
 * end() clears the plate.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.screen.mail.MailSendPlate;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class SendMailScreen extends engineModule.Module{
	private MailSendPlate plate;
	
	public SendMailScreen(){
		plate = new MailSendPlate();
		plate.setExitEvent(new ExitEvent());
	}
	
	public SendMailScreen(String addressee){
		plate = new MailSendPlate(addressee);
		plate.setExitEvent(new ExitEvent());
	}

	public void paint(Graphics g) {
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}
	
	/**
	 * Presses are forwarded only inside the plate. Releases and drags are always forwarded, so the
	 * plate can finish gestures that leave its area.
	 */
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y))plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	public void end() {
		if(plate != null)plate.clear();
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	private class ExitEvent implements EventConnect{
		public void action() {
			exit();
		}
	}
}
