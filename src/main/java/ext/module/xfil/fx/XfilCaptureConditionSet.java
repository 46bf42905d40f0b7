/*
 * Builds the capture-setting controls and groups each into a public FxNodeUnit for a pane to lay
 * out. The controls cover a resolution preset or custom width and height, the capture interval,
 * top and bottom margins in seconds, the maximum capture count, and an elapsed-time display with
 * horizontal and vertical position. A change listener on the resolution combo keeps the width and
 * height fields in step with the selected preset and locks them; it unlocks them only for the
 * non-preset item. setConditionSet copies another set's state into this one, and getCondition
 * reads the controls into an XfilVCaptureCondition.
 */
package ext.module.xfil.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.util.EtcAbstractConditionSet;
import ext.module.xfil.common.FfmpegUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilVCaptureCondition;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingConstants;

public class XfilCaptureConditionSet extends EtcAbstractConditionSet {
    /**
     * Created empty; its items are added only by setData in the constructor, after the value
     * listener is attached.
     */
    ResolutionComboBox resolutionComboBox = new ResolutionComboBox();
    public FxNodeUnit resolutionUnit;
    FxNumberField capturingWidthField = new FxNumberField();
    FxNumberField capturingHeightField;
    
    FxNumberField intervalField;
    public FxNodeUnit intervalUnit;
    
    FxNumberField topMarginField;
    public FxNodeUnit topMarginUnit;

    FxNumberField botomMarginField;
    public FxNodeUnit botomMarginUnit;
    
    FxNumberField capturingCountMaxField;
    public FxNodeUnit capturingCountMaxUnit;
    
    FxCheckBox elapsedTimeCheckBox;
    HorizontalPositionComboBox elapsedTimeHorizontalPositionComboBox;
    VerticalPositionComboBox elapsedTimeVerticalPositionComboBox;
    public FxNodeUnit elapsedTimeUnit;

    public XfilCaptureConditionSet () throws Exception {
        capturingWidthField.setPrefColumnCount(4);
        FxNodeUnit capturingWidthUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().width + "(px)"), capturingWidthField);
        
        capturingHeightField = new FxNumberField();
        capturingHeightField.setPrefColumnCount(4);
        FxNodeUnit capturingHeightUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().height + "(px)"), capturingHeightField);
        
        FxFlowPane resolutionPane = new FxFlowPane(21);
        resolutionPane.topMargin=0;
        resolutionPane.addNodeUnit(capturingWidthUnit);
        resolutionPane.addNodeUnit(capturingHeightUnit);
        resolutionPane.setPrefWidth(600.0);
        
        resolutionUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().Resolution.toPlain()), resolutionComboBox, resolutionPane);
        // A Resolution selection writes its width and height into the fields and makes them
        // read-only. The "指定" item leaves the current numbers in place and makes both fields
        // editable for a custom size.
        resolutionComboBox.valueProperty().addListener(new ChangeListener<Object>(){
            @Override
            public void changed(ObservableValue ov, Object oldValue, Object newValue){
            	boolean editable = true;
                if (newValue instanceof FfmpegUtil.Resolution){
                	FfmpegUtil.Resolution resolution = (FfmpegUtil.Resolution)newValue;
                    capturingWidthField.setValue(resolution.width);
                    capturingHeightField.setValue(resolution.height);
                    editable = false;
                }
                capturingWidthField.setEditable(editable);
                capturingHeightField.setEditable(editable);
            }
        });
        // Must follow the listener: setData selects item 0, so the listener fires and the size
        // fields start filled and locked when that item is a Resolution.
        resolutionComboBox.setData();
        
        //インターバル
        intervalField = new FxNumberField();
        intervalField.setPrefColumnCount(4);
        intervalUnit = new FxNodeUnit(new FxLabel("キャプチャ間隔（秒）"), intervalField);
        
        //先頭マージン
        topMarginField = new FxNumberField();
        topMarginField.setPrefColumnCount(4);
        topMarginUnit = new FxNodeUnit(new FxLabel("先頭マージン（秒）"), topMarginField);
        
        //末尾マージン
        botomMarginField = new FxNumberField();
        botomMarginField.setPrefColumnCount(4);
        botomMarginUnit = new FxNodeUnit(new FxLabel("末尾マージン（秒）"), botomMarginField);
        
        //最大キャプチャ数
        capturingCountMaxField = new FxNumberField();
        capturingCountMaxField.setPrefColumnCount(4);
        capturingCountMaxUnit = new FxNodeUnit(new FxLabel("最大キャプチャ数"), capturingCountMaxField);
        
        //経過時間表示
        elapsedTimeCheckBox = new FxCheckBox();
        elapsedTimeHorizontalPositionComboBox = new HorizontalPositionComboBox();
        elapsedTimeVerticalPositionComboBox = new VerticalPositionComboBox();
        FxNodeUnit horizontalPositionUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().horizontalPosition), elapsedTimeHorizontalPositionComboBox);
        FxNodeUnit verticalPositionUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().verticalPosition), elapsedTimeVerticalPositionComboBox);
        FxFlowPane positionPane = new FxFlowPane(21);
        positionPane.topMargin=0;
        positionPane.addNodeUnit(horizontalPositionUnit);
        positionPane.addNodeUnit(verticalPositionUnit);
        positionPane.setPrefWidth(600.0);
        elapsedTimeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().elapsedTime), elapsedTimeCheckBox, positionPane);
		
        //default
		capturingWidthField.setValue(FfmpegUtil.Resolution._144p.width);
		capturingHeightField.setValue(FfmpegUtil.Resolution._144p.height);
		// Defaults, in the seconds and count units of the labels: capture every 600 s, with a 10 s
		// margin at each end and at most 8 captures.
		intervalField.setValue(600);
		topMarginField.setValue(10);
		botomMarginField.setValue(10);
		capturingCountMaxField.setValue(8);
		
		// selects the item value (position id), not the index
		elapsedTimeHorizontalPositionComboBox.getSelectionModel().select(Integer.valueOf(SwingConstants.CENTER));
		elapsedTimeVerticalPositionComboBox.getSelectionModel().select(Integer.valueOf(SwingConstants.BOTTOM));
    }

    @Override
    public void clear() throws Exception {
    }

    
    /**
     * Makes this set mirror another one. The combo selection is copied first because a change in
     * selection fires the listener, which would overwrite the fields. Copying width and height
     * afterwards leaves them equal to the source's, while their editable state follows the
     * selection.
     */
    public void setConditionSet(XfilCaptureConditionSet conditionSet) throws Exception{

		resolutionComboBox.getSelectionModel().select(conditionSet.resolutionComboBox.getSelectionModel().getSelectedItem());
		
		capturingWidthField.setValue(conditionSet.capturingWidthField.getBigDecimal());
		capturingHeightField.setValue(conditionSet.capturingHeightField.getBigDecimal());
		
		intervalField.setValue(conditionSet.intervalField.getBigDecimal());
		topMarginField.setValue(conditionSet.topMarginField.getBigDecimal());
		botomMarginField.setValue(conditionSet.botomMarginField.getBigDecimal());
		
		capturingCountMaxField.setValue(conditionSet.capturingCountMaxField.getBigDecimal());
		
		elapsedTimeCheckBox.setSelected(conditionSet.elapsedTimeCheckBox.isSelected());
		
		// An Integer argument selects by item value; an int would be read as an index.
		elapsedTimeHorizontalPositionComboBox.getSelectionModel().select(conditionSet.elapsedTimeHorizontalPositionComboBox.getSelectionModel().getSelectedItem());
		elapsedTimeVerticalPositionComboBox.getSelectionModel().select(conditionSet.elapsedTimeVerticalPositionComboBox.getSelectionModel().getSelectedItem());
    }
    
    /**
     * Fills an existing condition in place. For a preset the size comes from the Resolution
     * itself, so fields that differ from it are ignored; for the custom item it comes from the
     * fields.
     */
    public void getCondition(XfilVCaptureCondition condition) throws Exception{
    	Object value = resolutionComboBox.getSelectionModel().getSelectedItem();
    	if (value instanceof FfmpegUtil.Resolution){
    		FfmpegUtil.Resolution resolution = (FfmpegUtil.Resolution)value;
    		condition.capturingWidth = resolution.width;
    		condition.capturingHeight = resolution.height;
    	}else{
    		// intValue drops any fraction, so an entry of 1280.9 becomes 1280.
    		condition.capturingWidth = capturingWidthField.getBigDecimal().intValue();
    		condition.capturingHeight = capturingHeightField.getBigDecimal().intValue();
    	}
    	
    	// Same truncation for the timing fields: an interval typed as 90.5 seconds is stored as
    	// 90.
    	condition.intervalSec = intervalField.getBigDecimal().intValue();
    	condition.topMarginSec = topMarginField.getBigDecimal().intValue();
    	condition.botomMarginSec = botomMarginField.getBigDecimal().intValue();
    	condition.capturingCountMax = capturingCountMaxField.getBigDecimal().intValue();
    	
   		condition.elapsedTime = elapsedTimeCheckBox.isSelected();
   		// The position combos hold Integer ids, such as SwingConstants.CENTER and BOTTOM chosen as
   		// defaults, and those ids are stored unchanged.
   		condition.elapsedTimeHorizontalPositionId = elapsedTimeHorizontalPositionComboBox.getSelectionModel().getSelectedItem();
   		condition.elapsedTimeVerticalPositionId = elapsedTimeVerticalPositionComboBox.getSelectionModel().getSelectedItem();
    }
    
    /**
     * Convenience form that returns a fresh condition filled by the overload above.
     */
    public XfilVCaptureCondition getCondition() throws Exception{
		XfilVCaptureCondition condition = new XfilVCaptureCondition();
		getCondition(condition);
        return condition;
    }
    
    
}
