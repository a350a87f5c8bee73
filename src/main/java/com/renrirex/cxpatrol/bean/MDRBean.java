package com.renrirex.cxpatrol.bean;

/**
 * One do-not-disturb setting of the user: a report category by name, dataType "1" normal, "2"
 * silenced. The list goes back to the server as it was read, with dataType changed.
 */
public class MDRBean {
    private String name;
    private String dataType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
