package ext.lib.fx.control;

import javafx.scene.control.Label;

/**
 * Label of the library.
 */
public class FxLabel extends Label {

	public FxLabel(String text) {
		super(text);
	}
}
