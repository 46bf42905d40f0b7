/*
 * Receives each new task unit; adding may throw.
 */
package ext.lib.task;

/**
 * 任务监控器：任务管理器把每个新任务单元告诉它。
 */
public interface TskTaskMonitor {
	void addCallableUnit(TskCallableUnit callableUnit) throws Exception;
}
