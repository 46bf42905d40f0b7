package ext.lib.fx.tree;

import ext.base.util.BcExceptionUtil;

import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

/**
 * Tree view of the library; subclasses handle selection and collapse in the hooks below.
 *
 * @param <T> item value type
 */
public class FxTreeView<T> extends TreeView<T> {

	private final EventHandler<TreeItem.TreeModificationEvent<T>> collapsedHandler = ev -> {
		try {
			treeItemCollapsed(ev);
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	};

	public FxTreeView(TreeItem<T> root) {
		super(root);
		getSelectionModel().selectedItemProperty().addListener((observable, oldItem, newItem) -> {
			try {
				selectionChanged(observable, oldItem, newItem);
			} catch (Exception ex) {
				BcExceptionUtil.getExceptionHandler().handleException(ex, this);
			}
		});
		// Collapse events bubble up to the root, so the handler follows the root.
		if (root != null) {
			root.addEventHandler(TreeItem.branchCollapsedEvent(), collapsedHandler);
		}
		rootProperty().addListener((observable, oldRoot, newRoot) -> {
			if (oldRoot != null) {
				oldRoot.removeEventHandler(TreeItem.branchCollapsedEvent(), collapsedHandler);
			}
			if (newRoot != null) {
				newRoot.addEventHandler(TreeItem.branchCollapsedEvent(), collapsedHandler);
			}
		});
	}

	/**
	 * Called on the FX thread when the selected item changes.
	 *
	 * @param observable  selected item property
	 * @param oldTreeItem previous item, or null
	 * @param newTreeItem new item, or null
	 * @throws Exception exception, handed to the global handler
	 */
	protected void selectionChanged(ObservableValue<? extends TreeItem<T>> observable, TreeItem<T> oldTreeItem, TreeItem<T> newTreeItem) throws Exception {
	}

	/**
	 * Called when a branch of the tree is collapsed.
	 *
	 * @param ev event; getTreeItem() is the collapsed item
	 * @throws Exception exception, handed to the global handler
	 */
	protected void treeItemCollapsed(TreeItem.TreeModificationEvent<T> ev) throws Exception {
	}
}
