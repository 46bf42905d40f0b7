package ext.lib.task;

import ext.base.event.BcEvent;
import ext.base.event.BcEventHandler;
import ext.base.event.BcEventUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import java.util.concurrent.Callable;

import javax.swing.event.EventListenerList;

/**
 * 用于包装客户的处理的抽象类，不提倡由客户直接调用，而是放到一个任务管理器中进行监控和管理。 在{@link #call()}方法里只是简单的调用了 {@link #taskProcess()}方法。
 * 
 */

public abstract class TskAbstractCallable<T> extends BcLoggableObject implements Callable {
	protected TskTaskContext taskContext = new TskTaskContext();
	private Throwable throwable;
	private String name;
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * 构造函数
	 */
	public TskAbstractCallable() {
		setLogger(BcLogUtil.getDefaultLogger());
		setName(getClass().getName());
	}

	/**
	 * 获得任务的上下文，包含监控的任务时间。
	 * 
	 * @return
	 */
	public TskTaskContext getTaskContext() {
		return taskContext;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final T call() throws Exception {
		// Cleared first, so getThrowable reports only a failure from this run.
		throwable = null;
		// The start time is set before the Started event, so listeners can already read it.
		taskContext.startTime = System.currentTimeMillis();
		taskStarted();
		T respons = null;
		try {
			respons = taskProcess();
			// The end time is set only when taskProcess returns normally. A task that throws keeps
			// its old endTime; it fires Finished too, after its exception is stored and logged.
			taskContext.endTime = System.currentTimeMillis();
			taskFinished();
		} catch (Exception ex) {
			// The exception is stored and logged, the TmpLogger is unbound, then the exception is
			// rethrown so the Future returned by the executor also fails with it.
			handleException(ex);
			taskFinished();
			throw ex;
		}
		return respons;
	}

	/**
	 * 这个就是需要子类去继承的抽象方法
	 * 
	 * @return
	 * @throws Exception
	 */
	protected abstract T taskProcess() throws Exception;

	public void taskStarted() {
		// 绑定一个临时的日志记录器
		TmpLogger tmpLogger = new TmpLogger();
		tmpLogger.setCallabl(this);
		// A TmpLogger for this task is bound to the shared logger. taskFinished unbinds it by
		// binding null.
		getLogger().bind(tmpLogger);
		// 通知开始
		BcEventUtil.fireEvent(listenerList.getListeners(BcEventHandler.class),
				new TskTaskEvent(this, TskTaskEvent.EventType.Started), getLogger());
	}

	protected void taskFinished() {

		// Finished is fired before the unbind, so handlers run while the task's TmpLogger is still
		// bound.
		BcEventUtil.fireEvent(listenerList.getListeners(BcEventHandler.class),
				new TskTaskEvent(this, TskTaskEvent.EventType.Finished), getLogger());
		// 解绑临时的日志记录器
		getLogger().bind(null);

	}

	protected void handleException(Throwable throwable) {
		this.throwable = throwable;
		getLogger().error(BcLogUtil.getStackTrace(throwable));
	}

	/**
	 * 获得执行过程中出现异常时需要抛出的异常
	 * 
	 * @return
	 */
	public Throwable getThrowable() {
		return throwable;
	}

	/**
	 * 添加一个 {@link BcEventHandler}的事件处理手柄
	 * 
	 * @param eventHandler
	 * @throws Exception
	 */
	public void addEventHandler(BcEventHandler eventHandler) throws Exception {
		listenerList.add(BcEventHandler.class, eventHandler);
	}

	/**
	 * 删除一个 {@link BcEventHandler}的事件处理手柄，释放资源
	 * 
	 * @param eventHandler
	 * @throws Exception
	 */
	public void removeEventHandler(BcEventHandler eventHandler) throws Exception {
		listenerList.remove(BcEventHandler.class, eventHandler);
	}

	/**
	 * 发出一个日志事件，这个事件是在任务实际进行中发生的，所以日志消息会比较正常的任务启动和任务结束日志多。
	 * 
	 * @param log
	 */
	public void log(Object log) {
		// The logged object travels as the event's user object.
		BcEvent event = new TskTaskEvent(this, TskTaskEvent.EventType.Log);
		event.setUserObject(log);
		BcEventUtil.fireEvent(listenerList.getListeners(BcEventHandler.class), event, getLogger());

	}

}
