/*
 * Reads a local resource through GameManage into a list of trimmed lines. On any exception the
 * stack trace is printed and the lines already read are kept.
 */
package HD.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import main.GameManage;

import jalteRen.GameDataInputStream;

// 按行读取文本
public class TxtReadLine {
	private Vector<String> v;

	public TxtReadLine(String fileName) {
		v = new Vector<String>();
		try {
			GameDataInputStream dis = new GameDataInputStream(
					GameManage.getLocalResourceAsStream(fileName));
			BufferedReader br = new BufferedReader(new InputStreamReader(dis));
			String s;
			while ((s = br.readLine()) != null)
				v.addElement(s.trim());
			dis.close();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Vector<String> getSoucre() {
		return v;
	}
}
