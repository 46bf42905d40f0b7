package ext.lib.fx.control;

import javafx.scene.control.TabPane;

/**
 * Tab pane of the library.
 */
public class FxTabPane extends TabPane {

	public FxTabPane() {
		super();
	}
}
