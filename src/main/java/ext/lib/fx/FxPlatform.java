package ext.lib.fx;

import javafx.application.Platform;

/**
 * Entry point for running work on the JavaFX application thread.
 */
public class FxPlatform {

	/**
	 * Queues the runnable on the FX thread; it runs later even when called from the FX thread.
	 *
	 * @param runnable work to run
	 */
	public static void runLater(Runnable runnable) {
		Platform.runLater(runnable);
	}
}
