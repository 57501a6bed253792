/*
 * Runs one card in a stacked card container on a swipe-to-pay screen, switching its expanded panel
 * between normal, fingerprint, pay result, POS error and card info layouts. The constructor looks
 * up every child view once in initViews; bind then stores the card, loads its picture and wires
 * the click handlers; setExpanded shows or hides the expanded panel. Fingerprint and verification
 * views depend on the failure count kept by VerifyManager and on state flags of the host
 * NewSwipeActivity's FingerCycle and PageCycle. Antenna settings are read from AppConfig on a
 * background thread, and the views they change are updated back on the main thread.
 */
package app.swipe.cardholder;

import app.pay.common.util.thread.ThreadUtils;
import app.pay.core.data.card.bean.CardInfo;
import app.pay.core.data.event.CardEvent;
import app.pay.core.swipe.SwipeAnims;
import app.pay.core.swipe.SwipeDimens;
import app.pay.core.swipe.SwipeDrawables;
import app.pay.core.swipe.SwipeIds;
import app.pay.core.swipe.SwipeStrings;
import app.pay.core.swipe.config.AppConfig;
import app.pay.core.swipe.device.DeviceConfig;
import app.pay.core.swipe.item.SwingItem;
import app.pay.core.swipe.listener.card.CardListener;
import swipe.util.SwipeTool;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.pay.base.common.melmera.MelmeRaView.MelmeRaItem;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NumberUtils;
import com.vivo.pay.base.common.util.ScreenUtils;
import com.vivo.pay.base.common.util.UiUtils;
import com.vivo.pay.base.common.util.device.DeviceUtils;
import com.vivo.pay.base.common.view.MelmeRaShade;
import com.vivo.pay.base.common.widget.CommonButtonView;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.lifecycle.PageCycle;
import com.vivo.pay.swipe.utils.AmountUtils;
import com.vivo.pay.swipe.utils.FingerprintUtils;
import com.vivo.pay.swipe.utils.ImageUtils;
import com.vivo.pay.swipe.utils.SecurityUtils;
import com.vivo.pay.swipe.utils.SwipeUtils;
import com.vivo.pay.swipe.utils.TrackUtils;
import com.vivo.pay.swipe.utils.VerifyManager;
import com.vivo.pay.swipe.view.HardwareLottieView;
import com.vivo.pay.swipe.view.SwingMelmeRa;

public class SwingHolder<T extends CardInfo> extends MelmeRaItem {
    /**
     * Public so that setShadowHidden and the container can toggle the card shadow; initViews
     * starts it with the shadow hidden.
     */
    public MelmeRaShade melmeRaShade;
    /**
     * Position passed to bind; it is reported to the listener with each expand or collapse.
     */
    protected int index;
    protected ImageView secondaryImage;
    protected TextView tempSecurityText;
    protected TextView headerText;
    protected TextView swingText;
    protected CardListener listener;
    protected T cardInfo;
    protected CommonButtonView actionButton;
    protected LinearLayout layoutOther;
    protected RelativeLayout expandLayout;
    protected RelativeLayout layoutMoney;
    protected HardwareLottieView moneyAnimView;
    protected ImageView statusImage;
    protected TextView cardInfoText;
    protected TextView cardInfoSecondText;
    /**
     * Set by bindCardPic from the card's picture URL and read by loadCardImage, so bindCardPic
     * must run first.
     */
    protected String imageUrl;
    protected LinearLayout layoutCardInfo;
    protected TextView statusText;
    protected TextView verifyText;
    protected TextView cardNameText;
    protected String title;
    protected TextView amountText;
    protected HardwareLottieView swingAnimView;
    /**
     * Set to true by showPayFailed, showMoneyNow and showSwingIn, and cleared only when the card
     * collapses.
     */
    protected boolean isShowingResult = false;
    protected RelativeLayout layoutNormal;
    protected TextView subText;
    protected ImageView cardImage;
    /**
     * Tracks the last value given to setExpanded, so a second expand call can be ignored.
     */
    protected boolean expanded = false;
    protected LinearLayout layoutPosError;
    protected LinearLayout layoutSwingIn;
    protected String subtitle;
    protected LinearLayout layoutFingerprint;
    /**
     * Cleared on collapse; while false, the verify paths hide or replace the action button.
     */
    protected boolean verifyLocked = false;
    protected LinearLayout layoutVerifyHint;
    protected TextView antennaTitleText;
    protected TextView promptText;
    protected HardwareLottieView antennaAnimView;
    protected LinearLayout layoutFailed;

    /**
     * initViews runs before the listener field is assigned, and it already schedules the
     * background antenna config read.
     */
    public SwingHolder(View view, CardListener listener) {
        super(view);
        initViews(view);
        this.listener = listener;
    }

    /**
     * Returns at once if this layout has no antenna title or animation view, so the background
     * task never touches a missing view.
     */
    private void updateAntennaView() {
        if (antennaTitleText == null || antennaAnimView == null) {
            return;
        }
        // The config is read off the main thread, and the text and animation are then set inside a
        // Runnable posted back to the main thread.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String antennaTitle = AppConfig.getConfig().getString("antennaTitle");
                String antennaPosition = AppConfig.getConfig().getString("antennaPositionV2");
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.d("SwingHolder", "antennaTitle: " + antennaTitle);
                        if (!TextUtils.isEmpty(antennaTitle)) {
                            antennaTitleText.setText(antennaTitle);
                        } else {
                            // An empty or missing configured title falls back to the default
                            // string resource.
                            antennaTitleText.setText(SwipeStrings.antenna_title_default);
                        }
                        // A missing or unparsable position becomes 0, which selects the position 0
                        // animation.
                        int postionValue = NumberUtils.parseInt(antennaPosition, 0);
                        LogUtil2.d("SwingHolder", "antennaPositionV2 :" + postionValue);
                        // A folded foldable device always gets the special animation, whatever
                        // position is configured.
                        if (DeviceUtils.isFoldable() && !DeviceUtils.isUnfolded(getContext())) {
                            antennaAnimView.setAnimation(SwipeAnims.antenna_special_device);
                        } else if (postionValue == 0) {
                            antennaAnimView.setAnimation(SwipeAnims.antenna_position_0);
                        } else if (postionValue == 1) {
                            antennaAnimView.setAnimation(SwipeAnims.antenna_position_1);
                        } else if (postionValue == 2) {
                            antennaAnimView.setAnimation(SwipeAnims.antenna_position_0);
                        }
                    }
                });
            }
        });
    }

    /**
     * The cast assumes this item sits directly inside a SwingMelmeRa. Any other parent throws
     * ClassCastException.
     */
    private void clickCardOperation(MelmeRaItem item) {
        // The card view's parent is the container that owns expand and collapse and tracks the
        // selected position.
        SwingMelmeRa container = (SwingMelmeRa) itemView.getParent();
        if (!container.isAbleToClick()) {
            LogUtil2.d("SwingHolder", "clickCardOperation: ableToClick is false.");
            return;
        }
        // A 400 ms duration is set before either collapseCard or expandCard runs, so it applies to
        // whichever one follows.
        container.setMelmeRaDuration(400);
        int selectPosition = container.getSelectPosition();
        MelmeRaItem topItem = container.getMelmeRaItem(selectPosition);
        // Collapses if a card is selected while the container has more than 3 children, if this
        // card is already the top item, or if the selection is -2; for example selection 0 with 5
        // children collapses, while selection -1 with a different top item goes on to the expand
        // path.
        if ((selectPosition != -1
                && container.getChildCount() > 3)
                || topItem == this
                || selectPosition == -2) {
            LogUtil2.d("SwingHolder", "clickCardOperation: close card.");
            if (listener != null) {
                // Tells the listener the card is closing before the container animates it.
                listener.onCardStateChanged(cardInfo, index, false);
            }
            container.collapseCard(item, item.position);
            return;
        }
        LogUtil2.d("SwingHolder", "clickCardOperation: expand card.");
        // On the expand path nothing happens at all when no listener is set.
        if (listener != null) {
            NewSwipeActivity activity = (NewSwipeActivity) getContext();
            if (activity == null) {
                return;
            }
            PageCycle cycle = activity.getPageCycle();
            if (cycle == null) {
                return;
            }
            // Expands to position -1 only when the page cycle has flag 4 but not flag 1 and the
            // Mifare protocol is enabled. Flag 4 is then cleared, so the next click takes the else
            // branch, which notifies the listener and collapses.
            if (cycle.hasState(4) && !cycle.hasState(1)
                    && !SwipeTool.isMifareProtocolDisabled()) {
                container.expandCard(item, -1);
                cycle.clearState(4);
            } else {
                listener.onCardStateChanged(cardInfo, index, true);
                container.collapseCard(item, item.position);
            }
        }
    }

    /**
     * Turns the action button into a fingerprint retry button; a click starts verification on the
     * host's FingerCycle and hides the button, but only when the context is a NewSwipeActivity
     * with a finger cycle.
     */
    private void showFingerprintButton() {
        actionButton.setText(SwipeStrings.verify_fingerprint);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof NewSwipeActivity) {
                    FingerCycle fingerCycle = ((NewSwipeActivity) context).getFingerCycle();
                    if (fingerCycle != null) {
                        fingerCycle.startVerify();
                        actionButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Android 12 (API 31) and later use a flow that can launch temp security directly; older
     * versions use the legacy flow.
     */
    private void updateVerifyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            updateVerifyViewApi31();
        } else {
            updateVerifyViewLegacy();
        }
    }

    /**
     * showOnly makes the fingerprint layout visible before the context check, so it stays visible
     * even when the method returns early.
     */
    private void updateVerifyViewLegacy() {
        showOnly(layoutFingerprint);
        if (getContext() == null) {
            return;
        }
        int verifyTimes = VerifyManager.getInstance().getVerifyTimes();
        // Five or more failed verifications end the flow with the limit tip and its button.
        if (verifyTimes >= 5) {
            actionButton.setVisibility(View.VISIBLE);
            showSecurityTip();
            return;
        }
        NewSwipeActivity swipeActivity = (NewSwipeActivity) getContext();
        if (swipeActivity == null || swipeActivity.getFingerCycle() == null) {
            return;
        }
        // Without finger cycle flag 256, the button offers temp security instead of fingerprint. A
        // click exits swipe and reports the card when the screen is unlocked. Otherwise, on
        // Android 8.0 and later, the keyguard is dismissed first and the exit happens in the
        // success callback; below 8.0 a locked screen does nothing.
        if (!swipeActivity.getFingerCycle().hasState(256)) {
            verifyText.setText(SwipeStrings.temp_security_tip);
            actionButton.setText(SwipeStrings.temp_security_button);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ScreenUtils.isScreenLocked(swipeActivity)) {
                        SwipeUtils.exitSwipe(swipeActivity);
                        TrackUtils.reportCardClick(cardInfo);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            SecurityUtils.dismissKeyguard((Activity) getContext(), new KeyguardManager.KeyguardDismissCallback() {
                                @Override
                                public void onDismissSucceeded() {
                                    super.onDismissSucceeded();
                                    SwipeUtils.exitSwipe(swipeActivity);
                                    TrackUtils.reportCardClick(cardInfo);
                                }
                            });
                        }
                    }
                }
            });
            return;
        }
        // With flag 16 the fingerprint prompt is shown, and the button is hidden unless
        // verification is locked.
        if (swipeActivity.getFingerCycle().hasState(16)) {
            if (!verifyLocked) {
                actionButton.setVisibility(View.INVISIBLE);
            }
            verifyText.setText(SwipeStrings.verify_fingerprint);
            // The fingerprint icon is forced visible only when FingerprintUtils reports
            // fingerprint as not enabled.
            if (!FingerprintUtils.isFingerprintEnabled()) {
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(SwipeDrawables.fingerprint_icon);
            }
            // After at least one failure, the text shows failures used and failures left out of 5;
            // for example 2 failures formats as 2 and 3, and the icon switches to the error
            // drawable.
            if (verifyTimes >= 1) {
                verifyText.setText(String.format(UiUtils.getString(SwipeStrings.verify_fail_times), verifyTimes, 5 - verifyTimes));
                statusImage.setImageResource(SwipeDrawables.fingerprint_error);
            }
        }
    }

    /**
     * Same guards as the legacy flow: the fingerprint layout is shown first, and five or more
     * failures show the limit tip.
     */
    private void updateVerifyViewApi31() {
        showOnly(layoutFingerprint);
        if (getContext() == null) {
            return;
        }
        int verifyTimes = VerifyManager.getInstance().getVerifyTimes();
        if (verifyTimes >= 5) {
            actionButton.setVisibility(View.VISIBLE);
            showSecurityTip();
            return;
        }
        NewSwipeActivity swipeActivity = (NewSwipeActivity) getContext();
        if (swipeActivity == null || swipeActivity.getFingerCycle() == null) {
            return;
        }
        if (!swipeActivity.getFingerCycle().hasState(256)) {
            // Without flag 256, the limit tip is shown when SecurityUtils says temp security is
            // needed; otherwise the button opens temp security itself.
            if (SecurityUtils.isNeedTempSecurity(getContext())) {
                showSecurityTip();
            } else {
                verifyText.setText(SwipeStrings.temp_security_tip);
                actionButton.setText(SwipeStrings.temp_security_button);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens temp security, then starts the activity for the temp security
                        // intent with request code 200, so the result returns to the host
                        // activity's result callback under that code.
                        SecurityUtils.openTempSecurity((Activity) getContext());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.vivo.VivoTempSecurity");
                        ((NewSwipeActivity) getContext()).startActivityForResult(intent, 200);
                        TrackUtils.reportCardClick(cardInfo);
                    }
                });
            }
        } else if (swipeActivity.getFingerCycle().hasState(16)) {
            // While not locked, the button is hidden if the finger cycle has flag 1 and offered as
            // a fingerprint retry otherwise, and the verify text is hidden either way.
            if (!verifyLocked) {
                if (swipeActivity.getFingerCycle().hasState(1)) {
                    actionButton.setVisibility(View.INVISIBLE);
                } else {
                    showFingerprintButton();
                }
                verifyText.setVisibility(View.INVISIBLE);
            }
            if (!FingerprintUtils.isFingerprintEnabled()) {
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(SwipeDrawables.fingerprint_icon);
            }
            if (verifyTimes >= 1) {
                verifyText.setText(String.format(UiUtils.getString(SwipeStrings.verify_fail_times), verifyTimes, 5 - verifyTimes));
                statusImage.setImageResource(SwipeDrawables.fingerprint_error);
            }
        }
    }

    /**
     * Overrides the base item hook that the container calls when this card opens or closes.
     */
    @Override
    public void setExpanded(boolean expanded) {
        LogUtil2.i("SwingHolder", "expand: " + expanded + ", position: " + position);
        // A repeated expand is ignored so views and listeners are not set up twice; a repeated
        // collapse is not guarded and just resets the flags again.
        if (expanded == this.expanded && expanded) {
            LogUtil2.e("SwingHolder", "repeat init");
            return;
        }
        this.expanded = expanded;
        if (expanded) {
            expandLayout.setVisibility(View.VISIBLE);
            // The base hasAntennaAnimation returns false, so only subclasses that override it show
            // the verify view on expand; all others show the normal layout.
            if (hasAntennaAnimation()) {
                showVerifyView(0);
            } else {
                showNormal();
            }
            // onShow runs after the content layout is chosen, and requestLayout makes the newly
            // visible expand panel get measured.
            onShow();
            itemView.requestLayout();
        } else {
            // Collapsing clears the lock and result flags, so the next expand starts from the
            // verify or normal view again.
            verifyLocked = false;
            isShowingResult = false;
            expandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses what replaces the fingerprint prompt after a cancel. Five or more failures show the
     * limit tip. Flag 256, or no need for temp security, brings back the fingerprint button.
     * Otherwise the limit tip is shown. The context is cast without a type check.
     */
    public void cancelFingerPrint() {
        int verifyTimes = VerifyManager.getInstance().getVerifyTimes();
        LogUtil2.d("SwingHolder", "cancelFingerPrint: verifyTimes = " + verifyTimes);
        if (verifyTimes >= 5) {
            showSecurityTip();
        } else {
            NewSwipeActivity swipeActivity = (NewSwipeActivity) getContext();
            if (swipeActivity.getFingerCycle().hasState(256)) {
                verifyText.setVisibility(View.INVISIBLE);
                showFingerprintButton();
            } else if (SecurityUtils.isNeedTempSecurity(getContext())) {
                showSecurityTip();
            } else {
                verifyText.setVisibility(View.INVISIBLE);
                showFingerprintButton();
            }
        }
    }

    public void hideVerifyHint() {
        if (layoutVerifyHint != null ) {
            layoutVerifyHint.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the URL; loadCardImage does the actual loading.
     */
    protected void bindCardPic(SwingItem item) {
        imageUrl = cardInfo.getCardPic();
        LogUtil2.d("SwingHolder", "image url: " + imageUrl + cardInfo);
    }

    /**
     * bind passes its size argument as position here, so isSpecialPosition is tested against the
     * size.
     */
    public void initListeners(int position, MelmeRaItem item) {
        // expand/collapse
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap in quick succession is dropped so one gesture cannot expand and
                // then collapse the card.
                if (UiUtils.isFastDoubleClick()) {
                    LogUtil2.d("SwingHolder", "initListener -> onClick: fast double click card.");
                    return;
                }
                LogUtil2.i("SwingHolder", "manual click positon" + SwingHolder.this + "  size = " + position);
                // With the base isSpecialPosition, a value of 1 makes the card ignore clicks.
                if (isSpecialPosition(position)) {
                    return;
                }
                clickCardOperation(item);
            }
        });

        // Same temp security launch as the Android 12 button, with request code 200, but no click
        // is reported.
        tempSecurityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurityUtils.openTempSecurity((Activity) getContext());
                Intent intent = new Intent();
                intent.setAction("android.intent.vivo.VivoTempSecurity");
                ((NewSwipeActivity) getContext()).startActivityForResult(intent, 200);
            }
        });
    }

    /**
     * Default action: hide the card container on the host and report click type "2". The verify
     * methods later replace this listener with their own.
     */
    public void initActionListener() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof NewSwipeActivity) {
                    ((NewSwipeActivity) context).hideMelmeRa();
                }
                TrackUtils.reportClick("2", cardInfo);
            }
        });
    }

    /**
     * Every view is looked up from the item view once; layouts that lack an id leave that field
     * null, which the methods that null-check rely on.
     */
    protected void initViews(View itemView) {
        melmeRaShade = itemView.findViewById(SwipeIds.card_bag_shade);
        cardImage = itemView.findViewById(SwipeIds.card_image);
        cardNameText = itemView.findViewById(SwipeIds.card_name);

        layoutNormal = itemView.findViewById(SwipeIds.layout_normal);
        antennaAnimView = itemView.findViewById(SwipeIds.antenna_anim);
        layoutVerifyHint = itemView.findViewById(SwipeIds.layout_verify_hint);
        layoutCardInfo = itemView.findViewById(SwipeIds.layout_card_info);
        expandLayout = itemView.findViewById(SwipeIds.layout_expand);
        layoutFailed = itemView.findViewById(SwipeIds.layout_failed);
        promptText = itemView.findViewById(SwipeIds.prompt_text);
        layoutPosError = itemView.findViewById(SwipeIds.layout_pos_error);
        layoutFingerprint = itemView.findViewById(SwipeIds.layout_fingerprint);
        verifyText = itemView.findViewById(SwipeIds.verify_text);
        actionButton = itemView.findViewById(SwipeIds.action_button);
        statusImage = itemView.findViewById(SwipeIds.status_image);

        subText = itemView.findViewById(SwipeIds.sub_text);

        secondaryImage = itemView.findViewById(SwipeIds.secondary_image);
        layoutMoney = itemView.findViewById(SwipeIds.layout_money);

        headerText = itemView.findViewById(SwipeIds.header_text);
        amountText = itemView.findViewById(SwipeIds.amount_text);
        cardInfoSecondText = itemView.findViewById(SwipeIds.card_info_second_text);
        moneyAnimView = itemView.findViewById(SwipeIds.money_anim);
        layoutOther = itemView.findViewById(SwipeIds.layout_other);

        layoutSwingIn = itemView.findViewById(SwipeIds.layout_swing_in);

        swingAnimView = itemView.findViewById(SwipeIds.swing_anim);
        swingText = itemView.findViewById(SwipeIds.swing_text);
        statusText = itemView.findViewById(SwipeIds.status_text);
        cardInfoText = itemView.findViewById(SwipeIds.card_info_text);
        tempSecurityText = itemView.findViewById(SwipeIds.temp_security_text);
        antennaTitleText = itemView.findViewById(SwipeIds.antenna_title);
        // Runs only after antennaTitleText and antennaAnimView are assigned, because
        // updateAntennaView returns early when either one is null.
        updateAntennaView();
        melmeRaShade.setMelmeRaShadowHidden(true);
    }

    /**
     * Order matters: cardInfo must be set before bindCardPic reads it, and bindCardPic must run
     * before loadCardImage uses imageUrl.
     */
    public void bind(final int size, final MelmeRaItem item, T cardInfo, SwingItem swingItem, int position) {
        this.cardInfo = cardInfo;
        index = position;
        bindCardPic(swingItem);
        loadCardImage(swingItem);
        initListeners(size, item);
        initActionListener();
    }

    /**
     * Hides the seven content layouts, then shows only the ones passed; calling it with no
     * arguments hides them all. expandLayout is left unchanged.
     */
    protected void showOnly(View... views) {
        layoutSwingIn.setVisibility(View.INVISIBLE);
        layoutNormal.setVisibility(View.INVISIBLE);
        layoutFailed.setVisibility(View.INVISIBLE);
        layoutMoney.setVisibility(View.INVISIBLE);
        layoutPosError.setVisibility(View.INVISIBLE);
        layoutFingerprint.setVisibility(View.INVISIBLE);
        layoutCardInfo.setVisibility(View.INVISIBLE);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook with no default behavior, for subclasses.
     */
    public void reset() {
    }

    protected void onBindPosition(int position) {
    }

    public boolean isExpandable() {
        return false;
    }

    protected void onViewAttached(View view) {
    }

    /**
     * Treats the value 1 as special; initListeners uses it to skip click handling.
     */
    protected boolean isSpecialPosition(int position) {
        return position == 1;
    }

    /**
     * Null-checked because the shade view may be missing from a layout.
     */
    public void setShadowHidden(boolean shadowHidden) {
        if (melmeRaShade != null) {
            melmeRaShade.setMelmeRaShadowHidden(shadowHidden);
        }
    }

    /**
     * Loads the URL saved by bindCardPic into the card image view.
     */
    protected void loadCardImage(SwingItem item) {
        ImageUtils.loadCardImage(getContext(), imageUrl, cardImage, 15);
    }

    /**
     * Shows the verification limit text and a button that hides the card container and reports
     * click "2", replacing any earlier button listener, and removes the status image.
     */
    protected void showSecurityTip() {
        verifyText.setText(SwipeStrings.verify_limit_tip);
        actionButton.setText(SwipeStrings.verify_limit_button);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof NewSwipeActivity) {
                    ((NewSwipeActivity) context).hideMelmeRa();
                }
                TrackUtils.reportClick("2", cardInfo);
            }
        });
        statusImage.setVisibility(View.GONE);
    }

    /**
     * The order text views are hidden here; showOrderInfo makes them visible again.
     */
    public void showNormal() {
        LogUtil2.i("SwingHolder", "start show normal");
        showOnly(layoutNormal);
        if (cardInfoSecondText != null) {
            cardInfoSecondText.setVisibility(View.GONE);
        }
        if (cardInfoText != null) {
            cardInfoText.setVisibility(View.GONE);
        }
        // special devices play the antenna animation
        if (DeviceConfig.isSpecialDevice()) {
            if (antennaAnimView != null) {
                antennaAnimView.OooOOO();
            }
        }
    }

    /**
     * Each text view is shown and filled only if this layout has it.
     */
    public void showOrderInfo(String orderNo, String payDate) {
        if (cardInfoText != null) {
            cardInfoText.setVisibility(View.VISIBLE);
            cardInfoText.setText(orderNo);
        }
        if (cardInfoSecondText != null) {
            cardInfoSecondText.setVisibility(View.VISIBLE);
            cardInfoSecondText.setText(payDate);
        }
    }

    /**
     * The position argument is not passed on; the result depends only on SDK level, failure count
     * and finger cycle state.
     */
    public void showVerifyView(int position) {
        LogUtil2.i("SwingHolder", "showVerifyView: start show verify view");
        updateVerifyView();
    }

    /**
     * Marks a result as showing and shows the failed layout; unlike showOnly, layoutCardInfo keeps
     * its current visibility.
     */
    public void showPayFailed(String code) {
        LogUtil2.e("SwingHolder", "pay failed " + code);
        isShowingResult = true;
        layoutNormal.setVisibility(View.INVISIBLE);
        layoutMoney.setVisibility(View.INVISIBLE);
        layoutSwingIn.setVisibility(View.INVISIBLE);
        layoutFingerprint.setVisibility(View.INVISIBLE);
        layoutFailed.setVisibility(View.VISIBLE);
        layoutPosError.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike the other result views, this does not set isShowingResult.
     */
    public void showPosError() {
        LogUtil2.i("SwingHolder", "here is pos error");
        layoutNormal.setVisibility(View.INVISIBLE);
        layoutMoney.setVisibility(View.INVISIBLE);
        layoutSwingIn.setVisibility(View.INVISIBLE);
        layoutFingerprint.setVisibility(View.INVISIBLE);
        layoutFailed.setVisibility(View.INVISIBLE);
        layoutPosError.setVisibility(View.VISIBLE);
    }

    /**
     * The amount text comes from AmountUtils' default amount, not from the arguments.
     */
    public void showMoneyNow(String tradeType, String paid) {
        LogUtil2.i("SwingHolder", "show money now");
        isShowingResult = true;
        amountText.setText(AmountUtils.getDefaultAmount());
        layoutPosError.setVisibility(View.INVISIBLE);
        layoutNormal.setVisibility(View.INVISIBLE);
        layoutSwingIn.setVisibility(View.INVISIBLE);
        layoutFailed.setVisibility(View.INVISIBLE);
        layoutFingerprint.setVisibility(View.INVISIBLE);
        layoutMoney.setVisibility(View.VISIBLE);
        moneyAnimView.OooOOO();

        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            FingerCycle cycle = ((NewSwipeActivity) context).getFingerCycle();
            // The temp security link is shown only when a finger cycle exists and lacks flag 256,
            // the same flag that gates temp security in the verify flows.
            if (cycle != null && !cycle.hasState(256)) {
                tempSecurityText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the swing-in layout with the default amount and calls the swing animation view's
     * OooOOO.
     */
    public void showSwingIn() {
        isShowingResult = true;
        LogUtil2.i("SwingHolder", "start Swing way in");
        layoutSwingIn.setVisibility(View.VISIBLE);
        layoutNormal.setVisibility(View.INVISIBLE);
        layoutFailed.setVisibility(View.INVISIBLE);
        layoutFingerprint.setVisibility(View.INVISIBLE);
        layoutMoney.setVisibility(View.INVISIBLE);
        layoutPosError.setVisibility(View.INVISIBLE);

        swingText.setText(AmountUtils.getDefaultAmount());
        swingAnimView.OooOOO();
    }

    /**
     * Sets the top margins of the antenna animation and title from dimension resources and sets
     * the other margins to zero.
     */
    public void adjustMargins() {
        if (expandLayout != null) {
            View lottieView = expandLayout.findViewById(SwipeIds.antenna_anim);
            RelativeLayout.LayoutParams lottieLayoutParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
            lottieLayoutParams.setMargins(0, getContext().getResources().getDimensionPixelSize(SwipeDimens.antenna_anim_margin_top), 0, 0);
            lottieView.setLayoutParams(lottieLayoutParams);

            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) antennaTitleText.getLayoutParams();
            textLayoutParams.setMargins(0, getContext().getResources().getDimensionPixelSize(SwipeDimens.antenna_title_margin_top), 0, 0);
            antennaTitleText.setLayoutParams(textLayoutParams);
        }
    }

    /**
     * Hook called by setExpanded after an expand; empty by default.
     */
    public void onShow() {
    }

    /**
     * Subclasses return true to open on the verify view instead of the normal layout.
     */
    protected boolean hasAntennaAnimation() {
        return false;
    }

    /**
     * Empty default callbacks for QR code results, code changes, card events and pay info;
     * subclasses override the ones they need.
     */
    public void onQrCodeResult(ReturnMsg<QRCodeResult> msg) {
    }

    public void onCodeChanged(int event) {
    }

    public void onCardEvent(CardEvent event) {
    }

    public void onPayInfo(CardInfo point) {
    }
}
