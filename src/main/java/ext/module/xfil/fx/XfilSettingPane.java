/*
 * Shows a fixed-size settings window for the datasource profile and the file paths of FFprobe and
 * FFmpeg. The constructor lays out three titled sections in a flow pane and adds completion and
 * cancel buttons. show creates the stage and then calls setupData, which loads profile 1 (or a new
 * one with data id 1) and the two stored paths into the fields. Completion writes the profile
 * back, saves both paths as one property set, and closes. Cancel only closes. close needs the
 * stage that only show assigns, so show must run first.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.fx.XdtsDatasourcePane;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xfil.common.XfilWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * ファイルユーティリティ設定の画面を表示する
 */
public class XfilSettingPane extends FxDecoratePane
{
  FxFlowPane centerPane = new FxFlowPane(11);
  XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.editSimple);
  /**
   * Each XfilFilePane exposes a filePathField, which setupData fills and completion reads back.
   */
  XfilFilePane ffprobePane = new XfilFilePane();
  XfilFilePane ffmpegPane = new XfilFilePane();
  FxButton completionButton = FxUtil.createCompletionButton();
  FxButton cancelButton;

  /**
   * Assigned only in setupData. Completion copies the datasource fields into this same object
   * before saving it.
   */
  XdtsProfile profile;

  Stage stage;

  /**
   * コンストラクタ
   */
  public XfilSettingPane() throws Exception
  {
    // 完了ボタン
    completionButton.setOnAction(actionEventHandler);
    getControlPane().addControl(completionButton);
  
    // キャンセルボタン
    cancelButton = FxUtil.createCancelButton();
    cancelButton.setOnAction(actionEventHandler);
    getControlPane().addControl(cancelButton);
  
    {
      FxTitledPane titledPane = new FxTitledPane();
      titledPane.setTitle("datasource");
      titledPane.setIconNode(FxImageHelper.createImageView_icon("db_64x64.png"));
      titledPane.setContentNode(datasourcePane);
      // The titled pane is sized to the datasource pane's preferred size plus 20 in each
      // direction.
      titledPane.setPrefSize(datasourcePane.getPrefWidth() + 20.0, datasourcePane.getPrefHeight() + 20);
      FxNodeUnit controlUnit = new FxNodeUnit(null, titledPane);
      centerPane.addNodeUnit(controlUnit);
    }

    {
      FxTitledPane titledPane = new FxTitledPane();
      titledPane.setTitle("FFprobe");
      titledPane.setContentNode(ffprobePane);
      // A width of 920 fits inside the 980-wide stage set in show.
      titledPane.setPrefSize(920, 80);
      FxNodeUnit controlUnit = new FxNodeUnit(null, titledPane);
      centerPane.addNodeUnit(controlUnit);
    }

    {
      FxTitledPane titledPane = new FxTitledPane();
      titledPane.setTitle("FFmpeg");
      titledPane.setContentNode(ffmpegPane);
      titledPane.setPrefSize(920, 80);
      FxNodeUnit controlUnit = new FxNodeUnit(null, titledPane);
      centerPane.addNodeUnit(controlUnit);
    }

    centerPane.rowSpace = 12;
    
    setCenter(centerPane);
    
    setPadding(new Insets(8, 8, 8, 8));

    // 共通初期化
    FxUtil.defaultInitialize(this);
  }

  /**
   * アクションイベント処理
   */
  @Override
  protected void actionPerformed(ActionEvent ev) throws Exception
  {
    // The base class handling runs before the button routing.
    super.actionPerformed(ev);

    if (ev.getSource() == completionButton)
    {
      // 完了ボタン
      datasourcePane.storeData(profile);
      // The profile is saved only after storeData has copied the edited datasource values into it.
      XdtsProfileStub.getInstance().putProfile(profile);

      // 外部ツールのパス
      ZScfIntProperties intProps = new ZScfIntProperties();
      // The raw text of each path field is stored under its XdtsConstants property id.
      intProps.put(XdtsConstants.Property.ffprobeFilePath.id, ffprobePane.filePathField.getText());
      intProps.put(XdtsConstants.Property.ffmpegFilePath.id, ffmpegPane.filePathField.getText());
      // The table is named by the enum constant's name(), the same key setupData reads from.
      ScfPropertyStub.getInstance().putProperties(XdtsConstants.TableName.xdts_property.name(), intProps);

      // close runs only after both writes succeed. If either throws, the window stays open.
      close();
    }
    else if (ev.getSource() == cancelButton)
    {
      // キャンセルボタン
      close();
    }
  }

  /**
   * 画面を閉じる
   */
  public void close()
  {
    // 画面を閉じる
    stage.close();

    // 参照削除
    XfilFxHelper.getInstance().remove(this.getClass());
  }

  /**
   * 画面を表示する
   */
  public void show() throws Exception
  {
    // 画面を表示する
    stage = new FxStage();
    // The shown handler does nothing; data loading happens after stage.show returns.
    stage.setOnShown(new EventHandler<WindowEvent>()
    {
      @Override
      public void handle(WindowEvent ev)
      {
      }
    });
    FxScene scene = new FxScene(this);
    stage.setScene(scene);
    stage.setWidth(980);
    stage.setHeight(500);
    stage.setResizable(false);

    stage.setTitle(XfilWords.getInstance().Setting.toPlain());
    stage.getIcons().add(FxImageHelper.getImage("gear_64x64.png"));
    stage.show();

    // 画面にデータを登録する
    setupData();
  }

  /**
   * データを登録する
   */
  protected void setupData() throws Exception
  {
    // The profile is always looked up by the fixed id 1.
    profile = XdtsProfileStub.getInstance().getProfile(1);
    if (profile == null)
    {
      profile = new XdtsProfile();
      // A new profile gets data id 1, so it carries the same id that was looked up.
      profile.setDataId(1);
    }
    datasourcePane.setData(profile);

    ZScfIntProperties intProps = ScfPropertyStub.getInstance().getProperties(XdtsConstants.TableName.xdts_property.name());
    String propValue = intProps.get(XdtsConstants.Property.ffprobeFilePath.id);
    ffprobePane.filePathField.setText(propValue);
    propValue = intProps.get(XdtsConstants.Property.ffmpegFilePath.id);
    ffmpegPane.filePathField.setText(propValue);
  }
}
