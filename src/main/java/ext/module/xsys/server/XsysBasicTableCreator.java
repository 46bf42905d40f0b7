package ext.module.xsys.server;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Creates the framework tables where absent: sequence numbers, schema versions, data source
 * profiles and properties. Nothing is committed here.
 */
public class XsysBasicTableCreator {

	/**
	 * @param mode passed as 1 by the only caller; its meaning is unknown and it changes nothing
	 */
	public void update(DtsSession dtsSession, int mode) throws Exception {
		String sequenceTable = OrmSequenceDAO.getInstance().getTableName();
		if (!dtsSession.getSqlContext().existTable(dtsSession.getConnection(), sequenceTable)) {
			runScript(dtsSession, "/ext/lib/orm/dao/frwk_sequence_number.sql");
		}
		runScript(dtsSession, "basic_tables.sql");
	}

	/**
	 * Runs the statements of a DDL resource (relative to this package unless it starts with "/"),
	 * separated by ';'. Lines starting with "--" are comments.
	 */
	public static void runScript(DtsSession dtsSession, String resource) throws Exception {
		String script;
		try (InputStream in = XsysBasicTableCreator.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalArgumentException("No resource " + resource);
			}
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String statement : script.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
			if (!statement.isBlank()) {
				SqlUtil.executeUpdate(dtsSession.getConnection(), statement.trim());
			}
		}
	}
}
