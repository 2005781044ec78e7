package taobe.tec.jcc;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Stand-in for the simplified-to-traditional Chinese converter library: hands the conversion on
 * to the served opencc4j package (com.github.houbb:opencc4j), looked up when the converter is
 * first asked for, so that the tree compiles without it.
 */
public class JChineseConvertor {
	private static JChineseConvertor instance;

	private final Method toTraditional;

	private JChineseConvertor(Method toTraditional) {
		this.toTraditional = toTraditional;
	}

	/**
	 * @throws IOException when the converter's package is not on the class path
	 */
	public static synchronized JChineseConvertor getInstance() throws IOException {
		if (instance == null) {
			try {
				instance = new JChineseConvertor(Class.forName("com.github.houbb.opencc4j.util.ZhConverterUtil")
						.getMethod("toTraditional", String.class));
			} catch (ReflectiveOperationException e) {
				throw new IOException("no simplified-to-traditional converter", e);
			}
		}
		return instance;
	}

	/**
	 * Simplified to traditional.
	 */
	public String s2t(String s) {
		try {
			return (String) toTraditional.invoke(null, s);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
