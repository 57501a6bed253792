/*
 * Lets a view refresh its blur after ConfigAttrParser swaps its background.
 */
package com.torviria.resmap.attr;

public interface IUpdateBlur {
    void updateBlur();
}
