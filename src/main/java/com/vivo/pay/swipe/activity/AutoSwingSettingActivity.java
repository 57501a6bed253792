/*
 * Screen for choosing the card used by default when swiping over NFC. initFragment gathers into
 * one list every card that the device's capabilities allow, then attaches a ChooseFragment; the
 * list and a view model are exposed through public getters. While requestCount is zero, onResume
 * sends a report. Under the same condition, onStop looks up the single-card-mode default AID in
 * that same list and activates the matching card asynchronously when SwipeTool does not accept its
 * type. It then reports the current swing mode.
 */
package com.vivo.pay.swipe.activity;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.DpCardRepositoryProvider;
import app.services.AccountServiceProvider;
import app.services.WalletServiceProvider;
import app.res.ids2.ColorIds;
import app.res.ids2.ColorResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.fingerprint.dialog.ChooseFragment;
import app.device.CardErrorHandler;
import app.bank.swipe.viewmodel.PlaceholderViewModel;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.SwingModeController;
import app.swipe.util.SwipeTool;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.utils.SwipeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置默认刷卡卡
 */
@Route(path = "/swing/AutoSwingSettingActivity")
public class AutoSwingSettingActivity extends BaseActivity {

    private static final String TAG = "AutoSwingSettingActivity";
    /**
     * getCardList returns this very list object, so clearing or reordering it in loadCardList is
     * seen by anyone holding it.
     */
    private List<CardDisplayInfo> cardList = new ArrayList<>();
    private ChooseFragment cardFragment;
    private PlaceholderViewModel cardViewModel;
    /**
     * Reset to zero in initFragment; onResume and onStop do their reporting and activation only
     * while it is zero.
     */
    private int requestCount = 0;

    /**
     * Overrides nothing, so every change notification from the fragment keeps ChangeCallback's
     * inherited behaviour.
     */
    private final ChooseFragment.ChangeCallback cardListListener = new ChooseFragment.ChangeCallback() {};

    /**
     * 过滤卡片：加密类型的卡仅在支持激活时保留
     */
    private List<MifareCardInfo> filterCards(List<MifareCardInfo> mifareEseCardInfoList) {
        // Null and empty input both yield a new empty list, never null.
        List<MifareCardInfo> newCardInfoList = new ArrayList<>();
        if (mifareEseCardInfoList != null) {
            if (mifareEseCardInfoList.size() != 0) {
                // Read once before the loop. Example: of three cards, only the first passes
                // isSupportedEntryType and activation is unsupported, so the other two are kept.
                boolean isSupportActivateCard = SwipeUtils.supportActivateCard();
                for (MifareCardInfo card : mifareEseCardInfoList) {
                    if (SwipeUtils.isSupportedEntryType(card.isEncrypted)) {
                        if (isSupportActivateCard) {
                            newCardInfoList.add(card);
                        }
                    } else {
                        newCardInfoList.add(card);
                    }
                }
            }
        }

        return newCardInfoList;
    }

    private void loadCardList() {
        // Cleared first so a repeated load does not append duplicates.
        cardList.clear();
        // Each capability check adds its own groups. A device without eSE skips the first five
        // sources but may still get Mifare cards through the low-cost alternative, and transit
        // cards.
        if (NfcDeviceUtils.INSTANCE.isSupportEse()) {
            cardList.addAll(DeviceServiceProvider.getDeviceService().getAllEidCards());
            cardList.addAll(DpCardRepositoryProvider.getDpCardRepository().getDpCards());
            cardList.addAll(AppServiceProvider.getAppService().getCarKeyCards());
            cardList.addAll(AccountServiceProvider.getAccountService().getNfcBankCards());
            cardList.addAll(CardServiceProvider.getCardService().getCampusCards());

        }

        if (NfcDeviceUtils.INSTANCE.isSupportEseOrLowCostAlt()) {
            cardList.addAll(filterCards(ConfigServiceProvider.getConfigService().getMifareCards()));
        }
        if (NfcDeviceUtils.INSTANCE.isSupportBusCard()) {
            cardList.addAll(WalletServiceProvider.getWalletService().getTransitCards());
        }
        // Reversal puts the last-added groups first and also flips the order within each group:
        // with eID card A added before transit card T, the result is T, A.
        Collections.reverse(cardList);
    }

    private void ensureDefaultCardSet() {
        int swingMode = SwingModeController.getSwingMode();
        if (swingMode == 0) {
            SwingModeController.setSwingMode(swingMode);
        }
    }

    private void initPlaceholder() {
    }

    private void initFragment() {
        // The list is filled before the fragment is created and added, so it is complete by the
        // time the fragment is attached.
        loadCardList();
        cardViewModel = ViewModelProviders.of(this).get(PlaceholderViewModel.class);
        cardFragment = ChooseFragment.newInstance();
        cardFragment.setChangeCallback(cardListListener);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ResourceIds.choose_fragment_container, cardFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // this add may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        requestCount = 0;
    }

    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        // After the base handling, the fragment's list scrolls back to the top, but only if the
        // fragment has been created.
        if(cardFragment != null){
            cardFragment.smoothScrollToTop();
        }
    }

    @Override
    public boolean shouldApplyIconTint() {
        return true;
    }

    public List<CardDisplayInfo> getCardList() {
        return cardList;
    }

    public PlaceholderViewModel getCardViewModel() {
        return cardViewModel;
    }

    public int getSwingLayoutMode() {
        // Picks the navigation style passed to adaptNavigationBar in onCreate, depending on
        // whether ThemeIconHelper reports the ROM version as supported.
        return ThemeIconHelper.getInstance().isRomVersionSupported() ? ColorIds.navigation_rom_style
                : ColorIds.navigation_default_style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTransparentStatusBar();
        setNavigationBarTheme();
        super.onCreate(savedInstanceState);
        LogUtil2.i(TAG, "this is create");
        // 设置布局
        setContentView(LayoutResIds.activity_auto_swing_setting);
        // 导航栏适配
        adaptNavigationBar(findViewById(ResourceIds.swing_root_layout), getSwingLayoutMode());

        ensureDefaultCardSet();
        initPlaceholder();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A toast is shown once per denied entry, so two denied
        // permissions show it twice.
        if(100 == requestCode){
            for (int n : grantResults) {
                if (n != PackageManager.PERMISSION_GRANTED) {
                   CardErrorHandler.showToast(ColorResIds.permission_denied_tip);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil2.d(TAG, "onResume: ");
        if (requestCount == 0) {
            // 开始上报
            SwipeReportUtil.reportSptMap();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil2.d(TAG, "onStop: ");
        if (requestCount == 0) {
            if (ChooseModeSettings.isSingleCardMode()) {
                // TextUtils.equals treats two nulls as equal, so a null default AID matches the
                // first card whose AID is also null; the loop stops at the first match.
                String defaultAid = ChooseModeSettings.getDefaultChooseAid();
                CardDisplayInfo defaultCard = null;
                for (CardDisplayInfo cardInfo : cardList) {
                    if (TextUtils.equals(defaultAid, cardInfo.getAid())) {
                        defaultCard = cardInfo;
                        break;
                    }
                }

                // A default AID absent from cardList is only logged. Only a found card whose type
                // SwipeTool.isSupportedCardType rejects is activated.
                if (defaultCard == null) {
                    LogUtil2.d(TAG, "onStop: defaultCard == null.");
                } else if (!SwipeTool.isSupportedCardType(defaultCard.getCardType())) {
                    GlobalCardEngine.activateCardAsync(defaultCard);
                }
            }
            // Reported on every stop while requestCount is zero, whether or not single-card mode
            // is on.
            SwipeReportUtil.reportSwitchType(SwingModeController.getSwingMode());
        }
    }
}
