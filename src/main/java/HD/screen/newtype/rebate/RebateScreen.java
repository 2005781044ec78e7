/*
 * A rebate screen: an InfoPlate whose close action removes this module and whose content area is a
 * scrollable PreciseList of RebateList rows, filled with six stone rebate components. Touch events
 * go from the screen to the plate and from the content area to the list. A nested handler reads
 * server replies under key 203, either a claim result shown in a message box or a list-sync
 * payload, and end() unregisters that key.
 */
package HD.screen.newtype.rebate;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;

import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

public class RebateScreen extends engineModule.Module {
	private InfoPlate plate=new InfoPlate(GameCanvas.width>>1,GameCanvas.height>>1,368,Graphics.VCENTER|Graphics.HCENTER);
	private Context context;
	public RebateScreen() {
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(RebateScreen.this);
			}
		});
		// Context sizes itself from plate in its constructor, which works because plate is set in
		// its field initializer before this runs.
		context=new Context();
		plate.setContext(context);
		// create() must run after context is assigned, since it adds into it.
		create();
	}
	private void create(){
		// With four per row, these six components make two rows: four in the first and two in the
		// second.
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
		context.add(new StoneRebateCompoment());
	}
	@Override
	public void end() {
		// Removes the reply under key 203 so no later message reaches this closed screen.
		GameManage.net.removeReply(String.valueOf(203));
	}
	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}
	@Override
	public void pointerPressed(int x, int y) {
		// Presses count only inside the plate, but releases and drags are always forwarded, so
		// they reach the plate even outside its bounds.
		if(plate.collideWish(x, y))plate.pointerPressed(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
		
	}
	private class RebateListReply implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(203);
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			// The handler unregisters itself as its first step, so each registration handles a
			// single message.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis=new GameDataInputStream(bais);
				// The first byte selects the message kind: 1 is a claim result and 0 is a list
				// sync.
				byte t=gdis.readByte();
				switch(t){
				case 1:
					byte state=gdis.readByte();
					switch(state){
					case 0://成功领取
						int gem=gdis.readInt();
						MessageBox.getInstance().sendMessage("成功领取\u00a46666cc"+gem+"宝石");
						break;
					case 1://今日已领取
						MessageBox.getInstance().sendMessage("今日已领取");
						break;
					case 2://该项目不存在
						MessageBox.getInstance().sendMessage("该项目不存在");
						break;
					}
					break;
				case 0://进行领取列表同步
					String respText=gdis.readUTF();
					//物品列表更新
					int length=gdis.readByte();
					for(int i=0;i<length;i++){
						// Fields are read strictly in wire order, and skipping one read would
						// shift every later field.
						int code=gdis.readInt();//编码
						String name=gdis.readUTF();//名称
						byte type=gdis.readByte();//type//物品种类
						int amounts=gdis.readShort();//amounts//重叠数
						int iconcode=gdis.readInt();//icon//图标编码
						byte function=gdis.readByte();//功能
						byte grade=gdis.readByte();//品质等级
						// Masking with 0xff reads the level as unsigned, so a byte of -1 becomes
						// 255; the other bytes stay signed.
						int level=gdis.readByte()&0xff;//佩戴等级
						int buyPrice=gdis.readInt();//index//售出价格
						
						String explain=gdis.readUTF();
						
						Prop p=new Prop();
						p.setCode(code);
						p.setName(name);
						p.setExplain(explain);
						p.setType(type);
						p.setStack(amounts);
						p.setIconCode(iconcode);
						p.setFunction(function);
						p.setGrade(grade);
						p.setBuyPrice(buyPrice);
						p.setLevel(level);
					}
					byte size=gdis.readByte();
					for(int i=0;i<size;i++){
						byte kind=gdis.readByte();//物品所属种类
						byte xIndex=gdis.readByte();
						long value=gdis.readLong();
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * The content area is 48 narrower and 104 shorter than the plate and packs components into
	 * rows of four.
	 */
	private class Context extends JObject_2{
		private PreciseList list;

		public Context() {
			initialization(x, y, plate.getWidth()-48, plate.getHeight()-104, anchor);
			list=new PreciseList(getWidth(), getHeight());
		}
		public void add(RebateCompoment rc){
			// First fit: the component goes into the earliest row that is not full, and a new row
			// is appended only when the list is empty or every row is full.
			if(!list.isEmpty()){
				for(int i=0;i<list.size();i++){
					RebateList rl=(RebateList)list.elementAt(i);
					if(!rl.full()){
						rl.add(rc);
						return ;
					}
				}
				RebateList rl=new RebateList(4,getWidth(), getHeight());
				rl.add(rc);
				list.addOption(rl);
			}else{
				RebateList rl=new RebateList(4,getWidth(), getHeight());
				rl.add(rc);
				list.addOption(rl);
			}
		}
		@Override
		public void paint(Graphics g) {
			drawRect(g, 0xff0000);
			list.position(getMiddleX(), getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			list.paint(g);
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y))list.pointerPressed(x, y);
		}
		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}
		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			// Once the drag passes the list's threshold, every row and its items lose their
			// pressed state.
			if(list.overDraggedHeight(y))
				for(int i=0;i<list.size();i++){
					((RebateList)list.elementAt(i)).push(false);
				}
		}
		
	}
}
