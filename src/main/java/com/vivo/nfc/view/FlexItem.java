package com.vivo.nfc.view;

/**
 * Layout params of a view placed in a flex line: the margins a line adds around the view when
 * it takes the view's bounds into its own.
 */
public interface FlexItem {
    /**
     * Each margin widens the view's bounds on its own side within the line.
     */
    int getMarginLeft();

    int getMarginTop();

    int getMarginRight();

    int getMarginBottom();
}
