/*
 * Wraps a String-to-String HashMap in a Serializable holder with a getter and setter, so the map
 * can be stored as one value.
 */
package com.evmerel.account.base.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A string map that travels as one serializable extra.
 */
public class SerializableHashMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> mStringHashMap;

    public HashMap<String, String> getStringHashMap() {
        return mStringHashMap;
    }

    public void setStringHashMap(HashMap<String, String> stringHashMap) {
        mStringHashMap = stringHashMap;
    }
}
