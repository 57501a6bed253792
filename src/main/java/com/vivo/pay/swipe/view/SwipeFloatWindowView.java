package com.vivo.pay.swipe.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.nfc.aid.GlobalCardEngine;

import com.vivo.nfcbaseapp.R;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.utils.CentsFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-switch float window: the user's cards over other apps, the active one marked, the
 * result of the last transaction on top. Picking a card makes it the active card and closes the
 * window.
 */
public class SwipeFloatWindowView extends LinearLayout {
    private static final String TAG = "SwipeFloatWindowView";

    private final TextView resultView;
    private final LinearLayout cardContainer;
    private final List<CardDisplayInfo> cardList = new ArrayList<>();
    /**
     * Empty until updateCardList picks a card, so no item is marked before then.
     */
    private String selectedAid = "";

    public SwipeFloatWindowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.float_window_background, null));
        TextView titleView = new TextView(context);
        titleView.setText(R.string.float_window_title);
        addView(titleView);
        resultView = new TextView(context);
        resultView.setVisibility(GONE);
        addView(resultView);
        cardContainer = new LinearLayout(context);
        cardContainer.setOrientation(VERTICAL);
        addView(cardContainer);
    }

    /**
     * Adds the window over other apps.
     */
    public void showWindow() {
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission. FLAG_NOT_TOUCH_MODAL
        // lets touches outside the window reach the app behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        try {
            getWindowManager().addView(this, params);
            // Set only after addView succeeded, so a failed add leaves no switch marked pending.
            GlobalCardEngine.forceSwitchPending = true;
        } catch (Exception e) {
            LogUtil2.e(TAG, "showWindow: error = " + e);
        }
    }

    /**
     * Removes the window.
     */
    public void dismissWindow() {
        // Cleared before the removal, so the flag is down even when removeView throws, as it does
        // for a window never added.
        GlobalCardEngine.forceSwitchPending = false;
        try {
            getWindowManager().removeView(this);
        } catch (Exception e) {
            LogUtil2.e(TAG, "dismissWindow: error = " + e);
        }
    }

    /**
     * Shows the cards (a null list keeps the ones shown), the transaction result of the HCI data,
     * and marks the card of the given AID (or the active one).
     */
    public void updateCardList(List<CardDisplayInfo> cards, HciData hciData, String aid, boolean fromOtherApp) {
        // A null list keeps the shown cards; an empty list clears them.
        if (cards != null) {
            cardList.clear();
            cardList.addAll(cards);
        }
        // The switch paths record the card they make active in activeCardInfo; the SE's synced
        // active card stands in until one has.
        CardDisplayInfo activeCard = GlobalCardEngine.activeCardInfo;
        // The given AID wins over both fallbacks, so a caller can mark a card that is not yet
        // active.
        selectedAid = !TextUtils.isEmpty(aid) ? aid
                : activeCard != null ? activeCard.getAid() : GlobalCardEngine.getInstance().getActiveAid();
        // The result row shows only when there is an amount; the balance is formatted as it comes.
        if (hciData != null && !TextUtils.isEmpty(hciData.getAmount())) {
            resultView.setText(getContext().getString(R.string.float_window_result,
                    CentsFormatter.formatCents(hciData.getAmount()), CentsFormatter.formatCents(hciData.getBalance())));
            resultView.setVisibility(VISIBLE);
        } else {
            resultView.setVisibility(GONE);
        }
        LogUtil2.d(TAG, "updateCardList: size = " + cardList.size() + ", fromOtherApp = " + fromOtherApp);
        // Items are rebuilt on every call, so each click listener holds a card of the latest list.
        cardContainer.removeAllViews();
        for (final CardDisplayInfo card : cardList) {
            TextView item = new TextView(getContext());
            item.setText(card.getCardName(getContext()));
            item.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.float_window_card_mark, 0, 0, 0);
            // 8 dp between the mark and the name; at density 3.0 that is 24 px.
            item.setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
            // TextUtils.equals counts two nulls as equal, so a card without an AID is marked when
            // no AID is selected either.
            item.setSelected(TextUtils.equals(card.getAid(), selectedAid));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchCard(card);
                }
            });
            cardContainer.addView(item);
        }
    }

    /**
     * Makes the picked card the active one in the background, then closes the window.
     */
    private void switchCard(CardDisplayInfo card) {
        // activeCardInfo is set before the async activation, so a later updateCardList marks this
        // card while activation still runs.
        selectedAid = card.getAid();
        GlobalCardEngine.activeCardInfo = card;
        GlobalCardEngine.activateCardAsync(card);
        // Closing also clears forceSwitchPending.
        dismissWindow();
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
