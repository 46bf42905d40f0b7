package ext.lib.fx;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Starts the FX toolkit once per test JVM and runs test code on the FX thread.
 */
public final class FxTestSupport {

	private static boolean started;

	private FxTestSupport() {
	}

	/**
	 * Runs the work on the FX thread and returns its result; its exception or assertion error is
	 * rethrown here.
	 */
	public static <T> T onFxThread(Callable<T> work) throws Exception {
		synchronized (FxTestSupport.class) {
			if (!started) {
				try {
					Platform.startup(() -> {
					});
				} catch (IllegalStateException alreadyStarted) {
					// started by another test class in this JVM
				}
				Platform.setImplicitExit(false);
				started = true;
			}
		}
		FutureTask<T> task = new FutureTask<>(work);
		Platform.runLater(task);
		try {
			return task.get(30, TimeUnit.SECONDS);
		} catch (ExecutionException ex) {
			if (ex.getCause() instanceof Error) {
				throw (Error) ex.getCause();
			}
			throw (Exception) ex.getCause();
		}
	}
}
