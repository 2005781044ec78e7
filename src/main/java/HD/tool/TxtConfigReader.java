/*
 * Loads a whole text resource into one string and answers lookups on it: sections headed "[name]",
 * "key=value" lines inside a section, entries that start at a color-tagged title, and runs of text
 * between two delimiter characters. Section and entry text ends at the next '[' and has every '#'
 * through the end of its line removed by delRow. Lines are found by '\r', so the lookups expect
 * carriage-return line breaks.
 */
package HD.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

public class TxtConfigReader {
	private String source;

	public TxtConfigReader(String str) throws IOException {
		// Opens the named resource through GameActivity, wraps it, and hands it to the stream
		// constructor, which closes it.
		this(new GameDataInputStream(GameActivity.getInputStream(str)));// 读取文件
	}

	public TxtConfigReader(InputStream is) throws IOException {
		// Reads as many bytes as available() reports and decodes them with the
		// platform charset.
		try {
			byte[] temp = new byte[is.available()];
			int off = 0;
			while (off < temp.length) {
				int n = is.read(temp, off, temp.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			source = new String(temp, 0, off);
		} finally {
			// The close is in finally, so the stream is released even if reading throws.
			is.close();
		}
	}

	/**
	 * Collects the text between each startSymbol and the next endSymbol; text after a start with
	 * no matching end is dropped. For example, with '[' and ']' over "[a]x[b]" the result is a and
	 * b.
	 */
	public Vector<String> getTitles(char startSymbol, char endSymbol) {
		Vector<String> v = new Vector<String>();
		char[] c = source.toCharArray();
		StringBuffer sb = new StringBuffer();
		boolean action = false;
		for (int i = 0; i < c.length; i++) {
			if (c[i] == startSymbol) {
				action = true;
			} else if (action) {
				if (c[i] != endSymbol) {
					sb.append(c[i]);
				} else {
					action = false;
					v.add(sb.toString());
					sb = new StringBuffer();
				}
			}
		}
		return v;
	}

	/**
	 * Returns null when the section or the "item=" key is missing. Otherwise it returns the text
	 * after '=' up to the next '\r', or to the end of the section, trimmed.
	 */
	public String getValue(String p, String item) {
		String target = item + '=';
		String s;
		String paragraph = getParagraph(p);
		if (paragraph == null) {
			return null;
		}
		int start = paragraph.indexOf(target);
		if (start < 0) {
			s = null;
		} else {
			final int end = paragraph.indexOf('\r', start);
			if (end < 0) {
				s = paragraph.substring(target.length() + start).trim();
			} else {
				s = paragraph.substring(target.length() + start, end).trim();
			}
		}
		return s;
	}

	/**
	 * Returns "" rather than null when the title is not found.
	 */
	public String getSkillInfo(String item) {
		String s;
		final StringBuffer target = new StringBuffer();
		target.append("『¤33A1C9");
		target.append(item);
		target.append("¤ffffff』");
		final int start = source.indexOf(target.toString());
		if (start < 0) {
			s = "";
		} else {
			final int nextTitle = source.indexOf("『¤33A1C9", target.length()
					+ start);
			int nextBracket = source.indexOf('[', target.length() + start);

			// The nearer of the next title and the next '[' ends the entry. If neither follows,
			// the entry runs to the end of the source.
			int i = nextTitle > nextBracket ? nextBracket : nextTitle;
			if (nextBracket == -1) {
				i = nextTitle;
			} else if (nextTitle == -1) {
				i = nextBracket;
			}
			s = delRow(
					source.substring(target.length() + start, i < 0 ? source
							.length() : i).trim(), "#").trim();
		}
		return s;
	}

	/**
	 * Does the same lookup as getSkillInfo with a different title marker, ending at the next such
	 * marker or '['.
	 */
	public String getRuneDebrisInfo(String item) {
		String s;
		final StringBuffer target = new StringBuffer();
		target.append("¤00b050");
		target.append(item);
		target.append("¤ffffff");
		final int start = source.indexOf(target.toString());
		if (start < 0) {
			s = "";
		} else {
			final int nextTitle = source.indexOf("¤00b050", target.length()
					+ start);
			int nextBracket = source.indexOf('[', target.length() + start);
			int i = nextTitle > nextBracket ? nextBracket : nextTitle;
			if (nextBracket == -1) {
				i = nextTitle;
			} else if (nextTitle == -1) {
				i = nextBracket;
			}
			s = delRow(
					source.substring(target.length() + start, i < 0 ? source
							.length() : i).trim(), "#").trim();
		}
		return s;
	}

	/**
	 * Returns null when "[item]" is absent. Otherwise it returns the section body, trimmed both
	 * before and after comment removal.
	 */
	public String getParagraph(String item) {
		final StringBuffer target = new StringBuffer();
		target.append('[');
		target.append(item);
		target.append(']');
		final int start = source.indexOf(target.toString());
		String s;
		if (start < 0) {
			s = null;
		} else {
			final int index = source.indexOf('[', target.length() + start);
			s = delRow(
					source.substring(target.length() + start,
							index < 0 ? source.length() : index).trim(), "#")
					.trim();
		}
		return s;
	}

	/*
	 * 将换行标识更换为wrap 参数
	 */
	public String replaceWrap(String str, String wrap) {
		// Replaces each '\r' and the one character after it, usually the '\n' of a CRLF pair, with
		// wrap.
		StringBuffer sb = new StringBuffer(str);
		String w = String.valueOf('\r');
		int index = 0;
		while (sb.indexOf(w, index) != -1) {
			index = sb.indexOf(w, index);
			sb.replace(index, index + 2, wrap);
			index++;
		}
		return sb.toString();
	}

	/*
	 * 将整行删除
	 */
	public String delRow(String str, String wrap) {
		// Deletes from each occurrence of wrap up to but not including the next '\r', so the line
		// break stays and the line is left empty.
		StringBuffer sb = new StringBuffer(str);
		String w = String.valueOf('\r');
		while (sb.indexOf(wrap) != -1) {
			int rowStart = sb.indexOf(wrap);
			int rowEnd = sb.indexOf(w, rowStart);
			// 最后一行没有换行符时删到末尾
			sb.delete(rowStart, rowEnd < 0 ? sb.length() : rowEnd);
		}
		return sb.toString();
	}

	public String getSource() {
		return source;
	}
}
