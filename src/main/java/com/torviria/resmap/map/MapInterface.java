/*
 * Contract for translating resource ids; the two optional hooks default to doing nothing.
 */
package com.torviria.resmap.map;

import android.content.res.Resources;

public interface MapInterface {

    int getMapId(Resources res, int resId);

    default void loadIsolateResourceXml(Resources res, int resId) {
    }

    default void setDemesticPattern(boolean isDemestic) {
    }
}
