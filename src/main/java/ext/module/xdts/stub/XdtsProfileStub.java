/*
 * Client side of XdtsProfileRMO: each method builds an RmiRequest naming the RMO class and method,
 * adds its one argument and sends it through the agent of ScfClientContainer.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsProfileRMO;
import ext.scf.client.ScfClientContainer;

/**
 * Client-side wrapper of XdtsProfileRMO.
 */
public class XdtsProfileStub {

	/**
	 * The single instance is made by the holder class on the first getInstance call.
	 */
	private XdtsProfileStub() {
	}

	private static final class SingletonHolder {
		private static final XdtsProfileStub instance = new XdtsProfileStub();
	}

	public static XdtsProfileStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * @return the profile of the id, or null when there is none
	 */
	public XdtsProfile getProfile(long dataId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		// The name comes from the RMO's enum, so the two sides cannot drift apart.
		rmiReq.setMethodName(XdtsProfileRMO.Method.getProfile.getMethodName());
		rmiReq.addData(dataId);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// This is null when the server found no profile for the id.
		return rmiRes.getData();
	}

	public void putProfile(XdtsProfile profile) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsProfileRMO.class.getName());
		rmiReq.setMethodName(XdtsProfileRMO.Method.putProfile.getMethodName());
		rmiReq.addData(profile);
		// putProfile answers with no data, so the response is not read.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
