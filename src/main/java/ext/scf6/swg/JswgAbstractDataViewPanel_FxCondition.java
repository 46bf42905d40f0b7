package ext.scf6.swg;

import ext.scf5.swg.IswgAbstractDataViewPanel;

import java.awt.Component;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;

import javax.swing.SwingUtilities;

/**
 * Swing data view whose condition area is a JavaFX node, hosted in a JFXPanel. The condition is
 * validated and the request built on the FX thread.
 */
@SuppressWarnings("serial")
public abstract class JswgAbstractDataViewPanel_FxCondition extends IswgAbstractDataViewPanel {

	/**
	 * Made first, which also starts the FX runtime that the subclasses' condition nodes need.
	 */
	private final JFXPanel fxPanel = new JFXPanel();

	/**
	 * Set on the event thread, read on the FX thread too.
	 */
	private volatile Parent conditionNode;

	public JswgAbstractDataViewPanel_FxCondition(DataViewStyle dataViewStyle) throws Exception {
		super(dataViewStyle);
	}

	/**
	 * @param tabIndex         -1 for a fresh condition
	 * @param preConditionNode node whose values the new one takes over, or null
	 * @return a new condition node
	 */
	protected abstract Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception;

	/**
	 * Shows the node in the condition area (scrolling when it does not fit). Until the panel is
	 * displayable the node stays out of any scene, so callers may still set its values on the event
	 * thread.
	 */
	protected void setConditionNode(Parent conditionNode) {
		this.conditionNode = conditionNode;
		if (isDisplayable()) {
			showConditionNode();
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		showConditionNode();
	}

	private void showConditionNode() {
		Parent node = conditionNode;
		Platform.runLater(() -> {
			ScrollPane scrollPane = new ScrollPane(node);
			scrollPane.setFitToWidth(true);
			fxPanel.setScene(new Scene(scrollPane));
		});
	}

	protected Parent getConditionNode() {
		return conditionNode;
	}

	@Override
	protected Component createConditionComponent() {
		return fxPanel;
	}

	/**
	 * Runs the work on the FX thread; a failure is handled on the event thread.
	 */
	@Override
	protected void runConditionTask(Callable<Void> task) {
		Platform.runLater(() -> {
			try {
				task.call();
			} catch (Exception ex) {
				SwingUtilities.invokeLater(() -> exceptionHandle(ex));
			}
		});
	}
}
