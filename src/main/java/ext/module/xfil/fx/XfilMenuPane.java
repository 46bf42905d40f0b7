/*
 * Builds a menu as a vertical column of fixed-size buttons, all handled by the base class's
 * actionEventHandler, and puts that column in the center of the border pane. actionPerformed
 * compares the event source against each button field and opens a different window for each one.
 * JavaFX panes are shown directly, while the two Swing panels are built on the Swing event thread.
 * The static tree2 method links a file tree view, an explorer pane and a main view pane through
 * two event handlers. Selecting a tree node refills the explorer, and selecting an explorer entry
 * previews images and moves the tree to that URI. Of the XdtsMenuIF methods, getTitle and
 * getImageView supply a title and an icon, and setMenu adds nothing to the menu bar.
 */
package ext.module.xfil.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.libx.fx.FxxMouseEventUtil;
import ext.libx.fx.viewer.FxxImageView;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xdts.fx.XdtsMenuIF;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;
import ext.module.xfil.swg.XfilCrawlListPanel;
import ext.module.xfil.swg.XfilFileIndexListPanel;
import ext.scf3.stub.ScfDatabaseStub;

import java.awt.Desktop;
import java.io.File;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

import javax.swing.SwingUtilities;

/**
 * メニュー画面を表示する
 */
public class XfilMenuPane extends FxBorderPane implements XdtsMenuIF
{
  /**
   * The 8-pixel spacing separates the buttons, which setComponant adds in a fixed order.
   */
  VBox vBox = new VBox(8); // 間隔:縦方向

  // ファイルクロール
  Button fileCrawlButton = new Button(XfilWords.getInstance().FileCrawl.toPlain());
  // スクリーンショット
  Button screenCaptureButton = new Button(XfilWords.getInstance().ScreenCapture.toPlain());
  // ファイル一覧
  Button fileListButton = new Button(XfilWords.getInstance().FileList.toPlain());
  // クロール設定
  Button crawlListButton = new Button(XfilWords.getInstance().CrawlList.toPlain());
  // 設定
  Button settingButton = new Button(XfilWords.getInstance().Setting.toPlain());

  // FXファイル管理
  Button fileIndexListFxButton = new Button("File Index List Fx");

  // TEST1
  Button test1Button = new Button("TEST1");

  // Tree1
  Button tree1Button = new Button("Tree1");

  // Tree2
  Button tree2Button = new Button("Tree2");

  // DB Check
  Button dbCheckButton = new Button("DB Check");

  // ボタン幅
  double bw = 220;

  // ボタン高さ
  double bh = 32;

  /**
   * コンストラクタ
   */
  public XfilMenuPane() throws Exception
  {
    // The layout is built once here, and setComponant must not run twice on one instance because
    // it appends every button to vBox again.
    setComponant();
  }

  /**
   * コンポーネントを設定する
   */
  protected void setComponant() throws Exception
  {
    {
      // Each block repeats the same steps: attach the shared handler, set an icon, fix the size to
      // bw by bh (220 by 32), and append the button. The order of the blocks is the top-to-bottom
      // order of the buttons.
      fileCrawlButton.setOnAction(actionEventHandler);
      fileCrawlButton.setGraphic(FxImageHelper.createImageView_icon("folder_view_64x64.png"));
      fileCrawlButton.setPrefSize(bw, bh);
      vBox.getChildren().add(fileCrawlButton);
    }

    {
      screenCaptureButton.setOnAction(actionEventHandler);
      screenCaptureButton.setGraphic(FxImageHelper.createImageView_icon("screenshot_64x64.png"));
      screenCaptureButton.setPrefSize(bw, bh);
      vBox.getChildren().add(screenCaptureButton);
    }

    {
      fileListButton.setOnAction(actionEventHandler);
      fileListButton.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));
      fileListButton.setPrefSize(bw, bh);
      vBox.getChildren().add(fileListButton);
    }

    {
      crawlListButton.setOnAction(actionEventHandler);
      // The crawl list button uses the same table icon as the file list button.
      crawlListButton.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));
      crawlListButton.setPrefSize(bw, bh);
      vBox.getChildren().add(crawlListButton);
    }

    {
      settingButton.setOnAction(actionEventHandler);
      settingButton.setGraphic(FxImageHelper.createImageView_icon("gear_64x64.png"));
      settingButton.setPrefSize(bw, bh);
      vBox.getChildren().add(settingButton);
    }

    {
      // From here on the buttons get no graphic, only their text.
      fileIndexListFxButton.setOnAction(actionEventHandler);
      fileIndexListFxButton.setPrefSize(bw, bh);
      vBox.getChildren().add(fileIndexListFxButton);
    }

    {
      test1Button.setOnAction(actionEventHandler);
      test1Button.setPrefSize(bw, bh);
      vBox.getChildren().add(test1Button);
    }

    {
      tree1Button.setOnAction(actionEventHandler);
      tree1Button.setPrefSize(bw, bh);
      vBox.getChildren().add(tree1Button);
    }

    {
      tree2Button.setOnAction(actionEventHandler);
      tree2Button.setPrefSize(bw, bh);
      vBox.getChildren().add(tree2Button);
    }

    {
      dbCheckButton.setOnAction(actionEventHandler);
      dbCheckButton.setPrefSize(bw, bh);
      vBox.getChildren().add(dbCheckButton);
    }


    // TOP_CENTER keeps the 220-wide buttons centered horizontally and packed against the top of
    // the pane.
    vBox.setAlignment(Pos.TOP_CENTER);

    setCenter(vBox);
  }

  @Override
  public void actionPerformed(ActionEvent ev) throws Exception
  {
    // The base class handling runs before this routing.
    super.actionPerformed(ev);

    // Sources are matched by reference (==), so only these exact Button instances match. Any other
    // source falls through every branch, and nothing happens.
    if (ev.getSource() == fileCrawlButton || ev.getSource() == screenCaptureButton)
    {
      // クロールの表示
      XfilCrawlIndicationPane.Mode mode = null;

      // mode starts as null, but the outer condition admits only these two buttons, so one of the
      // two branches always assigns it before the pane is built.
      if (ev.getSource() == fileCrawlButton)
      {
        mode = XfilCrawlIndicationPane.Mode.fileCrawl;
      }
      else if (ev.getSource() == screenCaptureButton)
      {
        // The screen capture button maps to the videoCapture mode of the same indication pane.
        mode = XfilCrawlIndicationPane.Mode.videoCapture;
      }

      XfilCrawlIndicationPane crawlIndicationPane = new XfilCrawlIndicationPane(mode);
      crawlIndicationPane.show(null);
    }
    else if (ev.getSource() == fileListButton)
    {
      // ファイル一覧パネルの表示
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            // The Swing panel is created, initialized and shown on the Swing event thread rather
            // than on the FX thread that delivered the click. init must come before showAsFrame.
            XfilFileIndexListPanel fileIndexListPanel = new XfilFileIndexListPanel();
            fileIndexListPanel.init();
            fileIndexListPanel.showAsFrame();
          }
          catch (Exception e)
          {
            // An exception thrown inside the Runnable cannot reach the throws clause of
            // actionPerformed, so it is passed to handleException here.
            handleException(e);
          }
        }
      });
    }
    else if (ev.getSource() == crawlListButton)
    {
      // クロール設定パネルの表示
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            // Same pattern as the file list panel: build, init, then show as a frame on the Swing
            // thread.
            XfilCrawlListPanel crawlListPanel = new XfilCrawlListPanel();
            crawlListPanel.init();
            crawlListPanel.showAsFrame();
          }
          catch (Exception e)
          {
            handleException(e);
          }
        }
      });
    }
    else if (ev.getSource() == fileIndexListFxButton)
    {
      XfilFileIndexListPane fileIndexListPane = new XfilFileIndexListPane();
      fileIndexListPane.show(null, false);
    }
    else if (ev.getSource() == settingButton)
    {
      // The settings window is opened through the shared XfilFxHelper instance, not constructed
      // here.
      XfilFxHelper.getInstance().openSettingPane();
    }
    else if (ev.getSource() == test1Button)
    {
      Y_XfilThumbnailCreatePane thumbnailCreatePane = new Y_XfilThumbnailCreatePane();
      thumbnailCreatePane.show(null);
    }
    else if (ev.getSource() == tree1Button)
    {
      // index tree
      XfilIndexTreeBasePane indexTreeBasePane = new XfilIndexTreeBasePane();
      indexTreeBasePane.show();
    }
    else if (ev.getSource() == tree2Button)
    {
      // Delegates to the static tree2 method, which builds and wires its own windows on each
      // click.
      tree2();
    }
    else if (ev.getSource() == dbCheckButton)
    {
      // DBチェック
      ScfDatabaseStub.getInstance().checkDatasource();
    }
  }

  @Override
  public String getTitle() throws Exception
  {
    // The title comes straight from a field of XfilWords, with no toPlain conversion.
    return XfilWords.getInstance().ファイルユーティリティ;
  }

  /**
   * Left empty, so this menu contributes no items to the menu bar.
   */
  @Override
  public void setMenu(MenuBar menuBar) throws Exception
  {
  }

  @Override
  public ImageView getImageView() throws Exception
  {
    return FxImageHelper.createImageView_icon("schedule_64x64.png");
  }

  /**
   * ファイルツリーとエクスプローラ画面を表示する
   */
  public static void tree2() throws Exception
  {
    // A new tree, explorer and main view are created on every call. The two lambdas below capture
    // these locals and share them as state.
    final XfilFileTreeView fileTreeView = new XfilFileTreeView();

    XfilExplorerPane explorerPane = new XfilExplorerPane();
    // The tree view goes in as tab 0 of the explorer.
    explorerPane.addTab(fileTreeView, 0);
    final XfilMainViewPane mainViewPane = new XfilMainViewPane();
    // The main view is shown before the handlers are attached, and the explorer handler later adds
    // image nodes to it.
    mainViewPane.show(null);

    // Reacts only to SELECTED events. The source is expected to be a TreeItem whose value is an
    // XfilUriEntityWrap.
    fileTreeView.setEventHandler(ev -> {
      FxxUrlEvent uev = (FxxUrlEvent) ev;

      if (uev.getEventType() == FxxUrlEvent.SELECTED)
      {
        try
        {
          TreeItem<?> treeItem = (TreeItem<?>) uev.getSource();
          BcLogUtil.debug("#### treeItem.getValue()=" + treeItem.getValue());
          XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap) treeItem.getValue();
          BcLogUtil.debug("uriEntityWrap.uri=" + uriEntityWrap.uri);

          // A node whose uriStr equals dummyUrl has its second folder level loaded from the file
          // behind that tree item. The explorer listing is then built from the same node's uri in
          // either case.
          if (XfilFileTreeView.dummyUrl.equals(uriEntityWrap.uriStr))
          {
            // フォルダ階層2 を設定する場合
            File file = fileTreeView.getFile(treeItem);
            fileTreeView.setFiles_L2(file.toPath(), treeItem);
          }

          // 階層情報取得
          List<XfilUriEntityWrap> uriEntityWrapList = XfilUtil.createUriEntityWrapList(uriEntityWrap.uri);

          // The explorer is cleared before re-adding, so it shows only the entries of the newly
          // selected node.
          explorerPane.clear();

          for (XfilUriEntityWrap uriEntityWrap2 : uriEntityWrapList)
          {
            explorerPane.addUriEntityWrap(uriEntityWrap2);
          }

        }
        catch (Exception e)
        {
          // Errors are logged and not rethrown. If createUriEntityWrapList throws, clear has not
          // run and the old entries stay. If a later add throws, the explorer is left partly
          // filled.
          BcLogUtil.error(e);
        }
      }
    });

    // SELECTED previews images and syncs the tree to the chosen URI. EXE hands media files to the
    // desktop's default application.
    explorerPane.setEventHandler(ev -> {
      FxxUrlEvent uev = (FxxUrlEvent) ev;

      try
      {
        BcLogUtil.debug("FxxUrlEvent.URL_SELECTED:ev.getSource()=" + uev.getSource());

        if (uev.getEventType() == FxxUrlEvent.SELECTED)
        {
          XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap) uev.getSource();

          // The image test is checked before the media test. Media files get no preview on
          // selection.
          if (FxxMouseEventUtil.isImageExtention(uriEntityWrap.uri))
          {
            Image image = FxxMouseEventUtil.createBaseImage(uriEntityWrap.uri);
            FxxImageView imageView = new FxxImageView(image);
            // Each image selection adds a new FxxImageView to the main view; this code removes
            // nothing.
            mainViewPane.addNode(imageView);
          }
          else if (FxxMouseEventUtil.isMediaExtention(uriEntityWrap.uri))
          {
            // メディアファイル:処理なし
          }

          // Runs for every selected entry whatever its type, so the tree follows the explorer.
          fileTreeView.setUri(uriEntityWrap.uri);
        }
        else if (uev.getEventType() == FxxUrlEvent.EXE)
        {
          XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap) uev.getSource();

          // EXE on an image file does nothing; only media files are opened.
          if (FxxMouseEventUtil.isImageExtention(uriEntityWrap.uri))
          {
          }
          else if (FxxMouseEventUtil.isMediaExtention(uriEntityWrap.uri))
          {
            // The File is built from the path component of the URI.
            File file = new File(uriEntityWrap.uri.getPath());
            BcLogUtil.debug("file.getPath()=" + file.getPath() + " exists=" + file.exists());
            // A missing file is skipped, leaving only the debug line above.
            if (file.exists())
            {
              // Desktop.open waits for the GTK loop, which this FX thread runs on Linux, so it
              // runs on a thread of its own and logs its IOException there.
              new Thread(() -> {
                try
                {
                  Desktop.getDesktop().open(file);
                }
                catch (Exception e)
                {
                  BcLogUtil.error(e);
                }
              }).start();
            }
          }
        }
      }
      catch (Exception e)
      {
        BcLogUtil.error(e);
      }
    });

    // The explorer window is shown last, after both handlers are attached.
    explorerPane.show(null);
  }

  /**
   * お気に入りメニュー
   */
  protected class FavoriteTreeView<T> extends FxTreeView
  {
    /**
     * コンストラクタ
     */
    public FavoriteTreeView(TreeItem<T> rootTreeItem)
    {
      super(rootTreeItem);
    }

    /**
     * 選択変更を処理する
     */
    @Override
    protected void selectionChanged(ObservableValue observable, TreeItem oldTreeItem, TreeItem newTreeItem) throws Exception
    {
      XfilUriEntity uriEntity = (XfilUriEntity) newTreeItem.getValue();
    }

    /**
     * 折りたたまれたイベントを処理する
     */
    @Override
    protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception
    {
    }
  }
}
