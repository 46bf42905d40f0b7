package ext.libx.fx;

import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

/**
 * Text-input condition control.
 */
public class FxxGeneralControl extends HBox {

	private final TextField textField = new TextField();

	public FxxGeneralControl() {
		super();
		getChildren().add(textField);
	}

	/**
	 * @param columns width in characters
	 * @param height  height in px; 0 keeps the default
	 */
	public void setControlSize(int columns, int height) {
		textField.setPrefColumnCount(columns);
		if (height > 0) {
			textField.setPrefHeight(height);
		}
	}

	/**
	 * @param text text; null empties the field
	 */
	public void setInputText(String text) {
		textField.setText(text == null ? "" : text);
	}

	public String getInputText() {
		return textField.getText();
	}

	/**
	 * Copies the input of another control.
	 *
	 * @param other control
	 */
	public void setValue(FxxGeneralControl other) {
		setInputText(other.getInputText());
	}
}
