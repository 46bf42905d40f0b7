/*
 * Drives a data view panel with an FX condition area end to end against an in-memory H2 table.
 * ItemPanel supplies an empty condition node and records on which thread validation and request
 * building run. It asks ItemListRMO for rows, and the RMO queries dv_item through the shared
 * static factory. The test registers display models for two columns, searches on the EDT and polls
 * until the table view exists. It then checks rows, width, alignment and the saved CSV.
 */
package ext.scf6.swg;

import static ext.lib.swg.SwgTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.FlowPane;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs a display (xvfb-run): the condition area is a JFXPanel.
 */
class JswgAbstractDataViewPanel_FxConditionTest {

	/**
	 * Static so that ItemListRMO, created from the class name in the request, reaches the database
	 * the test set up; it is assigned before the search.
	 */
	static DtsSessionFactory factory;

	/** Lists the items, as the list RMOs of the program do. */
	public static class ItemListRMO extends RmiAbstractRMO {
		public void itemList(RmiRmoArgument rmoArg) throws Exception {
			ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, factory.createSession(this));
			queryTask.query = "SELECT dv_item.id, dv_item.name_, dv_item.made FROM dv_item ORDER BY dv_item.id";
			// These names match the ones the test registers display models under, such as
			// dv_item.id, so those models apply to the columns.
			queryTask.tableColumnNameList = List.of("dv_item.id", "dv_item.name_", "dv_item.made");
			ScfSqlUtil.generalListNew(queryTask, this);
		}
	}

	@SuppressWarnings("serial")
	static class ItemPanel extends JswgAbstractDataViewPanel_FxCondition {
		/**
		 * Copy-on-write because the steps are added on the FX thread and read by the test thread.
		 */
		final List<String> steps = new CopyOnWriteArrayList<String>();
		ItemTablePanel tablePanel;

		ItemPanel() throws Exception {
			super(DataViewStyle.Default);
			// createConditionNode ignores both arguments here, so -1 and null only fill the
			// signature.
			setConditionNode(createConditionNode(-1, null));
		}

		@Override
		public String getTitle() {
			return "items";
		}

		@Override
		protected Parent createConditionNode(int tabIndex, Node preConditionNode) {
			return new FlowPane();
		}

		@Override
		protected BcResult validateCondition() {
			steps.add("validate, fx thread " + Platform.isFxApplicationThread());
			return new BcResult();
		}

		@Override
		protected RmiRequest createRequest() {
			steps.add("request, fx thread " + Platform.isFxApplicationThread());
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(ItemListRMO.class.getName());
			rmiReq.setMethodName("itemList");
			return rmiReq;
		}

		@Override
		public IswgLoadableTablePanel createTablePanel() throws Exception {
			return tablePanel = new ItemTablePanel();
		}
	}

	@SuppressWarnings("serial")
	static class ItemTablePanel extends IswgLoadableTablePanel {
		ItemTablePanel() throws Exception {
			setVisualSaveEnavled(true);
		}

		void save(File file) throws Exception {
			saveCsv(file);
		}
	}

	@Test
	void searchShowsTheListWithItsDisplayModelsAndSaveWritesTheRowsAsShown(@TempDir Path dir) throws Exception {
		// Keeps the FX runtime from exiting when no FX window is open, so the JFXPanel of the
		// condition area keeps working.
		Platform.setImplicitExit(false);
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after this session closes, so the RMO's
		// later session still sees dv_item.
		factory = new DtsSessionFactory("org.h2.Driver", "jdbc:h2:mem:dataview;DB_CLOSE_DELAY=-1", "");
		try (DtsSession session = factory.createSession(this);
				Statement st = session.getConnection().getJdbcConnection().createStatement()) {
			st.execute("CREATE TABLE dv_item (id BIGINT, name_ VARCHAR(20), made TIMESTAMP)");
			// Rows go in as 2, 1 to show the ORDER BY; the comma in 'b,c' checks CSV quoting and
			// the NULL date an empty cell.
			st.execute("INSERT INTO dv_item VALUES (2, 'b,c', TIMESTAMP '2024-03-05 10:00:00'), (1, 'a', NULL)");
			session.commit();
		}
		// The id column is registered with a width of 6 and right alignment; made is read as
		// Calendar and shown as yyyy/MM/dd, centred.
		ScfMmdServerUtil.addColumnNameAndModel("dv_item.id", 6, "<html><center>Item<br>ID</center></html>",
				SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("dv_item.made", Calendar.class, "yyyy/MM/dd", 10, "<html>Made</html>",
				SwingConstants.CENTER);

		ItemPanel panel = onEdt(() -> {
			ItemPanel p = new ItemPanel();
			p.init();
			p.doSearch();
			return p;
		});
		// poll retries until the table panel and its view exist.
		SwgTableView table = poll(() -> onEdt(() -> panel.tablePanel.getTableView()));
		// The condition is read on the FX thread, validated before the request is built.
		assertEquals(List.of("validate, fx thread true", "request, fx thread true"), panel.steps);

		File file = dir.resolve("items.csv").toFile();
		List<Object> shown = onEdt(() -> {
			// The renderer is shared by the columns, so its alignment is read before others render.
			int idAlignment = ((JLabel) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0)).getHorizontalAlignment();
			panel.tablePanel.save(file);
			return List.of(table.getRowCount(), table.getColumn("dv_item.id").getPreferredWidth(), idAlignment,
					SwgTableViewUtil.getRowList(table, new int[] { 1 }, new String[] { "dv_item.name_", "dv_item.id" }));
		});
		// The id column holds 6 characters as wide as the font's size, plus the cell's border and grid line.
		int idWidth = onEdt(() -> 6 * table.getFont().getSize() + ((JLabel) table.getDefaultRenderer(Object.class)).getInsets().left * 2 + 1);
		// Two rows, the computed id width, right alignment and the row ["b,c", 2L] are expected.
		assertEquals(List.of(2, idWidth, SwingConstants.RIGHT, List.of(List.of("b,c", 2L))), shown);
		// Headers without their HTML tags, cells as their renderer shows them (the date in its
		// registered format), quoted where CSV needs it.
		assertEquals(List.of("ItemID,dv_item.name_,Made", "1,a,", "2,\"b,c\",2024/03/05"),
				Files.readAllLines(file.toPath()));
	}
}
