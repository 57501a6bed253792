/*
 * Holds a description, an error flag, an id, an image URL, a URL, a who string and a list of
 * nested ResultsBean entries, all read through getters. In the outer class only the error flag and
 * the result list have setters, so the other outer fields keep their defaults (null, or 0 for the
 * id) unless they are set from outside these methods. ResultsBean is a static nested class with a
 * getter and a setter for each of its fields.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class BankData {
    private String mDescription;
    private boolean mError;
    private int mId;
    private String mImageUrl;
    private List<ResultsBean> mResultsBeanList;
    private String mUrl;
    private String mWho;

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so the caller's changes show in this object; it
     * is null unless a list has been set.
     */
    public List<ResultsBean> getResultsBeanList() {
        return mResultsBeanList;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getWho() {
        return mWho;
    }

    public boolean isError() {
        return mError;
    }

    public void setError(boolean error) {
        mError = error;
    }

    /**
     * Stores the given reference without copying, so later changes to that list show through
     * getResultsBeanList.
     */
    public void setResultsBeanList(List<ResultsBean> results) {
        mResultsBeanList = results;
    }

    /**
     * Static nested, so it can be built without a BankData instance; every field is a string
     * except the mUsed flag.
     */
    public static class ResultsBean {
        private String mCreatedAt;
        private String mDesc;
        private String mId;
        private String mPublishedAt;
        private String mSource;
        private String mType;
        private String mUrl;
        /**
         * Primitive boolean, so it reads false until setUsed(true) is called.
         */
        private boolean mUsed;
        private String mWho;

        public String getCreatedAt() {
            return mCreatedAt;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getId() {
            return mId;
        }

        public String getPublishedAt() {
            return mPublishedAt;
        }

        public String getSource() {
            return mSource;
        }

        public String getType() {
            return mType;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getWho() {
            return mWho;
        }

        public boolean isUsed() {
            return mUsed;
        }

        public void setCreatedAt(String createdAt) {
            this.mCreatedAt = createdAt;
        }

        public void setDesc(String desc) {
            this.mDesc = desc;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public void setPublishedAt(String publishedAt) {
            this.mPublishedAt = publishedAt;
        }

        public void setSource(String source) {
            this.mSource = source;
        }

        public void setType(String type) {
            this.mType = type;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public void setUsed(boolean used) {
            this.mUsed = used;
        }

        public void setWho(String who) {
            this.mWho = who;
        }
    }
}
