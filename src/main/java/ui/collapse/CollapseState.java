/*
 * Stores measurement state for a collapse effect: text, four two-value sizes, content and viewport
 * arrays, and a collapsed flag. Each of the four size setters fills its array only while both
 * entries still hold the initial -9999, so the first call wins and later calls are ignored.
 * Nothing in this class resets them.
 */
package ui.collapse;

import android.view.View;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.StringCheckUtils;

public class CollapseState {
    private CharSequence text;
    private int lineCount;
    private float[] expandedSize = new float[]{-9999, -9999};
    private float[] collapsedSize = new float[]{-9999, -9999};
    private boolean collapsed = false;
    private float[] initialSize = new float[]{-9999, -9999};
    private float[] finalSize = new float[]{-9999, -9999};
    private float[] contentSize = new float[]{};
    private float[] viewportSize = new float[]{};

    public void setText(CharSequence text, int lineCount) {
        // Text is compared through string concatenation, so null and the string "null" count as
        // equal and the stored text is kept.
        if (StringCheckUtils.equalsNullSafe("" + this.text, "" + text)) {
            return;
        }
        this.text = text;
    }

    public void setInitialSize(float[] initialSizes) {
        // Reads indexes 0 and 1 of the argument, so it needs at least two values. The values are
        // copied into this object's own array rather than the argument being kept.
        if (initialSize[0] == -9999 && initialSize[1] == -9999) {
            initialSize[0] = initialSizes[0];
            initialSize[1] = initialSizes[1];
        }
    }

    public void setExpandedSize(float[] expandedSizes) {
        if (expandedSize[0] == -9999 && expandedSize[1] == -9999) {
            expandedSize[0] = expandedSizes[0];
            expandedSize[1] = expandedSizes[1];
        }
    }

    public void setCollapsedSize(float[] collapsedSizes) {
        if (collapsedSize[0] == -9999 && collapsedSize[1] == -9999) {
            collapsedSize[0] = collapsedSizes[0];
            collapsedSize[1] = collapsedSizes[1];
        }
    }

    public void setFinalSize(float[] finalSizes) {
        if (finalSize[0] == -9999 && finalSize[1] == -9999) {
            finalSize[0] = finalSizes[0];
            finalSize[1] = finalSizes[1];
        }
    }

    public void setPosition(float x, float y, int gravity) {
    }

    public void setSizes(float[] contentSizes, float[] viewportSizes, int scrollY) {
        // Keeps the caller's arrays by reference, unlike the size setters.
        contentSize = contentSizes;
        viewportSize = viewportSizes;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setTargetView(View targetView) {
    }

    public void setOffset(float horizontalOffset, float verticalOffset) {
    }

    public void setChanged(boolean expanded) {

    }

    public float[] getViewportSize() {
        return viewportSize;
    }

    public float[] getFinalSize() {
        // Returns the internal array itself, so a caller writing into it changes this state.
        return finalSize;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
    }

    public boolean hasSize() {
        // Depends on contentSize and viewportSize, which start as empty arrays and change only
        // through setSizes.
        return ArrayUtils.lengthOf(contentSize) > 0 && ArrayUtils.lengthOf(viewportSize) > 0;
    }
}
