/*
 * Shows an 800 by 320 dialog for editing the directory, file name and tag of one crawl entry.
 * show(id) loads the entity through XfilUriEntityStub and copies it into the fields with setData
 * before opening the stage. Completion copies the fields back into that same entity with storeData
 * and saves it. Cancel only closes. close closes the stage and removes the helper entry keyed by
 * this class and the entity id. It therefore depends on both uriEntity1 and stage, which show
 * sets.
 */
package ext.module.xfil.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.stub.XfilUriEntityStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * クロール登録の画面を表示する
 */
public class XfilUriEntityPane extends FxDecoratePane
{
  FxFlowPane centerPane = new FxFlowPane(11);
  FxTextField directoryField = new FxTextField();
  FxTextField fileNameField = new FxTextField();
  FxTextField tagField = new FxTextField();
  FxButton completionButton = FxUtil.createCompletionButton();
  FxButton cancelButton = FxUtil.createCancelButton();

  /**
   * Holds the loaded entity. The same object is edited in place and saved, and its id keys the
   * helper entry removed in close.
   */
  XfilUriEntity uriEntity1;

  Stage stage;

  /**
   * コンストラクタ
   */
  public XfilUriEntityPane() throws Exception
  {
    // フォルダ
    directoryField.setPrefColumnCount(80);
    // Each row pairs a label with an 80-column text field. The rows appear in the order directory,
    // file name, tag.
    FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().directory), directoryField);
    centerPane.addNodeUnit(controlUnit);
  
    // ファイル名
    fileNameField.setPrefColumnCount(80);
    controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().fileName), fileNameField);
    centerPane.addNodeUnit(controlUnit);
  
    // タグ
    tagField.setPrefColumnCount(80);
    controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().tag), tagField);
    centerPane.addNodeUnit(controlUnit);

    setCenter(centerPane);
    
    // 完了ボタン
    completionButton.setOnAction(actionEventHandler);
    getControlPane().addControl(completionButton);
  
    // キャンセルボタン
    cancelButton.setOnAction(actionEventHandler);
    getControlPane().addControl(cancelButton);
  
    // 共通初期化
    FxUtil.defaultInitialize(this);
  }

  /**
   * データをセットする
   */
  protected void setData(XfilUriEntity uriEntity) throws Exception
  {
    this.uriEntity1 = uriEntity;

    directoryField.setText(uriEntity.directory);
    fileNameField.setText(uriEntity.name);
    // The tag field maps to the entity's text01 column.
    tagField.setText(uriEntity.text01);
  }

  /**
   * データを設定する
   */
  protected void storeData(XfilUriEntity uriEntity) throws Exception
  {
    // Overwrites the entity's fields with the current text, even when the user changed nothing.
    uriEntity.directory = directoryField.getText();
    uriEntity.name = fileNameField.getText();
    uriEntity.text01 = tagField.getText();
  }

  /**
   * アクションイベント処理
   */
  @Override
  protected void actionPerformed(ActionEvent ev) throws Exception
  {
    super.actionPerformed(ev);

    if (ev.getSource() == completionButton)
    {
      // 完了ボタン
      storeData(uriEntity1);
      // Saved only after storeData has copied the field values into uriEntity1.
      XfilUriEntityStub.getInstance().putUriEntity(this.uriEntity1);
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
    XfilFxHelper.getInstance().remove(this.getClass(), uriEntity1.id);
  }

  /**
   * 画面を表示する
   */
  public void show(long uriEntityId) throws Exception
  {
    // データを取得する
    XfilUriEntity uriEntity = XfilUriEntityStub.getInstance().getUriEntity(uriEntityId);
    // The id must resolve to an entity. setData reads its fields directly, so the stage is only
    // built after that step succeeds.
    setData(uriEntity);

    // 画面を表示する
    stage = new FxStage();
    stage.setOnShown(new EventHandler<WindowEvent>()
    {
      @Override
      public void handle(WindowEvent ev)
      {
      }
    });
    FxScene scene = new FxScene(this);
    stage.setScene(scene);
    stage.setWidth(800);
    stage.setHeight(320);
    stage.setResizable(false);

    stage.setTitle(XfilWords.getInstance().Crawl.toPlain());
    // The stage icon is set through FxImageHelper rather than a named image as the settings window
    // does.
    FxImageHelper.setStageIcon(stage);
    stage.show();
  }
}
