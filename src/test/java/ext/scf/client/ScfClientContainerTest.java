/*
 * Tests the client container's agent, which calls a method on an RMO named by class and method in
 * a request. TestRMO has one method that answers the request data in reverse order and one that
 * throws. request() builds the request for either.
 */
package ext.scf.client;

import static org.junit.jupiter.api.Assertions.*;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import org.junit.jupiter.api.Test;

class ScfClientContainerTest {

	public static class TestRMO extends RmiAbstractRMO {
		/** Reads the request items in order and answers them in reverse order. */
		public void swap(RmiRmoArgument rmoArg) {
			String first = rmoArg.getRequest().getData();
			long second = rmoArg.getRequest().getDataAsLong();
			rmoArg.getRespons().addData(second);
			rmoArg.getRespons().addData(first);
		}

		public void fail(RmiRmoArgument rmoArg) throws Exception {
			throw new java.io.IOException("disk full");
		}
	}

	private static RmiRequest request(String method, Object... data) {
		RmiRequest req = new RmiRequest();
		req.setClassName(TestRMO.class.getName());
		req.setMethodName(method);
		for (Object item : data) req.addData(item);
		return req;
	}

	@Test
	void agentCallsTheNamedMethodAndPassesItsExceptionOn() throws Exception {
		ScfClientContainer.Agent agent = ScfClientContainer.getInstance().getAgent();
		RmiRespons res = agent.invoke(request("swap", "a", 7L));
		// The response is read in the order swap added its items: the long first, then the string.
		assertEquals(7L, (Long) res.getData());
		assertEquals("a", res.getData());

		// The agent passes on the method's own IOException with its message, and a method name the
		// class lacks gives NoSuchMethodException.
		java.io.IOException ex = assertThrows(java.io.IOException.class, () -> agent.invoke(request("fail")));
		assertEquals("disk full", ex.getMessage());
		assertThrows(NoSuchMethodException.class, () -> agent.invoke(request("missing")));
	}
}
