/*
 * Tests XfilMenuPane and XfilMain: startup on an empty data directory, the window each menu button
 * opens, the Tree2 explorer and the DB Check dialog. An FX window is detected by comparing
 * Window.getWindows() before and after the work, inside a single FX-thread call. A Swing frame is
 * found by polling Frame.getFrames() on the event dispatch thread. One menu is built in start and
 * shared by the tests. The startup and DB Check tests change global state (the data directory
 * property, the session factories, profile 1) and restore it in finally.
 */
package ext.module.xfil.fx;

import static ext.lib.fx.FxTestSupport.onFxThread;
import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.libx.fx.viewer.FxxContentNode;
import ext.libx.fx.viewer.FxxImageView;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;
import ext.module.xfil.server.XfilServerUtil;
import ext.module.xfil.stub.XfilUriEntityStub;
import ext.module.xfil.swg.XfilCrawlListPanel;
import ext.module.xfil.swg.XfilFileIndexListPanel;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class XfilMenuPaneTest {

	/**
	 * Built once on the FX thread; the button tests fire its buttons directly.
	 */
	static XfilMenuPane menu;

	@BeforeAll
	static void start() throws Exception {
		assertNotNull(DATA_DIR);
		menu = onFxThread(XfilMenuPane::new);
	}

	@Test
	void startMakesTheDatabasesOfAFreshDataDirectoryAndShowsTheMenu() throws Exception {
		// The start runs here on a fresh directory; the fixture's data sources come back after it.
		Path dir = Files.createTempDirectory(DATA_DIR.getParent(), "start-");
		// Kept so that finally can register it again under "main" after init has run on the temp
		// directory.
		DtsSessionFactory main = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		// XfilServerUtil's private work factory is read by reflection, cleared so init runs with
		// none set, and put back in finally.
		Field work = XfilServerUtil.class.getDeclaredField("dtsSessionFactoryWk");
		work.setAccessible(true);
		Object workFactory = work.get(XfilServerUtil.getInstance());
		try {
			work.set(XfilServerUtil.getInstance(), null);
			// init takes its data directory from this property; the database files it creates
			// there are checked just below.
			System.setProperty("afb.dataDir", dir.toString());
			XfilMain.init();
			assertTrue(Files.exists(dir.resolve("main.mv.db")));
			assertTrue(Files.exists(dir.resolve("crawl.mv.db")));
			assertEquals("org.h2.Driver", XdtsProfileStub.getInstance().getProfile(1).driver);
			// A second start finds every table in place.
			XfilMain.init();
			// The factory now registered under "main" is used to check that the xsod_category
			// table exists after the second start.
			DtsSessionFactory fresh = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
			try (DtsSession session = fresh.createSession(this)) {
				assertTrue(session.getSqlContext().existTable(session.getConnection(), "xsod_category"));
			}
		} finally {
			// The property, the main factory and the work factory are restored before the menu is
			// shown, so show uses the fixture's data.
			System.setProperty("afb.dataDir", DATA_DIR.toString());
			DtsSessionFactoryManegaer.getInstance().addSessionFactory("main", main);
			work.set(XfilServerUtil.getInstance(), workFactory);
		}
		onFxThread(() -> {
			Stage stage = XfilMain.show();
			XfilWords words = XfilWords.getInstance();
			assertEquals(words.ファイルユーティリティ, stage.getTitle());
			assertEquals(1, stage.getIcons().size());
			List<String> texts = ((XfilMenuPane) stage.getScene().getRoot()).vBox.getChildren().stream()
					.map(node -> ((Button) node).getText()).collect(Collectors.toList());
			// The ten menu buttons in their order; the last five have fixed labels, the first five
			// come from XfilWords.
			assertEquals(List.of(words.FileCrawl.toPlain(), words.ScreenCapture.toPlain(), words.FileList.toPlain(),
					words.CrawlList.toPlain(), words.Setting.toPlain(), "File Index List Fx", "TEST1", "Tree1", "Tree2", "DB Check"), texts);
			texts.forEach(text -> assertFalse(text.isBlank()));
			stage.close();
			return null;
		});
	}

	@Test
	void everyMenuButtonOpensItsWindow() throws Exception {
		// Both buttons open the same crawl indication pane.
		for (Button button : List.of(menu.fileCrawlButton, menu.screenCaptureButton)) {
			assertOpens(button, XfilCrawlIndicationPane.class);
		}
		assertOpens(menu.settingButton, XfilSettingPane.class);
		assertOpens(menu.fileIndexListFxButton, XfilFileIndexListPane.class);
		assertOpens(menu.test1Button, Y_XfilThumbnailCreatePane.class);
		// Tree2 opens two windows; assertOpens sorts the root classes by name, so they are listed
		// here in alphabetical order.
		assertOpens(menu.tree2Button, XfilExplorerPane.class, XfilMainViewPane.class);
		// These two buttons open Swing frames, not FX windows, so they are checked with
		// assertFrame.
		assertFrame(menu.fileListButton, XfilFileIndexListPanel.class);
		assertFrame(menu.crawlListButton, XfilCrawlListPanel.class);

		// Tree1: each tag of the index with the files that carry it.
		for (String[] file : new String[][] { { "t1.mp4", ",menuTagA,menuTagB," }, { "t2.mp4", ",menuTagB," } }) {
			// Tags are stored in text01 separated by commas, with a comma at each end.
			XfilUriEntity entity = new XfilUriEntity();
			entity.directory = "/menu";
			entity.name = file[0];
			entity.text01 = file[1];
			XfilUriEntityStub.getInstance().putUriEntity(entity);
		}
		// assertOpens leaves the Tree1 window open so that its tree can be read; it is closed at
		// the end of the test.
		List<Window> windows = assertOpens(menu.tree1Button, XfilIndexTreeBasePane.class);
		onFxThread(() -> {
			TreeView<?> tree = ((XfilIndexTreeBasePane) windows.get(0).getScene().getRoot()).treeView;
			// menuTagA is carried only by t1.mp4, while menuTagB is carried by both files.
			assertEquals(List.of("t1.mp4"), names(tag(tree, "menuTagA")));
			assertEquals(List.of("t1.mp4", "t2.mp4"), names(tag(tree, "menuTagB")));
			return null;
		});
		close(windows);
	}

	@Test
	void tree2ListsTheSelectedFolderShowsImagesAndOpensMedia() throws Exception {
		File dir = dir("tree2");
		// sub holds a folder of its own, so the tree has a level below it.
		assertTrue(new File(dir, "sub/deeper").mkdirs());
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
		// A one-second video, whose double-click is traced in the log.
		File video = video(dir, "v.mp4", 1);
		List<Window> windows = opened(() -> XfilMenuPane.tree2());
		XfilExplorerPane explorer = root(windows, XfilExplorerPane.class);
		XfilMainViewPane mainView = root(windows, XfilMainViewPane.class);
		List<String> log = new ArrayList<>();
		onFxThread(() -> {
			XfilFileTreeView tree = find(explorer, XfilFileTreeView.class).get(0);
			// Setting the URI selects the folder's item in the tree and lists its contents in the
			// explorer.
			tree.setUri(dir.toURI());
			TreeItem<XfilUriEntityWrap> item = tree.getSelectionModel().getSelectedItem();
			assertEquals(dir, tree.getFile(item));
			// The selected folder got its second level.
			assertEquals(dir.toURI().toString(), item.getValue().uriStr);
			TreeItem<XfilUriEntityWrap> sub = item.getChildren().get(0);
			assertEquals(1, item.getChildren().size());
			assertEquals(XfilFileTreeView.dummyUrl, sub.getValue().uriStr);
			assertEquals("deeper", sub.getChildren().get(0).getValue().toString());
			// The explorer lists files and folders together in name order.
			assertEquals(List.of("a.png", "sub", "v.mp4"), tiles(explorer));

			// A single click on an image shows it in the main view and leaves the tree selection
			// as it was.
			click(explorer, "a.png", 1);
			assertTrue(mainView.contentList.get(0).getCenter() instanceof FxxImageView);
			assertSame(item, tree.getSelectionModel().getSelectedItem());

			// The default logger is bound to a collector so that the debug line of the
			// double-click can be checked after the FX call; it is unbound in finally so that
			// later logging does not fill this list.
			BcLogUtil.getDefaultLogger().bind(new BcLogger() {
				@Override
				protected void write(String level, String text) {
					log.add(level + " " + text);
				}
			});
			try {
				click(explorer, "v.mp4", 2);
			} finally {
				BcLogUtil.getDefaultLogger().bind(null);
			}
			// After the video is opened, the main view still holds one content entry.
			assertEquals(1, mainView.contentList.size());

			// A folder selected in the explorer is selected in the tree and listed.
			click(explorer, "sub", 1);
			assertSame(sub, tree.getSelectionModel().getSelectedItem());
			assertEquals(List.of("deeper"), tiles(explorer));
			return null;
		});
		// The collected log is printed if the line is missing.
		assertTrue(log.contains("DEBUG file.getPath()=" + video.getPath() + " exists=true"), log::toString);
		close(windows);
	}

	@Test
	void dbCheckTellsWhichDataSourceFails() throws Exception {
		// With the fixture's settings, both data sources connect, and the dialog reports them in
		// this order.
		assertEquals("Connected to 'main'.\nConnected to 'work (profile 1)'.", dbCheck());
		XdtsProfile profile = XdtsProfileStub.getInstance().getProfile(1);
		String url = profile.url;
		try {
			// IFEXISTS=TRUE stops H2 from creating the absent database, so only the work source
			// fails.
			profile.url = "jdbc:h2:file:${DATA_DIR}absent/crawl;IFEXISTS=TRUE";
			XdtsProfileStub.getInstance().putProfile(profile);
			String message = dbCheck();
			// Only the start is compared, because the rest of the error text comes from the
			// driver.
			assertTrue(message.startsWith("Connected to 'main'.\nError 'work (profile 1)': Database"), message);
		} finally {
			profile.url = url;
			XdtsProfileStub.getInstance().putProfile(profile);
		}
	}

	/** Presses DB Check, whose dialog waits, and returns the dialog's text after closing it. */
	static String dbCheck() throws Exception {
		// runLater is used instead of onFxThread because the dialog blocks the FX call that opens
		// it until it is closed.
		Platform.runLater(menu.dbCheckButton::fire);
		// Polls up to 100 times at 100 ms, about ten seconds, for the dialog to appear.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			String text = onFxThread(() -> {
				for (Window window : Window.getWindows()) {
					// The dialog is recognised by its DialogPane root; OK is pressed inside the
					// same FX call, and the text is then returned.
					if (window.getScene().getRoot() instanceof DialogPane) {
						DialogPane pane = (DialogPane) window.getScene().getRoot();
						((Button) pane.lookupButton(ButtonType.OK)).fire();
						return pane.getContentText();
					}
				}
				return null;
			});
			if (text != null) {
				return text;
			}
		}
		// fail throws, so this return only satisfies the compiler.
		return fail("no dialog");
	}

	/**
	 * Lets the work passed to opened throw checked exceptions.
	 */
	interface Work {
		void run() throws Exception;
	}

	/** The windows that the work opens on the FX thread. */
	static List<Window> opened(Work work) throws Exception {
		return onFxThread(() -> {
			// A copy taken before the work; removing it from the list taken afterwards leaves only
			// the windows the work opened.
			List<Window> before = new ArrayList<>(Window.getWindows());
			work.run();
			List<Window> windows = new ArrayList<>(Window.getWindows());
			windows.removeAll(before);
			for (Window window : windows) {
				// CSS is applied so that skinned controls have built their child nodes before the
				// tests search them.
				window.getScene().getRoot().applyCss();
			}
			return windows;
		});
	}

	static List<Window> assertOpens(Button button, Class<?>... rootClasses) throws Exception {
		List<Window> windows = opened(button::fire);
		// Root classes are sorted by name so that callers can pass them in a fixed order.
		assertEquals(List.of(rootClasses), windows.stream().map(w -> w.getScene().getRoot().getClass()).sorted((a, b) -> a.getName().compareTo(b.getName())).collect(Collectors.toList()));
		// The Tree1 windows are returned still open for the caller to inspect and close.
		if (button != menu.tree1Button) {
			close(windows);
		}
		return windows;
	}

	/** The button opens a Swing frame showing the panel. */
	static void assertFrame(Button button, Class<?> panelClass) throws Exception {
		onFxThread(() -> {
			button.fire();
			return null;
		});
		JFrame[] frame = new JFrame[1];
		// Waits until a visible JFrame whose first content component is of the panel class is
		// found on the event dispatch thread.
		await(() -> {
			SwingUtilities.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f.isVisible() && f instanceof JFrame && panelClass.isInstance(((JFrame) f).getContentPane().getComponent(0))) {
						frame[0] = (JFrame) f;
					}
				}
			});
			return frame[0] != null;
		});
		// The frame is disposed on the event dispatch thread, where Swing expects it.
		SwingUtilities.invokeAndWait(frame[0]::dispose);
	}

	static void close(List<Window> windows) throws Exception {
		onFxThread(() -> {
			windows.forEach(Window::hide);
			return null;
		});
	}

	static <T> T root(List<Window> windows, Class<T> type) {
		return windows.stream().map(w -> w.getScene().getRoot()).filter(type::isInstance).map(type::cast).findFirst().get();
	}

	/**
	 * Depth-first; it stops at a matching node and does not search inside it.
	 */
	static <T> List<T> find(Node node, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(node)) {
			found.add(type.cast(node));
		} else if (node instanceof Parent) {
			((Parent) node).getChildrenUnmodifiable().forEach(child -> found.addAll(find(child, type)));
		}
		return found;
	}

	/** The names of the explorer's tiles. */
	static List<String> tiles(XfilExplorerPane explorer) {
		explorer.applyCss();
		return find(explorer, FxxContentNode.class).stream().map(XfilMenuPaneTest::tileName).collect(Collectors.toList());
	}

	/**
	 * A tile whose centre is a label is named by its text; an image tile is named by the file name
	 * of its image URL.
	 */
	static String tileName(FxxContentNode tile) {
		Node center = tile.getCenter();
		return center instanceof javafx.scene.control.Label ? ((javafx.scene.control.Label) center).getText()
				: new File(((FxxImageView) center).getImage().getUrl()).getName();
	}

	static void click(XfilExplorerPane explorer, String name, int clickCount) {
		explorer.applyCss();
		FxxContentNode tile = find(explorer, FxxContentNode.class).stream().filter(t -> tileName(t).equals(name)).findFirst().get();
		// A synthesized primary-button click with the given click count; the last flag,
		// stillSincePress, is true, as for a click without movement.
		Event.fireEvent(tile, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, clickCount, false, false,
				false, false, false, false, false, false, false, true, null));
	}

	static TreeItem<?> tag(TreeView<?> tree, String tag) {
		// Searches only the root's direct children, where the tag items are.
		return tree.getRoot().getChildren().stream().filter(i -> tag.equals(i.getValue())).findFirst().get();
	}

	static List<Object> names(TreeItem<?> item) {
		return item.getChildren().stream().map(TreeItem::getValue).collect(Collectors.toList());
	}
}
