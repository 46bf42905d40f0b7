package ext.module.xfil.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;

/**
 * Horizontal position ids as XfilCaptureUtil2 reads them: 0 centre, 2 left, 4 right. The items
 * are the ids themselves; nothing is selected until the caller selects one.
 */
class HorizontalPositionComboBox extends FxComboBox<Integer> {

	public HorizontalPositionComboBox() throws Exception {
		getItems().addAll(2, 0, 4);
	}

	@Override
	public String toString(Integer positionId) {
		BcWords words = BcWords.getInstance();
		switch (positionId) {
		case 2:
			return words.left;
		case 4:
			return words.right;
		default:
			return words.center;
		}
	}
}
