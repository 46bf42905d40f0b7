package ext.lib.fx.control;

import javafx.scene.control.TextField;

/**
 * Single-line text field of the library.
 */
public class FxTextField extends TextField {

	public FxTextField() {
		super();
	}
}
