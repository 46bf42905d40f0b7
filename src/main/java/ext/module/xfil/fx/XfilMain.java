package ext.module.xfil.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.module.xfil.server.XfilServerModule;
import ext.module.xfil.server.XfilServerUtil;
import ext.module.xsys.server.XsysBasicTableCreator;

import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * Starts the file utility. The data directory is the first argument, else the system property
 * afb.dataDir, else ~/.xfil.
 */
public class XfilMain {

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			System.setProperty("afb.dataDir", args[0]);
		}
		init();
		Platform.startup(() -> {
			try {
				// Closing the menu ends the program, Swing windows included.
				show().setOnHidden(ev -> System.exit(AfbConstants.ExitCode.OK.code));
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				System.exit(1);
			}
		});
	}

	/**
	 * Registers data source "main" (H2 ${DATA_DIR}main), creates its absent tables, starts the
	 * server module (profile 1) and brings the work data source to its schema.
	 */
	static void init() throws Exception {
		String url = AfbApplication.getInstance().toReal("jdbc:h2:file:${DATA_DIR}main");
		DtsSessionFactory factory = new DtsSessionFactory("org.h2.Driver", url, "");
		DtsSessionFactoryManegaer.getInstance().addSessionFactory("main", factory);
		try (DtsSession session = factory.createSession(XfilMain.class)) {
			new XsysBasicTableCreator().update(session, 1);
			// The category editor stores into main.
			XsysBasicTableCreator.runScript(session, "/ext/module/xsod/xsod_tables.sql");
			session.commit();
		}
		new XfilServerModule().init();
		XfilServerUtil.getInstance().createDtsSession(XfilMain.class).close();
	}

	/** Shows the menu in a window with its title and icon; on the FX thread. */
	static Stage show() throws Exception {
		XfilMenuPane menuPane = new XfilMenuPane();
		Stage stage = new FxStage();
		stage.setTitle(menuPane.getTitle());
		stage.getIcons().add(menuPane.getImageView().getImage());
		stage.setScene(new FxScene(menuPane));
		stage.show();
		return stage;
	}
}
