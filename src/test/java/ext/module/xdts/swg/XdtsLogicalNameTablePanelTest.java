/*
 * Drives XdtsLogicalNameTablePanel on the Swing event thread with three words. It checks the
 * column headers and cell values, then adds a row, deletes two selected rows and selects all.
 * After each step it checks both the table and the word list given to setData. Each step goes
 * through onEdt, whose result the assertions read.
 */
package ext.module.xdts.swg;

import static ext.lib.swg.SwgTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsWords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** Needs a display (xvfb-run). */
class XdtsLogicalNameTablePanelTest {

	@Test
	void showsTheWordsAddsDeletesAndSelectsRows() throws Exception {
		List<EtcWord> words = new ArrayList<EtcWord>();
		// Each array holds code, language, value and note; row 1 is the Japanese customer with no
		// note.
		for (String[] w : new String[][] { { "customer", "eng", "Customer", "n" }, { "customer", "jpn", "顧客", null }, { "order", "jpn", "注文", null } }) {
			EtcWord word = new EtcWord();
			word.code = w[0];
			word.lang = w[1];
			word.value = w[2];
			word.note = w[3];
			words.add(word);
		}
		JFrame frame = new JFrame();
		XdtsLogicalNameTablePanel panel = onEdt(() -> {
			XdtsLogicalNameTablePanel p = new XdtsLogicalNameTablePanel();
			p.setData(words);
			frame.add(p);
			frame.setSize(800, 300);
			frame.setVisible(true);
			return p;
		});
		assertEquals(List.of(XdtsWords.getInstance().wordCode, BcWords.getInstance().language, BcWords.getInstance().value, BcWords.getInstance().note),
				onEdt(() -> Arrays.stream(new int[] { 0, 1, 2, 3 }).mapToObj(c -> panel.tableView.getColumnModel().getColumn(c).getHeaderValue()).toList()));
		assertEquals(Arrays.asList("customer", "jpn", "顧客", null), onEdt(() -> Arrays.asList(panel.tableView.getValueAt(1, 0),
				panel.tableView.getValueAt(1, 1), panel.tableView.getValueAt(1, 2), panel.tableView.getValueAt(1, 3))));

		// Add row appends an empty Japanese word.
		onEdt(() -> { panel.addRowButton.doClick(); return null; });
		assertEquals(4, onEdt(() -> panel.tableView.getRowCount()));
		// The new word appears in the list given to setData, so the panel edits that list itself.
		assertEquals(Arrays.asList(null, BcISO.ISO_639.Japanese.code), Arrays.asList(words.get(3).code, words.get(3).lang));

		// Delete row removes the selected rows and is enabled only while rows are selected.
		onEdt(() -> {
			panel.tableView.setRowSelectionInterval(0, 0);
			// Rows 0 and 2 are the English customer and the order word, leaving 顧客 and the added
			// empty row.
			panel.tableView.addRowSelectionInterval(2, 2);
			return null;
		});
		assertTrue(onEdt(() -> panel.deleteRowButton.isEnabled()));
		onEdt(() -> { panel.deleteRowButton.doClick(); return null; });
		assertEquals(Arrays.asList("顧客", null), words.stream().map(w -> w.value).toList());
		assertEquals(2, onEdt(() -> panel.tableView.getRowCount()));
		// The delete leaves no row selected, which disables the button again.
		assertFalse(onEdt(() -> panel.deleteRowButton.isEnabled()));

		onEdt(() -> { panel.selectAllButton.doClick(); return null; });
		assertArrayEquals(new int[] { 0, 1 }, onEdt(() -> panel.tableView.getSelectedRows()));
		onEdt(() -> { frame.dispose(); return null; });
	}
}
