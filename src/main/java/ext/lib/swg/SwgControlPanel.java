package ext.lib.swg;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of controls (buttons), centred.
 */
@SuppressWarnings("serial")
public class SwgControlPanel extends JPanel {

	public SwgControlPanel() {
		super(new FlowLayout(FlowLayout.CENTER));
	}
}
