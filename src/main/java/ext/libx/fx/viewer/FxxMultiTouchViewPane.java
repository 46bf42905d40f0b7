/*
 * Shows files as movable content nodes in a scrollable multi-touch region, with a view-control
 * pane along the bottom. addUri creates one node per URI string, records it in uriMap, queues the
 * URI in the shared FxxFileManager and starts a TempTask run if none is active. The run polls
 * queued URIs and hands each to FxPlatform.runLater, whose Runnable loads the image and sets it as
 * the node's center. clear empties the map, the file manager, the region and the layout state, and
 * asks a running task to stop.
 */
package ext.libx.fx.viewer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxDragAndDropHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.task.TskAbstractCallable;
import ext.libx.fx.FxxMouseEventUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;

public class FxxMultiTouchViewPane extends FxBorderPane {

	class TempTask extends TskAbstractCallable {

		boolean exit;
		/**
		 * finished starts true, so the first addUri submits a run.
		 */
		boolean finished = true;

		public TempTask() throws Exception {
		}

		@Override
		protected Object taskProcess() throws Exception {
			// The loop ends when clear() has set exit or the file manager queue is empty; no URI
			// is taken once exit is seen.
			for (;;) {
				URI uri;
				// exit and finished are read and set under the task's lock, as addUri does, so a URI
				// queued while the run ends starts a new run.
				synchronized (this) {
					if (exit) {
						finished = true;
						break;
					}
					uri = FxxFileManager.getInstance().pollUri();
					if (uri == null) {
						finished = true;
						break;
					}
				}
				// The node is looked up by the same URI string key that addUri used to store it.
				FxxContentNode contentNode = (FxxContentNode) uriMap.get(uri.toString());
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							Image image = FxxFileManager.getInstance().getImage(uri);
							Node node = FxxMouseEventUtil.createNode(uri, image);
							contentNode.setCenter(node);
						} catch (Exception ex) {
							// Failures inside the Runnable happen outside call(), so they are
							// stored and logged on the task instead of being thrown.
							TempTask.this.handleException(ex);
						}
					}
				});
			}
			return null;
		}

	}

	FxxMultiTouchRegion multiTouchRegion = new FxxMultiTouchRegion();
	ScrollPane scrollPane = new ScrollPane();
	public FxxViewControlPane viewControlPane = new FxxViewControlPane();
	FxxLayoutCondition layoutCondition = new FxxLayoutCondition();
	/**
	 * Keyed by URI.toString() and read from the task's thread as well as the caller's, hence a
	 * concurrent map.
	 */
	Map<String, Node> uriMap = new ConcurrentHashMap<String, Node>();
	public List<FxxContentNode> contentList = new ArrayList<FxxContentNode>();
	FxDragAndDropHelper dagAndDropHelper = new InnerDragAndDropHelper();
	/**
	 * A single TempTask is created lazily in addUri and reused for every later run.
	 */
	TempTask tempTask;

	public FxxMultiTouchViewPane() throws Exception {
		viewControlPane.setFxxOvserver(multiTouchRegion);
		viewControlPane.setLayoutCondition(layoutCondition);
		viewControlPane.setPrefHeight(60);
		setBottom(viewControlPane);
		multiTouchRegion.setOpacity(1.0);
		scrollPane.setContent(multiTouchRegion);
		scrollPane.setFitToWidth(true);
		FxUtil.setMinSizeBinding(scrollPane, multiTouchRegion);
		setCenter(scrollPane);
		// clear() here also resets the shared FxxFileManager instance, dropping any URIs queued
		// before this pane was built.
		clear();
		StringBuilder style = new StringBuilder();
		BcStringUtil.appendExceptEmpty(style, ";", //
				FxCssUtil.css_backgroundColor_linearGradient("#1B314B", "#465B77", 4)//
		);
		setStyle(style.toString());

		dagAndDropHelper.setup(multiTouchRegion);
	}

	public void clear() throws Exception {
		uriMap.clear();
		FxxFileManager.getInstance().clear();
		if (tempTask != null) {
			synchronized (tempTask) {
				// Only requests a stop: the running loop sees exit at its next check, and clear()
				// does not wait for it.
				tempTask.exit = true;
			}
		}
		multiTouchRegion.getNodeList().clear();
		layoutCondition.clear();
		contentList.clear();
	}

	/**
	 * Duplicates are detected with contentList.contains, so a node already added is neither laid
	 * out nor added twice.
	 */
	public void addContentNode(FxxContentNode contentNode) throws Exception {
		if (contentList.contains(contentNode)) {
			return;
		}
		contentList.add(contentNode);
		// Position comes from layoutCondition before the node joins the region, so each new node
		// is placed from the layout state left by the previous ones.
		FxxMouseEventUtil.layoutChildren(multiTouchRegion, contentNode, layoutCondition);
		multiTouchRegion.getNodeList().add(contentNode);
		FxxMouseEventUtil.setMoveLotate(contentNode);
	}

	public FxxContentNode addUri(URI uri) throws Exception {
		// Adding the same URI string twice, such as file:/a.png, returns the first node and queues
		// nothing.
		FxxContentNode contentNode = (FxxContentNode) uriMap.get(uri.toString());
		if (contentNode != null) {
			return contentNode;
		}
		contentNode = new FxxContentNode();
		contentNode.uri = uri;
		contentNode.text.setText(BcNetUtil.getFileName(uri));
		addContentNode(contentNode);

		uriMap.put(uri.toString(), contentNode);
		// The node is stored before the URI is queued, so the task finds it when it polls that
		// URI.
		FxxFileManager.getInstance().addUri(uri);

		if (tempTask == null) {
			tempTask = new TempTask();
		}
		// finished is reset before submit, so later addUri calls do not start a second run; a run
		// still going takes the URI, also after clear(). Each run gets a new cached pool.
		synchronized (tempTask) {
			tempTask.exit = false;
			if (tempTask.finished) {
				tempTask.finished = false;
				ExecutorService executorService = Executors.newCachedThreadPool();
				executorService.submit(tempTask);
			}
		}
		return contentNode;
	}

	class InnerDragAndDropHelper extends FxDragAndDropHelper {

		public InnerDragAndDropHelper() {
		}

		/**
		 * Each dropped file gets a node through addUri and a second node holding the media node
		 * from createMediaNode.
		 */
		@Override
		protected void cathFileList(List<File> fileList) {
			for (int i = 0; i < fileList.size(); i++) {
				File file = fileList.get(i);
				BcLogUtil.debug("file=" + file.getPath());
				try {
					URI uri = file.toURI();
					addUri(uri);
					Node mediaNode = FxxMouseEventUtil.createMediaNode(uri);
					FxxContentNode contentNode = new FxxContentNode();
					contentNode.setCenter(mediaNode);
					addContentNode(contentNode);
				} catch (Exception ex) {
					// A failure on one file is handled by this pane and the loop goes on with the
					// next file.
					FxxMultiTouchViewPane.this.handleException(ex);
				}
			}
		}

	}

}
