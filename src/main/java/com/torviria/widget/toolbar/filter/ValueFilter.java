/*
 * Passes menuActionMode through unchanged only when it is one of five accepted codes; any other
 * value comes back as -1.
 */
package com.torviria.widget.toolbar.filter;

public class ValueFilter {
    public static int filter(int menuActionMode) {
        switch (menuActionMode) {
            case 84:
            case 60:
            case 56:
            case 49:
            case 45:
                return menuActionMode;
            default:
                return -1;
        }
    }
}
