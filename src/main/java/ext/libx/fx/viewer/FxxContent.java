package ext.libx.fx.viewer;

import ext.base.net.BcNetUtil;
import ext.libx.fx.FxxMouseEventUtil;

import java.net.URI;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * An image file listed in the navigation pane.
 */
public class FxxContent {

	URI uri;

	public FxxContent(URI uri) {
		this.uri = uri;
	}

	/**
	 * Builds a node that shows the image at scale times its own size (its file name if it cannot
	 * be loaded).
	 *
	 * @param scale 1 for the image's own size
	 * @return a new content node
	 * @throws Exception exception
	 */
	public FxxContentNode getNode(double scale) throws Exception {
		FxxContentNode contentNode = new FxxContentNode();
		contentNode.uri = uri;
		contentNode.text.setText(toString());
		Image image = FxxMouseEventUtil.createBaseImage(uri);
		Node node = FxxMouseEventUtil.createNode(uri, image);
		if (node instanceof ImageView) {
			((ImageView) node).setFitWidth(image.getWidth() * scale);
		}
		contentNode.setCenter(node);
		return contentNode;
	}

	/**
	 * @return the file name, shown in the list
	 */
	@Override
	public String toString() {
		return BcNetUtil.getFileName(uri);
	}
}
