package ext.module.xfil.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;

import javax.swing.SwingConstants;

/**
 * Vertical position ids as XfilCaptureUtil2 reads them: SwingConstants CENTER, TOP, BOTTOM. The
 * items are the ids themselves; nothing is selected until the caller selects one.
 */
class VerticalPositionComboBox extends FxComboBox<Integer> {

	public VerticalPositionComboBox() throws Exception {
		getItems().addAll(SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM);
	}

	@Override
	public String toString(Integer positionId) {
		BcWords words = BcWords.getInstance();
		switch (positionId) {
		case SwingConstants.TOP:
			return words.top;
		case SwingConstants.BOTTOM:
			return words.bottom;
		default:
			return words.center;
		}
	}
}
