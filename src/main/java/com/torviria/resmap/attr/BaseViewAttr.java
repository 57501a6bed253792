/*
 * Per-view store of resource ids for background, size, margins and paddings, plus the last screen
 * and ui-mode strings seen. ConfigAttrParser fills it at inflation and reads it back when the
 * configuration changes, resolving each id through the view's Resources again. Each active-mode
 * field is the value passed to ViewAttrConstant.isActive before its group is replayed. The margin
 * and padding setters that take four ints merge into the existing EdgeParam instead of replacing
 * it.
 */
package com.torviria.resmap.attr;

import android.content.res.Configuration;
import android.view.View;

public class BaseViewAttr {
    private int background;
    private int backgroundActiveMode = 31;
    /**
     * Holds the last screen and ui-mode strings applied to this view; onConfigurationChanged
     * compares against them to skip work when nothing changed.
     */
    private final Config config = new Config();
    private int globalBackground;
    private int height;
    private ParserUtil.EdgeParam margins = new ParserUtil.EdgeParam();
    private int marginActiveMode = 31;
    private int minHeight;
    private int minWidth;
    private ParserUtil.EdgeParam paddings = new ParserUtil.EdgeParam();
    private int paddingActiveMode = 31;
    private int sizeActiveMode = 31;
    private int width;

    public static class Config {
        String screen;
        String uiMode;

        /**
         * Builds "widthDp-heightDp" from the current configuration, e.g. 411 by 891 dp gives
         * "411-891"; returns a fixed string when the view has no Resources.
         */
        public static String getScreenInfo(View view) {
            if (view.getResources() != null) {
                Configuration configuration = view.getResources().getConfiguration();
                return configuration.screenWidthDp + "-" + configuration.screenHeightDp;
            }
            return "360-765";
        }

        /**
         * Returns the configuration's uiMode in hex, or the hex of a fixed value when the view has
         * no Resources.
         */
        public static String getUiModeInfo(View view) {
            if (view.getResources() != null) {
                return Integer.toHexString(view.getResources().getConfiguration().uiMode);
            }
            return Integer.toHexString(17);
        }

        public String getScreen() {
            return this.screen;
        }

        public String getUiMode() {
            return this.uiMode;
        }

        public void setScreen(String screen) {
            this.screen = screen;
        }

        public void setUiMode(String uiMode) {
            this.uiMode = uiMode;
        }
    }

    public int getBackground() {
        return this.background;
    }

    public int getBackgroundActiveMode() {
        return this.backgroundActiveMode;
    }

    public Config getConfig() {
        return this.config;
    }

    public int getGlobalBackground() {
        return this.globalBackground;
    }

    public int getHeight() {
        return this.height;
    }

    public int getMarginActiveMode() {
        return this.marginActiveMode;
    }

    public ParserUtil.EdgeParam getMargins() {
        return this.margins;
    }

    public int getMinHeight() {
        return this.minHeight;
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    public int getPaddingActiveMode() {
        return this.paddingActiveMode;
    }

    public ParserUtil.EdgeParam getPaddings() {
        return this.paddings;
    }

    public int getSizeActiveMode() {
        return this.sizeActiveMode;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setBackgroundActiveMode(int backgroundActiveMode) {
        this.backgroundActiveMode = backgroundActiveMode;
    }

    public void setGlobalBackground(int globalBackground) {
        this.globalBackground = globalBackground;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginActiveMode(int marginActiveMode) {
        this.marginActiveMode = marginActiveMode;
    }

    /**
     * Zero arguments are skipped, so the existing edge is kept, e.g. setMargins(0, id, 0, 0)
     * changes only top; clearing an edge needs the EdgeParam overload.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        if (left != 0) {
            this.margins.left = left;
        }
        if (top != 0) {
            this.margins.top = top;
        }
        if (right != 0) {
            this.margins.right = right;
        }
        if (bottom != 0) {
            this.margins.bottom = bottom;
        }
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setPaddingActiveMode(int paddingActiveMode) {
        this.paddingActiveMode = paddingActiveMode;
    }

    /**
     * Start and end go to start/end or left/right according to the current paddings.fitRtl, so
     * fitRtl must be set before calling; zero arguments leave that edge as it was.
     */
    public void setPaddings(int start, int top, int end, int bottom) {
        if (start != 0) {
            if (this.paddings.fitRtl) {
                this.paddings.start = start;
            } else {
                this.paddings.left = start;
            }
        }
        if (top != 0) {
            this.paddings.top = top;
        }
        if (end != 0) {
            if (this.paddings.fitRtl) {
                this.paddings.end = end;
            } else {
                this.paddings.right = end;
            }
        }
        if (bottom != 0) {
            this.paddings.bottom = bottom;
        }
    }

    public void setSizeActiveMode(int sizeActiveMode) {
        this.sizeActiveMode = sizeActiveMode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Replaces the whole EdgeParam by reference, discarding any values merged in earlier.
     */
    public void setMargins(ParserUtil.EdgeParam edgeParam) {
        this.margins = edgeParam;
    }

    public void setPaddings(ParserUtil.EdgeParam edgeParam) {
        this.paddings = edgeParam;
    }
}
