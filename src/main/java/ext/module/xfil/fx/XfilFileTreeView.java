package ext.module.xfil.fx;

import ext.base.util.BcExceptionUtil;
import ext.lib.fx.tree.FxTreeView;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xfil.model.XfilUriEntityWrap;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

/**
 * The folders of the file system. A folder's item is made with its sub-folders, whose own
 * sub-folders (its second level) are listed when it is opened; until then its uriStr is dummyUrl.
 * Selecting a folder sends SELECTED with the tree item as source.
 */
public class XfilFileTreeView extends FxTreeView<XfilUriEntityWrap> {

	/** uriStr of a folder whose second level is not listed yet. */
	public static final String dummyUrl = "dummy:";

	protected EventHandler<? super FxxUrlEvent> eventHandler;

	public XfilFileTreeView() throws Exception {
		super(new TreeItem<XfilUriEntityWrap>());
		setShowRoot(false);
		for (File root : File.listRoots()) {
			TreeItem<XfilUriEntityWrap> item = createItem(root);
			setFiles_L2(root.toPath(), item);
			item.setExpanded(true);
			getRoot().getChildren().add(item);
		}
		getRoot().addEventHandler(TreeItem.<XfilUriEntityWrap>branchExpandedEvent(), ev -> {
			try {
				TreeItem<XfilUriEntityWrap> item = ev.getTreeItem();
				// The hidden root has no value.
				if (item.getValue() != null && dummyUrl.equals(item.getValue().uriStr)) {
					setFiles_L2(getFile(item).toPath(), item);
				}
			} catch (Exception ex) {
				BcExceptionUtil.getExceptionHandler().handleException(ex, this);
			}
		});
	}

	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) throws Exception {
		this.eventHandler = eventHandler;
	}

	@Override
	protected void selectionChanged(ObservableValue<? extends TreeItem<XfilUriEntityWrap>> observable, TreeItem<XfilUriEntityWrap> oldTreeItem,
			TreeItem<XfilUriEntityWrap> newTreeItem) throws Exception {
		if (newTreeItem != null && eventHandler != null) {
			eventHandler.handle(new FxxUrlEvent(newTreeItem, FxxUrlEvent.SELECTED, newTreeItem.getValue()));
		}
	}

	/** The folder of the item. */
	public File getFile(TreeItem<?> treeItem) throws Exception {
		return new File(((XfilUriEntityWrap) treeItem.getValue()).uri);
	}

	/**
	 * Lists the sub-folders of the item's folder at path as its children, each with its own
	 * sub-folders, and marks the item as listed.
	 */
	@SuppressWarnings("unchecked")
	public void setFiles_L2(Path path, TreeItem<?> treeItem) throws Exception {
		List<TreeItem<XfilUriEntityWrap>> children = new ArrayList<TreeItem<XfilUriEntityWrap>>();
		for (File dir : listDirectories(path.toFile())) {
			TreeItem<XfilUriEntityWrap> child = createItem(dir);
			for (File dir2 : listDirectories(dir)) {
				child.getChildren().add(createItem(dir2));
			}
			children.add(child);
		}
		TreeItem<XfilUriEntityWrap> item = (TreeItem<XfilUriEntityWrap>) treeItem;
		item.getChildren().setAll(children);
		item.getValue().uriStr = item.getValue().uri.toString();
	}

	/**
	 * Opens the folders down to the folder of the URI (a file's own folder) and selects it.
	 */
	public void setUri(URI uri) throws Exception {
		File file = new File(uri);
		Path path = (file.isDirectory() ? file : file.getParentFile()).toPath();
		TreeItem<XfilUriEntityWrap> item = findChild(getRoot(), path.getRoot());
		for (int i = 1; item != null && i <= path.getNameCount(); i++) {
			if (dummyUrl.equals(item.getValue().uriStr)) {
				setFiles_L2(getFile(item).toPath(), item);
			}
			item.setExpanded(true);
			item = findChild(item, path.getRoot().resolve(path.subpath(0, i)));
		}
		if (item != null) {
			getSelectionModel().select(item);
			scrollTo(getRow(item));
		}
	}

	TreeItem<XfilUriEntityWrap> findChild(TreeItem<XfilUriEntityWrap> parent, Path path) throws Exception {
		for (TreeItem<XfilUriEntityWrap> child : parent.getChildren()) {
			if (getFile(child).toPath().equals(path)) {
				return child;
			}
		}
		return null;
	}

	static TreeItem<XfilUriEntityWrap> createItem(File dir) {
		XfilUriEntityWrap uriEntityWrap = new XfilUriEntityWrap();
		uriEntityWrap.uri = dir.toURI();
		uriEntityWrap.uriStr = dummyUrl;
		return new TreeItem<XfilUriEntityWrap>(uriEntityWrap);
	}

	static File[] listDirectories(File dir) {
		File[] dirs = dir.listFiles(File::isDirectory);
		if (dirs == null) {
			return new File[0];
		}
		Arrays.sort(dirs);
		return dirs;
	}
}
