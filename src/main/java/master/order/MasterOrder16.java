/*
 * Encodes order 16 as a UTF string followed by two bytes taken from a comma pair in the second
 * token, e.g. "Tom 3,7" writes "Tom", then 3, then 7.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder16 extends MasterOrder{

	@Override
	public byte getID(){
		return 16;
	}

	@Override
	public byte[] parse(String context){
		byte[] bs = null;
		try{
			String[] parts = getString(context, 2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(parts[0]);
			int[] data = getData(parts[1]);
			gdos.writeByte(data[0]);
			gdos.writeByte(data[1]);
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		}catch(Exception e){
			e.printStackTrace();
			bs = null;
		}
		return bs;
	}
	/**
	 * Needs exactly two comma-separated numbers: with one, parts[1] stays null and parseInt
	 * throws; with three, parts[2] is out of bounds. Either way parse catches the exception and
	 * returns null.
	 */
	private int[] getData(String text){
		byte size = 0;
		String[] parts = new String[2];
		char[] array = text.toCharArray();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for(i = 0; i < array.length; i++){
			if(array[i] == ','){
				parts[size] = sb.toString();
				sb = new StringBuffer();
				size++;
			}else{
				sb.append(array[i]);
				if(i == array.length - 1){
					parts[size] = sb.toString();
				}
			}
		}
		int[] d = new int[parts.length];
		for(i = 0; i < d.length; i++){
			d[i] = Integer.parseInt(parts[i]);
		}
		return d;
	}
}
