package com.renrirex.cxpatrol.model;

import java.util.List;

import top.defaults.view.PickerView;

/**
 * A report category (text) with its quick phrases (children). Read by Gson as well as fastjson, so
 * the field names are the JSON names.
 */
public class ShangbaoType implements PickerView.PickerItem {
    private String text;
    private String areaCode;
    private List<ChildrenBean> children;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * A quick phrase for the report text.
     */
    public static class ChildrenBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
