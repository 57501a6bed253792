/*
 * Shows the card-wallet screen. On first use it asks for privacy consent, stored under
 * "isfirstshow"; once consent is given it builds the toolbar and RecyclerView, asks the view model
 * for module definitions, and then loads installed cards of each kind. Each card observer converts
 * its results into MelmeRaHasCardBean entries and writes them into the matching module of
 * melmeRaModuleList through getNewModuleData. On isFoldModel devices the observers then start the
 * next load, in the order bus, door, NFC bank, eID, campus, car key; otherwise only non-NFC bank
 * cards load. Both paths end in updateFinalData, which puts modules holding cards first and hands
 * the list to the adapter. Card taps open the wallet deep link when that package is installed and
 * otherwise run SwingCardLoadTask on a pool; EventBus events and one delayed handler message rerun
 * the card loads.
 */
package melmera.fragment;

import app.core.thread.MainThreadPoster;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.pay.nfc.melmera.MelmeRaBackgrounds;
import app.pay.nfc.melmera.MelmeRaDrawables;
import app.pay.nfc.melmera.MelmeRaIds;
import app.pay.nfc.melmera.MelmeRaLayouts;
import app.pay.nfc.melmera.MelmeRaStrings;
import app.melmera.adapter.MelmeRaModuleAdapter;
import instance.cache.WeakInstanceCache;
import nfc.melmera.db.MelmeRaDbHelper;
import nfc.melmera.stub.MelmeRaPlaceholder;
import melmera.util.MelmeRaTracker;
import app.melmera.viewmodel.MelmeRaViewModel;
import app.services.AccountServiceProvider;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.PayServiceProvider;
import app.services.WalletServiceProvider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.VToolbarListener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.LegacyTextWeightUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.AnimatorIds;
import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.LayoutIds;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.ViewIds;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.base.BaseFragment;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.nfcsettings.NfcPaymentSettingHelper;
import com.vivo.pay.base.common.resource.DeviceIdentifiers;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.ActivitySplitUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.NetworkUtils2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.PackageUtils;
import com.vivo.pay.base.common.util.RealtimeBlurHelper;
import com.vivo.pay.base.common.util.RomUtils;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.melmera.bean.MelmeRaAppBean;
import com.vivo.pay.bridge.melmera.bean.MelmeRaHasCardBean;
import com.vivo.pay.bridge.melmera.bean.MelmeRaItem;
import com.vivo.pay.bridge.melmera.bean.MelmeRaModuleBean;
import com.vivo.pay.bridge.melmera.bean.MelmeRaModuleTypeBean;
import com.vivo.pay.bridge.melmera.bean.FeatureAppListBean;
import com.vivo.pay.bridge.melmera.bean.ModuleListBean;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.melmera.activity.MelmeRaSettingActivity;
import com.vivo.pay.melmera.video.MelmeRaVideoPlayer;
import com.vivo.pay.melmera.video.MelmeRaVideoPlayerHolder;
import com.vivo.pay.melmera.view.MelmeRaWrapRecyclerView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own adapter listener for module and card taps, and as the blur progress listener
 * passed to the scroll blur helper, whose top-blur progress sets the toolbar's blur alpha.
 */
public class MelmeRaFragment extends BaseFragment implements
        MelmeRaModuleAdapter.OnModuleClickListener,
        MelmeRaModuleAdapter.OnCardActionListener,
        com.torviria.core.blur.BlurProgressListener {
    private static final String TAG = "MelmeRaFragment|nfcbaseapp";

    private MelmeRaWrapRecyclerView recyclerView;
    private MelmeRaModuleAdapter moduleAdapter;
    private MelmeRaViewModel viewModel;
    private NestedScrollLayout nestedScrollLayout;
    private ImageView backgroundImage;
    private VBlankView blankView;
    /**
     * Shared module state: setPlateList replaces it, the card observers fill each module's
     * cardList, and updateFinalData, the add-card popup and getModuleCardCount read it. It starts
     * empty, so reloadModuleData and onResumeCommon do nothing until module data has arrived.
     */
    private List<MelmeRaModuleBean> melmeRaModuleList = new ArrayList<>();
    /**
     * The first updateFinalData call clears this and schedules one delayed reload, so that reload
     * is scheduled at most once per fragment instance.
     */
    public boolean needUpdateData = true;
    private int lastScrollPosition;
    private View loadingView;
    private NfcPaymentSettingHelper settingHelper;
    /**
     * Read from the "jumpType" argument and left at 0 when there are no arguments; when it is 1,
     * onResume runs the resume work even while the fragment is not visible. It is also passed to
     * every tracking call.
     */
    private int jumpType;
    private VToolbar toolbar;
    private List<FeatureAppListBean> featureAppList = new ArrayList<>();
    /**
     * Holds a new popup for each showing; dismissPopup sets it back to null.
     */
    private VListPopupWindow addCardPopup;
    /**
     * Set in onCreate from NfcDeviceUtils.isSupportEseOrLowCost(); when true, card loading starts
     * with bus cards and runs the full chain, otherwise only non-NFC bank cards are loaded. The
     * adapter and loadMelmeRaList also receive it.
     */
    private boolean isFoldModel;
    /**
     * Together with isFolder and isOsFour, this picks one of sixteen background drawables in
     * updateBackgroundImage; it is also passed to loadMelmeRaList.
     */
    private boolean isSupportLowCost;
    private boolean isFolder;
    private boolean isOsFour;
    /**
     * Delivers message what 1, which reloads card data; updateFinalData queues it with a 4000 ms
     * delay, and messageMelmeRaEvent removes it.
     */
    private final RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * Non-null while a swing dialog exists; showSwingPage returns early in that state, so only one
     * dialog is built at a time.
     */
    private Dialog swingDialog;
    private boolean isSystemSupportBlur;

    /**
     * -1 means the stored timestamp has not been read yet; requestDataOnCreate then loads it from
     * preferences and afterwards keeps this in-memory copy in step with the stored value.
     */
    private long lastRequestCardsTime = -1;

    /**
     * Orders add-card popup items by ascending sort key and puts nulls last. For example, items
     * with sort 3 and 1 come out as 1, 3. The subtraction stays small because showAddCardPopup
     * only assigns keys 1 to 6.
     */
    private final Comparator<MelmeRaItem> itemComparator = new Comparator<MelmeRaItem>() {
        @Override
        public int compare(MelmeRaItem o1, MelmeRaItem o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }

            if (o1 == null) {
                return 1;
            }

            if (o2 == null) {
                return -1;
            }

            return o1.sort - o2.sort;
        }
    };

    /**
     * Holds the fragment through a WeakReference, so a delayed message still in the queue does not
     * keep a destroyed fragment reachable.
     */
    private static class RefreshHandler extends Handler {
        private final WeakReference fragmentRef;

        RefreshHandler(Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MelmeRaFragment fragment = (MelmeRaFragment) fragmentRef.get();
            // Drops the message when the fragment has been collected or detached, or when the code
            // is not 1; only code 1 triggers a reload.
            if (fragment == null || fragment.isDetached() || msg.what != 1) {
                return;
            }
            fragment.reloadModuleData();
        }
    }

    /**
     * Several listeners on the swing dialog call this, and it also runs on configuration change
     * and in onDestroy.
     */
    private void dismissSwingDialog() {
        if (swingDialog != null && swingDialog.isShowing()) {
            swingDialog.dismiss();
            swingDialog = null;
        }
    }

    /**
     * Returns the card count of the first module whose type matches and whose cardList is
     * non-empty; matching modules with no cards are skipped. For example, with modules [102 with
     * no cards, 102 with 3 cards], the result for 102 is 3. Without a match, or with an empty
     * module list, the result is 0.
     */
    private int getModuleCardCount(int moduleType) {
        if (melmeRaModuleList != null && !melmeRaModuleList.isEmpty()) {
            for (int i = 0; i < melmeRaModuleList.size(); i++) {
                if (moduleType != melmeRaModuleList.get(i).moduleType) {
                    continue;
                }
                if (melmeRaModuleList.get(i).cardList == null ||
                        melmeRaModuleList.get(i).cardList.isEmpty()) {
                    continue;
                }

                return melmeRaModuleList.get(i).cardList.size();
            }
        }
        return 0;
    }

    /**
     * Rewrites the card list of every module whose type matches, not only the first one. Each
     * incoming card is copied into a new bean that also carries the module's title, type, skipLink
     * and spm. A null or empty cardList leaves an empty list, which sends that module to the
     * no-card group in updateFinalData.
     */
    private void getNewModuleData(int moduleType, List<MelmeRaHasCardBean> cardList) {
        LogUtil2.d(TAG, "getNewModuleData moduleType ：" + moduleType);

        if (melmeRaModuleList != null && !melmeRaModuleList.isEmpty()) {
            for (int i = 0; i < melmeRaModuleList.size(); i++) {
                if (moduleType != melmeRaModuleList.get(i).moduleType) {
                    continue;
                }

                // A fresh list replaces the old one, so cards from a previous load never pile up
                // with the new ones.
                melmeRaModuleList.get(i).cardList = new ArrayList<>();

                if (cardList != null && !cardList.isEmpty()) {
                    for (int j = 0; j < cardList.size(); j++) {
                        MelmeRaHasCardBean cardBean = new MelmeRaHasCardBean();

                        cardBean.title = melmeRaModuleList.get(i).title;
                        cardBean.moduleType = melmeRaModuleList.get(i).moduleType;
                        cardBean.skipLink = melmeRaModuleList.get(i).skipLink;
                        cardBean.spm = melmeRaModuleList.get(i).spm;
                        cardBean.cardName = cardList.get(j).cardName;
                        cardBean.cardSubName = cardList.get(j).cardSubName;
                        cardBean.cardPicUrl = cardList.get(j).cardPicUrl;
                        cardBean.cardStatus = cardList.get(j).cardStatus;
                        cardBean.aid = cardList.get(j).aid;
                        cardBean.isSilentDownload = cardList.get(j).isSilentDownload;
                        cardBean.logoUrl = cardList.get(j).logoUrl;
                        cardBean.cardNo = cardList.get(j).cardNo;
                        cardBean.coverNo = cardList.get(j).coverNo;
                        cardBean.validEndTime = cardList.get(j).validEndTime;
                        cardBean.schoolId = cardList.get(j).schoolId;
                        cardBean.cardId = cardList.get(j).cardId;
                        cardBean.isSelfCover = cardList.get(j).isSelfCover;
                        cardBean.coverFontColor = cardList.get(j).coverFontColor;
                        cardBean.allDayCoverUrl = cardList.get(j).allDayCoverUrl;
                        cardBean.grayCoverUrl = cardList.get(j).grayCoverUrl;
                        cardBean.blackCoverUrl = cardList.get(j).blackCoverUrl;
                        cardBean.morningCoverUrl = cardList.get(j).morningCoverUrl;

                        melmeRaModuleList.get(i).cardList.add(cardBean);
                    }
                } else {
                    melmeRaModuleList.get(i).cardList.clear();
                }
            }
        }
    }

    /**
     * Gathers installed cards from six services into one list, in this order: campus, car key,
     * eID, NFC bank, Mifare, then wallet-installed cards. isCardInstalled searches a list of this
     * shape by aid.
     */
    final List<CardDisplayInfo> getAllInstalledCards() {
        List<CardDisplayInfo> resultLists = new ArrayList<>();

        List<InstallCardInfo> installedDoorCardList = WalletServiceProvider.getWalletService().getInstalledCards();
        List<MifareCardInfo> installedCardList = ConfigServiceProvider.getConfigService().getMifareCards();
        List<NfcBankCardInfo> wallatAllCards = AccountServiceProvider.getAccountService().getAllNfcBankCards();
        List<EidCardInfo> eidCards = DeviceServiceProvider.getDeviceService().getEidCards();
        List<CarKeyInstallCardItem> carKeyList = AppServiceProvider.getAppService().getCarKeyCards();

        resultLists.addAll(CardServiceProvider.getCardService().getCampusCards());
        resultLists.addAll(carKeyList);
        resultLists.addAll(eidCards);
        resultLists.addAll(wallatAllCards);
        resultLists.addAll(installedCardList);
        resultLists.addAll(installedDoorCardList);

        return resultLists;
    }

    /**
     * When the wallet package is installed, builds a deep link from scheme, authority and path and
     * starts it; lbfrom, aid and swingType are not sent on that path, and a failed start is only
     * logged. Otherwise SwingCardLoadTask runs on a pool with this fragment and all three values.
     */
    private void goToWalletMelmeRa(Context context, String lbfrom, String aid, String swingType) {
        if (context == null) {
            return;
        }

        if (PackageUtils.getInstance().isApkInstalled(BaseApplication.getInstance(),
                "com.vivo.wallet")) {
            try {
                Intent intent = new Intent();
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("vivowallet");
                builder.authority("com.vivo.wallet");
                builder.path("/melmera/MelmeRaListActivity");
                intent.setData(builder.build());
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtil2.e(TAG, "goToWalletMelmeRa: exception = " + e);
            }
        } else {
            MainThreadPoster.executeOnPool(new SwingCardLoadTask(this, context, lbfrom, aid, swingType));
        }
    }

    /**
     * Matches cards by aid with TextUtils.equals, which treats two nulls as equal, so a null aid
     * matches a card whose getAid() returns null. A null or empty list gives false.
     */
    private static boolean isCardInstalled(List<CardDisplayInfo> installedCards, String aid) {
        if (installedCards != null && !installedCards.isEmpty()) {
            for (CardDisplayInfo card : installedCards) {
                if (TextUtils.equals(aid, card.getAid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Binds the layout's views and tunes the RecyclerView: up to 20 off-screen item views stay
     * cached, and setHasFixedSize tells it that adapter changes do not alter its own size.
     */
    private void initViews(View view) {
        this.backgroundImage = (ImageView) view.findViewById(MelmeRaIds.iv_background);
        this.nestedScrollLayout = (NestedScrollLayout) view.findViewById(MelmeRaIds.nested_scroll_layout);
        this.recyclerView = (MelmeRaWrapRecyclerView) view.findViewById(MelmeRaIds.rv_card_bag);
        this.blankView = (VBlankView) view.findViewById(MelmeRaIds.blank_view);
        this.toolbar = (VToolbar) view.findViewById(MelmeRaIds.toolbar);
        this.loadingView = view.findViewById(MelmeRaIds.loading_view);
        this.recyclerView.setViewIndent(true);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        this.recyclerView.setHasFixedSize(true);
    }

    /**
     * A tap on the toolbar title scrolls the list back to its first item.
     */
    private void onTitleClick(View view) {
        this.scrollToTop();
    }

    /**
     * Runs on configuration change. It reselects the background, closes the add-card popup and
     * queries module data again, but only when consent was already given and the blank error view
     * is not showing; with the error view up, nothing is queried here.
     */
    private void refreshUI() {
        if (this.activity == null) {
            return;
        }

        LogUtil2.i(TAG, "refreshUI");
        updateBackgroundImage();
        dismissPopup();

        boolean isFirst = (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("isfirstshow", Boolean.TRUE);
        LogUtil2.i(TAG, "onConfigurationChanged isFirst ： " + isFirst);

        if (!isFirst && (blankView == null || blankView.getVisibility() != View.VISIBLE)) {
            if (viewModel != null) {
                viewModel.queryMelmeRaApp();
            }
        }
    }

    /**
     * After consent, and once module definitions exist, restarts the card chain so the list
     * reflects cards added or removed while the screen was away. The entrance is tracked on every
     * call, even before consent.
     */
    private void onResumeCommon() {
        boolean isFirst = (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("isfirstshow", Boolean.TRUE);
        LogUtil2.d(TAG, "onResumeCommon isFirst ： " + isFirst);
        if (!isFirst) {
            if (melmeRaModuleList == null || melmeRaModuleList.isEmpty()) {
                LogUtil2.d(TAG, "onResumeCommon not has cards ");
            } else {
                LogUtil2.d(TAG, "onResumeCommon has cards ");
                if (isFoldModel) {
                    viewModel.loadBusCards();
                } else {
                    viewModel.loadNonNfcBankCards();
                }
            }
        }

        MelmeRaTracker.trackMelmeRaEntrance(this.activity, this.jumpType);
    }

    public void dismissPopup() {
        if (addCardPopup != null) {
            addCardPopup.dismiss();
            addCardPopup = null;
        }
    }

    /**
     * Shows the toolbar divider when the list has been pulled upward (negative translationY) or
     * has scrolled past its top padding. With a padding top of 200, getScrolledDy() - 1 > -200
     * holds once getScrolledDy() reaches -198 or more.
     */
    private void refreshVToolbarDividerVisibility() {
        if (toolbar == null || recyclerView == null) {
            LogUtil2.d(TAG, "refreshVToolbarDividerVisibility mVToolbar==null||mMelmeRaWrapRecyclerView==null");
            return;
        }

        float yValue = recyclerView.getTranslationY();
        if (yValue < 0 || recyclerView.getScrolledDy() - 1 > -recyclerView.getPaddingTop()) {
            toolbar.setTitleDividerVisibility(true);
        } else {
            toolbar.setTitleDividerVisibility(false);
        }
    }

    /**
     * Creates a new NfcPaymentSettingHelper on each call and runs its checks. Only onFinished
     * acts, and it closes the activity; the other callbacks are left empty.
     */
    private void checkNfcPaymentSetting() {
        if (this.activity == null) {
            return;
        }

        settingHelper = new NfcPaymentSettingHelper(this.activity);
        settingHelper.setTradeType(getString(MelmeRaStrings.card_bag_title));
        settingHelper.setSettingsListener(new NfcPaymentSettingHelper.SettingsListener() {
            @Override
            public void onCheckResult(boolean success) {

            }

            @Override
            public void onPaymentTypeSet(int payType) {

            }

            @Override
            public void onOptionClick(boolean yes) {

            }

            @Override
            public void onFinished() {
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onSwitchDefault() {

            }
        });
        settingHelper.checkSettings();
    }

    /**
     * Does nothing before initViews has bound the list.
     */
    private void scrollToTop() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Turns the cached module definitions into MelmeRaModuleBean rows, makes them the new
     * melmeRaModuleList, starts the card chain, and rewrites the stored plate list to match. When
     * the cache holds nothing, it returns early and leaves the current list and the database
     * untouched.
     */
    private void setPlateList() {
        LogUtil2.d(TAG, "setPlateList");

        List<ModuleListBean> moduleData = new ArrayList<>();
        // The cache entry under "module_list" is written by updateAppView; when it is gone,
        // moduleData stays empty and the method returns below.
        if (WeakInstanceCache.getInstance().get("module_list") != null) {
            moduleData = (List<ModuleListBean>) WeakInstanceCache.getInstance().get("module_list");
        }

        List<MelmeRaModuleBean> moduleList = new ArrayList<>();
        moduleList.clear();

        if (moduleData == null || moduleData.isEmpty()) {
            return;
        }

        LogUtil2.d(TAG, "moduleList size： " + moduleData.size());
        for (int i = 0; i < moduleData.size(); i++) {
            ModuleListBean bean = moduleData.get(i);
            moduleList.add(new MelmeRaModuleBean(
                    bean.moduleType,
                    bean.title,
                    bean.skipLink,
                    bean.spm,
                    bean.taskId,
                    bean.picUrl,
                    bean.showType,
                    bean.playTime,
                    bean.pageLabel,
                    bean.traitPicFour,
                    bean.traitPicThree,
                    bean.traitPicTwo,
                    bean.traitPicOne,
                    bean.traitFour,
                    bean.traitThree,
                    bean.traitTwo,
                    bean.traitOne,
                    bean.skipLinkType,
                    bean.videoUrl,
                    bean.subTitle,
                    bean.picTxt,
                    0));
        }

        // The new beans replace the old ones, so card lists attached to the old beans no longer
        // count; the card load started next refills them.
        melmeRaModuleList = moduleList;

        if (melmeRaModuleList == null || melmeRaModuleList.isEmpty()) {
            LogUtil2.d(TAG, "setPlateList not has cards ");
            return;
        }

        LogUtil2.d(TAG, "setPlateList has cards ");
        // Starts the same card chain as reloadModuleData; the view model's observers take it from
        // here.
        if (isFoldModel) {
            viewModel.loadBusCards();
        } else {
            viewModel.loadNonNfcBankCards();
        }

        List<MelmeRaModuleTypeBean> modulePlateList = new ArrayList<>();
        modulePlateList.clear();

        for (int i = 0; i < melmeRaModuleList.size(); i++) {
            MelmeRaModuleBean bean = melmeRaModuleList.get(i);
            if (bean != null) {
                modulePlateList.add(new MelmeRaModuleTypeBean(
                        bean.moduleType,
                        bean.title,
                        bean.skipLink,
                        bean.spm,
                        0));
            }
        }

        // Clears the table before inserting, so the stored plates mirror only the current module
        // list and never keep types that have been removed.
        MelmeRaDbHelper.getInstance().clearPlateList();

        if (modulePlateList.isEmpty()) {
            return;
        }

        for (MelmeRaModuleTypeBean bean : modulePlateList) {
            MelmeRaDbHelper.getInstance().insertPlateList(bean);
        }
    }

    /**
     * Both branches end with the same setup (toolbar and list, loadCardData(false), payment
     * settings check); the first-run branch waits for consent before doing it. Declining stores
     * "isfirstshow" as true and closes the activity, so the dialog comes back on the next visit.
     */
    private void showPrivacyIfNeeded(Context context) {
        if (context == null) {
            return;
        }

        // All four views start hidden; each branch below then makes visible only what it needs.
        this.backgroundImage.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.toolbar.setVisibility(View.GONE);
        this.blankView.setVisibility(View.GONE);

        this.updateBackgroundImage();

        boolean isFirst = (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("isfirstshow", Boolean.TRUE);
        if (isFirst) {
            this.backgroundImage.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            this.toolbar.setVisibility(View.GONE);

            String contentStr = context.getResources().getString(StringIds.privacy_content);
            int startUserProtocol;
            int endUserProtocol;

            SpannableStringBuilder builder = new SpannableStringBuilder(contentStr);
            String userAgreementName = context.getResources().getString(StringIds.user_agreement_name);
            // The span covers exactly the agreement name inside the content string: it starts
            // where the name is found and ends after the name's length.
            startUserProtocol = contentStr.indexOf(userAgreementName);
            endUserProtocol = startUserProtocol + userAgreementName.length();
            URLSpan connectionsProtocolSpan = new URLSpan("https://privacy.example/#/privacy");
            // The agreement name becomes a link span and is then colored by a second span over the
            // same range.
            builder.setSpan(connectionsProtocolSpan, startUserProtocol, endUserProtocol, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            LogUtil2.i(TAG, "nfcbaseapp ::::"
                    + "startUserProtocol " + startUserProtocol
                    + "   endUserProtocol  " + endUserProtocol + " contentStr " + contentStr);

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#579CF8")),
                    startUserProtocol, endUserProtocol,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            com.torviria.widget.privacycompliance.PrivacyComplianceDialog.Builder builderdialog = new com.torviria.widget.privacycompliance.PrivacyComplianceDialog.Builder(this.activity);
            builderdialog.setTitle(this.activity.getString(MelmeRaStrings.privacy_dialog_title));
            builderdialog.setPositiveButton(this.activity.getString(MelmeRaStrings.privacy_dialog_summary));

            builderdialog.setListener(new com.torviria.widget.privacycompliance.PrivacyComplianceListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onPositiveClick() {
                    //保存状态
                    SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(BaseApplication.getInstance());
                    sharedPrefsHelper.put("isfirstshow", false);

                    backgroundImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                    // initToolbarAndList must run before loadCardData, because it creates
                    // moduleAdapter, and updateFinalData returns early while the adapter is null.
                    initToolbarAndList();
                    loadCardData(false);

                    checkNfcPaymentSetting();
                }

                @Override
                public void onNegativeClick() {
                    SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(BaseApplication.getInstance());
                    sharedPrefsHelper.put("isfirstshow", true);

                    if (activity != null) {
                        activity.finish();
                    }
                }
            });

            builderdialog.setMessage2(builder);
            com.torviria.widget.privacycompliance.PrivacyComplianceDialog dialog = builderdialog.create();
            dialog.show();

            if (dialog.getDialog() != null) {
                // A dialog that cannot be cancelled forces an explicit accept or decline; back or
                // an outside tap cannot close it.
                dialog.getDialog().setCancelable(false);
                dialog.getDialog().getWindow().setWindowAnimations(AnimatorIds.dialog_anim); // 动画样式
            }

            return;
        }

        // Consent was already given on an earlier visit, so the list is shown and loaded without
        // asking again.
        this.backgroundImage.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.toolbar.setVisibility(View.VISIBLE);

        initToolbarAndList();
        loadCardData(false);

        checkNfcPaymentSetting();
    }

    /**
     * Maps each known module type to a fixed sort key (102→1, 101→2, 104→3, 103→4, 105→5, 106→6),
     * drops other types, sorts, and lists the titles in a popup anchored to the menu view. For
     * example, modules [104, 102, 999] become items sorted as 102, then 104. Any item tap opens
     * the wallet page and tracks the card count of that type.
     */
    private void showAddCardPopup(View view, List<MelmeRaModuleBean> moduleList) {
        if (view == null || moduleList == null || moduleList.isEmpty() || this.activity == null) {
            return;
        }

        List<MelmeRaItem> items = new ArrayList<>();
        items.clear();
        for (int i = 0; i < moduleList.size(); i++) {
            MelmeRaModuleBean bean = moduleList.get(i);
            if (bean == null) {
                continue;
            }

            if (bean.moduleType == 102) {
                items.add(new MelmeRaItem(
                        moduleList.get(i).moduleType,
                        moduleList.get(i).title,
                        moduleList.get(i).skipLink,
                        1));
            } else if (bean.moduleType == 101) {
                items.add(new MelmeRaItem(
                        moduleList.get(i).moduleType,
                        moduleList.get(i).title,
                        moduleList.get(i).skipLink,
                        2));
            } else if (bean.moduleType == 104) {
                items.add(new MelmeRaItem(
                        moduleList.get(i).moduleType,
                        moduleList.get(i).title,
                        moduleList.get(i).skipLink,
                        3));
            } else if (bean.moduleType == 103) {
                items.add(new MelmeRaItem(
                        moduleList.get(i).moduleType,
                        moduleList.get(i).title,
                        moduleList.get(i).skipLink,
                        4));
            } else if (bean.moduleType == 105) {
                items.add(new MelmeRaItem(
                        moduleList.get(i).moduleType,
                        moduleList.get(i).title,
                        moduleList.get(i).skipLink,
                        5));
            } else if (bean.moduleType == 106) {
                items.add(new MelmeRaItem(
                        moduleList.get(i).moduleType,
                        moduleList.get(i).title,
                        moduleList.get(i).skipLink,
                        6));
            }
        }

        Collections.sort(items, itemComparator);

        // A new popup is built on each call and replaces the reference in addCardPopup.
        addCardPopup = new VListPopupWindow(this.activity);

        if (items.isEmpty() || addCardPopup == null) {
            return;
        }

        int size = items.size();
        List<com.torviria.widget.popup.DropDownListItem> dataList = new ArrayList<>();
        // dataList keeps the order of the sorted items, and items never holds null, so the popup
        // position pos equals the index into items in the click handler.
        for (int i = 0; i < size; i++) {
            MelmeRaItem item = items.get(i);
            if (item != null) {
                dataList.add(new com.torviria.widget.popup.DropDownListItem(item.title));
            }
        }

        addCardPopup.setItemInfo(dataList);
        addCardPopup.setAnchorDirection(0);

        addCardPopup.setAnchorView(view);
        addCardPopup.show();

        addCardPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
                dismissPopup();

                CommonHelpers.goToWalletMelmeRa(activity);

                // pos indexes the sorted items, not moduleList.
                int moduleType = items.get(pos).moduleType;
                LogUtil2.i(TAG, "moduleType: " + moduleType + " position: " + pos);

                if (moduleType == 102) {
                    MelmeRaTracker.trackNfcCardOpen(activity, getModuleCardCount(102), moduleType);
                } else if (moduleType == 101) {
                    MelmeRaTracker.trackNfcCardOpen(activity, getModuleCardCount(101), moduleType);
                } else if (moduleType == 104) {
                    MelmeRaTracker.trackNfcCardOpen(activity, getModuleCardCount(104), moduleType);
                } else if (moduleType == 103) {
                    MelmeRaTracker.trackNfcCardOpen(activity, getModuleCardCount(103), moduleType);
                } else if (moduleType == 105) {
                    MelmeRaTracker.trackNfcCardOpen(activity, getModuleCardCount(105), moduleType);
                } else if (moduleType == 106) {
                    MelmeRaTracker.trackNfcCardOpen(activity, getModuleCardCount(106), moduleType);
                }
            }
        });

        // The popup was already shown above, so the isShowing check keeps this second show from
        // running again.
        if (addCardPopup == null || addCardPopup.isShowing()) {
            return;
        }

        addCardPopup.show();
    }

    /**
     * Configures the toolbar (title, back button, settings and add menu items, blur), then the
     * list (no item animations, vertical layout, footer, adapter), and wires the scroll callbacks
     * that drive the toolbar divider, the blur and video pausing. It must run before any card data
     * reaches updateFinalData.
     */
    private void initToolbarAndList() {
        if (this.activity == null) {
            return;
        }

        this.toolbar.setTitleAndToolbarMode(2, true);

        // Move toolbar to the front
        this.toolbar.bringToFront();
        // Toolbar blur starts fully transparent; onTopBlurChanged raises it as the scroll helper
        // reports progress.
        this.toolbar.setVToolbarBlureAlpha(0f);
        this.recyclerView.setClipToPadding(false);

        this.toolbar.setFitSystemHeightByWindowInsets(true);

        this.toolbar.addHeightChangeListener(new VToolbarListener() {
            @Override
            public void onHeightChanged(int offsetTop, int paddingTop) {
                // Posted to the list so it runs after the current layout pass. It disables child
                // clipping, sets the list's top padding to the toolbar's padding, and scrolls by
                // -paddingTop, toward the start of the list.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setClipChildren(recyclerView, false);
                        ViewUtils.setPaddingTop(recyclerView, paddingTop);
                        recyclerView.scrollBy(0, -paddingTop);
                    }
                });
            }
        });

        boolean globalViewBlurEnabled = com.torviria.core.utils.BlurUtils.isGlobalViewBlurEnabled();

        int paddingTopDpsBlur = toolbar.getVToolbarMeasureHeight();

        boolean isSupportBlurEffect = RealtimeBlurHelper.isRealtimeBlurSupported();
        LogUtil2.d(TAG, "paddingTopBlur: " + paddingTopDpsBlur + " mIsSystemSupportBlur: " + this.isSystemSupportBlur + " sGlobalViewBlurEnabled: " + globalViewBlurEnabled + " isSupportBlurEffect: "+isSupportBlurEffect);
        // Without realtime blur a fixed drawable backs the toolbar. Otherwise its blur alpha
        // follows the scroll progress through onTopBlurChanged(float).
        if (!isSupportBlurEffect) {
            Drawable drawable = ResourcesUtils.getDrawable(this.activity, MelmeRaBackgrounds.toolbar_background);
            this.toolbar.setCustomVToolBarBackground(drawable);
        }

        this.toolbar.setTitle(getString(MelmeRaStrings.card_bag_title));
        this.toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);// 后退按钮

        // The ids returned here, not the arguments passed in, are what the menu click listener
        // compares against.
        int settingId = this.toolbar.addMenuItem(3871);
        int addId = this.toolbar.addMenuItem(3874);

        this.toolbar.setMenuItemTitle(settingId, getString(MelmeRaStrings.setting));
        this.toolbar.setMenuItemTitle(addId, getString(MelmeRaStrings.add_card));

        // 去除recyclerview动效
        this.recyclerView.setItemAnimator(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);

        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil2.d(TAG, "back click");
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        this.toolbar.setMenuItemClickListener(new VToolbarInternal.MenuItemClickListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public boolean onMenuItemClick(MenuItem item) {
                int menuId = item.getItemId();
                if (menuId == settingId) {
                    LogUtil2.d(TAG, "card bag setting");
                    openMelmeRaSetting();
                    MelmeRaTracker.trackButtonClick(activity, jumpType, getString(MelmeRaStrings.track_setting));
                } else if (menuId == addId) {
                    LogUtil2.d(TAG, "add click");
                    // The add popup needs module definitions; before they arrive, a tap only
                    // records tracking.
                    if (melmeRaModuleList != null && !melmeRaModuleList.isEmpty()) {
                        showAddCardPopup(toolbar.getMenuItemView(menuId), melmeRaModuleList);
                    }
                    MelmeRaTracker.trackButtonClick(activity, jumpType, getString(MelmeRaStrings.track_add_card));
                }

                return true;
            }
        });

        this.toolbar.setOnTitleClickListener(view -> {
            onTitleClick(view);
        });

        // Inflated with attachToRoot false so the list itself attaches it as a footer.
        View footerView = LayoutInflater.from(this.activity).inflate(MelmeRaLayouts.card_bag_footer, this.recyclerView, false);
        this.recyclerView.addFooterView(footerView);

        this.moduleAdapter = new MelmeRaModuleAdapter(this.activity, this.isFoldModel);
        this.recyclerView.setAdapter(this.moduleAdapter);
        this.moduleAdapter.setModuleClickListener(this);
        this.moduleAdapter.setCardClickListener(this);
        // One blur helper serves both nested-scroll callbacks. onScrolled updates the blur from
        // the list and toolbar, and onOverScroll applies it with the current top offset and bottom
        // padding; both report back through onTopBlurChanged.
        final com.torviria.core.blur.RecycleViewScrollBlur blur = new com.torviria.core.blur.RecycleViewScrollBlur();
        this.nestedScrollLayout.setNestedListener(new com.vivo.sybenix.nestedScroll.NestedScrollCallback() {
            @Override
            public void onFling() {
            }

            @Override
            public void onScrolled(View scrollingChild, int verticalOffset, int scrollRange, int parentHeight, int childHeight) {
                blur.updateBlur(recyclerView, toolbar, null, MelmeRaFragment.this);
            }

            @Override
            public void onOverScroll(float yCurrentTop) {
                refreshVToolbarDividerVisibility();
                int bottomPaddingDpsBlur = nestedScrollLayout.getChildBottomPadding();
                blur.applyBlur(yCurrentTop, bottomPaddingDpsBlur, MelmeRaFragment.this);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        });

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                refreshVToolbarDividerVisibility();
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastScrollPosition = layoutManager1.findLastVisibleItemPosition();
            }

            // Any change of scroll state, including returning to idle, pauses the shared video
            // player.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 用户手指拉动自动暂停视频播放
                MelmeRaVideoPlayerHolder.getInstance().pausePlayer();
            }
        });
    }

    /**
     * Finds feature entries with style_int 2 and a non-empty moduleList and stores that moduleList
     * in the weak cache under "module_list"; when several entries qualify, the last one stays in
     * the cache. setPlateList then reads that entry back. If none qualifies, setPlateList works
     * from whatever the cache still holds.
     */
    private void updateAppView(List<FeatureAppListBean> featureAppList) {
        LogUtil2.d(TAG, "updateAppView");

        if (featureAppList == null || featureAppList.isEmpty()) {
            LogUtil2.e(TAG, "updateAppView :featureAppList  is null ");
            return;
        }

        LogUtil2.i(TAG, "updateAppView :featureAppList  has size ");
        for (int i = 0; i < featureAppList.size(); i++) {
            if (featureAppList.get(i).style_int == 2) {
                if (featureAppList.get(i).moduleList == null || featureAppList.get(i).moduleList.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < featureAppList.get(i).moduleList.size(); j++) {
                    LogUtil2.i(TAG, "updateAppView :featureAppList  moduleType " + featureAppList.get(i).moduleList.get(j).moduleType);
                    WeakInstanceCache.getInstance().put("module_list", featureAppList.get(i).moduleList);
                }
            }
        }

        setPlateList();
    }

    /**
     * Splits modules into those with cards and those without, keeps each group's order, and puts
     * the card group first. delType is the type of the first module without cards, but only when
     * both groups are non-empty; otherwise it stays 0. For example, [101 empty, 102 with 2 cards,
     * 104 empty] becomes [102, 101, 104] with delType 101.
     */
    private void updateFinalData() {
        LogUtil2.d(TAG, "updateFinalData");

        List<MelmeRaModuleBean> newModuleList = new ArrayList<>();
        int delType = 0;

        List<MelmeRaModuleBean> childrenMelmeRaListOpen = new ArrayList<>();
        List<MelmeRaModuleBean> childrenMelmeRaListNoOpen = new ArrayList<>();

        if (melmeRaModuleList == null || melmeRaModuleList.isEmpty() || this.moduleAdapter == null) {
            return;
        }

        for (int i = 0; i < melmeRaModuleList.size(); i++) {
            if (melmeRaModuleList.get(i).cardList != null && !melmeRaModuleList.get(i).cardList.isEmpty()) {
                childrenMelmeRaListOpen.add(melmeRaModuleList.get(i));
            } else {
                childrenMelmeRaListNoOpen.add(melmeRaModuleList.get(i));
            }
        }


        if (!childrenMelmeRaListOpen.isEmpty()) {
            LogUtil2.d(TAG, "childrenMelmeRaListOpen size : " + childrenMelmeRaListOpen.size());

            if (!childrenMelmeRaListNoOpen.isEmpty()) {
                LogUtil2.d(TAG, "childrenMelmeRaListNoOpen size : " + childrenMelmeRaListNoOpen.size());
                if (childrenMelmeRaListNoOpen.get(0) != null) {
                    delType = childrenMelmeRaListNoOpen.get(0).moduleType;
                    LogUtil2.d(TAG, "childrenMelmeRaListNoOpen moduleType : " + delType);
                }
            }
        }

        newModuleList.addAll(childrenMelmeRaListNoOpen);
        // Inserting at index 0 puts the whole card group ahead of the no-card group that was added
        // first.
        newModuleList.addAll(0, childrenMelmeRaListOpen);

        if (this.moduleAdapter != null) {
            this.moduleAdapter.setModuleList(newModuleList, delType);
            // The list is redrawn with notifyDataSetChanged, with no item animation.
            this.recyclerView.setItemAnimator(null);

            this.moduleAdapter.notifyDataSetChanged();
        }

        if (needUpdateData) {
            needUpdateData = false;
            if (this.refreshHandler != null) {
                // Removing first ensures that only one delayed reload is ever queued.
                this.refreshHandler.removeMessages(1);
                this.refreshHandler.sendEmptyMessageDelayed(1, 4000L);
            }
        }
    }

    /**
     * A retry passes true and skips queryMelmeRaApp, reloading only the card list. The card
     * request to the pay service also requires a non-empty CPLC and a logged-in account.
     */
    private void loadCardData(boolean isReload) {
        if (!isReload) {
            // Module definitions arrive through the observers in observeData, which call
            // updateAppView and then setPlateList.
            viewModel.queryMelmeRaApp();
        }

        viewModel.loadMelmeRaList(this.isSupportLowCost, this.isFoldModel);

        // The pay service's card request is sent only when the device has a CPLC and the account
        // is logged in; otherwise only the local loads above run.
        if (!TextUtils.isEmpty(DeviceIdentifiers.loadCplc())) {
            if (PayAccountUtils.isLoggedIn(BaseApplication.getInstance()))    {
                PayServiceProvider.getPayService().requestCards();
            } else {
                LogUtil2.i(TAG, "not login");
            }
        }
    }

    /**
     * Builds a dialog that offers to go to the swipe page. It returns at once while an earlier
     * swing dialog is still referenced. The trailing link text opens the wallet page, and the
     * positive button closes the dialog and calls startSwipePageActivity with the same arguments.
     */
    final void showSwingPage(Context context, boolean isFirst, String lbfrom, String aid, String swingType, List<CardDisplayInfo> cardDisplayInfos) {
        if (swingDialog != null) {
            return;
        }

        LogUtil2.i(TAG, "showSwingPage: isFirst = " + isFirst);
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                dismissSwingDialog();
                CommonHelpers.goToWalletMelmeRa(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        String text = context.getString(StringIds.swing_tip);
        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(text).append(context.getString(StringIds.swing_link));
        // The clickable span covers the four characters that follow the tip text. For example, a
        // tip of 10 characters gives the span range 10 to 14.
        spannableString.setSpan(clickableSpan, text.length(), text.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = context.getColor(ColorIds.link_color);
        // The link color defaults to the app's link color. When system colors are enabled it
        // becomes the third system color on the newer OS level that RomUtils reports, or the
        // system primary color otherwise; any exception keeps the default.
        try {
            if (RomUtils.isFuntouchAtLeast14()) {
                color = VThemeIconUtils.isSystemColorEnabled() ? VThemeIconUtils.getSystemColors(context)[2] : color;
            } else {
                color = VThemeIconUtils.isSystemColorEnabled() ? VThemeIconUtils.getSystemPrimaryColor() : color;
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "colors error: " + e.getMessage());
        }

        spannableString.setSpan(new ForegroundColorSpan(color),
                text.length(),
                text.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        View dialogContent = LayoutInflater.from(context).inflate(LayoutIds.swing_dialog_content, null);
        TextView textView = dialogContent.findViewById(ViewIds.tv_content);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        textView.setTypeface(LegacyTextWeightUtils.getTypefaceByWeight(55, true));

        final LinearLayout noRemindLayout = dialogContent.findViewById(ViewIds.ll_no_remind);
        final VCheckBox box = dialogContent.findViewById(ViewIds.cb_no_remind);
        // The "no remind" row appears only when isFirst is true; a tap on the row toggles the
        // checkbox, and the checkbox writes is_first_show_swing as the inverse of its checked
        // state.
        if (isFirst) {
            noRemindLayout.setVisibility(View.VISIBLE);
            noRemindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    box.setChecked(!box.isChecked());
                }
            });

            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(BaseApplication.getInstance());
                    if (isChecked) {
                        sharedPrefsHelper.put("is_first_show_swing", false);
                    } else {
                        sharedPrefsHelper.put("is_first_show_swing", true);
                    }
                }
            });
        } else {
            noRemindLayout.setVisibility(View.GONE);
        }

        com.torviria.widget.dialog.VDialogBuilder dialog = new com.torviria.widget.dialog.VDialogBuilder(context, -2);
        dialog.setTitleRes(StringIds.swing_dialog_title);
        dialog.setView(dialogContent);
        dialog.setPositiveButton(StringIds.go_swing, (dialog1, which) -> {
            dismissSwingDialog();
            startSwipePageActivity(lbfrom, aid, swingType, cardDisplayInfos, context);
        });
        dialog.setNegativeButton(StringIds.cancel, (dialogInterface, i) -> dismissSwingDialog());
        dialog.setOnKeyListener((dialog12, keyCode, event) -> {
            // Back is handled on key up, and only for the first event, so a held key does not
            // dismiss repeatedly. Returning false lets default back handling continue.
            if (event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
                dismissSwingDialog();
            }
            return false;
        });
        dialog.setOnCancelListener(dialogInterface -> {
            dismissSwingDialog();
        });
        dialog.setOnDismissListener(dialogInterface -> {
            dismissSwingDialog();
        });
        swingDialog = dialog.create();
        // Outside taps cannot dismiss the dialog; only the buttons, back key or cancel close it.
        swingDialog.setCanceledOnTouchOutside(false);
        swingDialog.show();
    }

    /**
     * For an installed aid, sends an explicit intent to a fixed package with the swipe action, the
     * lb_from, extra.aid and swing_type extras, and FLAG_ACTIVITY_NEW_TASK. Otherwise it sends
     * only the action, with no package and no extras. Any exception while starting is logged.
     */
    static void startSwipePageActivity(String lbfrom, String aid, String swingType,
                                       List<CardDisplayInfo> cardDisplayInfos, Context context) {
        LogUtil2.i(TAG, "startSwipePageActivity: activity " + " " + context + "lbfrom " + lbfrom);
        if (context == null) {
            LogUtil2.e(TAG, "startSwipePageActivity: activity == null.");
            return;
        }
        try {
            boolean isInstalled = isCardInstalled(cardDisplayInfos, aid);
            LogUtil2.d(TAG, "isHasSwingPage: " + isInstalled);

            Intent intent = new Intent();
            if (isInstalled) {
                intent.setPackage("com.vivo.nfcbaseapp");
                intent.setAction("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY");
                intent.putExtra("lb_from", lbfrom);
                intent.putExtra("extra.aid", aid);
                intent.putExtra("swing_type", swingType);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // need_finish_wallet is added only for an Activity context, one of the four listed
                // lbfrom values, and a free-form window.
                if ((context instanceof Activity)
                        && ("7".equals(lbfrom)
                        || "11".equals(lbfrom)
                        || "12".equals(lbfrom)
                        || "13".equals(lbfrom))) {
                    if (MultiWindowUtils.isVivoFreeFormContext(context)) {
                        intent.putExtra("need_finish_wallet", 1);
                    }
                }

                context.startActivity(intent);
            } else {
                intent.setAction("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil2.i(TAG, "startSwipePageActivity: " + e);
        }
    }

    /**
     * Registers observers on each view model stream; each card stream ends by starting the next
     * load, forming the chain. The fragment is the lifecycle owner, so updates arrive while it is
     * started and stop when it is destroyed.
     */
    private void observeData() {
        viewModel.getMelmeRaApp().observe(this, new Observer<MelmeRaAppBean>() {
            @Override
            public void onChanged(MelmeRaAppBean bean) {
                try {
                    if (bean != null) {
                        // The field is overwritten even when the bean's list is null or empty, and
                        // the second observer's fallbacks then see that value.
                        featureAppList = bean.featureAppList;
                        if (featureAppList != null && !featureAppList.isEmpty()) {
                            updateAppView(featureAppList);
                        } else {
                            LogUtil2.e(TAG, "getMelmeRaAppDbObservableData : mFeatureAppList is null or size = 0");
                            // Without feature data, the loading view is shown until the network
                            // result arrives and the second observer hides it.
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        LogUtil2.e(TAG, "getMelmeRaAppDbObservableData : result is null");
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, "getMelmeRaAppDbObservableData Exception: " + e.getMessage());
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Network result for the module definitions. Whatever the outcome, it hides the loading
        // view first. Code "0" with a non-empty feature list shows the list and rebuilds modules.
        // Any other case keeps the list visible if earlier feature data exists, and otherwise
        // switches to the blank error view with a retry button.
        viewModel.getMelmeRaResult().observe(this, new Observer<ReturnMsg<MelmeRaAppBean>>() {
            @Override
            public void onChanged(final ReturnMsg<MelmeRaAppBean> result) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                try {
                    if (result != null) {
                        LogUtil2.d(TAG, "getMelmeRaItemObservableData : code = " + result.code + ", msg = " + result.msg);
                        // Only "0" counts as success; any other code, including null, takes the
                        // failure branch below.
                        if (TextUtils.equals("0", result.code)) {
                            if (result.data != null) {
                                if (result.data.featureAppList == null || result.data.featureAppList.isEmpty()) {
                                    LogUtil2.e(TAG, "getMelmeRaItemObservableData : result.data.featureAppList  is null or size = 0");
                                    if (featureAppList != null && !featureAppList.isEmpty()) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        blankView.setVisibility(View.GONE);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        blankView.setVisibility(View.VISIBLE);
                                        showErrorBlank();
                                    }
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    blankView.setVisibility(View.GONE);
                                    featureAppList = result.data.featureAppList;
                                    updateAppView(featureAppList);
                                }
                            } else {
                                LogUtil2.e(TAG, "getMelmeRaItemObservableData : result.data  is null ");
                                if (featureAppList != null && !featureAppList.isEmpty()) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    blankView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    blankView.setVisibility(View.VISIBLE);
                                    showErrorBlank();
                                }
                            }
                        } else {
                            LogUtil2.e(TAG, "getMelmeRaItemObservableData : code is not 0 ");
                            if (featureAppList != null && !featureAppList.isEmpty()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                blankView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                blankView.setVisibility(View.VISIBLE);
                                showErrorBlank();
                                // The server message is shown as a toast when it is present;
                                // otherwise a generic load-failed text is shown.
                                if (!TextUtils.isEmpty(result.msg)) {
                                    ToastUtils.showToast(result.msg);
                                } else {
                                    ToastUtils.showToast(getString(MelmeRaStrings.load_failed));
                                }
                            }
                        }
                    } else {
                        LogUtil2.e(TAG, "getMelmeRaItemObservableData : result is null");
                        if (featureAppList != null && !featureAppList.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            blankView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            blankView.setVisibility(View.VISIBLE);
                            showErrorBlank();
                            ToastUtils.showToast(getString(MelmeRaStrings.load_failed));
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, "getMelmeRaItemObservableData Exception: " + e.getMessage());
                    if (featureAppList != null && !featureAppList.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        blankView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        blankView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(getString(MelmeRaStrings.load_failed));
                    }
                }
            }
        });

        // Bus cards (first link of the full chain) go into module 102; fields the source lacks are
        // set to empty strings or 0. The next step loads door cards.
        viewModel.getBusCards().observe(this, new Observer<List<InstallCardInfo>>() {
            @Override
            public void onChanged(List<InstallCardInfo> result) {
                List<MelmeRaHasCardBean> newMelmeRaListBeanBus = new ArrayList<>();
                if (result == null || result.isEmpty()) {
                    LogUtil2.d(TAG, "query bus list   : newMelmeRaListBeanBus is null or empty");
                } else {
                    LogUtil2.d(TAG, "query bus list succeeded   : size == " + result.size());
                    for (int i = 0; i < result.size(); i++) {
                        InstallCardInfo install = result.get(i);

                        MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                        melmeRaHasCardBean.cardName = install.cardName;
                        melmeRaHasCardBean.cardSubName = "";
                        melmeRaHasCardBean.cardPicUrl = install.cardPicUrl;
                        melmeRaHasCardBean.cardStatus = "";
                        melmeRaHasCardBean.aid = install.aid;
                        melmeRaHasCardBean.isSilentDownload = install.isSilentDownload;
                        melmeRaHasCardBean.logoUrl = "";
                        melmeRaHasCardBean.cardNo = "";
                        melmeRaHasCardBean.coverNo = "";
                        melmeRaHasCardBean.validEndTime = "";
                        melmeRaHasCardBean.schoolId = "";
                        melmeRaHasCardBean.cardId = "";
                        melmeRaHasCardBean.isSelfCover = 0;
                        melmeRaHasCardBean.coverFontColor = "";
                        melmeRaHasCardBean.allDayCoverUrl = "";
                        melmeRaHasCardBean.grayCoverUrl = "";
                        melmeRaHasCardBean.blackCoverUrl = "";
                        melmeRaHasCardBean.morningCoverUrl = "";

                        newMelmeRaListBeanBus.add(melmeRaHasCardBean);
                    }
                }

                getNewModuleData(102, newMelmeRaListBeanBus);
                viewModel.loadDoorCards();
            }
        });

        // Door cards go into module 101, with cardColor stored as the card picture; the next step
        // loads NFC bank cards.
        viewModel.getDoorCards().observe(this, new Observer<List<MifareCardInfo>>() {
            @Override
            public void onChanged(List<MifareCardInfo> result) {
                List<MelmeRaHasCardBean> newMelmeRaListBeanDoor = new ArrayList<>();
                if (result == null || result.isEmpty()) {
                    LogUtil2.d(TAG, "query door list   : newMelmeRaListBeanDoor is null or empty");
                } else {
                    LogUtil2.d(TAG, "query door list succeeded   : size == " + result.size());
                    for (int i = 0; i < result.size(); i++) {
                        MifareCardInfo mifareCardInfo = result.get(i);

                        MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                        melmeRaHasCardBean.cardName = mifareCardInfo.cardName;
                        melmeRaHasCardBean.cardSubName = "";
                        melmeRaHasCardBean.cardPicUrl = mifareCardInfo.cardColor;
                        melmeRaHasCardBean.cardStatus = mifareCardInfo.cardStatus;
                        melmeRaHasCardBean.aid = mifareCardInfo.aid;
                        melmeRaHasCardBean.isSilentDownload = 0;
                        melmeRaHasCardBean.logoUrl = "";
                        melmeRaHasCardBean.cardNo = "";
                        melmeRaHasCardBean.coverNo = mifareCardInfo.coverNo;
                        melmeRaHasCardBean.validEndTime = mifareCardInfo.validEndTime;
                        melmeRaHasCardBean.schoolId = "";
                        melmeRaHasCardBean.cardId = "";
                        melmeRaHasCardBean.isSelfCover = mifareCardInfo.isSelfCover;
                        melmeRaHasCardBean.coverFontColor = mifareCardInfo.coverFontColor;
                        melmeRaHasCardBean.allDayCoverUrl = mifareCardInfo.allDayCoverUrl;
                        melmeRaHasCardBean.grayCoverUrl = mifareCardInfo.grayCoverUrl;
                        melmeRaHasCardBean.blackCoverUrl = mifareCardInfo.blackCoverUrl;
                        melmeRaHasCardBean.morningCoverUrl = mifareCardInfo.morningCoverUrl;

                        newMelmeRaListBeanDoor.add(melmeRaHasCardBean);
                    }
                }

                getNewModuleData(101, newMelmeRaListBeanDoor);
                viewModel.loadNfcBankCards();
            }
        });

        // NFC bank cards go into module 104, with bankName as the name and cardArt as the picture;
        // the next step loads eID cards.
        viewModel.getNfcBankCards().observe(this, new Observer<List<NfcBankCardInfo>>() {
            @Override
            public void onChanged(List<NfcBankCardInfo> result) {
                List<MelmeRaHasCardBean> newMelmeRaListBeanBank = new ArrayList<>();

                if (result == null || result.isEmpty()) {
                    LogUtil2.d(TAG, "query Lumo Wallet list   : newMelmeRaListBeanBank is null or empty");
                } else {
                    LogUtil2.d(TAG, "query Lumo Wallet list succeeded   : size == " + result.size());
                    for (int i = 0; i < result.size(); i++) {
                        NfcBankCardInfo nfcBankCardInfo = result.get(i);

                        MelmeRaHasCardBean newMelmeRaListBean = new MelmeRaHasCardBean();
                        newMelmeRaListBean.cardName = nfcBankCardInfo.bankName;
                        newMelmeRaListBean.cardSubName = "";
                        newMelmeRaListBean.cardPicUrl = nfcBankCardInfo.cardArt;
                        newMelmeRaListBean.cardStatus = nfcBankCardInfo.cardType;
                        newMelmeRaListBean.aid = nfcBankCardInfo.aid;
                        newMelmeRaListBean.isSilentDownload = 0;
                        newMelmeRaListBean.logoUrl = nfcBankCardInfo.logoUrl;
                        newMelmeRaListBean.cardNo = nfcBankCardInfo.cardNo;
                        newMelmeRaListBean.coverNo = "";
                        newMelmeRaListBean.validEndTime = "";
                        newMelmeRaListBean.schoolId = "";
                        newMelmeRaListBean.cardId = "";
                        newMelmeRaListBean.isSelfCover = 0;
                        newMelmeRaListBean.coverFontColor = "";
                        newMelmeRaListBean.allDayCoverUrl = "";
                        newMelmeRaListBean.grayCoverUrl = "";
                        newMelmeRaListBean.blackCoverUrl = "";
                        newMelmeRaListBean.morningCoverUrl = "";

                        newMelmeRaListBeanBank.add(newMelmeRaListBean);
                    }
                }

                getNewModuleData(104, newMelmeRaListBeanBank);
                viewModel.loadEidCards();
            }
        });

        // Non-NFC bank cards also fill module 104 and end their short chain with updateFinalData.
        // The moduleType set here is replaced by the module's own type when getNewModuleData
        // copies the bean.
        viewModel.getNonNfcBankCards().observe(this, new Observer<List<NfcBankCardInfo>>() {
            @Override
            public void onChanged(List<NfcBankCardInfo> result) {
                List<MelmeRaHasCardBean> newMelmeRaListBeanBank = new ArrayList<>();

                if (result == null || result.isEmpty()) {
                    LogUtil2.d(TAG, "query non nfc Lumo Wallet list   : newMelmeRaListBeanBank is null or empty");
                } else {
                    LogUtil2.d(TAG, "query non nfc Lumo Wallet list succeeded   : size == " + result.size());
                    for (int i = 0; i < result.size(); i++) {
                        NfcBankCardInfo nfcBankCardInfo = result.get(i);

                        MelmeRaHasCardBean newMelmeRaListBean = new MelmeRaHasCardBean();
                        newMelmeRaListBean.moduleType = 104;
                        newMelmeRaListBean.cardName = nfcBankCardInfo.bankName;
                        newMelmeRaListBean.cardSubName = "";
                        newMelmeRaListBean.cardPicUrl = nfcBankCardInfo.cardArt;
                        newMelmeRaListBean.cardStatus = nfcBankCardInfo.cardType;
                        newMelmeRaListBean.aid = nfcBankCardInfo.aid;
                        newMelmeRaListBean.isSilentDownload = 0;
                        newMelmeRaListBean.logoUrl = nfcBankCardInfo.logoUrl;
                        newMelmeRaListBean.cardNo = nfcBankCardInfo.cardNo;
                        newMelmeRaListBean.coverNo = "";
                        newMelmeRaListBean.validEndTime = "";
                        newMelmeRaListBean.schoolId = "";
                        newMelmeRaListBean.cardId = "";
                        newMelmeRaListBean.isSelfCover = 0;
                        newMelmeRaListBean.coverFontColor = "";
                        newMelmeRaListBean.allDayCoverUrl = "";
                        newMelmeRaListBean.grayCoverUrl = "";
                        newMelmeRaListBean.blackCoverUrl = "";
                        newMelmeRaListBean.morningCoverUrl = "";

                        newMelmeRaListBeanBank.add(newMelmeRaListBean);
                    }
                }

                getNewModuleData(104, newMelmeRaListBeanBank);
                updateFinalData();
            }
        });

        // eID cards go into module 103; the next step loads campus cards.
        viewModel.getEidCards().observe(this, new Observer<List<EidCardInfo>>() {
            @Override
            public void onChanged(List<EidCardInfo> result) {
                List<MelmeRaHasCardBean> newMelmeRaListBeanEid = new ArrayList<>();
                if (result == null || result.isEmpty()) {
                    LogUtil2.d(TAG, "query eid list   : newMelmeRaListBeanEid is null or empty");
                } else {
                    LogUtil2.d(TAG, "query eid list succeeded   : size == " + result.size());
                    for (int i = 0; i < result.size(); i++) {
                        EidCardInfo eidCardInfo = result.get(i);

                        MelmeRaHasCardBean newMelmeRaListBean = new MelmeRaHasCardBean();
                        newMelmeRaListBean.cardName = eidCardInfo.name;
                        newMelmeRaListBean.cardSubName = "";
                        newMelmeRaListBean.cardPicUrl = "";
                        newMelmeRaListBean.cardStatus = eidCardInfo.cardStatus;
                        newMelmeRaListBean.aid = eidCardInfo.aid;
                        newMelmeRaListBean.isSilentDownload = 0;
                        newMelmeRaListBean.logoUrl = "";
                        newMelmeRaListBean.cardNo = "";
                        newMelmeRaListBean.coverNo = "";
                        newMelmeRaListBean.validEndTime = "";
                        newMelmeRaListBean.schoolId = "";
                        newMelmeRaListBean.cardId = "";
                        newMelmeRaListBean.isSelfCover = 0;
                        newMelmeRaListBean.coverFontColor = "";
                        newMelmeRaListBean.allDayCoverUrl = "";
                        newMelmeRaListBean.grayCoverUrl = "";
                        newMelmeRaListBean.blackCoverUrl = "";
                        newMelmeRaListBean.morningCoverUrl = "";

                        newMelmeRaListBeanEid.add(newMelmeRaListBean);
                    }
                }

                getNewModuleData(103, newMelmeRaListBeanEid);
                viewModel.loadCampusCards();
            }
        });

        // Campus cards go into module 106. Student name, department, student number and school
        // name fill cardName, cardSubName, cardNo and coverNo. The next step loads car keys.
        viewModel.getCampusCards().observe(this, new Observer<List<CampusCardInfo>>() {
            @Override
            public void onChanged(List<CampusCardInfo> result) {
                List<MelmeRaHasCardBean> newMelmeRaListBeanCampus = new ArrayList<>();
                if (result == null || result.isEmpty()) {
                    LogUtil2.d(TAG, "query campus list   : newMelmeRaListBeanCampus is null or empty");
                } else {
                    LogUtil2.d(TAG, "query campus list succeeded   : size == " + result.size());
                    for (int i = 0; i < result.size(); i++) {
                        CampusCardInfo campusCardInfo = result.get(i);

                        MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                        melmeRaHasCardBean.cardName = campusCardInfo.getStudentName();
                        melmeRaHasCardBean.cardSubName = campusCardInfo.getDeptName();
                        melmeRaHasCardBean.cardPicUrl = campusCardInfo.cardPicUrl;
                        melmeRaHasCardBean.cardStatus = "";
                        melmeRaHasCardBean.aid = campusCardInfo.aid;
                        melmeRaHasCardBean.isSilentDownload = 0;
                        melmeRaHasCardBean.logoUrl = "";
                        melmeRaHasCardBean.cardNo = campusCardInfo.getSno();
                        melmeRaHasCardBean.coverNo = campusCardInfo.getSchoolName();
                        melmeRaHasCardBean.validEndTime = "";
                        melmeRaHasCardBean.schoolId = campusCardInfo.schoolId;
                        melmeRaHasCardBean.cardId = campusCardInfo.cardId;
                        melmeRaHasCardBean.isSelfCover = 0;
                        melmeRaHasCardBean.coverFontColor = "";
                        melmeRaHasCardBean.allDayCoverUrl = "";
                        melmeRaHasCardBean.grayCoverUrl = "";
                        melmeRaHasCardBean.blackCoverUrl = "";
                        melmeRaHasCardBean.morningCoverUrl = "";

                        newMelmeRaListBeanCampus.add(melmeRaHasCardBean);
                    }
                }

                getNewModuleData(106, newMelmeRaListBeanCampus);
                viewModel.loadCarKeyCards();
            }
        });

        // Car keys fill module 105 and close the full chain by calling updateFinalData.
        viewModel.getCarKeyCards().observe(this, new Observer<List<CarKeyInstallCardItem>>() {
            @Override
            public void onChanged(List<CarKeyInstallCardItem> result) {
                List<MelmeRaHasCardBean> newMelmeRaListBeanCarKey = new ArrayList<>();

                if (result == null || result.isEmpty()) {
                    LogUtil2.d(TAG, "query carKey list   : newMelmeRaListBeanCarKey is null or empty");
                } else {
                    LogUtil2.d(TAG, "query carKey list succeeded   : size == " + result.size());
                    for (int i = 0; i < result.size(); i++) {
                        CarKeyInstallCardItem install = result.get(i);

                        MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                        melmeRaHasCardBean.moduleType = 105;
                        melmeRaHasCardBean.cardName = install.cardName;
                        melmeRaHasCardBean.cardSubName = "";
                        melmeRaHasCardBean.cardPicUrl = install.cardPicUrl;
                        melmeRaHasCardBean.cardStatus = "";
                        melmeRaHasCardBean.aid = install.aid;
                        melmeRaHasCardBean.isSilentDownload = 0;
                        melmeRaHasCardBean.logoUrl = "";
                        melmeRaHasCardBean.cardNo = "";
                        melmeRaHasCardBean.coverNo = "";
                        melmeRaHasCardBean.validEndTime = "";
                        melmeRaHasCardBean.schoolId = "";
                        melmeRaHasCardBean.cardId = "";
                        melmeRaHasCardBean.isSelfCover = 0;
                        melmeRaHasCardBean.coverFontColor = "";
                        melmeRaHasCardBean.allDayCoverUrl = "";
                        melmeRaHasCardBean.grayCoverUrl = "";
                        melmeRaHasCardBean.blackCoverUrl = "";
                        melmeRaHasCardBean.morningCoverUrl = "";

                        newMelmeRaListBeanCarKey.add(melmeRaHasCardBean);
                    }
                }

                getNewModuleData(105, newMelmeRaListBeanCarKey);
                updateFinalData();
            }
        });

    }

    /**
     * Turns the blank view into an error screen with an icon, animation, text and a retry button;
     * the second button has no text and no action. Retry ignores fast repeated taps and calls
     * loadCardData(true), which skips the module query.
     */
    private void showErrorBlank() {
        if (this.activity == null || this.blankView == null) {
            return;
        }

        VBlankView.Builder builder = new VBlankView.Builder(blankView);
        builder.applyDefaults();
        builder.setIconResource(MelmeRaDrawables.blank_icon);
        builder.setIconLottie(this.activity.getResources().getString(MelmeRaStrings.blank_animation));
        builder.setBlankText2(this.activity.getResources().getString(MelmeRaStrings.blank_text));
        builder.setCenterButtons(this.activity.getResources().getString(MelmeRaStrings.retry),
                "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonHelpers.isFastClick(v)) {
                            return;
                        }
                        LogUtil2.d(TAG, "retry click");
                        loadCardData(true);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        builder.setCenterButtonOrientation(1);
        builder.build();
        blankView.show();
    }

    /**
     * Uses getActivity() rather than the cached activity field to get the context.
     */
    @Override
    public void onCardClick(String lbfrom, String aid, String swingType) {
        if (getActivity() != null) {
            goToWalletMelmeRa(getActivity(), lbfrom, aid, swingType);
        }
    }

    /**
     * position is only logged; every module tap opens the wallet page, whatever the module.
     */
    @Override
    public void onModuleClick(MelmeRaModuleBean module, int position) {
        if (module == null || this.activity == null) {
            return;
        }

        LogUtil2.d(TAG, "clickType: " + position);

        CommonHelpers.goToWalletMelmeRa(getContext());
    }

    /**
     * Requests cards from the pay service at most once an hour, across launches. It then requires
     * consent, a CPLC, a network connection and a login, checked in that order; the first failed
     * check ends the call. The timestamp is stored only when the request is sent, and the outcome
     * string is logged from finally on every path.
     */
    private void requestDataOnCreate() {
        String result = "";
        try {
            SharedPrefsHelper prefsHelper = SharedPrefsHelper.getInstance(BaseApplication.getInstance());

            if (lastRequestCardsTime < 0) {
                lastRequestCardsTime = prefsHelper.getLong("MELMERA_LAST_REQUEST_CARDS_TIME", -1L);
            }

            // 1 hour for limit
            long curTime = System.currentTimeMillis();
            // Math.abs also blocks times stored up to an hour ahead of the clock. For example, a
            // request 30 minutes ago gives 1,800,000 ms, below 3,600,000, so it is ignored; a
            // stored -1 gives roughly the current time, well above the limit.
            long timeLimit = Math.abs(curTime - lastRequestCardsTime);
            if (timeLimit < 3600000L) {
                result = "ignore, time limit = " + timeLimit;
                return;
            }

            boolean isFirstShow = prefsHelper.getBoolean("isfirstshow", true);
            if (isFirstShow) {
                result = "ignore, no user permit";
                return;
            }

            if (TextUtils.isEmpty(DeviceIdentifiers.loadCplc())) {
                result = "ignore, cplc is empty";
                return;
            }

            if (!NetworkUtils2.isNetworkConnected()) {
                result = "ignore, no network";
                return;
            }

            if (!PayAccountUtils.isLoggedIn(BaseApplication.getInstance())) {
                result = "ignore, not login";
                return;
            }

            lastRequestCardsTime = curTime;
            prefsHelper.put("MELMERA_LAST_REQUEST_CARDS_TIME", curTime);
            PayServiceProvider.getPayService().requestCards();

            result = "success";
            return;
        } catch (Exception e) {
            LogUtil2.i(TAG, "requestDataOnCreate: " + e);
        } finally {
            LogUtil2.i(TAG, "requestDataOnCreate: " + result);
        }

    }

    @Override
    public void onTopBlurChanged(float progress) {
        // The blur helper's progress is used directly as the toolbar's blur alpha.
        this.toolbar.setVToolbarBlureAlpha(progress);
    }

    @Override
    public void onBottomBlurChanged(float progress) {
    }

    /**
     * Inflates without a parent. The views, view model and observers are set up only when the
     * activity is available. The observers are registered before showPrivacyIfNeeded may start
     * loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil2.d(TAG, "onCreateView");
        View rootView = inflater.inflate(MelmeRaLayouts.fragment_card_bag, null, false);

        if (this.activity != null) {
            this.initViews(rootView);
            this.viewModel = new ViewModelProvider(this).get(MelmeRaViewModel.class);
            this.observeData();
            this.showPrivacyIfNeeded(this.activity);
        }

        return rootView;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.activity != null) {
            LogUtil2.i(TAG, "windowState: " + MultiWindowUtils.getActivityWindowState(this.activity));

            // The swing dialog is closed before the UI refresh on every configuration change.
            dismissSwingDialog();

            refreshUI();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Pauses the shared video when the fragment is hidden, or when it is shown but not
        // resumed.
        if (hidden || !isResumed()) {
            LogUtil2.d(TAG, "MelmeRaFragment is hide");
            // 隐藏自动停止视频播放
            MelmeRaVideoPlayer videoPlayer = MelmeRaVideoPlayerHolder.getInstance().getPlayer();
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        } else {
            LogUtil2.d(TAG, "MelmeRaFragment is show");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With jumpType 1, the resume work always runs; in any other case it runs only while the
        // fragment is visible.
        if (this.jumpType == 1) {
            this.onResumeCommon();
        } else if (isVisible()) {
            this.onResumeCommon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.d(TAG, "onPause");
        // 用户自动暂停视频播放
        MelmeRaVideoPlayerHolder.getInstance().pausePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil2.d(TAG, "onStop");
        // The shared player is paused again here, after the pause in onPause.
        MelmeRaVideoPlayerHolder.getInstance().pausePlayer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is guarded so a second onCreate does not register twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        NfcDeviceUtils deviceUtils = NfcDeviceUtils.INSTANCE;
        // The device flags are read once here and reused for card-chain selection and background
        // choice for the rest of the fragment's life.
        isFoldModel = deviceUtils.isSupportEseOrLowCost();
        isSupportLowCost = deviceUtils.isSupportLowCost();

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.jumpType = bundle.getInt("jumpType", 0);
        }

        this.isFolder = DeviceModeUtils.isFoldableDevice();
        this.isOsFour = RomUtils.isFuntouchAtLeast14();
        this.isSystemSupportBlur = com.torviria.core.utils.BlurUtils.isBlurEnabled();

        LogUtil2.d(TAG, "onCreate== mModelType:   " + this.isFoldModel + "  mJumpType: " + this.jumpType + " mIsFolder: " + this.isFolder + " mIsOsFour: " + this.isOsFour + " mIsSystemSupportBlur: " + this.isSystemSupportBlur + " mIsSupportLowCost: " + this.isSupportLowCost);

        //页面刚创建的时候数据实时更新
        this.requestDataOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil2.d(TAG, "onDestroy");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The popup and swing dialog are closed when the fragment is destroyed.
        dismissPopup();
        dismissSwingDialog();
    }

    /**
     * Delivered on the main thread. The pending delayed reload is removed before reloading at
     * once, so the two do not both run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageMelmeRaEvent(MelmeRaPlaceholder event) {
        LogUtil2.d(TAG, "messageMelmeRaEvent");
        if (event == null) {
            return;
        }

        if (this.refreshHandler != null) {
            this.refreshHandler.removeMessages(1);
        }

        reloadModuleData();
    }

    /**
     * Restarts the card chain from its first link. Without module definitions it does nothing,
     * because there would be no modules to fill.
     */
    public void reloadModuleData() {
        LogUtil2.d(TAG, "requestModuleData");

        if (melmeRaModuleList == null || melmeRaModuleList.isEmpty()) {
            LogUtil2.d(TAG, "requestModuleData not has cards ");
            return;
        }

        LogUtil2.d(TAG, "requestModuleData has cards ");
        if (isFoldModel) {
            viewModel.loadBusCards();
        } else {
            viewModel.loadNonNfcBankCards();
        }
    }

    public void openMelmeRaSetting() {
        if (this.activity == null) {
            return;
        }

        Intent intent = new Intent(this.activity, MelmeRaSettingActivity.class);
        this.activity.startActivity(intent);
    }

    /**
     * Picks one of sixteen backgrounds from four choices: night mode, a fold layout (a foldable
     * device that is neither large-screen nor embedded), low-cost support, and the newer OS level.
     * For example, night mode on a small, non-embedded foldable screen, without low cost, on the
     * newer OS, gives bg_night_fold_os4.
     */
    public void updateBackgroundImage() {
        if (this.backgroundImage == null || this.activity == null) {
            return;
        }

        boolean isLargeScreen = DeviceModeUtils.isLargeScreen();
        int bgResId;
        if (NightModeUtils.isNightModeEnabled(this.activity)) {
            if (this.isFolder && !isLargeScreen && !ActivitySplitUtils.isActivityEmbedded(this.activity)) {
                if (this.isSupportLowCost) {
                    bgResId = this.isOsFour ? MelmeRaDrawables.bg_night_fold_low_cost_os4 : MelmeRaDrawables.bg_night_fold_low_cost;
                } else {
                    bgResId = this.isOsFour ? MelmeRaDrawables.bg_night_fold_os4 : MelmeRaDrawables.bg_night_fold;
                }
            } else {
                if (this.isSupportLowCost) {
                    bgResId = this.isOsFour ? MelmeRaDrawables.bg_night_low_cost_os4 : MelmeRaDrawables.bg_night_low_cost;
                } else {
                    bgResId = this.isOsFour ? MelmeRaDrawables.bg_night_os4 : MelmeRaDrawables.bg_night;
                }
            }
        } else {
            if (this.isFolder && !isLargeScreen && !ActivitySplitUtils.isActivityEmbedded(this.activity)) {
                if (this.isSupportLowCost) {
                    bgResId = this.isOsFour ? MelmeRaDrawables.bg_fold_low_cost_os4 : MelmeRaDrawables.bg_fold_low_cost;
                } else {
                    bgResId = this.isOsFour ? MelmeRaDrawables.bg_fold_os4 : MelmeRaDrawables.bg_fold;
                }
            } else {
                if (this.isSupportLowCost) {
                    bgResId = this.isOsFour ? MelmeRaDrawables.bg_low_cost_os4 : MelmeRaDrawables.bg_low_cost;
                } else {
                    bgResId = this.isOsFour ? MelmeRaDrawables.bg_os4 : MelmeRaDrawables.bg_default;
                }
            }
        }

        this.backgroundImage.setImageResource(bgResId);
    }

    @Override
    public void loadData() {
        // After the base load hook runs, the list returns to its first item.
        super.loadData();
        scrollToTop();
    }
}
