/*
 * Holds one task together with either the executor that should run it or the Future of a run
 * already started. TskTaskManager keys its map by getId and submits the callable to
 * executorService only when future is null.
 */
package ext.lib.task;

import ext.base.event.BcEventHandler;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 这个单元描述一个任务，包含了任务的所有信息。
 * 
 */

public class TskCallableUnit implements Serializable {

	private static final long serialVersionUID = -1327063836465867257L;
	public TskAbstractCallable callable;
	public ExecutorService executorService;
	public Future future;
	public BcEventHandler<TskTaskEvent> eventHandler;

	public TskCallableUnit(TskAbstractCallable callable, ExecutorService executorService) {
		this.callable = callable;
		this.executorService = executorService;
	}

	public TskCallableUnit(TskAbstractCallable callable, Future future) {
		this.callable = callable;
		this.future = future;
	}

	/**
	 * The id is the decimal form of this unit's hashCode, which this class does not override.
	 */
	public String getId() {
		return Integer.toString(hashCode());
	}

	public String getName() {
		return callable.getName();
	}
}
