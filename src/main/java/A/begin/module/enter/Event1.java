/*
 * Back-button action: it plays a voice clip, resets the network through Begin and slides a new
 * server-selection module in over the module given at construction.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.server.ModuleServer;
import A.others.Event;

import ui.OutMedia;

/** 切换服务器 */
public class Event1 implements Event {
	private BeginModule previous;
	private Begin begin;

	public Event1(BeginModule previous, Begin begin) {
		super();
		this.previous = previous;
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice((byte) 4, 1);
		begin.resetNet();
		ModuleServer moduleServer = new ModuleServer(begin);
		moduleServer.enter(previous);
	}

}
