/*
 * Server side of the property stub: each call opens its own session on data source main, takes the
 * table's DAO from ZScfPropertyDAOManager and closes the session when done. Only putProperties
 * commits. The table name is read before the properties, so the client must add it first.
 */
package ext.scf5.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.scf5.model.ZScfIntProperties;

/**
 * Reads and writes the properties of a property table in data source "main".
 * Request data: the table name, then (put only) the properties.
 */
public class ScfPropertyRMO extends RmiAbstractRMO {

	public static enum Method implements RmiRemoteMethod {
		getProperties,
		putProperties,
		;

		@Override
		public String getMethodName() {
			// The agent finds the method by reflection under this name, so each constant must
			// equal a public method's name.
			return name();
		}
	}

	public void getProperties(RmiRmoArgument rmoArg) throws Exception {
		String tableName = rmoArg.getRequest().getData();
		try (DtsSession dtsSession = createSession()) {
			rmoArg.getRespons().addData(ZScfPropertyDAOManager.getInstance().getDao(tableName).getProperties(dtsSession));
		}
	}

	public void putProperties(RmiRmoArgument rmoArg) throws Exception {
		String tableName = rmoArg.getRequest().getData();
		ZScfIntProperties properties = rmoArg.getRequest().getData();
		try (DtsSession dtsSession = createSession()) {
			ZScfPropertyDAOManager.getInstance().getDao(tableName).putProperties(dtsSession, properties);
			// The DAO never commits, so the merged rows are committed only here; if a write
			// throws, commit is skipped.
			dtsSession.commit();
		}
	}

	private DtsSession createSession() throws Exception {
		DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		return sessionFactory.createSession(this);
	}
}
