package ext.lib.awt;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads the icons of the resource folder /ext/lib/icon/, the folder FxImageHelper loads from.
 */
public final class AwtImageHelper {

	static final String ICON_FOLDER = "/ext/lib/icon/";

	/**
	 * Width in px of icons shown on buttons (the size FxImageHelper gives them).
	 */
	static final int ICON_SIZE = 24;

	private AwtImageHelper() {
	}

	/**
	 * @param iconFile file name in the icon folder (may hold a sub-folder)
	 * @return image at its own size
	 * @throws Exception if there is no such icon
	 */
	public static Image getImage(String iconFile) throws Exception {
		URL url = AwtImageHelper.class.getResource(ICON_FOLDER + iconFile);
		if (url == null) {
			throw new FileNotFoundException(ICON_FOLDER + iconFile);
		}
		return ImageIO.read(url);
	}

	/**
	 * @param iconFile file name in the icon folder
	 * @return the icon scaled to the icon size, keeping its ratio
	 * @throws Exception if there is no such icon
	 */
	public static Image getImage_icon(String iconFile) throws Exception {
		return getImage(iconFile).getScaledInstance(ICON_SIZE, -1, Image.SCALE_SMOOTH);
	}
}
