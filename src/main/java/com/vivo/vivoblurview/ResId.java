/*
 * Four static int constants, from viewBlurTarget to viewOverlay, read by name.
 */
package com.vivo.vivoblurview;

public final class ResId {
    public static final int viewBlurTarget = 2131362354;
    public static final int viewContainer = 2131363057;
    public static final int viewContent = 2131362712;
    public static final int viewOverlay = 2131362713;
}
