/*
 * Server side of the profile calls: each method opens its own session on data source "main", works
 * through XdtsProfileDAO and closes the session by try-with-resources. getProfile answers null
 * when no profile has the id. putProfile commits before the session closes.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;

/**
 * Reads and writes data source profiles in data source "main".
 */
public class XdtsProfileRMO extends RmiAbstractRMO {

	public static enum Method implements RmiRemoteMethod {
		getProfile,
		putProfile,
		;

		@Override
		public String getMethodName() {
			// The remote name is the constant's own name, so each constant must match a public
			// method of this class with the same spelling.
			return name();
		}
	}

	/** Request: the profile id. Response: the profile, or null. */
	public void getProfile(RmiRmoArgument rmoArg) throws Exception {
		// The id comes as a long; getById compares it with the int dataId by widening.
		long dataId = rmoArg.getRequest().getDataAsLong();
		try (DtsSession dtsSession = createSession()) {
			XdtsProfile profile = XdtsProfileDAO.getInstance().getById(dtsSession, dataId);
			rmoArg.getRespons().addData(profile);
		}
	}

	/** Request: the profile, written under its id. */
	public void putProfile(RmiRmoArgument rmoArg) throws Exception {
		XdtsProfile profile = rmoArg.getRequest().getData();
		try (DtsSession dtsSession = createSession()) {
			XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);
			// The write is committed inside the try block, before close runs on the session.
			dtsSession.commit();
		}
	}

	private DtsSession createSession() throws Exception {
		DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		return sessionFactory.createSession(this);
	}
}
