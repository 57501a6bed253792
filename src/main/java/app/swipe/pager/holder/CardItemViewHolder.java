/*
 * Shows one card in a RecyclerView list. The constructor finds the image, title and divider, sets
 * a list selector background and gives the image a theme-derived corner radius. bindCard sets the
 * image, title and divider for each position.
 */
package app.swipe.pager.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vclickdrawable.ListSelectorDrawable;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.swipe.utils.SwipeStatic;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.ResourceIds;
import app.res.ids2.ColorIds;
import app.res.ids2.IconResIds;

public class CardItemViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public View dividerView;
    private Context context;
    public ImageView cardImage;
    public TextView titleView;

    public CardItemViewHolder(View itemView, boolean readBank) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;
        cardImage = itemView.findViewById(ResourceIds.item_card_image);
        titleView = itemView.findViewById(ResourceIds.item_card_title);
        dividerView = itemView.findViewById(ResourceIds.item_divider);
        ListSelectorDrawable drawable = new ListSelectorDrawable(context, context.getColor(ColorIds.list_selector));
        rootView.setBackground(drawable);
        // Takes the fillet radius from the theme utility and truncates it to an int. It applies
        // only to the card image.
        int cornerRadius = (int) VThemeIconUtils.getFilletRadius(context, 100, false);
        WG2CornerUtil.setCornerRadius(cornerRadius, cardImage);
    }

    public void bindCard(CardDisplayInfo card, int itemCount, int adapterPosition) {
        // Type 4 cards get a fixed default background and no network load. Other types show a
        // placeholder first, which stays visible until SwipeStatic.loadCardImage fills in the URL
        // image.
        if (card.getCardType() == 4) {
            cardImage.setBackground(androidx.core.content.ContextCompat.getDrawable(context, IconResIds.eid_card_default));
        } else {
            String url = card.getCardPic();
            cardImage.setBackground(androidx.core.content.ContextCompat.getDrawable(context, IconResIds.card_image_placeholder));
            SwipeStatic.loadCardImage(context, url, cardImage, 4);
        }
        if (card.getCardType() == 3) {
            // A type 3 card must be an NfcBankCardInfo, otherwise this cast throws. Its title is
            // the bank name rather than the card name.
            NfcBankCardInfo bankCard = (NfcBankCardInfo) card;
            titleView.setText(bankCard.bankName);
        } else {
            titleView.setText(card.getCardName(BaseApplication.getAppContext()));
        }
        if (ThemeIconHelper.getInstance().isRomVersionSupported()) {
            // Hides the divider under the last row. For example, with 5 items the divider is
            // hidden at position 4 and shown at positions 0 to 3. Without ROM support every
            // divider is hidden.
            dividerView.setVisibility(itemCount - 1 == adapterPosition ? View.GONE : View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }

    }
}
