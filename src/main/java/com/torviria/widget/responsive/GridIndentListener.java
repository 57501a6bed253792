package com.torviria.widget.responsive;

/**
 * Told by {@link GridIndentDelegate} before it applies a new grid indent; returning false keeps the
 * view's current padding.
 */
public interface GridIndentListener {
    /**
     * @param gridIndent   the indent in px the delegate is about to apply
     * @param isGridIndent whether grid indenting is on for the view
     * @return true to let the delegate apply the indent
     */
    boolean onGridChanged(int gridIndent, boolean isGridIndent);
}
