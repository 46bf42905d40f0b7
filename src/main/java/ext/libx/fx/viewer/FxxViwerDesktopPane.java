/*
 * Lays out the viewer window: a horizontal split with a navigation tab on the left and, on the
 * right, a vertical split whose border pane hosts the multi-touch view pane. Choosing an entry in
 * the navigation pane fires an FxxUrlEvent that clears the view pane and shows one node of the
 * chosen content. show builds a new stage around this pane and sets the left divider to about 200
 * pixels once the window is up.
 */
package ext.libx.fx.viewer;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionUtil;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * 浏览器的桌面，提供 {@link #clear()}方法。
 * 
 */

public class FxxViwerDesktopPane extends FxxAbstractDesktopPane {
	protected SplitPane splitPane1 = new SplitPane();
	protected FxTabPane tabPane1 = new FxTabPane();
	protected FxxNavigatePane navigatePane = new FxxNavigatePane();
	protected SplitPane splitPane2 = new SplitPane();
	protected FxBorderPane borderPane1 = new FxBorderPane();
	protected FxxMultiTouchViewPane multiTouchViewPane = new FxxMultiTouchViewPane();
	protected EventHandler<? super FxxUrlEvent> eventHandler;
	protected Stage stage;

	/**
	 * 构造函数
	 */
	public FxxViwerDesktopPane() throws Exception {
		// The constructor calls initComponent, so an override in a subclass runs before that
		// subclass's own field initializers.
		initComponent();
	}

	protected void initComponent() throws Exception {
		splitPane1.setOrientation(Orientation.HORIZONTAL);
		// The tab pane is added first, so it sits left of the first divider.
		splitPane1.getItems().addAll(tabPane1, splitPane2);
		setCenter(splitPane1);

		splitPane2.setOrientation(Orientation.VERTICAL);
		// 目前在这里放一个节点.
		splitPane2.getItems().addAll(borderPane1);
		borderPane1.setCenter(multiTouchViewPane);
		Tab tab = new Tab();
		tab.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
		tab.setContent(navigatePane);
		tabPane1.getTabs().add(tab);
		tabPane1.getSelectionModel().select(tab);

		// ev.value is cast to FxxContent, so any other value fails there and reaches the shared
		// exception handler; clear() runs first so only the newly chosen content stays visible.
		navigatePane.setEventHandler((FxxUrlEvent ev) -> {
			try {
				FxxContent fxxContent = (FxxContent) ev.value;
				multiTouchViewPane.clear();
				multiTouchViewPane.addContentNode(fxxContent.getNode(1));

			} catch (Exception ex) {
				BcExceptionUtil.getExceptionHandler().handleException(ex, this);
			}
		});

		FxUtil.defaultInitialize(this);
	}

	/**
	 * @param contentGroup
	 */
	public void setContentGroup(FxxContentGroup contentGroup) throws Exception {
		navigatePane.setContents(contentGroup);
	}

	/**
	 * 清空显示面板上的任何内容。
	 * 
	 * @throws Exception
	 */
	public void clear() throws Exception {
		multiTouchViewPane.clear();
	}

	/**
	 * @param eventHandler
	 * @throws Exception
	 */
	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) throws Exception {
		this.eventHandler = eventHandler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}

	/**
	 * 显示一个窗口。
	 * 
	 * @param ownerWindow
	 */
	public boolean show(Window ownerWindow) throws Exception {
		// Each call builds a new stage and replaces the stored one; without an owner window the
		// stage is not made modal.
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		init();
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					// Width is read only once the window is shown, when it is known; a
					// 1000-pixel-wide stage gives 0.2, keeping the left tab near 200 pixels.
					double ratio = 200.0 / stage.getWidth();
					splitPane1.setDividerPositions(ratio);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		stage.setScene(new FxScene(this));
		FxUtil.setWindowCenter(stage, 0.8f);
		FxImageHelper.setStageIcon(stage);
		stage.show();
		// Returns right after show() without waiting for the window, and always returns false.
		return false;
	}
}
