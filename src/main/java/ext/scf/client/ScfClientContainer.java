package ext.scf.client;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The client side's container. Client and server share the process, so its agent calls the RMOs
 * directly.
 */
public class ScfClientContainer {

	private final Agent agent = new Agent();

	private static final class SingletonHolder {
		private static final ScfClientContainer instance = new ScfClientContainer();
	}

	private ScfClientContainer() {
	}

	public static ScfClientContainer getInstance() {
		return SingletonHolder.instance;
	}

	public Agent getAgent() {
		return agent;
	}

	/**
	 * The in-process agent.
	 */
	public static final class Agent {

		private Agent() {
		}

		/**
		 * Creates the RMO class the request names and calls its method of the request's method
		 * name with the request and a new response, which is returned. An exception thrown by the
		 * method reaches the caller as it is.
		 */
		public RmiRespons invoke(RmiRequest rmiReq) throws Exception {
			Class<? extends RmiAbstractRMO> rmoClass = Class.forName(rmiReq.getClassName()).asSubclass(RmiAbstractRMO.class);
			RmiAbstractRMO rmo = rmoClass.getDeclaredConstructor().newInstance();
			Method method = rmoClass.getMethod(rmiReq.getMethodName(), RmiRmoArgument.class);
			RmiRespons rmiRes = new RmiRespons();
			try {
				method.invoke(rmo, new RmiRmoArgument(rmiReq, rmiRes));
			}
			catch (InvocationTargetException ex) {
				Throwable cause = ex.getCause();
				if (cause instanceof Exception) {
					throw (Exception) cause;
				}
				throw (Error) cause;
			}
			return rmiRes;
		}
	}
}
