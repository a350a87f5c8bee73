package com.renrirex.cxpatrol.bean;

import java.util.List;

/**
 * A notice as pushed in a message's extra: its text and attached files.
 */
public class TongzhiBean {
    private String content;
    private List<MissionBean.FattachmentListBean> files;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MissionBean.FattachmentListBean> getFiles() {
        return files;
    }

    public void setFiles(List<MissionBean.FattachmentListBean> files) {
        this.files = files;
    }
}
