package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.annotation.AnyRes;
import androidx.annotation.XmlRes;

import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.map.MapInterface;

/**
 * @description The bridge  context wrapper
 *
 */
public class ContextBridge extends ContextWrapper {
    private ResourcesBridge resourceBridge;
    private Object inflaterBridge;
    private boolean fitConfig;

    /**
     * Whether configuration changes of the base context are monitored
     *
     * @param fitConfig True for detection, return this for chain calls
     * @return this
     */
    public ContextBridge fitConfig(boolean fitConfig) {
        this.fitConfig = fitConfig;
        if (fitConfig) {
            ConfigMonitor.get().registerConfigChange(getBaseContext());
        } else {
            ConfigMonitor.get().unregisterConfigChange(getBaseContext());
        }
        return this;
    }

    /**
     * Get the custom map ID of the original id for dynamic UI modification
     *
     * @param originId original id
     * @return After customization by the business party, the custom map id (if the id cannot be retrieved, the original id is returned)
     */
    public int getResMapId(@AnyRes int originId) {
        final Resources resources = getResources();
        // Without a bridge there is no map, so the id passes through unchanged.
        return resources instanceof ResourcesBridge ? ((ResourcesBridge) resources).getMapId(originId) : originId;
    }

    /**
     * Wraps the base resources in a {@link ResourcesBridge}, recreating it when the base resources change
     */
    @Override
    public Resources getResources() {
        Resources base = super.getResources();
        // Compared by identity: a new Resources object from the base, as after a configuration
        // change, gets a fresh bridge. Otherwise the existing bridge is kept and only checked.
        if (resourceBridge == null || resourceBridge.getBase() != base) {
            // Reapplies the stored helper so it survives recreation. Until setResourceHelper is
            // called, the helper is still null here.
            resourceBridge = ResourcesBridge.from(base, this).resMapHelper(mResHelper);
        } else {
            // Check it, when unsuitable correct
            resourceBridge.checkImpl();
        }
        return this.resourceBridge;
    }

    @Override
    public Object getSystemService(String name) {
        // Only a plain LayoutInflater is wrapped, so an inflater that is already a bridge is never
        // wrapped twice.
        final Object service = getBaseContext().getSystemService(name);
        if (service instanceof LayoutInflater && !(service instanceof LayoutInflaterBridge)) {
            if (inflaterBridge == null) {
                inflaterBridge = LayoutInflaterBridge.from(((LayoutInflater) service), this);
            }
            return inflaterBridge;
        }
        return service;
    }

    public boolean isFitConfig() {
        return fitConfig;
    }

    /**
     * @param resId res id for xml file, which is resource-file style of resource-file name, such as R.xml.xxx
     * @return this for chain calls
     * @see ResourcesBridge#loadIsolateResourceXml
     */
    public ContextBridge loadIsolateResourceXml(@XmlRes int resId) {
        // Any failure while loading is swallowed, so chain calls always continue.
        try {
            Resources resources = getResources();
            if (resources instanceof ResourcesBridge) {
                ((ResourcesBridge) resources).loadIsolateResourceXml(resId);
            }
        } catch (Exception ignore) {

        }
        return this;
    }

    private MapInterface mResHelper;

    /**
     * @param helper custom resHelper, which needed to implement interface {@link MapInterface} for resource id (if exists)
     * @return this for chain calls
     */
    public ContextBridge setResourceHelper(MapInterface helper) {
        // Null becomes the identity helper, so after this call the helper is never null and
        // unmapped ids stay as they are.
        mResHelper = (helper == null ? EmptyResHelper.INSTANCE : helper);
        // Pushes the helper into the current bridge at once. A bridge recreated later gets it
        // again from getResources.
        final Resources resources = getResources();
        if (resources instanceof ResourcesBridge) {
            ((ResourcesBridge) resources).resMapHelper(mResHelper);
        }
        return this;
    }

    static class EmptyResHelper implements MapInterface {
        public static final EmptyResHelper INSTANCE = new EmptyResHelper();

        @Override
        public int getMapId(Resources resources, @AnyRes int originResId) {
            return originResId;
        }
    }

    public ContextBridge(Context base) {
        super(base);
    }
}
