package ext.lib.swg;

import ext.base.log.BcLogUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * BorderLayout panel whose controls share one action listener.
 */
@SuppressWarnings("serial")
public class SwgBorderPanel extends JPanel {

	/**
	 * Shared listener of the panel's controls: it calls actionPerformed2 and logs any exception.
	 */
	protected ActionListener actionListener = ev -> {
		try {
			actionPerformed2(ev);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	};

	public SwgBorderPanel() {
		super(new BorderLayout());
	}

	/**
	 * Handles an action of a control; subclasses tell controls apart by ev.getSource().
	 *
	 * @param ev action event
	 * @throws Exception exception
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
	}
}
