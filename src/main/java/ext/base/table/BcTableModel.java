package ext.base.table;

import javax.swing.table.AbstractTableModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A table model of rows (lists of cell values) over a BcTableColumnModel. Row ids passed in by the
 * view are mapped to model ids through the indexer, when there is one; subclasses holding their
 * own rows override getRowCount, the *AtModel methods, addRow and removeRow.
 */
public class BcTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * Maps view row ids to model row ids (e.g. of a sorted view).
     */
    public interface Indexer {
        /** Appends count rows added at the end of the model. */
        void addIndex(int count);

        /** Drops the view rows fromViewId..toViewId, whose model rows were removed. */
        void removeIndex(int fromViewId, int toViewId);

        int toModelId(int viewId);
    }

    protected final BcTableColumnModel tableColumnModel;

    @SuppressWarnings("rawtypes")
    protected final List<List> rowList = new ArrayList<>();

    /** Null while the view shows the rows in model order. */
    protected Indexer indexer;

    public BcTableModel(BcTableColumnModel tableColumnModel) {
        this.tableColumnModel = tableColumnModel;
    }

    public BcTableColumnModel getTableColumnModel() {
        return tableColumnModel;
    }

    public int toRowModelId(int rowViewId) {
        return indexer == null ? rowViewId : indexer.toModelId(rowViewId);
    }

    @Override
    public int getRowCount() {
        return rowList.size();
    }

    @Override
    public int getColumnCount() {
        return tableColumnModel.getColumnCount();
    }

    @Override
    public Object getValueAt(int rowViewId, int columnModelId) {
        return getValueAtModel(toRowModelId(rowViewId), columnModelId);
    }

    @Override
    public void setValueAt(Object newValue, int rowViewId, int columnModelId) {
        setValueAtModel(newValue, toRowModelId(rowViewId), columnModelId);
        fireTableCellUpdated(rowViewId, columnModelId);
    }

    public Object getValueAtModel(int rowModelId, int columnModelId) {
        return rowList.get(rowModelId).get(columnModelId);
    }

    /**
     * Returns the old value.
     */
    @SuppressWarnings("unchecked")
    public Object setValueAtModel(Object newValue, int rowModelId, int columnModelId) {
        return rowList.get(rowModelId).set(columnModelId, newValue);
    }

    /**
     * Appends a row (null appends a row of nulls) and returns its id.
     */
    @SuppressWarnings("rawtypes")
    public int addRow(List row) {
        rowList.add(row != null ? row : new ArrayList<>(Collections.nCopies(getColumnCount(), null)));
        int rowId = rowList.size() - 1;
        if (indexer != null) {
            indexer.addIndex(1);
        }
        fireTableRowsInserted(rowId, rowId);
        return rowId;
    }

    /**
     * Removes the row shown at this view id and returns it.
     */
    @SuppressWarnings("rawtypes")
    public List removeRow(int rowViewId) {
        List row = rowList.remove(toRowModelId(rowViewId));
        if (indexer != null) {
            indexer.removeIndex(rowViewId, rowViewId);
        }
        fireTableRowsDeleted(rowViewId, rowViewId);
        return row;
    }

    /**
     * Removes the rows from the highest view id down, so the lower ids stay valid. The result holds
     * the removed rows in ascending view id order.
     */
    @SuppressWarnings("rawtypes")
    public List[] removeRows(int[] rowViewIds) {
        int[] ids = rowViewIds.clone();
        Arrays.sort(ids);
        List[] removed = new List[ids.length];
        for (int i = ids.length - 1; i >= 0; i--) {
            removed[i] = removeRow(ids[i]);
        }
        return removed;
    }
}
