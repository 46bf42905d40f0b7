package ext.scf3.client;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;

import java.util.List;

/**
 * Loads one list: sends a list request through the agent and keeps what
 * ScfSqlUtil.generalListNew answered (the columns with their display models, the rows, the
 * table context). load runs off the UI threads; the getters are read once it has returned.
 */
public class ScfTableLoadTask {

	private final RmiRequest request;

	private List<BcTableColumn> tableColumnList;

	@SuppressWarnings("rawtypes")
	private List<List> rowList;

	private BcTableContext tableContext;

	public ScfTableLoadTask(RmiRequest request) {
		this.request = request;
	}

	public void load() throws Exception {
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(request);
		tableColumnList = rmiRes.getData();
		rowList = rmiRes.getData();
		tableContext = rmiRes.getData();
	}

	public List<BcTableColumn> getTableColumnList() {
		return tableColumnList;
	}

	/**
	 * @return the rows, each a list of cell values in column model order
	 */
	@SuppressWarnings("rawtypes")
	public List<List> getRowList() {
		return rowList;
	}

	public BcTableContext getTableContext() {
		return tableContext;
	}
}
