/*
 * Holds one menu row's data, set only by the constructor: the title and icon resource shown in the
 * row, a description handed to click listeners, and an enabled flag that dims the row.
 */
package com.vivo.nfc;

public class NfcMenuItem {

    private String description;
    private int iconRes;
    private String title;
    private boolean enabled;

    public NfcMenuItem (String title, int iconRes, String description,boolean enable) {
        this.title = title;
        this.iconRes = iconRes;
        this.description = description;
        this.enabled=enable;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }


    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
