package com.torviria.widget.scrollbar;

/**
 * Implement this interface if your adapter includes fast scroller sections.
 *
 */

public interface PositionTitleProvider {
    /**
     * Returns the fast scroller section title text for the given index.
     *
     * @param position The position to provide section title for.
     */
    CharSequence getSectionTitle(int position);
}
