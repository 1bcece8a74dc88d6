/*
 * Loads classpath.properties, found next to this class, once in the static initializer and returns
 * its entries by key; if the file is absent the bundle stays null.
 */
package plm.vo.omd.enumManager.toOutside;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

/**
 * 读取类路径下classpath.properties中的配置
 */
public class ClasspathConfig {

	private static PropertyResourceBundle resourceBundle;

	static {
		try {
			InputStream ins = ClasspathConfig.class
					.getResourceAsStream("classpath.properties");
			if (ins != null) {
				resourceBundle = new PropertyResourceBundle(ins);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getProperty(String strKey) {
		try {
			// If there is no bundle or no such key, getString throws, and the catch turns that
			// into an empty string.
			return resourceBundle.getString(strKey);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
