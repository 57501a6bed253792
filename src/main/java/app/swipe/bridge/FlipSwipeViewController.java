/*
 * Drives the flip-swipe screen: it inflates a layered layout, pages through the activity's card
 * list in a ViewPager2, plays slide-in and slide-out animations and shows a rate-limited
 * double-click guide. initViews must run before setupViewPager and the other methods, since they
 * use the views it finds. The enter animation started there triggers the guide check when it ends.
 * Page selection is passed back to the activity, while QR code, HCI and state results go into the
 * CardTypeAdapter. The constructor registers the instance on the default EventBus until
 * unregisterEventBus is called.
 */
package app.swipe.bridge;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.DimenIds;
import app.res.ids2.LayoutResIds;
import com.vivo.pay.base.common.RawIds;
import app.res.ids2.ResourceIds;
import app.ui.cardlist.CardTypeAdapter;
import bean.Flag;
import bean.StringHolder;
import app.bank.swipe.viewmodel.SwipeViewModel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NestedScrollUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.lifecycle.PageCycle;
import com.vivo.pay.swipe.utils.SwipeStatic.SwipeHandler;
import com.vivo.pay.swipe.view.ScalePageTransformer;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 滑一滑界面 视图/事件/动画
 */
public class FlipSwipeViewController {

    private static final String TAG = "FlipSwipeViewDealer";
    public static boolean sFlipEnabled;
    private FrameLayout backgroundLayer;
    private FrameLayout overlayLayer;
    private FrameLayout flipCardLayer;
    private ViewPager2 viewPager;

    private NewSwipeActivity activity;
    private CardMgtCycler cardMgtCycler;
    private PageCycle pageCycler;
    private SwipeHandler swipeHelper;

    private CardTypeAdapter cardAdapter;
    private View doubleClickGuide;
    /**
     * Starts at -1 and takes ViewPager2 scroll states only once a scroll state change is reported;
     * onPageSelected treats -1 as no scroll having happened yet.
     */
    private int scrollState = -1;
    private int currentPosition;
    /**
     * Page selected before the current one, -1 until the first selection; it tells onPageSelected
     * which card to reset when another page is chosen.
     */
    private int lastPosition = -1;
    /**
     * The two Lottie views play the same animation; onRotationChanged shows and plays the
     * secondary one at rotation 0 and the primary one at rotation 180.
     */
    private LottieAnimationView lottieAnimSecondary;
    private LottieAnimationView lottieAnimPrimary;

    public FlipSwipeViewController(NewSwipeActivity activity, FingerCycle fingerCycler, CardMgtCycler cardMgtCycler, PageCycle pageCycler, SwipeHandler swipeHelper) {
        this.activity = activity;
        this.cardMgtCycler = cardMgtCycler;
        this.pageCycler = pageCycler;
        this.swipeHelper = swipeHelper;

        // Registration happens here, so each instance must later call unregisterEventBus, or the
        // default bus keeps referencing it and, through it, the activity.
        registerEventBus();
    }

    private void registerEventBus() {
        // The isRegistered check matters because EventBus.register throws for an object that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initViews() {
        activity.setContentView(LayoutResIds.activity_flip_swipe);
        backgroundLayer = activity.findViewById(ResourceIds.background_layer);
        flipCardLayer = activity.findViewById(ResourceIds.flip_card_layer);
        NightModeUtils.setViewNightMode(activity, backgroundLayer, 0);
        overlayLayer = activity.findViewById(ResourceIds.overlay_layer);
        NestedScrollLayout nestedScrollLayout = activity.findViewById(ResourceIds.nested_scroll_layout);
        viewPager = activity.findViewById(ResourceIds.view_pager);

        int pagePadding = activity.getResources().getDimensionPixelOffset(DimenIds.page_padding);
        NestedScrollUtils.setPagerPadding(viewPager, pagePadding, pagePadding);
        NestedScrollUtils.setupViewPager2Anim(nestedScrollLayout, viewPager);
        lottieAnimSecondary = activity.findViewById(ResourceIds.lottie_secondary);
        lottieAnimSecondary.setAnimation(RawIds.flip_lottie);
        lottieAnimPrimary = activity.findViewById(ResourceIds.lottie_primary);
        lottieAnimPrimary.setAnimation(RawIds.flip_lottie);
        // Must run before initEnterAnim: the enter animation fades in whichever Lottie view is
        // visible at that moment, and this call sets that visibility on API 30 and up.
        onRotationChanged(true);
        initEnterAnim();
    }

    /**
     * Fallback that finishes the activity; exitAnim posts it on the pager and removes it again
     * when the fade-out ends.
     */
    private final Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil2.d(TAG, "mExitAnimRunnable: ");
            NewSwipeActivity buson = activity;
            if (buson != null) {
                buson.finish();
            }
        }
    };

    private void initEnterAnim() {
        // Values are translationY in pixels: the 250 ms entry leg runs first, then the 300 ms
        // settle leg, about 550 ms in all.
        final float initTranX = -422f;
        // y: -422 --> 20
        ObjectAnimator fadeinAnimX = ObjectAnimator.ofFloat(flipCardLayer, View.TRANSLATION_Y, initTranX, 20);
        fadeinAnimX.setInterpolator(new PathInterpolator(0.2f, 0.7f, 0.6f, 1));
        fadeinAnimX.setDuration(250);
        fadeinAnimX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The background stays hidden until the card starts moving in; exitAnim hides it
                // again at the end.
                backgroundLayer.setVisibility(View.VISIBLE);
            }
        });
        // 从20 --> 0;
        ObjectAnimator translateAbspringAnimX = ObjectAnimator.ofFloat(flipCardLayer, View.TRANSLATION_Y, 20, 0);
        translateAbspringAnimX.setInterpolator(new PathInterpolator(0.19f, 0f, 0.33f, 1f));
        translateAbspringAnimX.setDuration(300);

        AnimatorSet shakeAnimSet = new AnimatorSet();
        AnimatorSet.Builder builder = shakeAnimSet.play(translateAbspringAnimX);
        // The builder is anchored on the settle animator, so after() delays settling until the
        // entry leg ends, and the with() below also starts the Lottie fade only at 250 ms.
        builder.after(fadeinAnimX);
        translateAbspringAnimX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The guide check waits until the card has fully landed.
                initDoubleClickGuide();
            }
        });

        // Reads the visibility set by onRotationChanged; at rotations 90 or 270, or below API 30,
        // the layout's own visibility decides which view fades in.
        LottieAnimationView refAnimView = (lottieAnimSecondary.getVisibility() == View.VISIBLE) ? lottieAnimSecondary : lottieAnimPrimary;
        ObjectAnimator refAnimAlpha1 = ObjectAnimator.ofFloat(refAnimView, View.ALPHA, 0f, 1f);
        refAnimAlpha1.setDuration(300);
        refAnimAlpha1.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        builder.with(refAnimAlpha1);
        LogUtil2.d(TAG, "initEnterAnim: startAnim");
        shakeAnimSet.start();
    }

    /**
     * 退出动画
     */
    public void exitAnim() {
        // Exit reverses the entry: down to 20 px in 180 ms, then up to -422 px in another 180 ms.
        ObjectAnimator translateaboutspringAnimX = ObjectAnimator.ofFloat(flipCardLayer, View.TRANSLATION_Y, 0f, 20);
        translateaboutspringAnimX.setInterpolator(new PathInterpolator(0.54f, 0.18f, 0.7f, 1f));
        translateaboutspringAnimX.setDuration(180);
        final float initTranX = -422f;
        ObjectAnimator fadeoutAnimX = ObjectAnimator.ofFloat(flipCardLayer, View.TRANSLATION_Y, 20, initTranX);
        PathInterpolator interpolator = new PathInterpolator(.4f, 0, .88f, 0.41f);
        fadeoutAnimX.setInterpolator(interpolator);
        fadeoutAnimX.setDuration(180);
        fadeoutAnimX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                backgroundLayer.setVisibility(View.INVISIBLE);
                viewPager.removeCallbacks(exitRunnable);
                activity.finish();
            }
        });

        AnimatorSet exitAnimSet = new AnimatorSet();
        AnimatorSet.Builder builder = exitAnimSet.play(translateaboutspringAnimX);
        // before() chains the fade-out after the dip; with() runs the 100 ms overlay fade
        // alongside the dip, not alongside the fade-out.
        builder.before(fadeoutAnimX);
        ObjectAnimator refAnimAlpha = ObjectAnimator.ofFloat(overlayLayer, View.ALPHA, 1f, 0f);
        refAnimAlpha.setInterpolator(interpolator);
        refAnimAlpha.setDuration(100);
        builder.with(refAnimAlpha);

        LottieAnimationView refAnimView = (lottieAnimSecondary.getVisibility() == View.VISIBLE) ? lottieAnimSecondary : lottieAnimPrimary;
        ObjectAnimator refAnimAlpha2 = ObjectAnimator.ofFloat(refAnimView, View.ALPHA, 1f, 0f);
        refAnimAlpha2.setDuration(180);
        refAnimAlpha2.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        // A separate play() with no ordering, so the Lottie fade starts at time 0 together with
        // the dip and lasts 180 ms.
        exitAnimSet.play(refAnimAlpha2);

        // 60 + 300 = 360 ms equals the 180 + 180 ms of the two translation legs, so the fallback
        // is due when the fade-out should end; if the fade-out end arrives first, its listener
        // removes this runnable.
        viewPager.postDelayed(exitRunnable, 60 + 300);
        LogUtil2.d(TAG, "exitAnim: startAnim");
        exitAnimSet.start();
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil2.d(TAG, "onPageScrollStateChanged: state = " + state);
            scrollState = state;
        }

        // Uses scrollState, lastPosition and currentPosition across calls, so these fields carry
        // state from one selection to the next.
        @Override
        public void onPageSelected(int position) {
            LogUtil2.d(TAG, "onPageSelected: position = " + position + "," + lastPosition + "  mScrollState = " + scrollState);
            currentPosition = position;
            List<CardDisplayInfo> cardList = activity.getCardList();
            CardDisplayInfo currentCardInfo = cardList.get(position);
            // While scrollState is still -1, no scroll has been reported and the selection is only
            // recorded: the previous card is not reset and the activity is not told about the new
            // one.
            if (scrollState != -1) {
                activity.isFirstPage = false;
                // The bounds check skips a lastPosition outside the current card count; the
                // deselected card gets state 2, and for type 3 pending handler messages with what
                // 700 are removed.
                if (lastPosition >= 0 && lastPosition < activity.getCardCount()) {
                    cardAdapter.updateState(lastPosition, 2);
                    if (cardList.get(lastPosition).getCardType() == 3) {
                        swipeHelper.removeMessages(700);
                    }
                }
                activity.onCardSelected(currentCardInfo, position, true);
            }
            // Updated even when the selection was not reported, so the next swipe resets the right
            // card.
            lastPosition = position;
            // For type 3 cards, bank card info is refreshed on every selection, including
            // unreported ones, unless the screen came from the NFC entry or
            // SwipeViewModel.needPayActive is false.
            if (currentCardInfo.getCardType() == 3 && !activity.isFromNfcEntry()) {
                if (SwipeViewModel.needPayActive(activity)) {
                    activity.updateBankCardInfo(position, currentCardInfo);
                }
            }
        }
    };

    public void setCurrentPage(int position) {
        // Jumps without animation and stores the position directly, so onCurrentCardStateChanged
        // targets this page at once.
        viewPager.setCurrentItem(position, false);
        currentPosition = position;
    }

    private void initDoubleClickGuide() {
        LogUtil2.d(TAG, "initDoubleClickGuide: ");
        // The guide is offered only when the page code is "2" and the one-time flag
        // "double_click_guide_xflip", which defaults to true, has not yet been cleared.
        if (!TextUtils.equals(pageCycler.pageCode, "2")) {
            return;
        }
        boolean neverShow = (boolean) SharedPrefsHelper.getInstance(activity).getValue("double_click_guide_xflip", true);
        if (!neverShow) {
            return;
        }
        showDoubleClickGuide(true);
    }

    public void setupViewPager() {
        // Create adapter
        cardAdapter = new CardTypeAdapter(activity.getCardList());
        viewPager.setAdapter(cardAdapter);

        // Configure based on card count
        if (cardAdapter.getItemCount() == 1) {
            viewPager.setUserInputEnabled(false);
        } else {
            viewPager.setUserInputEnabled(true);
            viewPager.setPageTransformer(new ScalePageTransformer(0.76f));
        }
        // The callback reads activity.getCardList() by position, so that list and the adapter's
        // list must stay in step.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    public void handleDoubleClick() {
        // A double click while the guide is visible only dismisses it; the next one starts the
        // exit animation.
        if (doubleClickGuide != null && doubleClickGuide.getVisibility() == View.VISIBLE) {
            doubleClickGuide.setVisibility(View.GONE);
            return;
        }
        exitAnim();
    }

    public void hideDoubleClickGuide(int state) {
        if (doubleClickGuide != null) {
            // Uses INVISIBLE, so the guide keeps its layout space, whereas the other hide paths
            // use GONE.
            doubleClickGuide.setVisibility(View.INVISIBLE);
        }
    }

    private void showDoubleClickGuide(boolean clear) {
        long prevOneDayTime = (long) SharedPrefsHelper.getInstance(activity).getValue("double_click_guide_xflip_one_day", 0L);
        int showPopTimes = (int) SharedPrefsHelper.getInstance(activity).getValue("guide_xflip_three_times", 0);
        LogUtil2.d(TAG, "showDoubleClickGuide: prevShowTime = " + prevOneDayTime + "  showTimes = " + showPopTimes);
        // 每天只显示一次，且精确到毫秒，最多显示三次
        if (!(showPopTimes <= 2 && System.currentTimeMillis() - prevOneDayTime >= 24 * 60 * 60 * 1000L)) {
            return;
        }

        // Once inflated, the guide is simply made visible again; the count and timestamp are not
        // updated on this path.
        if (doubleClickGuide != null) {
            doubleClickGuide.setVisibility(View.VISIBLE);
            return;
        }

        ViewStub viewStub = activity.findViewById(ResourceIds.double_click_guide_stub);
        // Inflating a ViewStub removes it from the hierarchy, so a later lookup finds no stub and
        // falls back to the inflated view's id.
        if (viewStub == null) {
            doubleClickGuide = activity.findViewById(ResourceIds.double_click_guide);
        } else {
            doubleClickGuide = viewStub.inflate();
        }

        if (doubleClickGuide == null) {
            LogUtil2.e(TAG, "initDoubleClickGuide: mDoubleClickGuide == null");
            return;
        }

        if (clear) {
            SharedPrefsHelper.getInstance(activity).put("double_click_guide_xflip", false);
        }

        // 持久化记录引导界面显示的时间，精确到毫秒
        SharedPrefsHelper.getInstance(activity).put("double_click_guide_xflip_one_day", System.currentTimeMillis());
        // 记录引导界面显示次数
        SharedPrefsHelper.getInstance(activity).put("guide_xflip_three_times", ++showPopTimes);
        NightModeUtils.setViewNightMode(activity, doubleClickGuide, 0);
        doubleClickGuide.setVisibility(View.VISIBLE);
        // Cleared on every display, so after any shown guide initDoubleClickGuide stops offering
        // it; the EventBus path can still show it, within the daily and count limits.
        SharedPrefsHelper.getInstance(activity).put("double_click_guide_xflip", false);
        // 提示5s后自动隐藏
        doubleClickGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (doubleClickGuide != null) {
                    doubleClickGuide.setVisibility(View.GONE);
                }
            }
        }, 5000);

        VButton btnOkay = doubleClickGuide.findViewById(ResourceIds.btn_guide_ok);

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleClickGuide.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the main thread for each Flag event posted to the default bus, and shows the guide
     * only while the current card has type 1, without clearing the one-time flag first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreshBusCardErrorTips(Flag flag) {
        LogUtil2.d(TAG, "onFreshBusCardErrorTips: ");
        if (cardMgtCycler != null && cardMgtCycler.currentCard != null && cardMgtCycler.currentCard.getCardType() == 1) {
            showDoubleClickGuide(false);
        }
    }

    public void onCardStateChanged(int position) {
        cardAdapter.updateState(position, 1);
    }

    // Android 11 及以上根据屏幕方向切换动画
    public void onRotationChanged(boolean firstLaunch) {
        // Rotations 90 and 270 leave both views as they are; below API 30 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int rotation = activity.getDisplay().getRotation();
            LogUtil2.d(TAG, "rotation:" + rotation + "," + firstLaunch);
            if (rotation == Surface.ROTATION_0) {
                lottieAnimPrimary.setVisibility(View.INVISIBLE);
                // The hidden view's animation is cancelled, so only the visible copy keeps
                // playing.
                lottieAnimPrimary.cancelAnimation();
                lottieAnimSecondary.playAnimation();
                lottieAnimSecondary.setVisibility(View.VISIBLE);
            } else if (rotation == Surface.ROTATION_180) {
                lottieAnimSecondary.setVisibility(View.INVISIBLE);
                lottieAnimSecondary.cancelAnimation();
                lottieAnimPrimary.playAnimation();
                lottieAnimPrimary.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onHciDataResult(HciData hciData) {
        // sourceType is handed to the adapter as it is, together with the HCI data.
        cardAdapter.updateHciData(cardMgtCycler.sourceType, hciData);
    }

    public void onCurrentCardStateChanged(int currentCardState) {
        // Applies the state to whichever page was last selected or set through setCurrentPage.
        cardAdapter.updateState(currentPosition, currentCardState);
    }

    public void onQRCodeResult(ReturnMsg<QRCodeResult> qrCodeResult) {
        // sourceType is used here as an index into the activity's card list.
        int cardIndex = cardMgtCycler.sourceType;
        LogUtil2.d(TAG, "on code result: index = " + cardIndex + "," + DeviceUtils.isSupported());
        if (DeviceUtils.isSupported()) {
            // Stays empty unless the code is "0" and data is present, so a failed result writes an
            // empty QR string over the card's previous one.
            String resValue = "";
            if (qrCodeResult != null && "0".equals(qrCodeResult.code)) {
                if (qrCodeResult.data != null) {
                    resValue = qrCodeResult.data.getQrNo();
                }
            }
            List<CardDisplayInfo> cardList = activity.getCardList();
            // Out-of-range indices, including -1, are ignored.
            if (cardIndex > -1 && cardIndex < cardList.size()) {
                CardDisplayInfo cardDisplayInfo = cardList.get(cardIndex);
                // Only NfcBankCardInfo entries carry mSwipeQRCode; the field and the adapter item
                // are updated together so the page shows what the model holds.
                if (cardDisplayInfo instanceof NfcBankCardInfo) {
                    ((NfcBankCardInfo) cardDisplayInfo).mSwipeQRCode = resValue;
                    cardAdapter.updateQrCode(cardIndex, new StringHolder(resValue));
                }
            }
        }
    }

}
