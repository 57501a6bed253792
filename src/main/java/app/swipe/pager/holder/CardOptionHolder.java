/*
 * Card list item holder that passes the swipe flag to its base class and looks up a text view and
 * an image button by resource id.
 */
package app.swipe.pager.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.res.ids2.ResourceIds;

public class CardOptionHolder extends CardItemViewHolder {
    public CardOptionHolder(View itemView, boolean swipeEnabled) {
        super(itemView, swipeEnabled);
        TextView nameText = (TextView) itemView.findViewById(ResourceIds.textViewId);
        ImageButton likeButton = (ImageButton) itemView.findViewById(ResourceIds.buttonId);
    }
}
