package ext.lib.fx.util;

import java.io.FileNotFoundException;
import java.net.URL;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

/**
 * Loads the icons of the resource folder /ext/lib/icon/ (shared with AwtImageHelper).
 */
public class FxImageHelper {

	/**
	 * Resource folder of the icons; names may contain a sub-folder ("deep_blue/...").
	 */
	static final String ICON_FOLDER = "/ext/lib/icon/";

	/**
	 * Size in px of icons shown on buttons, tabs and headers.
	 */
	static final double ICON_SIZE = 24;

	/**
	 * Icon of windows that name none.
	 */
	static final String STAGE_ICON = "app_64x64.png";

	/**
	 * @param iconFile file name in the icon folder
	 * @return image at its own size
	 * @throws Exception if there is no such icon
	 */
	public static Image getImage(String iconFile) throws Exception {
		URL url = FxImageHelper.class.getResource(ICON_FOLDER + iconFile);
		if (url == null) {
			throw new FileNotFoundException(ICON_FOLDER + iconFile);
		}
		return new Image(url.toExternalForm());
	}

	/**
	 * @param iconFile file name in the icon folder
	 * @return a new view of the icon, scaled to the icon size
	 * @throws Exception if there is no such icon
	 */
	public static ImageView createImageView_icon(String iconFile) throws Exception {
		ImageView imageView = new ImageView(getImage(iconFile));
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setFitWidth(ICON_SIZE);
		imageView.setFitHeight(ICON_SIZE);
		return imageView;
	}

	/**
	 * Adds the default application icon to the stage.
	 *
	 * @param stage stage
	 * @throws Exception if the icon is missing
	 */
	public static void setStageIcon(Stage stage) throws Exception {
		stage.getIcons().add(getImage(STAGE_ICON));
	}
}
