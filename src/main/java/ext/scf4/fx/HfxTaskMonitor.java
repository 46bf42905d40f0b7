package ext.scf4.fx;

import ext.base.event.BcEventHandler;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskContext;
import ext.lib.task.TskTaskEvent;
import ext.lib.task.TskTaskManager;
import ext.lib.task.TskTaskMonitor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.control.ListView;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

/**
 * Window listing the tasks of the task manager, each with its state, and the lines the selected
 * task has logged, also those logged before it was listed. Showing it makes it the manager's
 * monitor, so it hears of the tasks started after.
 */
public class HfxTaskMonitor implements TskTaskMonitor {

	private static final class SingletonHolder {
		private static final HfxTaskMonitor instance = new HfxTaskMonitor();
	}

	static enum State {
		waiting, running, finished, failed
	}

	/**
	 * One listed task. Its fields change on the FX thread only.
	 */
	static class Entry {
		final TskCallableUnit unit;
		State state = State.waiting;

		Entry(TskCallableUnit unit) {
			this.unit = unit;
		}

		@Override
		public String toString() {
			return unit.getName() + "  [" + state + "]";
		}
	}

	/** Ids of the units this monitor listens to, taken on the caller's thread. */
	final Set<String> unitIdSet = ConcurrentHashMap.newKeySet();
	/** Entries by unit id, in the order the tasks were added. */
	final Map<String, Entry> entryMap = new LinkedHashMap<String, Entry>();
	final ObservableList<Entry> entryList = FXCollections.observableArrayList();
	ListView<Entry> listView;
	TextArea logArea;
	/** How much of the selected task's lines the log area shows. */
	int shownLength;
	Stage stage;

	private HfxTaskMonitor() {
	}

	public static HfxTaskMonitor getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Called by the task manager, on any thread, for each new task.
	 */
	@Override
	public void addCallableUnit(TskCallableUnit callableUnit) throws Exception {
		if (!unitIdSet.add(callableUnit.getId())) {
			return;
		}
		runOnFxThread(() -> add(callableUnit));
		// Events come on the task's thread and are handed to the FX thread, after the entry.
		BcEventHandler<TskTaskEvent> handler = event -> runOnFxThread(() -> taskEvent(callableUnit, event));
		callableUnit.callable.addEventHandler(handler);
	}

	/**
	 * Shows the window, or brings it to the front; the tasks the manager already holds are listed
	 * too. Call on the FX thread.
	 */
	public void show() throws Exception {
		TskTaskManager.getInstance().setTaskMonitor(this);
		for (TskCallableUnit unit : TskTaskManager.getInstance().getMap().values()) {
			addCallableUnit(unit);
		}
		if (stage == null) {
			listView = new ListView<Entry>(entryList);
			listView.getSelectionModel().selectedItemProperty().addListener((ov, oldEntry, newEntry) -> showLines());
			logArea = new TextArea();
			logArea.setEditable(false);
			SplitPane splitPane = new SplitPane(listView, logArea);
			splitPane.setOrientation(Orientation.VERTICAL);
			splitPane.setDividerPositions(0.35);

			stage = new FxStage();
			stage.setScene(new FxScene(splitPane));
			stage.setWidth(800);
			stage.setHeight(600);
			stage.setTitle("Task Monitor");
			FxImageHelper.setStageIcon(stage);
			if (!entryList.isEmpty()) {
				listView.getSelectionModel().selectLast();
			}
		}
		stage.show();
		stage.toFront();
	}

	private void add(TskCallableUnit unit) {
		Entry entry = new Entry(unit);
		entryMap.put(unit.getId(), entry);
		updateState(entry, null);
		entryList.add(entry);
		// The newest task is selected, so its lines show.
		if (listView != null) {
			listView.getSelectionModel().select(entry);
		}
	}

	private void taskEvent(TskCallableUnit unit, TskTaskEvent event) {
		Entry entry = entryMap.get(unit.getId());
		if (entry == null) {
			return;
		}
		// The area shows the start of the task's lines; what it lacks is appended.
		if (event.getEventType() == TskTaskEvent.EventType.Log && listView != null
				&& listView.getSelectionModel().getSelectedItem() == entry) {
			String added = unit.callable.getTaskContext().lines.substring(shownLength);
			shownLength += added.length();
			logArea.appendText(added);
		}
		updateState(entry, event.getEventType());
		if (listView != null) {
			listView.refresh();
		}
	}

	/**
	 * The state follows the task's context, so events fired before the task was listed are not
	 * needed: a failure is logged after the throwable is stored, and the end time is set before
	 * Finished.
	 */
	private void updateState(Entry entry, TskTaskEvent.EventType eventType) {
		TskTaskContext context = entry.unit.callable.getTaskContext();
		if (entry.unit.callable.getThrowable() != null) {
			entry.state = State.failed;
		} else if (eventType == TskTaskEvent.EventType.Finished || context.endTime >= context.startTime && context.endTime > 0) {
			entry.state = State.finished;
		} else if (eventType != null || context.startTime > 0) {
			entry.state = State.running;
		}
	}

	private void showLines() {
		if (logArea == null) {
			return;
		}
		Entry entry = listView.getSelectionModel().getSelectedItem();
		String lines = entry == null ? "" : entry.unit.callable.getTaskContext().lines.toString();
		shownLength = lines.length();
		logArea.setText(lines);
	}

	private static void runOnFxThread(Runnable work) {
		if (Platform.isFxApplicationThread()) {
			work.run();
		} else {
			FxPlatform.runLater(work);
		}
	}
}
