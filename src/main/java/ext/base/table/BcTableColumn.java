package ext.base.table;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import java.util.Map;

/**
 * A table column named "table.column" (its identifier), with the display model of that column.
 */
public class BcTableColumn extends TableColumn {
    private static final long serialVersionUID = 1L;

    /** Value class of the display model (e.g. Calendar.class, Boolean.class), or null. */
    public Class<?> columnClass;

    /** Display format, e.g. a date pattern, or null. */
    public String format;

    /** Horizontal alignment, a javax.swing.SwingConstants value. */
    public int alignment = SwingConstants.LEFT;

    /** Display attribute (e.g. ext.base.mmd.MmdCellAttribute) by cell value, or null. */
    public Map<Object, Object> cellAttributeMap;

    /** Registered width in characters of the table's font, or 0 to keep the preferred width. */
    public int widthInCharacters;

    /**
     * The name is the identifier and, until a header is set, the header text.
     */
    public BcTableColumn(int modelIndex, String tableColumnName) {
        super(modelIndex);
        setIdentifier(tableColumnName);
        setHeaderValue(tableColumnName);
    }
}
