/*
 * Client calls for reading and writing a property table. Each builds a request naming
 * ScfPropertyRMO and the method, adds the table name and, for writes, the properties in the order
 * the RMO reads them, then runs it through the in-process agent.
 */
package ext.scf5.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.rmo.ScfPropertyRMO;

/**
 * Client-side wrapper of ScfPropertyRMO.
 */
public class ScfPropertyStub {

	private ScfPropertyStub() {
	}

	private static final class SingletonHolder {
		private static final ScfPropertyStub instance = new ScfPropertyStub();
	}

	public static ScfPropertyStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Writes the given properties; the table's other properties stay.
	 */
	public void putProperties(String tableName, ZScfIntProperties properties) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName(ScfPropertyRMO.Method.putProperties.getMethodName());
		rmiReq.addData(tableName);
		rmiReq.addData(properties);
		// The response carries no data; a failure arrives as the RMO's exception.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * @return every property of the table; never null
	 */
	public ZScfIntProperties getProperties(String tableName) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfPropertyRMO.class.getName());
		rmiReq.setMethodName(ScfPropertyRMO.Method.getProperties.getMethodName());
		rmiReq.addData(tableName);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The single data item is the map the DAO filled, which is empty when the table has no
		// rows.
		return rmiRes.getData();
	}
}
