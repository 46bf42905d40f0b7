package ext.libx.fx;

import ext.base.net.BcNetUtil;
import ext.libx.fx.viewer.FxxContentNode;
import ext.libx.fx.viewer.FxxImageView;
import ext.libx.fx.viewer.FxxLayoutCondition;
import ext.libx.fx.viewer.FxxMultiTouchRegion;

import java.net.URI;
import java.util.List;
import java.util.Locale;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;

/**
 * Nodes of the viewer and the mouse and touch handling that moves, rotates and zooms them.
 */
public class FxxMouseEventUtil {

	static final List<String> IMAGE_EXTENTIONS = List.of("png", "jpg", "jpeg", "gif", "bmp");

	/**
	 * The formats JavaFX media plays.
	 */
	static final List<String> MEDIA_EXTENTIONS = List.of("mp4", "m4v", "m4a", "mp3", "wav", "aif", "aiff", "flv", "fxm", "m3u8");

	/**
	 * Width of a media view in px, that of a layout cell's content.
	 */
	static final double MEDIA_WIDTH = 200;

	static String getExtention(URI uri) {
		String name = BcNetUtil.getFileName(uri);
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
	}

	public static boolean isImageExtention(URI uri) {
		return IMAGE_EXTENTIONS.contains(getExtention(uri));
	}

	public static boolean isMediaExtention(URI uri) {
		return MEDIA_EXTENTIONS.contains(getExtention(uri));
	}

	/**
	 * @param uri image file
	 * @return the image at its own size, loaded now
	 */
	public static Image createBaseImage(URI uri) {
		return new Image(uri.toString());
	}

	/**
	 * The display node of a loaded image; an image that failed to load shows the file name.
	 */
	public static Node createNode(URI uri, Image image) {
		if (image == null || image.isError()) {
			return new Label(BcNetUtil.getFileName(uri));
		}
		return new FxxImageView(image);
	}

	/**
	 * A media view whose player starts and pauses on a click; a file JavaFX cannot play shows its
	 * name.
	 */
	public static Node createMediaNode(URI uri) {
		if (!isMediaExtention(uri)) {
			return new Label(BcNetUtil.getFileName(uri));
		}
		MediaPlayer mediaPlayer = new MediaPlayer(new Media(uri.toString()));
		MediaView mediaView = new MediaView(mediaPlayer);
		mediaView.setPreserveRatio(true);
		mediaView.setFitWidth(MEDIA_WIDTH);
		mediaView.setOnMouseClicked(ev -> {
			if (mediaPlayer.getStatus() == MediaPlayer.Status.PLAYING) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.play();
			}
		});
		return mediaView;
	}

	/**
	 * Places the node in the next cell of the region, left to right, a new row when the region's
	 * width is used up, and advances the layout state. A cell is as large as the node's preferred
	 * size, at least the condition's cell size (a node whose image is still loading has none).
	 */
	public static void layoutChildren(FxxMultiTouchRegion region, FxxContentNode node, FxxLayoutCondition condition) {
		double width = region.getWidth() > 0 ? region.getWidth() : region.getMinWidth();
		double cellWidth = Math.max(condition.cellWidth, node.prefWidth(-1));
		if (condition.x > condition.space && condition.x + cellWidth > width) {
			condition.x = condition.space;
			condition.y += condition.rowHeight + condition.space;
			condition.rowHeight = 0;
		}
		node.relocate(condition.x, condition.y);
		condition.x += cellWidth + condition.space;
		condition.rowHeight = Math.max(condition.rowHeight, Math.max(condition.cellHeight, node.prefHeight(-1)));
	}

	/**
	 * Drag moves the node, Ctrl+wheel and the zoom gesture scale it, the rotate gesture rotates it.
	 */
	public static void setMoveLotate(Node node) {
		double[] last = new double[2];
		node.setOnMousePressed(ev -> {
			last[0] = ev.getSceneX();
			last[1] = ev.getSceneY();
			node.toFront();
		});
		node.setOnMouseDragged(ev -> {
			node.setLayoutX(node.getLayoutX() + ev.getSceneX() - last[0]);
			node.setLayoutY(node.getLayoutY() + ev.getSceneY() - last[1]);
			last[0] = ev.getSceneX();
			last[1] = ev.getSceneY();
		});
		node.setOnScroll(ev -> {
			if (ev.isControlDown() && ev.getDeltaY() != 0) {
				scale(node, ev.getDeltaY() > 0 ? 1.1 : 1 / 1.1);
				ev.consume();
			}
		});
		node.setOnZoom(ev -> {
			scale(node, ev.getZoomFactor());
			ev.consume();
		});
		node.setOnRotate(ev -> {
			node.setRotate(node.getRotate() + ev.getAngle());
			ev.consume();
		});
	}

	static void scale(Node node, double factor) {
		node.setScaleX(node.getScaleX() * factor);
		node.setScaleY(node.getScaleY() * factor);
	}
}
