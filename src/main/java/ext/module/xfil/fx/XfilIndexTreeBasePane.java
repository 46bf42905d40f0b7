/*
 * Builds a tree of the index in its own window. The constructor fetches the tag list and the file
 * list through the XfilTempRMO agent and groups the files under each tag. show then puts the
 * finished pane into a new window.
 */
package ext.module.xfil.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilTempRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

import javafx.scene.control.TreeItem;
import javafx.stage.Stage;

/**
 * The index as a tree in a window: each tag of the files, and under it the files that carry it.
 */
public class XfilIndexTreeBasePane extends FxBorderPane {

	protected FxTreeView<String> treeView = new FxTreeView<String>(new TreeItem<String>());
	protected Stage stage;

	public XfilIndexTreeBasePane() throws Exception {
		// Both lists are fetched here once, so the tree shows the index as it stood when the pane
		// was built.
		initComponent();
	}

	protected void initComponent() throws Exception {
		List<String> tagList = invoke(XfilTempRMO.Method.tagList);
		List<XfilUriEntity> uriEntityList = invoke(XfilTempRMO.Method.fileList);
		// Each tag scans the whole file list. A file with three tags appears under all three, and
		// a tag that no file carries still gets an empty item.
		for (String tag : tagList) {
			TreeItem<String> tagItem = new TreeItem<String>(tag);
			// For ",AAA,BBB," (length 9), substring(1, 8) drops the outer commas to give
			// "AAA,BBB", which parses into AAA and BBB.
			for (XfilUriEntity uriEntity : uriEntityList) {
				// text01 holds the tags as ",AAA,BBB,", read as XfilTempRMO reads them.
				if (!BcStringUtil.isEmpty(uriEntity.text01)
						&& BcCsvUtil.parseCsvRow(uriEntity.text01.substring(1, uriEntity.text01.length() - 1), false).contains(tag)) {
					tagItem.getChildren().add(new TreeItem<String>(uriEntity.name));
				}
			}
			treeView.getRoot().getChildren().add(tagItem);
		}
		// Hiding the empty root makes the tags the top level of the tree.
		treeView.setShowRoot(false);
		setCenter(treeView);
	}

	public void show() throws Exception {
		stage = new FxStage();
		stage.setScene(new FxScene(this));
		stage.setWidth(400);
		stage.setHeight(600);
		stage.setTitle("Index Tree");
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}

	/**
	 * Sends a request that names XfilTempRMO and the method, with no arguments, and returns the
	 * reply's data as the caller's type.
	 */
	private static <T> T invoke(XfilTempRMO.Method method) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilTempRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
	}
}
