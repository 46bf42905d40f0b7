/*
 * Drives the crawl list panel across two threads: Swing work runs on the EDT and the JavaFX
 * condition controls are set on the FX thread. It checks name and start-period searches, and that
 * the four row buttons are enabled only while a row is selected. Open and a double click must each
 * show the crawl pane, and the file list button must open a frame searched for that crawl. Both
 * deletes must do nothing after No and act after Yes, and a crawl deleted while the question is
 * open must come back as a warning. Dialogs are raised with clickLater and answered from the test
 * thread.
 */
package ext.module.xfil.swg;

import static ext.lib.swg.SwgTestSupport.*;
import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcWords;
import ext.lib.fx.FxTestSupport;
import ext.lib.swg.SwgTableView;
import ext.libx.fx.FxxGeneralControl;
import ext.libx.fx.FxxPeriodPane;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.fx.XfilConditionSet;
import ext.module.xfil.fx.XfilCrawlPane;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.stub.XfilCrawlStub;
import ext.module.xfil.stub.XfilUriEntityStub;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** Needs a display (xvfb-run). */
class XfilCrawlListPanelTest {

	@Test
	void searchesCrawlsOpensThemAndDeletesAfterYesOnly() throws Exception {
		// Running an empty task on the FX thread first makes sure the JavaFX toolkit is up before
		// any panel is built.
		FxTestSupport.onFxThread(() -> null);
		File dir = dir("crawl-list");
		text(dir, "a.txt", "a");
		XfilCrawl one = crawl(crawlCondition("cl-one", dir.getPath(), "txt"), false, null);
		crawl(crawlCondition("cl-two", dir.getPath(), "txt"), false, null);
		XfilUriEntity lost = entity(one.id, "a.txt");
		// With id -1 the put stores a new row instead of overwriting a.txt, which is why a.txt
		// survives the delete of missing entries.
		lost.id = -1;
		lost.name = "lost.txt";
		lost.missingDatetime = Calendar.getInstance();
		XfilUriEntityStub.getInstance().putUriEntities(List.of(lost));

		XfilCrawlListPanel panel = onEdt(() -> {
			XfilCrawlListPanel p = new XfilCrawlListPanel();
			p.init();
			p.showAsFrame();
			return p;
		});
		XfilCrawlListPanel.InnerTablePanel tablePanel = onEdt(() -> findAll(panel, XfilCrawlListPanel.InnerTablePanel.class, t -> true).get(0));
		JFXPanel fxPanel = onEdt(() -> findAll(panel, JFXPanel.class, p -> true).get(0));
		XfilConditionSet set = FxTestSupport.onFxThread(
				() -> ((XfilCrawlListPanel.InnerConditionPane) ((ScrollPane) fxPanel.getScene().getRoot()).getContent()).conditionSet);
		// Each condition unit holds its label first and its input control as child 1.
		FxxGeneralControl name = (FxxGeneralControl) set.crawlNameUnit.getChildren().get(1);
		FxxPeriodPane period = (FxxPeriodPane) set.crawlStartPeriodUnit.getChildren().get(1);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);

		FxTestSupport.onFxThread(() -> { name.setInputText("cl-one"); return null; });
		SwgTableView table = search(panel, tablePanel);
		assertEquals(List.of("cl-one"), column(table, "xfil_crawl.name_"));
		assertEquals("<html><center>クロール名</center></html>", onEdt(() -> table.getColumn("xfil_crawl.name_").getHeaderValue()));
		// A name pattern of cl-* with an end date of yesterday matches no crawl made today.
		FxTestSupport.onFxThread(() -> { name.setInputText("cl-*"); period.dateTimePane2.setCalendar(yesterday); return null; });
		assertEquals(List.of(), column(search(panel, tablePanel), "xfil_crawl.name_"));
		// A start date of today with no end date brings back both crawls.
		FxTestSupport.onFxThread(() -> { period.dateTimePane1.setCalendar(Calendar.getInstance()); period.dateTimePane2.setCalendar(null); return null; });
		SwgTableView both = search(panel, tablePanel);
		List<Object> names = column(both, "xfil_crawl.name_");
		// The names are sorted before comparing because the table order is not asserted.
		assertEquals(List.of("cl-one", "cl-two"), names.stream().sorted().toList());

		List<JButton> buttons = List.of(tablePanel.openButton, tablePanel.fileListButton, tablePanel.deleteMissingButton, tablePanel.deleteCrawlButton);
		// Right after a search no row is selected, so every row button is off.
		assertFalse(onEdt(() -> buttons.stream().anyMatch(b -> b.isEnabled())));
		onEdt(() -> { both.setRowSelectionInterval(names.indexOf("cl-one"), names.indexOf("cl-one")); return null; });
		assertTrue(onEdt(() -> buttons.stream().allMatch(b -> b.isEnabled())));

		// Open and a double click open the pane of the selected crawl.
		onEdt(() -> { tablePanel.openButton.doClick(); return null; });
		closeCrawlPane("cl-one");
		// A MOUSE_CLICKED event with a click count of 2 at (5, 5) with button 1 counts as a double
		// click on the selected row.
		onEdt(() -> { both.dispatchEvent(new MouseEvent(both, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)); return null; });
		closeCrawlPane("cl-one");

		// File list: a new frame, searched for the files of that crawl.
		onEdt(() -> { tablePanel.fileListButton.doClick(); return null; });
		// The file list opens in its own showing frame, found by its title.
		Frame frame = onEdt(() -> Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals(XfilWords.getInstance().FileList.toPlain())).findFirst().get());
		XfilFileIndexListPanel.InnerTablePanel files = onEdt(() -> findAll(frame, XfilFileIndexListPanel.InnerTablePanel.class, t -> true).get(0));
		// The frame's table view is created later, so the test waits until it exists before
		// reading it.
		awaitEdt(() -> files.getTableView() != null);
		assertEquals(List.of("a.txt"), column(files.getTableView(), "xfil_entity.name_"));
		assertEquals(List.of(one.id), column(files.getTableView(), "xfil_entity.crawl_id"));
		onEdt(() -> { frame.dispose(); return null; });

		// Delete missing and Delete crawl: nothing after "No", done after "Yes".
		confirm(tablePanel.deleteMissingButton, JOptionPane.NO_OPTION);
		assertNotNull(entity(one.id, "lost.txt"));
		confirm(tablePanel.deleteMissingButton, JOptionPane.YES_OPTION);
		assertNull(entity(one.id, "lost.txt"));
		assertNotNull(entity(one.id, "a.txt"));
		confirm(tablePanel.deleteCrawlButton, JOptionPane.NO_OPTION);
		assertNotNull(crawlByName("cl-one"));
		confirm(tablePanel.deleteCrawlButton, JOptionPane.YES_OPTION);
		assertNull(crawlByName("cl-one"));

		// The crawl vanishes while the question is open: the error comes back as a warning.
		onEdt(() -> { both.setRowSelectionInterval(names.indexOf("cl-two"), names.indexOf("cl-two")); return null; });
		// clickLater is used because the confirm dialog blocks; the crawl is deleted while the
		// question is still open.
		clickLater(tablePanel.deleteCrawlButton);
		JOptionPane question = awaitOptionPane();
		XfilCrawlStub.getInstance().deleteCrawl(crawlByName("cl-two").id);
		answer(question, JOptionPane.YES_OPTION);
		JOptionPane warning = awaitOptionPane();
		assertEquals(JOptionPane.WARNING_MESSAGE, warning.getMessageType());
		// The warning text is the does-not-exist word followed by a newline.
		assertEquals(BcWords.getInstance().Target_object_does_not_exist + "\n", messageText(warning));
		answer(warning, JOptionPane.OK_OPTION);

		// A new search selects nothing, so the buttons are off again.
		search(panel, tablePanel);
		assertFalse(onEdt(() -> buttons.stream().anyMatch(b -> b.isEnabled())));
		onEdt(() -> { ((Frame) panel.getTopLevelAncestor()).dispose(); return null; });
	}

	/** Clicks the button, answers its question and waits until the action has ended. */
	static void confirm(JButton button, int answer) throws Exception {
		// The question is modal, so the click is queued rather than run and waited on.
		clickLater(button);
		answer(awaitOptionPane(), answer);
		// An empty EDT task returns only after the EDT has run the rest of the button's action.
		onEdt(() -> null);
	}

	static void closeCrawlPane(String crawlName) throws Exception {
		// Waits for a JavaFX window whose root is a crawl pane, then checks that one of its text
		// fields shows the crawl name before closing it.
		Stage stage = awaitFxWindow(s -> s.getScene().getRoot() instanceof XfilCrawlPane);
		FxTestSupport.onFxThread(() -> {
			assertTrue(stage.getScene().getRoot().lookupAll(".text-field").stream().anyMatch(n -> crawlName.equals(((TextField) n).getText())));
			stage.close();
			return null;
		});
	}
}
