package ext.lib.fx.stage;

import javafx.stage.Stage;

/**
 * Stage of the library. It is not shown on construction, so modality and owner can still be set.
 */
public class FxStage extends Stage {

	public FxStage() {
		super();
	}
}
