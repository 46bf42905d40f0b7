package ext.lib.rmi.common;

/**
 * A remote method of an RMO. Implemented by each RMO's nested Method enum.
 */
public interface RmiRemoteMethod {

	/**
	 * @return the name of the RMO's public method that the request calls
	 */
	String getMethodName();
}
