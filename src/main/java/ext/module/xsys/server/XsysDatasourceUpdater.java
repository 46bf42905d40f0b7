package ext.module.xsys.server;

import ext.lib.datasource.DtsSession;

/**
 * Applies one schema step: version n runs the resource update_n.sql of this package
 * (4: widen frwk_sequence_number.sequence_name to 255; 5: the xfil tables). Nothing is
 * committed here.
 */
public class XsysDatasourceUpdater {

	public void update(DtsSession dtsSession, int versionId) throws Exception {
		XsysBasicTableCreator.runScript(dtsSession, "update_" + versionId + ".sql");
	}
}
