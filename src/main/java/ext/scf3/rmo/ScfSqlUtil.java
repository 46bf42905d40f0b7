package ext.scf3.rmo;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.EtcSqlUtil;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the list queries of the RMOs.
 */
public final class ScfSqlUtil {

	private ScfSqlUtil() {
	}

	/**
	 * A query task answering the call; it takes over the session.
	 */
	public static ScfQueryTask createQueryTask(RmiRmoArgument rmoArg, DtsSession dtsSession) {
		ScfQueryTask queryTask = new ScfQueryTask();
		queryTask.rmoArg = rmoArg;
		queryTask.dtsSession = dtsSession;
		return queryTask;
	}

	/**
	 * Runs queryTask.query, closes the task's session and adds to the response, in this order:
	 * the columns (List of BcTableColumn, one per entry of tableColumnNameList, each named
	 * "table.column" with the display model ScfMmdServerUtil registered for it), the rows (List of
	 * List of values, in column order) and queryTask.tableContext.
	 *
	 * @param owner the calling RMO
	 */
	public static void generalListNew(ScfQueryTask queryTask, Object owner) throws Exception {
		BcTableModel tableModel;
		try (DtsSession dtsSession = queryTask.dtsSession) {
			tableModel = EtcSqlUtil.createTableModel(dtsSession, queryTask.query);
		}
		List<BcTableColumn> columnList = new ArrayList<BcTableColumn>();
		for (int c = 0; c < tableModel.getColumnCount(); c++) {
			columnList.add((BcTableColumn) tableModel.getTableColumnModel().getColumn(c));
		}
		List<List<Object>> rowList = new ArrayList<List<Object>>();
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			List<Object> row = new ArrayList<Object>();
			for (int c = 0; c < columnList.size(); c++) {
				row.add(tableModel.getValueAtModel(r, c));
			}
			rowList.add(row);
		}
		RmiRespons rmiRes = queryTask.rmoArg.getRespons();
		rmiRes.addData(columnList);
		rmiRes.addData(rowList);
		rmiRes.addData(queryTask.tableContext);
	}
}
