/*
 * Builds the thumbnail creation window: a titled capture-condition pane on top, a center pane with
 * an output file name field and a multi-line file path area, and completion and cancel buttons
 * below. Paths reach the text area through a multi-select file chooser or by drag and drop, and
 * toFilesStr writes them one per line. On completion, each line becomes a File, and capture pairs
 * URI entities built from those files with a capture parameter built from the condition pane and
 * the name field, then passes both to the video capture stub. show must run before close, because
 * close uses the stage that show creates.
 */
package ext.module.xfil.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxDragAndDropHelper;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilCaptureParam;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVCaptureCondition;
import ext.module.xfil.stub.XfilVideoCaptureStub;
import ext.scf4.fx.HfxTaskMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * サムネイル作成画面
 */
public class Y_XfilThumbnailCreatePane extends FxDecoratePane {
	/**
	 * capture reads this pane's captureConditionSet only when the completion button is pressed, so
	 * edits made before that are used.
	 */
	XfilCaptureConditionPane captureConditionPane = new XfilCaptureConditionPane();
	FxFlowPane centerPane = new FxFlowPane(11);

	/**
	 * Its text is copied unchanged into the capture parameter's outputFileName.
	 */
	FxTextField outputFileNameField = new FxTextField();
	/**
	 * Holds one file path per line; both the file chooser and a drop replace its whole contents
	 * rather than appending.
	 */
	FxTextArea filePathTextArea = new FxTextArea();;
	FxButton fileBrowsButton = new FxButton("", FxImageHelper.createImageView_icon("find_64x64.png"));

	/** ファイル・チョーザー */
	FileChooser fileChooser = new FileChooser();

	FxButton completionButton = FxUtil.createCompletionButton();
	FxButton cancelButton = FxUtil.createCancelButton();
	/**
	 * Assigned only in show; close dereferences it, so calling close before show throws a
	 * NullPointerException.
	 */
	Stage stage;

	public Y_XfilThumbnailCreatePane() throws Exception {
		//
		// 画像の切り抜き条件の設定
		//
		FxTitledPane titledPane1 = new FxTitledPane();
		titledPane1.setContentNode(captureConditionPane);
		titledPane1.setTitle(XfilWords.getInstance().ScreenCapture.toPlain());
		titledPane1.setIconNode(FxImageHelper.createImageView_icon("screenshot_64x64.png"));
		titledPane1.setPrefHeight(280);
		this.setTop(titledPane1);

		//
		// サムネイル画像ファイル名
		//
		{
			outputFileNameField.setPrefColumnCount(120);
			// The default template is kept as typed and passed as-is to the capture stub.
			outputFileNameField.setText("%fileNameBase%_%time");
			FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("サムネイルファイル名"), outputFileNameField);
			centerPane.addNodeUnit(nodeUnit);
		}

		//
		// 対処ファイル・パス
		//
		{
			filePathTextArea.setPrefColumnCount(120);
			filePathTextArea.setText("X:\\parallels_share\\zodiac\\movie\\TRG-074 Tora Tora Gold 074 山田花子=佐藤桜.avi");
			FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().CrawlName.toPlain()), filePathTextArea);
			// The same handler serves all three buttons; actionPerformed tells them apart by
			// comparing the event source.
			fileBrowsButton.setOnAction(this.actionEventHandler);
			nodeUnit.addRightNodes(fileBrowsButton);
			centerPane.addNodeUnit(nodeUnit);
		}
		this.setCenter(centerPane);

		//
		// コントローラ
		//
		completionButton.setOnAction(this.actionEventHandler);
		this.getControlPane().addControl(completionButton);
		cancelButton.setOnAction(this.actionEventHandler);
		this.getControlPane().addControl(cancelButton);

		//
		// ファイルドロップ
		//
		InnerDragAndDropHelper dragAndDropHelper = new InnerDragAndDropHelper();
		// Dropped files arrive in InnerDragAndDropHelper.cathFileList, which rewrites this text
		// area.
		dragAndDropHelper.setup(filePathTextArea);

		//
		// 初期化
		//
		this.setPadding(new Insets(8));
		FxUtil.defaultInitialize(this);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		// The superclass handling runs first, before this class dispatches on the source button.
		super.actionPerformed(ev);
		if (ev.getSource() == fileBrowsButton) {
			//
			// ファイル選択
			//
			FxUtil.initFileChooser(fileChooser, filePathTextArea.getText());
			// The chooser is initialised from the current text, and the dialog is owned by this
			// pane's window; a cancelled dialog gives a null or empty list, which leaves the text
			// untouched.
			List<File> fileList = fileChooser.showOpenMultipleDialog(getScene().getWindow());
			if (!BcCollectionUtil.isEmpty(fileList)) {
				filePathTextArea.setText(toFilesStr(fileList));
			}
		} else if (ev.getSource() == completionButton) {
			//
			// 完了釦
			//
			List<String> lineList = BcStringUtil.lineSeparete(filePathTextArea.getText());
			// Each line from lineSeparete becomes one File, and this method does no existence
			// check on it.
			List<File> fileList = new ArrayList<File>();
			for (int i = 0; i < lineList.size(); i++) {
				String line = lineList.get(i);
				BcLogUtil.debug("line=" + line);
				List<String> filePathList = new ArrayList<>();
				filePathList.add(line);
				// The inner list holds only the current line, so each line adds exactly one File.
				for (int j = 0; j < filePathList.size(); j++) {
					String filePath = filePathList.get(j);
					File file = new File(filePath);
					fileList.add(file);
				}
			}
			capture(fileList);
		} else if (ev.getSource() == cancelButton) {
			//
			// 中止釦
			//
			this.close();
		}
	}

	/**
	 * The condition is read and converted at the moment the completion button is pressed, and the
	 * output name overrides whatever the conversion put in outputFileName.
	 */
	protected void capture(List<File> fileList) throws Exception {
		List<XfilUriEntity> uriEntityList = XfilUtil.createUriEntityList(fileList);
		//
		// 動画のキャプチャー条件
		//
		XfilVCaptureCondition captureCondition = captureConditionPane.captureConditionSet.getCondition();
		BcLogUtil.debug("captureCondition.intervalSec=" + captureCondition.intervalSec);
		XfilCaptureParam videoCaptureParam = XfilCaptureUtil.convert(captureCondition);
		videoCaptureParam.outputFileName = outputFileNameField.getText();

		// The task monitor is shown before the work is handed to the stub, so progress can appear
		// in it.
		HfxTaskMonitor.getInstance().show();
		XfilVideoCaptureStub.getInstance().capture(videoCaptureParam, uriEntityList);
	}

	public void close() {
		stage.close();
	}

	/**
	 * ドラッグ＆ドロップからファイルをキャッチ
	 */
	class InnerDragAndDropHelper extends FxDragAndDropHelper {

		/**
		 * The override does not declare exceptions, but toFilesStr does, so any failure is logged
		 * here and the text area keeps its old contents.
		 */
		@Override
		protected void cathFileList(List<File> fileList) {
			try {
				filePathTextArea.setText(toFilesStr(fileList));
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	/**
	 * 画面を表示
	 * 
	 * @param file ファイル（未使用）
	 * @throws Exception 例外
	 */
	public void show(File file) throws Exception {
		// Each call creates a new stage and overwrites the reference, so close only closes the
		// most recently shown one.
		stage = new FxStage();
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(1200);
		stage.setHeight(800);
		// The window is fixed at 1200 by 800 and cannot be resized.
		stage.setResizable(false);
		stage.setTitle(XfilWords.getInstance().Crawl.toPlain());
		FxImageHelper.setStageIcon(stage);

		stage.show();
	}

	/**
	 * Joins the paths with "\n" and leaves no trailing newline, e.g. files a and b give "a\nb",
	 * and an empty list gives "". This is the inverse of the per-line split done on completion.
	 */
	public String toFilesStr(List<File> fileList) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fileList.size(); i++) {
			File file = fileList.get(i);
			BcLogUtil.debug("file=" + file.getPath());
			if (i > 0) {
				sb.append("\n");
			}
			sb.append(file.getPath());
		}
		return sb.toString();
	}
}
