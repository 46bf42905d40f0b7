package ext.libx.fx.viewer;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Image view of the viewer; it keeps the image's aspect ratio when fitted.
 */
public class FxxImageView extends ImageView {

	public FxxImageView(Image image) {
		super(image);
		setPreserveRatio(true);
		setSmooth(true);
	}
}
