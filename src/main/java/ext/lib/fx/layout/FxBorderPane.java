package ext.lib.fx.layout;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.util.FxOptionPane;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.layout.BorderPane;

import javax.swing.JOptionPane;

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
	 * Logs an exception that cannot be thrown further and shows it to the user in an error
	 * dialog, on the FX thread whatever thread calls; it is not rethrown.
	 *
	 * @param ex exception
	 */
	protected void handleException(Exception ex) {
		BcLogUtil.error(ex);
		Runnable dialog = () -> FxOptionPane.showMessageDialog(getScene() == null ? null : getScene().getWindow(),
				ex.toString(), BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
		if (Platform.isFxApplicationThread()) {
			dialog.run();
		} else {
			Platform.runLater(dialog);
		}
	}
}
