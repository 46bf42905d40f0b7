package ext.lib.fx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.fx.FxTestSupport;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class FxNumberFieldTest {

	@Test
	void holdsOnlyNumbersAndReadsThemAsBigDecimal() throws Exception {
		FxTestSupport.onFxThread(() -> {
			FxNumberField field = new FxNumberField();

			// Typed text that would not be a number is dropped; a decimal point is kept.
			field.appendText("1");
			field.appendText("x");
			field.appendText("2.9");
			assertEquals("12.9", field.getText());
			// Callers truncate with intValue, as XfilCaptureConditionSet.getCondition does.
			assertEquals(12, field.getBigDecimal().intValue());

			// An int (a resolution width) and a BigDecimal copied from another field.
			field.setValue(600);
			assertEquals(new BigDecimal("600"), field.getBigDecimal());
			field.setValue(new BigDecimal("1E+1"));
			assertEquals("10", field.getText());

			// Empty or incomplete entries read as zero, so callers never see null.
			field.setValue(null);
			assertEquals("", field.getText());
			assertEquals(BigDecimal.ZERO, field.getBigDecimal());
			field.appendText("-");
			assertEquals(BigDecimal.ZERO, field.getBigDecimal());
			return null;
		});
	}
}
