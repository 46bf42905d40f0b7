package ext.lib.fx.util;

import javax.swing.JOptionPane;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

/**
 * Message dialogs in the manner of JOptionPane, shown on the FX thread.
 */
public class FxOptionPane {

	/**
	 * Shows a message and waits until the user closes it.
	 *
	 * @param owner       owner window, or null
	 * @param message     message
	 * @param title       window title
	 * @param messageType JOptionPane.ERROR_MESSAGE, WARNING_MESSAGE; other values give an information dialog
	 */
	public static void showMessageDialog(Window owner, String message, String title, int messageType) {
		Alert.AlertType alertType = Alert.AlertType.INFORMATION;
		if (messageType == JOptionPane.ERROR_MESSAGE) {
			alertType = Alert.AlertType.ERROR;
		} else if (messageType == JOptionPane.WARNING_MESSAGE) {
			alertType = Alert.AlertType.WARNING;
		}
		Alert alert = new Alert(alertType, message, ButtonType.OK);
		if (owner != null) {
			alert.initOwner(owner);
		}
		alert.setTitle(title);
		alert.setHeaderText(null);
		alert.showAndWait();
	}
}
