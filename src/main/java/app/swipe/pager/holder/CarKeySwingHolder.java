/*
 * Shows a car-key card in the swipe pager, adding car-key rules on top of the generic swing card
 * holder. Swiping depends on the NFC car-key verify setting and, when the host is
 * NewSwipeActivity, on its swipeLocked flag and SwipeViewModel.isSwipeAllowed. When the card
 * becomes visible under those conditions, it fires the activity's car-key trigger. Result and
 * failure callbacks map their codes to text resources.
 */
package app.swipe.pager.holder;

import android.content.Context;
import android.view.View;

import app.res.ids2.ColorResIds;
import bean.HciResult;
import app.ui.cardlist.SwipeCardAdapter.CardSelectListener;
import app.bank.swipe.viewmodel.SwipeViewModel;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.swipe.activity.NewSwipeActivity;

public class CarKeySwingHolder extends SwingCardViewHolder<CarKeyInstallCardItem> {
    /**
     * Copied from the bound card's aid each time the card image is loaded.
     */
    private String cardAid;
    public CarKeySwingHolder(View itemView, CardSelectListener cardSelectListener) {
        super(itemView, cardSelectListener);
        LogUtil2.d("CarKeySwingHolder", "viewholder constructor");
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        Context mContext = getContext();
        // The trigger fires only when NewSwipeActivity is the host, the verify setting is on and
        // swiping is allowed; becoming hidden fires nothing.
        if (SeSettingsUtil.getNfcCarkeyVerifySettingStatus() && mContext instanceof NewSwipeActivity) {
            NewSwipeActivity activity = (NewSwipeActivity) mContext;
            if (SwipeViewModel.isSwipeAllowed(activity)) {
                if (isVisible) {
                    activity.carKeyTrigger.trigger(4);
                }
            }
        }
    }

    @Override
    protected void loadCardImageUrl(HciResult cardResult) {
        super.loadCardImageUrl(cardResult);
        cardAid = card.aid;
        titleText.setContentDescription(card.cardName);
    }

    @Override
    public void initActionButtonClick() {
        super.initActionButtonClick();
        titleText.setText(card.cardName);
        amountText.setText(card.vehicleOemName);
    }

    @Override
    public void onItemClick(View view) {
        super.onItemClick(view);
        setCardType(5);
    }

    @Override
    protected boolean isSwipeEnabled() {
        Context mContext = getContext();
        // A locked activity overrides the setting: when swipeLocked is true this returns false,
        // even with car-key verification enabled.
        if (mContext instanceof NewSwipeActivity && ((NewSwipeActivity) mContext).swipeLocked) {
            return false;
        }
        return SeSettingsUtil.getNfcCarkeyVerifySettingStatus();
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        // Runs the item-click handling on extraLayout once the views are found, which also sets
        // card type 5.
        onItemClick(extraLayout);
    }

    @Override
    public void showMoney(String money, String pcid) {
        super.showMoney(money, pcid);
    }

    @Override
    public void showNormal() {
        // Once an amount is shown, later calls leave the view as it is; without eSE support the
        // normal layout is hidden but still takes up its space.
        if (!moneyShown) {
            super.showNormal();
            if (!NfcDeviceUtils.INSTANCE.isSupportEse()) {
                normalLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showVerifyView(int verifyType) {
        Context mContext = getContext();
        // When swiping is already allowed, the normal view replaces the verify prompt.
        if (mContext instanceof NewSwipeActivity && SwipeViewModel.isSwipeAllowed((NewSwipeActivity) mContext)) {
            showNormal();
        } else {
            super.showVerifyView(verifyType);
        }
    }

    @Override
    public void showPayFailed(String errorCode) {
        super.showPayFailed(errorCode);
        // Unlisted codes, including null, keep the default text; for example "70" selects
        // text70Res.
        int resId = ColorResIds.defaultTextRes;
        if ("6F".equals(errorCode)) {
            resId = ColorResIds.text6FRes;
        } else if ("70".equals(errorCode)) {
            resId = ColorResIds.text70Res;
        } else if ("71".equals(errorCode)) {
            resId = ColorResIds.text71Res;
        }
        labelText.setText(resId);
    }

    @Override
    public void showSwipeResult(int hciType) {
        LogUtil2.i("CarKeySwingHolder", "startShowSwipeResult hciType is :" + hciType);
        int resId;
        // Only 1 and 2 change the view; any other hciType returns before showSwingWayIn, so the
        // hint stays as it was.
        if (hciType == 1) {
            resId = ColorResIds.successRes;
        } else if (hciType == 2) {
            resId = ColorResIds.failureRes;
        } else {
            return;
        }
        showSwingWayIn();
        hintText.setText(resId);
    }
}
