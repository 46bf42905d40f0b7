package ext.lib.fx.control;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import javafx.geometry.Pos;
import javafx.scene.control.TextFormatter;

/**
 * Text field for a decimal number: an optional minus sign, digits and one decimal point.
 */
public class FxNumberField extends FxTextField {

	/**
	 * Every text the field may hold, including the partial entries "", "-" and "12.".
	 */
	private static final Pattern NUMBER = Pattern.compile("-?\\d*(\\.\\d*)?");

	public FxNumberField() {
		super();
		// Edits that would leave anything else in the field are dropped.
		setTextFormatter(new TextFormatter<String>(change -> NUMBER.matcher(change.getControlNewText()).matches() ? change : null));
		setAlignment(Pos.CENTER_RIGHT);
	}

	/**
	 * Shows the value in plain notation; null empties the field.
	 *
	 * @param value number (Integer, BigDecimal ...)
	 */
	public void setValue(Number value) {
		setText(value == null ? "" : new BigDecimal(value.toString()).toPlainString());
	}

	/**
	 * The field value. An empty or incomplete entry ("", "-", ".") reads as zero.
	 *
	 * @return value, never null
	 */
	public BigDecimal getBigDecimal() {
		try {
			return new BigDecimal(getText());
		} catch (NumberFormatException ex) {
			return BigDecimal.ZERO;
		}
	}
}
