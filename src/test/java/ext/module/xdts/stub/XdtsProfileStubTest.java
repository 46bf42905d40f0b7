/*
 * Stores settings through the client-side stubs and reads them back: the ffprobe and ffmpeg paths
 * through ScfPropertyStub, and profile 1 through XdtsProfileStub. The test first registers a
 * temporary data directory as data source main with MainTestDb, then puts back the main factory
 * and the data directory property it found set.
 */
package ext.module.xdts.stub;

import static org.junit.jupiter.api.Assertions.*;

import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xsys.server.MainTestDb;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

/** The settings store job of the settings window, through the agent. */
class XdtsProfileStubTest {

	@Test
	void toolPathsAndProfileOneAreStoredAndReadBack(@TempDir Path dataDir) throws Exception {
		// Other test classes share "main" and the data directory in this JVM: they are put back.
		DtsSessionFactory mainBefore = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		String dataDirBefore = System.getProperty("afb.dataDir");
		try {
			MainTestDb.register(dataDir);
			storeAndRead();
		} finally {
			if (mainBefore != null) DtsSessionFactoryManegaer.getInstance().addSessionFactory("main", mainBefore);
			if (dataDirBefore != null) System.setProperty("afb.dataDir", dataDirBefore);
		}
	}

	private static void storeAndRead() throws Exception {
		String table = XdtsConstants.TableName.xdts_property.name();
		int ffprobe = XdtsConstants.Property.ffprobeFilePath.id;
		int ffmpeg = XdtsConstants.Property.ffmpegFilePath.id;

		ZScfIntProperties props = new ZScfIntProperties();
		props.put(ffprobe, "/usr/bin/ffprobe");
		props.put(ffmpeg, "");
		ScfPropertyStub.getInstance().putProperties(table, props);
		props = new ZScfIntProperties();
		props.put(ffmpeg, "${DATA_DIR}ffmpeg");
		// The second put carries only the ffmpeg path: ffprobe keeps its value from the first put,
		// while ffmpeg's empty value is replaced.
		ScfPropertyStub.getInstance().putProperties(table, props);
		ZScfIntProperties stored = ScfPropertyStub.getInstance().getProperties(table);
		assertEquals("/usr/bin/ffprobe", stored.get(ffprobe));
		assertEquals("${DATA_DIR}ffmpeg", stored.get(ffmpeg));

		XdtsProfileStub stub = XdtsProfileStub.getInstance();
		// No profile 1 exists yet in the new data directory.
		assertNull(stub.getProfile(1));
		XdtsProfile profile = new XdtsProfile();
		profile.setDataId(1);
		profile.driver = "org.h2.Driver";
		// The ${DATA_DIR} placeholder is stored and read back as written, not expanded.
		profile.url = "jdbc:h2:file:${DATA_DIR}crawl";
		stub.putProfile(profile);
		profile.url = "jdbc:h2:file:${DATA_DIR}other";
		// A second put with the same data id replaces profile 1, so the read gives the later url.
		stub.putProfile(profile);
		XdtsProfile read = stub.getProfile(1);
		assertEquals("org.h2.Driver", read.driver);
		assertEquals("jdbc:h2:file:${DATA_DIR}other", read.url);
	}
}
