/*
 * Shows XdtsLogicalNameTablePanel in a Swing frame filled with three sample EtcWord rows.
 * Everything is built on the event dispatch thread through invokeLater, and any exception is only
 * printed.
 */
package ext.module.xdts.swg;

import ext.libx.etc.model.EtcWord;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Example: the word (logical name) table in a frame, with a few words.
 */
public class XdtsLogicalNameTableExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			try {
				List<EtcWord> wordList = new ArrayList<EtcWord>();
				// Each row is code, lang, value and note, the order of the word table's columns 0
				// to 3.
				String[][] words = { { "customer", "eng", "Customer", "" }, { "customer", "jpn", "顧客", "" },
						{ "order_date", "jpn", "注文日", "yyyy/MM/dd" } };
				for (String[] w : words) {
					EtcWord word = new EtcWord();
					word.code = w[0];
					word.lang = w[1];
					word.value = w[2];
					word.note = w[3];
					wordList.add(word);
				}
				XdtsLogicalNameTablePanel panel = new XdtsLogicalNameTablePanel();
				panel.setData(wordList);
				JFrame frame = new JFrame("XdtsLogicalNameTablePanel");
				// Closing disposes only this frame.
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.getContentPane().add(panel);
				frame.setSize(800, 400);
				frame.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
	}
}
