package ext.lib.rmi.rmo;

import ext.base.log.BcLoggableObject;

/**
 * Base of the remote objects. The agent creates a new instance per call with the no-argument
 * constructor and calls its public method {@code void <name>(RmiRmoArgument) throws Exception}.
 */
public abstract class RmiAbstractRMO extends BcLoggableObject {

	/** Whether the object pool is used; off. */
	protected boolean objectPoolEnabled = false;
}
