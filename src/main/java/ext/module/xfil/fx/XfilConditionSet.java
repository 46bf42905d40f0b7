/*
 * Builds search-condition controls, each wrapped in a public FxNodeUnit that other panes place as
 * needed. They cover crawl name, crawl start period, file or directory name, file and directory
 * flags, extension, file creation, modification and access periods, an include-missing flag and a
 * tag, plus a new flag. An optional crawl combo is created only by setupCrawlComboBox.
 * setConditionSet copies another set's control state into this one. getCondition reads every
 * control into an XfilAnalysisCondition, turning the periods into start and end values through
 * BcTimeUtil.toYyyyMMdd.
 */
package ext.module.xfil.fx;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.util.EtcAbstractConditionSet;
import ext.libx.fx.FxxGeneralControl;
import ext.libx.fx.FxxPeriodPane;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.stub.XfilCrawlStub;
import ext.module.xsod.common.XsodWords;

import java.util.List;

public class XfilConditionSet extends EtcAbstractConditionSet {
	/**
	 * Field initializers build this checkbox and its unit before the constructor runs;
	 * getCondition reports it as isNew.
	 */
	public FxCheckBox newCheckBox = new FxCheckBox();
    public FxNodeUnit newCheckBoxUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().new_), newCheckBox);
    
	
    FxxGeneralControl crawlNameControl = new FxxGeneralControl();	//クロール名
    public FxNodeUnit crawlNameUnit;

    FxxPeriodPane crawlStartPeriodControl;	//クロール開始日時
    public FxNodeUnit crawlStartPeriodUnit;

	FxxGeneralControl fileNameControl;  	//ディレクトリ/ファイル名
    public FxNodeUnit fileNameUnit;
    
    public FxCheckBox fileCheckBox;		//ファイル検索対象
    public FxNodeUnit fileCheckBoxUnit;
	
    public FxCheckBox directoryCheckBox;	//ディレクトリ検索対象
    public FxNodeUnit directoryCheckBoxUnit;
	
    FxxGeneralControl fileExtentionControl;	//拡張子
    public FxNodeUnit fileExtentionUnit;
	
    FxxPeriodPane fileCreationPeriodControl;	//ファイル作成日
    public FxNodeUnit fileCreationPeriodUnit;
	
    FxxPeriodPane fileModifiedPeriodControl;	//ファイル変更日
    public FxNodeUnit fileModifiedPeriodUnit;

    FxxPeriodPane fileAccessPeriodControl;	//ファイルアクセス日
    public FxNodeUnit fileAccessPeriodUnit;

    public FxCheckBox missingIncludeCheckBox;	//未クロールを含める
    public FxNodeUnit missingIncludeCheckBoxUnit;

    FxxGeneralControl tagControl;	//TAG
    public FxNodeUnit tagUnit;

    
    /**
     * These three stay null until setupCrawlComboBox runs, which is why setConditionSet and
     * getCondition test crawlComboBox for null.
     */
    FxLabel crawlLabel;	
    public XfilCrawlComboBox crawlComboBox;
    public FxNodeUnit crawlUnit;
    
    /**
     * Builds every control and its unit except the crawl combo, so construction needs no crawl
     * list.
     */
    public XfilConditionSet () throws Exception {
        crawlNameControl.setControlSize(80, 0);
        crawlNameUnit = new FxNodeUnit(
    		new FxLabel(XfilWords.getInstance().CrawlName.toPlain()), 
    		crawlNameControl
        );

        crawlStartPeriodControl = new FxxPeriodPane(1);
        crawlStartPeriodUnit = new FxNodeUnit(
    		new FxLabel(XfilWords.getInstance().CrawlStartnDatetime.toPlain()), 
    		crawlStartPeriodControl
        );

		fileNameControl = new FxxGeneralControl();
		fileNameControl.setControlSize(80, 0);
		fileNameUnit = new FxNodeUnit(
				new FxLabel(XsodWords.getInstance().fileDirectoryName.toString()), 
				fileNameControl
        );

        fileCheckBox = new FxCheckBox();
        fileCheckBoxUnit = new FxNodeUnit(
        	new FxLabel(BcWords.getInstance().file), 
        	fileCheckBox
        );
		
        directoryCheckBox = new FxCheckBox();
        directoryCheckBoxUnit = new FxNodeUnit(
			new FxLabel(BcWords.getInstance().directory), 
			directoryCheckBox
        );
		
        fileExtentionControl = new FxxGeneralControl();
        fileExtentionControl.setControlSize(80, 0);
        fileExtentionUnit = new FxNodeUnit(
			new FxLabel(BcWords.getInstance().fileExtention), 
			fileExtentionControl
        );
        
        fileCreationPeriodControl = new FxxPeriodPane(1);
        fileCreationPeriodUnit = new FxNodeUnit(
			new FxLabel(XsodWords.getInstance().fileCreationDate.toString()), 
			fileCreationPeriodControl
        );
		
        fileModifiedPeriodControl = new FxxPeriodPane(1);
        fileModifiedPeriodUnit = new FxNodeUnit(
			new FxLabel(XsodWords.getInstance().fileModifiedDate.toString()), 
			fileModifiedPeriodControl
        );

        fileAccessPeriodControl = new FxxPeriodPane(1);
        fileAccessPeriodUnit = new FxNodeUnit(
			new FxLabel(XsodWords.getInstance().fileAccessDate.toString()), 
			fileAccessPeriodControl
        );
        
        missingIncludeCheckBox = new FxCheckBox();
        missingIncludeCheckBoxUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().MissingInclude.toPlain()), missingIncludeCheckBox);
		
        tagControl = new FxxGeneralControl();
        tagControl.setControlSize(80, 0);
        tagUnit = new FxNodeUnit(new FxLabel("TAG"), tagControl);
    }

    /**
     * Resets only the file name input; every other control keeps its state.
     */
    @Override
    public void clear() throws Exception {
    	fileNameControl.setInputText(null);
    }
    
    /**
     * Copies another set's control state into this one. Text controls go through setValue with the
     * source control, and each period pane copies its first and second date-time pane calendars.
     * The crawl combo value is copied only when both sets have set up a combo.
     */
    public void setConditionSet(XfilConditionSet conditionSet) throws Exception{
    	newCheckBox.setSelected(conditionSet.newCheckBox.isSelected());

    	// setValue takes the source control itself rather than its text.
    	crawlNameControl.setValue(conditionSet.crawlNameControl);
        
        crawlStartPeriodControl.dateTimePane1.setCalendar(conditionSet.crawlStartPeriodControl.dateTimePane1.getCalendar());
        crawlStartPeriodControl.dateTimePane2.setCalendar(conditionSet.crawlStartPeriodControl.dateTimePane2.getCalendar());
        
        fileNameControl.setValue(conditionSet.fileNameControl);

        fileCheckBox.setSelected(conditionSet.fileCheckBox.isSelected());
        directoryCheckBox.setSelected(conditionSet.directoryCheckBox.isSelected());

        fileExtentionControl.setValue(conditionSet.fileExtentionControl);

        // Only the creation period also calls setValue on the whole pane before its calendars are
        // copied.
        fileCreationPeriodControl.setValue(conditionSet.fileCreationPeriodControl);
        fileCreationPeriodControl.dateTimePane1.setCalendar(conditionSet.fileCreationPeriodControl.dateTimePane1.getCalendar());
        fileCreationPeriodControl.dateTimePane2.setCalendar(conditionSet.fileCreationPeriodControl.dateTimePane2.getCalendar());
                
        fileModifiedPeriodControl.dateTimePane1.setCalendar(conditionSet.fileModifiedPeriodControl.dateTimePane1.getCalendar());
        fileModifiedPeriodControl.dateTimePane2.setCalendar(conditionSet.fileModifiedPeriodControl.dateTimePane2.getCalendar());

        fileAccessPeriodControl.dateTimePane1.setCalendar(conditionSet.fileAccessPeriodControl.dateTimePane1.getCalendar());
        fileAccessPeriodControl.dateTimePane2.setCalendar(conditionSet.fileAccessPeriodControl.dateTimePane2.getCalendar());

        missingIncludeCheckBox.setSelected(conditionSet.missingIncludeCheckBox.isSelected());
        
        tagControl.setValue(conditionSet.tagControl);
        
        if ((crawlComboBox != null) && (conditionSet.crawlComboBox != null)){
        	crawlComboBox.setValue(conditionSet.crawlComboBox.getValue());
        }
    }

    
    /**
     * Fills the given condition in place, one field per control; the first date-time pane of each
     * period gives the start and the second gives the end.
     */
    public void getCondition(XfilAnalysisCondition condition) throws Exception{
    	condition.isNew = newCheckBox.isSelected();

    	condition.crawlName = crawlNameControl.getInputText();
        
        condition.crawlPeriodStart = BcTimeUtil.toYyyyMMdd(crawlStartPeriodControl.dateTimePane1.getCalendar());
        condition.crawlPeriodEnd = BcTimeUtil.toYyyyMMdd(crawlStartPeriodControl.dateTimePane2.getCalendar());
        
        condition.fileName = fileNameControl.getInputText();

        condition.isFile = fileCheckBox.isSelected();
        condition.isDirectory = directoryCheckBox.isSelected();

        condition.fileExtention = fileExtentionControl.getInputText();

        condition.fileCreationPeriodStart = BcTimeUtil.toYyyyMMdd(fileCreationPeriodControl.dateTimePane1.getCalendar());
        condition.fileCreationPeriodEnd = BcTimeUtil.toYyyyMMdd(fileCreationPeriodControl.dateTimePane2.getCalendar());
                
        condition.fileModifiedPeriodStart = BcTimeUtil.toYyyyMMdd(fileModifiedPeriodControl.dateTimePane1.getCalendar());
        condition.fileModifiedPeriodEnd = BcTimeUtil.toYyyyMMdd(fileModifiedPeriodControl.dateTimePane2.getCalendar());

        condition.fileAccessPeriodStart = BcTimeUtil.toYyyyMMdd(fileAccessPeriodControl.dateTimePane1.getCalendar());
        condition.fileAccessPeriodEnd = BcTimeUtil.toYyyyMMdd(fileAccessPeriodControl.dateTimePane2.getCalendar());

        condition.missingInclude = missingIncludeCheckBox.isSelected();

        condition.tag = tagControl.getInputText();
        
        // -1 is left when no crawl combo has been set up, as in a set that never called
        // setupCrawlComboBox.
        condition.crawlId = -1L;
        if (crawlComboBox != null){
        	condition.crawlId = crawlComboBox.getlCrawlId();
        }
    }
    
    /**
     * Convenience form returning a new condition filled by the overload above.
     */
    public XfilAnalysisCondition getCondition() throws Exception{
        XfilAnalysisCondition condition = new XfilAnalysisCondition();
        getCondition(condition);
        return condition;
    }
    
    
    /**
     * Fetches the crawl list from XfilCrawlStub on each call and builds a new non-editable combo
     * with its label and unit, replacing any earlier ones. notSpecified is passed to the combo,
     * and a null labelText falls back to the Crawl word. Callers must add crawlUnit to their
     * layout after this call, as XfilCaptureIndicationPane does.
     */
    public void setupCrawlComboBox(boolean notSpecified, String labelText) throws Exception{
    	List<XfilCrawl> crawlList = XfilCrawlStub.getInstance().getCrawlList();
        if (labelText == null) labelText = XfilWords.getInstance().Crawl.toPlain();
        crawlLabel = new FxLabel(labelText);
        crawlComboBox = new XfilCrawlComboBox(crawlList, notSpecified);
        crawlComboBox.setEditable(false);
        crawlComboBox.columnCount.set(80);
        crawlUnit = new FxNodeUnit(crawlLabel, crawlComboBox);
    }
    
    /**
     * Requires setupCrawlComboBox to have run first, since crawlComboBox is null until then.
     */
    public void setCrawlId(long crawlId){
    	crawlComboBox.setCrawlId(crawlId);
    }
}
