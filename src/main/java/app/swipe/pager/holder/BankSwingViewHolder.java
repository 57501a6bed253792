/*
 * Drives one bank card page of the swipe payment screen, adding a QR/barcode back side, a
 * promotions strip and an activity overlay to the card face that the base holder provides.
 * findViews inflates the back side into a wrapper frame. onQrCodeResult turns the server reply
 * into a QrOrderInfo and fills either the codes or a retry/unavailable panel. Taps on the QR or
 * barcode image run flip animations, and these set the showingQrBack / cardFlipped flags. Each
 * flip finishes in onQrShown or onCardRestored, reached either from the animator's end listener or
 * from a delayed RefreshHandler message, whichever comes first. The same flags gate back presses,
 * further taps and isQrPosition, so every transition must end in one of those two callbacks to
 * unlock the holder.
 */
package app.swipe.pager.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.ViewAnimHelper;
import com.vivo.pay.swipe.view.SwingMelmeRa;
import com.vivo.pay.swipe.view.SwipeIconLayout;

import app.res.ids2.ColorResIds;
import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import bean.HciResult;
import app.swipe.callback.ActionListener;
import app.ui.cardlist.SwipeCardAdapter;
import app.swipe.report.QrOrderInfo;
import app.swipe.report.QrPayReport;
import app.bank.swipe.viewmodel.SwipeViewModel;
import app.device.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The holder is its own click listener only for the promotion labels; the QR, barcode, QR button
 * and hint views get their own anonymous listeners in initActionButtonClick.
 */
public class BankSwingViewHolder extends SwingCardViewHolder<NfcBankCardInfo> implements View.OnClickListener {
    private static final String TAG = "BankSwingHolder";

    /**
     * Posts delayed fallback messages so that onQrShown or onCardRestored still runs if an
     * animator's end callback comes late; it holds the holder only weakly.
     */
    private BankSwingViewHolder.RefreshHandler refreshHandler;
    protected String serialNumber;
    /**
     * Height of the image that started the last QR flip, captured in playQrFlip and later used by
     * startQrEntranceAnimation as its horizontal offset input; it stays 0 after a barcode flip.
     */
    private float qrOffset;
    /**
     * Records which flip-back is in progress, true for the QR side and false for the barcode side,
     * so onCardRestored knows whether to clear showingQrBack or cardFlipped.
     */
    private boolean cardFlipBack;
    /**
     * True while the current forward flip is the QR variant; onQrShown reads it to choose between
     * the entrance animation and simply re-enabling the image.
     */
    private boolean qrAnimating;
    /**
     * Last order info built by onQrCodeResult; it is passed to every QrPayReport call and nulled
     * by setQrDataReady(false).
     */
    protected QrOrderInfo qrResult;
    /**
     * The image (QR or barcode) that the last forward flip animated around; onQrShown animates or
     * re-enables it.
     */
    private ImageView logoImage;
    /**
     * Card account number from the card data, used as the SharedPrefs key that remembers whether
     * this card's QR panel should open by default.
     */
    private String cardAccountNo;
    /**
     * Set only when the promotion matches this card, so that onClick has a link to open; otherwise
     * it is null.
     */
    private SwingPromotions promotions;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private TextView leftLabel;
    private TextView qrSerialText;
    private ImageView barCodeImage;
    private ImageView qrCodeImage;
    private TextView qrHintText;
    /**
     * Container the back-side layout is added to; it is resolved lazily in adjustQrTopMargin,
     * which must run before findViews adds the child.
     */
    private FrameLayout qrWrapper;
    private LinearLayout cardBackground;
    private ConstraintLayout qrContainerLayout;
    private TextView bankNameText;
    private View noQrView;
    private View qrPanelView;
    private TextView promotionText;
    private TextView titleView;
    private TextView actionView;
    private ImageView iconView;
    private View holderView;
    private RelativeLayout qrLayout;
    private TextView qrButton;
    // 营销活动
    private TextView promoLabelFirst;
    private TextView promoLabelSecond;
    private ImageView cardLogoImage;
    private TextView cardTypeText;
    private TextView bankNameTextSecond;
    private TextView qrHintTextSecond;
    private TextView activityDescText;
    private TextView promoCornerText;
    private FrameLayout qrFrame;
    private View activityCardView;
    private SwipeIconLayout swipeIconFirst;
    private SwipeIconLayout swipeIconSecond;
    private SwipeIconLayout swipeIconThird;
    private View activityView;
    private View activityRotateView;
    // 避免重入
    protected boolean animationIdle = true;
    // 是否在背面
    protected boolean showingQrBack = false;
    // 二维码翻转是否完成
    protected boolean qrFlipComplete = false;
    // 是否在翻卡中
    protected boolean cardFlipped = false;
    // 是否已加载二维码，加载和显示不同步，二维码一开始单独加载
    protected boolean qrDataReady = false;
    /**
     * True between showQrCode and hideQrCode; setQrResult uses it to send error/order reports only
     * while the panel is on screen.
     */
    protected boolean qrVisible = false;
    /**
     * One reusable set per transition: show (QR forward), close (barcode forward), hide (QR back)
     * and reverse (barcode back). Tap handlers refuse to start a new flip while any of the four is
     * running.
     */
    private final AnimatorSet qrCloseAnimation = new AnimatorSet();
    private final AnimatorSet qrShowAnimation = new AnimatorSet();
    private final AnimatorSet qrReverseAnimation = new AnimatorSet();
    private final AnimatorSet qrHideAnimation = new AnimatorSet();
    /**
     * Views disabled for the duration of a flip and re-enabled in onCardRestored through
     * cardViews.
     */
    private final List<View> animatedViews = new ArrayList<>();
    /**
     * Views faded out by the forward flip's alpha animator and faded back in by the reverse one.
     */
    private final List<View> cardViewList = new ArrayList<>();
    // 待重置为可点击的元素
    private List<View> cardViews;

    /**
     * The constructor builds the refresh handler last; any exception from the multi-window layout
     * update is logged and not rethrown, so construction always completes.
     */
    public BankSwingViewHolder(View cardView, SwipeCardAdapter.CardSelectListener cardSelectListener) {
        super(cardView, cardSelectListener);
        try {
            // updateMultiWindowLayout returns without effect while promotionText is still null.
            updateMultiWindowLayout();
        } catch (Exception e) {
            LogUtil2.e(TAG, "BankSwingViewHolder init error");
        }

        refreshHandler = new BankSwingViewHolder.RefreshHandler(this);
    }

    @Override
    protected void setLayoutType(int layoutType) {
    }

    /**
     * When the page becomes visible, the activity's pay trigger fires only if the view model says
     * pay must be active and the screen wasn't opened from an NFC entry; when it is hidden, the QR
     * panel is closed.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            NewSwipeActivity activity = (NewSwipeActivity) context;
            if (SwipeViewModel.needPayActive(activity) && !activity.isFromNfcEntry()) {
                if (visible) {
                    activity.tapPayTrigger.fire(4);
                }
            }
        }
        if (!visible) {
            // 切换卡片时隐藏二维码
            hideQrCode();

        }
    }

    /**
     * Undoes the flip that is showing: a completed QR flip also closes the activity overlay, then
     * QR back flips back with the QR animation, and a barcode back flips back with the barcode
     * animation. The flags read at the return are cleared only when onCardRestored runs later, so
     * a press that starts a flip-back returns true and the event counts as consumed.
     */
    @Override
    public boolean handleBackPress() {

        // hideActivityView clears qrFlipComplete before flipBackToCard starts, so the QR flag
        // (showingQrBack) is what keeps the return value true in this branch.
        if (isQrFlipping()) {
            hideActivityView();
            flipBackToCard();
        } else if (isShowingQrBack()) {
            flipBackToCard();
        } else if (isCardFlipped()) {
            flipBackToCardNoQr();
        }

        return isQrFlipping() || isShowingQrBack() || isCardFlipped();
    }

    /**
     * Turns the shared icon/title/action panel into a refresh prompt. Its click swaps back to the
     * loading view and asks the activity to reload bank cards with -1, so a new QR result later
     * arrives through onQrCodeResult.
     */
    private void setupRetryButton() {
        iconView.setImageResource(IconResIds.ICON_QR_CODE);
        titleView.setText(ColorResIds.STR_SCAN_TITLE);
        actionView.setText(ColorResIds.STR_SCAN_ACTION);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新一下,二维码过期之后再刷新
                qrPanelView.setVisibility(View.GONE);
                // Shows the loading placeholder while the refresh runs; setQrResult hides it again
                // when the next result arrives.
                noQrView.setVisibility(View.VISIBLE);
                QrPayReport.reportNfcPageShow();

                Context context = getContext();
                if (context instanceof NewSwipeActivity) {
                    NewSwipeActivity activity = (NewSwipeActivity) context;
                    activity.updateBankCard(-1);
                }
            }
        });

    }

    /**
     * Fills the card subtitle from the formatted card number, keeps the account number for the QR
     * preference, and builds the accessibility description. Card type "5" selects one type string
     * and every other value selects the other.
     */
    @Override
    protected void loadCardImageUrl(HciResult result) {
        super.loadCardImageUrl(result);
        imageUrl = card.cardArt;
        cardSubtitle = String.format(CommonUtil2.getStringById(ColorResIds.STR_CARD_NUMBER_FORMAT), card.cardNo);
        cardAccountNo = card.cardAcctNo;
        cardTitle = card.aid;


        Context context = getContext();
        if (context != null) {
            cardImage.setContentDescription(context.getString(ColorResIds.STR_CONTENT_DESC,
                    card.bankName, context.getString("5".equals(card.cardType) ? ColorResIds.STR_CARD_TYPE_5 : ColorResIds.STR_CARD_TYPE_10), card.cardNo));
        }
    }

    /**
     * Position 1 is always treated as a QR position, and so is any position while the card is
     * flipped to either side.
     */
    @Override
    protected boolean isQrPosition(int num) {
        return num == 1 || isShowingQrBack() || isCardFlipped();
    }

    /**
     * Wires the QR and barcode images as toggles between front and back, the QR button to open the
     * panel, and the second hint text to close it. The QR open/closed choice is stored per card
     * account number so initQrState can restore it.
     */
    @Override
    public void initActionButtonClick() {
        super.initActionButtonClick();

        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored unless the holder is idle and none of the four animator sets
                // is running; this keeps two flips from overlapping and leaving the flags
                // inconsistent.
                if (BankSwingViewHolder.this.animationIdle && !qrCloseAnimation.isRunning() && !qrReverseAnimation.isRunning() &&
                        !qrShowAnimation.isRunning() && !qrHideAnimation.isRunning()) {
                    // On the front, a tap starts the QR flip; once either side is showing, the
                    // same tap runs the QR flip-back.
                    if (!BankSwingViewHolder.this.showingQrBack && !BankSwingViewHolder.this.cardFlipped) {
                        playShowQr();
                    } else {
                        BankSwingViewHolder.this.flipBackToCard();
                    }

                }
            }
        });


        // Same guard as the QR image, but it uses the barcode flip pair, which sets cardFlipped
        // instead of showingQrBack.
        barCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BankSwingViewHolder.this.animationIdle && !qrCloseAnimation.isRunning() && !qrReverseAnimation.isRunning() &&
                        !qrShowAnimation.isRunning() && !qrHideAnimation.isRunning()) {
                    if (!BankSwingViewHolder.this.showingQrBack && !BankSwingViewHolder.this.cardFlipped) {
                        flipToQrCode();
                    } else {
                        BankSwingViewHolder.this.flipBackToCardNoQr();
                    }

                }
            }
        });

        // Opens the QR panel and remembers true for this account, so initQrState reopens it next
        // time.
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrCode();
                QrPayReport.reportQrOrderStart(qrResult);
                // Without an account number nothing is stored, and initQrState then keeps the
                // panel hidden.
                if (!TextUtils.isEmpty(cardAccountNo)) {
                    SharedPrefsHelper.getInstance(getContext()).put(cardAccountNo, true);
                }
            }
        });

        // Closes the QR panel, stores false for this account, restores the NFC layout and lets the
        // activity play its festival animation.
        qrHintTextSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideQrCode();
                QrPayReport.reportQrOrderDone(qrResult);
                showNfcLayout();

                if (!TextUtils.isEmpty(cardAccountNo)) {
                    SharedPrefsHelper.getInstance(getContext()).put(cardAccountNo, false);
                }

                Context context = getContext();
                if (context instanceof NewSwipeActivity) {
                    NewSwipeActivity activity = (NewSwipeActivity) context;
                    activity.notifyShowFestivalAnimation();
                }
            }
        });

    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Wires the front-side views, then builds the back side. It inflates the extra layout,
     * resolves the wrapper through adjustQrTopMargin, and adds the layout with height 0 so that
     * the back side takes no space until showQrCode switches it to WRAP_CONTENT.
     */
    @Override
    protected void findViews(View contentView) {
        super.findViews(contentView);
        cardLogoImage = contentView.findViewById(ResourceIds.ID_CARD_LOGO);
        bankNameText = contentView.findViewById(ResourceIds.ID_BANK_NAME);
        cardTypeText = contentView.findViewById(ResourceIds.ID_CARD_TYPE);

        holderView = contentView;

        // promoLabelFirst and activityDescText share the same id, so onClick handles taps on the
        // front label and the back label the same way.
        promoLabelFirst = contentView.findViewById(ResourceIds.ID_PROMO_CLICK);
        promoLabelFirst.setOnClickListener(this);
        promoCornerText = contentView.findViewById(ResourceIds.ID_PROMO_CORNER);
        qrButton = contentView.findViewById(ResourceIds.ID_QR_BUTTON);
        qrContainerLayout = contentView.findViewById(ResourceIds.ID_QR_CONTAINER);
        // onAttached receives the QR container, which the base holder handles.
        onAttached(qrContainerLayout);
        promotionText = contentView.findViewById(ResourceIds.ID_PROMOTION_TEXT);
        // 二维码页面添加到 qrWrapper
        View addView = LayoutInflater.from(getContext()).inflate(LayoutResIds.LAYOUT_SWING_EXTRA, null);
        // Lookups below use addView because the back side is not yet attached to the holder's
        // hierarchy at this point.
        cardBackground = addView.findViewById(ResourceIds.ID_CARD_BACKGROUND);
        activityCardView = addView.findViewById(ResourceIds.ID_ACTIVITY_CARD);
        activityDescText = addView.findViewById(ResourceIds.ID_PROMO_CLICK);
        activityDescText.setOnClickListener(this);
        promoLabelSecond = addView.findViewById(ResourceIds.ID_PROMO_CORNER);
        swipeIconFirst = activityCardView.findViewById(ResourceIds.ID_SWIPE_ICON_FIRST);
        swipeIconSecond = activityCardView.findViewById(ResourceIds.ID_SWIPE_ICON_SECOND);
        swipeIconThird = activityCardView.findViewById(ResourceIds.ID_SWIPE_ICON_THIRD);
        SwipeIconLayout swipeIconExtra = activityCardView.findViewById(ResourceIds.ID_SWIPE_ICON_EXTRA);
        qrFrame = addView.findViewById(ResourceIds.ID_QR_FRAME_INNER);
        bankNameTextSecond = addView.findViewById(ResourceIds.ID_BANK_NAME_SECOND);
        qrLayout = addView.findViewById(ResourceIds.ID_QR_LAYOUT);
        qrCodeImage = addView.findViewById(ResourceIds.ID_QR_CODE_IMAGE);
        qrHintText = addView.findViewById(ResourceIds.ID_QR_HINT);
        leftPanel = addView.findViewById(ResourceIds.ID_LEFT_PANEL);
        leftLabel = addView.findViewById(ResourceIds.ID_LEFT_LABEL);
        rightPanel = addView.findViewById(ResourceIds.ID_RIGHT_PANEL);
        qrSerialText = addView.findViewById(ResourceIds.ID_QR_SERIAL);
        barCodeImage = addView.findViewById(ResourceIds.ID_BAR_CODE);
        qrHintTextSecond = addView.findViewById(ResourceIds.ID_QR_HINT_SECOND);
        NightModeUtils.setViewNightMode(getContext(), qrHintTextSecond, 0);
        noQrView = addView.findViewById(ResourceIds.ID_NO_QR);
        qrPanelView = addView.findViewById(ResourceIds.ID_QR_PANEL);
        iconView = addView.findViewById(ResourceIds.ID_ICON);
        titleView = addView.findViewById(ResourceIds.ID_TITLE);
        actionView = addView.findViewById(ResourceIds.ID_ACTION);

        // Tablets get a separate background; onCardRestored re-applies the same choice after a
        // flip clears it.
        int curScreenType = com.vivo.pay.base.common.util.DeviceUtils.isPad() ? IconResIds.BG_PAD : IconResIds.BG_DEFAULT;
        cardBackground.setBackgroundResource(curScreenType);

        // This call also assigns qrWrapper, so it must come before qrWrapper.addView below.
        adjustQrTopMargin(contentView);

        // The layout was inflated with a null parent, so its layout params are supplied here when
        // it is added.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        qrWrapper.addView(addView, layoutParams);
        // Clipping is turned off on both the wrapper and the card view so that flipped and
        // translated children can draw outside their parent's bounds during the animations.
        qrWrapper.setClipChildren(false);

        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).setClipChildren(false);
        }

        setLayoutType(3);


        // Without eSE support the antenna hint and its animation are removed from the front side.
        if (!NfcDeviceUtils.INSTANCE.isSupportEse()){
            antennaTitleView.setVisibility(View.GONE);
            antennaAnimation.cancelAnimation();
            antennaAnimation.setVisibility(View.GONE);

        }
    }

    /**
     * Fills the two lists that the flip animators use. The lists are appended to on every call, so
     * each loadCoverImage adds the views again.
     */
    private void collectAnimatedViews() {
        cardViewList.add(cardLogoImage);
        cardViewList.add(bankNameText);
        cardViewList.add(cardTypeText);

        // cardImage, extraImage and titleText come from the base holder and must already be bound
        // by findViews.
        cardViewList.add(cardImage);
        cardViewList.add(extraImage);
        cardViewList.add(promotionText);
        cardViewList.add(titleText);

        cardViewList.add(qrCodeImage);
        cardViewList.add(qrHintText);
        cardViewList.add(barCodeImage);
        cardViewList.add(qrHintTextSecond);
        cardViewList.add(qrContainerLayout);
        cardViewList.add(activityCardView);
        cardViewList.add(qrFrame);

        // These are the views that lose click handling during a flip, so that taps cannot start a
        // second transition mid-animation.
        animatedViews.add(qrCodeImage);
        animatedViews.add(barCodeImage);
        animatedViews.add(qrHintTextSecond);
        animatedViews.add(qrButton);
        animatedViews.add(qrContainerLayout);
        animatedViews.add(promoLabelFirst);
        animatedViews.add(activityCardView);
        animatedViews.add(swipeIconFirst);
        animatedViews.add(swipeIconSecond);
        animatedViews.add(swipeIconThird);

    }

    /**
     * Completes a forward flip; it runs from the delayed handler message or the animator end.
     * After a QR flip it marks the flip complete, sends start and finish reports and slides the
     * serial panels into place. After a barcode flip it sends the result report and re-enables the
     * barcode image.
     */
    public void onQrShown() {
        if (qrAnimating) {
            QrPayReport.reportQrPayStart(qrResult);
            qrFlipComplete = true;

            QrPayReport.reportQrPayFinish(qrResult);
            startQrEntranceAnimation(logoImage, qrOffset);
        } else {
            QrPayReport.reportQrPayResult(qrResult);
            logoImage.setEnabled(true);
        }

        // Unlocks the tap handlers; this is the only place a forward flip clears the lock set in
        // playQrFlip.
        animationIdle = true;
    }

    /**
     * Completes a flip-back: it restores the card background removed at flip start, re-enables the
     * views disabled during the flip, clears the flag for the side that was showing, and unlocks
     * the holder.
     */
    public void onCardRestored() {
        int curScreenType = com.vivo.pay.base.common.util.DeviceUtils.isPad() ? IconResIds.BG_PAD : IconResIds.BG_DEFAULT;
        cardBackground.setBackgroundResource(curScreenType);
        LogUtil2.i(TAG, "set background drawable");

        // cardViews is set in playQrFlipBack, so this must not run before a flip-back has been
        // prepared.
        ViewAnimHelper.setEnabledAll(cardViews, true);
        if (cardFlipBack) {
            showingQrBack = false;
        } else {
            cardFlipped = false;
        }

        animationIdle = true;
    }

    /**
     * Marking the data as not ready also drops the old order info, so showQrCode falls back to the
     * loading placeholder instead of an outdated error.
     */
    public void setQrDataReady(boolean isReady) {
        qrDataReady = isReady;

        if (!isReady) {
            qrResult = null;
        }
    }

    public boolean isCardFlipped() {
        return cardFlipped;
    }

    /**
     * Returns qrFlipComplete, which becomes true only after a QR forward flip finishes, not while
     * it is running.
     */
    public boolean isQrFlipping() {
        return qrFlipComplete;
    }

    public boolean isShowingQrBack() {
        return showingQrBack;
    }

    /**
     * Closes the activity overlay and undoes its rotation, so the next QR flip can rotate it again
     * from 0.
     */
    public void hideActivityView() {
        activityView.setVisibility(View.GONE);
        activityRotateView.setRotation(0);
        qrCodeImage.setEnabled(true);
        qrFlipComplete = false;
    }

    /**
     * Finds the activity overlay lazily, the first time a QR flip needs it, and only when the
     * context is the swipe activity. A ViewStub is replaced once inflated, so later calls find the
     * inflated view by its own id; the early return keeps the click listener from being added
     * twice.
     */
    private void initActivityView() {
        if (activityView != null) return;

        NewSwipeActivity activity = null;
        if (getContext() instanceof NewSwipeActivity) {
            activity = ((NewSwipeActivity) getContext());
        }
        if (activity == null) {
            LogUtil2.e(TAG, "initActivityView: activity == null.");
            return;
        }

        // Find Views
        ViewStub activityStub = activity.findViewById(ResourceIds.ID_ACTIVITY_STUB);
        if (activityStub == null) {
            activityView = activity.findViewById(ResourceIds.ID_ACTIVITY_VIEW);
        } else {
            activityView = activityStub.inflate();
        }
        activityRotateView = activityView.findViewById(ResourceIds.ID_ACTIVITY_ROTATE);
        VButton activityButton = activityView.findViewById(ResourceIds.ID_ACTIVITY_BUTTON);

        activityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActivityView();
            }
        });
    }

    /**
     * Decides whether the card subtitle fits. In a horizontal split it is hidden when the window
     * width in dp is at or below the threshold dimension in dp. For example, with density 3, a 900
     * px window is 300 dp, and against a 320 dp threshold the subtitle is hidden. Outside split
     * mode it is always shown.
     */
    private void updateMultiWindowLayout() {
        if (promotionText == null) {
            return;
        }
        int pxWidth;
        // The context is cast to Activity without a check, so this holder expects to be created
        // with an Activity context.
        if (MultiWindowUtils.isHorizontalSplit((Activity) getContext())) {
            pxWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            if (DensityUtils.pxToDp(getContext(), pxWidth) <=
                    DensityUtils.pxToDp(getContext(), getContext().getResources().getDimension(DimenIds.DIMEN_CARD_WIDTH_THRESHOLD))) {
                promotionText.setVisibility(View.GONE);
            } else {
                promotionText.setVisibility(View.VISIBLE);
            }
        } else {
            promotionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves qrWrapper on first use, inflating its stub if one is still present, and then sets
     * the wrapper's top margin from a dimension. The wrapper's params are cast to
     * RelativeLayout's, so the wrapper must sit in a RelativeLayout.
     */
    private void adjustQrTopMargin(View contentView) {
        if (qrWrapper == null) {
            // Find Views
            ViewStub qrStub = contentView.findViewById(ResourceIds.ID_QR_STUB);
            if (qrStub == null) {
                FrameLayout qrView = contentView.findViewById(ResourceIds.ID_QR_FRAME);
                qrWrapper = qrView;
            } else {
                FrameLayout qrView = (FrameLayout) qrStub.inflate();
                qrWrapper = qrView;
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrWrapper.getLayoutParams();
        layoutParams.topMargin = (int) contentView.getResources().getDimension(DimenIds.DIMEN_QR_TOP_MARGIN);
        qrWrapper.setLayoutParams(layoutParams);
    }

    /**
     * Called from showNormal. It shows the QR entry button and container, then opens or closes the
     * panel from the per-account preference, which defaults to open. Cards without an account
     * number always start closed.
     */
    private void initQrState() {
        LogUtil2.i(TAG, "initQrCodeStatus");

        qrButton.setVisibility(View.VISIBLE);
        qrContainerLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(cardAccountNo)) {
            boolean needShow = (boolean) SharedPrefsHelper.getInstance(getContext()).getValue(cardAccountNo, true);
            if (needShow) {
                showQrCode();
            } else {
                hideQrCode();
            }
        } else {
            hideQrCode();
        }

    }

    /**
     * 二维码请求结果
     */
    @Override
    public void onQrCodeResult(ReturnMsg<QRCodeResult> result) {
        // Converts the QR request reply into a QrOrderInfo plus serialNumber. A null reply sets
        // error result "1". A success code with an empty QR number sets error result "2". A
        // success code with a QR number stores it and the order number. Any other code records
        // code and message and picks "1" or "2" by the network check below.
        QrOrderInfo qrOrderInfo = new QrOrderInfo();
        if (result == null) {
            serialNumber = "";
            qrOrderInfo.setErrResult("1");
            setQrResult(qrOrderInfo);
            return;
        }

        String respCode = result.code;
        QRCodeResult returnData = result.data;
        // Success requires code "0" and a non-null payload; a "0" reply without data takes the
        // failure branch with code "0".
        if ("0".equals(respCode) && returnData != null) {
            serialNumber = returnData.getQrNo();
            if (TextUtils.isEmpty(serialNumber)) {
                qrOrderInfo.setErrResult("2");
                qrOrderInfo.setFailureCode(respCode);
            } else {
                qrOrderInfo.setReserved(serialNumber);
                qrOrderInfo.setOrderId(returnData.getQrOrderNo());
            }
        } else {
            serialNumber = "";
            qrOrderInfo.setFailureCode(respCode);
            qrOrderInfo.setErrorMsg(result.msg);
            //当网络请求异常和网络异常的时候显示网络异常
            if (TextUtils.isEmpty(respCode) || TextUtils.equals(respCode, "99999999") || TextUtils.equals(respCode, "404") && TextUtils.equals(result.msg, "网络没有打开，请稍后重试。")) {
                qrOrderInfo.setErrResult("1");
            } else {
                qrOrderInfo.setErrResult("2");
            }
        }

        setQrResult(qrOrderInfo);
    }

    /**
     * Stores the result, marks the data ready and replaces the loading view. An empty serial shows
     * the panel: four specific failure codes show the unavailable state and any other code shows
     * the retry prompt. A present serial fills the serial text and renders the QR and barcode
     * images.
     */
    private void setQrResult(QrOrderInfo qrOrderInfo) {
        qrResult = qrOrderInfo;
        qrDataReady = true;
        noQrView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(serialNumber)) {
            LogUtil2.i(TAG, "setQRCodeAndBarCode mSerialNum is empty");
            String failCode = qrOrderInfo.getFailureCode();
            if ("20004".equals(failCode) || "20005".equals(failCode) || "20002".equals(failCode) || "20014".equals(failCode)) {
                showQrUnavailable();
            } else {
                setupRetryButton();
            }
            // 二维码或条形码占位图
            setQrVisibility(View.GONE);
            qrPanelView.setVisibility(View.VISIBLE);//显示重试页
            // Reports only while the panel is visible; when it is hidden, showQrCode sends the
            // same report once it opens.
            if (qrVisible) {
                QrPayReport.reportQrError(qrOrderInfo);
            }
        } else {
            LogUtil2.i(TAG, "setQRCodeAndBarCode mSerialNum not empty");
            setQrVisibility(View.VISIBLE);
            if (qrVisible) {
                QrPayReport.reportQrOrderCancel(qrOrderInfo);
            }
            qrSerialText.setText(serialNumber);
            if (qrCodeImage != null && barCodeImage != null) {
                ViewAnimHelper.loadImageWithPlaceholder(serialNumber, qrCodeImage, barCodeImage);
            }
        }
    }

    /**
     * The QR image, its hint and the barcode are always shown or hidden together.
     */
    private void setQrVisibility(int visibility) {
        qrCodeImage.setVisibility(visibility);
        qrHintText.setVisibility(visibility);
        barCodeImage.setVisibility(visibility);
    }

    /**
     * Reuses the retry panel's icon, title and action views for the unavailable state. Its click
     * listener replaces the retry one, so a tap no longer triggers a refresh.
     */
    private void showQrUnavailable() {
        QrPayReport.reportScanPage();
        iconView.setImageResource(IconResIds.ICON_QR_UNAVAILABLE);
        titleView.setText(ColorResIds.STR_UNAVAIL_TITLE);
        actionView.setText(ColorResIds.STR_UNAVAIL_ACTION);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Hides or shows the sibling cards in the parent strip while this card is flipped. Nothing
     * happens when the holder's view is not directly inside a SwingMelmeRa.
     */
    private void setOtherCardsVisibility(int visibility) {
        ViewParent parent = holderView.getParent();
        if (parent instanceof SwingMelmeRa) {

            SwingMelmeRa swingMelmeRa = (SwingMelmeRa) parent;
            int childCount = swingMelmeRa.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = swingMelmeRa.getChildAt(i);
                // Only siblings in the same SwingMelmeRa change visibility; this card's own view
                // is never hidden.
                if (!cardView.equals(child)) {
                    child.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Fallback timer for the flips: message 1 finishes a forward flip and message 2 finishes a
     * flip-back. If the holder has already been collected, messages are dropped.
     */
    private static final class RefreshHandler extends Handler {
        private static final int MESSAGE_REFRESH_QR = 1;
        private static final int MESSAGE_REFRESH_CARD = 2;
        private WeakReference<BankSwingViewHolder> holderRef;

        private RefreshHandler(BankSwingViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            BankSwingViewHolder holder = holderRef.get();
            if (holder != null) {
                switch (msg.what) {
                    case MESSAGE_REFRESH_QR:
                        holder.onQrShown();
                        break;
                    case MESSAGE_REFRESH_CARD:
                        holder.onCardRestored();
                        break;
                }
            }
        }
    }

    /**
     * 卡详情页进入二维码式翻转
     */
    private void playShowQr() {
        // The activity gets layout mode 4 before the flip, the same value showQrCode sets.
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            ((NewSwipeActivity) context).setCardLayout(4);
        }

        // The QR image is both the pivot of the flip and the image later enabled or animated by
        // onQrShown.
        playQrFlip(qrShowAnimation, qrCodeImage, animatedViews, cardViewList, true);
        qrShowAnimation.start();
    }

    /**
     * 卡详情页Flip翻转
     */
    public void flipToQrCode() {
        // Barcode counterpart of playShowQr; it passes false so the flip sets cardFlipped and
        // skips the activity overlay and the entrance animation.
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            ((NewSwipeActivity) context).setCardLayout(4);
        }
        playQrFlip(qrCloseAnimation, barCodeImage, animatedViews, cardViewList, false);
        qrCloseAnimation.start();
    }

    // 从卡面翻转到二维码或条形码的动画
    private void playQrFlip(AnimatorSet animatorSet, ImageView imageView, List<View> enabledViews, List<View> animatedCardViews,
                            boolean isQrFlip) {
        // Nothing is built unless the set, the image and both view lists are present and
        // non-empty, so calling this before collectAnimatedViews has filled the lists starts an
        // empty set.
        if (animatorSet != null && imageView != null) {
            if (enabledViews != null && !enabledViews.isEmpty()) {
                if (animatedCardViews != null && !animatedCardViews.isEmpty()) {
                    // The sets are reused between flips, so old listeners and child animators are
                    // cleared first to keep end callbacks from firing twice.
                    animatorSet.removeAllListeners();
                    animatorSet.getChildAnimations().clear();
                    logoImage = imageView;
                    qrAnimating = isQrFlip;
                    ObjectAnimator resetAnimator = ViewAnimHelper.createScaleAnimator(imageView, isQrFlip);

                    AnimatorSet backResetAnimator = ViewAnimHelper.createAlphaAnimator(imageView, animatedCardViews, 1.0F, 0.0F);
                    // Any pending completion from a previous flip is dropped before the new one is
                    // scheduled.
                    refreshHandler.removeMessages(BankSwingViewHolder.RefreshHandler.MESSAGE_REFRESH_QR);
                    float qrOffSet = 0.0F;
                    if (qrAnimating) {
                        // A QR flip schedules onQrShown 550 ms ahead as a fallback, takes the
                        // image height as the entrance offset and adds the activity overlay
                        // rotation to the set.
                        refreshHandler.sendEmptyMessageDelayed(BankSwingViewHolder.RefreshHandler.MESSAGE_REFRESH_QR, 550);
                        qrOffSet = (float) imageView.getHeight();
                        initActivityView();
                        animatorSet.playTogether(new Animator[]{resetAnimator, backResetAnimator,
                                ViewAnimHelper.createRotateAnimator(activityRotateView, activityView)});
                    } else {
                        refreshHandler.sendEmptyMessageDelayed(BankSwingViewHolder.RefreshHandler.MESSAGE_REFRESH_QR, 150);
                        animatorSet.playTogether(new Animator[]{resetAnimator, backResetAnimator});
                        refreshHandler.removeMessages(BankSwingViewHolder.RefreshHandler.MESSAGE_REFRESH_QR);
                    }

                    // Stored only after the branch, so a barcode flip resets the offset to 0.
                    qrOffset = qrOffSet;
                    animationIdle = false;
                    // The flag for the side now showing is set at animation start, so
                    // handleBackPress and the tap handlers see the flipped state during the whole
                    // animation.
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationStart(Animator animator) {
                            if (qrAnimating) {
                                showingQrBack = true;
                            } else {
                                cardFlipped = true;
                            }

                            imageView.bringToFront();
                            // The card background is removed for the flip; onCardRestored puts it
                            // back.
                            cardBackground.setBackground(null);
                            LogUtil2.i(TAG, "set background white");
                            Context context = getContext();
                            if (context instanceof ActionListener) {
                                ActionListener actionListener = (ActionListener) context;
                                actionListener.onFailure();
                            }

                            ViewParent parent = holderView.getParent();
                            if (parent instanceof SwingMelmeRa) {
                                SwingMelmeRa swingMelmeRa = (SwingMelmeRa) parent;
                                swingMelmeRa.setQRCodeShow(true);
                            }

                            BankSwingViewHolder.this.setOtherCardsVisibility(View.GONE);
                            // Disabling here pairs with setEnabledAll(cardViews, true) in
                            // onCardRestored.
                            ViewAnimHelper.setEnabledAll(enabledViews, false);
                        }

                        // Whichever of this and the delayed message comes first runs onQrShown;
                        // removing the message here keeps a late timer from running it again after
                        // the end.
                        public void onAnimationEnd(Animator animation) {
                            BankSwingViewHolder.this.onQrShown();
                            refreshHandler.removeMessages(BankSwingViewHolder.RefreshHandler.MESSAGE_REFRESH_QR);
                        }
                    });
                }
            }
        }
    }

    /**
     * Slides the serial panels into place after a QR flip. Both targets share a y of half the
     * screen height. The right panel's x is the image's screen x minus 1.8 times the offset minus
     * a left dimension, and the left panel's x is the image x plus a right dimension. For example,
     * x 100, offset 200 and left dimension 20 give 100 − 360 − 20 = −280.
     */
    private void startQrEntranceAnimation(ImageView view, float qrInitOffsetX) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        float qrTranslationY = DensityUtils.getScreenHeight(getContext()) * 0.5F;
        float qrSerialTranslationX1 = (float) xy[0] - 1.8F * qrInitOffsetX - (float) getContext().getResources().getDimensionPixelSize(DimenIds.DIMEN_QR_OFFSET_LEFT);
        float[] qrSerialTranslation1 = {qrSerialTranslationX1, qrTranslationY};
        float qrSerialTranslationX2 = (float) xy[0] + (float) getContext().getResources().getDimensionPixelSize(DimenIds.DIMEN_QR_OFFSET_RIGHT);
        float[] qrSerialTranslation2 = {qrSerialTranslationX2, qrTranslationY};
        ViewAnimHelper.animateToPosition(rightPanel, qrSerialText, qrSerialTranslation1);
        ViewAnimHelper.animateToPosition(leftPanel, leftLabel, qrSerialTranslation2);
    }

    /**
     * Builds the reverse animation for either side. It stores the views to re-enable and the side
     * being restored for onCardRestored, schedules that callback 150 ms ahead as a fallback, and
     * fades the card views back in while the image resets.
     */
    private void playQrFlipBack(AnimatorSet animatorSet, ImageView imageView, List<View> enabledViews, List<View> animatedCardViews,
                                boolean isQrFlipBack) {
        if (animatorSet != null && imageView != null) {
            if (enabledViews != null && !enabledViews.isEmpty()) {
                if (animatedCardViews != null && !animatedCardViews.isEmpty()) {
                    animatorSet.removeAllListeners();
                    animatorSet.getChildAnimations().clear();
                    // Saved here because onCardRestored takes no arguments and must know which
                    // views to re-enable.
                    cardViews = enabledViews;
                    cardFlipBack = isQrFlipBack;
                    refreshHandler.removeMessages(BankSwingViewHolder.RefreshHandler.MESSAGE_REFRESH_CARD);
                    refreshHandler.sendEmptyMessageDelayed(BankSwingViewHolder.RefreshHandler.MESSAGE_REFRESH_CARD, 150);
                    ObjectAnimator resetAnimator = ViewAnimHelper.createResetAnimator(imageView, isQrFlipBack);

                    AnimatorSet backResetAnimator = ViewAnimHelper.createAlphaAnimator(imageView, animatedCardViews, 0.0F, 1.0F);
                    animatorSet.playTogether(new Animator[]{resetAnimator, backResetAnimator});
                    animationIdle = false;
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        // Siblings reappear and the strip's QR mode ends at the start of the
                        // animation, while the flipped flags stay set until onCardRestored.
                        public void onAnimationStart(Animator animator) {
                            BankSwingViewHolder.this.setOtherCardsVisibility(View.VISIBLE);

                            Context context = getContext();
                            if (context instanceof ActionListener) {
                                ActionListener actionListener = (ActionListener) context;
                                actionListener.onSuccess();
                            }
                            ViewParent parent = holderView.getParent();
                            if (parent instanceof SwingMelmeRa) {
                                SwingMelmeRa swingMelmeRa = (SwingMelmeRa) parent;
                                swingMelmeRa.setQRCodeShow(false);
                            }

                            imageView.setEnabled(false);
                            // Only the QR side moved the serial panels in
                            // startQrEntranceAnimation, so only that side puts them back.
                            if (isQrFlipBack) {
                                ViewAnimHelper.resetViews(rightPanel, qrSerialText);
                                ViewAnimHelper.resetViews(leftPanel, leftLabel);
                            }
                        }

                        // Ends the flip-back and cancels the fallback message so that
                        // onCardRestored does not run a second time.
                        public void onAnimationEnd(Animator animation) {
                            BankSwingViewHolder.this.onCardRestored();
                            refreshHandler.removeMessages(BankSwingViewHolder.RefreshHandler.MESSAGE_REFRESH_CARD);
                        }
                    });
                }
            }
        }
    }

    /**
     * Flips back from the QR side; it is also the QR tap's action when the barcode side is
     * showing.
     */
    public void flipBackToCard() {
        playQrFlipBack(qrHideAnimation, qrCodeImage, animatedViews, cardViewList, true);
        qrHideAnimation.start();
    }

    /**
     * Flips back from the barcode side with the reverse set, clearing cardFlipped when done.
     */
    public void flipBackToCardNoQr() {
        playQrFlipBack(qrReverseAnimation, barCodeImage, animatedViews, cardViewList, false);
        qrReverseAnimation.start();
    }

    /**
     * Applies a promotion to both the front and back labels. It is hidden when there is no card,
     * no promotion, or an empty description or corner text. When the promotion's issuer id is set
     * and differs from the card's, the method returns without touching the labels.
     */
    public void setPromotions(SwingPromotions promotions) {
        LogUtil2.i(TAG, "setPromotions");
        // Cleared first so that a rejected or empty promotion leaves no link for onClick to open.
        this.promotions = null;

        if (card == null || promotions == null || TextUtils.isEmpty(promotions.activityDesc)
                || TextUtils.isEmpty(promotions.cornerText)) {
            LogUtil2.i(TAG, "setPromotions empty handle");
            if (activityDescText != null) {
                activityDescText.setVisibility(View.GONE);
            }
            if (promoLabelSecond != null) {
                promoLabelSecond.setVisibility(View.GONE);
            }
            if (promoLabelFirst != null) {
                promoLabelFirst.setVisibility(View.GONE);
            }
            if (promoCornerText != null) {
                promoCornerText.setVisibility(View.GONE);
            }
        } else {
            // An empty issuer id is treated as matching any card.
            if (!TextUtils.isEmpty(promotions.issuerId) && !TextUtils.equals(promotions.issuerId, card.bankIssuerId)) {
                LogUtil2.i(TAG, "setPromotions not match");
                return;
            }
            this.promotions = promotions;

            if (activityDescText != null) {
                activityDescText.setVisibility(View.VISIBLE);
                activityDescText.setText(promotions.activityDesc);
            }
            if (promoLabelSecond != null) {
                promoLabelSecond.setVisibility(View.VISIBLE);
                promoLabelSecond.setText(promotions.cornerText);
            }

            if (promoLabelFirst != null) {
                promoLabelFirst.setVisibility(View.VISIBLE);
                promoLabelFirst.setText(promotions.activityDesc);
            }
            if (promoCornerText != null) {
                promoCornerText.setVisibility(View.VISIBLE);
                promoCornerText.setText(promotions.cornerText);
            }
        }
    }

    /**
     * After the base holder loads the cover, this fills the animation lists and shows the subtitle
     * on both sides. Without eSE support it also shows the bank logo, name and card type.
     */
    @Override
    public void loadCoverImage(HciResult result) {
        super.loadCoverImage(result);

        // Must run after the base class has bound its views, because the lists include base-holder
        // views.
        collectAnimatedViews();

        extraImage.setVisibility(View.VISIBLE);
        promotionText.setText(cardSubtitle);
        promotionText.setVisibility(View.VISIBLE);
        bankNameTextSecond.setText(cardSubtitle);

        // 不支持 eSE 时显示银行 logo、名称和卡类型
        if (!NfcDeviceUtils.INSTANCE.isSupportEse()){
            cardLogoImage.setVisibility(View.VISIBLE);
            bankNameText.setVisibility(View.VISIBLE);
            cardTypeText.setVisibility(View.VISIBLE);

            int placeholder = IconResIds.LOGO_PLACEHOLDER;
            Glide.with(getContext().getApplicationContext()).load(card.logoUrl)
                    .fallback(placeholder).placeholder(placeholder).error(placeholder).centerCrop().dontAnimate()
                    .into(cardLogoImage);
            bankNameText.setText(card.bankName);

            // Only types "5" and "10" set a label; any other type leaves the text as it was.
            if ("5".equals(card.cardType)) {
                cardTypeText.setText(ColorResIds.STR_CARD_TYPE_5);
            } else if ("10".equals(card.cardType)) {
                cardTypeText.setText(ColorResIds.STR_CARD_TYPE_10);
            }

        }
    }

    /**
     * The amount and unit are not used; this holder always switches to the swing-in state.
     */
    @Override
    public void showMoney(String money, String unit) {
        LogUtil2.i(TAG, "show money Anim");
        showSwingWayIn();
    }

    /**
     * Restores the base normal state, hides the normal layout on devices without eSE, and then
     * reapplies the stored QR open/closed choice.
     */
    @Override
    public void showNormal() {
        super.showNormal();
        if (!NfcDeviceUtils.INSTANCE.isSupportEse()){
            normalLayout.setVisibility(View.INVISIBLE);
        }
        initQrState();
    }

    /**
     * Inside the swipe activity the verify view is skipped in favour of the normal state when pay
     * activation is needed outside an NFC entry, or when the card is already open. Otherwise the
     * QR panel is closed before the base verify view shows.
     */
    @Override
    public void showVerifyView(int cardVerifyType) {
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            NewSwipeActivity activity = (NewSwipeActivity) context;
            // && binds first, so isCardOpened alone is enough to show the normal state.
            if (SwipeViewModel.needPayActive(activity) && !activity.isFromNfcEntry() || activity.isCardOpened) {
                showNormal();
                return;
            }
            LogUtil2.d(TAG, "showVerifyView: hide QRCode.");
            hideQrCode();
        }

        super.showVerifyView(cardVerifyType);
    }

    /**
     * A failed payment also closes the QR panel so that the failure view is not covered.
     */
    @Override
    public void showPayFailed(String detail) {
        super.showPayFailed(detail);
        hideQrCode();
    }

    /**
     * Enters the swing-in state with the QR panel closed and the swing hint text. The security
     * link is shown only when the finger cycle exists and lacks flag 256.
     */
    @Override
    public void showSwingWayIn() {
        super.showSwingWayIn();
        LogUtil2.i(TAG, "start way in");
        hideQrCode();
        hintText.setText(ColorResIds.STR_SWING_HINT);

        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            FingerCycle fingerCycle = ((NewSwipeActivity) context).getFingerCycle();
            if (fingerCycle != null && !fingerCycle.hasFingerFlag(256)) {
                securityLink.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the back-side panel over the hidden normal layout. The panel's height is first set to
     * WRAP_CONTENT, since findViews added it with height 0. Then it shows codes, the error panel
     * or the loading placeholder, depending on serialNumber and qrDataReady.
     */
    public void showQrCode() {
        qrVisible = true;
        normalLayout.setVisibility(View.INVISIBLE);


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) qrWrapper.getLayoutParams();
        LogUtil2.i(TAG, "wrap content: " + cardBackground.getWidth() + ", parent:" + lp.width);
        View qrCode = qrWrapper.getChildAt(0);
        if (qrCode != null) {
            // The params are only replaced when the height differs, which avoids an extra layout
            // request on repeated opens.
            FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) qrCode.getLayoutParams();
            if (lpContent.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lpContent.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                qrCode.setLayoutParams(lpContent);
            }
        }
        qrWrapper.setVisibility(View.VISIBLE);

        qrLayout.setVisibility(View.VISIBLE);
        updateMultiWindowLayout();
        qrHintTextSecond.setVisibility(View.VISIBLE);

        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            ((NewSwipeActivity) context).setCardLayout(4);
        }
        if (TextUtils.isEmpty(serialNumber)) {
            // A ready result with no serial means the request failed, so the retry or unavailable
            // panel chosen in setQrResult is shown and reported. Otherwise the request is still
            // pending and the loading view stays.
            if (qrDataReady) {
                noQrView.setVisibility(View.GONE);
                qrPanelView.setVisibility(View.VISIBLE);
                QrPayReport.reportQrError(qrResult);
            } else {
                qrPanelView.setVisibility(View.GONE);
                noQrView.setVisibility(View.VISIBLE);
            }
            setQrVisibility(View.GONE);
        } else {
            setQrVisibility(View.VISIBLE);
            QrPayReport.reportQrOrderCancel(qrResult);
            if (qrCodeImage != null && barCodeImage != null) {
                // The images are rendered again from the serial on each open.
                ViewAnimHelper.loadImageWithPlaceholder(serialNumber, qrCodeImage, barCodeImage);
            }
        }
    }

    /**
     * Only the wrapper is hidden; the inner views keep their state, so reopening shows the same
     * content.
     */
    public void hideQrCode() {
        qrVisible = false;
        qrWrapper.setVisibility(View.GONE);
    }

    /**
     * Handles taps on either promotion label; rapid repeat taps are dropped. A link opens only
     * when a matched promotion has both a link type and a URL.
     */
    @Override
    public void onClick(View v) {
        if (CommonHelpers.isFastClick(v)) return;
        int id = v.getId();

        if (id == ResourceIds.ID_PROMO_CLICK) {
            if (promotions != null && !TextUtils.isEmpty(promotions.linkType) && !TextUtils.isEmpty(promotions.activityUrl)) {
                StartActUtils.handleClickAction((Activity) v.getContext(), promotions.linkType, promotions.activityUrl);
            }
        }
    }
}
