/*
 * Builds and drives the card-swipe screen's views. initMelmeRa looks up most views from the root
 * layout and wires the toolbar menu, the card animator and listeners, so it needs to run before
 * the other public methods; those methods mostly toggle visibility and animations on the stored
 * views. State is shared through fields: the Activity saved by initMelmeRa is used by the menu and
 * layout callbacks, and tipInfo with tipPosition lets a configuration change re-show the last tip.
 * The FingerCycle flags tie the switch-card sheet and the fling arrow to fingerprint
 * authentication. Antenna hint values are read on a pool thread and applied back on the main
 * thread.
 */
package app.swipe.bridge;

import app.core.thread.MainThreadPoster;
import app.device.CardErrorHandler;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.services.PayServiceProvider;
import app.res.ids2.ColorIds;
import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.res.ids2.StringResIds;
import app.res.ids2.StringResIds;
import app.ui.cardlist.ServiceEntryAdapter;
import app.swipe.callback.ResultCallback;
import app.nfc.aid.CompatFeatureUtils;
import app.swipe.pager.holder.SwingCardViewHolder;
import nfc.ui.popup.TitlePopupWindow;
import app.swipe.util.SwipeTool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.helpers.FontTypefaceCreator;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.base.common.util.StringUtils;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.view.CreditTaskView;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;
import com.vivo.pay.bridge.http.entities.CreditData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.finger.FingerManager;
import com.vivo.pay.swipe.lifecycle.CardMgtCycler;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.lifecycle.PageCycle;
import com.vivo.pay.swipe.utils.FingerprintHelper;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.view.CardSwipeAnimator;
import com.vivo.pay.swipe.view.HardwareLottieView;
import com.vivo.pay.swipe.view.SwingMelmeRa;

import java.util.List;

/**
 * View交互处理
 */
public class SwipeViewDealer {

    /**
     * Looked up in initToolbar. Its menu holds a settings item that opens the switch-card sheet
     * and a more item that opens the title popup.
     */
    private VToolbar toolbar;
    private LinearLayout headerLayout;
    private FrameLayout melmeRaFrame;

    /**
     * Card container returned from initMelmeRa. The layout, popup and selection code read its
     * holders, selected position and expanded state, so it must be set before those methods run.
     */
    private SwingMelmeRa melmeRa;

    private FrameLayout swipeContainer;
    private LinearLayout flingLayout;
    /**
     * Stays null unless initNfcGuide shows the guide; isNfcGuideShown and setNfcGuideVisibility
     * both allow for that.
     */
    private View nfcGuideView;

    private FrameLayout bannerLayout;
    private RelativeLayout bannerContainer;
    private ImageView bannerImage;
    private TextView bannerTitle;
    private TextView bannerSubTitle;
    private LottieAnimationView flingArrowLottie;
    private HardwareLottieView festivalLottie;
    private LinearLayout tipLayout;
    private TextView tipText;
    private HardwareLottieView antennaLottie;
    private LottieAnimationView primaryLottie;
    private TextView antennaTitleText;
    private LinearLayout statusLayout;
    private TextView statusText;
    private CreditTaskView creditTaskView;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Created lazily by showFlingArrow, then released and nulled in destroy. The finger callbacks
     * check for null, so they do nothing once destroy has run.
     */
    private FingerManager fingerManager;
    /**
     * Saved by initMelmeRa. Toolbar clicks, the sheet builder and updateLayout use this copy
     * rather than a parameter.
     */
    private Activity activity;
    /**
     * Non-null only while a sheet built by showSwitchSheet exists. Its dismiss listener clears the
     * field, so the next settings click builds a fresh sheet.
     */
    private VBottomSheetDialog bottomSheetDialog;
    private TitlePopupWindow titlePopupWindow;

    /**
     * Passed unchanged to ServiceEntryAdapter when the switch-card sheet is built.
     */
    private final int cardMode;
    /**
     * Shared flag holder. The sheet adds and removes flag 1048576 over its lifetime, and the
     * fling-arrow logic reads flags 16 and 65536.
     */
    private final FingerCycle fingerCycle;
    private final CardMgtCycler cardMgtCycler;

    /**
     * -1 means not yet fetched. showSwitchSheet loads the value from SwipeStatic on first use and
     * caches it; a positive value selects the open-by-type route and the update tag.
     */
    private int versionCode = -1;
    /**
     * Last tip passed to showTip, kept with tipPosition so updateLayout can redraw it after a
     * tablet or foldable returns to portrait.
     */
    private CardsBannerRspInfosBean tipInfo;
    private int tipPosition;

    /**
     * Only stores the collaborators; no view fields are set until initMelmeRa runs.
     */
    public SwipeViewDealer(int mode, FingerCycle flag, CardMgtCycler cycler) {
        cardMode = mode;
        fingerCycle = flag;
        cardMgtCycler = cycler;
    }

    /**
     * 获取天线位置
     */
    private void updateAntenna(final Activity activity) {
        // initMelmeRa nulls antennaLottie on devices where isSupportEseOrLowCost is false, so the
        // lookup is skipped there.
        if (antennaTitleText == null || antennaLottie == null || activity == null) {
            return;
        }
        // Both banner values are read on a pool thread. The results are then posted to the main
        // thread, because views may only be changed there.
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                final String antennaTitle = PayServiceProvider.getPayService().getBannerUrl("antennaTitle");
                final String antennaPosition = PayServiceProvider.getPayService().getBannerUrl("antennaPositionV2");//0/1/2
                MainThreadPoster.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update if no Activity is stored by the time the posted task
                        // runs.
                        if (SwipeViewDealer.this.activity == null)
                            return;
                        LogUtil2.d("SwipeViewDealer", "antennaTitle: " + antennaTitle);
                        //设置天线标题
                        if (!TextUtils.isEmpty(antennaTitle)) {
                            antennaTitleText.setText(antennaTitle);
                        } else {
                            antennaTitleText.setText(StringResIds.swipe_tips);
                        }

                        // Example: a position of 1 selects the gestureDetector animation, and 0 or
                        // 2 select flingArrowView. Any other number leaves the animation
                        // unchanged. A pad outside free multi-window gets default_json whatever
                        // the value.
                        int antennaPostionInt = StringUtils.parseIntOrDefault(antennaPosition, 0);
                        LogUtil2.d("SwipeViewDealer", "antennaPositionV2 :" + antennaPostionInt);
                        if (DeviceUtils.isPad() && !MultiWindowUtils.isInFreeMultiWindow(activity)) {
                            antennaLottie.setAnimation(StringResIds.default_json);
                        } else if (antennaPostionInt == 0) {
                            antennaLottie.setAnimation(StringResIds.flingArrowView);
                        } else if (antennaPostionInt == 1) {
                            antennaLottie.setAnimation(StringResIds.gestureDetector);
                        } else if (antennaPostionInt == 2) {
                            antennaLottie.setAnimation(StringResIds.flingArrowView);
                        }
                    }
                });

            }
        });
    }

    /**
     * Hides the fling arrow when the fingerprint icon sits close to the fling layout. The arrow is
     * simply shown if there is no flag holder, no flag 65536 (added in onReady when the finger
     * icon is shown), or no FingerManager.
     */
    private void updateFlingArrow(FingerCycle flag) {
        if (flag == null || !flag.hasFingerFlag(65536)
                || fingerManager == null) {
            flingArrowLottie.setVisibility(View.VISIBLE);
            return;
        }
        // Example: a finger top of 1800 and a fling layout top of 1720 differ by 80, which is
        // within 120, so the arrow is hidden. A top of 1600 differs by 200 and keeps the arrow
        // visible.
        boolean needGone = Math.abs(fingerManager.getFingerTop() - flingLayout.getTop()) <= 120;
        if (needGone) {
            LogUtil2.i("SwipeViewDealer", "because of same position gone");
            flingArrowLottie.setVisibility(View.GONE);
        } else {
            flingArrowLottie.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener routes clicks by comparing against the ids that addMenuItem returned. It
     * consumes every click by returning true, including clicks on ids it does not match.
     */
    private void initToolbar(View rootView, int statusBarHeight, Activity activity) {
        toolbar = rootView.findViewById(ResourceIds.toolbar);
        toolbar.setTitleAndToolbarMode(2, true);
        toolbar.clearMenu();
        final int settingItemId = toolbar.addMenuItem(3874);
        final int moreItemId = toolbar.addMenuItem(3861);
        toolbar.setMenuItemTitle(settingItemId, activity.getString(StringResIds.setting_dialog_title));
        toolbar.setMenuItemTitle(moreItemId, activity.getString(StringResIds.common_more));
        toolbar.refreshMenu();
        toolbar.setMenuItemClickListener(new VToolbarInternal.MenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == settingItemId) {
                    LogUtil2.d("SwipeViewDealer", "swing setting");
                    // Uses the stored Activity field, not this method's parameter.
                    showSwitchSheet(SwipeViewDealer.this.activity);
                } else if (itemId == moreItemId) {
                    LogUtil2.d("SwipeViewDealer", "swing more");
                    showPopupWindow(SwipeViewDealer.this.activity, toolbar.getMenuItemView(itemId));
                    SwipeReportUtil.reportButtonClick("more");
                }
                return true;
            }
        });
    }

    /**
     * The bottom margin is replaced with the fling_layout_margin_bottom dimension only when the
     * host is a NewSwipeActivity reporting NFC mode 2. updateLayout later overwrites the margins
     * with the banner height on a configuration change.
     */
    private void adjustFlingMargin(Activity activity) {
        if (activity instanceof NewSwipeActivity) {
            int mNfcMode = ((NewSwipeActivity) activity).getNfcMode();
            if (mNfcMode == 2) {
                RelativeLayout.LayoutParams mFlingLayoutLayoutParams = (RelativeLayout.LayoutParams) flingLayout.getLayoutParams();
                mFlingLayoutLayoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(DimenIds.fling_layout_margin_bottom);
                flingLayout.setLayoutParams(mFlingLayoutLayoutParams);
            }
        }
    }

    /**
     * Chooses one of three outcomes. With a positive version code on a device where
     * isSupportEseOrLowCost is false, it opens the NFC card page by type 3. On a device without
     * NFC it shows a toast. Otherwise it shows the switch-card sheet and pauses finger auth while
     * the sheet is up.
     */
    private void showSwitchSheet(Activity activity) {
        if (activity == null) return;
        if (versionCode == -1) {
            versionCode = SwipeStatic.getVersionCode();
        }
        if (versionCode > 0 && !NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost()) {
            StartActUtils.openNfcCardByType(activity, 3, "");
        } else if (!PropertyUtil.isNfcSupportedOnDevice()) {
            CardErrorHandler.showToast(StringResIds.refuse_support_device);
        } else {
            // The sheet is built only when none exists. The flag change and popup report below
            // still run when a sheet is already open.
            if (bottomSheetDialog == null) {
                View dialogView = LayoutInflater.from(this.activity).inflate(LayoutResIds.switch_card_sheet, null);
                VRecyclerView recyclerView = dialogView.findViewById(ResourceIds.recycler_view);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                ServiceEntryAdapter adapter = new ServiceEntryAdapter(cardMode);
                if (versionCode > 0) {
                    adapter.showUpdateTag();
                }
                // Choosing any entry opens the MelmeRa page and reports the chosen pay type; the
                // position is only logged.
                adapter.setClickListener(new ResultCallback<Integer>() {
                    @Override
                    public void accept(Integer payType, int position) {
                        LogUtil2.i("SwipeViewDealer", "position: " + position);
                        StartActUtils.openMelmeRa(activity);
                        SwipeReportUtil.reportCardTypeSelected(payType);
                    }
                });
                recyclerView.setAdapter(adapter);
                bottomSheetDialog = new VBottomSheetDialog(this.activity);
                bottomSheetDialog.setSheetTitle(this.activity.getString(StringResIds.other_cards));
                // Dismissal undoes the setup below. Clearing the field allows a rebuild, and flag
                // 1048576 is removed before finger auth is restarted.
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        bottomSheetDialog = null;
                        fingerCycle.removeFingerFlag(1048576);
                        fingerCycle.startFingerAuth();
                    }
                });
                bottomSheetDialog.setContentView(dialogView);
                bottomSheetDialog.setBlurEnabled(true);
                bottomSheetDialog.setDefaultContentView();
                bottomSheetDialog.show();
                DataReportHelper.reportTraceEvent("103|023|02|252", null, 1);
            }
            // Marks the sheet as open in the shared flags, and stops auth when hasFingerFlag(17)
            // is true. The dismiss listener reverses both steps.
            fingerCycle.addFingerFlag(1048576);
            if (fingerCycle.hasFingerFlag(17)) {
                fingerCycle.stopFingerAuth();
            }
            SwipeReportUtil.reportPopup("1");
        }
    }

    /**
     * The popup is created once and reused. It is refreshed with the card container's current
     * expanded state before every show, so melmeRa must already be set.
     */
    private void showPopupWindow(Activity activity, View anchorView) {
        if (activity == null) return;
        if (titlePopupWindow == null) {
            titlePopupWindow = new TitlePopupWindow(activity);
        }
        titlePopupWindow.updateForCardExpanding(activity, melmeRa.isExpanded());
        titlePopupWindow.show(anchorView);
    }

    /**
     * On a tablet or foldable in landscape the tip layout keeps its current state; updateLayout is
     * what hides it there.
     */
    private void updateTipVisibility(Activity activity) {
        if (com.vivo.nfc.utils.DeviceUtils2.isTabletOrFoldable()
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //平板折叠屏横屏
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies size-dependent layout after a configuration change. It stops at the first missing
     * view, and the steps already done still take effect.
     */
    private void updateLayout(Configuration newConfig, int titlePosition) {
        if (newConfig == null) {
            LogUtil2.e("SwipeViewDealer", "updateLayout: newConfig == null.");
            return;
        }
        if (bannerLayout == null) {
            LogUtil2.e("SwipeViewDealer", "updateLayout: mBannerLayout == null.");
            return;
        }
        //动态修改卡片Banner高度
        RelativeLayout.LayoutParams mBannerLayoutLayoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        Resources resources = bannerLayout.getResources();
        // Re-read from resources because the dimension can differ per configuration. The same
        // height then sets the fling margin and the card container's bottom height.
        mBannerLayoutLayoutParams.height = resources.getDimensionPixelSize(DimenIds.bottom_banner_height);
        bannerLayout.setLayoutParams(mBannerLayoutLayoutParams);
        LogUtil2.i("SwipeViewDealer", "bottom banner height " + mBannerLayoutLayoutParams.height);
        if (flingLayout == null) {
            LogUtil2.d("SwipeViewDealer", "mFlingLayout is null.");
            return;
        }
        //动态修改操作说明的margin值
        RelativeLayout.LayoutParams flingMarginLayoutParams = (RelativeLayout.LayoutParams) flingLayout.getLayoutParams();
        // Example: a banner height of 240 gives fling margins of 0, 0, 0, 240, which places the
        // fling hint directly above the banner.
        flingMarginLayoutParams.setMargins(0, 0, 0, mBannerLayoutLayoutParams.height);
        flingLayout.setLayoutParams(flingMarginLayoutParams);
        if (tipLayout == null) {
            LogUtil2.d("SwipeViewDealer", "mTipLayout is null.");
            return;
        }

        if (com.vivo.nfc.utils.DeviceUtils2.isTabletOrFoldable()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tipLayout.setVisibility(View.GONE);
            } else {
                // Portrait redraws the tip remembered from the last showTip call. If that tip was
                // null, showTip hides the layout again straight away.
                tipLayout.setVisibility(View.VISIBLE);
                //显示tips
                showTip(activity, tipInfo, tipPosition);
            }

        }
        if (melmeRa == null) {
            LogUtil2.d("SwipeViewDealer", "mCardListView is null.");
            return;
        }
        // Only holders before titlePosition are resized to the new screen height in dp; holders of
        // other types are skipped.
        for (int index = 0; index < titlePosition; index++) {
            MelmeRaView.ViewHolder holder = melmeRa.getCardHolder(index);
            if (holder instanceof SwingCardViewHolder) {
                ((SwingCardViewHolder) holder).updateLayout(newConfig.screenHeightDp);
            }
        }
        melmeRa.setBottomHeight(mBannerLayoutLayoutParams.height);

        //重新布局
        melmeRa.requestLayout();

        // After 5 ms, if the container reports layout type 0, the currently selected card is
        // clicked again at its own position with false as the last argument.
        melmeRa.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (melmeRa.getLayoutType() == 0) {
                    // 折叠状态下刷新选中卡片
                    melmeRa.clickCard(melmeRa.getCardHolder(melmeRa.getSelectPosition()), melmeRa.getSelectPosition(), false);
                }
            }
        }, 5);
    }

    /**
     * Stops playback but leaves visibility as it is, unlike hidePrimaryLottie.
     */
    public void stopPrimaryLottie() {
        if (primaryLottie != null) {
            primaryLottie.cancelAnimation();
        }
    }

    /**
     * primaryLottie is hidden before the feature check, so it is hidden even when SwipeTool
     * reports the feature disabled. The status views are cleared only if all three still exist.
     */
    public void resetAntenna() {
        hidePrimaryLottie();
        if (SwipeTool.isFeatureDisabled())
            return;
        if (statusText == null || antennaLottie == null || statusLayout == null) return;
        statusText.setText("");
        antennaLottie.cancelAnimation();
        statusLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * False when the guide was never inflated.
     */
    public boolean isNfcGuideShown() {
        return nfcGuideView != null && nfcGuideView.getVisibility() == View.VISIBLE;
    }

    public void hideFlingArrow() {
        LogUtil2.d("SwipeViewDealer", "hide fling arrow");
        if (flingArrowLottie != null) {
            flingArrowLottie.setVisibility(View.GONE);
        }
    }

    public void hidePrimaryLottie() {
        if (primaryLottie != null) {
            primaryLottie.cancelAnimation();
            primaryLottie.setVisibility(View.INVISIBLE);
        }
    }

    public void hideFlingLayout() {
        if (flingLayout != null) {
            flingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the guide only when the page may be shown, the device is not a pad, and
     * isSupportEseOrLowCost or isCompatDevice is true.
     */
    public void initNfcGuide(View rootView, PageCycle pageCycle, SwipeStatic.SwipeHandler swipeHandler) {
        // 支持nfc或兼容卡时显示nfc引导
        if (pageCycle.canShowPage() && !DeviceUtils.isPad() &&
                (NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost()
                        || CompatFeatureUtils.isCompatDevice())) {
            // An inflated ViewStub removes itself from the view tree. On a later call the stub
            // lookup returns null, and the layout inflated earlier is found by its own id instead.
            ViewStub viewStub = rootView.findViewById(ResourceIds.nfc_guide_stub);

            if (viewStub != null) {
                nfcGuideView = viewStub.inflate();
            } else {
                nfcGuideView = rootView.findViewById(ResourceIds.nfc_guide_layout);
            }

            // The guide hides itself after 5000 ms or when tapped, whichever comes first. The
            // guide status is recorded as soon as the guide is made visible.
            swipeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nfcGuideView != null) {
                        nfcGuideView.setVisibility(View.GONE);
                    }
                }
            }, 5000);
            nfcGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nfcGuideView.setVisibility(View.GONE);
                }
            });
            nfcGuideView.setVisibility(View.VISIBLE);
            SeSettingsUtil.setNfcDoubleClickGuideStatus(true);
        }
    }

    /**
     * Stores the Activity, assigns most of the view fields used by the other methods, and returns
     * the configured card container. cardNum and mainCardType only decide whether the fling arrow
     * is offered after a card opens.
     */
    public SwingMelmeRa initMelmeRa(View rootView, Activity activity, int cardNum, int mainCardType, MelmeRaView.ItemCardExpendListener expandCloseListener) {
        this.activity = activity;
        Context viewContext = rootView.getContext();
        // 获取状态栏高度
        int statusBarHeight = CommonHelpers.getStatusBarHeight(activity);
        coordinatorLayout = rootView.findViewById(ResourceIds.coordinator_layout);
        // Posted, so the welcome announcement naming the app label is made once the view's message
        // queue runs it.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                coordinatorLayout.announceForAccessibility(viewContext.getString(StringResIds.guide_tts_welcome_use, viewContext.getString(viewContext.getApplicationInfo().labelRes)));
            }
        });

        // 设置卡包page的margin
        RelativeLayout viewPageContainer = rootView.findViewById(ResourceIds.view_page_container);
        ViewGroup.MarginLayoutParams viewPageContainerLayoutParams = (ViewGroup.MarginLayoutParams) viewPageContainer.getLayoutParams();
        // A negative top margin equal to the status bar height pulls the page up under the status
        // bar.
        viewPageContainerLayoutParams.topMargin = -statusBarHeight;
        viewPageContainer.setLayoutParams(viewPageContainerLayoutParams);

        headerLayout = rootView.findViewById(ResourceIds.header_layout);
        melmeRaFrame = rootView.findViewById(ResourceIds.card_bag_frame);
        //初始化toolbar
        initToolbar(rootView, statusBarHeight, activity);

        // 得到展开的卡片内容区域顶部距离屏幕的距离
        int expandPosY = viewContext.getResources().getDimensionPixelSize(DimenIds.expand_card_top) + statusBarHeight;

        // expandPosY is the expand_card_top dimension plus the status bar height. For example, 300
        // plus 80 gives 380, which is used both here and by CardSwipeAnimator.
        melmeRa = rootView.findViewById(ResourceIds.card_bag);
        melmeRa.setScreenTopMargin(expandPosY);

        flingArrowLottie = rootView.findViewById(ResourceIds.fling_arrow);

        RelativeLayout lottieContainer = rootView.findViewById(ResourceIds.lottie_container);
        NightModeUtils.setViewNightMode(activity, lottieContainer, 0);
        primaryLottie = rootView.findViewById(ResourceIds.primary_lottie);
        statusText = rootView.findViewById(ResourceIds.status_text);
        statusLayout = rootView.findViewById(ResourceIds.status_layout);
        antennaLottie = rootView.findViewById(ResourceIds.antenna_lottie);
        antennaTitleText = rootView.findViewById(ResourceIds.antenna_title);
        FontTypefaceCreator.getInstance(activity).setMediumTypeface(antennaTitleText);
        swipeContainer = rootView.findViewById(ResourceIds.swipe_container);

        flingLayout = rootView.findViewById(ResourceIds.fling_layout);
        // Runs after flingLayout is found, because it edits that view's layout params.
        adjustFlingMargin(activity);

        bannerLayout = rootView.findViewById(ResourceIds.banner_layout);
        bannerContainer = rootView.findViewById(ResourceIds.banner_container);
        bannerImage = rootView.findViewById(ResourceIds.banner_image);
        bannerTitle = rootView.findViewById(ResourceIds.banner_title);
        bannerSubTitle = rootView.findViewById(ResourceIds.banner_sub_title);
        tipText = rootView.findViewById(ResourceIds.tip_text);
        tipLayout = rootView.findViewById(ResourceIds.tip_layout);

        melmeRa.bindViews(headerLayout, coordinatorLayout, toolbar, lottieContainer, flingArrowLottie, cardMgtCycler, toolbar, melmeRaFrame);

        SwingMelmeRa tmpMelmeRa = melmeRa;
        // Sets the container's duration to 0 before the animator is attached.
        tmpMelmeRa.setMelmeRaDuration(0);
        CardSwipeAnimator cardAnimator = new CardSwipeAnimator(tmpMelmeRa, expandPosY);
        cardAnimator.setCallback(new CardSwipeAnimator.CloseListener() {
            @Override
            public void onCardOpened(int index) {
                LogUtil2.i("SwipeViewDealer", "open end index " + index);
                // Example: with 3 cards and mainCardType 1, opening a card shows the fling arrow.
                // With one card, or when mainCardType equals cardNum, it does not.
                if (cardNum > 1 && mainCardType != cardNum) {
                    showFlingArrow(activity, fingerCycle);
                }
            }
        });
        tmpMelmeRa.setMelmeRaAnimatorAdapter(cardAnimator);
        tmpMelmeRa.setItemCardExpendListener(expandCloseListener);

        festivalLottie = rootView.findViewById(ResourceIds.festival_lottie);
        melmeRa.setFlingArrowView(flingArrowLottie);
        melmeRa.setTipsLayout(tipLayout);

        // 机型不支持nfc的时候隐藏相关布局
        if (!NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost()) {
            // On these devices the NFC animation and status views are hidden, their animations
            // stopped and their fields nulled. The later primary, status and antenna methods then
            // return early or skip them, and updateAntenna below returns at once.
            lottieContainer.setVisibility(View.GONE);
            primaryLottie.cancelAnimation();
            primaryLottie.setRepeatCount(0);
            primaryLottie = null;
            statusText = null;
            statusLayout.setVisibility(View.GONE);
            statusLayout = null;
            antennaLottie.cancelAnimation();
            antennaLottie = null;
        }

        //获取天线位置
        updateAntenna(activity);
        return melmeRa;
    }

    public void onConfigurationChanged(Configuration newConfig, int titlePosition) {
        updateLayout(newConfig, titlePosition);
    }

    /**
     * Each step is null-checked. An exception from FingerManager.release is logged and does not
     * stop the sheet from being dismissed.
     */
    public void destroy() {
        if (creditTaskView != null) {
            creditTaskView.dismissPopWindow();
        }
        try {
            if (fingerManager != null) {
                fingerManager.release();
                fingerManager = null;
            }
        } catch (Exception e) {
            LogUtil2.e("SwipeViewDealer", "destroy finger error: " + e.getMessage());
        }

        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }
    }

    /**
     * Switches to the swipe container. The toolbar becomes INVISIBLE, keeping its space;
     * showNormalPage reverses each step.
     */
    public void showCardPage() {
        swipeContainer.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.INVISIBLE);
        hideFlingLayout();
        hidePrimaryLottie();
    }

    /**
     * On collapse, every child holder returns to normal and is dimmed, and the fling layout and
     * primary animation are hidden. On either change, the title popup, if it has been created, is
     * told the new state.
     */
    public void onCardExpanding(boolean isExpand) {
        if (!isExpand) {
            // The loop is bounded by the container's child count, and each holder is cast to
            // SwingCardViewHolder.
            int childCount = melmeRa.getChildCount();
            for (int index = 0; index < childCount; index++) {
                SwingCardViewHolder holder = (SwingCardViewHolder) melmeRa.getCardHolder(index);
                if (holder != null) {
                    holder.showNormal();
                    holder.setDimmed(true);
                }
            }
            hideFlingLayout();
            hidePrimaryLottie();
        }
        if (titlePopupWindow != null) {
            titlePopupWindow.updateForCardExpanding(activity, isExpand);
        }
    }

    public void showNormalPage() {
        swipeContainer.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        showFlingLayout();
        showPrimaryLottie();
    }

    /**
     * Shows the banner only when both picUrl and title are non-empty. Otherwise it returns without
     * touching the banner views, so any previous banner stays as it was. The show is reported
     * before the views are filled.
     */
    public void showBanner(final Activity activity, CardsBannerRspInfosBean bannerInfo, final int visiblePosition) {
        if (bannerInfo == null) {
            LogUtil2.i("SwipeViewDealer", "there is no banner info");
            return;
        }
        String picUrl = bannerInfo.picUrl;
        String title = bannerInfo.title;
        String subTitle = bannerInfo.subTitle;
        final String picLink = bannerInfo.picLink;
        final int linkType = bannerInfo.linkType;
        final String taskId = bannerInfo.taskId;
        if (TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(title)) {
            return;
        }
        LogUtil2.i("SwipeViewDealer", "here get banner and show: " + taskId);
        SwipeReportUtil.reportBannerShow(bannerInfo.taskId, visiblePosition);
        bannerLayout.setVisibility(View.VISIBLE);
        bannerContainer.setBackground(ContextCompat.getDrawable(activity, IconResIds.banner_background));
        bannerTitle.setText(title);
        TextWeightUtils.setTextWeight65(bannerTitle);
        bannerSubTitle.setText(subTitle);
        TextWeightUtils.setTextWeight55(bannerSubTitle);
        bannerSubTitle.setTextColor(ResourcesUtils.getColorSafe(BaseLib.getContext(), ColorIds.banner_sub_title_color));
        // Glide loads the picture URL into the image view asynchronously, with the load tied to
        // the Activity.
        Glide.with(activity).load(Uri.parse(picUrl)).into(bannerImage);
        // The click routes by the banner's link type and link, and reports with the task id and
        // position captured here.
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActUtils.routeByType(activity, linkType, picLink);
                SwipeReportUtil.reportBannerClick(taskId, visiblePosition);
            }
        });
    }

    /**
     * Shows the fling layout, then decides on the arrow. The arrow is visible unless flag 16 is
     * set and FingerprintHelper.isFrontFingerprint is true. In that case it stays hidden until a
     * FingerManager lets updateFlingArrow compare positions.
     */
    public void showFlingArrow(final Activity activity, final FingerCycle flag) {
        LogUtil2.i("SwipeViewDealer", "need to show arrow");
        showFlingLayout();
        if (flingArrowLottie != null) {
            if (!flag.hasFingerFlag(16) || !FingerprintHelper.isFrontFingerprint()) {
                flingArrowLottie.setVisibility(View.VISIBLE);
            } else {
                flingArrowLottie.setVisibility(View.GONE);
                if (fingerManager != null) {
                    updateFlingArrow(flag);
                } else {
                    // The manager is created once. Both callbacks stop if the Activity is
                    // finishing or destroyed, or if destroy has already nulled the manager.
                    fingerManager = FingerManager.create(activity, new FingerManager.Callback() {
                        @Override
                        public void onReady() {
                            LogUtil2.i("SwipeViewDealer", "finger insets onready");
                            if (activity.isFinishing() || activity.isDestroyed()
                                    || fingerManager == null) {
                                return;
                            }
                            if (fingerManager.isFingerIconShown()) {
                                // Setting flag 65536 here is what makes updateFlingArrow run its
                                // distance check instead of just showing the arrow.
                                flag.addFingerFlag(65536);
                            }
                            updateFlingArrow(flag);
                        }

                        @Override
                        public void onStatusChanged(int status) {
                            LogUtil2.i("SwipeViewDealer", "finger status changed " + status);
                            if (activity.isFinishing() || activity.isDestroyed()
                                    || fingerManager == null) {
                                return;
                            }
                            updateFlingArrow(flag);
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing when the guide was never inflated.
     */
    public void setNfcGuideVisibility(int visibility) {
        if (nfcGuideView != null) {
            nfcGuideView.setVisibility(visibility);
        }
    }

    /**
     * Restores the fling layout and primary animation hidden by showCardPage and the collapse
     * path, but not the toolbar or swipe container.
     */
    public void restoreViews() {
        showPrimaryLottie();
        showFlingLayout();
    }

    /**
     * The tip is remembered before the null check. A null tip therefore also clears what
     * updateLayout will redraw, and it makes the layout INVISIBLE.
     */
    public void showTip(Activity activity, CardsBannerRspInfosBean tipInfo, int visiblePosition) {
        tipPosition = visiblePosition;
        this.tipInfo = tipInfo;
        if (tipInfo == null) {
            tipLayout.setVisibility(View.INVISIBLE);
            LogUtil2.i("SwipeViewDealer", "hide tip info");
            return;
        }
        final String link = tipInfo.picLink;
        final int linkType = tipInfo.linkType;
        final String taskId = tipInfo.taskId;
        LogUtil2.i("SwipeViewDealer", "here get tip and show: " + taskId);
        SwipeReportUtil.reportTextShow(tipInfo.taskId, visiblePosition);
        // Makes the layout visible, except on a tablet or foldable in landscape.
        updateTipVisibility(activity);
        tipText.setText(tipInfo.title);

        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActUtils.routeByType(activity, linkType, link);
                SwipeReportUtil.reportTextClick(taskId, visiblePosition);
            }
        });
    }

    /**
     * Undims only the holder at selectedPosition and dims the rest. A position outside the list
     * dims every existing holder, and a null or empty list leaves all holders unchanged.
     */
    public void updateCardSelection(List<CardDisplayInfo> displayInfos, int selectedPosition) {
        if (displayInfos == null || displayInfos.size() < 1) return;
        for (int index = 0; index < displayInfos.size(); index++) {
            SwingCardViewHolder holder = (SwingCardViewHolder) melmeRa.getCardHolder(index);
            if (holder != null) {
                if (index == selectedPosition) {
                    holder.setDimmed(false);
                } else {
                    holder.setDimmed(true);
                }
            }
        }
    }

    /**
     * INVISIBLE cancels the animation. VISIBLE starts it only if it is not already running, so
     * repeated calls do not restart it. GONE changes visibility without cancelling. Visibility is
     * set only when it differs.
     */
    public void updateFestivalLottie(int visibility) {
        LogUtil2.i("SwipeViewDealer", "setFestivalLottie " + visibility + ", " + festivalLottie.isAnimating());
        if (visibility == View.INVISIBLE) {
            festivalLottie.cancelAnimation();
        } else if (visibility == View.VISIBLE && !festivalLottie.isAnimating()) {
            festivalLottie.playAnimation();
        }
        if (festivalLottie.getVisibility() != visibility) {
            festivalLottie.setVisibility(visibility);
        }
    }

    /**
     * Only changes visibility; before initMelmeRa finds the root, it does nothing.
     */
    public void showRootLayout() {
        if (coordinatorLayout != null) {
            coordinatorLayout.setVisibility(View.VISIBLE);
            LogUtil2.i("SwipeViewDealer", "root view visible");
        }
    }

    /**
     * Needs all three views. On devices without NFC support they are null, and nothing changes.
     */
    public void showStatusEmpty() {
        if (statusText == null || antennaLottie == null || statusLayout == null) return;
        statusText.setText(StringResIds.common_nfc_card_empty);
        antennaLottie.cancelAnimation();
        statusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showStatusEmpty, each view is checked on its own, so the views that remain still
     * update.
     */
    public void showStatusLoading() {
        if (primaryLottie != null) {
            primaryLottie.playAnimation();
        }
        if (statusText != null) {
            statusText.setText(StringResIds.common_nfc_loading);
        }
        if (statusLayout != null) {
            statusLayout.setVisibility(View.VISIBLE);
        }
        if (antennaLottie != null) {
            antennaLottie.playAnimation();
        }
    }

    public void showFlingLayout() {
        if (flingLayout != null) {
            flingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showPrimaryLottie() {
        if (primaryLottie != null) {
            primaryLottie.setVisibility(View.VISIBLE);
            primaryLottie.playAnimation();
        }
    }

    /**
     * The popup view is built once. Its confirm button finishes the Activity passed on that first
     * call, even if later calls pass a different one.
     */
    public void showTaskComplete(final Activity activity, CreditData creditData) {
        if (creditTaskView == null) {
            creditTaskView = new CreditTaskView(activity);
            creditTaskView.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil2.d("SwipeViewDealer", "on user click task complete btn, finish activity");
                    activity.finish();
                }
            });
        }
        creditTaskView.showPopWindow(88, creditData.credit_msg, creditData.credit_url);
    }

    /**
     * Shows why the chosen card can't be activated (4 no network, 5 location off) in the status
     * line; other modes clear it.
     */
    public void setMode(int mode) {
        if (mode == 4 || mode == 5) {
            showStatusEmpty();
        } else {
            // Any other mode goes through resetAntenna, which also hides the primary animation.
            resetAntenna();
        }
    }
}
