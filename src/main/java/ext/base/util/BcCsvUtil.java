package ext.base.util;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * CSVユーティリティ。Values are separated by ',' and may be quoted with '"' ("" inside quotes is
 * one '"'); a quoted value may hold ',' and line breaks.
 */
public final class BcCsvUtil {

    private BcCsvUtil() {
    }

    /**
     * Reads every record as a data row (no header) into a table whose columns, named "0", "1",
     * ..., are as many as the widest row; shorter rows are filled with null. Empty lines are
     * skipped. maxRowCount limits the rows read, -1 for no limit.
     */
    public static BcTableModel csvToTable(Reader reader, int maxRowCount) throws Exception {
        List<List<String>> rows = new ArrayList<List<String>>();
        int columnCount = 0;
        List<String> row;
        while ((maxRowCount < 0 || rows.size() < maxRowCount) && (row = readRow(reader)) != null) {
            if (row.size() == 1 && row.get(0).isEmpty()) {
                continue;
            }
            rows.add(row);
            columnCount = Math.max(columnCount, row.size());
        }
        List<BcTableColumn> columns = new ArrayList<BcTableColumn>();
        for (int i = 0; i < columnCount; i++) {
            columns.add(new BcTableColumn(i, Integer.toString(i)));
        }
        BcTableModel tableModel = new BcTableModel(new BcTableColumnModel(columns));
        for (List<String> r : rows) {
            while (r.size() < columnCount) {
                r.add(null);
            }
            tableModel.addRow(r);
        }
        return tableModel;
    }

    /**
     * Parses one CSV record into a new mutable list; null or "" gives an empty list. With
     * trimAndSkipEmpty, values are trimmed and empty ones left out.
     */
    public static List<String> parseCsvRow(String csv, boolean trimAndSkipEmpty) {
        List<String> values = new ArrayList<String>();
        if (csv == null || csv.isEmpty()) {
            return values;
        }
        try {
            for (String value : readRow(new StringReader(csv))) {
                if (trimAndSkipEmpty) {
                    value = value.strip();
                    if (value.isEmpty()) {
                        continue;
                    }
                }
                values.add(value);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return values;
    }

    /**
     * Joins the values with ','. A value holding ',', '"' or a line break is quoted; null gives an
     * empty value. ["AAA", "BBB"] gives AAA,BBB.
     */
    public static String toCsv(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            String value = values.get(i) == null ? "" : values.get(i);
            if (i > 0) {
                sb.append(',');
            }
            if (value.matches("(?s).*[,\"\r\n].*")) {
                value = '"' + value.replace("\"", "\"\"") + '"';
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Reads one record up to an unquoted line feed, or null at the end of input. A carriage
     * return outside quotes is dropped.
     */
    private static List<String> readRow(Reader reader) throws IOException {
        int c = reader.read();
        if (c == -1) {
            return null;
        }
        List<String> row = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        int prev = -1;
        for (; c != -1; prev = c, c = reader.read()) {
            if (c == '"') {
                // The second quote of "" reopens the quotes and stands for one '"'.
                if (!quoted && prev == '"') {
                    sb.append('"');
                }
                quoted = !quoted;
            } else if (!quoted && c == ',') {
                row.add(sb.toString());
                sb.setLength(0);
            } else if (!quoted && c == '\n') {
                break;
            } else if (quoted || c != '\r') {
                sb.append((char) c);
            }
        }
        row.add(sb.toString());
        return row;
    }
}
