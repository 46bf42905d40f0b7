package ext.lib.task;

import ext.base.log.BcLogger;

/**
 * 临时的日志记录器：while bound to the shared logger on the task's thread, each line it receives
 * is kept in the task's context and goes to the task as a Log event.
 */
public class TmpLogger extends BcLogger {
	private TskAbstractCallable callable;

	public void setCallabl(TskAbstractCallable callable) {
		this.callable = callable;
	}

	@Override
	protected void write(String level, String text) {
		callable.getTaskContext().lines.append(text).append('\n');
		callable.log(text);
	}
}
