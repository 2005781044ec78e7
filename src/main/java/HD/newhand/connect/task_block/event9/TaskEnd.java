/*
 * Shows the closing panel of the task tutorial, a white text block centred in a framed box over a
 * full-screen overlay. Any release closes it. If the next tutorial block is active, that release
 * also switches to the item-use block and saves the new block state.
 */
package HD.newhand.connect.task_block.event9;

import HD.newhand.NewHandManage;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ViewClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/*
 * 新手引导结束
 * */
public class TaskEnd implements NewHandConnect {

	private NewHandEventScreen9 manage ;
	
	private ViewClipObject frame ;
	private CString context ;
	
	private int[] rgb ;
	
	private boolean ininfinish ;
	
	public TaskEnd( NewHandEventScreen9 manage ) {
		this.manage = manage ;
	}
	
	public void init() {
		String s = "    “任务”是获得物品的一个有效的途径，在游戏中任务占据了不可取代的地位，一个困难的任务，它的奖励也很丰富，所以有任务就接吧，它是提升你自身能力的重要途径。";
		// The text wraps at a width of 480 and is drawn white so it stands out on the overlay.
		context = new CString(Config.FONT_24, s, 480, 8) ;
		context.setInsideColor(0xffffff);
		
		// The frame is 48 pixels larger than the text in each direction. For example, text
		// measuring 480×200 gives a 528×248 frame.
		frame = new ViewClipObject( ImageReader.getImage("rect5.png", 5), context.getWidth()+48, context.getHeight()+48 );

		rgb = NewHandManage.getRGB() ;
		
		ininfinish = true ;
	}

	public boolean initFinish() {
		return ininfinish ;
	}

	public void paint(Graphics g) {
		if( rgb != null ) {
			// Draws the stored pixel array over the whole background area with alpha on, using the
			// background width as the scan length.
			g.drawRGB(rgb, 0, NewHandManage.BG_WIDTH, 0, 0, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT, true);
		}
		frame.position( GameCanvas.width>>1, GameCanvas.height>>1, 3 );
		frame.paint(g);
		
		// The text is positioned from the frame's middle after the frame has been placed, so the
		// two stay aligned wherever the frame lands.
		context.position(frame.getMiddleX(), frame.getMiddleY(), 3);
		context.paint(g);
	}

	public void pointerPressed(int x, int y) {
		
	}

	public void pointerDragged(int x, int y) {
		
	}

	/**
	 * Any release ends this step. Only when the tutorial can start and block 0 is active does it
	 * start the item-use block, clear the task block, set block values 2 and 1, and persist both
	 * the block state and the task screen.
	 */
	public void pointerReleased(int x, int y) {
		manage.remove(this);
		if( NewHandManage.canStart() ) {
			if( NewHandManage.hasActive( (byte) 0 ) ) {
				UseItemBlockManage.init();
				TaskBlockManage.clear();
				NewHandManage.block[0] = 2 ;
				NewHandManage.block[1] = 1 ;
				NewHandManage.saveBlock();
				NewHandManage.save((byte) 0, TaskBlockManage.screen);
			}
		}
	}

	public void clear() {
		frame.clear();
		// Dropping the pixel array makes any later paint skip the overlay.
		rgb = null ;
	}
}
