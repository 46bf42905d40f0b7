package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xdts.model.XdtsProfile;

/**
 * Editor of a data source profile.
 */
public class XdtsDatasourcePane extends FxBorderPane {

	public static enum Mode {
		/** Driver, URL and connection parameters as text. */
		editSimple,
	}

	Mode mode;
	FxFlowPane centerPane = new FxFlowPane(11);
	FxTextField driverField = new FxTextField();
	FxTextField urlField = new FxTextField();
	FxTextField parametersField = new FxTextField();

	public XdtsDatasourcePane(Mode mode) throws Exception {
		this.mode = mode;
		BcWords words = BcWords.getInstance();
		addField(words.driver, driverField);
		addField(words.url, urlField);
		addField(words.parameter, parametersField);
		setCenter(centerPane);
		// Callers size their frame from this before the pane is shown.
		setPrefSize(900, 130);
	}

	private void addField(String label, FxTextField field) {
		field.setPrefColumnCount(80);
		centerPane.addNodeUnit(new FxNodeUnit(new FxLabel(label), field));
	}

	public void setData(XdtsProfile profile) throws Exception {
		driverField.setText(profile.driver);
		urlField.setText(profile.url);
		parametersField.setText(profile.parameters);
	}

	/**
	 * Writes the fields into the profile; its id and other fields stay.
	 */
	public void storeData(XdtsProfile profile) throws Exception {
		profile.driver = driverField.getText();
		profile.url = urlField.getText();
		profile.parameters = parametersField.getText();
	}
}
