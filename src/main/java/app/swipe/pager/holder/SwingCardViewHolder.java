/*
 * Holds the views of one card in a stacked card pager and switches which of its state layouts is
 * visible (normal, verification, money, swing, pay error, position error) as the card is expanded,
 * verified, paid or fails. The constructor looks up the views, starts a background fetch of the
 * antenna title and position, and sizes the card for the current window mode. bind then stores the
 * card data, loads its image and wires the click listeners. Expanding leads either to showNormal
 * or to the verification flow, which reads the shared retry counter and the host activity's
 * finger-lifecycle flags to choose the prompt and button action. Many hooks are empty here so
 * subclasses for each card kind can fill them in.
 */
package app.swipe.pager.holder;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.helpers.FontTypefaceCreator;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.base.common.util.FontUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.StringUtils;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.base.common.view.CusTypefaceTextView;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.lifecycle.PageCycle;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.FingerprintHelper;
import com.vivo.pay.swipe.utils.ScreenLockManager;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.view.HardwareLottieView;
import com.vivo.pay.swipe.view.SwingMelmeRa;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.card.bridge.model.CardRecord;
import app.core.thread.MainThreadPoster;
import app.device.DensityUtils;
import app.device.FontWeightIds;
import app.res.ids2.ColorResIds;
import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import com.vivo.pay.base.common.RawIds;
import app.res.ids2.ResourceIds;
import app.services.PayServiceProvider;
import app.swipe.util.SwipeTool;
import app.ui.cardlist.SwipeCardAdapter;
import bean.HciResult;

public class SwingCardViewHolder<T extends CardDisplayInfo> extends MelmeRaView.MelmeRaViewHolder {
    private static final String TAG = "SwingHolder";
    protected RelativeLayout cardLayout;
    protected RelativeLayout cardOverlay;
    protected RelativeLayout normalLayout;
    protected LinearLayout errorLayout;
    protected LinearLayout positionErrorLayout;
    protected LinearLayout fingerprintLayout;
    protected RelativeLayout moneyLayout;
    protected LinearLayout swingLayout;
    protected ImageView cardImage;
    protected ImageView coverImage;
    protected TextView messageText;
    protected VButton actionButton;
    protected ImageView statusIcon;
    protected LinearLayout expandLayout;
    protected LinearLayout extraLayout;
    protected TextView titleText;
    protected TextView labelText;
    protected String cardTitle;
    protected String cardSubtitle;
    protected ImageView extraImage;
    protected TextView amountText;
    protected CusTypefaceTextView typefaceTextView;
    protected TextView moneyText;
    protected TextView primaryHint;
    protected HardwareLottieView payAnimation;
    protected HardwareLottieView antennaAnimation;
    protected LinearLayout tipLayout;
    protected TextView swingTextView;
    protected ImageView imageView;
    protected TextView securityLink;
    protected HardwareLottieView swingAnimation;
    protected TextView hintText;
    protected TextView secondaryHint;
    protected TextView antennaTitleView;
    /**
     * Set by showMoney and by showPayFailed, and cleared only when the card collapses, so a failed
     * payment also counts as having reached the money stage.
     */
    protected boolean moneyShown = false;
    protected boolean expanded = false;
    /**
     * Set by showSwingWayIn and cleared on collapse; while it is true, the verification refresh
     * leaves the action button's visibility as it is.
     */
    protected boolean swingStarted = false;
    /**
     * Computed in refreshCardLayout from the window mode; while true the overlay is kept GONE, and
     * getCardOverlay and prepareCardOverlay return null.
     */
    protected boolean needHideCenterView;
    protected SwipeCardAdapter.CardSelectListener listener;
    protected String imageUrl;
    /**
     * Built lazily on the first startOverlayAnimation call and then reused, so later calls restart
     * the same fade instead of creating a new animator.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * Set through prepareCardOverlay and cleared by resetAnimationPending; while true,
     * startOverlayAnimation does not build the animator.
     */
    protected boolean animationPending = false;
    /**
     * Null until bind runs; loadCardImageUrl and the click reporters read it, so they depend on
     * bind having stored it first.
     */
    protected T card;
    /**
     * Adapter position given to the selection listener, kept apart from cardIndex, which the pager
     * uses for its own layout calls.
     */
    protected int position;
    protected int cardType;

    // 通知卡片的展开状态和 position
    public void notifyCardState(boolean isOpen) {
        // Copies the listener into a local so that the null check and the call both use the same
        // reference.
        SwipeCardAdapter.CardSelectListener l = listener;
        if (l != null) l.onCardSelected(card, position, isOpen);
    }

    /**
     * findViews must run before refreshCardLayout because the sizing reads cardImage and
     * cardLayout. Any exception from the sizing is logged so the holder is still built. The
     * listener is assigned last, so it is still null during both calls, and every path that uses
     * it checks for null.
     */
    public SwingCardViewHolder(View itemView, SwipeCardAdapter.CardSelectListener l) {
        super(itemView);
        findViews(itemView);
        try {
            refreshCardLayout();
        } catch (Exception e) {
            LogUtil2.e(TAG, "SwingCardViewHolder init error = " + e);
        }
        listener = l;
    }

    private void updateAntennaView() {
        // Returns early unless the device supports bus cards and both antenna views were found in
        // the layout.
        if (!NfcDeviceUtils.INSTANCE.isSupportBusCard()) {
            return;
        }
        if (antennaTitleView == null || antennaAnimation == null) {
            return;
        }
        // The two banner values are read on a pool thread, and only the view updates are posted
        // back to the main thread, so the lookups never block the UI.
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                String antennaTitle = PayServiceProvider.getPayService().getBannerUrl("antennaTitle");
                String antennaPosition = PayServiceProvider.getPayService().getBannerUrl("antennaPositionV2");
                MainThreadPoster.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.d(TAG, "antennaTitle: " + antennaTitle);
                        if (!TextUtils.isEmpty(antennaTitle)) {
                            antennaTitleView.setText(antennaTitle);
                        } else {
                            antennaTitleView.setText(ColorResIds.defaultAntennaTitle);
                        }
                        // A missing or malformed position string parses to 0, which selects the
                        // same animation as position 2.
                        int position = StringUtils.parseIntOrDefault(antennaPosition, 0);
                        LogUtil2.d(TAG, "antennaPositionV2 :" + position);

                        // A folded foldable device takes precedence over any position value.
                        // Position values other than 0, 1 and 2 (for example 3) leave the
                        // animation already set on the view unchanged.
                        if (DeviceModeUtils.isFoldableDevice() && !DeviceModeUtils.isUnfolded()) {
                            antennaAnimation.setAnimation(RawIds.antennaRawA);
                        } else if (position == 0) {
                            antennaAnimation.setAnimation(RawIds.antennaRawB);
                        } else if (position == 1) {
                            antennaAnimation.setAnimation(RawIds.antennaRawC);
                        } else if (position == 2) {
                            antennaAnimation.setAnimation(RawIds.antennaRawB);
                        }


                    }
                });
            }
        });

    }

    /**
     * Handles a tap on the card image by either collapsing or expanding it through the parent
     * pager, which must be a SwingMelmeRa or the cast fails.
     */
    private void onCardClick(MelmeRaView.MelmeRaViewHolder holder) {
        SwingMelmeRa swingMelmeRa = (SwingMelmeRa) itemView.getParent();
        if (!swingMelmeRa.ableToClick()) {
            LogUtil2.d(TAG, "clickCardOperation: ableToClick is false.");
            return;
        }

        // The pager duration is set to 400 before the branch, so both collapse and expand run with
        // it.
        swingMelmeRa.setMelmeRaDuration(400);
        final int position = swingMelmeRa.getSelectPosition();
        LogUtil2.d(TAG, "position == " + position + " swingMelmeRa.getChildCount() = " + swingMelmeRa.getChildCount());
        // When the pager's selected holder is this one, or the selection is -2, the tap closes the
        // card: the listener gets false, then the pager lays out the click.
        if (swingMelmeRa.getViewHolder(position) == this || position == -2) {
            LogUtil2.d(TAG, "clickCardOperation: close card.");
            if (listener != null) {
                listener.onCardSelected(card, this.position, false);
            }
            swingMelmeRa.clickAfterLayout(holder, holder.cardIndex);
        } else {
            LogUtil2.d(TAG, "clickCardOperation: expand card.");
            if (this.listener != null) {
                // Expanding requires both a listener and the host NewSwipeActivity; if the page
                // lifecycle is null, the tap does nothing.
                NewSwipeActivity activity = (NewSwipeActivity) getContext();
                if (activity == null) {
                    return;
                }
                PageCycle pageCycle = activity.getPageCycle();
                if (pageCycle != null) {
                    // With page status 4 set, status 1 not set and the Mifare protocol enabled,
                    // the pager performs the item list at -1 instead of opening this card, and
                    // status 4 is removed so the next tap takes the normal expand path.
                    if (pageCycle.hasPageStatus(4)
                            && !pageCycle.hasPageStatus(1) && !SwipeTool.isMifareProtocolDisabled()) {
                        swingMelmeRa.performItemListAtPosition(holder, -1);
                        pageCycle.removePageStatus(4);
                    } else {
                        this.listener.onCardSelected(card, this.position, true);
                        swingMelmeRa.clickAfterLayout(holder, holder.cardIndex);
                    }
                }
            }
        }
    }

    /**
     * Turns the action button into a prompt whose click starts fingerprint authentication and then
     * hides the button. The button is hidden only when a finger lifecycle exists, so without one
     * the button stays visible after the click.
     */
    private void showFingerprintButton() {
        if (getContext() == null) {
            return;
        }
        actionButton.setText(getContext().getResources().getString(ColorResIds.verifyPrompt));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof NewSwipeActivity) {
                    FingerCycle fingerCycle = ((NewSwipeActivity) context).getFingerCycle();
                    if (fingerCycle != null) {
                        fingerCycle.startFingerAuth();
                        actionButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the card image and card layout to the fixed width and height from resources; this
     * is used whenever the narrow split-screen sizing does not apply.
     */
    private void updateCardLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        params.width = (int) getContext().getResources().getDimension(DimenIds.cardImageWidthId);
        params.height = (int) getContext().getResources().getDimension(DimenIds.cardImageHeightId);
        cardImage.setLayoutParams(params);

        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
        cardParams.width = (int) getContext().getResources().getDimension(DimenIds.cardImageWidthId);
        cardParams.height = (int) getContext().getResources().getDimension(DimenIds.cardImageHeightId);
        cardLayout.setLayoutParams(params);
    }

    private void refreshVerifyStatus() {
        // Android 12 (API 31) and later get the variant that checks for a secure keyguard before
        // offering the set-password flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            refreshVerifyStatusApi31();
        } else {
            refreshVerifyStatusLegacy();
        }
    }

    /**
     * Android 12 及以上版本的指纹/密码验证状态刷新
     */
    private void refreshVerifyStatusApi31() {
        // Layouts are switched before the context check, so even with a null context only the
        // fingerprint layout ends up visible.
        hideAllLayoutsExcept(fingerprintLayout);
        if (getContext() == null) {
            return;
        }
        int verifyTimes = FingerRetryConfig.getInstance().getFingerTimes();
        // Five or more recorded attempts show the retry view with its button forced visible,
        // whatever the lifecycle flags are.
        if (verifyTimes >= 5) {
            actionButton.setVisibility(View.VISIBLE);
            showRetryView();
        } else {
            final NewSwipeActivity activity = (NewSwipeActivity) getContext();
            if (activity != null && activity.getFingerCycle() != null) {
                // Without finger flag 256, a secure keyguard leads to the retry view. Otherwise
                // the button opens the temporary security settings for a result, after dismissing
                // the keyguard.
                if (!activity.getFingerCycle().hasFingerFlag(256)) {
                    // 检查设备是否有安全锁
                    if (ScreenLockManager.isKeyguardSecure2(getContext())) {
                        // 有安全锁，显示重试视图
                        showRetryView();
                    } else {
                        // 没有安全锁，显示设置密码提示
                        messageText.setText(ColorResIds.noCardTip);
                        actionButton.setText(activity.getString(ColorResIds.setPasswordButton));
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ScreenLockManager.dismissKeyguard((Activity) getContext());
                                Intent intent = new Intent();
                                intent.setAction("android.intent.vivo.VivoTempSecurity");
                                ((NewSwipeActivity) getContext()).startActivityForResult(intent, NewSwipeActivity.REQUEST_TEMP_SECURITY);
                                SwipeReportUtil.reportCardTypeUsage(card);
                            }
                        });
                    }
                } else {
                    // With flags 256 and 16 both set and no swing in progress, flag 1 hides the
                    // button; without flag 1 the fingerprint button is shown. In both cases the
                    // message text is hidden.
                    if (activity.getFingerCycle().hasFingerFlag(16)) {
                        if (!swingStarted) {
                            if (activity.getFingerCycle().hasFingerFlag(1)) {
                                actionButton.setVisibility(View.INVISIBLE);
                            } else {
                                showFingerprintButton();
                            }
                            messageText.setVisibility(View.INVISIBLE);
                        }
                        if (!FingerprintHelper.isFrontFingerprint()) {
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setImageResource(IconResIds.iconFingerprint);
                        }

                        // The counts shown are attempts made and attempts left out of five; for
                        // example, 2 gives arguments 2 and 3, and the icon switches from
                        // fingerprint to warning.
                        if (verifyTimes >= 1) {
                            messageText.setText(String.format(CommonUtil2.getStringById(ColorResIds.verifyRetryFormat), verifyTimes, 5 - verifyTimes));
                            statusIcon.setImageResource(IconResIds.iconWarning);
                        }
                    }
                }
            }
        }
    }

    /**
     * Android 12 之前版本的指纹/密码验证状态刷新
     */
    private void refreshVerifyStatusLegacy() {
        // Differs from the API 31 path: there is no keyguard check, so without flag 256 the
        // set-password button is always offered. Under flag 16 the button is only hidden, never
        // turned into a fingerprint button, and the message shows the verify prompt.
        hideAllLayoutsExcept(fingerprintLayout);
        if (getContext() == null) {
            return;
        }
        int verifyTimes = FingerRetryConfig.getInstance().getFingerTimes();
        if (verifyTimes >= 5) {
            actionButton.setVisibility(View.VISIBLE);
            showRetryView();
        } else {
            final NewSwipeActivity activity = (NewSwipeActivity) getContext();
            if (activity != null && activity.getFingerCycle() != null) {
                if (!activity.getFingerCycle().hasFingerFlag(256)) {
                    messageText.setText(ColorResIds.noCardTip);
                    actionButton.setText(activity.getString(ColorResIds.setPasswordButton));
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On an unlocked screen the security settings open at once. On a
                            // locked screen they open only after the keyguard is dismissed, which
                            // needs API 26; below that, a click on a locked screen does nothing.
                            if (!DeviceUtils.isLockScreen(activity)) {
                                StartActUtils.startTempSecurity(activity);
                                SwipeReportUtil.reportCardTypeUsage(card);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ScreenLockManager.dismissKeyguardWithCallback((Activity) getContext(),
                                            new KeyguardManager.KeyguardDismissCallback() {
                                                @Override
                                                public void onDismissSucceeded() {
                                                    super.onDismissSucceeded();
                                                    StartActUtils.startTempSecurity(activity);
                                                    SwipeReportUtil.reportCardTypeUsage(card);
                                                }
                                            });
                                }
                            }
                        }
                    });
                } else {
                    if (activity.getFingerCycle().hasFingerFlag(16)) {
                        if (!swingStarted) {
                            actionButton.setVisibility(View.INVISIBLE);
                        }
                        messageText.setText(ColorResIds.verifyPrompt);
                        if (!FingerprintHelper.isFrontFingerprint()) {
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setImageResource(IconResIds.iconFingerprint);
                        }

                        // Same countdown as the API 31 path, overriding the verify prompt set just
                        // above once at least one attempt has been recorded.
                        if (verifyTimes >= 1) {
                            messageText.setText(String.format(CommonUtil2.getStringById(ColorResIds.verifyRetryFormat), verifyTimes, 5 - verifyTimes));
                            statusIcon.setImageResource(IconResIds.iconWarning);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets a later startOverlayAnimation call build the fade animator again after
     * prepareCardOverlay has marked an animation as playing.
     */
    public void resetAnimationPending() {
        animationPending = false;
    }

    @Override
    public void startOverlayAnimation() {
        if (cardOverlay != null) {
            if (alphaAnimator == null && !animationPending) {
                alphaAnimator = ObjectAnimator.ofFloat(cardOverlay, View.ALPHA, 0.0f, 1.0f);
                final PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);
                alphaAnimator.setInterpolator(pathInterpolator);
                alphaAnimator.setDuration(200);
                alphaAnimator.setStartDelay(300);
            }
            alphaAnimator.start();
        }
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        // A repeated expand is ignored so the state views are not set up twice, but a collapse is
        // always handled, even when the card is already collapsed.
        LogUtil2.i(TAG, "expand: " + isExpand + ", position: " + cardIndex);
        if (isExpand == expanded && isExpand) {
            LogUtil2.e(TAG, "repeat init");
            return;
        }
        expanded = isExpand;

        if (isExpand) {
            // 仅当不需要隐藏中心视图时，才显示覆盖视图
            if (!needHideCenterView) {
                cardOverlay.setVisibility(View.VISIBLE);
            }
            // The base isSwipeEnabled returns false, so this class always shows the normal layout
            // on expand; subclasses that enable swiping enter verification instead.
            if (!isSwipeEnabled()) {
                showNormal();

            } else {
                showVerifyView(0);
            }
            onExpanded();
            // Asks for a new layout after the visibility changes so the expanded card measures its
            // newly shown children.
            itemView.requestLayout();
        } else {
            // Collapsing resets the swing and money flags, so the next expand starts from a fresh
            // state.
            swingStarted = false;
            moneyShown = false;
            cardOverlay.setVisibility(View.GONE);
            LogUtil2.d(TAG, "mReboundWhenOpen is false");
        }
    }

    /**
     * Run when fingerprint authentication is cancelled. It uses the same five-attempt limit and
     * flag-256 keyguard rule as the verify refresh, then falls back to the fingerprint button with
     * the message hidden. The host must be a NewSwipeActivity because the context is cast without
     * a check.
     */
    public void cancelFingerprint() {
        int verifyTimes = FingerRetryConfig.getInstance().getFingerTimes();
        LogUtil2.d(TAG, "cancelFingerPrint: verifyTimes = " + verifyTimes);
        if (verifyTimes >= 5) {
            showRetryView();
        } else {
            final NewSwipeActivity activity = (NewSwipeActivity) getContext();
            if (!activity.getFingerCycle().hasFingerFlag(256)) {
                // 检查设备是否有安全锁
                if (ScreenLockManager.isKeyguardSecure2(getContext())) {
                    // 有安全锁，显示重试视图
                    showRetryView();
                    return;
                }

            }
            messageText.setVisibility(View.INVISIBLE);
            showFingerprintButton();
        }
    }

    /**
     * 获取覆盖视图
     * 如果需要隐藏中心视图，则返回空
     */
    public View getCardOverlay() {
        // Callers must handle null, which is returned whenever the window mode hides the center
        // view.
        if (needHideCenterView) {
            return null;
        }
        return cardOverlay;
    }

    public View prepareCardOverlay(boolean animationPlaying) {
        // The pending flag is recorded even when null is returned, so it still blocks building the
        // animator in that mode.
        animationPending = animationPlaying;

        // 如果需要隐藏中心视图，则返回空
        if (needHideCenterView) {
            return null;
        }

        return cardOverlay;
    }

    public void hideExpandLayout() {
        if (expandLayout != null) {
            expandLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Hook for subclasses: returning true makes expanding open the verification view instead of
     * the normal layout. isSwipeSupported and canSwipe both end up here.
     */
    protected boolean isSwipeEnabled() {
        return false;
    }

    protected void loadCardImageUrl(HciResult mResult) {
        // Reads the picture URL from the card stored by bind. The result argument is not used
        // here, and a null card would fail at this line.
        imageUrl = card.getCardPic();
        LogUtil2.d(TAG, "image url: " + imageUrl + card);
    }


    protected void onStateChanged(int state) {
    }

    public boolean isMoneyVisible() {
        return false;
    }

    public void onQrCodeResult(ReturnMsg<QRCodeResult> result) {
    }

    public void onCardRefresh() {
    }

    protected void initExtraViews(View view) {
    }

    public void onVerifyStateChanged(boolean enable) {
    }

    public void onExpanded() {
    }

    public void setCardData(CardDisplayInfo cardInfo) {

    }

    public void onSwipeIndexChanged(int index) {

    }

    public void onRecordBound(CardRecord swipe) {

    }

    /**
     * 初始化卡片相关的点击监听
     */
    public void initCardListeners(int size, MelmeRaView.MelmeRaViewHolder melmeRaViewHolder) {
        // Taps that come too quickly after the previous one are dropped, and with only one card in
        // the pager a tap does nothing, since there is no stack to open or close.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil2.isDoubleTap()) {
                    LogUtil2.d(TAG, "initListener -> onClick: fast double click card.");
                    return;
                }

                LogUtil2.i(TAG, "manual click positon" + SwingCardViewHolder.this + "  size = " + size);
                if (isSingleCard(size)) return;

                onCardClick(melmeRaViewHolder);
            }
        });

        // Dismisses the keyguard, then opens the temporary security settings for a result, which
        // the host activity receives under REQUEST_TEMP_SECURITY.
        securityLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenLockManager.dismissKeyguard((Activity) getContext());
                Intent intent = new Intent();
                intent.setAction("android.intent.vivo.VivoTempSecurity");
                ((NewSwipeActivity) getContext()).startActivityForResult(intent, NewSwipeActivity.REQUEST_TEMP_SECURITY);
            }
        });
    }

    /**
     * 初始化支付按钮点击事件
     */
    public void initActionButtonClick() {
        // Each bind replaces any click handler set earlier, such as the set-password or
        // fingerprint handlers, with the one that starts payment and reports the tap.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof NewSwipeActivity) {
                    ((NewSwipeActivity) context).onPaymentStarted();
                }
                SwipeReportUtil.reportFvType("2", card);
            }
        });
    }

    protected boolean isSingleCard(int size) {
        return size == 1;
    }


    /**
     * 查找视图
     */
    protected void findViews(View view) {
        // 卡背景
        cardImage = view.findViewById(ResourceIds.cardImageId);
        titleText = view.findViewById(ResourceIds.titleTextId);
        cardLayout = view.findViewById(ResourceIds.cardLayoutId);
        // 标准卡片视图
        normalLayout = view.findViewById(ResourceIds.normalLayoutId);
        antennaAnimation = view.findViewById(ResourceIds.antennaAnimationId);
        expandLayout = view.findViewById(ResourceIds.expandLayoutId);
        extraLayout = view.findViewById(ResourceIds.extraLayoutId);
        cardOverlay = view.findViewById(ResourceIds.cardOverlayId);
        coverImage = view.findViewById(ResourceIds.coverImageId);

        // 意外错误视图
        errorLayout = view.findViewById(ResourceIds.errorLayoutId);
        labelText = view.findViewById(ResourceIds.labelTextId);

        // 位置错误布局
        positionErrorLayout = view.findViewById(ResourceIds.positionErrorLayoutId);
        // 填加指纹布局
        fingerprintLayout = view.findViewById(ResourceIds.fingerprintLayoutId);
        messageText = view.findViewById(ResourceIds.messageTextId);
        actionButton = view.findViewById(ResourceIds.actionButtonId);
        statusIcon = view.findViewById(ResourceIds.statusIconId);

        amountText = view.findViewById(ResourceIds.amountTextId);
        extraImage = view.findViewById(ResourceIds.extraImageId);

        // The typefaces are applied right after lookup, so titleText and amountText must exist in
        // every layout this holder inflates.
        Typeface cardNameTypeface = FontUtils.getTypefaceForView(FontWeightIds.cardNameWeight, titleText);
        titleText.setTypeface(cardNameTypeface);

        Typeface statusTypeface = FontUtils.getTypefaceForView(FontWeightIds.statusWeight, amountText);
        amountText.setTypeface(statusTypeface);

        // 支付金额布局
        moneyLayout = view.findViewById(ResourceIds.moneyLayoutId);
        typefaceTextView = view.findViewById(ResourceIds.typefaceTextId);
        moneyText = view.findViewById(ResourceIds.moneyTextId);
        primaryHint = view.findViewById(ResourceIds.primaryHintId);
        payAnimation = view.findViewById(ResourceIds.payAnimationId);

        tipLayout = view.findViewById(ResourceIds.tipLayoutId);
        // 晃一晃刷布局
        swingLayout = view.findViewById(ResourceIds.swingLayoutId);
        swingAnimation = view.findViewById(ResourceIds.swingAnimationId);
        swingTextView = view.findViewById(ResourceIds.swingTextId);
        hintText = view.findViewById(ResourceIds.hintTextId);
        secondaryHint = view.findViewById(ResourceIds.secondaryHintId);
        securityLink = view.findViewById(ResourceIds.securityLinkId);


        antennaTitleView = view.findViewById(ResourceIds.antennaTitleId);
        // The antenna title gets a medium typeface before updateAntennaView runs, and that call
        // comes last because it needs antennaTitleView and antennaAnimation to be found already.
        FontTypefaceCreator.getInstance(getContext()).setMediumTypeface(antennaTitleView);

        updateAntennaView();
    }

    /**
     * 绑定数据
     */
    public void bind(int size, MelmeRaView.MelmeRaViewHolder melmeRaViewHolder, T cardInfo, HciResult hciResult, int position) {
        card = cardInfo;
        this.position = position;
        loadCardImageUrl(hciResult);
        loadCoverImage(hciResult);

        // 初始化各种监听器
        initCardListeners(size, melmeRaViewHolder);
        // 初始化支付按钮点击事件
        initActionButtonClick();

    }

    protected void refreshCardLayout() {
        // Only a live NewSwipeActivity host is handled; a different, finishing or destroyed host
        // leaves the sizing and overlay untouched.
        Activity activity = null;
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            activity = (NewSwipeActivity) context;
        }
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtil2.e(TAG, "refreshCardLayout activity == null");
            return;
        }
        if (cardImage == null || cardLayout == null || itemView == null) {
            LogUtil2.d(TAG, "mImageView == null || mCardOverLayout == null");
            return;
        }

        // 适配横向分屏布局
        if (MultiWindowUtils.isHorizontalSplit((Activity) getContext())) {
            int displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            LogUtil2.d(TAG, "isSplitScreenLeftRight displayWidth = " + displayWidth + "DisplayUtils.px2dip(getContext(), displayWidth) = " + DensityUtils.pxToDp(getContext(), displayWidth) + "DisplayUtils.px2dip(getContext(), getContext().getResources().getDimension(R.dimen.size_360dp)) = " + DensityUtils.pxToDp(getContext(), getContext().getResources().getDimension(DimenIds.splitMinWidthId)));
            // Widths are compared in dp. When the display is no wider than the split minimum, the
            // card fills the display minus the side margin at a 1.6 aspect ratio; for example,
            // 1000 px minus a 64 px margin gives 936 × 585.
            if (DensityUtils.pxToDp(getContext(), displayWidth)
                    <= DensityUtils.pxToDp(getContext(), getContext().getResources().getDimension(DimenIds.splitMinWidthId))) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
                params.width = displayWidth - getContext().getResources().getDimensionPixelSize(DimenIds.cardSideMarginId);
                params.height = (int) (params.width / 1.6F);
                cardImage.setLayoutParams(params);

                RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
                cardParams.width = displayWidth - getContext().getResources().getDimensionPixelSize(DimenIds.cardSideMarginId);
                cardParams.height = (int) (params.width / 1.6F);
                cardLayout.setLayoutParams(params);
            } else {
                updateCardLayoutParams();
            }
        } else {
            // 非横向分屏时重置大小
            updateCardLayoutParams();
        }

        final boolean freeForm = MultiWindowUtils.isVivoFreeFormContext(activity);
        final boolean isInFreeMultiWindow = MultiWindowUtils.isInFreeMultiWindow(activity);
        // && binds tighter than ||, so free-form always hides the center view, while free
        // multi-window hides it only when the device is not unfolded. For example, multi-window on
        // an unfolded device still shows the overlay.
        needHideCenterView = freeForm || isInFreeMultiWindow && !DeviceModeUtils.isUnfolded();
        if (needHideCenterView) {
            LogUtil2.d(TAG, "refreshCardLayout: mNeedHideCenterView is true");
            if (cardOverlay != null) {
                cardOverlay.setVisibility(View.GONE);
            }
        } else {
            if (cardOverlay != null) {
                cardOverlay.setVisibility(View.VISIBLE);
            }
        }

        // 设置默认圆角
        WG2CornerUtil.setDefaultCornerRadius(cardImage);
    }

    protected void showNfcLayout() {
        // The normal layout is shown only on devices with an embedded secure element; otherwise it
        // keeps its current visibility.
        if (NfcDeviceUtils.INSTANCE.isSupportEse()) {
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the seven state layouts is set INVISIBLE rather than GONE, so the card keeps its
     * size while states switch. Only the passed layouts are then made visible, and calling it with
     * no arguments hides them all.
     */
    protected void hideAllLayoutsExcept(View... layoutsToShow) {
        // 隐藏所有布局
        swingLayout.setVisibility(View.INVISIBLE);
        normalLayout.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        moneyLayout.setVisibility(View.INVISIBLE);
        positionErrorLayout.setVisibility(View.INVISIBLE);
        fingerprintLayout.setVisibility(View.INVISIBLE);
        extraLayout.setVisibility(View.INVISIBLE);

        // 显示指定的布局
        for (View layout : layoutsToShow) {
            layout.setVisibility(View.VISIBLE);
        }
    }


    protected void loadCoverImage(HciResult mResult) {
        // Relies on imageUrl set by loadCardImageUrl, so it must run after it. The corner radius
        // is applied again after the load request.
        SwipeStatic.loadCardImage(getContext(), imageUrl, cardImage, 12);
        WG2CornerUtil.setDefaultCornerRadius(cardImage);
    }

    /**
     * Both arguments are unused. The money layout replaces the other state layouts and starts the
     * pay animation. The security link is shown when the host's finger lifecycle lacks flag 256.
     */
    public void showMoney(String mLabel, String mTitle) {
        LogUtil2.i(TAG, "show money now");
        moneyShown = true;
        moneyText.setText(SwipeStatic.defaultText);

        positionErrorLayout.setVisibility(View.INVISIBLE);
        normalLayout.setVisibility(View.INVISIBLE);
        swingLayout.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        fingerprintLayout.setVisibility(View.INVISIBLE);
        moneyLayout.setVisibility(View.VISIBLE);
        payAnimation.playAnimation();
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            final FingerCycle fingerCycle = ((NewSwipeActivity) context).getFingerCycle();
            if (fingerCycle != null && !fingerCycle.hasFingerFlag(256)) {
                securityLink.setVisibility(View.VISIBLE);
            }
        }

    }

    public void showPrimaryHint(String mTitle, String mLabel) {
        // Each hint is checked for null because findViewById returns null when the id is not in
        // the inflated layout.
        if (secondaryHint != null) {
            secondaryHint.setVisibility(View.VISIBLE);
            secondaryHint.setText(mTitle);
        }
        if (primaryHint != null) {
            primaryHint.setVisibility(View.VISIBLE);
            primaryHint.setText(mTitle);
        }
    }

    /**
     * The hints are set GONE, not INVISIBLE, so they take no space in the normal state.
     */
    public void showNormal() {
        LogUtil2.i(TAG, "start show normal");
        hideAllLayoutsExcept(normalLayout);
        if (primaryHint != null) {
            primaryHint.setVisibility(View.GONE);
        }
        if (secondaryHint != null) {
            secondaryHint.setVisibility(View.GONE);
        }
        if (antennaAnimation != null) {// NFC 天线动画
            // Devices with an embedded secure element always play the antenna animation; low-cost
            // NFC devices play it only for cards whose type is 2.
            if (NfcDeviceUtils.INSTANCE.isSupportEse()) {
                antennaAnimation.playAnimation();
            } else if (NfcDeviceUtils.INSTANCE.isSupportLowCost()) {
                if (card != null && card.getCardType() == 2) {
                    antennaAnimation.playAnimation();
                }
            }
        }
    }

    /**
     * The button text and click are replaced so that a retry starts payment through the host and
     * reports the tap, the same action initActionButtonClick wires; the status icon is removed.
     */
    protected void showRetryView() {
        if (this.getContext() == null) {
            return;
        }
        messageText.setText(ColorResIds.cardUnavailableTip);
        actionButton.setText(getContext().getResources().getString(ColorResIds.retryButton));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof NewSwipeActivity) {
                    ((NewSwipeActivity) context).onPaymentStarted();
                }
                SwipeReportUtil.reportFvType("2", card);
            }
        });
        statusIcon.setVisibility(View.GONE);
    }

    /**
     * The flag is ignored here; the view chosen depends only on the API level, the retry counter
     * and the lifecycle flags.
     */
    public void showVerifyView(int flag) {
        LogUtil2.i(TAG, "showVerifyView: start show verify view");
        refreshVerifyStatus();
    }

    /**
     * Marks the money stage as reached and shows only the error layout until the next state change
     * or collapse.
     */
    public void showPayFailed(String message) {
        LogUtil2.e(TAG, "pay failed " + message);
        moneyShown = true;
        normalLayout.setVisibility(View.INVISIBLE);
        moneyLayout.setVisibility(View.INVISIBLE);
        swingLayout.setVisibility(View.INVISIBLE);
        fingerprintLayout.setVisibility(View.INVISIBLE);

        errorLayout.setVisibility(View.VISIBLE);
        positionErrorLayout.setVisibility(View.INVISIBLE);
    }

    public void showPositionError() {
        LogUtil2.i(TAG, "here is pos error");
        normalLayout.setVisibility(View.INVISIBLE);
        moneyLayout.setVisibility(View.INVISIBLE);
        swingLayout.setVisibility(View.INVISIBLE);
        fingerprintLayout.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);

        positionErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Setting swingStarted first keeps any later verification refresh from changing the action
     * button while the swing layout is shown.
     */
    public void showSwingWayIn() {
        swingStarted = true;
        LogUtil2.i(TAG, "start Swing way in");
        swingLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        fingerprintLayout.setVisibility(View.INVISIBLE);

        moneyLayout.setVisibility(View.INVISIBLE);
        positionErrorLayout.setVisibility(View.INVISIBLE);
        swingTextView.setText(SwipeStatic.defaultText);
        swingAnimation.playAnimation();
    }

    // 更新布局
    public void updateLayout(int screenHeight) {
        if (cardOverlay != null) {
            //更新天线位置
            View antennaAnimation = cardOverlay.findViewById(ResourceIds.antennaAnimationId);
            // This is a local lookup inside the overlay, separate from the antennaAnimation field
            // that is used in the unfolded branch below.
            RelativeLayout.LayoutParams antennaParams = (RelativeLayout.LayoutParams) antennaAnimation.getLayoutParams();

            antennaParams.setMargins(0, getContext().getResources().getDimensionPixelSize(DimenIds.antennaTopMarginId), 0, 0);
            antennaAnimation.setLayoutParams(antennaParams);

            //更新天线标题位置
            RelativeLayout.LayoutParams antennaTitleParams = (RelativeLayout.LayoutParams) antennaTitleView.getLayoutParams();
            antennaTitleParams.setMargins(0, getContext().getResources().getDimensionPixelSize(DimenIds.antennaTitleTopMarginId), 0, 0);
            antennaTitleView.setLayoutParams(antennaTitleParams);


            // 折叠屏展开态按屏幕高度调整天线上边距
            if (DeviceModeUtils.isUnfolded()) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.antennaAnimation.getLayoutParams();
                int topMargin = 0;
                if (screenHeight > 650) {
                    topMargin = getContext().getResources().getDimensionPixelSize(DimenIds.antennaTopMarginId);
                } else {
                    topMargin = getContext().getResources().getDimensionPixelSize(DimenIds.antennaTopMarginSmallId);
                }
                LogUtil2.d(TAG, "updateLayout marginTop = " + topMargin + "  screenHeightDp = " + screenHeight);
                marginLayoutParams.setMargins(0, topMargin, 0, 0);
                this.antennaAnimation.setLayoutParams(marginLayoutParams);
            }
        }
        // 重置卡片宽度
        refreshCardLayout();
    }

    // ---- hooks the card kinds override ----

    /** The card became visible (expanded) or hidden in the bag. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** The card's view was created. */
    public void onViewCreated(View view) {
    }

    /** The card's view was attached to the bag. */
    public void onAttached(View view) {
    }

    /** The card was exposed in (or withdrawn from) the stack. */
    public void onExposed(boolean exposed) {
    }

    /** The card was clicked. */
    public void onItemClick(View view) {
    }

    /** A new balance record for the card. */
    public void bindBalance(CardRecord cardRecord) {
        // Routes balance records into the onRecordBound hook so that subclasses override a single
        // method.
        onRecordBound(cardRecord);
    }

    /** Binds the action area of the card. */
    public void bindActionView(View actionBg) {
    }

    /** Whether clicks on the card are taken. */
    public void setCardClickable(boolean enable) {
        // Toggles clickability on the whole item view only; the card image listener set in
        // initCardListeners stays active.
        itemView.setClickable(enable);
    }

    /** Shows why the card asks to be woken (reason code). */
    public void showWakeTip(int reason) {
    }

    /** Shows the result of a tap of this kind (HCI type). */
    public void showSwipeResult(int hciType) {
    }

    /** Back pressed while the card is open: true when the card took it. */
    public boolean handleBackPress() {
        return false;
    }

    /** Whether the card kind can be used for a tap here. */
    protected boolean isSwipeSupported() {
        // Delegates to isSwipeEnabled, so overriding that method changes this method and canSwipe
        // together.
        return isSwipeEnabled();
    }

    protected boolean canSwipe() {
        return isSwipeSupported();
    }

    protected boolean isQrPosition(int num) {
        return false;
    }

    protected void setLayoutType(int layoutType) {
    }

    /** The kind of card the holder shows (4 eID, 7 campus). */
    protected void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /** Shows the hint line of the card. */
    protected void showHintLayout() {
        if (hintText != null) {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /** Dims a card that is not the chosen one. */
    public void setDimmed(boolean dimmed) {
        // Non-chosen cards are drawn at 60% opacity and restored to full opacity when no longer
        // dimmed.
        itemView.setAlpha(dimmed ? 0.6f : 1.0f);
    }
}
