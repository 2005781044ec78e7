/*
 * Tracks map update state for InitializeDataScreen: getState returns the updata byte, and progress
 * is the number of items taken off the pending list against limit.
 */
package HD.initialize;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class MapInitializeData {
	
	private byte updata;
	private Vector items;
	private boolean receive;
	private int limit;
	
	public MapInitializeData() {
		items = new Vector();
		sendListOrder();
	}
	
	public int getState() {
		return updata;
	}
	
	public int limit() {
		return limit;
	}
	
	public int updatasize(){
		// Example: a limit of 10 with 4 items left gives 6.
		return limit - items.size();
	}
	
	private void sendListOrder() {
	}
	
	public void updata() {
	}
	
	private class Integration {
		
		public int mapID;
		public short version;
		public Vector chunks;
		
		public Integration(int mapID, short version) {
			this.mapID = mapID;
			this.version = version;
			chunks = new Vector();
		}
		
		/**
		 * Joins the chunk byte arrays in order into one stream; any exception marks the whole
		 * update as failed (state -1) and clears receive.
		 */
		public void integration(){
			try{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				for (int i = 0; i < chunks.size(); i++) {
					byte[] array = (byte[])chunks.elementAt(i);
					for (int j = 0; j < array.length; j++)
						baos.write(array[j]);
				}
				baos.flush();
				baos.toByteArray();
				baos.close();
			}catch (Exception e) {
				e.printStackTrace();
				receive = false;
				updata = -1;
			}
		}
	}
}
