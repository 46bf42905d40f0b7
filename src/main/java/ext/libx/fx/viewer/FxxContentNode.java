package ext.libx.fx.viewer;

import ext.lib.fx.layout.FxBorderPane;

import java.net.URI;

import javafx.scene.control.Label;

/**
 * A content placed in the view. It shows its text until setCenter puts the content's node in.
 */
public class FxxContentNode extends FxBorderPane {

	URI uri;
	Label text = new Label();

	public FxxContentNode() throws Exception {
		super();
		setCenter(text);
	}
}
