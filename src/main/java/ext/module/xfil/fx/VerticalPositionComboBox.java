package ext.module.xfil.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;

/**
 * Vertical position ids as XfilCaptureUtil2 reads them: 0 centre, 1 top, 3 bottom. The items are
 * the ids themselves; nothing is selected until the caller selects one.
 */
class VerticalPositionComboBox extends FxComboBox<Integer> {

	public VerticalPositionComboBox() throws Exception {
		getItems().addAll(1, 0, 3);
	}

	@Override
	public String toString(Integer positionId) {
		BcWords words = BcWords.getInstance();
		switch (positionId) {
		case 1:
			return words.top;
		case 3:
			return words.bottom;
		default:
			return words.center;
		}
	}
}
