/*
 * Tests that TskTaskManager holds a submitted callable unit while it runs, tells the task monitor,
 * removes the unit when it finishes and passes the task's failure to its future. LatchTask blocks
 * in taskProcess until its latch is released. This lets the first test see the unit in the
 * manager's map before it completes.
 */
package ext.lib.task;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.event.BcEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TskTaskManagerTest {

	static class LatchTask extends TskAbstractCallable<String> {
		final CountDownLatch release = new CountDownLatch(1);
		/**
		 * A thread-safe list, because log events are added on the executor thread while the test
		 * thread reads them.
		 */
		final List<Object> logs = new CopyOnWriteArrayList<Object>();
		boolean fail;

		LatchTask() throws Exception {
			addEventHandler(new BcEventHandler<TskTaskEvent>() {
				@Override
				public void handle(TskTaskEvent event) {
					if (event.getEventType() == TskTaskEvent.EventType.Log) {
						logs.add(event.getUserObject());
					}
				}
			});
		}

		@Override
		protected String taskProcess() throws Exception {
			getLogger().info("working");
			// Waits at most 10 seconds, then carries on even if the latch was never released.
			release.await(10, TimeUnit.SECONDS);
			if (fail) {
				throw new IllegalStateException("failed");
			}
			return "done";
		}
	}

	@Test
	void managerHoldsRunningTaskAndDropsItWhenFinished() throws Exception {
		TskTaskManager manager = TskTaskManager.getInstance();
		List<TskCallableUnit> told = new ArrayList<TskCallableUnit>();
		// The manager is a shared singleton, so the monitor is reset in finally to keep it from
		// affecting other tests.
		manager.setTaskMonitor(told::add);
		try {
			LatchTask task = new LatchTask();
			TskCallableUnit unit = new TskCallableUnit(task, Executors.newSingleThreadExecutor());
			manager.addCallableUnit(unit);
			assertEquals(List.of(unit), told);
			assertSame(unit, manager.getMap().get(unit.getId()));

			task.release.countDown();
			assertEquals("done", unit.future.get(10, TimeUnit.SECONDS));
			// The test relies on the unit being gone from the map once the future's result is
			// available.
			assertFalse(manager.getMap().containsKey(unit.getId()));
			// The task's own log line reached its listeners through the bound TmpLogger.
			assertTrue(task.logs.contains("working"), task.logs.toString());
			assertTrue(task.getTaskContext().endTime >= task.getTaskContext().startTime);
		} finally {
			manager.setTaskMonitor(null);
		}
	}

	@Test
	void failingTaskFailsItsFuture() throws Exception {
		TskTaskManager manager = TskTaskManager.getInstance();
		LatchTask task = new LatchTask();
		task.fail = true;
		// Released before submission, so the task throws as soon as it runs.
		task.release.countDown();
		TskCallableUnit unit = new TskCallableUnit(task, Executors.newSingleThreadExecutor());
		manager.addCallableUnit(unit);
		try {
			ExecutionException ex = assertThrows(ExecutionException.class, () -> unit.future.get(10, TimeUnit.SECONDS));
			// The future's cause is the same exception object that the task recorded as its
			// throwable.
			assertSame(ex.getCause(), task.getThrowable());
		} finally {
			// Nothing of this test is left in the manager.
			manager.getMap().remove(unit.getId());
		}
	}
}
