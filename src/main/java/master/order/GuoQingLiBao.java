/*
 * Shows a dialog for assembling a gift pack from the local character's bag and mailing it. The 生成
 * button runs Pack, which asks the server for the bag with ACOM_PACKINFO. Its reply handler
 * removes every item in side 5 of the bag, then passes the four edit lines to MasterScreen as
 * orders for the own role: 制造魂石 for the first line and 制造物品 for the rest. The 发送 button runs
 * MailPack, which fetches the bag again and mails up to four items from side 5 to the typed
 * recipient. Each flow registers its reply handler before sending its request.
 */
package master.order;

import HD.data.prop.Prop;
import HD.order.ORDER_PACK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import master.MasterScreen;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;
import other.GameConfig;

public class GuoQingLiBao{
	
	/**
	 * Recipient name; its trimmed text is handed to MailPack when 发送 is pressed.
	 */
	private EditText name;
	/**
	 * Preset order arguments, one per line: the first follows a 制造魂石 order head, the other three
	 * follow 制造物品, each after the own role name.
	 */
	private EditText one;
	private EditText two;
	private EditText three;
	private EditText four;
	public GuoQingLiBao(){
		LinearLayout layout = new LinearLayout(GameActivity.activity);
		layout.setOrientation(LinearLayout.VERTICAL);

		name = new EditText(GameActivity.activity);
		name.setHint("收件人");
		name.setSingleLine();
		one = new EditText(GameActivity.activity);
		one.setText("100,欧律诺墨,14011");
		one.setSingleLine();
		two = new EditText(GameActivity.activity);
		two.setText("25,72,2,0,2");
		two.setSingleLine();
		three = new EditText(GameActivity.activity);
		three.setText("25,81,2,0,2");
		three.setSingleLine();
		four = new EditText(GameActivity.activity);
		four.setText("25,4,60,0,2");
		four.setSingleLine();
		layout.addView(name, 640, 80);
		layout.addView(one, 640, 80);
		layout.addView(two, 640, 80);
		layout.addView(three, 640, 80);
		layout.addView(four, 640, 80);
		Button btn = new Button(GameActivity.activity);
		btn.setText("生成");
		btn.setOnClickListener(new OnClick());
		layout.addView(btn, 640, 80);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		// The recipient is read when the button is pressed, not when the dialog is built, so edits
		// made after opening are used.
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				new MailPack(name.getText().toString().trim());
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		builder.setView(layout);
		builder.show();
	}
	/**
	 * Returns the text's bytes in the platform default charset.
	 */
	public byte[] parse(String context){
		return context.getBytes();
	}
	/**
	 * Splits on commas and parses each piece, e.g. "25,72,2,0,2" gives {25,72,2,0,2}; a trailing
	 * comma adds no piece, an empty text gives an empty array, and an empty piece between commas
	 * makes parseInt throw NumberFormatException.
	 */
	private int[] getData(String text){
		Vector tmp = new Vector();
		char[] array = text.toCharArray();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for(i = 0; i < array.length; i++){
			if(array[i] == ','){
				tmp.addElement(sb.toString());
				sb = new StringBuffer();
			}else{
				sb.append(array[i]);
				if(i == array.length - 1){
					tmp.addElement(sb.toString());
				}
			}
		}
		int[] d = new int[tmp.size()];
		for(i = 0; i < d.length; i++){
			d[i] = Integer.parseInt((String)tmp.elementAt(i));
		}
		return d;
	}
	/**
	 * Groups are split on '|' and fields on ',', e.g. "1,2|3,4" gives {{1,2},{3,4}}; every row has
	 * two columns, so a one-field group leaves column 1 at 0 and a third field throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[][] getData2(String text){
		Vector tmp = new Vector();
		Vector group = new Vector();
		char[] array = text.toCharArray();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for(i = 0; i < array.length; i++){
			if(array[i] == ','){
				group.addElement(sb.toString());
				sb = new StringBuffer();
			}else if(array[i] == '|'){
				group.addElement(sb.toString());
				tmp.addElement(group);
				sb = new StringBuffer();
				group = new Vector();
			}else{
				sb.append(array[i]);
				if(i == array.length - 1){
					group.addElement(sb.toString());
					tmp.addElement(group);
				}
			}
		}
		int[] dims = new int[] { tmp.size() , 2};
		int[][] d = (int[][])Array.newInstance(int.class, dims);
		for(i = 0; i < d.length; i++){
			Vector g = (Vector)tmp.elementAt(i);
			for(int j = 0; j < g.size(); j++){
				d[i][j] = Integer.parseInt((String)g.elementAt(j));
			}
		}
		return d;
	}
	private class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			new Pack();
		}
		private class Pack{
			/**
			 * Built in the field initializer, so it already exists when the constructor registers
			 * it.
			 */
			public PackReply packData = new PackReply();
			public Pack(){
				// The handler is registered before the request goes out, so the bag reply is
				// delivered to it.
				GameManage.net.addReply(packData);
				try{
					GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			private class PackReply extends ORDER_PACK{

				@Override
				protected void event(){
					// Each item in side 5 is removed with its own ACOM_REMOVE request whose
					// payload is the item's code as one int.
					Vector pack = getPropOfSide(5);
					for(int i = 0; i < pack.size(); i++){
						Prop p = (Prop)pack.elementAt(i);
						try{
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeInt(p.getCode());
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_REMOVE, array);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					String name_text = name.getText().toString().trim();
					String[] texts = new String[]{
						one.getText().toString().trim(),
						two.getText().toString().trim(),
						three.getText().toString().trim(),
						four.getText().toString().trim()
					};
					MasterScreen gm = new MasterScreen();
					// Each line becomes "<order head> <own role name> <line>", e.g. line two gives
					// "制造物品 <name> 25,72,2,0,2".
					for(int i = 0; i < texts.length; i++){
						if(i == 0){
							gm.readString("制造魂石 "+MapManage.role.name+" "+texts[i]);
						}else{
							gm.readString("制造物品 "+MapManage.role.name+" "+texts[i]);
						}
					}
				}
			}
		}
	}
	private class MailPack{
		/**
		 * Bag reply handler, registered with the network in the constructor.
		 */
		public MailPackReply packData;
		/**
		 * Recipient; the bag reply sends nothing when it is null or empty.
		 */
		private String addressee;
		public MailPack(String name){
			addressee = name;
			packData = new MailPackReply();
			GameManage.net.addReply(packData);
			try{
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		private class SendMailReply implements NetReply{

			@Override
			public String getKey(){
				// Key under which this handler is registered; readData removes it by the same key
				// after the first reply.
				return String.valueOf(134);
			}

			@Override
			public void readData(ByteArrayInputStream bais){
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The status byte is read, but every value falls to the default branch, which
					// only closes the stream.
					byte state = gdis.readByte();
					switch(state)
					{
					default:
						gdis.close();
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// Also reached after a read failure, so a failed reply still unregisters the
				// handler.
				GameManage.net.removeReply(getKey());
			}
			
		}
		private class MailPackReply extends ORDER_PACK{

			@Override
			protected void event(){
				if(addressee != null && !addressee.equals("")){
					
					Vector pack = getPropOfSide(5);
					// At most four codes, taken in bag order; an empty side gives an empty code
					// array.
					int[] codes = new int[Math.min(4, pack.size())];
					for(int i = 0; i < codes.length; i++){
						Prop p = (Prop)pack.elementAt(i);
						codes[i] = p.getCode();
					}
					try{
						// Registered before the mail is sent so the status reply is caught.
						GameManage.net.addReply(new SendMailReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						// Payload order: recipient, subject, body, then the item codes.
						gdos.writeUTF(addressee);
						gdos.writeUTF("测试邮件");
						gdos.writeUTF("测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！测试测试！");
						gdos.wirteIntArray(codes);
						byte[] array = baos.toByteArray();
						GameManage.net.sendData(GameConfig.ACOM_SEND_MAIL, array);
						baos.close();
						gdos.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
}
