package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

/**
 * Stand-in for the simplified-to-traditional Chinese converter library: hands the conversion on
 * to the served opencc4j package (com.github.houbb:opencc4j).
 */
public class JChineseConvertor {
	private static JChineseConvertor instance;

	public static synchronized JChineseConvertor getInstance() throws IOException {
		if (instance == null) {
			instance = new JChineseConvertor();
		}
		return instance;
	}

	/**
	 * Simplified to traditional.
	 */
	public String s2t(String s) {
		return ZhConverterUtil.toTraditional(s);
	}
}
