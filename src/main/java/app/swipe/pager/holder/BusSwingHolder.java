/*
 * Drives the card view for one installed transit card in the swipe pager, on top of
 * SwingCardViewHolder, which supplies the shared layouts, the card and the context. findViews must
 * run first, because it binds the views every other method uses, including the card container held
 * in a ViewStub. loadCardImageUrl sets the shared balance and cardTitle fields, and loadCoverImage
 * and showMoney then render them as formatted text. showMoney also pushes a changed balance to the
 * wallet service. showNormal starts queryStationStatus, which reads station data on a pool thread
 * and posts the status text back on the UI thread.
 */
package app.swipe.pager.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.swipe.utils.CentsFormatter;
import com.vivo.pay.swipe.utils.StartActUtils;

import app.card.bridge.model.CardRecord;
import app.core.thread.AsyncTaskPool;
import app.device.DensityUtils;
import app.res.ids2.ColorResIds;
import app.res.ids2.DimenIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.services.WalletServiceProvider;
import app.ui.cardlist.SwipeCardAdapter;
import bean.HciResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusSwingHolder extends SwingCardViewHolder<InstallCardInfo> {
    private static final String TAG = "BusSwingHolder";
    private TextView balanceText;
    private View detailLayout;
    private VButton actionButton2;
    /**
     * Balance figure handed to CentsFormatter.formatCents; it is written by loadCardImageUrl,
     * showMoney and bindBalance and read by loadCoverImage.
     */
    private long balance;
    /**
     * Amount of the last successful swipe, set only in showMoney; while it is still null,
     * loadCoverImage hides the amount text.
     */
    private String amount;
    /**
     * Holds the HciResult whose amount was already subtracted; the identity check in
     * loadCardImageUrl keeps a redraw with the same object from subtracting it twice.
     */
    private HciResult deductedResult;
    private View cardContainer;
    private TextView stationStatusText;
    private ImageView helpIcon;
    private TextView silentDownloadTag;
    private View hintView;

    public BusSwingHolder(View view, SwipeCardAdapter.CardSelectListener adapter) {
        super(view, adapter);
        LogUtil2.d(TAG,"viewholder constructor");
    }

    /**
     * Puts the card image, info container and card layout back at their fixed dimension sizes and
     * shows the detail area; refreshCardLayout uses this for full-window mode and for wide split
     * screens.
     */
    private void restoreCardLayout() {
        LogUtil2.d(TAG,"reStoreBusCardLayout");
        RelativeLayout.LayoutParams cardImageParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        cardImageParams.width = (int) getContext().getResources().getDimension(DimenIds.card_width);
        cardImageParams.height = (int) getContext().getResources().getDimension(DimenIds.card_height);
        cardImage.setLayoutParams(cardImageParams);

        ViewGroup.MarginLayoutParams cardContainerParams = (ViewGroup.MarginLayoutParams) cardContainer.getLayoutParams();
        cardContainerParams.width = (int) getContext().getResources().getDimension(DimenIds.card_width);
        // The container height follows its width: a width of 340 px gives 340 / 3.4 = 100 px.
        cardContainerParams.height = (int) (cardContainerParams.width / 3.4f);
        // The container starts the overlap distance above the image bottom, so it tucks under the
        // card; a 214 px image with a 20 px overlap gives a top margin of 194 px.
        cardContainerParams.topMargin = cardImageParams.height - getContext().getResources().getDimensionPixelSize(DimenIds.card_info_overlap);
        cardContainer.setLayoutParams(cardContainerParams);

        detailLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
        cardLayoutParams.width = (int) getContext().getResources().getDimension(DimenIds.card_width);
        cardLayoutParams.height = (int) getContext().getResources().getDimension(DimenIds.card_height);
        cardLayout.setLayoutParams(cardLayoutParams);
    }

    private void showHelpPopup() {
        // Builds a new popup on each tap of the help icon rather than reusing one.
        PopupWindow popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(LayoutResIds.help_popup, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Being focusable and touchable outside lets a tap elsewhere or the back key dismiss the
        // popup.
        popupWindow.setOutsideTouchable(true);
        // Anchors the popup just below the balance text, with no offset.
        popupWindow.showAsDropDown(balanceText, 0, 0, Gravity.BOTTOM);
    }

    @Override
    public void onExposed(boolean exposed) {
        super.onExposed(exposed);
        // Reports only when the card becomes exposed, not when it is hidden.
        if (exposed) {
            DataReportHelper.reportTraceEvent("103|014|02|033", null, 1);
        }
    }

    @Override
    protected void loadCardImageUrl(HciResult hciResult) {
        super.loadCardImageUrl(hciResult);
        String balanceStr = "";
        String amountStr = "";
        // A null result leaves both strings empty, so the code below falls through to the cached
        // card balance.
        if (hciResult != null) {
            balanceStr = hciResult.balance;
            amountStr = hciResult.amount;
        }
        // Start from the balance cached on the card. If the result carries a balance, that value
        // replaces it. Otherwise an amount is subtracted from the cached value, once per swipe
        // result. Either way the
        // result is written back to the card, so later reports and redraws see the new figure.
        balance = card.balance;
        if (!TextUtils.isEmpty(balanceStr)) {
            try {
                balance = Long.parseLong(balanceStr);
                card.balance = balance;
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        } else if (!TextUtils.isEmpty(amountStr) && hciResult != deductedResult) {
            try {
                balance = card.balance - Long.parseLong(amountStr);
                card.balance = balance;
                deductedResult = hciResult;
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        } else {
            balance = card.balance;
        }
        // The card's aid becomes cardTitle, which is the key for the station query, the wallet
        // balance update and the balance validity check.
        cardTitle = card.aid;
        cardImage.setContentDescription(card.cardName);
    }

    @Override
    public void initActionButtonClick() {
        super.initActionButtonClick();
        actionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the holder's context to be an Activity.
                StartActUtils.openMelmeRa((Activity) getContext());
                Map<String, String> params = new HashMap<>();
                params.put("nfc_card_id", card.cardNo);
                params.put("nfc_card_type", String.valueOf(card.getCardType()));
                DataReportHelper.reportTraceEvent("103|006|01|033", params, 1);
                DataReportHelper.reportTraceEvent("103|014|01|252", null, 1);
            }
        });
        // The help icon is shown only when loadCoverImage finds an invalid balance, and tapping it
        // opens the help popup.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpPopup();
            }
        });
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // This also runs when findViews passes hintView, so the layout type is set during view
        // lookup as well.
        setLayoutType(1);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        hintView = view.findViewById(ResourceIds.hint_view);
        stationStatusText = view.findViewById(ResourceIds.station_status_text);
        // Shown from the start; queryStationStatus fills in its text later.
        stationStatusText.setVisibility(View.VISIBLE);
        // Runs the onViewCreated hook, including the superclass call and the layout type, before
        // the container views are looked up.
        onViewCreated(hintView);
        silentDownloadTag = view.findViewById(ResourceIds.silent_download_tag);
        // The null check keeps a second findViews call from inflating the stub again; a ViewStub
        // can be inflated only once.
        if (cardContainer == null) {
            ViewStub cardContainerStub = view.findViewById(ResourceIds.card_container_stub);
            // Without a stub in the layout, the container is expected to be inflated already under
            // its own id.
            if (cardContainerStub == null) {
                cardContainer = view.findViewById(ResourceIds.card_container);
            } else {
                cardContainer = cardContainerStub.inflate();
            }
        }
        // The next lookups search inside cardContainer, so they need one of the two lookups above
        // to have found it.
        detailLayout = cardContainer.findViewById(ResourceIds.detail_layout);
        balanceText = cardContainer.findViewById(ResourceIds.balance_text);
        actionButton2 = cardContainer.findViewById(ResourceIds.action_button);
        helpIcon = cardContainer.findViewById(ResourceIds.help_icon);
        WG2CornerUtil.applyCornerOutline(WG2CornerUtil.getRadiusSDefault(), 3, cardContainer);
    }

    @Override
    protected void refreshCardLayout() {
        super.refreshCardLayout();
        LogUtil2.d(TAG,"refreshBusCardLayout");
        if (MultiWindowUtils.isHorizontalSplit((Activity) getContext())) {
            int screenW = getContext().getResources().getDisplayMetrics().widthPixels;
            // Before findViews has run, these views are null, and the method returns with the
            // layout unchanged.
            if (cardImage == null || cardContainer == null || cardLayout == null) {
                LogUtil2.d(TAG,"refreshBusCardLayout return");
                return;
            }
            // Both sides are converted to dp, so narrow split screens at or below the threshold
            // get layouts sized from the screen width.
            if (DensityUtils.pxToDp(getContext(), screenW) <=
                    DensityUtils.pxToDp(getContext(), getContext().getResources().getDimension(DimenIds.split_screen_width_threshold))) {
                RelativeLayout.LayoutParams imgItemParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
                // Example: a 1080 px screen with an 80 px margin gives an image 1000 px wide and
                // 1000 / 1.6 = 625 px tall.
                imgItemParams.width = getContext().getResources().getDisplayMetrics().widthPixels -
                        getContext().getResources().getDimensionPixelSize(DimenIds.card_horizontal_margin);
                imgItemParams.height = (int) (imgItemParams.width / 1.6f);
                cardImage.setLayoutParams(imgItemParams);
                ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) cardContainer.getLayoutParams();
                contentLayoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels -
                        getContext().getResources().getDimensionPixelSize(DimenIds.card_horizontal_margin);
                // This height comes from the full screen width, not the margined width: 1080 / 2.5
                // gives 432 px.
                contentLayoutParams.height = (int) (getContext().getResources().getDisplayMetrics().widthPixels / 2.5f);
                contentLayoutParams.topMargin = imgItemParams.height - getContext().getResources().
                        getDimensionPixelSize(DimenIds.card_info_overlap);
                cardContainer.setLayoutParams(contentLayoutParams);
                RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
                cardLayoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels -
                        getContext().getResources().getDimensionPixelSize(DimenIds.card_horizontal_margin);
                // The card layout matches the image size worked out above.
                cardLayoutParams.height = (int) (imgItemParams.width / 1.6f);
                cardLayout.setLayoutParams(cardLayoutParams);
            } else {
                restoreCardLayout();
            }
        } else {
            restoreCardLayout();
        }
    }

    @Override
    protected void loadCoverImage(HciResult hciResult) {
        super.loadCoverImage(hciResult);
        // Keeps only the info container, detail area and hint visible among the holder's state
        // layouts.
        hideAllLayoutsExcept(cardContainer, detailLayout, hintView);
        if (card != null && card.isSilentDownload == 1) {
            silentDownloadTag.setVisibility(View.VISIBLE);
        }
        Context context = getContext();
        // With no context, the string resources can't be read, so the text is left untouched.
        if (context == null) {
            return;
        }

        // The text shows whatever loadCardImageUrl last computed for balance.
        String balanceStr = String.valueOf(balance);
        if (!TextUtils.isEmpty(balanceStr)) {
            String balanceString = String.format(context.getString(ColorResIds.balance_format)
                    , CentsFormatter.formatCents(balanceStr));
            balanceText.setText(balanceString);
        }
        else {
            balanceText.setVisibility(View.INVISIBLE);
        }

        // Before any swipe, amount is null, so the amount line stays hidden on the cover.
        if (!TextUtils.isEmpty(amount)) {
            String amountString = String.format(context.getResources().getString(ColorResIds.amount_format)
                    , CentsFormatter.formatCents(amount));
            typefaceTextView.setText(amountString);
        }
        else {
            typefaceTextView.setVisibility(View.INVISIBLE);
        }

        // The check takes the aid and the balance together; when they fail it, the help icon
        // appears as the way into showHelpPopup.
        if (!SeSettingsUtil.isValidAidBalance(cardTitle, balance)) {
            helpIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷卡成功
     */
    @Override
    public void showMoney(String amount, String balance) {
        super.showMoney(amount, balance);
        LogUtil2.i(TAG, "amount3: " + amount);
        this.amount = amount;
        // Hides every other state layout so that only the money layout shows the success result.
        positionErrorLayout.setVisibility(View.INVISIBLE);
        normalLayout.setVisibility(View.INVISIBLE);
        swingLayout.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        fingerprintLayout.setVisibility(View.INVISIBLE);
        moneyLayout.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        try {
            // A reported balance replaces the stored one; otherwise the amount is subtracted. For
            // example, balance 1500 with amount "300" and no balance string gives 1200.
            if (!TextUtils.isEmpty(balance)) {
                this.balance = Long.parseLong(balance);
            } else {
                this.balance = this.balance - Long.parseLong(amount);
            }
            String balanceStr = String.format(getContext().getString(ColorResIds.balance_format)
                    , CentsFormatter.formatCents(String.valueOf(this.balance)));
            balanceText.setText(balanceStr);
            // The wallet service receives the new balance keyed by the card aid, so both views
            // show the same figure.
            WalletServiceProvider.getWalletService().updateTransitBalance(this.balance,
                    cardTitle);
        } catch (Exception e) {
            LogUtil2.e(TAG, "error msg: " + e.getMessage());
        }
        // The amount line is shown only for a non-empty amount; otherwise it keeps its previous
        // visibility.
        if (!TextUtils.isEmpty(amount)) {
            typefaceTextView.setVisibility(View.VISIBLE);
            String amountString = String.format(getContext().getResources().getString(ColorResIds.amount_format)
                    , CentsFormatter.formatCents(this.amount));
            typefaceTextView.setText(amountString);
        }
        Map<String, String> params = new HashMap<>();
        params.put("nfc_card_id", card.cardNo);
        // This report uses the card name as the type, while the action button's report uses
        // getCardType.
        params.put("nfc_card_type", card.cardName);
        params.put("cost", this.amount);
        DataReportHelper.reportTraceEvent("103|004|02|033", params, 1);
    }

    @Override
    public void showNormal() {
        // Once the success screen is up, showNormal does nothing; otherwise each call shows the
        // normal layout and starts a new station query.
        if (!moneyShown) {
            super.showNormal();
            hideAllLayoutsExcept(normalLayout, cardContainer, hintView);
            queryStationStatus();
        }
    }

    @Override
    public void showSwingWayIn() {
        super.showSwingWayIn();
        hintView.setVisibility(View.INVISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("nfc_card_id", card.cardNo);
        params.put("nfc_card_type", card.cardName);
        // The remaining value reported here is the card's cached balance, not the balance field.
        params.put("remains", String.valueOf(card.balance));
        DataReportHelper.reportTraceEvent("103|003|02|033", params, 1);
    }

    @Override
    public void bindBalance(CardRecord cardRecord) {
        super.bindBalance(cardRecord);
        if (cardRecord != null) {
            balance = cardRecord.timestamp;
            String balanceStr = String.format(getContext().getString(ColorResIds.balance_format)
                    , CentsFormatter.formatCents(String.valueOf(balance)));
            balanceText.setText(balanceStr);

            // With no card bound, the lower limit falls back to 700.
            long cardAccountLimitMin = card != null ? card.balanceMin : 700L;
            updateBalanceLayout(balance, cardAccountLimitMin);
        }
    }

    private void updateBalanceLayout(long balance, long cardAccountLimitMin) {
    }

    public void setCreditInfo(List<CreditInfo> creditInfos) {

        LogUtil2.i(TAG, "setCreditInfo");

        // A null card or a null or empty list returns at once.
        if (null ==  card || null == creditInfos || creditInfos.size() < 1) {
            LogUtil2.i(TAG, "setCreditInfo empty handle");
            return;
        }

        CreditInfo creditInfo = null;
        // Takes the first entry whose cardCode matches the bound card; later matches are ignored.
        for (CreditInfo item : creditInfos) {
            if (TextUtils.equals(item.cardCode, card.cardCode)) {
                creditInfo = item;
                break;
            }
        }

        // Without a match the method only logs; a match leads to no further action here.
        if (null == creditInfo) {
            LogUtil2.i(TAG, "setCreditInfo 不需要");
        }
    }

    public void queryStationStatus() {
        // Without an aid there is no key for the station lookup, so no query starts.
        if (TextUtils.isEmpty(cardTitle)) {
            LogUtil2.e(TAG, "aid is null");
            return;
        }
        AsyncTaskPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.i(TAG, "getting station status");
                // Runs on a pool thread, so the wallet service call stays off the UI thread.
                List<StationInfo> listItems = WalletServiceProvider.getWalletService().getStations(cardTitle);
                if (listItems != null && listItems.size() > 0) {
                    LogUtil2.i(TAG, "Get stationInfo data.");
                    // Only the first station in the list is used.
                    StationInfo stationInfo = listItems.get(0);
                    Context context = getContext();
                    if(context == null || stationInfo == null) {
                        return;
                    }
                    // Map the station status code to its display text
                    String status = stationInfo.stationStatus;
                    // Codes 03 and 04 each get their own text, while 06, 07 and 08 share the 06
                    // text. Any other non-empty code shows "--", and an empty status is shown as
                    // it came.
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("03")) {
                            status = context.getString(ColorResIds.station_status_03);
                        } else if (status.equals("04")) {
                            status = context.getString(ColorResIds.station_status_04);
                        } else if (status.equals("06")) {
                            status = context.getString(ColorResIds.station_status_06);
                        } else if (status.equals("07")) {
                            status = context.getString(ColorResIds.station_status_06);
                        } else if (status.equals("08")) {
                            status = context.getString(ColorResIds.station_status_06);
                        } else {
                            status = "--";
                        }
                    }
                    // The view may only be touched on the UI thread, so the text is posted through
                    // the Activity; with any other context the update is dropped.
                    if (context instanceof Activity) {
                        final String statusText = status;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stationStatusText.setText(statusText);
                            }
                        });
                    }
                }
            }
        });
    }


}
