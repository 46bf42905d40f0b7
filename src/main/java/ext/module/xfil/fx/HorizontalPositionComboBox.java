package ext.module.xfil.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;

import javax.swing.SwingConstants;

/**
 * Horizontal position ids as XfilCaptureUtil2 reads them: SwingConstants CENTER, LEFT, RIGHT. The
 * items are the ids themselves; nothing is selected until the caller selects one.
 */
class HorizontalPositionComboBox extends FxComboBox<Integer> {

	public HorizontalPositionComboBox() throws Exception {
		getItems().addAll(SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT);
	}

	@Override
	public String toString(Integer positionId) {
		BcWords words = BcWords.getInstance();
		switch (positionId) {
		case SwingConstants.LEFT:
			return words.left;
		case SwingConstants.RIGHT:
			return words.right;
		default:
			return words.center;
		}
	}
}
