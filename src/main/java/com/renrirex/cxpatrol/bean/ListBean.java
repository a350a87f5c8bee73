package com.renrirex.cxpatrol.bean;

import java.util.List;

/**
 * One page of a paged list; only the records are read.
 */
public class ListBean<T> {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}
