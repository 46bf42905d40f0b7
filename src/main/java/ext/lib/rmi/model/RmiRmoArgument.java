package ext.lib.rmi.model;

/**
 * The single argument of every RMO method: the request to read and the response to fill.
 */
public class RmiRmoArgument {

	private final RmiRequest request;
	private final RmiRespons respons;

	public RmiRmoArgument(RmiRequest request, RmiRespons respons) {
		this.request = request;
		this.respons = respons;
	}

	public RmiRequest getRequest() {
		return request;
	}

	public RmiRespons getRespons() {
		return respons;
	}
}
