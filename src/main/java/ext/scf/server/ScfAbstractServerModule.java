package ext.scf.server;

import ext.base.log.BcLoggableObject;

/**
 * A server module: the start calls init once, before any request.
 */
public abstract class ScfAbstractServerModule extends BcLoggableObject {

	public abstract void init() throws Exception;
}
