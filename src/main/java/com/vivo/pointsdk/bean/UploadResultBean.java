/*
 * Wraps BaseBean with an UploadData payload carrying an upload-disable flag, a long disableUntil
 * value and an optional nested SdkTaskNotify.
 */
package com.vivo.pointsdk.bean;

import java.io.Serializable;

public class UploadResultBean extends BaseBean {
    private UploadData data;

    public static class UploadData implements Serializable {
        /**
         * Reads 0 until set; no time base is applied or checked here, and it is stored apart from
         * disableUpload.
         */
        private long disableUntil;
        private boolean disableUpload;
        /**
         * Stays null when no notification is attached, so readers must check it before use.
         */
        private SdkTaskNotify sdkTaskNotifyVo;

        public long getDisableUntil() {
            return this.disableUntil;
        }

        public SdkTaskNotify getSdkTaskNotifyVo() {
            return this.sdkTaskNotifyVo;
        }

        public boolean isDisableUpload() {
            return this.disableUpload;
        }

        public void setDisableUntil(long disableUntil) {
            this.disableUntil = disableUntil;
        }

        public void setDisableUpload(boolean disableUpload) {
            this.disableUpload = disableUpload;
        }

        public void setSdkTaskNotifyVo(SdkTaskNotify sdkTaskNotify) {
            this.sdkTaskNotifyVo = sdkTaskNotify;
        }
    }

    public UploadData getData() {
        return this.data;
    }

    public void setData(UploadData uploadData) {
        this.data = uploadData;
    }
}
