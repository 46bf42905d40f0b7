package ext.lib.fx.control;

import java.util.Objects;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.Region;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

/**
 * Combo box whose items and button show the text of {@link #toString(Object)}.
 *
 * @param <T> item type
 */
public class FxComboBox<T> extends ComboBox<T> {

	/**
	 * Preferred width in characters, as TextField.prefColumnCount; 0 or less keeps the computed width.
	 */
	public final IntegerProperty columnCount = new SimpleIntegerProperty(0);

	private static final double ARROW_WIDTH = 32;

	public FxComboBox() {
		super();
		setConverter(new StringConverter<T>() {
			@Override
			public String toString(T value) {
				return value == null ? null : FxComboBox.this.toString(value);
			}

			@Override
			public T fromString(String text) {
				// Only an editable combo box converts back: the item showing this text, or null.
				for (T item : getItems()) {
					if (item != null && Objects.equals(FxComboBox.this.toString(item), text)) {
						return item;
					}
				}
				return null;
			}
		});
		columnCount.addListener((ov, oldValue, newValue) -> {
			int count = newValue.intValue();
			// A character is as wide as "W" in the default font, as for text fields; the arrow
			// button and paddings come on top.
			double charWidth = new Text("W").getLayoutBounds().getWidth();
			setPrefWidth(count > 0 ? count * charWidth + ARROW_WIDTH : Region.USE_COMPUTED_SIZE);
		});
	}

	/**
	 * Display text of an item; subclasses override it.
	 *
	 * @param value item, not null
	 * @return display text
	 */
	protected String toString(T value) {
		return String.valueOf(value);
	}
}
