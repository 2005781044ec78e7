/*
 * Shows a Later placeholder while one daily task's details are fetched from the server, then
 * replaces itself with a TaskScreen built from the reply. The constructor creates Data, which
 * registers a TaskDetailReply and sends a request for the trace task's key. When the reply
 * arrives, readData fills the shared Task and sets Data.finish. run polls that flag, clears later
 * and calls event, which removes this module and loads the task screen.
 */
package HD.screen.task;

import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.ui.tracetask.TraceTask;

import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

/**
 * 每天活动中详细面板
 */
public class EveryDayTaskScreen extends Module {
	private Later later = new Later();
	private Data data;
	
	public EveryDayTaskScreen(TraceTask tt) {
		data = new Data(tt);
	}
	
	public void paint(Graphics g) {
		later.paint(g);
	}
	
	public void run() {
		// later also works as a one-shot guard: once it is null, run does nothing more, so event
		// is not called twice.
		if(later != null) {
			if(data.finish) {
				later = null;
				event(data.task);
			}
		}
	}
	
	private void event(Task task) {
		GameManage.remove(this);
		GameManage.loadModule(new TaskScreen(task, 0));
	}

	private class Data {
		public boolean finish;
		public Task task = new Task();
		
		public Data(TraceTask tt) {
			task.setKey(tt.getKey());
			// The running state is 3 if the trace task reports finished and 0 otherwise; readData
			// never overwrites it.
			task.setRunningState((byte) (tt.finish() ? 3 : 0));
			try {
				// The handler is registered before the request is sent, so it is already in place
				// when the answer comes back.
				GameManage.net.addReply(new TaskDetailReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// The request payload is a byte 2 followed by the task key as UTF.
				gdos.writeByte(2);
				gdos.writeUTF(tt.getKey());
				byte[] array = baos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_MISSINFO, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class TaskDetailReply implements NetReply {
			@Override
			public String getKey() {
				// The same key is passed to removeReply to unregister this handler.
				return String.valueOf(137);
			}
			
			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					// Fields must be read in exactly this order and with these widths, because one
					// wrong read shifts every later field.
					GameDataInputStream gdis = new GameDataInputStream(bais);
					task.setType(gdis.readByte());
					task.setMissontype(gdis.readByte());
					task.setId(gdis.readInt());
					task.setName(gdis.readUTF());
					task.setIntroduction(gdis.readUTF());
					task.setStartnpc(gdis.readUTF());
					task.setEndnpc(gdis.readUTF());
					task.setNeedlevel(gdis.readByte());
					task.setRepeat(gdis.readBoolean());
					task.setGiveup(gdis.readBoolean());
					task.setExp(gdis.readInt());
					task.setMoney(gdis.readInt());
					task.setGem(gdis.readInt());
					task.setPrestige(gdis.readInt());
					task.setTitle(gdis.readUTF());
					
					// A leading count byte gives the array size, and each prop follows with a
					// fixed layout.
					task.selectiveReward = new Prop[gdis.readByte()];
					for(int i=0 ; i<task.selectiveReward.length ; i++) {
						Prop p = new Prop();
						p.setCode(gdis.readInt());
						p.setType(gdis.readByte());
						p.setName(gdis.readUTF());
						p.setIconCode(gdis.readInt());
						p.setGrade(gdis.readByte());
						// Masking with 0xff reads amounts and level as unsigned 0–255, so a byte
						// of -56 becomes 200.
						p.setAmounts(gdis.readByte() & 0x000000ff);
						p.setLevel(gdis.readByte() & 0x000000ff);
						p.create();
						task.selectiveReward[i] = p;
					}
					task.fixedReward = new Prop[gdis.readByte()];
					for(int i=0 ; i<task.fixedReward.length ; i++) {
						Prop p = new Prop();
						p.setCode(gdis.readInt());
						p.setType(gdis.readByte());
						p.setName(gdis.readUTF());
						p.setIconCode(gdis.readInt());
						p.setGrade(gdis.readByte());
						p.setAmounts(gdis.readByte() & 0x000000ff);
						p.setLevel(gdis.readByte() & 0x000000ff);
						p.create();
						task.fixedReward[i] = p;
					}
					
					boolean finish;
					// The rest of the payload depends on the mission type. Types 1, 2 and 5 carry
					// one target, and types 3 and 4 carry a byte count of targets. Any other type
					// reads nothing more.
					switch (task.getMissontype()) {
						case 1:
							TaskTarget target = new TaskTarget();
							target.setName(gdis.readUTF());
							target.setTransfer(true);
							target.setLimit(1);
							finish = gdis.readBoolean();
							// For type 1, a finished flag sets the amount to the limit of 1;
							// otherwise the amount keeps TaskTarget's default.
							if (finish) target.setAmount(target.getLimit());
							task.target.addElement(target);
							break;
						case 2:
							target = new TaskTarget();
							target.setName(gdis.readUTF());
							target.setLimit(1);
							finish = gdis.readBoolean();
							target.setAmount(finish ? target.getLimit() : 0);
							target.setTransfer(true);
							task.target.addElement(target);
							break;
						case 3:
							int length = gdis.readByte();
							for(int j=0 ; j<length ; j++) {
								TaskTarget t = new TaskTarget();
								String force = gdis.readUTF();
								String job = gdis.readUTF();
								// The target name joins the two strings, so "A" and "B" give "AB".
								t.setName(force + job);
								t.setLimit(gdis.readByte() & 0x000000ff);
								t.setAmount(gdis.readByte() & 0x000000ff);
								t.setTransfer(true);
								task.target.addElement(t);
							}
							break;
						case 4:
							length = gdis.readByte();
							for(int j=0 ; j<length ; j++) {
								TaskTarget t = new TaskTarget();
								t.setName(gdis.readUTF());
								// This int is read and discarded so the stream stays aligned.
								gdis.readInt();
								t.setLimit(gdis.readInt());
								t.setAmount(gdis.readInt());
								task.target.addElement(t);
							}
							break;
						case 5:
							target = new TaskTarget();
							target.setName(gdis.readUTF());
							// Type 5 sends the amount before the limit. A finished flag then sets
							// the amount to the limit, so amount 2 with limit 5 becomes 5/5.
							target.setAmount(gdis.readByte() & 0x000000ff);
							target.setLimit(gdis.readByte() & 0x000000ff);
							finish = gdis.readBoolean();
							if (finish) target.setAmount(target.getLimit());
							task.target.addElement(target);
							break;
					}
					// This is set only after a full parse, so an exception leaves run showing the
					// Later screen.
					Data.this.finish = true;
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This sits outside the try, so the handler is unregistered whether parsing
				// succeeded or failed.
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
