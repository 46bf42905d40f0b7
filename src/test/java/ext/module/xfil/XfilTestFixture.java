package ext.module.xfil;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskManager;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVCaptureCondition;
import ext.module.xfil.rmo.XfilCrawlRMO;
import ext.module.xfil.server.XfilServerModule;
import ext.module.xfil.server.XfilServerUtil;
import ext.module.xsys.server.MainTestDb;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingConstants;

/**
 * One data directory per test run: data source "main", the tool paths stored as the settings
 * window stores them, the server module started, and short test videos made by ffmpeg.
 */
public final class XfilTestFixture {
	public static final Path DATA_DIR;

	static {
		try {
			// Under target/, so that mvn clean removes it.
			DATA_DIR = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "xfil-").toAbsolutePath();
			MainTestDb.register(DATA_DIR);
			setToolPaths(tool("ffprobe"), tool("ffmpeg"));
			new XfilServerModule().init();
		} catch (Exception ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	private XfilTestFixture() {
	}

	/** A new empty folder under the data directory. */
	public static File dir(String name) {
		File dir = DATA_DIR.resolve("files").resolve(name).toFile();
		assertTrue(dir.mkdirs());
		return dir;
	}

	/** A 320x240 testsrc video. */
	public static File video(File dir, String name, int seconds) throws Exception {
		File file = new File(dir, name);
		Process process = new ProcessBuilder(tool("ffmpeg"), "-hide_banner", "-loglevel", "error", "-y", "-f", "lavfi",
				"-i", "testsrc=duration=" + seconds + ":size=320x240:rate=10", "-pix_fmt", "yuv420p", file.getPath())
				.inheritIO().start();
		assertEquals(0, process.waitFor());
		return file;
	}

	public static File text(File dir, String name, String content) throws Exception {
		return Files.writeString(new File(dir, name).toPath(), content).toFile();
	}

	/** Stores the tool paths as XfilSettingPane does. */
	public static void setToolPaths(String ffprobePath, String ffmpegPath) throws Exception {
		ZScfIntProperties intProps = new ZScfIntProperties();
		intProps.put(XdtsConstants.Property.ffprobeFilePath.id, ffprobePath);
		intProps.put(XdtsConstants.Property.ffmpegFilePath.id, ffmpegPath);
		ScfPropertyStub.getInstance().putProperties(XdtsConstants.TableName.xdts_property.name(), intProps);
	}

	public static String tool(String name) {
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(dir, name).canExecute()) return new File(dir, name).getPath();
		}
		throw new IllegalStateException(name + " not found (apt-get install -y ffmpeg)");
	}

	/** Sends a request as the stubs and windows build it. */
	public static RmiRespons invoke(Class<?> rmoClass, RmiRemoteMethod method, Object... data) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(rmoClass.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object item : data) rmiReq.addData(item);
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/** The crawl section of XfilCrawlIndicationPane with "new" checked. */
	public static XfilAnalysisCondition crawlCondition(String name, String directories, String extentions) {
		XfilAnalysisCondition condition = new XfilAnalysisCondition();
		condition.isNew = true;
		condition.crawlId = -1L;
		condition.crawlName = name;
		condition.directory = directories;
		condition.fileExtention = extentions;
		return condition;
	}

	/** Capture settings with the size typed in ("指定"): thumbnails at 0, 2 and 4 s of a 6 s video. */
	public static XfilVCaptureCondition captureCondition(int width, int height) {
		XfilVCaptureCondition condition = new XfilVCaptureCondition();
		condition.capturingWidth = width;
		condition.capturingHeight = height;
		condition.intervalSec = 1;
		condition.capturingCountMax = 3;
		condition.elapsedTimeVerticalPositionId = SwingConstants.BOTTOM;
		return condition;
	}

	/** XfilCrawlIndicationPane.execute in fileCrawl mode; capture is its "キャプチャを実行" box. */
	public static BcResult fileCrawl(XfilAnalysisCondition crawlCondition, boolean capture, XfilVCaptureCondition captureCondition) throws Exception {
		crawlCondition.execute = true;
		XfilAnalysisCondition thumbnailCondition = new XfilAnalysisCondition();
		thumbnailCondition.crawlId = -1L;
		thumbnailCondition.execute = capture;
		return invoke(XfilCrawlRMO.class, XfilCrawlRMO.Method.fileCrawl, crawlCondition, thumbnailCondition, captureCondition).getData();
	}

	/** Runs a file crawl and waits for it (and any capture) to end. */
	public static XfilCrawl crawl(XfilAnalysisCondition crawlCondition, boolean capture, XfilVCaptureCondition captureCondition) throws Exception {
		BcResult result = fileCrawl(crawlCondition, capture, captureCondition);
		assertFalse(result.hasError(), () -> result.getErrorList().toString());
		await(() -> crawlByName(crawlCondition.crawlName).endDateTime != null);
		XfilCrawl crawl = crawlByName(crawlCondition.crawlName);
		if (capture) awaitThumbnails(crawl.id);
		awaitTasks();
		return crawlByName(crawlCondition.crawlName);
	}

	public static DtsSession work() throws Exception {
		return XfilServerUtil.getInstance().createDtsSession(XfilTestFixture.class);
	}

	public static XfilCrawl crawlByName(String name) throws Exception {
		try (DtsSession session = work()) {
			return XfilCrawlDAO.getInstance().getByName(session, name);
		}
	}

	/** The crawl's entities by name. */
	public static List<XfilUriEntity> entities(long crawlId) throws Exception {
		try (DtsSession session = work()) {
			return XfilServerUtil.getInstance().getUriEntityDAO().getList(session, XfilUriEntityDAO.Mode.name, -1L, crawlId, null, null, null, -1, false);
		}
	}

	public static XfilUriEntity entity(long crawlId, String name) throws Exception {
		return entities(crawlId).stream().filter(e -> e.name.equals(name)).findFirst().orElse(null);
	}

	/** Waits until every video of the crawl has its thumbnails made. */
	public static void awaitThumbnails(long crawlId) throws Exception {
		await(() -> entities(crawlId).stream().allMatch(e -> e.width <= 0 || e.missingDatetime != null || e.thumbnailDatetime != null));
	}

	/** Waits until the tasks the task manager knows have ended. */
	public static void awaitTasks() throws Exception {
		await(() -> TskTaskManager.getInstance().getMap().values().stream().allMatch((TskCallableUnit u) -> u.future.isDone()));
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 60_000; !condition.call(); Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
		}
	}
}
