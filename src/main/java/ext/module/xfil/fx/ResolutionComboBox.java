/*
 * Combo box that lists every FfmpegUtil.Resolution constant followed by one plain string item,
 * "指定". Resolutions are shown by their code and any other item by its toString. Selecting the
 * string is how the capture settings switch to a custom size.
 */
package ext.module.xfil.fx;

import ext.base.util.BcCollectionUtil;
import ext.lib.fx.control.FxComboBox;
import ext.module.xfil.common.FfmpegUtil;

class ResolutionComboBox extends FxComboBox<Object> {
    public ResolutionComboBox() throws Exception{
    }

    public void setData() throws Exception{
        for (FfmpegUtil.Resolution resolution:FfmpegUtil.Resolution.values()){
            getItems().add(resolution);
        }
        getItems().add("指定");
        if (!BcCollectionUtil.isEmpty(getItems())) getSelectionModel().select(0);
        columnCount.set(6);
    }

    @Override
    public String toString(Object value){
        String strValue = null;
        if (value instanceof FfmpegUtil.Resolution){
            FfmpegUtil.Resolution resolution = (FfmpegUtil.Resolution)value;
            strValue = resolution.code;
        }else{
            strValue = value.toString();
        }
        return strValue;
    }
}
