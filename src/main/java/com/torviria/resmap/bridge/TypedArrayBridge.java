/*
 * Wraps a TypedArray so that attributes referencing a resource id the current ResourcesBridge
 * reports as mapped are read from the bridged Resources instead of the wrapped array. Each typed
 * getter first calls IndexInfo.get, which reads the raw resource id at that index from mBase. When
 * getResources() is a ResourcesBridge and hasMapId accepts that id, the getter loads the value by
 * id from getResources(); otherwise it delegates to mBase with the caller's default. getResourceId
 * instead returns the id translated through getMapId. Counts, types, raw TypedValues, strings,
 * text, close and recycle go straight to mBase.
 */
package com.torviria.resmap.bridge;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

/**
 * {@link TypedArray} proxy
 */
public class TypedArrayBridge extends TypedArray {

    /**
     * Default passed to getResourceId, so an attribute with no resource reference yields 0, which
     * Android never assigns to a real resource.
     */
    private static final int INVALID_ID = 0;
    /**
     * Wrapped array holding the parsed attribute values; every call that is not redirected lands
     * here, including close and recycle.
     */
    TypedArray mBase;
    /**
     * Source of the Resources returned by getResources(), looked up on every call.
     */
    private final ContextBridge contextBridge;

    public TypedArrayBridge(ContextBridge contextBridge, TypedArray base, Resources res) {
        // The res handed to the superclass is not what getResources() returns, because that method
        // is overridden to ask contextBridge.
        super(res);
        this.mBase = base;
        this.contextBridge = contextBridge;
    }

    @Override
    public void close() {
        mBase.close();
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        // For example, if the attribute references a boolean resource that hasMapId accepts, the
        // value comes from getResources().getBoolean(id) and defValue is ignored; for an inline or
        // unset value, mBase answers with defValue.
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getBoolean(info.id)
                : mBase.getBoolean(index, defValue);
    }

    @Override
    public int getChangingConfigurations() {
        return mBase.getChangingConfigurations();
    }

    @Override
    public int getColor(int index, int defValue) {
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getColor(info.id)
                : mBase.getColor(index, defValue);
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getColorStateList(info.id)
                : mBase.getColorStateList(index);
    }

    @Override
    public float getDimension(int index, float defValue) {
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getDimension(info.id)
                : mBase.getDimension(index, defValue);
    }

    @Override
    public int getDimensionPixelOffset(int index, int defValue) {
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getDimensionPixelOffset(info.id)
                : mBase.getDimensionPixelOffset(index, defValue);
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getDimensionPixelSize(info.id)
                : mBase.getDimensionPixelSize(index, defValue);
    }

    @Override
    public Drawable getDrawable(int index) {
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getDrawable(info.id)
                : mBase.getDrawable(index);
    }

    @Override
    public float getFloat(int index, float defValue) {
        final IndexInfo info = IndexInfo.get(this, index);
        // Resources.getFloat(int) exists only from API 29, so on older releases even a mapped
        // index is read from mBase.
        return info != IndexInfo.NULL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? getResources().getFloat(info.id)
                : mBase.getFloat(index, defValue);
    }

    /**
     * Both Resources.getFont and TypedArray.getFont exist from API 26; the annotation marks that
     * level for lint.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public Typeface getFont(int index) {
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getFont(info.id)
                : mBase.getFont(index);
    }

    @Override
    public float getFraction(int index, int base, int pbase, float defValue) {
        final IndexInfo info = IndexInfo.get(this, index);
        // base and pbase are passed unchanged to whichever path is taken.
        return info != IndexInfo.NULL
                ? getResources().getFraction(info.id, base, pbase)
                : mBase.getFraction(index, base, pbase, defValue);
    }

    @Override
    public int getIndex(int at) {
        return mBase.getIndex(at);
    }

    @Override
    public int getIndexCount() {
        return mBase.getIndexCount();
    }

    @Override
    public int getInt(int index, int defValue) {
        final IndexInfo info = IndexInfo.get(this, index);
        // A mapped index is read as an integer resource through getInteger, the same as getInteger
        // below.
        return info != IndexInfo.NULL
                ? getResources().getInteger(info.id)
                : mBase.getInt(index, defValue);
    }

    @Override
    public int getInteger(int index, int defValue) {
        final IndexInfo info = IndexInfo.get(this, index);
        return info != IndexInfo.NULL
                ? getResources().getInteger(info.id)
                : mBase.getInteger(index, defValue);
    }

    @Override
    public int getLayoutDimension(int index, String name) {
        // Layout dimensions are not redirected, even for indexes that would be mapped.
        return mBase.getLayoutDimension(index, name);
    }

    @Override
    public String getNonResourceString(int index) {
        return mBase.getNonResourceString(index);
    }

    @Override
    public String getPositionDescription() {
        return mBase.getPositionDescription();
    }

    @Override
    public int getResourceId(int index, int defValue) {
        // The caller's default is also returned by mBase for an unset attribute, so with a
        // ResourcesBridge that default is passed through getMapId as well.
        int resId = mBase.getResourceId(index, defValue);
        Resources resources = getResources();
        if (!(resources instanceof ResourcesBridge)) {
            return resId;
        }
        return ((ResourcesBridge) resources).getMapId(resId);
    }

    @Override
    public Resources getResources() {
        return contextBridge.getResources();
    }

    @TargetApi(Build.VERSION_CODES.Q)
    @Override
    public int getSourceResourceId(int index, int defaultValue) {
        return mBase.getSourceResourceId(index, defaultValue);
    }

    /**
     * Strings and text are always read from mBase, unlike getTextArray.
     */
    @Override
    public String getString(int index) {
        return mBase.getString(index);
    }

    @Override
    public CharSequence getText(int index) {
        return mBase.getText(index);
    }

    @Override
    public CharSequence[] getTextArray(int index) {
        final IndexInfo info = IndexInfo.get(this, index);
        // Text arrays follow the same mapped-or-delegate rule as the typed getters.
        return info != IndexInfo.NULL
                ? getResources().getTextArray(info.id)
                : mBase.getTextArray(index);
    }

    @Override
    public int getType(int index) {
        return mBase.getType(index);
    }

    @Override
    public boolean getValue(int index, TypedValue outValue) {
        return mBase.getValue(index, outValue);
    }

    @Override
    public boolean hasValue(int index) {
        return mBase.hasValue(index);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public boolean hasValueOrEmpty(int index) {
        return mBase.hasValueOrEmpty(index);
    }

    @Override
    public int length() {
        return mBase.length();
    }

    @Override
    public TypedValue peekValue(int index) {
        return mBase.peekValue(index);
    }

    @Override
    public void recycle() {
        // Recycles only the wrapped array; after this, neither mBase nor this wrapper should be
        // read.
        mBase.recycle();
    }

    @Override
    public String toString() {
        return mBase.toString();
    }

    @Override
    public int getLayoutDimension(int index, int defaultValue) {
        return mBase.getLayoutDimension(index, defaultValue);
    }

    /**
     * Local info about a resource id at a specific index.
     * A new IndexInfo object is only constructed when hasMapId is true; otherwise NULL is returned.
     */
    private static final class IndexInfo {
        /**
         * Unmapped id read from mBase; the getters pass this id to getResources().
         */
        final int id;
        final boolean hasMap;
        private IndexInfo(int id, boolean map) {
            this.id = id;
            this.hasMap = map;
        }

        /**
         * Shared sentinel the getters compare by identity to choose the mBase path.
         */
        private static final IndexInfo NULL = new IndexInfo(INVALID_ID, false);

        /**
         * Returns NULL whenever Resources is not a ResourcesBridge, whatever the id; otherwise it
         * allocates a new entry for each lookup that hasMapId accepts.
         */
        private static IndexInfo get(TypedArrayBridge thisBridge, int index) {
            int id = thisBridge.mBase.getResourceId(index, INVALID_ID);
            Resources resources = thisBridge.getResources();
            if (!(resources instanceof ResourcesBridge)) {
                return NULL;
            }
            ResourcesBridge bridge = ((ResourcesBridge) resources);
            return bridge.hasMapId(id) ? new IndexInfo(id, true) : NULL;
        }
    }
}
