package com.renrirex.cxpatrol.bean;

/**
 * A group of the contacts (town or unit) with the number of its members.
 */
public class TongxunluBean {
    private String id;
    private String name;
    private int hasChildrenCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
