package ext.lib.fx.control;

import javafx.scene.control.CheckBox;

/**
 * Check box without text; its label comes from the FxNodeUnit it sits in.
 */
public class FxCheckBox extends CheckBox {

	public FxCheckBox() {
		super();
	}
}
