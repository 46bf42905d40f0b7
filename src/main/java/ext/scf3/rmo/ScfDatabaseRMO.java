/*
 * Reports whether the main data source and the work data source of profile 1 answer, as a flag and
 * one message line per source tried. The work factory is obtained through the open main session,
 * so the work source is tried only after main answered. Each failure is logged and becomes a line
 * instead of an exception.
 */
package ext.scf3.rmo;

import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.server.XdtsSessionFactoryManager;

/**
 * Checks the data sources: "main" and the work data source of profile 1.
 */
public class ScfDatabaseRMO extends RmiAbstractRMO {

	public static enum Method implements RmiRemoteMethod {
		checkDatasource,
		;

		@Override
		public String getMethodName() {
			// The agent looks the method up by reflection under this name, so the constant must
			// match the public method's name.
			return name();
		}
	}

	/**
	 * Response: whether both answer (Boolean), then a line per data source (String).
	 */
	public void checkDatasource(RmiRmoArgument rmoArg) throws Exception {
		StringBuilder message = new StringBuilder();
		boolean ok = false;
		DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		try (DtsSession dtsSession = sessionFactory.createSession(this)) {
			check(dtsSession);
			message.append(BcWords.getInstance().connectedTo("main"));
			String name = "work (profile 1)";
			// Nested so the work factory gets the live main session; a work failure keeps the main
			// success line and leaves ok false.
			try (DtsSession dtsSessionWk = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, 1, true).createSession(this)) {
				check(dtsSessionWk);
				message.append("\n").append(BcWords.getInstance().connectedTo(name));
				ok = true;
			} catch (Exception ex) {
				getLogger().error(ex);
				message.append("\n").append(failed(name, ex));
			}
		} catch (Exception ex) {
			getLogger().error(ex);
			message.append(failed("main", ex));
		}
		rmoArg.getRespons().addData(ok);
		rmoArg.getRespons().addData(message.toString());
	}

	private static void check(DtsSession dtsSession) throws Exception {
		// The JDBC timeout is in seconds; a false answer is thrown so that it is reported like a
		// failed connection.
		if (!dtsSession.getConnection().getJdbcConnection().isValid(10)) {
			throw new IllegalStateException("no answer");
		}
	}

	private static String failed(String name, Exception ex) {
		return BcWords.getInstance().error + " '" + name + "': " + ex.getMessage();
	}
}
