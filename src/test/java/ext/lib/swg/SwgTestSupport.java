package ext.lib.swg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcWords;
import ext.lib.fx.FxTestSupport;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.stage.Stage;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Test helper of the Swing windows: the event thread, components of a window, dialogs answered.
 */
public final class SwgTestSupport {

	private SwgTestSupport() {
	}

	/** Runs the work on the event thread; its exception is rethrown here. */
	public static <T> T onEdt(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<T>(work);
		SwingUtilities.invokeLater(task);
		try {
			return task.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException ex) {
			if (ex.getCause() instanceof Error) throw (Error) ex.getCause();
			throw (Exception) ex.getCause();
		}
	}

	/** Clicks the button later on the event thread, for buttons that open a modal dialog. */
	public static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Components of the type under root (root included), depth first; on the event thread. */
	public static <T> List<T> findAll(Component root, Class<T> type, Predicate<T> filter) {
		List<T> list = new ArrayList<T>();
		if (type.isInstance(root) && filter.test(type.cast(root))) list.add(type.cast(root));
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) list.addAll(findAll(child, type, filter));
		}
		return list;
	}

	/** Calls the work every 100 ms until it gives a value, and returns that (60 s at most). */
	public static <T> T poll(Callable<T> work) throws Exception {
		for (long end = System.currentTimeMillis() + 60_000;; Thread.sleep(100)) {
			T value = work.call();
			if (value != null) return value;
			assertTrue(System.currentTimeMillis() < end, "timed out");
		}
	}

	/** Polls the condition on the event thread until it holds. */
	public static void awaitEdt(Callable<Boolean> condition) throws Exception {
		poll(() -> onEdt(condition) ? true : null);
	}

	/** Presses the search button of the data view and returns the new table once the list arrived. */
	public static SwgTableView search(Component view, IswgLoadableTablePanel tablePanel) throws Exception {
		SwgTableView old = onEdt(tablePanel::getTableView);
		onEdt(() -> {
			findAll(view, SwgButton.class, b -> b.getText().equals(BcWords.getInstance().search)).get(0).doClick();
			return null;
		});
		awaitEdt(() -> tablePanel.getTableView() != old);
		return onEdt(tablePanel::getTableView);
	}

	/** The values of the column ("table.column") in all rows, as the model holds them. */
	public static List<Object> column(JTable table, String name) throws Exception {
		return onEdt(() -> {
			List<Object> values = new ArrayList<Object>();
			for (int row = 0; row < table.getRowCount(); row++) values.add(table.getValueAt(row, table.getColumnModel().getColumnIndex(name)));
			return values;
		});
	}

	/** Waits for a showing dialog holding an option pane and returns the pane. */
	public static JOptionPane awaitOptionPane() throws Exception {
		return poll(() -> onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
				.flatMap(w -> findAll(w, JOptionPane.class, p -> true).stream()).findFirst().orElse(null)));
	}

	/** Answers the dialog as its button would (e.g. JOptionPane.YES_OPTION); it is closed on return. */
	public static void answer(JOptionPane pane, int option) throws Exception {
		onEdt(() -> {
			pane.setValue(option);
			return null;
		});
	}

	/** Waits for a showing FX window (one the Swing windows open) that the filter accepts. */
	public static Stage awaitFxWindow(Predicate<Stage> filter) throws Exception {
		return poll(() -> FxTestSupport.onFxThread(() -> javafx.stage.Window.getWindows().stream()
				.filter(w -> w instanceof Stage && w.isShowing()).map(w -> (Stage) w).filter(filter).findFirst().orElse(null)));
	}

	/** The message text, or the texts of the list in a message component. */
	public static String messageText(JOptionPane pane) throws Exception {
		return onEdt(() -> {
			if (!(pane.getMessage() instanceof Component)) return String.valueOf(pane.getMessage());
			StringBuilder sb = new StringBuilder();
			for (JList<?> list : findAll((Component) pane.getMessage(), JList.class, l -> true)) {
				for (int i = 0; i < list.getModel().getSize(); i++) sb.append(list.getModel().getElementAt(i)).append('\n');
			}
			return sb.toString();
		});
	}
}
