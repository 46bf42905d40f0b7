package ext.scf5.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Data view: a condition area with a search button above a table panel. A search validates the
 * condition, sends createRequest and shows the list answered in the table panel. Called on the
 * event thread.
 */
@SuppressWarnings("serial")
public abstract class IswgAbstractDataViewPanel extends JPanel {

	/**
	 * Layout of the view.
	 */
	public enum DataViewStyle {
		/** The condition area above the table. */
		Default
	}

	private final SwgButton searchButton = new SwgButton(BcWords.getInstance().search);

	private IswgLoadableTablePanel tablePanel;

	public IswgAbstractDataViewPanel(DataViewStyle dataViewStyle) throws Exception {
		super(new BorderLayout());
	}

	/**
	 * Builds the view; called once, before showAsFrame and doSearch.
	 */
	public void init() throws Exception {
		JPanel conditionPanel = new JPanel(new BorderLayout());
		conditionPanel.add(createConditionComponent(), BorderLayout.CENTER);
		SwgControlPanel controlPanel = new SwgControlPanel();
		searchButton.addActionListener(ev -> {
			try {
				doSearch();
			} catch (Exception ex) {
				exceptionHandle(ex);
			}
		});
		controlPanel.add(searchButton);
		conditionPanel.add(controlPanel, BorderLayout.SOUTH);

		tablePanel = createTablePanel();
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, conditionPanel, tablePanel);
		splitPane.setDividerLocation(getDividerLocation());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Shows the view in a new frame titled getTitle(), with the icon getIconImage().
	 */
	public void showAsFrame() throws Exception {
		JFrame frame = new JFrame(getTitle());
		Image iconImage = getIconImage();
		if (iconImage != null) {
			frame.setIconImage(iconImage);
		}
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(this);
		frame.setSize(1000, 700);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/**
	 * Validates the condition and, without errors, sends createRequest; the answer fills the
	 * table later. Errors are shown in a dialog and nothing is sent.
	 */
	public void doSearch() throws Exception {
		runConditionTask(() -> {
			BcResult result = validateCondition();
			RmiRequest request = result.hasError() ? null : createRequest();
			SwingUtilities.invokeLater(() -> {
				if (request == null) {
					SwgOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, result.getErrorList()),
							BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
				} else {
					tablePanel.load(request);
				}
			});
			return null;
		});
	}

	/**
	 * Runs work that reads the condition on the thread owning the condition area (here: now, on
	 * the calling thread).
	 */
	protected void runConditionTask(Callable<Void> task) throws Exception {
		task.call();
	}

	public abstract String getTitle() throws Exception;

	protected abstract Component createConditionComponent() throws Exception;

	/**
	 * Checks the condition before a search; the default accepts it.
	 */
	protected BcResult validateCondition() throws Exception {
		return new BcResult();
	}

	protected abstract RmiRequest createRequest() throws Exception;

	public abstract IswgLoadableTablePanel createTablePanel() throws Exception;

	/**
	 * @return the frame icon, or null for the default
	 */
	protected Image getIconImage() throws Exception {
		return null;
	}

	/**
	 * @return height in px of the condition area
	 */
	public int getDividerLocation() throws Exception {
		return 120;
	}

	/**
	 * Logs the exception and shows it to the user.
	 */
	protected void exceptionHandle(Exception ex) {
		BcLogUtil.error(ex);
		SwgOptionPane.showMessageDialog(this, ex.toString(), BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
	}
}
