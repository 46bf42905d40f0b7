package ext.lib.swg;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message dialogs of the library, in the manner of JOptionPane.
 */
public final class SwgOptionPane {

	private SwgOptionPane() {
	}

	/**
	 * @param parent      owner component, or null
	 * @param message     text or component to show
	 * @param title       window title
	 * @param messageType a JOptionPane message type, e.g. ERROR_MESSAGE
	 */
	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}
}
