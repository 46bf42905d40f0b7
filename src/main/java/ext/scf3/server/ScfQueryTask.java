package ext.scf3.server;

import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;

import java.util.List;

/**
 * A list query of an RMO: the SQL, the "table.column" names of its SELECT list in order, and the
 * table context sent to the client with the rows. ScfSqlUtil runs it and closes the session.
 */
public class ScfQueryTask {

	public String query;

	public List<String> tableColumnNameList;

	public BcTableContext tableContext = new BcTableContext();

	/** The call whose response receives the list. */
	public RmiRmoArgument rmoArg;

	/** The session the query runs in; owned by the task. */
	public DtsSession dtsSession;
}
