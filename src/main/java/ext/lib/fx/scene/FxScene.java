package ext.lib.fx.scene;

import javafx.scene.Parent;
import javafx.scene.Scene;

/**
 * Scene of the library; the stage that shows it sets the size.
 */
public class FxScene extends Scene {

	public FxScene(Parent root) {
		super(root);
	}
}
