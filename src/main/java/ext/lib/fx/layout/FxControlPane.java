/*
 * Shows controls in numbered groups, each group in its own inner FlowPane, with the inner panes
 * laid out in ascending group order inside this horizontal pane. addControl obtains or creates the
 * group pane through getControlPane, and that method rebuilds this pane's whole child list in
 * sorted key order whenever a group is added. groupNumberMap is the only record of which group
 * panes exist, and clear, removeControl and setAlignmentPos all walk it.
 */
package ext.lib.fx.layout;

import ext.lib.fx.util.FxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;

/**
 * グループ別にコントロールを表示するコントロール。
 */
public class FxControlPane extends FlowPane {

	/**
	 * デフォルトの分類番号.
	 */
	static final int DEFAULT_GROUP_NUMBER = 0;

	/**
	 * コントロールパネルの高さ.
	 */
	private double height = 36;

	/**
	 * コントロールパディング.
	 */
	private double controlPadding = 4;

	/**
	 * 表示の位置合わせ.
	 */
	private Pos alignmentPos = Pos.CENTER;

	/**
	 * グループ毎のパネルマップ（グループ番号：グループ番号に対するFlowPane）.
	 */
	private Map<Integer, FlowPane> groupNumberMap;

	/**
	 * インスタンス化.
	 *
	 * @throws Exception 例外
	 */
	public FxControlPane() throws Exception {
		super();

		// HashMap keeps no key order, which is why getControlPane sorts the keys itself before
		// laying out the groups.
		groupNumberMap = new HashMap<Integer, FlowPane>();

		setOrientation(Orientation.HORIZONTAL);
		// Field initializers have run by this point, so this applies CENTER; later changes go
		// through setAlignmentPos so the group panes follow.
		setAlignment(alignmentPos);
		setPrefHeight(height);
	}

	/**
	 * すべてのコントロールをリムーブする。
	 *
	 * @throws Exception 例外
	 */
	public void clear() throws Exception {
		// The group panes are emptied as well as detached, so a pane a caller kept from
		// getControlPane is left empty too; the next addControl builds new panes.
		for (FlowPane flowPane : groupNumberMap.values()) {
			flowPane.getChildren().clear();
		}
		groupNumberMap.clear();
		getChildren().clear();
	}

	/**
	 * 分類番号からコントロールパネルを取得する。
	 *
	 * @param groupNumber 分類番号
	 * @param doCreate    新規作成の場合はtrue
	 * @return コントロールパネル
	 * @throws Exception 例外
	 */
	public FlowPane getControlPane(int groupNumber, boolean doCreate) throws Exception {
		// With doCreate false, a group that does not exist yields null rather than a new pane.
		FlowPane flowPane = groupNumberMap.get(groupNumber);
		if (flowPane != null) {
			return flowPane;
		}
		if (!doCreate) {
			return flowPane;
		}

		flowPane = new FlowPane();
		flowPane.setVgap(controlPadding);
		flowPane.setHgap(controlPadding);
		flowPane.setOrientation(Orientation.HORIZONTAL);
		flowPane.setAlignment(alignmentPos);
		// The pane is registered before sorting so it is placed at its sorted position; for
		// example, groups 5, 0 and 2 show as 0, 2, 5.
		groupNumberMap.put(groupNumber, flowPane);

		// ソート
		List<Integer> groupNumberList = new ArrayList<Integer>();
		groupNumberList.addAll(groupNumberMap.keySet());
		Collections.sort(groupNumberList);

		// 表示クリア
		getChildren().clear();

		// グループを順に表示
		for (int i = 0; i < groupNumberList.size(); i++) {
			// Any node added straight to this pane's children, rather than through a group, is
			// dropped by this rebuild.
			Integer number = groupNumberList.get(i);
			FlowPane groupPane = groupNumberMap.get(number);
			getChildren().add(groupPane);
		}

		return flowPane;
	}

	/**
	 * コントロールを追加する（グループ指定あり）。
	 *
	 * @param groupNumber 分類番号
	 * @param node        JavaFxノード
	 * @throws Exception 例外
	 */
	public void addControl(int groupNumber, Node node) throws Exception {
		FlowPane flowPane = getControlPane(groupNumber, true);
		flowPane.getChildren().add(node);

		FxUtil.defaultInitialize(flowPane);
	}

	/**
	 * コントロールを追加する（グループ指定なし）。
	 *
	 * @param node JavaFxノード
	 * @throws Exception 例外
	 */
	public void addControl(Node node) throws Exception {
		// Ungrouped controls share group 0, which sorts after negative group numbers and before
		// positive ones.
		addControl(DEFAULT_GROUP_NUMBER, node);
	}

	/**
	 * コントロールを削除する。
	 *
	 * @param node JavaFxノード
	 * @return trueの場合、リムーブできた
	 * @throws Exception 例外
	 */
	public boolean removeControl(Node node) throws Exception {
		boolean isSuccess = false;

		for (FlowPane flowPane : groupNumberMap.values()) {
			// A JavaFX node has at most one parent, so the search can stop at the first pane that
			// held it; the emptied group pane itself stays in place, and false means no group held
			// the node.
			isSuccess = flowPane.getChildren().remove(node);
			if (isSuccess) {
				break;
			}
		}

		return isSuccess;
	}

	/**
	 * 位置合わせ位置を設定する。
	 *
	 * @param alignmentPos Pos
	 * @throws Exception 例外
	 */
	public void setAlignmentPos(Pos alignmentPos) throws Exception {
		// Kept so that group panes created later by getControlPane get the same alignment.
		this.alignmentPos = alignmentPos;

		for (FlowPane flowPane : groupNumberMap.values()) {
			flowPane.setAlignment(alignmentPos);
		}
		setAlignment(alignmentPos);
	}

}
