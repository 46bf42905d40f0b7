package ext.base.table;

import javax.swing.table.DefaultTableColumnModel;
import java.util.List;

/**
 * A column model of BcTableColumns, found by their "table.column" names.
 */
public class BcTableColumnModel extends DefaultTableColumnModel {
    private static final long serialVersionUID = 1L;

    public BcTableColumnModel(List<BcTableColumn> tableColumnList) {
        for (BcTableColumn tableColumn : tableColumnList) {
            addColumn(tableColumn);
        }
    }

    /**
     * Position of the column with this "table.column" name, or -1 when there is none.
     */
    public int getIndexByTableColumnName(String fullName) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (fullName.equals(getColumn(i).getIdentifier())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The column with this "table.column" name, or null when there is none.
     */
    public BcTableColumn getColumn(String fullName) {
        int index = getIndexByTableColumnName(fullName);
        return index < 0 ? null : (BcTableColumn) getColumn(index);
    }
}
