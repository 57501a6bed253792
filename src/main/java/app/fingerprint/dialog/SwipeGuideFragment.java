/*
 * Shows a guide for double-click swiping: an animation, a list of entries that lead to adding
 * cards, and a button that opens settings. onViewCreated wires the views and toolbar, then calls
 * onCardStateEvent directly with the current version code. onCardStateEvent is also subscribed for
 * later IntHolder events on the main thread. Each call updates a database flag and rebuilds the
 * list from stored "newSwipePage" entries. If none are usable, it builds a default set from device
 * capabilities and saves it on a background thread. The animation follows onStart/onStop and
 * hidden changes, and a CardSpec event closes the hosting activity.
 */
package app.fingerprint.dialog;

import app.card.bridge.data.dto.EntryItem;
import app.card.bridge.data.dto.EntryListResponse;
import app.card.bridge.data.state.CardSpec;
import app.core.thread.AsyncTaskPool;
import app.nfc.db2.SwipeDbHelper2;
import app.pos.model.IntHolder;
import app.res.ids2.LayoutRes;
import app.res.ids2.ResourceIds;
import app.res.ids2.StringRes;
import app.wallet.resources.widgets.ui.base.BasePayFragment;
import app.swipe.report.CardEventReport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarListener;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.helpers.FontTypefaceCreator;
import com.vivo.pay.base.common.responsive.WalletNestedScrollView;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NestedScrollBlurUtils;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.view.DoubleClickGuideView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 双击刷卡用户引导
 */
public class SwipeGuideFragment extends BasePayFragment implements View.OnClickListener {

    /**
     * The toolbar listeners and the blur scroll listener use this field, so it is assigned in
     * onViewCreated before initToolbar runs.
     */
    private WalletNestedScrollView scrollView;
    private VToolbar toolbar;
    private LottieAnimationView animationView;
    private DoubleClickGuideView guideView;
    private TextView actionButton;


    private void initToolbar(View view) {
        toolbar = view.findViewById(ResourceIds.toolbarId);
        toolbar.setTitleAndToolbarMode(2, true);
        toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        toolbar.setVToolbarBlureAlpha(0.0f);
        toolbar.bringToFront();
        toolbar.setHeightChangeListener(new VToolbarListener() {
            @Override
            public void onHeightChanged(int mNestedTopAlphaSp, int offset) {
                // Posted to the scroll view's queue. It turns off child clipping, sets the top
                // padding to the toolbar offset, then scrolls back by that same offset so the
                // added padding does not shift the content's position.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setClipChildren(scrollView, false);
                        ViewUtils.setPaddingTop(scrollView, offset);
                        scrollView.scrollBy(0, -offset);
                    }
                });
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardEventReport.reportButtonClick(getString(StringRes.backLabel));
                finishActivity();
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
    }


    @Override
    protected String getTagName() {
        return "DoubleClick";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.swipeGuideLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = view.findViewById(ResourceIds.titleTextId);
        // Any exception from the font helper is swallowed, so a failure to set weight 750 does not
        // stop the rest of the view setup.
        try {
            FontTypefaceCreator.getInstance(view.getContext()).setTextViewWeight(textView, 750);
        } catch (Exception e) {
        }
        scrollView = view.findViewById(ResourceIds.scrollViewId);
        scrollView.setViewIndent(true);
        initToolbar(view);

        animationView = view.findViewById(ResourceIds.animationViewId);
        NightModeUtils.setViewNightMode(getContext(), animationView, 0);
        // Hardware rendering is attempted, and any exception is ignored so the animation view is
        // still used with its current mode.
        try {
            animationView.setRenderMode(RenderMode.HARDWARE);
        } catch (Exception e) {
        }
        guideView = view.findViewById(ResourceIds.guideViewId);
        actionButton = view.findViewById(ResourceIds.actionButtonId);
        ViewUtils.setMaxLines(actionButton, 2);
        actionButton.setOnClickListener(this);
        // Runs the event handler synchronously, with the version code wrapped as the card state,
        // so the list is filled at creation without waiting for an event. guideView and
        // actionButton must be found first, because refreshGuideList returns early on a null
        // guideView.
        onCardStateEvent(new IntHolder(SwipeStatic.getVersionCode()));
        CardEventReport.reportNfcStatus();
        NestedScrollBlurUtils.attachBlurScrollListener(scrollView, toolbar);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil2.i("DoubleClick", "onHiddenChanged:" + hidden);
        // Null before onViewCreated has run, so visibility changes before then are ignored.
        if (animationView != null) {
            if (hidden) {
                animationView.pauseAnimation();
            } else {
                // The animation is started only when not already running, so showing the fragment
                // again does not restart an animation in progress.
                if (!animationView.isAnimating()) {
                    animationView.playAnimation();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil2.i("DoubleClick", "onStart:");
        if (animationView != null) {
            if (!animationView.isAnimating()) {
                animationView.playAnimation();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil2.i("DoubleClick", "onStop:");
        if (animationView != null) {
            animationView.pauseAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationView != null) {
            // Cancelled, not just paused, because the fragment is being destroyed.
            animationView.cancelAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseGuideEvent(CardSpec event) {
        LogUtil2.i("DoubleClick", "receive close");
        finishActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardStateEvent(IntHolder holder) {
        int cardState = holder.getValue();
        LogUtil2.i("DoubleClick", "cardStateEvent:" + cardState);
        // The card state is written for the guide-title entry of type "newSwipePage" before the
        // entries are read back, so the refresh that follows sees the update.
        SwipeDbHelper2.getInstance().updateShouldCloseEntry("newSwipePage", getString(StringRes.guideTitle), cardState);
        refreshGuideList();
    }

    private void refreshGuideList() {
        if (guideView == null) {
            return;
        }
        List<EntryItem> entries = SwipeDbHelper2.getInstance().getEntriesByType("newSwipePage");
        List<EntryItem> items;
        // No stored entries, or a null result, means the defaults are built and saved instead.
        if (entries == null || entries.size() == 0) {
            items = new ArrayList<>();
            populateCardEntries(items);
        } else {
            items = new ArrayList<>();
            for (EntryItem entry : entries) {
                LogUtil2.d("DoubleClick", entry.title + ":" + entry.canOpen2Card + "," + entry.displayFlag);
                // Drops entries whose canOpen2Card is TYPE_WEB and whose displayFlag is 1. If
                // every stored entry is dropped, items is empty and the defaults are used.
                if (entry.canOpen2Card == EntryItem.TYPE_WEB && entry.displayFlag == 1) {
                    continue;
                }
                getString(StringRes.guideTitle).equals(entry.title);
                items.add(entry);
            }
            if (items.size() == 0) {
                populateCardEntries(items);
            }
        }
        guideView.setItems(getContext(), items);
        if (actionButton != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
            // The button's top margin is the guide view's top margin minus the navigation bar
            // height. For example, 200 and 48 give 152, and with no navigation bar the margin
            // stays 200.
            lp.topMargin = guideView.getTopMargin() - getNavigationBarHeight(actionButton.getContext());
            actionButton.setLayoutParams(lp);
        }
    }


    /**
     * Returns 0 when the device has a permanent menu key, when the system navigation_bar_height
     * dimension is not found, or on any exception. Otherwise it returns that dimension in pixels.
     */
    private static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            boolean isPhoneNavigationKey = false;
            if (ViewConfiguration.get(context).hasPermanentMenuKey()) {
                isPhoneNavigationKey = true;
            }
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            //资源存在且没有实体菜单键
            if (resourceId > 0) {
                if (!isPhoneNavigationKey) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception throwable) {
            LogUtil2.d("ViewUtils", "getNavigationBarHeight" + ":Exception -> " + throwable.getMessage());
        }
        return result;
    }

    private void populateCardEntries(final List<EntryItem> items) {
        // Each of the three defaults (bank, bus, then mifare) is added only when its capability
        // check passes, and each uses linkType 2. A device that passes none gets an empty list,
        // which is still saved and shown.
        if (!NfcDeviceUtils.INSTANCE.isSupportLowCost()) {
            EntryItem item = new EntryItem();
            item.title = getString(StringRes.bankCardTitle);
            item.link = "paydemo://app.example/nfc_bankcard/cardlist_activity?ig=1&dcg=30&activity_type=1&EXTRA_KEY_SWIPE_ADD_CARD=1&i_spm=9_1_326_332_31_20220117";
            item.linkType = 2;
            items.add(item);
        }
        if (NfcDeviceUtils.INSTANCE.isSupportBusCard()) {
            EntryItem item = new EntryItem();
            item.title = getString(StringRes.busCardTitle);
            item.link = "paydemo://app.example/nfc/selectbuscardactivityforswipe?ig=1&dcg=30&i_spm=7_1_326_331_29_20220117";
            item.linkType = 2;
            items.add(item);
        }
        if (NfcDeviceUtils.INSTANCE.isSupportEseOrLowCostAlt()) {
            EntryItem item = new EntryItem();
            item.title = getString(StringRes.mifareCardTitle);
            item.link = "paydemo://app.example/mifare/MifareGuidanceActivity?cardSource=0&ig=1&dcg=30&extra.direct.open.card.at.guidance=true&i_spm=8_1_326_330_349_20220117";
            item.linkType = 2;
            items.add(item);
        }
        // Saving runs off the main thread, and the response holds the same list instance the
        // caller then gives to guideView. Later refreshes read these stored entries instead of
        // rebuilding the defaults.
        AsyncTaskPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                EntryListResponse response = new EntryListResponse();
                response.entryType = "newSwipePage";
                response.entryList = items;
                SwipeDbHelper2.getInstance().saveEntries(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        //连续点击过滤
        if (CommonUtil2.isRapidClick()) {
            return;
        }
        if (v.getId() == ResourceIds.actionButtonId) {
            CardEventReport.reportButtonClick(getString(StringRes.settingsLabel));
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Bundle bundle = new Bundle();
                // Tells the settings screen that it was opened from this guide, using source value
                // 1.
                bundle.putInt("swing_to_settings_from", 1);
                StartActUtils.openMelmeRaSetting(activity, bundle);
            }
        }
    }

    private void finishActivity(){
        FragmentActivity activity = getActivity();
        // Skips finish when the activity is already finishing or destroyed, for example when a
        // back tap and a close event both arrive.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
