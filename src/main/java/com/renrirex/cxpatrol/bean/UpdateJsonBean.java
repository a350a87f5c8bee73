/*
 * Describes an update-check reply: a result code and message, an update status, the newest version
 * code and name, the upload time, change text, a download location, the package size and an MD5
 * value. Each setter returns this, so values can be chained, as in new
 * UpdateJsonBean().setCode(0).setUpdateStatus(2). Fields start at 0 or null, so a fresh instance
 * reads as code 0 (normal) and status 0 (no update) under the field docs.
 */
package com.renrirex.cxpatrol.bean;

/**
 * 类描述：检查更新bean
 */

public class UpdateJsonBean {
    /**
     * 程序返回码,正常为0;
     */
    private int Code;
    /**
     * 错误消息
     */
    private String Msg;
    /**
     * 更新状态,0:无更新;1:强制更新;2:提醒更新
     */
    private int UpdateStatus;
    /**
     * 最新的VersionCode
     */
    private int VersionCode;
    /**
     * 最新的VersionName
     */
    private String VersionName;
    /**
     * 最新版上传日期和时间,用于显示更新时间
     */
    private String UploadTime;
    /**
     * 修改内容描述
     */
    private String ModifyContent;
    /**
     * 新版程序下载地址
     */
    private String DownloadUrl;
    /**
     * 新版程序大小
     */
    private int ApkSize;
    /**
     * Apk文件md5值
     */
    private String ApkMd5;

    public int getCode() {
        return Code;
    }

    /**
     * The parameter is lowercase while the field is capitalised, so the assignment needs no this
     * prefix; returning this is what lets the calls chain.
     */
    public UpdateJsonBean setCode(int code) {
        Code = code;
        return this;
    }

    public String getMsg() {
        return Msg;
    }

    public UpdateJsonBean setMsg(String msg) {
        Msg = msg;
        return this;
    }

    public int getUpdateStatus() {
        return UpdateStatus;
    }

    /**
     * Any int is stored; values outside the documented 0, 1 and 2 are not rejected.
     */
    public UpdateJsonBean setUpdateStatus(int updateStatus) {
        UpdateStatus = updateStatus;
        return this;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public UpdateJsonBean setVersionCode(int versionCode) {
        VersionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return VersionName;
    }

    public UpdateJsonBean setVersionName(String versionName) {
        VersionName = versionName;
        return this;
    }

    public String getUploadTime() {
        return UploadTime;
    }

    public UpdateJsonBean setUploadTime(String uploadTime) {
        UploadTime = uploadTime;
        return this;
    }

    public String getModifyContent() {
        return ModifyContent;
    }

    public UpdateJsonBean setModifyContent(String modifyContent) {
        ModifyContent = modifyContent;
        return this;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public UpdateJsonBean setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
        return this;
    }

    public int getApkSize() {
        return ApkSize;
    }

    /**
     * An int, so the largest size it can hold is 2147483647 in whatever unit the sender uses.
     */
    public UpdateJsonBean setApkSize(int apkSize) {
        ApkSize = apkSize;
        return this;
    }

    public String getApkMd5() {
        return ApkMd5;
    }

    /**
     * Stored as given, with no check of length or hex characters.
     */
    public UpdateJsonBean setApkMd5(String apkMd5) {
        ApkMd5 = apkMd5;
        return this;
    }
}
