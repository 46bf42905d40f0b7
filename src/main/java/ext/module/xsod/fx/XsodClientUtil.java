/*
 * Opens an edit window for a merchandise category and writes the edit back. The pane copies the
 * category's fields into its controls when it is built. Completion copies them back into the same
 * object, stores it through XsodCategoryDAO in a session of data source "main" and closes the
 * window. Cancel closes the window with nothing written. The utility is a singleton created on
 * first use and holds no state.
 */
package ext.module.xsod.fx;

import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.dao.XsodCategoryDAO;
import ext.module.xsod.model.XsodCategory;

import javafx.event.ActionEvent;
import javafx.stage.Stage;

/**
 * Opens the shop module's FX windows. Called on the FX thread.
 */
public class XsodClientUtil {

	private static final class SingletonHolder {
		private static final XsodClientUtil instance = new XsodClientUtil();
	}

	private XsodClientUtil() {
	}

	public static XsodClientUtil getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Opens the edit pane of a merchandise category; null edits a new one. Completion stores the
	 * category in data source "main".
	 */
	public void openMerchandiseCategoryEditPane(XsodCategory category) throws Exception {
		// A null category becomes a cleared one, so the fields open with set id -1, no codes and
		// priority -1.
		new CategoryEditPane(category != null ? category : new XsodCategory()).show();
	}

	/**
	 * Edit pane of a merchandise category (xsod_category); the id comes from the sequence.
	 */
	static class CategoryEditPane extends FxDecoratePane {
		final XsodCategory category;
		final FxNumberField setIdField = new FxNumberField();
		final FxTextField codeField = new FxTextField();
		final FxTextField parentCodeField = new FxTextField();
		final FxNumberField priorityField = new FxNumberField();
		final FxButton completionButton = FxUtil.createCompletionButton();
		final FxButton cancelButton = FxUtil.createCancelButton();
		/**
		 * Each pane owns its own window, which gets its scene only in show.
		 */
		final Stage stage = new FxStage();

		CategoryEditPane(XsodCategory category) throws Exception {
			this.category = category;
			FxFlowPane centerPane = new FxFlowPane(11);
			centerPane.addNodeUnit(new FxNodeUnit(new FxLabel("Set ID"), setIdField));
			centerPane.addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().code), codeField));
			centerPane.addNodeUnit(new FxNodeUnit(new FxLabel("Parent " + BcWords.getInstance().code), parentCodeField));
			centerPane.addNodeUnit(new FxNodeUnit(new FxLabel("Priority"), priorityField));
			setCenter(centerPane);
			setIdField.setValue(category.setId);
			codeField.setText(category.code);
			parentCodeField.setText(category.parentCode);
			priorityField.setValue(category.priority);

			// Both buttons share one handler, which tells them apart by the event source.
			completionButton.setOnAction(actionEventHandler);
			getControlPane().addControl(completionButton);
			cancelButton.setOnAction(actionEventHandler);
			getControlPane().addControl(cancelButton);
			FxUtil.defaultInitialize(this);
		}

		void show() throws Exception {
			stage.setScene(new FxScene(this));
			stage.setWidth(600);
			stage.setHeight(260);
			stage.setTitle("Merchandise Category");
			FxImageHelper.setStageIcon(stage);
			stage.show();
		}

		@Override
		protected void actionPerformed(ActionEvent ev) throws Exception {
			// The superclass handling runs first, before either button's own action.
			super.actionPerformed(ev);
			if (ev.getSource() == completionButton) {
				// intValue drops any fraction, so 2.7 becomes 2; the caller's category object
				// itself is changed here, even if storing later fails.
				category.setId = setIdField.getBigDecimal().intValue();
				category.code = codeField.getText();
				category.parentCode = parentCodeField.getText();
				category.priority = priorityField.getBigDecimal().intValue();
				// The commit runs only after putEntity returns. If it throws, nothing is
				// committed, the window stays open and the exception goes up to the caller.
				try (DtsSession session = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main")
						.createSession(this)) {
					XsodCategoryDAO.getInstance().putEntity(session, category);
					session.commit();
				}
				stage.close();
			} else if (ev.getSource() == cancelButton) {
				stage.close();
			}
		}
	}
}
