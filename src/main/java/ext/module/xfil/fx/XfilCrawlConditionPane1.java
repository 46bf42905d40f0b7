/*
 * Builds the crawl setup form: a check box that chooses between a new crawl and an existing one, a
 * combo of stored crawls, and text fields for name, directories and file extensions. Choosing an
 * existing crawl, at start or later in the combo, copies its values into the fields; choosing a
 * new crawl fills them with defaults. getCondition then takes the condition from the shared
 * condition set and puts the three field texts on it, so the fields, edited or not, decide what is
 * sent.
 */
package ext.module.xfil.fx;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcSortUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

class XfilCrawlConditionPane1 extends FxBorderPane {

	FxFlowPane	centerPane = new FxFlowPane(11);

	FxTextField	crawlNameField = new FxTextField();
	FxTextField	directoryField = new FxTextField();
	FxTextField	fileExtentionField = new FxTextField();
	XfilConditionSet	conditionSet = new XfilConditionSet();

	public XfilCrawlConditionPane1 () throws Exception {
		initComponent();
	}

	protected void initComponent () throws Exception {

		setCenter(centerPane);

		// 既存Crawl --------------------
		conditionSet.setupCrawlComboBox(false, "対象クロール");

		// Read after setupCrawlComboBox has filled the combo; with no stored crawls, an existing
		// crawl can't be chosen.
		boolean crawlExists = conditionSet.crawlComboBox.getItems().size() > 0;

		// 設定方法 --------------------
		centerPane.addNodeUnit(conditionSet.newCheckBoxUnit);
		// setSelected runs before the listener below is attached, so setDefault must be called
		// here to fill the fields.
		if (! crawlExists) {
			conditionSet.newCheckBox.setSelected(true);
			FxUtil.setDisable(conditionSet.newCheckBoxUnit, true, Node.class);
			FxUtil.setDisable(conditionSet.crawlUnit, true, Node.class);
			setDefault();
		}
		conditionSet.newCheckBox.selectedProperty().addListener((ov, oldValue, newValue) -> {

			// Stays true unless the box is unchecked while crawls exist, so the crawl unit is
			// enabled only while an existing crawl is being reused.
			boolean disable = true;

			if (newValue) {
				setDefault();

			} else {
				if (conditionSet.crawlComboBox.getItems().size() > 0) {
					disable = false;

					XfilCrawl crawl = conditionSet.crawlComboBox.getSelectionModel().getSelectedItem();
					crawlNameField.setText(crawl.name);
					directoryField.setText(crawl.directory);
					fileExtentionField.setText(crawl.fileExtention);

				}

			}

			FxUtil.setDisable(conditionSet.crawlUnit, disable, Node.class);
        });

		// 対象クロール --------------------
		centerPane.addNodeUnit(conditionSet.crawlUnit);
		if (crawlExists) {

			//クロール開始日時順でソートする
			ArrayList<XfilCrawl> crawlList = new ArrayList<XfilCrawl>();
			// Sorting a copy leaves the combo's own item order unchanged.
			crawlList.addAll(conditionSet.crawlComboBox.getItems());
			// The fields are seeded from the last element after sorting on startDateTime, and the
			// combo selects that crawl too, so Execute re-crawls the crawl the fields show.
			BcSortUtil.sort(crawlList, false, new Object[]{"startDateTime"});

			XfilCrawl crawlWk = crawlList.get(crawlList.size()-1);
			conditionSet.crawlComboBox.getSelectionModel().select(crawlWk);
			setfilCrawl(crawlWk);

		}
		// Attached after the initial select above, so that select doesn't fire it, which is why
		// setfilCrawl is called directly there.
		conditionSet.crawlComboBox.valueProperty().addListener(new ChangeListener<XfilCrawl>() {
			@Override public void changed(ObservableValue ov, XfilCrawl crawlOld, XfilCrawl crawlnew) {

				setfilCrawl(crawlnew);
			}
		});

		// クロール名 --------------------
		crawlNameField.setPrefColumnCount(100);
		FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().CrawlName.toPlain()), crawlNameField);
		centerPane.addNodeUnit(controlUnit);

		// ディレクトリ --------------------
		directoryField.setPrefColumnCount(100);
		controlUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().Directory.toPlain()), directoryField);
		centerPane.addNodeUnit(controlUnit);

		// ファイル拡張子 --------------------
		fileExtentionField.setPrefColumnCount(100);
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().fileExtention), fileExtentionField);
		centerPane.addNodeUnit(controlUnit);

	}

	/**
	 * The name is the current time in yyyy/MM/dd HH:mm:ss plus a suffix. The directories are every
	 * file system root as CSV: one root on Unix-like systems, one per drive on Windows. The
	 * extensions are the movie extension list as CSV.
	 */
	protected void setDefault () {
		Calendar now = BcTimeUtil.createCalendar();
		String dateTimeStr = BcTimeUtil.toString(now, "yyyy/MM/dd HH:mm:ss");
		crawlNameField.setText(dateTimeStr+" のクロール");

		File[] roots = File.listRoots();
		List<String> driveNameList = new ArrayList<String>();
		for (File file : roots) {
			driveNameList.add(file.getPath());
		}
		directoryField.setText(BcCsvUtil.toCsv(driveNameList));

		fileExtentionField.setText(BcCsvUtil.toCsv(XfilConstants.getMovieExtentionList()));
	}

	protected void setfilCrawl (XfilCrawl crawl) {
		crawlNameField.setText(crawl.name);
		directoryField.setText(crawl.directory);
		fileExtentionField.setText(crawl.fileExtention);
	}

	public XfilAnalysisCondition getCondition () throws Exception {

		XfilAnalysisCondition crawlCondition = conditionSet.getCondition();
		crawlCondition.crawlName = crawlNameField.getText();
		crawlCondition.directory = directoryField.getText();
		crawlCondition.fileExtention = fileExtentionField.getText();

		return crawlCondition;
	}

}
