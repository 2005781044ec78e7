/*
 * A module that shows a TaskPlate centered on screen for one task. It chooses buttons by running
 * state: state 1 offers accept, and state 3 offers complete with an optional reward choice. Any
 * other state builds no plate, so the first paint exits. Every exit path sends an exit-task-state
 * message and removes the module. Accept and complete also send an ACOM_TASK packet holding the
 * state, NPC code and task key, plus the reward index for complete. While painting, it can advance
 * tutorial steps 2 and 8 for the task keyed "1_0".
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event2.NewHandEventScreen2;
import HD.newhand.connect.task_block.event8.NewHandEventScreen8;
import HD.screen.component.GlassButton;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class TaskScreen extends engineModule.Module {

	private TaskPlate plate;

	private Task task;
	/**
	 * Stays 0 when built with the one-argument constructor, and is written into every request.
	 */
	private int npcCode;
	/**
	 * When set, accepting runs this instead of sending the accept packet.
	 */
	private EventConnect acceptEvent;

	public TaskScreen(Task task, int npcCode) {
		this.task = task;
		this.npcCode = npcCode;
		create(task);
	}

	public TaskScreen(Task task) {
		this.task = task;
		create(task);
	}

	public void setAcceptEvent(EventConnect event) {
		this.acceptEvent = event;
	}

	private void create(Task task) {
		switch (task.getRunningState()) {
		case 1:
			acceptBtn = new AcceptBtn(task);
			plate = new TaskPlate();
			plate.setEvent(new ExitEvent());
			plate.init(task);
			plate.addBtn(acceptBtn);
			break;
		case 3:
			completeBtn = new CompleteBtn(task);
			plate = new TaskPlate();
			plate.setEvent(new ExitEvent());
			plate.addBtn(completeBtn);

			// beReward must come before init so the first selective reward is preselected.
			if (task.selectiveReward != null && task.selectiveReward.length > 0) {
				plate.beReward(true);
			}

			plate.init(task);
			break;

		default:
			break;
		}

	}

	public void paint(Graphics g) {
		if (plate != null) {
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			plate.paint(g);

			if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 0)) {
				switch (TaskBlockManage.screen) {
				case 2:
					if (task.getKey().equals("1_0")) {
						TaskBlockManage.next(new NewHandEventScreen2(this));
					}
					break;
				case 8:
					if (task.getKey().equals("1_0")){
						TaskBlockManage.next(new NewHandEventScreen8(this));
					}
					break;
				}
			}
		}

		// Runs after painting, so a task in an unhandled state leaves on its first frame.
		logic();
	}

	private void logic() {
		if (plate == null) {
			exit();
		}
	}

	public void pointerPressed(int x, int y) {
		if (plate != null) {
			// Presses count only inside the plate, while release and drag always reach it so a
			// started press can finish.
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}

	}

	public void pointerReleased(int x, int y) {
		if (plate != null) {
			plate.pointerReleased(x, y);

		}
	}

	public void pointerDragged(int x, int y) {
		if (plate != null) {
			plate.pointerDragged(x, y);
		}

	}

	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private void exit() {
		try {
			// If sending fails, the error is printed and the module is still removed.
			GameManage.net.sendData(GameConfig.ACOM_EXIT_TASK_STATE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		GameManage.remove(this);
	}

	public AcceptBtn acceptBtn;

	public class AcceptBtn extends GlassButton {

		private Task task;

		public AcceptBtn(Task task) {
			this.task = task;
		}

		public Image getWordImage() {
			return getImage("word_accept.png", 7);
		}

		public void action() {

			OutMedia.playVoice((byte) 4, 1);

			// The module is removed before the accept is sent or the callback runs.
			TaskScreen.this.exit();

			if (acceptEvent != null) {
				acceptEvent.action();

			} else {

				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					// Packet layout: state byte, NPC code int, task key as UTF.
					gdos.writeByte(task.getRunningState());
					gdos.writeInt(npcCode);
					gdos.writeUTF(task.getKey());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_TASK, array);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			MapManage.role.startMissEffect();

		}
	}

	public CompleteBtn completeBtn;

	public class CompleteBtn extends GlassButton {

		private Task task;

		public CompleteBtn(Task task) {
			this.task = task;
		}

		public Image getWordImage() {
			return getImage("word_complete.png", 7);
		}

		public void action() {

			OutMedia.playVoice((byte) 4, 1);

			// This is -1 when nothing is chosen. A task with selective rewards cannot complete
			// until one is picked, and the message says that no reward has been chosen yet.
			int selected = plate.getRewardIndex();

			if (task.selectiveReward != null && task.selectiveReward.length > 0 && selected < 0) {
				MessageBox.getInstance().sendMessage("您还没有选择奖励");
				return;
			}

			TaskScreen.this.exit();

			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(task.getRunningState());
				gdos.writeInt(npcCode);
				gdos.writeUTF(task.getKey());
				// The reward index is appended after the key, and is -1 when the task has no
				// selective rewards.
				gdos.writeByte(selected);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_TASK, array);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * 任务界面的退出策略
	 * 
	 */
	private class ExitEvent implements EventConnect {

		/**
		 * The plate's close button ends here, leaving without an accept or complete.
		 */
		public void action() {
			exit();
		}

	}

}
