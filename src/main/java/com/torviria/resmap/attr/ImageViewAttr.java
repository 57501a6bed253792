/*
 * Adds the image source resource id to BaseViewAttr; ConfigAttrParser re-applies it when the ui
 * mode changes and its active mode passes.
 */
package com.torviria.resmap.attr;

public class ImageViewAttr extends BaseViewAttr {
    /**
     * Zero means unset; parserImageViewAttr writes it only while it is still zero.
     */
    private int src;
    private int srcActiveMode = 31;

    public int getSrc() {
        return this.src;
    }

    public int getSrcActiveMode() {
        return this.srcActiveMode;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setSrcActiveMode(int srcActiveMode) {
        this.srcActiveMode = srcActiveMode;
    }
}
