package com.renrirex.cxpatrol.bean;

import top.defaults.view.PickerView;

/**
 * One area of the area tree. The pickers show its name; hasChildrenCount above 0 means it has
 * sub-areas to load by its areaCode.
 */
public class DiquBean implements PickerView.PickerItem {
    private String areaCode;
    private String name;
    private int hasChildrenCount;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHasChildrenCount() {
        return hasChildrenCount;
    }

    public void setHasChildrenCount(int hasChildrenCount) {
        this.hasChildrenCount = hasChildrenCount;
    }

    @Override
    public String getText() {
        return name;
    }
}
