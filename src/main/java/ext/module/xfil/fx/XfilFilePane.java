package ext.module.xfil.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;

/**
 * One file path: the text field and a browse button that puts the chosen file into it.
 */
class XfilFilePane extends FxBorderPane {

	FxTextField filePathField = new FxTextField();
	FxButton browseButton = new FxButton(BcWords.getInstance().browse);
	FileChooser fileChooser = new FileChooser();

	public XfilFilePane() throws Exception {
		setCenter(filePathField);
		BorderPane.setAlignment(filePathField, Pos.CENTER_LEFT);

		browseButton.setOnAction(actionEventHandler);
		setRight(browseButton);
		BorderPane.setMargin(browseButton, new Insets(0, 0, 0, 8));
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == browseButton) {
			FxUtil.initFileChooser(fileChooser, filePathField.getText());
			// A cancelled dialog returns null and leaves the path as it was.
			File file = fileChooser.showOpenDialog(getScene().getWindow());
			if (file != null) {
				filePathField.setText(file.getPath());
			}
		}
	}
}
