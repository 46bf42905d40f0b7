/*
 * Tests the task monitor window with real tasks: a crawl over four generated mp4 files, and a task
 * that logs, waits, then throws. Each test shows the monitor through onFxThread, awaits the
 * entry's end state, then checks the entry's text and the log area. The second test logs before
 * the monitor is shown, to check those earlier lines still appear.
 */
package ext.scf4.fx;

import static ext.lib.fx.FxTestSupport.onFxThread;
import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.lib.task.TskAbstractCallable;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskManager;
import ext.module.xfil.model.XfilCrawl;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

class HfxTaskMonitorTest {

	@Test
	void listsRunningCrawlWithItsLinesAndItsEnd() throws Exception {
		File dir = dir("monitor7");
		for (int i = 0; i < 4; i++) {
			video(dir, "m" + i + ".mp4", 1);
		}
		HfxTaskMonitor monitor = onFxThread(() -> {
			HfxTaskMonitor created = HfxTaskMonitor.getInstance();
			created.show();
			return created;
		});
		// The test expects fileCrawl to return while the monitor entry is not yet finished, which
		// is why the finished state is awaited below.
		assertFalse(fileCrawl(crawlCondition("monitor7", dir.getPath(), "mp4"), false, null).hasError());
		HfxTaskMonitor.Entry entry = onFxThread(() -> {
			// The newest entry is last in the list; while still running it must already be
			// selected and the window showing.
			HfxTaskMonitor.Entry newest = monitor.entryList.get(monitor.entryList.size() - 1);
			assertTrue(newest.toString().startsWith(newest.unit.getName()));
			assertTrue(newest.unit.getName().endsWith(" monitor7"), newest.unit.getName());
			assertNotEquals(HfxTaskMonitor.State.finished, newest.state);
			assertSame(newest, monitor.listView.getSelectionModel().getSelectedItem());
			assertTrue(monitor.stage.isShowing());
			return newest;
		});
		// The entry state is read on the FX thread on each poll, like every other monitor access
		// here.
		await(() -> onFxThread(() -> entry.state == HfxTaskMonitor.State.finished));
		XfilCrawl crawl = crawlByName("monitor7");
		assertNotNull(crawl.endDateTime);
		onFxThread(() -> {
			assertTrue(entry.toString().endsWith("[finished]"));
			assertTrue(monitor.logArea.getText().contains("dir=" + dir.getPath()), monitor.logArea.getText());
			return null;
		});
	}

	@Test
	void taskThatThrowsShowsAsFailedWithItsLinesAlsoThoseBeforeTheMonitorOpened() throws Exception {
		CountDownLatch logged = new CountDownLatch(1);
		CountDownLatch shown = new CountDownLatch(1);
		TskAbstractCallable<Object> callable = new TskAbstractCallable<Object>() {
			@Override
			protected Object taskProcess() throws Exception {
				getLogger().info("before the failure");
				logged.countDown();
				// The latches order the steps: the task logs and counts down logged, then blocks
				// until the monitor is shown, so its first line comes before the window exists and
				// its failure after.
				shown.await();
				throw new IllegalStateException("failure7");
			}
		};
		callable.setName("failing7");
		// As at the program's start: the task runs and logs before the monitor is first shown.
		TskTaskManager.getInstance().setTaskMonitor(null);
		TskTaskManager.getInstance().addCallableUnit(new TskCallableUnit(callable, Executors.newSingleThreadExecutor()));
		logged.await();
		HfxTaskMonitor monitor = onFxThread(() -> {
			HfxTaskMonitor created = HfxTaskMonitor.getInstance();
			created.show();
			return created;
		});
		shown.countDown();
		// The entry is matched by its callable because the list may also hold entries of other
		// tasks.
		await(() -> onFxThread(() -> monitor.entryList.stream().anyMatch(e -> e.unit.callable == callable && e.state == HfxTaskMonitor.State.failed)));
		onFxThread(() -> {
			String lines = monitor.logArea.getText();
			// Both the line logged before the monitor opened and the exception message must reach
			// the log area.
			assertTrue(lines.contains("before the failure") && lines.contains("failure7"), lines);
			return null;
		});
	}
}
