package ext.lib.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Factories of standard buttons and message components. A null text or icon gives the default.
 */
public final class SwgUtil {

	private SwgUtil() {
	}

	public static SwgButton cretaeOpenButton() throws Exception {
		return cretaeOpenButton(null, null);
	}

	public static SwgButton cretaeOpenButton(String text, Icon icon) throws Exception {
		return createButton(text, BcWords.getInstance().open, icon, "deep_blue/folder_opened_256x256.png");
	}

	public static SwgButton cretaeOpenDirectoryButton() throws Exception {
		return cretaeOpenDirectoryButton(null, null);
	}

	public static SwgButton cretaeOpenDirectoryButton(String text, Icon icon) throws Exception {
		return createButton(text, BcWords.getInstance().openDirectory, icon, "folder_view_64x64.png");
	}

	public static SwgButton cretaeDeleteButton(String text, Icon icon) throws Exception {
		return createButton(text, BcWords.getInstance().delete, icon, "cancel_64x64.png");
	}

	private static SwgButton createButton(String text, String defaultText, Icon icon, String defaultIconFile)
			throws Exception {
		if (icon == null) {
			icon = new ImageIcon(AwtImageHelper.getImage_icon(defaultIconFile));
		}
		return new SwgButton(text != null ? text : defaultText, icon);
	}

	/**
	 * @param message   text above the list, or null for none
	 * @param errorList messages, one a line
	 * @return a component for a message dialog
	 */
	public static Component createMessageComponent(String message, List<String> errorList) {
		JPanel panel = new JPanel(new BorderLayout());
		if (message != null) {
			panel.add(new JLabel(message), BorderLayout.NORTH);
		}
		panel.add(new JScrollPane(new JList<String>(errorList.toArray(new String[0]))), BorderLayout.CENTER);
		return panel;
	}
}
