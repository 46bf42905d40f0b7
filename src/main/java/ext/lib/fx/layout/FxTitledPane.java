package ext.lib.fx.layout;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

/**
 * Framed section with an optional header (icon and title) above its content. The frame adds
 * 20 px to the content in each direction; the header, when there is one, adds its height.
 */
public class FxTitledPane extends BorderPane {

	private final Label titleLabel = new Label();

	public FxTitledPane() {
		super();
		setStyle("-fx-border-color: #a0a0a0; -fx-border-radius: 4; -fx-padding: 9;");
		titleLabel.setStyle("-fx-font-weight: bold;");
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
		setTop(titleLabel);
	}

	public void setIconNode(Node iconNode) {
		titleLabel.setGraphic(iconNode);
		setTop(titleLabel);
	}

	public void setContentNode(Node contentNode) {
		setCenter(contentNode);
	}
}
