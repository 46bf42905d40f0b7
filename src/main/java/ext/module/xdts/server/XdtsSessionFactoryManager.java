package ext.module.xdts.server;

import ext.appfw.common.AfbApplication;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;

/**
 * Opens the data sources of the profiles stored in data source "main".
 */
public class XdtsSessionFactoryManager {

	private static final class SingletonHolder {
		private static final XdtsSessionFactoryManager instance = new XdtsSessionFactoryManager();
	}

	private XdtsSessionFactoryManager() {
	}

	public static XdtsSessionFactoryManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Builds a new session factory of the profile read through the main session; ${DATA_DIR} in
	 * its URL becomes the data directory. The only caller passes true for the flag, whose other
	 * use is unknown; it changes nothing here.
	 */
	public DtsSessionFactory getSessionFactory(DtsSession dtsSessionMain, int dataId, boolean create) throws Exception {
		XdtsProfile profile = XdtsProfileDAO.getInstance().getById(dtsSessionMain, dataId);
		if (profile == null) {
			throw new IllegalStateException("No data source profile " + dataId);
		}
		String url = AfbApplication.getInstance().toReal(profile.url);
		String parameters = profile.parameters == null ? "" : profile.parameters;
		return new DtsSessionFactory(profile.driver, url, parameters);
	}
}
