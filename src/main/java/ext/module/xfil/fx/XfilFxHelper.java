package ext.module.xfil.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Opens the file utility's FX windows from Swing or FX code. The FX work runs on the FX thread;
 * one pane per class and id is kept open, and a second request brings it to the front.
 */
public class XfilFxHelper {

	private static final class SingletonHolder {
		private static final XfilFxHelper instance = new XfilFxHelper();
	}

	/**
	 * Open panes by class name, plus ":" and the id where there is one. The panes remove their
	 * entry when they close.
	 */
	final Map<String, FxDecoratePane> paneMap = new ConcurrentHashMap<String, FxDecoratePane>();

	/** The floating thumbnail preview, made on first use. */
	Stage imageStage;
	ImageView imageView;

	private XfilFxHelper() {
	}

	public static XfilFxHelper getInstance() {
		return SingletonHolder.instance;
	}

	public void openSettingPane() throws Exception {
		open(XfilSettingPane.class.getName(), () -> {
			XfilSettingPane pane = new XfilSettingPane();
			pane.show();
			return pane;
		});
	}

	public void openCrawlPane(long crawlId) throws Exception {
		open(XfilCrawlPane.class.getName() + ":" + crawlId, () -> {
			XfilCrawlPane pane = new XfilCrawlPane();
			pane.show(crawlId);
			return pane;
		});
	}

	public void openUriEntityPane(long uriEntityId) throws Exception {
		open(XfilUriEntityPane.class.getName() + ":" + uriEntityId, () -> {
			XfilUriEntityPane pane = new XfilUriEntityPane();
			pane.show(uriEntityId);
			return pane;
		});
	}

	/**
	 * Shows the image, scaled by ratio, with its top left corner at the screen point; a null image
	 * or point hides the preview.
	 */
	public void openImagePane(BufferedImage img, double ratio, Point2D.Double screenPos) throws Exception {
		runOnFxThread(() -> {
			if (img == null || screenPos == null) {
				if (imageStage != null) {
					imageStage.hide();
				}
				return null;
			}
			if (imageStage == null) {
				imageView = new ImageView();
				imageStage = new FxStage();
				imageStage.initStyle(StageStyle.UNDECORATED);
				imageStage.setAlwaysOnTop(true);
				imageStage.setScene(new FxScene(new StackPane(imageView)));
			}
			imageView.setImage(SwingFXUtils.toFXImage(img, null));
			imageView.setFitWidth(img.getWidth() * ratio);
			imageView.setFitHeight(img.getHeight() * ratio);
			imageStage.sizeToScene();
			imageStage.setX(screenPos.x);
			imageStage.setY(screenPos.y);
			imageStage.show();
			return null;
		});
	}

	public void remove(Class<?> paneClass) {
		paneMap.remove(paneClass.getName());
	}

	public void remove(Class<?> paneClass, long id) {
		paneMap.remove(paneClass.getName() + ":" + id);
	}

	/**
	 * Brings the pane of the key to the front, or makes and registers a new one. A pane whose
	 * window was closed by its frame, not by its buttons, is replaced.
	 */
	private void open(String key, Callable<FxDecoratePane> creator) throws Exception {
		runOnFxThread(() -> {
			FxDecoratePane pane = paneMap.get(key);
			Window window = pane == null || pane.getScene() == null ? null : pane.getScene().getWindow();
			if (window instanceof Stage && window.isShowing()) {
				((Stage) window).toFront();
			} else {
				paneMap.put(key, creator.call());
			}
			return null;
		});
	}

	/**
	 * Runs the work at once on the FX thread; from another thread it is queued there, and its
	 * exception, which cannot reach the caller, is logged.
	 */
	private void runOnFxThread(Callable<Void> work) throws Exception {
		if (Platform.isFxApplicationThread()) {
			work.call();
			return;
		}
		FxPlatform.runLater(() -> {
			try {
				work.call();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		});
	}
}
