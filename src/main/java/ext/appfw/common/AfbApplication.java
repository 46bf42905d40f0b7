package ext.appfw.common;

import java.io.File;

/**
 * The application: knows the data directory. The directory is the system property
 * {@value #DATA_DIR_PROPERTY}, read on each call, or else the folder ".xfil" in the user's home.
 */
public class AfbApplication {

	static final String DATA_DIR_PROPERTY = "afb.dataDir";
	private static final String DATA_DIR = "${DATA_DIR}";

	private static final class SingletonHolder {
		private static final AfbApplication instance = new AfbApplication();
	}

	private AfbApplication() {
	}

	public static AfbApplication getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Replaces ${DATA_DIR} in a stored value with the data directory's path, which ends in a
	 * separator: "${DATA_DIR}crawl" becomes "/home/u/.xfil/crawl".
	 */
	public String toReal(String value) {
		String dir = System.getProperty(DATA_DIR_PROPERTY, System.getProperty("user.home") + File.separator + ".xfil");
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		return value.replace(DATA_DIR, dir);
	}
}
