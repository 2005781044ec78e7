/*
 * Shows the mission-complete animation near the screen centre. MissionFinish starts a fresh
 * MissionComplete, and paint positions and draws it each frame. run advances it and clears it once
 * its last image has played. released drops an animation that is still in progress.
 */
package ixrifen.endeffect;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**完成任务除了个宣传*/
public class MissionEndMG extends JObject_2{
	private MissionComplete miscomplete;
	
	public MissionEndMG(){
		
		super();
	}
		public void paint(Graphics g){
			if(miscomplete!=null){
				miscomplete.position(GameCanvas.width>>1, (GameCanvas.height>>1)-20, 3);
				miscomplete.paint(g);
			}
		}
		
		public void run(){
			if(miscomplete!=null){
				miscomplete.run();
				if(miscomplete.getfinish()){
				miscomplete.clear();
				miscomplete=null;
				}
			}
		}
		
		public void MissionFinish(){
			miscomplete=new MissionComplete();
		}

		@Override
		public void released() {
				if(miscomplete!=null){
				miscomplete.clear();
				miscomplete=null;
				}
		}

}
