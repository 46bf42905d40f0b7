/*
 * Checks BcCsvUtil writing and parsing a row, the trimming of user input, and reading CSV text
 * into a table model.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.base.table.BcTableModel;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class BcCsvUtilTest {

    @Test
    void rowsRoundTripAndUserInputIsTrimmed() {
        assertEquals("AAA,BBB", BcCsvUtil.toCsv(Arrays.asList("AAA", "BBB")));
        List<String> values = Arrays.asList("a,b", "say \"hi\"", "", "x\ny");
        String csv = BcCsvUtil.toCsv(values);
        // Values holding a comma, quote or line break are quoted with inner quotes doubled; the
        // empty value stays bare.
        assertEquals("\"a,b\",\"say \"\"hi\"\"\",,\"x\ny\"", csv);
        assertEquals(values, BcCsvUtil.parseCsvRow(csv, false));

        // With trimming on, blanks are cut and empty values, the one after the last comma
        // included, are dropped.
        assertEquals(Arrays.asList("/tmp", "mp4"), BcCsvUtil.parseCsvRow(" /tmp , ,mp4,", true));
        List<String> empty = BcCsvUtil.parseCsvRow(null, true);
        // The list given for null input accepts additions.
        empty.add("added");
        assertEquals(1, empty.size());
        assertEquals(0, BcCsvUtil.parseCsvRow("", false).size());
    }

    @Test
    void csvToTableReadsEveryRowAsData() throws Exception {
        // The blank line is skipped, and CRLF and LF both end a row, so three rows come out.
        String csv = "k1,東京,とうきょう\r\n\nk2,\"大,阪\",\nk3\n";
        BcTableModel table = BcCsvUtil.csvToTable(new StringReader(csv), -1);
        assertEquals(3, table.getRowCount());
        assertEquals("とうきょう", table.getValueAt(0, 2));
        assertEquals("大,阪", table.getValueAt(1, 1));
        // An empty last value reads as an empty string, while a column a short row lacks reads as
        // null.
        assertEquals("", table.getValueAt(1, 2));
        assertNull(table.getValueAt(2, 1));
    }
}
