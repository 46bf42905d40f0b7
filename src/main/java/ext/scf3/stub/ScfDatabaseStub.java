package ext.scf3.stub;

import ext.lib.fx.util.FxOptionPane;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf3.rmo.ScfDatabaseRMO;

import javax.swing.JOptionPane;

/**
 * Client-side wrapper of ScfDatabaseRMO.
 */
public class ScfDatabaseStub {

	private ScfDatabaseStub() {
	}

	private static final class SingletonHolder {
		private static final ScfDatabaseStub instance = new ScfDatabaseStub();
	}

	public static ScfDatabaseStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Connects to the main and the work data source and tells the user the result in a message
	 * dialog (on the FX thread), which it waits for.
	 */
	public void checkDatasource() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName(ScfDatabaseRMO.Method.checkDatasource.getMethodName());
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		boolean ok = rmiRes.getData();
		String message = rmiRes.getData();
		FxOptionPane.showMessageDialog(null, message, "DB Check", ok ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
	}
}
