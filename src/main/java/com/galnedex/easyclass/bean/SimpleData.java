/*
 * Serializable wrapper that pairs an ok flag with a DataBean of version details: id and number,
 * per-platform download URLs, Android version text, flag strings, timestamps and a download count.
 * All of these are exposed through plain getters and setters.
 */
package com.galnedex.easyclass.bean;

import java.io.Serializable;

public class SimpleData implements Serializable {

    /**
     * Stays null until setData is called, so getData can return null.
     */
    private DataBean data;
    private boolean ok;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive ints here read as 0 when they are never set.
         */
        private int versionId;
        /**
         * Boxed Float, so getVersionNo can return null, and unboxing that result into a float
         * would throw NullPointerException.
         */
        private Float versionNo;
        private String androidUrl;
        private String appleUrl;
        private String androidVersionContent;
        /**
         * Flags are kept as raw strings; these accessors do no parsing or checking.
         */
        private String isFlag;
        private String oFlag;
        private int timeJg;
        /**
         * Timestamps are stored as strings exactly as set; no date parsing happens here.
         */
        private String createTime;
        private String updateTime;
        private int downloadTimes;

        public int getVersionId() {
            return versionId;
        }

        public void setVersionId(int versionId) {
            this.versionId = versionId;
        }

        public Float getVersionNo() {
            return versionNo;
        }

        public void setVersionNo(Float versionNo) {
            this.versionNo = versionNo;
        }

        public String getAndroidVersionContent() {
            return androidVersionContent;
        }

        public void setAndroidVersionContent(String androidVersionContent) {
            this.androidVersionContent = androidVersionContent;
        }

        /**
         * Bean introspection maps getOFlag to a property named OFlag, because a name whose first
         * two letters are capitals keeps its case, so it is not oFlag.
         */
        public String getOFlag() {
            return oFlag;
        }

        public void setOFlag(String oFlag) {
            this.oFlag = oFlag;
        }

        public int getTimeJg() {
            return timeJg;
        }

        public void setTimeJg(int timeJg) {
            this.timeJg = timeJg;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public String getAppleUrl() {
            return appleUrl;
        }

        public void setAppleUrl(String appleUrl) {
            this.appleUrl = appleUrl;
        }

        public String getIsFlag() {
            return isFlag;
        }

        public void setIsFlag(String isFlag) {
            this.isFlag = isFlag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getDownloadTimes() {
            return downloadTimes;
        }

        public void setDownloadTimes(int downloadTimes) {
            this.downloadTimes = downloadTimes;
        }
    }
}
