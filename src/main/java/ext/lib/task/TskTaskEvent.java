/*
 * An event a task reports, of one of three kinds: started, finished or a logged line; toString
 * gives the kind and source.
 */
package ext.lib.task;

import ext.base.event.BcEvent;

/**
 * 任务的执行事件（开始、结束、日志）。
 */
public class TskTaskEvent extends BcEvent {
	private static final long serialVersionUID = 1L;

	public enum EventType {
		Started, Finished, Log
	}

	/**
	 * Set only in the constructor; there is no setter.
	 */
	private EventType eventType;

	public TskTaskEvent(Object source, EventType eventType) {
		super(source);
		this.eventType = eventType;
	}

	public EventType getEventType() {
		return eventType;
	}

	@Override
	public String toString() {
		return "TskTaskEvent[" + eventType + ", source=" + getSource() + "]";
	}
}
