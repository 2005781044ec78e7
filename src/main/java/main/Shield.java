/*
 * Loads a list of blocked words and checks or masks text against it. init must run before hasWord
 * or doFilter. It reads the keys of word.properties, or codes.properties when the SDK's beShield
 * returns true, keeps them in words and joins them into one alternation regex. hasWord does a
 * substring search; doFilter replaces regex matches with "**".
 */
package main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import ysj.main.GameActivity;

/**
 * 屏蔽字过滤类
 */
public class Shield {
	private static Vector words;
	private static Pattern pattern = null;

	public static void init() {
		words = new Vector();
		StringBuffer patternBuffer = new StringBuffer();
		InputStream in = null;
		try {
			String path = "word.properties";
			if (GameActivity.getSDK() != null && GameActivity.getSDK().beShield()) {
				path = "codes.properties";
			}
			in = GameManage.getLocalResourceAsStream(path);
			Properties property = new Properties();
			property.load(in);
			Enumeration<?> enu = property.propertyNames();
			patternBuffer.append("(");
			while (enu.hasMoreElements()) {
				// Properties.load reads bytes as ISO-8859-1, so re-encoding the key to those bytes
				// and decoding them as UTF-8 recovers the UTF-8 text of the file.
				String scontent = new String(((String) enu.nextElement())
						.getBytes("ISO-8859-1"), "UTF-8");
				// Words are not escaped, so regex metacharacters in a key act as regex syntax.
				patternBuffer.append(scontent + "|");
				words.addElement(scontent);
			}
			// Drops the trailing "|"; keys a and b give "(a|b)".
			patternBuffer.deleteCharAt(patternBuffer.length() - 1);
			patternBuffer.append(")");
			pattern = Pattern.compile(patternBuffer.toString());
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException closeEx) {
					closeEx.printStackTrace();
				}
			}
		}

	}

	public static boolean hasWord(String s) {
		boolean found = false;
		if (s != null) {
			String _s;
			// Spaces and '&' are removed first, so "b a d" matches the word "bad". Null input
			// returns false.
			String s2 = s.replaceAll(" ", "").replaceAll("&", "");
			try {
				int length = words.size();
				for (int i = 0; i < length; i++) {
					_s = (String) words.elementAt(i);
					if (s2.indexOf(_s) != -1)
						return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return found;
	}

	public static String doFilter(String text) {
		String result;
		if (text == null) {
			result = "";
		} else {
			String s2 = text.replaceAll(" ", "").replaceAll("&", "");
			// The stripped text is returned, so "a b&c" with no match comes back as "abc".
			result = pattern.matcher(s2).replaceAll("**");
		}
		return result;
	}

}
