package ext.lib.datasource.util;

import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;

import javax.swing.SwingConstants;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the display models of "table.column" names, and the table columns of query results
 * made with them. Widths are given in characters; the table showing a column sizes it by its font.
 */
public final class ScfMmdServerUtil {

    /** A registered display model. */
    private static final class DisplayModel {
        Class<?> columnClass;
        String format;
        int width;
        String header;
        Map<Object, Object> cellAttributeMap;
        int alignment;
    }

    private static final Map<String, DisplayModel> modelMap = new ConcurrentHashMap<>();

    private ScfMmdServerUtil() {
    }

    /**
     * Alignment is a javax.swing.SwingConstants value (RIGHT 4, LEFT 2, CENTER 0).
     */
    public static void addColumnNameAndModel(String tableColumnName, int width, String htmlHeader, int alignment) {
        addColumnNameAndModel(tableColumnName, null, null, 0, 0, width, htmlHeader, null, alignment);
    }

    /** Left aligned. */
    public static void addColumnNameAndModel(String tableColumnName, int width, String htmlHeader) {
        addColumnNameAndModel(tableColumnName, null, null, 0, 0, width, htmlHeader, null, SwingConstants.LEFT);
    }

    public static void addColumnNameAndModel(String tableColumnName, Class<?> columnClass, String format, int width,
            String htmlHeader, int alignment) {
        addColumnNameAndModel(tableColumnName, columnClass, format, 0, 0, width, htmlHeader, null, alignment);
    }

    public static void addColumnNameAndModel(String tableColumnName, Class<?> columnClass, int width, String htmlHeader,
            int alignment) {
        addColumnNameAndModel(tableColumnName, columnClass, null, 0, 0, width, htmlHeader, null, alignment);
    }

    /**
     * Registers (or replaces) the model of a column. length and scale are the value's size, which
     * the display does not use; cellAttributeMap holds display attributes by cell value.
     */
    public static void addColumnNameAndModel(String tableColumnName, Class<?> columnClass, String format, int length,
            int scale, int width, String htmlHeader, Map<Object, Object> cellAttributeMap, int alignment) {
        DisplayModel model = new DisplayModel();
        model.columnClass = columnClass;
        model.format = format;
        model.width = width;
        model.header = htmlHeader;
        model.cellAttributeMap = cellAttributeMap;
        model.alignment = alignment;
        modelMap.put(tableColumnName, model);
    }

    /**
     * One column per result column, named "table.column" in lower case (the label alone when the
     * result column has no table), with the display model registered for that name.
     */
    public static List<BcTableColumn> createTableColumnList(ResultSetMetaData metaData) throws SQLException {
        List<BcTableColumn> list = new ArrayList<>();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            String table = metaData.getTableName(i);
            String name = table == null || table.isEmpty() ? metaData.getColumnLabel(i)
                    : MmdUtil.createTableColumnName(table, metaData.getColumnName(i));
            BcTableColumn tableColumn = new BcTableColumn(i - 1, name.toLowerCase(Locale.ROOT));
            DisplayModel model = modelMap.get(tableColumn.getIdentifier());
            if (model != null) {
                tableColumn.columnClass = model.columnClass;
                tableColumn.format = model.format;
                tableColumn.widthInCharacters = model.width;
                tableColumn.setHeaderValue(model.header);
                tableColumn.cellAttributeMap = model.cellAttributeMap;
                tableColumn.alignment = model.alignment;
            }
            list.add(tableColumn);
        }
        return list;
    }

    /**
     * The same as createTableColumnList(metaData); the session's data source adds nothing.
     */
    public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession, ResultSetMetaData metaData)
            throws SQLException {
        return createTableColumnList(metaData);
    }
}
