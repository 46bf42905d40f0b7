package ext.module.xsys.server;

import ext.appfw.common.AfbApplication;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;

import java.nio.file.Path;

/** Test helper: the data directory in a temp folder and data source "main" registered there, as the start does. */
public final class MainTestDb {
	private MainTestDb() {}

	/** Sets the data directory, registers "main" (H2 file ${DATA_DIR}main) and creates its framework tables. */
	public static DtsSessionFactory register(Path dataDir) throws Exception {
		System.setProperty("afb.dataDir", dataDir.toString());
		String url = AfbApplication.getInstance().toReal("jdbc:h2:file:${DATA_DIR}main");
		DtsSessionFactory factory = new DtsSessionFactory("org.h2.Driver", url, "");
		DtsSessionFactoryManegaer.getInstance().addSessionFactory("main", factory);
		try (DtsSession session = factory.createSession(MainTestDb.class)) {
			new XsysBasicTableCreator().update(session, 1);
			session.commit();
		}
		return factory;
	}
}
