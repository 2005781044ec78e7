/*
 * Builds and shows an Android dialog of GM tools. A scrollable text view lists
 * masterScreen.context, and a field plus button passes non-empty input to masterScreen.readString.
 * The dialog buttons open GM_Screen, open MasterOrder20, or ask the server for the online player
 * list. For that list, GMOrder registers as the reply for key "16" before code 16 is sent. Its
 * readData parses the player records and loads an OnlineScreen, which sorts the players by level
 * and shows one Line per player with a scroll indicator.
 */
package ysj.gm_screen;

import HD.data.JobData;
import HD.screen.component.Background;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Mapclass;

import master.MasterScreen;
import master.order.MasterOrder20;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

public class GMOrderScreen {
	private Activity activity;
	private MasterScreen masterScreen;
	private LinearLayout layout;
	private EditText e;
	private android.app.AlertDialog.Builder builder;

	public GMOrderScreen(Activity activity) {
		this.activity = activity;
		// The same instance fills the text view and later receives the typed commands in the
		// button listener.
		masterScreen = new MasterScreen();
		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView text = new TextView(activity);
		text.setWidth(480);
		text.setHeight(160);
		// ScrollingMovementMethod lets the fixed 160-pixel-high view scroll through the whole
		// context list.
		text.setMovementMethod(new ScrollingMovementMethod());
		String[] context = masterScreen.context;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < context.length; i++) {
			sb.append(context[i]);
			sb.append("\n");
		}
		text.setText(sb.toString());
		layout.addView(text);

		e = new EditText(activity);
		e.setSingleLine();
		e.setWidth(480);

		builder = new AlertDialog.Builder(activity);
		// 设置Title的内容
		builder.setTitle("GM指令集");
		// 设置一个PositiveButton
		builder.setPositiveButton("广播", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new GM_Screen(activity);
			}

		});
		builder.setNeutralButton("人数", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The reply is registered before the request is sent, so it is already in place
				// when the answer for key "16" arrives.
				GameManage.net.addReply(new GMOrder());
				try {
					GameManage.net.sendData((byte) 16);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// 设置一个NegativeButton
		builder.setNegativeButton("装备", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new MasterOrder20();
			}
		});
		layout.addView(e);
		Button btn = new Button(GameActivity.activity);
		btn.setText("确定");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Input is trimmed, and blank input is ignored.
				String c = e.getText().toString().trim();
				if (!c.equals("")) {
					masterScreen.readString(c);
				}
			}
		});
		layout.addView(btn);
		builder.setView(layout);
		builder.show();
	}

	// 按等级从高到低的二分插入排序
	private Vector sort(Vector vec) {
		// Builds a new Vector in descending level order, leaving the input unchanged. (start + end
		// >> 1) parses as (start + end) >> 1. Equal levels go right, so ties keep their arrival
		// order. For example, inserting 30 into [50, 30, 10] probes index 1 (not greater, go
		// right), then index 2 (30 > 10, max is true), inserts at 2 and gives [50, 30, 30, 10].
		Vector v = new Vector();
		if (!vec.isEmpty()) {
			v.addElement(vec.firstElement());
		}
		for (int i = 1; i < vec.size(); i++) {
			PeopleData o1 = (PeopleData) vec.elementAt(i);
			int start = 0;
			int end = v.size() - 1;
			int index = 0;
			boolean max = false;
			while (start <= end) {
				index = start + end >> 1;
				PeopleData o2 = (PeopleData) v.elementAt(index);
				if (o1.lv > o2.lv) {
					end = index - 1;
					max = true;
				} else {
					start = index + 1;
					max = false;
				}
			}
			if (max) {
				v.insertElementAt(vec.elementAt(i), index);
			} else {
				v.insertElementAt(vec.elementAt(i), index + 1);
			}
		}
		return v;
	}

	/**
	 * Holds one player record parsed from the reply to request 16.
	 */
	private class PeopleData {
		public String name;
		public int lv;
		public String map;
		public int x;
		public int y;
		public int reincarnation;
		public String job;
		public String ip;
	}

	private class GMOrder implements NetReply {

		@Override
		public String getKey() {
			// This key matches the request code 16 sent by the neutral button.
			return String.valueOf(16);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removing itself first makes this a one-shot handler, so a later reply with the same
			// key is not handled here.
			GameManage.net.removeReply(getKey());
			GameDataInputStream gdis = new GameDataInputStream(bais);
			int length = 0;
			Vector peopleData = new Vector();
			try {
				// The record layout is an int count, then for each player a UTF name, short level,
				// byte reincarnation, int map id, short x, short y, byte job id and UTF ip.
				length = gdis.readInt();
				for (int i = 0; i < length; i++) {
					PeopleData pd = new PeopleData();
					pd.name = gdis.readUTF();
					pd.lv = gdis.readShort();
					pd.reincarnation = gdis.readByte();
					pd.map = Mapclass.getMapName(gdis.readInt());
					pd.x = gdis.readShort();
					pd.y = gdis.readShort();
					pd.job = JobData.getName(gdis.readByte());
					pd.ip = gdis.readUTF();
					peopleData.addElement(pd);
					Log.i("telderen", pd.name);
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.loadModule(new OnlineScreen(length, peopleData));
		}
	}

	private class OnlineScreen extends engineModule.Module {
		private Background bg = new Background(800, 480);
		private JList list;
		private CString amounts;
		private JSlipC slip;

		public OnlineScreen(int amount, Vector pd) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
			// The list is inset from the background and starts 48 pixels below its top, leaving
			// room for the count text.
			list = new JList(bg.getMiddleX(), bg.getTop() + 48,
					bg.getWidth() - 64, bg.getHeight() - 64, Graphics.HCENTER
							| Graphics.TOP);
			list.setDelay(4);

			amounts = new CString(Config.FONT_24, "当前在线人数：" + amount);
			amounts.setInsideColor(0xffffff);

			Vector p = sort(pd);
			for (int i = 0; i < p.size(); i++) {
				list.addOption(new Line((PeopleData) p.elementAt(i)));
			}
			slip = new JSlipC(list.getHeight() - 24);
		}

		@Override
		public void paint(Graphics g) {
			bg.paint(g);
			amounts.position(bg.getMiddleX(), bg.getTop() + 16,
					Graphics.HCENTER | Graphics.TOP);
			amounts.paint(g);
			list.paint(g);
			// The indicator is drawn only when there are rows, because list.firstElement() is used
			// for its position.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(),
						list.firstElement().getTop(), list.getTotalHeight(),
						list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// A tap outside the background closes this module, and a tap inside goes to the list.
			if (!bg.collideWish(x, y)) {
				GameManage.remove(this);
			} else {
				list.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
		}

		private class Line extends JObject_2 {
			private Font f = Config.FONT_20;
			private CString name;
			private CString lv;
			private CString reincarnation;
			private CString job;
			private CString place;
			private CString ip;

			public Line(PeopleData pd) {
				// Each row is 760 by 24 pixels.
				initialization(x, y, 760, 24, anchor);
				name = new CString(f, pd.name);
				name.setInsideColor(0xffffff);
				lv = new CString(f, "Lv." + pd.lv);
				lv.setInsideColor(0xffffff);
				reincarnation = new CString(f, pd.reincarnation + "转");
				reincarnation.setInsideColor(0xffffff);
				job = new CString(f, pd.job);
				job.setInsideColor(0xffffff);
				place = new CString(f, pd.map + "[" + pd.x + "," + pd.y + "]");
				place.setInsideColor(0xffffff);
				ip = new CString(f, pd.ip);
				ip.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				// Columns sit at fixed offsets from the row's left edge: 0, 144, 232, 328 and 438.
				// The ip is right-aligned 24 pixels inside the right edge, and all text is
				// bottom-aligned.
				name.position(getLeft(), getBottom(), Graphics.LEFT
						| Graphics.BOTTOM);
				name.paint(g);
				lv.position(getLeft() + 144, getBottom(), Graphics.LEFT
						| Graphics.BOTTOM);
				lv.paint(g);
				reincarnation.position(getLeft() + 232, getBottom(),
						Graphics.LEFT | Graphics.BOTTOM);
				reincarnation.paint(g);
				job.position(getLeft() + 328, getBottom(), Graphics.LEFT
						| Graphics.BOTTOM);
				job.paint(g);
				place.position(getLeft() + 438, getBottom(), Graphics.LEFT
						| Graphics.BOTTOM);
				place.paint(g);
				ip.position(getRight() - 24, getBottom(), Graphics.RIGHT
						| Graphics.BOTTOM);
				ip.paint(g);
			}

		}
	}
}
