/*
 * Bounded list that keeps only the most recent entries. Each add drops index 0 once the size
 * reaches the limit, and positional inserts are ignored.
 */
package com.vivo.pay.base.common.util;

import java.util.ArrayList;
import java.util.Collection;

public class MaxSizeArrayList extends ArrayList {
    private final long mMaxSize;//限定数量

    public MaxSizeArrayList(int maxSize){
        mMaxSize = maxSize;
    }

    @Override
    public synchronized boolean add(Object obj) {
        // Example: with limit 3 holding [a, b, c], add(d) removes a and leaves [b, c, d].
        if(size() == mMaxSize)
            remove(0);
        return super.add(obj);
    }

    @Override
    @Deprecated
    public synchronized void add(int index, Object object) {

    }

    @Override
    public synchronized boolean addAll(Collection collection) {
        boolean rtn = false;
        Object[] temp = collection.toArray();
        for (Object o : temp) {
            add(o);
        }
        // Returns true only when the list ends exactly full, not when items were added.
        if(size() == mMaxSize)
            rtn = true;
        return rtn;
    }

    @Override
    @Deprecated
    public synchronized boolean addAll(int index, Collection collection) {
        return false;
    }

    @Override
    public synchronized Object remove(int index) {
        return super.remove(index);
    }
}
