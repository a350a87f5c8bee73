package com.renrirex.cxpatrol.bean;

/**
 * Answer of the update check (ApiService), read by Gson from the fields. code 0 means the check
 * succeeded and data is set; otherwise message tells why.
 */
public class AppVersionInfoEntity {
    private int code;
    private String message;
    private AppBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AppBean getData() {
        return data;
    }

    /**
     * The newest build offered. Version number and file size come as digit strings.
     */
    public static class AppBean {
        private String buildVersion;
        private String buildVersionNo;
        private String forceUpdateVersion;
        private String downloadURL;
        private String buildUpdateDescription;
        private String buildFileSize;

        public String getBuildVersion() {
            return buildVersion;
        }

        public String getBuildVersionNo() {
            return buildVersionNo;
        }

        public String getForceUpdateVersion() {
            return forceUpdateVersion;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public String getBuildUpdateDescription() {
            return buildUpdateDescription;
        }

        public String getBuildFileSize() {
            return buildFileSize;
        }
    }
}
