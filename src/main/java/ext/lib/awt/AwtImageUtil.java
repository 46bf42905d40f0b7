package ext.lib.awt;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * AWT画像ユーティリティクラス
 */
public final class AwtImageUtil {

	/**
	 * 画像ファイルの種類と拡張子（小文字、ドットなし）.
	 */
	public enum ImageFileType {
		JPG("jpg", "jpeg");

		public final String[] extentions;

		ImageFileType(String... extentions) {
			this.extentions = extentions;
		}
	}

	private AwtImageUtil() {
	}

	/**
	 * Returns null when no installed reader can decode the file; a file that cannot be read throws.
	 */
	public static BufferedImage loadImage(File file) throws Exception {
		return ImageIO.read(file);
	}
}
