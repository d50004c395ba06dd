/*
 * Loads platform_config.properties from the app's assets on the first getInstance and serves its
 * keys. x.setApp must have run first, because the constructor reads the assets through x.app().
 */
package cc.sylerel.framework.util;

import cc.sylerel.framework.utils.x;

import java.io.InputStream;
import java.util.Properties;

/**
 * The platform's settings, read once from the assets file platform_config.properties.
 */
public class PlatformConfig {
	public static final String FILE_NAME = "platform_config.properties";
	private static PlatformConfig instance;
	private final Properties data = new Properties();

	private PlatformConfig() {
		try {
			InputStream in = x.app().getAssets().open(FILE_NAME);
			data.load(new java.io.InputStreamReader(in, "utf-8"));
			in.close();
		} catch (Exception e) {
			AKLogUtil.e("PlatformConfig: " + FILE_NAME + " unreadable: " + e);
		}
	}

	public static synchronized PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	public String getData(String key, String def) {
		return data.getProperty(key, def);
	}
}
