package ext.libx.fx.viewer;

import javafx.event.Event;
import javafx.event.EventType;

/**
 * An entry of a viewer pane was selected (SELECTED) or executed (EXE). The source is what the
 * producer shows (a tree item, an entry), value what it carries (e.g. an FxxContent).
 */
public class FxxUrlEvent extends Event {

	private static final long serialVersionUID = 1L;

	public static final EventType<FxxUrlEvent> SELECTED = new EventType<FxxUrlEvent>(Event.ANY, "FXX_URL_SELECTED");

	public static final EventType<FxxUrlEvent> EXE = new EventType<FxxUrlEvent>(Event.ANY, "FXX_URL_EXE");

	public Object value;

	public FxxUrlEvent(Object source, EventType<FxxUrlEvent> eventType, Object value) {
		super(source, null, eventType);
		this.value = value;
	}
}
