package ext.scf5.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.scf5.model.ScfSchemaVersion;

/**
 * DAO of the schema version table.
 */
public class ScfSchemaVersionDAO extends OrmAbstractDAO<ScfSchemaVersion> {

	private static final class SingletonHolder {
		private static final ScfSchemaVersionDAO instance = new ScfSchemaVersionDAO();
	}

	private ScfSchemaVersionDAO() {
		super(new ScfSchemaVersion[0]);
		this.setTableName("scf_schema_version");
	}

	public static ScfSchemaVersionDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * @return the row of the highest version, or null when there is none
	 */
	public ScfSchemaVersion getLatest(DtsSession dtsSession) throws Exception {
		String sql = "SELECT * FROM " + getTableName() + " ORDER BY version_id DESC";
		return BcCollectionUtil.getFirst(getEntityList(dtsSession, sql));
	}
}
