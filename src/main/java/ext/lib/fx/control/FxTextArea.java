package ext.lib.fx.control;

import javafx.scene.control.TextArea;

/**
 * Multi-line text area of the library.
 */
public class FxTextArea extends TextArea {

	public FxTextArea() {
		super();
	}
}
