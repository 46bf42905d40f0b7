/*
 * Crawls a folder holding an mp4 and a csv file, then drives XfilFileIndexListPane on the FX
 * thread. It covers a search for mp4 into the table, the column widths, Open on a present and on a
 * deleted file, Clear, and Add, whose category editor stores a new category in main. The xsod
 * tables are created in main first because the editor writes there.
 */
package ext.module.xfil.fx;

import static ext.lib.fx.FxTestSupport.onFxThread;
import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.swg.SwgTestSupport;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xsod.dao.XsodCategoryDAO;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsys.server.XsysBasicTableCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Needs a display (xvfb-run). */
class XfilFileIndexListPaneTest {

	@Test
	void searchesIntoAnFxTableAndAddStoresANewCategory() throws Exception {
		File dir = dir("fx-list");
		video(dir, "a.mp4", 1);
		text(dir, "b.csv", "b");
		// Both extensions are crawled, so it is the mp4 condition of the search below that leaves
		// only a.mp4.
		XfilCrawl crawl = crawl(crawlCondition("fx-list", dir.getPath(), "mp4,csv"), false, null);
		// The xsod tables, as the start creates them in "main".
		try (DtsSession session = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main").createSession(this)) {
			// Runs the xsod table script on a main session that is closed right after.
			XsysBasicTableCreator.runScript(session, "/ext/module/xsod/xsod_tables.sql");
		}

		XfilFileIndexListPane pane = onFxThread(() -> {
			XfilFileIndexListPane p = new XfilFileIndexListPane();
			p.show(null, false);
			return p;
		});
		@SuppressWarnings("unchecked")
		TableView<List<Object>> table = onFxThread(() -> {
			// The condition set sits in the centre of the BorderPane at the top of the pane.
			XfilConditionSet set = ((XfilFileIndexListPane.InnerConditionPane) ((BorderPane) pane.getTop()).getCenter()).conditionSet;
			set.setCrawlId(crawl.id);
			set.fileExtentionControl.setInputText("mp4");
			button(pane, BcWords.getInstance().search).fire();
			return (TableView<List<Object>>) pane.lookup(".table-view");
		});
		// Rows may arrive after fire returns, so the test polls until the table has some.
		await(() -> onFxThread(() -> !table.getItems().isEmpty()));
		// Column 1 holds the crawl id and column 4 the file name.
		assertEquals(List.of(List.of(crawl.id, "a.mp4")), onFxThread(() -> table.getItems().stream().map(r -> List.of(r.get(1), r.get(4))).toList()));
		assertEquals(BcWords.getInstance().fileName, onFxThread(() -> table.getColumns().get(4).getText()));
		// Columns as wide as their registered characters: the ID header and the extension are whole.
		List<String> texts = onFxThread(() -> { table.layout(); return table.lookupAll(".text").stream().map(n -> ((Text) n).getText()).toList(); });
		assertTrue(texts.containsAll(List.of("ファイル\nID", "mp4")), texts::toString);

		// Open hands the selected row's file to the desktop, which has none under Xvfb and logs the path.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// System.out is swapped for a UTF-8 stream with autoflush so the logged path can be
		// searched; finally puts the old stream back.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			onFxThread(() -> { table.getSelectionModel().select(0); button(pane, BcWords.getInstance().open).fire(); return null; });
			await(() -> out.toString(StandardCharsets.UTF_8).contains("Failed to show URI:" + new File(dir, "a.mp4").toURI()));
		} finally {
			System.setOut(stdout);
		}
		File video = new File(dir, "a.mp4");
		assertTrue(video.delete());
		// With the file deleted, Open shows a not-exists message dialog for its path instead;
		// fireLater lets the dialog be closed.
		XfilCrawlIndicationPaneTest.fireLater(button(pane, BcWords.getInstance().open));
		assertEquals(BcWords.getInstance().fileNotExists(video.getPath()), XfilCrawlIndicationPaneTest.closeMessageDialog());
		// Clear resets the conditions: the file name typed before is gone.
		onFxThread(() -> {
			XfilConditionSet set = ((XfilFileIndexListPane.InnerConditionPane) ((BorderPane) pane.getTop()).getCenter()).conditionSet;
			set.fileNameControl.setInputText("a.*");
			button(pane, BcWords.getInstance().clear).fire();
			assertEquals("", set.getCondition().fileName);
			return null;
		});

		// Add opens the category editor; its completion stores the new category in "main".
		onFxThread(() -> { button(pane, BcWords.getInstance().add).fire(); return null; });
		Stage editor = SwgTestSupport.awaitFxWindow(s -> "Merchandise Category".equals(s.getTitle()));
		onFxThread(() -> {
			List<Node> fields = List.copyOf(editor.getScene().getRoot().lookupAll(".text-field"));
			String[] values = { "3", "drinks", "food", "2" };
			// The editor's first four text fields, in lookup order, take set id 3, code drinks,
			// parent code food and priority 2, as the stored category below shows.
			for (int i = 0; i < values.length; i++) ((TextField) fields.get(i)).setText(values[i]);
			button(editor.getScene().getRoot(), BcWords.getInstance().completion).fire();
			return null;
		});
		// Completion closes the editor.
		assertFalse(onFxThread(editor::isShowing));
		try (DtsSession session = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main").createSession(this)) {
			XsodCategory category = XsodCategoryDAO.getInstance().getByCode(session, "drinks");
			assertEquals(List.of(3, "food", 2), List.of(category.setId, category.parentCode, category.priority));
			assertTrue(category.id > 0);
		}
		onFxThread(() -> { ((Stage) pane.getScene().getWindow()).close(); return null; });
	}

	static Button button(Parent root, String text) {
		// Returns the first button under root whose text equals text; Optional.get throws
		// NoSuchElementException when none matches.
		return root.lookupAll(".button").stream().map(n -> (Button) n).filter(b -> text.equals(b.getText())).findFirst().get();
	}
}
