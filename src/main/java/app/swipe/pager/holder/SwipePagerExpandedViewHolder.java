/*
 * A card page holder whose isExpanded always returns true, so the base bind shows its expand
 * panel.
 */
package app.swipe.pager.holder;

import android.view.View;

public class SwipePagerExpandedViewHolder extends SwipePagerViewHolder {
    public SwipePagerExpandedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean isExpanded() {
        return true;
    }
}
