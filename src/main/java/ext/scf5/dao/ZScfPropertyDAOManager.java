/*
 * Caches one property DAO per table name, created on the first request for that name, so callers
 * share one instance per table.
 */
package ext.scf5.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one property DAO per property table.
 */
public class ZScfPropertyDAOManager {

	private final Map<String, ScfAbstractIntPropertyDAO> daoMap = new HashMap<String, ScfAbstractIntPropertyDAO>();

	private static final class SingletonHolder {
		private static final ZScfPropertyDAOManager instance = new ZScfPropertyDAOManager();
	}

	private ZScfPropertyDAOManager() {
	}

	public static ZScfPropertyDAOManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Synchronized because the HashMap is not thread-safe; a repeated name returns the cached DAO,
	 * and names differing only in case get separate DAOs.
	 */
	public synchronized ScfAbstractIntPropertyDAO getDao(String tableName) {
		return daoMap.computeIfAbsent(tableName, IntPropertyDAO::new);
	}

	private static final class IntPropertyDAO extends ScfAbstractIntPropertyDAO {
		IntPropertyDAO(String tableName) {
			super(tableName);
		}
	}
}
