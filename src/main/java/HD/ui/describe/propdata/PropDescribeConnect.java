package HD.ui.describe.propdata;

import JObject.JObject_2;

import jalteRen.GameDataInputStream;

/**
 * One entry of a prop description: its type, read from the reply, shown as an object of width w.
 */
public interface PropDescribeConnect {
	public int getType();
	
	public void read(GameDataInputStream gdis);
	
	public JObject_2 getObject(int w);
}
