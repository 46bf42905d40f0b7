package ext.lib.task;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLoggableObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务管理器，传递任务 -> {@link TskCallableUnit}，在一个容器里维护这个任务列表。所以这个任务管理器就不能太多。 如果
 * {@link TskCallableUnit#future}为空， 就使用{@link TskCallableUnit#executorService}
 * 这个任务线程池执行;
 */
public class TskTaskManager extends BcLoggableObject implements BcEventHandler<TskTaskEvent> {
	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialisation makes that thread-safe.
	 */
	private static final class SingletonHolder {
		private static final TskTaskManager instance = new TskTaskManager();
	}

	/**
	 * The map is static, so it is shared by every caller. Because it is concurrent, handle can
	 * remove entries while iterating.
	 */
	private static Map<String, TskCallableUnit> observableMap = new ConcurrentHashMap<String, TskCallableUnit>();
	private TskTaskMonitor taskMonitor;

	private TskTaskManager() {
	}

	/**
	 * 单例模式的应用
	 * 
	 * @return
	 */
	public static TskTaskManager getInstance() {
		return SingletonHolder.instance;
	}

	public Map<String, TskCallableUnit> getMap() {
		return observableMap;
	}

	public void addCallableUnit(TskCallableUnit callableUnit) throws Exception {
		observableMap.put(callableUnit.getId(), callableUnit);
		callableUnit.callable.addEventHandler(this);
		if (taskMonitor != null) {
			taskMonitor.addCallableUnit(callableUnit);
		}
		if (callableUnit.future == null) {
			// After submit, shutdown still lets the submitted task run but makes the executor
			// refuse further tasks. Each unit therefore needs its own executor.
			callableUnit.future = callableUnit.executorService.submit(callableUnit.callable);
			callableUnit.executorService.shutdown();
		}

	}

	/**
	 * 内部接受任务的执行事件，来判定任务的状态。
	 */
	@Override
	public void handle(TskTaskEvent event) throws Exception {
		getLogger().debug("handle:event=" + event);
		// Only Finished removes a unit. A task that throws fires Finished too, after its
		// exception is stored.
		if (event.getEventType() == TskTaskEvent.EventType.Finished) {
			TskAbstractCallable callable = (TskAbstractCallable) event.getSource();
			// 容器以任务单元的ID为键，所以按任务查找对应的单元
			// The map is keyed by unit id, so the unit is found by scanning for the same callable
			// instance. Only the first match is removed.
			for (Map.Entry<String, TskCallableUnit> entry : observableMap.entrySet()) {
				if (entry.getValue().callable == callable) {
					observableMap.remove(entry.getKey());
					break;
				}
			}
			// 消息已经被执行完成了，所以删除了，从容器中就删除了。
			getLogger().debug("handle:event=" + event);
		}

	}

	/**
	 * 获得连接到的任务监控器
	 * 
	 * @return
	 */
	public TskTaskMonitor getTaskMonitor() {
		return taskMonitor;
	}

	/**
	 * 连接一个任务监控器，用于监控任务。
	 * 
	 * @param taskMonitor
	 */
	public void setTaskMonitor(TskTaskMonitor taskMonitor) {
		this.taskMonitor = taskMonitor;
	}

}
