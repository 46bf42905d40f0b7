package ext.lib.swg;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button of the library.
 */
@SuppressWarnings("serial")
public class SwgButton extends JButton {

	public SwgButton(String text) {
		super(text);
	}

	public SwgButton(String text, Icon icon) {
		super(text, icon);
	}
}
