package ext.lib.fx.layout;

import ext.base.log.BcLogUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.layout.BorderPane;

/**
 * BorderPane whose controls share one action handler. Subclasses build their own components;
 * this constructor calls no overridable method.
 */
public class FxBorderPane extends BorderPane {

	/**
	 * Shared handler for the pane's controls: it calls actionPerformed and hands any exception
	 * to handleException.
	 */
	protected EventHandler<ActionEvent> actionEventHandler = ev -> {
		try {
			actionPerformed(ev);
		} catch (Exception ex) {
			handleException(ex);
		}
	};

	public FxBorderPane() throws Exception {
		super();
	}

	/**
	 * Handles an action event of a control; subclasses tell controls apart by ev.getSource().
	 *
	 * @param ev action event
	 * @throws Exception exception
	 */
	protected void actionPerformed(ActionEvent ev) throws Exception {
	}

	/**
	 * Logs an exception that cannot be thrown further; it is not rethrown.
	 *
	 * @param ex exception
	 */
	protected void handleException(Exception ex) {
		BcLogUtil.error(ex);
	}
}
