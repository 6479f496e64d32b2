/*
 * Models one node of a region tree for a picker: province, city or county, its subdivisions and a
 * selection flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * A province, city or county with its subdivisions in childs. selected is a public field as well
 * as a bean property, because callers use both forms.
 */
public class AreaInfo implements IPickerViewData {

    private String name;
    /**
     * Subdivisions are AreaInfo again, so one type serves all levels of the tree.
     */
    private List<AreaInfo> childs;
    public boolean selected;

    public String getName() {
        return name;
    }

    public List<AreaInfo> getChilds() {
        return childs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The text the region picker shows. */
    public String getPickerViewText() {
        // The picker shows the region's name, the same value getName returns.
        return name;
    }
}
