/*
 * JavaFX button of the library, built with text and optionally a graphic node.
 */
package ext.lib.fx.control;

import javafx.scene.Node;
import javafx.scene.control.Button;

/**
 * Button of the library.
 */
public class FxButton extends Button {

	public FxButton(String text) {
		super(text);
	}

	public FxButton(String text, Node graphic) {
		super(text, graphic);
	}
}
