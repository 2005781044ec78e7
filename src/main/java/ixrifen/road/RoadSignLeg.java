/*
 * Shows a walking path as a trail of footprint marks that appear one after another, from the far
 * end back toward the start, and then repeat. path holds a cell offset and a direction for each
 * step; initPathData turns these once into Data entries with absolute cells and pixel centres.
 * paint runs each frame: it moves, draws and ages the live RoadLeg marks, adds the next mark when
 * the newest has finished, and drops finished ones. clean resets all of this so the next paint
 * rebuilds from path.
 */
package ixrifen.road;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

public class RoadSignLeg {
	private Vector legs = new Vector();;
	private Vector pathData = new Vector();
	private Map map;
	private int[][] path;
	/**
	 * Copy of legStep clamped to 127 so the byte cast cannot wrap; it counts down toward the start
	 * of the path.
	 */
	private byte pathindex;
	private int legStep;

	public RoadSignLeg(Map map) {
		this.map = map;
	}

	public RoadSignLeg(Map map, int[][] path) {
		this.map = map;
		this.path = path;
	}

	public byte getpathindex() {
		return pathindex;
	}

	/** 初始行走标记数值 **/
	public void initPathData() {
		// Built only once: while pathData holds entries, a path given to setPath is not read until
		// clean empties it. Example: offset (2, 1) with map start (3, 4) gives cell (5, 5) and
		// centre (264, 264).
		if (path != null && pathData.isEmpty()) {
			int index = path.length;
			int rx;
			int ry;
			for (int i = 0; i < index; i++) {
				rx = path[i][0] + map.getsx();
				ry = path[i][1] + map.getsy();
				pathData.addElement(new Data(transdir(path[i][2]),
						rx * 48 + 24,
						ry * 48 + 24, ry, rx));
			}
		}

	}

	public void paint(Graphics g) {
		initPathData();
		
		RoadLeg leg;
		int x;
		int y;
		for (Enumeration e = legs.elements(); e.hasMoreElements();) {
			leg = (RoadLeg) e.nextElement();
			// Turns map pixels into screen pixels by removing the map's start cell and adding its
			// scroll offset.
			x = leg.px - map.getsx() * 48 + map.offsetx;
			y = leg.py - map.getsy() * 48 + map.offsety;

			leg.position(x, y, Graphics.TOP | Graphics.LEFT);

			leg.paint(g);
			leg.run();
		}

		if (path != null) {
			RoadLeg newLeg;
			if (legs.isEmpty()) {
				// Starts at the second-to-last entry and works down. With 5 entries, marks spawn
				// at indices 3, 2 and 1; entry 0 and the last entry never get a mark. Once every
				// mark is gone this branch runs again, so the trail repeats.
				legStep = pathData.size()-2;
				pathindex = (byte) Math.min(legStep, Byte.MAX_VALUE);
				if (legStep > 0) {
					Data data = (Data) pathData
							.elementAt(legStep);
					newLeg = new RoadLeg(data.getdir(), data.getx(), data.gety(),
							Graphics.HCENTER | Graphics.VCENTER,
							data.getRow(), data.getCol());
					legs.addElement(newLeg);
					legStep-- ;
					pathindex = (byte) Math.min(legStep, Byte.MAX_VALUE);
				}
			} else if (((RoadLeg) legs.lastElement()).getFrame() == 3) {
				if (legStep > 0) {
					Data data = (Data) pathData.elementAt(legStep);
					newLeg = new RoadLeg(data.getdir(), data.getx(), data.gety(),
							Graphics.HCENTER | Graphics.VCENTER,
							data.getRow(), data.getCol());
					legs.addElement(newLeg);
					legStep--;
					pathindex = (byte) Math.min(legStep, Byte.MAX_VALUE);
				}
				if (pathindex == 0) {

				}
			}

		}

		for (Enumeration e = legs.elements(); e.hasMoreElements();) {
			RoadLeg l = (RoadLeg) e.nextElement();
			if (l.isend()) {
				l.clear();
				legs.removeElement(l);
			}
		}
	}

	public void setPath(int[][] path) {

		this.path = path;

	}

	public void clean() {
		if (pathData != null) {
			pathData.removeAllElements();
		}
		if (legs != null) {
			for (int i = legs.size() - 1; i >= 0; i--) {
				RoadLeg k = (RoadLeg) legs.elementAt(i);
				k.clear();
				legs.removeElement(k);
			}
		}
		pathindex = 0;
		legStep = 0;
	}

	/**
	 * Maps path directions to RoadLeg codes: 1 to 4, 2 to 3, 3 to 2, and anything else to 1.
	 */
	private int transdir(int dir) {
		int one = 1;
		switch (dir) {
		case 1:
			one = 4;
			break;
		case 2:
			one = 3;
			break;
		case 3:
			one = 2;
			break;
		}
		return one;
	}

	public void run() {

	}

	public boolean isempty() {

		return legs.isEmpty();
	}
	/**
	 * True when the oldest live mark is more than two cells from the player, counting row distance
	 * plus column distance. A player at (5, 5) and a mark at (6, 7) are 3 apart, so the result is
	 * true.
	 */
	public boolean UpLeg(){
		if (legs==null || legs.isEmpty()) {
			return false;
		}
		RoadLeg k = (RoadLeg) legs.firstElement();
		if((Math.abs(MapManage.role.row - k.getrow()) + Math
				.abs(MapManage.role.col - k.getcol()))>2){
			return true;
		}
		return false;
	}

	/**
	 * Fixed record for one step; row comes from the y cell and col from the x cell, as
	 * initPathData passes them.
	 */
	private class Data {
		private int mx, my;
		private byte dir;
		private short datarow;
		private short datacol;

		public Data(int dir, int x, int y, int row, int col) {
			mx = x;
			my = y;
			this.dir = (byte) dir;
			datarow = (short) row;
			datacol = (short) col;
		}

		public int getx() {
			return mx;
		}

		public int gety() {
			return my;
		}

		public byte getdir() {
			return dir;
		}
		public short getRow(){
			return datarow;
		}
		public short getCol(){
			return datacol;
		}
	}
}
