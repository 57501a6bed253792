package app.swipe.pager.holder;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.selection.VRadioButton;
import app.res.ids2.ResourceIds;

/**
 * Extends the card list row with a selection radio button.
 */
public class RadioCardViewHolder extends CardItemViewHolder {
    public VRadioButton radioButton;

    public RadioCardViewHolder(View itemView, boolean readBank) {
        super(itemView, readBank);
        // Looked up after the base constructor has bound the image, title and divider views.
        radioButton = itemView.findViewById(ResourceIds.item_radio_button);
        TextView labelView = itemView.findViewById(ResourceIds.item_label);
    }
}
