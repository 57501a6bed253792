/*
 * Maps three icon colour slots to theme resource ids, each fixed when the constant is built and
 * returned unchanged by getColorRes.
 */
package com.torviria.vbaseres.token;

import app.res.ids.ThemeResIds;

public enum ColorType {
    ICON_G2(ThemeResIds.themeId1),
    ICON_G5(ThemeResIds.themeId2),
    ICON_G6(ThemeResIds.themeId3);

    private final int colorRes;

    ColorType(int res) {
        this.colorRes = res;
    }

    public int getColorRes() {
        return this.colorRes;
    }
}
