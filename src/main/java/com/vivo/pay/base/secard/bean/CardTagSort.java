/*
 * Keeps a de-duplicated list of tags and, for SE tags, a map from each SE tag to the business tags
 * registered under it; addTagSpec fills both, and getBusinessTags and needBusinessTags read the
 * map.
 */
package com.vivo.pay.base.secard.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardTagSort {
    /**
     * TAG标签字典
     */
    private List<String> mTags;
    private Map<String, List<String>> mSeTagmap;

    public CardTagSort() {
    }

    public void addTag(String tag) {
        // The list is created lazily, so getTags returns null until a tag is added or setTags is
        // called.
        if (mTags == null) {
            mTags = new ArrayList<>();
        }
        if (!mTags.contains(tag)) {
            mTags.add(tag);
        }
    }

    /**
     * 添加SE标签-业务标签关联字典
     */
    public void addTagSpec(String tag, String seTag) {
        if (mTags == null) {
            mTags = new ArrayList<>();
        }
        if (mSeTagmap == null) {
            mSeTagmap = new HashMap<>();
        }
        // Business tags under one SE tag are not de-duplicated: adding (t1, s) twice gives [t1,
        // t1].
        if (!mSeTagmap.containsKey(seTag)) {
            List<String> ids = new ArrayList<>();
            ids.add(tag);
            mSeTagmap.put(seTag, ids);
        } else{
            List<String> ids = mSeTagmap.get(seTag);
            if(ids != null){
                ids.add(tag);
            }
        }
        // Only the SE tag joins mTags; the business tag is kept only in the map.
        if (!mTags.contains(seTag)) {
            mTags.add(seTag);
        }
    }

    public List<String> getBusinessTags(String seTag) {
        if (mSeTagmap != null && mSeTagmap.containsKey(seTag)) {
            return mSeTagmap.get(seTag);
        }
        // An unknown SE tag gives null, not an empty list.
        return null;
    }

    public List<String> getTags() {
        return mTags;
    }

    public boolean needBusinessTags(String seTag) {
        return mSeTagmap != null && mSeTagmap.containsKey(seTag);
    }

    public void setTags(List<String> tags) {
        this.mTags = tags;
    }
}
