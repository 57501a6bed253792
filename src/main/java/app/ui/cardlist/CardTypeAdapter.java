/*
 * Supplies the swipe pager with one full-page view per card and picks the layout and holder from
 * the card type each item reports. getItemViewType returns that type unchanged, and RecyclerView
 * passes it to onCreateViewHolder, which maps 1, 2, 3, 7, 4 and 5 to their own layouts and every
 * other value to the generic pager page. The three update methods call notifyItemChanged with a
 * payload object. RecyclerView hands that object to the payload-aware bind of the item at that
 * position instead of doing a plain full rebind.
 */
package app.ui.cardlist;

import bean.StringHolder;
import com.vivo.pay.bridge.secard.bean.HciData;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.LayoutResIds;
import app.swipe.pager.holder.CampusCardViewHolder2;
import app.swipe.pager.holder.SwipeBankCardViewHolder;
import app.swipe.pager.holder.SwipeBusViewHolder;
import app.swipe.pager.holder.SwipeCardNameViewHolder;
import app.swipe.pager.holder.SwipePagerExpandedViewHolder;
import app.swipe.pager.holder.SwipePagerMifareViewHolder;
import app.swipe.pager.holder.SwipePagerViewHolder;

import com.vivo.pay.base.common.base.BaseRecyclerAdapter;

import java.util.List;

public class CardTypeAdapter extends BaseRecyclerAdapter<CardDisplayInfo, SwipePagerViewHolder> {
    /**
     * Clears the inherited items list first and then appends the given cards, so the list holds
     * exactly the passed cards in their given order.
     */
    public CardTypeAdapter(List<CardDisplayInfo> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the card type itself, so only cards of the same type share recycled
        // holders. For example, an item whose getCardType() is 3 gets the bank card layout.
        return items.get(position).getCardType();
    }

    @Override
    public SwipePagerViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type values are distinct, so the order of these checks does not change the result.
        // Each branch inflates without attaching (false) because RecyclerView attaches the view
        // itself.
        if (type == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResIds.busCardLayout, viewGroup, false);
            // Both width and height are MATCH_PARENT. This replaces whatever params the inflated
            // layout had, so each card fills the whole page.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new SwipeBusViewHolder(itemView);
        } else if (type == 2) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResIds.mifareCardLayout, viewGroup, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new SwipePagerMifareViewHolder(itemView);
        } else if (type == 3) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResIds.bankCardLayout, viewGroup, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new SwipeBankCardViewHolder(itemView);
        } else if (type == 7) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResIds.campusCardLayout, viewGroup, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new CampusCardViewHolder2(itemView);
        } else if (type == 4) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResIds.expandedPagerLayout, viewGroup, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new SwipePagerExpandedViewHolder(itemView);
        } else if (type == 5){
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResIds.cardNameLayout, viewGroup, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new SwipeCardNameViewHolder(itemView);
        } else {
            // Any unmatched type, such as 0 or 6, falls through to here and gets the generic pager
            // layout with the base SwipePagerViewHolder.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResIds.pagerLayout, viewGroup, false);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new SwipePagerViewHolder(itemView);
        }
    }

    /**
     * Rebinds the page at this position with a state code (1 current card ready, 2 left).
     */
    public void updateState(int position, int state) {
        // The payload is a boxed Integer, so updateState(0, 2) delivers Integer 2 to the bind of
        // the first page. The other updates pass a StringHolder or an HciData, so a bind can tell
        // the three kinds apart by the payload's class.
        notifyItemChanged(position, state);
    }

    /**
     * Rebinds the bank card page at this position with a new pay code.
     */
    public void updateQrCode(int position, StringHolder qrCode) {
        notifyItemChanged(position, qrCode);
    }

    /**
     * Rebinds the page at this position with the data of a tap.
     */
    public void updateHciData(int position, HciData hciData) {
        notifyItemChanged(position, hciData);
    }
}
