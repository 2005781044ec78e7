/*
 * Requests an item's details from the server and shows a waiting indicator until the reply is
 * parsed. It then replaces itself with an ItemInfoScreen built from that reply. An ItemInfoConnect
 * supplies the request payload, and the inner CheckReply reads the response, builds a PropDescribe
 * or shows a message, and sets finish. Each paint draws the indicator and calls logic, which acts
 * on finish once. The stream constructor skips the network and builds the description immediately.
 */
package HD.screen.iteminfo;

import A.others.Tools;

import HD.connect.ItemInfoScreenEvent;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.iteminfo.connect.ItemInfoConnect;
import HD.ui.PropDescribe;
import HD.ui.object.button.JButton;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import other.GameConfig;

public class ItemInfoScreenData extends Module{

	/** 事件接口 */
	private ItemInfoScreenEvent event;
	/** 等待提示界面 */
	private Later later;
	/** 数据界面 */
	private PropDescribe pd;
	/** 坐标位置 */
	private int x = GameCanvas.width>>1, y = GameCanvas.height>>1;
	/** 位置规则 */
	private int anchor = Graphics.VCENTER | Graphics.HCENTER;
	/** 按钮数组 */
	private JButton[] btns;
	/** 结束标志 */
	private boolean finish;
	
	/**
	 * 构造方法，获得属性界面
	 * @param connect: 物品信息连接接口
	 */
	public ItemInfoScreenData(ItemInfoConnect connect){
		
		// Without buttons the description is built from the reply alone, centred by default; for
		// example, a 240-pixel-wide canvas gives x = 120.
		init(connect);
	}
	
	/**
	 * 构造方法，获得属性界面
	 * @param connect: 物品信息连接接口
	 * @param btns: 操作按钮数组
	 */
	public ItemInfoScreenData(ItemInfoConnect connect, JButton[] btns){
		
		this.btns = btns;
		init(connect);
	}
	
	/**
	 * 构造方法，自己创建一个属性描述界面
	 * @param gdis:GameDataInputStream 创建属性描述所需的数据流
	 */
	public ItemInfoScreenData(GameDataInputStream gdis){
		
		// btns is still null at this point, so the description is always built without buttons and
		// at the default centre position.
		createPropDescribe(gdis);
		// Marks the data ready, so the first paint's logic call hands it straight to an
		// ItemInfoScreen.
		finish = true;
	}
	
	/**
	 * 请求物品的详细数据
	 * @param connect: 物品信息连接接口
	 */
	private void init(ItemInfoConnect connect){
		
		try{
			
			byte[] array = connect.getData();
			// When getData returns null, nothing is sent and finish stays false, so this module
			// keeps showing the waiting indicator.
			if(connect!=null && array!=null){
				
				// The handler is registered before the request goes out, so it is in place when
				// the response arrives; it is keyed by ACOM_ITEMINFO.
				GameManage.net.addReply(new CheckReply());
				GameManage.net.sendData(GameConfig.ACOM_ITEMINFO, array);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**设置事件接口*/
	public void setEvent(ItemInfoScreenEvent event){
		
		this.event = event;
	}
	
	public void createRes() {

		// Must run before paint, which draws this indicator on every frame.
		later = new Later();
	}
	
	public void paint(Graphics g) {

		later.paint(g);
		// Because logic runs from paint, the swap to the info screen happens on the first frame
		// drawn after finish is set.
		logic();
	}
	
	/**
	 * 设置位置
	 * @param x: 位置x
	 * @param y: 位置y
	 * @param anchor: 锚点
	 */
	public void position(int x,int y,int anchor){
		
		// These values are used only when the reply is parsed, so this must be called before that
		// happens.
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}
	
	public void logic(){
		
		if(finish){
			
			// Cleared first so the swap or removal runs only once.
			finish = false;
			if(pd!=null){
				
				exit();
				ItemInfoScreen infoScreen = new ItemInfoScreen(pd);
				// The new screen receives the same event, so a press outside the description still
				// reaches closeAction.
				infoScreen.setEvent(event);
				GameManage.loadModule(infoScreen);
			}else{
				exit();
			}
		}
	}
	
	/**离开当前界面*/
	private void exit(){
		
		GameManage.remove(this);
	}
	
	/**创建属性描述界面*/
	private void createPropDescribe(GameDataInputStream gdis){
		
		// btns is set only by the constructor that takes a connect and a button array.
		if(btns!=null)
			pd = new PropDescribe(gdis,btns,x,y,anchor);
		else
			pd = new PropDescribe(gdis,x,y,anchor);
	}
	
	/**属性查看网络返回接口*/
	private class CheckReply implements NetReply{

		public String getKey() {

			return String.valueOf(GameConfig.ACOM_ITEMINFO);
		}

		public void readData(ByteArrayInputStream bais) {
			
			// The handler removes itself before parsing, so it handles a single response.
			GameManage.net.removeReply(this.getKey());
			try{
				
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The first byte picks the reply layout. Except in case 4, a status byte follows,
				// where 0 means the item data comes next and other values show a message instead.
				byte infoType = gdis.readByte();
				byte returnType;
				switch (infoType) {
				case 4:		//公式物品
					
					// This layout carries no status byte, so the item data starts immediately.
					returnType = 0;
					createPropDescribe(gdis);
					break;
				case 8: 	//副本掉落物品
					
					returnType = gdis.readByte();
					switch (returnType) {
					case 0:
						createPropDescribe(gdis);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("副本已经关闭");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("查看道具异常");
						break;
					default:
						MessageBox.getInstance().sendMessage("物品信息错误");
						break;
					}
					break;
				case 13: 	//邮件系统道具信息
					
					returnType = gdis.readByte();
					switch (returnType) {
					case 0:
						createPropDescribe(gdis);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("邮件信息错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("物品信息错误");
						break;
					default:
						MessageBox.getInstance().sendMessage("物品信息错误");
						break;
					}
					break;
				case 17:	//公会仓库信息
					
					returnType = gdis.readByte();
					switch (returnType) {
					case 0:
						createPropDescribe(gdis);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该区域不属于己方公会势力");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("物品信息错误");
						break;
					}
					break;
				default:
					
					returnType = gdis.readByte();
					switch (returnType) {
					case 0:
						createPropDescribe(gdis);
						break;
					default:
						Tools.addInformAuto("当前物品不能查看！");
						break;
					}
					break;
				}
				
				// pd is created only on status 0, so any other status leaves it null and removes
				// this module at once.
				if(returnType!=0)exit();
				gdis.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// This is set even after a parse exception, so logic still runs; with pd null it only
			// removes this module.
			finish = true;
		}
	}
}
