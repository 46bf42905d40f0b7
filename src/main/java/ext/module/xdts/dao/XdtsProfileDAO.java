package ext.module.xdts.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.xdts.model.XdtsProfile;

/**
 * DAO of the data source profiles (xdts_profile, data source "main").
 */
public class XdtsProfileDAO extends OrmAbstractDAO<XdtsProfile> {

	private static final class SingletonHolder {
		private static final XdtsProfileDAO instance = new XdtsProfileDAO();
	}

	private XdtsProfileDAO() {
		super(new XdtsProfile[0]);
		this.setTableName("xdts_profile");
	}

	public static XdtsProfileDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * @return the profile of the id, or null when there is none
	 */
	@SuppressWarnings("unchecked")
	public <T> T getById(DtsSession dtsSession, long dataId) throws Exception {
		// The profiles are few, so they are all read and the id is matched here.
		for (XdtsProfile profile : getEntityList(dtsSession, "SELECT * FROM " + getTableName())) {
			if (profile.dataId == dataId) {
				return (T) profile;
			}
		}
		return null;
	}
}
