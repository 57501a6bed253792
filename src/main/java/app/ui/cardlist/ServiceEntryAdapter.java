/*
 * Builds the rows of service entries under the card list. The constructor chooses which entries
 * appear from the NFC device capabilities and a bit mask of flags. Each row is an IntQuad of entry
 * id, icon, title and subtitle resource, and list order is display order. All rows use one layout.
 * A click reads the entry id and position that bind stored as tags and passes both to the click
 * listener. The tip row with id 101 is added by addTipEntry, either at construction or from
 * showUpdateTag, and removed by removeTipEntry. The shared dismissed field decides whether adding
 * or removing it happens.
 */
package app.ui.cardlist;

import app.res.ids2.ColorIds;
import app.res.ids2.IconResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.res.ids2.StringResIds;
import bean.IntQuad;
import app.swipe.bridge.DoubleClickHandler;
import app.swipe.callback.ResultCallback;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.vclickdrawable.ListSelectorDrawable;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.common.util.SymbolsUtils;
import com.vivo.pay.swipe.utils.SwipeStatic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceEntryAdapter extends RecyclerView.Adapter<ServiceEntryAdapter.ItemViewHolder> {
    private final List<IntQuad> items = new ArrayList<>();
    /**
     * Stays null until setClickListener is called, and clicks are ignored while it is null.
     */
    private ResultCallback<Integer> clickListener;
    /**
     * Written by each addTipEntry call that reaches its checks, and set to true by removeTipEntry.
     * Once it is true, removeTipEntry does nothing.
     */
    private boolean dismissed;

    /**
     * With eSE support the order is 3 (if not low cost), 2, 1 (if bus cards), tip, 7, 4, 5.
     * Without it the order is 3, 1, tip. Either way the tip row lands after entry 1.
     */
    public ServiceEntryAdapter(int flags) {
        NfcDeviceUtils deviceUtils = NfcDeviceUtils.INSTANCE;
        if (!deviceUtils.isSupportLowCost()) {
            IntQuad entry = new IntQuad();
            entry.second = IconResIds.entryIcon3;
            entry.third = StringResIds.entryTitle3;
            entry.fourth = StringResIds.entrySubtitle3;
            entry.first = 3;
            items.add(entry);
        }
        if (deviceUtils.isSupportEseOrLowCostAlt()) {
            IntQuad entry = new IntQuad();
            entry.second = IconResIds.entryIcon2;
            entry.third = StringResIds.entryTitle2;
            entry.fourth = StringResIds.entrySubtitle2;
            entry.first = 2;
            items.add(entry);
        }
        if (deviceUtils.isSupportBusCard()) {
            IntQuad entry = new IntQuad();
            entry.second = IconResIds.entryIcon1;
            entry.third = StringResIds.entryTitle1;
            entry.fourth = StringResIds.entrySubtitle1;
            entry.first = 1;
            items.add(entry);
        }
        if (deviceUtils.isSupportEseOrLowCostAlt()) {
            addTipEntry();
            // bit 7 of the flags enables entry type 7
            if (((flags >> 7) & 1) > 0) {
                // For flags 144 (binary 10010000), (144>>7)&1 is 1, so entry 7 is added here. Then
                // (144>>4)&1 = 9&1 = 1, so entry 4 follows. Flags 0 adds neither.
                IntQuad entry = new IntQuad();
                entry.second = IconResIds.entryIcon7;
                entry.third = StringResIds.entryTitle7;
                entry.fourth = StringResIds.entrySubtitle7;
                entry.first = 7;
                items.add(entry);
            }
            // bit 4 of the flags enables entry type 4
            if (((flags >> 4) & 1) > 0) {
                IntQuad entry = new IntQuad();
                entry.second = IconResIds.entryIcon4;
                entry.third = StringResIds.entryTitle4;
                entry.fourth = StringResIds.entrySubtitle4;
                entry.first = 4;
                items.add(entry);
            }
            // Entry 5 is added without any flag check, so on this branch it is always the last
            // row.
            IntQuad entry = new IntQuad();
            entry.second = IconResIds.entryIcon5;
            entry.third = StringResIds.entryTitle5;
            entry.fourth = StringResIds.entrySubtitle5;
            entry.first = 5;
            items.add(entry);
        } else {
            addTipEntry();
        }
    }

    // Adds the tip entry (type 101) unless it is already dismissed
    private void addTipEntry() {
        // Below API 24 no tip row is added, and dismissed keeps its earlier value, which is false
        // on a fresh adapter.
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        // The tip counts as dismissed only when both checks hold. If security is enabled but the
        // version code is 0, dismissed ends up false and the tip row is added.
        dismissed = DoubleClickHandler.isSecurityEnabled();
        if (dismissed) {
            dismissed = SwipeStatic.getVersionCode() > 0;
        }
        if (!dismissed) {
            IntQuad entry = new IntQuad();
            entry.second = IconResIds.tipIcon;
            entry.third = StringResIds.tipTitle;
            entry.fourth = StringResIds.tipSubtitle;
            entry.first = 101;
            items.add(entry);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every entry shares this one layout. The selector background
        // gives each row its press feedback.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResIds.serviceEntryLayout, parent, false);
        view.setBackground(new ListSelectorDrawable(parent.getContext()));
        // The listener is set once per created view but reads the tags at click time. A recycled
        // row therefore reports the id and position from its latest bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer entryId = (Integer) v.getTag(ResourceIds.entryIdKey);
                Integer position = (Integer) v.getTag();
                if (clickListener != null) {
                    clickListener.accept(entryId, position);
                }
            }
        });
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);
        // Only the last row hides its divider. With 4 rows, position 3 is GONE. Tip changes call
        // notifyDataSetChanged, so the divider moves with the new last row.
        holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    public void setClickListener(ResultCallback<Integer> callback) {
        this.clickListener = callback;
    }

    public void removeTipEntry() {
        boolean isDismissed = dismissed;
        // Does nothing on an empty list or when dismissed is already true, so a repeat call is a
        // no-op. Once past this check, notifyDataSetChanged runs even if no 101 row is found.
        if (items != null && items.size() > 0 && !isDismissed) {
            this.dismissed = true;
            // The local iterator shadows the field. Removing through it avoids a
            // ConcurrentModificationException, and the break removes only the first 101 row.
            Iterator<IntQuad> items = this.items.iterator();
            while (items.hasNext()) {
                if (items.next().first == 101) {
                    items.remove();
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView subtitle;
        private final AppCompatImageView trailingIcon;
        private final VDivider divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(ResourceIds.iconView);
            this.title = itemView.findViewById(ResourceIds.titleView);
            this.subtitle = itemView.findViewById(ResourceIds.subtitleView);
            this.trailingIcon = itemView.findViewById(ResourceIds.trailingIconView);
            this.divider = itemView.findViewById(ResourceIds.dividerView);
            // The trailing icon is chosen once per holder by the version check and is not changed
            // again when the holder is rebound.
            this.trailingIcon.setImageResource(PropertyUtil.isVersionAtLeast14(BaseLib.getContext()) ? IconResIds.trailingIconNew : IconResIds.trailingIconOld);
            TextWeightUtils.setTextWeight65(title);
            TextWeightUtils.setTextWeight55(subtitle);
            this.subtitle.setTextColor(ResourcesUtils.getColorSafe(BaseLib.getContext(), ColorIds.subtitleColor));
            SymbolsUtils.applySymbolTypeToViews(SymbolType.VLISTHEADING_ICON, trailingIcon);
        }

        public void bind(IntQuad entry, int position) {
            // Stores the entry id under a key and the position as the plain tag. These are the two
            // values the click listener reads back.
            itemView.setTag(ResourceIds.entryIdKey, entry.first);
            itemView.setTag(position);
            this.icon.setImageResource(entry.second);
            this.title.setText(entry.third);
            this.subtitle.setText(entry.fourth);
        }
    }

    /**
     * Shows the tip row (101) that tells of a newer version.
     */
    public void showUpdateTag() {
        // Returns early if a tip row already exists, so the tip is never duplicated. Otherwise
        // addTipEntry may still add nothing, because of the API level or the dismissed check. When
        // it does add the row, it goes at the end of the list rather than at its constructor
        // position.
        for (IntQuad item : items) {
            if (item.first == 101) {
                return;
            }
        }
        addTipEntry();
        notifyDataSetChanged();
    }
}
