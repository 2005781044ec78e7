/*
 * Drives the startup update screen as a state machine that is stepped once per frame from paint. A
 * background thread first copies listed resources from the apk into local storage. The module then
 * waits for the gateway, sends the channel ID, checks the server's version reply, fetches the
 * resource list, downloads each needed file one request at a time, unzips the collected archives
 * and hands over to the Start module. The four registered reply handlers and the worker threads
 * report progress by writing the shared volatile state field, which logic reads to move on.
 * Context shows the current status text above the progress bar.
 */
package A.begin;

import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;

import HD.tool.Config;

import JObject.JObject_2;
import JObject.RgbObject;

import android.app.Activity;
import android.os.NetworkOnMainThreadException;
import android.tools.UpDataApp;

import engineModule.GameCanvas;

import fileServer.FileBuffer;
import fileServer.FileManage;

import gateway.Gateway;
import gateway.Reply1;
import gateway.source.Source;
import gateway.source.SourceManage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

import zTools.Zip;
import other.GameConfig;

public class CheckUpdata extends engineModule.Module
{
	//===============================================================================
	//===============================================================================
	
	private Begin begin;
	private Light2 light2;
	private Title title;
	private DownBarControl downBarControl;
	private Log log;
	private Gateway gateWay;
	//===============================================================================
	//===============================================================================

	private Bar bar;
	/**
	 * Current step; -1 parks the machine until a thread or reply handler sets the next value. It
	 * is written from worker threads and reply handlers as well as from logic, hence volatile.
	 */
	private volatile byte state = -1;
	private Context context;
	private Reply1 checkList;
	private SourceManage sourceManage;
	
	/**
	 * Names of archives to extract in step 3, gathered from the check list and from downloaded
	 * files, without duplicates.
	 */
	private Vector zip = new Vector();
	private VersionInfoReply versionInfo;
	
	public CheckUpdata(Begin begin, Light2 light2, Title title, DownBarControl downBarControl, Log log, Gateway gateWay)
	{
		this.begin = begin;
		this.light2 = light2;
		this.title = title;
		this.downBarControl = downBarControl;
		this.log = log;
		this.gateWay = gateWay;
		
		bar = new Bar();
		
		// Bottom-centred anchor 16 pixels above the top of the progress bar.
		context = new Context(GameCanvas.width >> 1, GameCanvas.height -bar.getHeight()-16, Graphics.BOTTOM | Graphics.HCENTER);
		
		checkList = new Reply1();
		versionInfo = new VersionInfoReply();
		// All four reply handlers are registered before any request is sent, so each response
		// already has a handler.
		gateWay.net.addReply(checkList);
		gateWay.net.addReply(new AcceptFileReply());
		gateWay.net.addReply(new FileInfoReply());
		gateWay.net.addReply(versionInfo);
		

		// The local file check runs off the paint thread, and state stays -1 until it ends, so
		// logic does nothing before then.
		new Thread(new Runnable(){
        	@Override
        	public void run() {
        		context.setText("正在检测本地资源信息，请稍后…");        		
        		checkLocalSource();
        		context.setText("正在连接网关服务器，请稍后…");
        		
        		state = -2;
			}
        }).start();
	}
	@Override
	public void paint(Graphics g) {
		title.paint(g);
		bar.paint(g);

		downBarControl.paint2(g);
		
		if(log != null) {
			log.setShow(false);
			log.paint2(g);
		}
		
		context.paint(g);
		
		// logic runs at the end of every paint, so each frame advances the logo fade and at most
		// one state step.
		logic();
	}	
	
	public void logic()
	{
		if(log != null)
		{
			log.run();
		}
		

		// Usual order: -2, 0, then 99 via the version reply, 5, 1, then 2 repeated once per
		// received file, 3 and finally 4.
		switch(state)
		{
		case -2:
			if(gateWay.isConnect())
			{
				sourceManage = new SourceManage();
				context.setText("连接网关服务器成功");
				state = 0;
			}
			break;
		case 0:
			context.setText("正在检测更新内容，请稍后…");
			// Set to -1 before sending so the request goes out only once; VersionInfoReply later
			// moves the state to 99.
			state = -1;

			try {  
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 GameDataOutputStream gdos = new GameDataOutputStream(baos);
				 // The payload is only the channel ID, written as a short.
				 gdos.writeShort(GameActivity.getSDK().getChannelID());
				 byte[] array = baos.toByteArray();  
				 baos.close();  
				 gdos.close();
				 gateWay.net.sendData(GameConfig.ACOM_CHANGEPASSWORD,array);
				} 
				catch(NetworkOnMainThreadException ne) 
				{
					ne.printStackTrace();
					state = -1;
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					StackTraceElement[] ste = e.getStackTrace();
					GameActivity.msg.addElement(e.toString());
					GameActivity.msg.addElement(e.getMessage());
					for(int i=0;i<ste.length;i++) {  
						GameActivity.msg.addElement(ste[i].toString());
		             }   
				}
			
			
			break;
		case 1:
			context.setText("正在准备更新资源文件，请稍后…");
			// Polled each frame until the check list reply has fully arrived.
			if(checkList.finish())
			{
				sourceManage.create(checkList.getData());
				
				// Archive names from the reply are copied into the local list, and the reply's
				// list is emptied so they are not added twice.
				for(int i=0;i<checkList.zip.size();i++)
				{
					zip.add(checkList.zip.elementAt(i));
				}
				checkList.zip.removeAllElements();

				state = 2;
			}
			break;
		case 2:
			
			
			// null means no file remains to download.
			String fileName = sourceManage.getDownloadFileName();
			if(fileName == null) {
				state = 3;
				break;
			}
			
			// Any name containing .zip is queued for extraction unless already listed, so each
			// archive is unpacked once.
			if(fileName.indexOf(".zip")!=-1) {
				boolean b = false;
				for(int i=0;i<zip.size();i++) {
					String n = (String)zip.elementAt(i);
					if(n.equals(fileName)) {
						b = true;
						break;
					}
				}
				
				if(!b) {
					zip.add(fileName);
				}
			}

			try {  
				  ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				  GameDataOutputStream gdos = new GameDataOutputStream(baos);  
				  gdos.writeUTF(fileName);
				  byte[] array = baos.toByteArray();
				  gateWay.net.sendData(GameConfig.ACOM_PREVIEW,array);
				 }
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				// Waits here until AcceptFileReply sets 2 again after the file is complete and
				// saved.
				state = -1;              
			break;
		case 3:
			
			context.setText("正在解压资源文件，请稍后…");			
			
			if(!zip.isEmpty())
			{
				// Set to -1 before the thread starts so only one extraction thread is launched.
				state = -1;
				final String path = GameActivity.activity.getFilesDir().getPath() + "/";
				
				// unzip on a worker thread, then move on to loading; a failed unzip says so and stays here
				new Thread()
				{
					public void run() { 				
						try
						{
							for(int i = 0; i < zip.size(); i++)
							{
								String name = (String)zip.elementAt(i);
								Zip.Unzip(name, path);
							}
							state = 4;
						}
						catch (IOException e)
						{
							context.setText("解压资源文件失败！");
						}
					}
				}.start();
				
				break;
			}
			
			// With no archives, show the finished message, pause 500 ms on this thread, then
			// continue to step 4.
			context.setText("资源更新完成，祝您游戏愉快！");
			
			try 
			{
				Thread.sleep(500);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			
			state = 4;
			break;
		case 4:
			// Shield.init runs in the background while the Start module replaces this one.
			new Thread(){		
			public void run(){	
				Shield.init();
				} 
			}.start();

			GameManage.remove(this);
			GameManage.loadModule(new Start(begin, light2, title, downBarControl, log, gateWay));
			break;
		case 5:
			// Set to 1 before sending, so ACOM_ADDROLE goes out once and step 1 then waits for the
			// check list.
			state = 1;
			try
			{
				gateWay.net.sendData(GameConfig.ACOM_ADDROLE);
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
			break;
		case 99:
			context.setText("正在检测最新版本…");
			
			boolean isUpdata = versionInfo.isUpdata;
			
			// Example: isUpdata true, server code 12, installed code 10 and a non-empty URL starts
			// the app update, closes the gateway and leaves state at -1; every other case goes to
			// 5.
			if(isUpdata && versionInfo.versionCode > GameActivity.versionCode)
			{
				String url = versionInfo.downloadURL;
				if(url!=null && url.length()>0) {
					state = -1;
					new UpDataApp(versionInfo.downloadURL, versionInfo.versionCode, versionInfo.versionName, versionInfo.isBrower);
					gateWay.close();
				}
				else {
					state = 5;
				}
			}
			else
			{
				state = 5;
			}
			break;
		}
	}
	
	private class Context extends JObject_2
	{
		private String s = "";
		private RgbObject bg;
		public Context(int x, int y, int anchor)
		{
			// 400 by 40 background box whose size also sets this object's bounds.
			bg = new RgbObject(400,40,0x4C000000);
			this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void setText(String s)
		{
			this.s = s;
		}
		@Override
		public void paint(Graphics g) 
		{
			bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			g.setFont(Config.FONT_20);
			g.setColor(0xFFFFFF);
			
			g.drawString(s, bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			
			// Restores the default font so later drawing is unaffected.
			g.setFont(GameCanvas.font);
		}
	}
	
      // copies each file listed in the config from the apk into local storage if it is missing
      private void checkLocalSource()
      {
    	 Vector list = new Vector();
    	 InputStream is = null;
		 try
		 {
			 is = GameActivity.activity.openFileInput("_config.txt");
		 }
		 catch(Exception e)
		 {
			 // With no local config, the apk copy is written to local storage, then reset is
			 // called on the same stream, which is read below.
			 System.out.println("未找到本地配置文件<_config.txt>");
			 try
		 	{
		 		is = GameManage.getResourceAsStream("/res/source/config.txt");
			 	byte[] data = new byte[is.available()];
			 	new GameDataInputStream(is).readFully(data);
				FileOutputStream fos = GameActivity.activity.openFileOutput("_config.txt", Activity.MODE_PRIVATE);
				fos.write(data);
				fos.flush();
				fos.close();
				is.reset();
		 	}
			 catch(Exception e2)
			 {
				 System.out.println("未找到apk中配置文件<config.txt>");
			 }
		 }
		 
		 if(is != null) 
		 {
			try
			{
			 BufferedReader br = new BufferedReader(new InputStreamReader(is));
			 String s;
			 while ((s = br.readLine()) != null) 
			 {
				 // Each line is taken as name=value and only the trimmed name is kept; a line with
				 // no '=' makes substring throw, ending the read with the names gathered so far.
				 String fileName = s.substring(0, s.indexOf('=')).trim();
				 list.addElement(fileName);
				 System.out.println(">>> "+fileName);
			 }
			 br.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		 }
		 
		 for(int i=0;i<list.size();i++)
		 {
			 String fileName = (String)list.elementAt(i);
			 is= null;
			 try 
			 {
				 is = GameActivity.activity.openFileInput(fileName);
			 }
			 catch(Exception e)
			 {
				 System.out.println("未找到本地文件<"+fileName+">");
			 }
			 // Missing locally, so it is copied from /res/source/ in the apk; an existing local
			 // file is only closed, never overwritten.
			 if(is == null)
			 {
				 InputStream _is = null;
				 try
				 {
					 _is = GameManage.getResourceAsStream("/res/source/"+fileName);
				 }
				 catch(Exception e)
				 {
					 System.out.println("未找到apk中的文件<"+fileName+">");
				 }
				 
				 if(_is != null)
				 {
					 try
					 {
						 byte[] data = new byte[_is.available()];
						new GameDataInputStream(_is).readFully(data);
						FileOutputStream fos = GameActivity.activity.openFileOutput(fileName, Activity.MODE_PRIVATE);
						fos.write(data);
						fos.flush();
						fos.close();
						System.out.println("文件<"+fileName+">写入完成！");
					}
					 catch (Exception e) 
					{
						e.printStackTrace();
					}
				 }
			 }
			 else
			 {
				 System.out.println("已有本地文件<"+fileName+">");
				 try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			 }
		 }
      }
			
		private class AcceptFileReply implements NetReply
		{
			@Override
			public String getKey() 
			{
				return "8";
			}

			@Override
			public void readData(ByteArrayInputStream bais) 
			{
				// Parks the state machine while a file arrives in chunks; an exception leaves it
				// at -1.
				state = -1;
				try 
				{
					FileBuffer fb = FileManage.acceptFile(bais);
					if(fb.isComplete())
					{
						byte[] array = fb.getBitFile();
						context.setText(fb.getFileName()+"    接收完成，正在保存资源...");
						sourceManage.fileUpdata(fb.getFileName(), array);
						context.setText(fb.getFileName()+"    完成！");
						// Back to step 2 to request the next file.
						state = 2;
					}
					else
					{
						context.setText(fb.getFileName()+"    "+fb.getLoadPercent()+"%");
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		private class FileInfoReply implements NetReply
		{
			@Override
			public String getKey() 
			{
				// Key 13 replies carry a file name followed by its size as an int.
				return 13+"";
			}

			@Override
			public void readData(ByteArrayInputStream bais) 
			{
				try 
				{
					GameDataInputStream gdis=new GameDataInputStream(bais);
					String fileName = gdis.readUTF();
					int available = gdis.readInt();
					
					Vector<Source> v = checkList.getData();
					
					Source source;
					
					for(int i = 0; i < v.size(); i++)
					{
						source = v.elementAt(i);
						// Only the first Source with a matching name is updated; unknown names are
						// ignored.
						if(fileName.equals(source.getFileName())) 
						{
							source.setAvailable(available);
							break;
						}
					}
					
					gdis.close();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		private class VersionInfoReply implements NetReply
		{
			public int versionCode;
			public String versionName;
			public String downloadURL;
			public boolean isUpdata;
			public boolean isBrower;
			
			@Override
			public String getKey() {
				return 14+"";
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try
				 { 
					 GameDataInputStream gdis = new GameDataInputStream(bais);
					 
					 // Fields are read in wire order: int, UTF, UTF, boolean, boolean.
					 versionCode = gdis.readInt();
					 versionName = gdis.readUTF();
					 downloadURL = gdis.readUTF();
					 isUpdata = gdis.readBoolean();
					 isBrower = gdis.readBoolean();
					 
					 System.out.println("版本号:" + versionCode);
					 System.out.println("版本名:" + versionName);
					 System.out.println("下载地址:" + downloadURL);
					 System.out.println("是否更新:" + isUpdata);
					 System.out.println("是否使用浏览器更新:" + isBrower);
					 gdis.close();	
				 } 
				 catch (Exception e) 
				 {
					 e.printStackTrace();
				 }
				// Set even when reading fails; if reading stops before isUpdata, it stays false
				// and step 99 moves on to 5.
				state = 99;
			}
			
		}
		
}
