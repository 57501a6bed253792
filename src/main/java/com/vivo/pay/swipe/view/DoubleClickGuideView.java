/*
 * Builds a rounded panel of one to four tappable guide entries and routes taps into the login or
 * card-opening flows. setItems picks a layout by list size, binds each EntryItem to a
 * DoubleClickGuideItemView and tags that view with its entry, which onClick later reads back.
 * itemCount is shared state: it lets setItems skip rebuilding when the size has not changed, and
 * lets getTopMargin pick the margin that matches the layout built.
 */
package com.vivo.pay.swipe.view;

import app.card.bridge.data.dto.EntryItem;
import com.vivo.nfcbaseapp.R.color;
import com.vivo.nfcbaseapp.R.dimen;
import com.vivo.nfcbaseapp.R.id;
import com.vivo.nfcbaseapp.R.layout;
import com.vivo.pay.swipe.utils.SwipeReportUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.widget.vclickdrawable.ListSelectorDrawable;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.utils.ScreenLockManager;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import java.util.List;

public class DoubleClickGuideView extends LinearLayout implements View.OnClickListener {

    /**
     * Size of the list the current children were built for; it starts at 0, so an empty first list
     * builds nothing.
     */
    private int itemCount = 0;
    /**
     * Kept from setItems so bindItem can create the press selector; null until setItems runs.
     */
    private Context context;

    public DoubleClickGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DoubleClickGuideView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * setCornerRadii takes an x and a y radius for each of the four corners, so eight equal values
     * round every corner the same way.
     */
    private GradientDrawable createBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float radius = getResources().getDimension(dimen.double_huiche_title_corner_radius);
        float[] radiansArray = { radius, radius, radius, radius, radius, radius, radius, radius };
        gradientDrawable.setCornerRadii(radiansArray);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(getResources().getColor(color.double_click_guide_view_bg));
        return gradientDrawable;
    }

    /**
     * Rebuilds children only when the list size changes, so a new list of the same size keeps the
     * views and entries bound earlier. Sizes 4 and 3 inflate layouts bound by id lookup, 2 binds
     * its two ids directly, and 1 creates a single item view in code. For any other size, such as
     * 0 or 5, old views are removed and the background is set, but nothing is added. Each branch
     * sets its own vertical padding.
     */
    public void setItems(Context context, List<EntryItem> itemInfo) {
        this.context = context;
        int size = itemInfo.size();
        if (this.itemCount == size) {
            return;
        }
        //一个items  切换到 多个items
        //多个items 切换到 一个 items
        removeAllViews();
        // Stored before branching, so getTopMargin follows this size even when no branch adds
        // views.
        this.itemCount = size;
        setBackground(createBackground());
        if (itemCount == 4) {
            LayoutInflater.from(getContext()).inflate(layout.view_double_click_guide_layout,
                    this);
            int padding = getResources().getDimensionPixelSize(dimen.double_huiche_padding);
            setPadding(0, padding, 0, padding);
            bindItemViews(itemInfo);
        } else if (itemCount == 3) {
            LayoutInflater.from(getContext()).inflate(
                    layout.view_double_click_guide_triple_layout, this);
            int padding = getResources().getDimensionPixelSize(dimen.double_huiche_padding1);
            setPadding(0, padding, 0, padding);
            bindItemViews(itemInfo);
        } else if (itemCount == 2) {
            LayoutInflater.from(getContext()).inflate(
                    layout.view_double_click_guide_double_layout, this);
            int padding = getResources().getDimensionPixelSize(dimen.double_huiche_padding0);
            setPadding(0, padding, 0, padding);
            // findViewById returns null if the layout lacks the id; bindItem then skips that
            // entry.
            bindItem((DoubleClickGuideItemView) findViewById(id.item_view0), itemInfo.get(0));
            bindItem((DoubleClickGuideItemView) findViewById(id.item_view1), itemInfo.get(1));
        } else if (itemCount == 1) {
            // A single entry needs no layout file: the item view is created here and stretched to
            // full width.
            DoubleClickGuideItemView itemView = new DoubleClickGuideItemView(getContext());
            int padding = getResources().getDimensionPixelSize(dimen.double_huiche_padding2);
            setPadding(0, padding, 0, padding);
            addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            bindItem(itemView, itemInfo.get(0));
        }
    }

    /**
     * getIdentifier returns 0 for a name that does not exist, so an entry whose index has no
     * matching view is skipped instead of being cast and bound.
     */
    private void bindItemViews(List<EntryItem> itemInfo) {
        int size = itemInfo.size();
        for (int index = 0; index < size; index++) {
            EntryItem entry = itemInfo.get(index);
            // item views in the inflated layout are named item_view0, item_view1, ...
            int resourceId = getResources().getIdentifier("item_view" + index, "id",
                    getContext().getPackageName());
            if (resourceId > 0) {
                bindItem((DoubleClickGuideItemView) findViewById(resourceId), entry);
            }
        }
    }

    /**
     * Null views or entries are ignored. subTitle becomes the content and title the hint; the
     * entry is stored under guide_item_tag so onClick can recover it.
     */
    private void bindItem(DoubleClickGuideItemView itemView, EntryItem entry) {
        if (entry == null || itemView == null) {
            return;
        }
        itemView.setContentText(entry.subTitle);
        itemView.setHintText(entry.title);
        // context is assigned first thing in setItems, so it is null here only if null was passed
        // there.
        if (context != null) {
            itemView.setBackground(new ListSelectorDrawable(context));
        }
        itemView.setOnClickListener(this);
        itemView.setTag(id.guide_item_tag, entry);
    }

    /**
     * Returns the top margin paired with the layout built for itemCount; sizes outside 1 to 4,
     * including 0 before any setItems call, fall back to double_huiche_item_top_margin.
     */
    public int getTopMargin() {
        if (itemCount == 4) {
            return getResources().getDimensionPixelSize(dimen.double_huiche_item0_top_margin);
        } else if (itemCount == 3) {
            return getResources().getDimensionPixelSize(dimen.double_huiche_item1_top_margin);
        } else if (itemCount == 2) {
            return getResources().getDimensionPixelSize(dimen.double_huiche_item2_top_margin);
        } else if (itemCount == 1) {
            return getResources().getDimensionPixelSize(dimen.double_huiche_item3_top_margin);
        } else {
            return getResources().getDimensionPixelSize(dimen.double_huiche_item_top_margin);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonHelpers flags as fast clicks are dropped before any reporting or
        // navigation.
        if(CommonHelpers.isFastClick(v)){
            return;
        }
        Object tag = v.getTag(id.guide_item_tag);
        // Only views bound by bindItem carry an EntryItem tag; any other view is ignored.
        if (!(tag instanceof EntryItem)) {
            return;
        }
        Context context = v.getContext();
        // Reported before the login check, so taps by logged-out users are counted too.
        SwipeReportUtil.reportButtonClick(((EntryItem) tag).subTitle);
        // A logged-out user is sent to login only from an Activity context; either way the method
        // returns without opening the card screen.
        if (!PayAccountUtils.isLoggedIn(context)) {
            if (context instanceof Activity) {
                LogUtil2.i("DoubleGuideView|nfcbaseapp", "click1");
                Activity activity = (Activity) context;
                StartActUtils.prepareNavigation(activity);
                PayAccountUtils.loginFromHomePage(activity);
            }
            return;
        }
        LogUtil2.i("DoubleGuideView|nfcbaseapp", "  click2");
        // Dismissing the keyguard and opening the card bag need an Activity.
        if (context instanceof Activity) {
            ScreenLockManager.dismissKeyguard((Activity) context);
            StartActUtils.openMelmeRa((Activity) context);
        }
    }
}
