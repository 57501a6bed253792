/*
 * Wraps BaseBean with one ReceivePointsData payload that holds a single text, read and written
 * through plain accessors.
 */
package com.vivo.pointsdk.bean;

import java.io.Serializable;

public class ReceivePointsBean extends BaseBean {
    private ReceivePointsData data;

    public static class ReceivePointsData implements Serializable {
        /**
         * Null until set; stored as given with no trimming or length check.
         */
        private String afterReceivePointContent;

        public String getAfterReceivePointContent() {
            return this.afterReceivePointContent;
        }

        public void setAfterReceivePointContent(String afterReceivePointContent) {
            this.afterReceivePointContent = afterReceivePointContent;
        }
    }

    public ReceivePointsData getData() {
        return this.data;
    }

    public void setData(ReceivePointsData receivePointsData) {
        this.data = receivePointsData;
    }
}
