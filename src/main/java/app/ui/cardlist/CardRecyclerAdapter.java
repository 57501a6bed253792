/*
 * Base RecyclerView adapter that inflates the same card layout for every row and lets the view
 * type choose the holder class. Each row is then bound with its card, the list size and its
 * position.
 */
package app.ui.cardlist;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.LayoutResIds;
import app.swipe.pager.holder.CardItemViewHolder;
import app.swipe.pager.holder.CardOptionHolder;
import app.swipe.pager.holder.RadioCardViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CardRecyclerAdapter extends RecyclerView.Adapter<CardItemViewHolder> {

    protected final List<CardDisplayInfo> items;
    protected final Context context;

    public CardRecyclerAdapter(Context context,List<CardDisplayInfo> list) {
        this.context = context;
        // Copies the list, so later changes to the caller's list are not seen here.
        items= new ArrayList<>(list);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CardItemViewHolder holder, int position) {
        holder.bindCard(items.get(position), items.size(), position);
    }

    @Override
    public CardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(context).inflate(LayoutResIds.CHOOSE_CARD_LAYOUT, parent, false);
        // Type 2 gives a plain CardItemViewHolder, 3 gives a CardOptionHolder, and anything else
        // gives a RadioCardViewHolder built with true. This class always returns 2, so only
        // subclasses reach the other holders.
        if (viewType == 2) {
            return new CardItemViewHolder(card, false);
        } else if (viewType == 3) {
            return new CardOptionHolder(card, false);
        } else {
            return new RadioCardViewHolder(card, true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }
}
