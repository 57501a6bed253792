/*
 * Keeps share records in one static list, so every caller in the process reads and appends to the
 * same list.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import java.util.ArrayList;
import java.util.List;

public class ShareContent {

    /**
     * Public and mutable, so code may also change it directly without going through addItem.
     */
    public static List<ShareItem> mShareItemList = new ArrayList<>();

    /**
     * Appends in call order; duplicates and null entries are kept, as ArrayList accepts both.
     */
    public static void addItem(ShareItem shareItem) {
        mShareItemList.add(shareItem);
    }

    public static class ShareItem {
        public String uid;
        public String uuid;
        public String targetOpenid;
        public String targetAccount;
        public String loadStatus;
        public String shareTime;
        public String loadTime;

        public ShareItem(String uid, String uuid, String targetOpenid, String targetAccount, String loadStatus, String shareTime, String loadTime) {
            this.uid = uid;
            this.uuid = uuid;
            this.targetOpenid = targetOpenid;
            this.targetAccount = targetAccount;
            this.loadStatus = loadStatus;
            this.shareTime = shareTime;
            this.loadTime = loadTime;
        }

        /**
         * Prints only loadStatus, shareTime and loadTime; uid, uuid, targetOpenid and
         * targetAccount are left out.
         */
        @Override
        public String toString() {
            return "ShareItem{" +
                    ", loadStatus='" + loadStatus + '\'' +
                    ", shareTime='" + shareTime + '\'' +
                    ", loadTime='" + loadTime + '\'' +
                    '}';
        }
    }
}
