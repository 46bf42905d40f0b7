package ext.libx.etc.util;

/**
 * Base of the condition sets: a group of condition controls that a pane lays out.
 */
public abstract class EtcAbstractConditionSet {

	/**
	 * Resets the conditions; each set decides which.
	 *
	 * @throws Exception exception
	 */
	public abstract void clear() throws Exception;
}
