package ext.module.xfil.fx;

import ext.lib.fx.util.FxImageHelper;
import ext.libx.fx.viewer.FxxContentNode;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.libx.fx.viewer.FxxViwerDesktopPane;
import ext.module.xfil.model.XfilUriEntityWrap;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * The viewer desktop showing the entries of a folder, one tile each. A click on a tile sends
 * SELECTED, a double click EXE, with the entry as source, to the handler of setEventHandler.
 */
public class XfilExplorerPane extends FxxViwerDesktopPane {

	public XfilExplorerPane() throws Exception {
		super();
	}

	/** Inserts a tab holding the node at the index and selects it. */
	public void addTab(Node node, int index) throws Exception {
		Tab tab = new Tab();
		tab.setGraphic(FxImageHelper.createImageView_icon("folder_view_64x64.png"));
		tab.setContent(node);
		tabPane1.getTabs().add(index, tab);
		tabPane1.getSelectionModel().select(tab);
	}

	public void addUriEntityWrap(XfilUriEntityWrap uriEntityWrap) throws Exception {
		FxxContentNode contentNode = multiTouchViewPane.addUri(uriEntityWrap.uri);
		contentNode.addEventHandler(MouseEvent.MOUSE_CLICKED, ev -> {
			// A tile dragged to another place is not clicked.
			if (eventHandler == null || ev.getButton() != MouseButton.PRIMARY || !ev.isStillSincePress()) {
				return;
			}
			if (ev.getClickCount() == 1) {
				eventHandler.handle(new FxxUrlEvent(uriEntityWrap, FxxUrlEvent.SELECTED, uriEntityWrap));
			} else if (ev.getClickCount() == 2) {
				eventHandler.handle(new FxxUrlEvent(uriEntityWrap, FxxUrlEvent.EXE, uriEntityWrap));
			}
		});
	}
}
