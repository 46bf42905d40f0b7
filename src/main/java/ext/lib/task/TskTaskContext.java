package ext.lib.task;

/**
 * 任务的上下文，保存监控的任务时间。
 */
public class TskTaskContext {
	public long startTime;
	public long endTime;
	/** The lines the task has logged so far, each ending in a new line; a monitor shows them. */
	public final StringBuffer lines = new StringBuffer();
}
