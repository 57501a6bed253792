/*
 * Runs a settings screen with four verification switches, mifareSwitch, campusSwitch,
 * doubleClickSwitch and carKeySwitch. A toggle reaches SwitchCheckListener, which refreshes
 * accessibility text and calls checkSettingFinger. checkSettingFinger picks a route from the
 * fingerprint status and the keyguard state: fingerprint authentication answered through
 * VerifyCallback, the system set-password screen answered in onActivityResult, or
 * handleNoFingerOrScreenLock, which may open a dialog leading to screen lock settings. A route
 * that accepts the change ends in one of the setXxxVerifySwitch methods, which write the setting
 * through SeSettingsUtil, post a CardState on EventBus, re-check the switch and send a report. A
 * rejected or failed attempt restores the switch from the stored setting, and pendingType and
 * pendingEnable carry a request across the password screen.
 */
package com.vivo.pay.swipe.activity;

import app.card.bridge.data.state.CardState;
import app.services.AppServiceProvider;
import app.res.ids2.ColorIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.wallet.nfc.swipe.StringResIds;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.device.CardErrorHandler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.VToolbarListener;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.locator.SeServiceLocator;
import com.vivo.pay.base.common.responsive.WalletNestedScrollView;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NestedScrollBlurUtils;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.bridge.campus.config.CampusConstant;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.carkey.config.CarKeyConstant;
import com.vivo.pay.bridge.mifare.config.MifareConstant;
import com.vivo.pay.swipe.finger.FingerprintAuthenticator;
import com.vivo.pay.swipe.utils.FingerprintHelper;
import com.vivo.pay.swipe.utils.ScreenLockManager;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeReportUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each switch is named by an int type everywhere in this class: 1 for mifareSwitch, 2 for
 * campusSwitch, 3 for doubleClickSwitch and 4 for carKeySwitch. Methods that dispatch on the type
 * skip their per-switch work for other values. The exceptions are uncheckSwitch and
 * showFingerprintDialog, which fall back to the type 1 switch and message.
 */
@Route(path = "/swing/SwipeVerifyActivity")
public class SwipeVerifyActivity extends SwingBaseLoadingActivity {
    private VListContent carKeyItem;
    private VLoadingMoveBoolButton carKeySwitch;
    private VListContent campusItem;
    private SwitchCheckListener campusListener;
    private VLoadingMoveBoolButton campusSwitch;
    private CancellationSignal cancelSignal;
    private LinearLayout contentLayout;
    private VListContent doubleClickItem;
    private SwitchCheckListener doubleClickListener;
    private VLoadingMoveBoolButton doubleClickSwitch;
    /**
     * Created in onCreate before initViews attaches the switch listeners. startFingerprintVerify
     * uses it without a null check.
     */
    private FingerprintAuthenticator fingerAuthenticator;
    private FingerprintManager fingerprintManager;
    /**
     * Set to true by launchSetPassword before the password screen starts. onActivityResult reads
     * it to pick onVerifySucceededWithPwd on success and to decide whether a non-OK result
     * restores the switch.
     */
    private boolean isPwdLock;
    private VListContent mifareItem;
    private SwitchCheckListener mifareListener;
    private VLoadingMoveBoolButton mifareSwitch;
    private WalletNestedScrollView scrollView;
    private RelativeLayout rootLayout;
    private SwitchCheckListener carKeyListener;
    private VToolbar toolbar;
    /**
     * Failures in the current batch. onVerifyFailed resets it to 0 each time it reaches three.
     */
    private int failCount = 0;
    /**
     * Failures over the activity's whole life. It is only ever incremented, so once it reaches 5,
     * every later batch of three shows the stronger toast.
     */
    private int totalFailCount = 0;
    /**
     * True when NfcDeviceUtils reports eSE or low-cost support. It decides whether mifareItem is
     * shown, and it is passed as the first argument of every report call.
     */
    private boolean supportNfc = false;
    private boolean supportEse = false;
    /**
     * When true, the campus, car key and double-click rows stay hidden, and refreshLayout styles
     * only mifareItem.
     */
    private boolean supportLowCost = false;
    /**
     * pendingType and pendingEnable keep the switch type and the requested state while the
     * set-password screen is open, because onActivityResult receives only the request code and
     * result.
     */
    private int pendingType = 0;
    private boolean pendingEnable;

    /**
     * Writes the car key setting and syncs the switch to the value the setter returns, not to the
     * requested one. Unlike the other setters, it always hands the stored result to
     * updateCarKeyCards, on both enable and disable.
     */
    private void setCarKeyVerifySwitch(boolean nfcSettingOpenOptional) {
        boolean isOpen = SeSettingsUtil.setNfcCarkeyVerifySettingStatus(nfcSettingOpenOptional);
        // The second CardState argument is an event code for subscribers, not the switch type: car
        // key is type 4 here but posts 5.
        EventBus.getDefault().post(new CardState(isOpen, 5));
        VLoadingMoveBoolButton vLoadingMoveBoolButton = this.carKeySwitch;
        if (vLoadingMoveBoolButton != null) {
            vLoadingMoveBoolButton.setChecked(isOpen);
        }
        // The report value follows the stored result: "1" when the setting ended up on, "0" when
        // it ended up off. The last argument is true on every setter path.
        if (isOpen) {
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.carkey_verify_title), "1", true);
        } else {
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.carkey_verify_title), "0", true);
        }
        updateCarKeyCards(isOpen);
    }

    /**
     * Undoes the user's toggle from either dialog button. The dialog appears only when the stored
     * setting is off, so unchecking brings the switch back in line with the store. Any type other
     * than 2, 3 or 4 falls through to mifareSwitch.
     */
    private void uncheckSwitch(int type) {
        VLoadingMoveBoolButton switchView = this.mifareSwitch;
        if (type == 2) {
            switchView = this.campusSwitch;
        } else if (type == 3) {
            switchView = this.doubleClickSwitch;
        } else if (type == 4) {
            switchView = this.carKeySwitch;
        }
        switchView.setChecked(false);
    }

    /**
     * Decides, once a lock method exists, whether a toggle needs verification; it reads the stored
     * setting, not the switch. For types 1, 2 and 4, a setting that is currently on needs
     * verification to change, and one that is off is written at once. Type 3 is the reverse: it
     * writes directly when on and verifies when off. pwdLock passes through to
     * startFingerprintVerify to pick the password or fingerprint route.
     */
    private void requestSwitchChange(int type, boolean nfcSettingOpenOptional, boolean pwdLock) {
        // The report value is the state being moved to: "0" when the stored setting is on, "1"
        // when it is off. Example: mifare stored on and the user turns it off, giving report "0"
        // and then startFingerprintVerify(1, false, pwdLock).
        if (type == 1) {
            if (SeSettingsUtil.getNfcMifareCardSettingOpen()) {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.mifare_verify_title), "0", nfcSettingOpenOptional);
                startFingerprintVerify(type, nfcSettingOpenOptional, pwdLock);
                return;
            } else {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.mifare_verify_title), "1", nfcSettingOpenOptional);
                setMifareVerifySwitch(nfcSettingOpenOptional);
                return;
            }
        }
        if (type == 2) {
            if (SeSettingsUtil.getNfcCampusCardSettingOpen()) {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.campus_verify_title), "0", nfcSettingOpenOptional);
                startFingerprintVerify(type, nfcSettingOpenOptional, pwdLock);
                return;
            } else {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.campus_verify_title), "1", nfcSettingOpenOptional);
                setCampusVerifySwitch(nfcSettingOpenOptional);
                return;
            }
        }
        if (type == 3) {
            if (SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen()) {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.double_click_verify_title), "0", nfcSettingOpenOptional);
                setDoubleClickVerifySwitch(nfcSettingOpenOptional);
                return;
            } else {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.double_click_verify_title), "1", nfcSettingOpenOptional);
                startFingerprintVerify(type, nfcSettingOpenOptional, pwdLock);
                return;
            }
        }
        // Unlike the branches above, this one has no return, but it is the last branch, so control
        // ends the same way.
        if (type == 4) {
            if (SeSettingsUtil.getNfcCarkeyVerifySettingStatus()) {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.carkey_verify_title), "0", nfcSettingOpenOptional);
                startFingerprintVerify(type, nfcSettingOpenOptional, pwdLock);
            } else {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.carkey_verify_title), "1", nfcSettingOpenOptional);
                setCarKeyVerifySwitch(nfcSettingOpenOptional);
            }
        }
    }

    /**
     * Must run after scrollView is bound, because the height listener posts work to scrollView;
     * initViews keeps that order.
     */
    private void initToolbar() {
        VToolbar vToolbar = (VToolbar) findViewById(ResourceIds.toolbar);
        this.toolbar = vToolbar;
        applyToolbarBackground(vToolbar, getBackgroundColorRes());
        this.toolbar.setTitleAndToolbarMode(2, true);
        this.toolbar.setTitle(getString(StringResIds.swipe_verify_title));
        this.toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        this.toolbar.setTitleMarginDimen(50);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeVerifyActivity.this.finish();
            }
        });
        this.toolbar.setVToolbarBlureAlpha(0.0f);
        this.toolbar.setFitSystemHeightByWindowInsets(true);
        // When the toolbar height changes, the scroll view gets a top padding equal to the new
        // inset and scrolls back by the same amount, so content starts below the toolbar. Child
        // clipping is turned off first. Posting defers the change to the scroll view's next
        // message loop turn.
        this.toolbar.setHeightChangeListener(new VToolbarListener() {
            @Override
            public void onHeightChanged(int i, int inset) {
                SwipeVerifyActivity.this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setClipChildren(SwipeVerifyActivity.this.scrollView, false);
                        ViewUtils.setPaddingTop(SwipeVerifyActivity.this.scrollView, inset);
                        SwipeVerifyActivity.this.scrollView.scrollBy(0, -inset);
                    }
                });
            }
        });
        // Raises the toolbar above its siblings in drawing order, so scrolled content passes
        // beneath it.
        this.toolbar.bringToFront();
    }

    /**
     * Binds the four rows and their switches, sets row visibility, seeds each switch from the
     * stored setting, and attaches one SwitchCheckListener per switch with its type code.
     * scrollView is bound before initToolbar because the toolbar's height listener uses it.
     */
    private void initViews() {
        WalletNestedScrollView walletNestedScrollView = (WalletNestedScrollView) findViewById(ResourceIds.scroll_view);
        this.scrollView = walletNestedScrollView;
        walletNestedScrollView.setViewIndent(true);
        initToolbar();
        this.rootLayout = (RelativeLayout) findViewById(ResourceIds.root_layout);
        this.contentLayout = (LinearLayout) findViewById(ResourceIds.content_layout);
        this.mifareItem = (VListContent) findViewById(ResourceIds.mifare_item);
        this.mifareItem.setFocusable(true);
        this.mifareSwitch = (VLoadingMoveBoolButton) this.mifareItem.getSwitchView();
        this.mifareSwitch.setFocusable(true);
        this.mifareSwitch.setContentDescription(getString(StringResIds.switch_description));
        this.campusItem = (VListContent) findViewById(ResourceIds.campus_item);
        this.campusItem.setFocusable(true);
        this.campusSwitch = (VLoadingMoveBoolButton) this.campusItem.getSwitchView();
        this.campusSwitch.setContentDescription(getString(StringResIds.switch_description));
        this.campusSwitch.setFocusable(true);
        this.carKeyItem = (VListContent) findViewById(ResourceIds.carkey_item);
        this.carKeyItem.setFocusable(true);
        this.carKeySwitch = (VLoadingMoveBoolButton) this.carKeyItem.getSwitchView();
        this.carKeySwitch.setContentDescription(getString(StringResIds.switch_description));
        this.carKeySwitch.setFocusable(true);
        this.doubleClickItem = (VListContent) findViewById(ResourceIds.double_click_item);
        // All items start hidden. Only the features the device supports are shown. supportNfc and
        // supportLowCost must therefore be set before this runs.
        this.mifareItem.setVisibility(View.GONE);
        this.campusItem.setVisibility(View.GONE);
        this.carKeyItem.setVisibility(View.GONE);
        this.doubleClickItem.setVisibility(View.GONE);
        // Example: supportNfc true with supportLowCost true shows only mifareItem, and supportNfc
        // false with supportLowCost false shows the other three rows.
        if (this.supportNfc) {
            this.mifareItem.setVisibility(View.VISIBLE);
        }
        if (!this.supportLowCost) {
            this.campusItem.setVisibility(View.VISIBLE);
            this.carKeyItem.setVisibility(View.VISIBLE);
            this.doubleClickItem.setVisibility(View.VISIBLE);
        }
        boolean nfcMifareCardSettingOpen = SeSettingsUtil.getNfcMifareCardSettingOpen();
        boolean nfcCampusCardSettingOpen = SeSettingsUtil.getNfcCampusCardSettingOpen();
        boolean nfcDoubleClickNoPwdSettingOpen = SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen();
        boolean nfcCarkeySettingOpen = SeSettingsUtil.getNfcCarkeyVerifySettingStatus();
        LogUtil2.d("SwipeVerifyActivity", "nfcMifareCardSettingOpen: " + nfcMifareCardSettingOpen + " nfcCampusCardSettingOpen: " + nfcCampusCardSettingOpen + " nfcDoubleClickNoPwdSettingOpen: " + nfcDoubleClickNoPwdSettingOpen + " nfcCarkeySettingOpen" + nfcCarkeySettingOpen);
        // Each switch gets its stored state before its listener is attached, so this first
        // setChecked cannot reach checkSettingFinger.
        this.mifareSwitch.setChecked(nfcMifareCardSettingOpen);
        this.mifareListener = new SwitchCheckListener(this, 1);
        this.mifareSwitch.setOnBBKCheckedChangeListener(this.mifareListener);
        this.campusSwitch.setChecked(nfcCampusCardSettingOpen);
        this.campusListener = new SwitchCheckListener(this, 2);
        this.campusSwitch.setOnBBKCheckedChangeListener(this.campusListener);
        this.carKeySwitch.setChecked(nfcCarkeySettingOpen);
        this.carKeyListener = new SwitchCheckListener(this, 4);
        this.carKeySwitch.setOnBBKCheckedChangeListener(this.carKeyListener);
        // doubleClickSwitch is bound later than the other three, but still before its own
        // setChecked and listener.
        this.doubleClickSwitch = (VLoadingMoveBoolButton) this.doubleClickItem.getSwitchView();
        this.doubleClickSwitch.setFocusable(true);
        this.doubleClickSwitch.setChecked(nfcDoubleClickNoPwdSettingOpen);
        this.doubleClickSwitch.setContentDescription(getString(StringResIds.switch_description));
        this.doubleClickListener = new SwitchCheckListener(this, 3);
        this.doubleClickSwitch.setOnBBKCheckedChangeListener(this.doubleClickListener);
        // Row descriptions come from the stored values once here. After that, SwitchCheckListener
        // keeps them in step with each toggle.
        updateItemDescriptions(nfcMifareCardSettingOpen, nfcCampusCardSettingOpen, nfcDoubleClickNoPwdSettingOpen, nfcCarkeySettingOpen);
        // Installs the accessibility delegate on each switch. SwitchCheckListener installs it
        // again on every toggle.
        setSwitchAccessibility(this, this.mifareSwitch);
        setSwitchAccessibility(this, this.campusSwitch);
        setSwitchAccessibility(this, this.carKeySwitch);
        setSwitchAccessibility(this, this.doubleClickSwitch);
    }

    /**
     * Counts a failed fingerprint attempt and acts only on every third failure in a batch: it
     * stops authentication, clears the batch counter, shows a toast and restores the switch.
     * Example: failures 1 to 3 end with total 3 and the normal toast; failures 4 to 6 end with
     * total 6, at least 5, and the too-many toast. The fifth failure alone shows nothing, because
     * the batch count is then only 2.
     */
    private void onVerifyFailed(int type) {
        int newFailCount = this.failCount + 1;
        this.failCount = newFailCount;
        this.totalFailCount++;
        if (newFailCount >= 3) {
            stopFingerprintAuth();
            this.failCount = 0;
            if (this.totalFailCount >= 5) {
                CardErrorHandler.showToast(StringResIds.finger_verify_fail_too_many);
            } else {
                CardErrorHandler.showToast(StringResIds.finger_verify_fail);
            }
            resetSwitchState(type);
        }
    }

    /**
     * Reached when the fingerprint status is 11 or -2 and the keyguard is not secure. When the
     * stored setting is on, the requested value is written without verification. When it is off,
     * the dialog pointing to screen lock settings is shown and the stored setting stays unchanged.
     * Reports use "0" when the stored setting is on and "1" when it is off, for all four types
     * alike.
     */
    private void handleNoFingerOrScreenLock(int type, boolean nfcSettingOpenOptional) {
        LogUtil2.d("SwipeVerifyActivity", "noFingerAndScreenLock:");
        if (type == 1) {
            if (SeSettingsUtil.getNfcMifareCardSettingOpen()) {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.mifare_verify_title), "0", nfcSettingOpenOptional);
                setMifareVerifySwitch(nfcSettingOpenOptional);
                return;
            } else {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.mifare_verify_title), "1", nfcSettingOpenOptional);
                showFingerprintDialog(type);
                return;
            }
        }
        if (type == 2) {
            if (SeSettingsUtil.getNfcCampusCardSettingOpen()) {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.campus_verify_title), "0", nfcSettingOpenOptional);
                setCampusVerifySwitch(nfcSettingOpenOptional);
                return;
            } else {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.campus_verify_title), "1", nfcSettingOpenOptional);
                showFingerprintDialog(type);
                return;
            }
        }
        if (type == 3) {
            if (SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen()) {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.double_click_verify_title), "0", nfcSettingOpenOptional);
                setDoubleClickVerifySwitch(nfcSettingOpenOptional);
                return;
            } else {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.double_click_verify_title), "1", nfcSettingOpenOptional);
                showFingerprintDialog(type);
                return;
            }
        }
        if (type == 4) {
            if (SeSettingsUtil.getNfcCarkeyVerifySettingStatus()) {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.carkey_verify_title), "0", nfcSettingOpenOptional);
                setCarKeyVerifySwitch(nfcSettingOpenOptional);
            } else {
                SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.carkey_verify_title), "1", nfcSettingOpenOptional);
                showFingerprintDialog(type);
            }
        }
    }

    /**
     * Applies the requested value for the type, then calls stopFingerprintAuth; the stop also
     * happens for unknown types. onVerifySucceededWithPwd does the same work without the stop.
     */
    private void onVerifySucceeded(int type, boolean nfcSettingOpenOptional) {
        if (type == 1) {
            setMifareVerifySwitch(nfcSettingOpenOptional);
        } else if (type == 2) {
            setCampusVerifySwitch(nfcSettingOpenOptional);
        } else if (type == 3) {
            setDoubleClickVerifySwitch(nfcSettingOpenOptional);
        } else if (type == 4) {
            setCarKeyVerifySwitch(nfcSettingOpenOptional);
        }
        stopFingerprintAuth();
    }

    /**
     * Runs on CachedThreadPool because it queries the app service and the card engine. An empty
     * card list ends the task before any card or SE change. In choose-card mode, enabling marks
     * the matching card active through the card service, and disabling passes it to
     * GlobalCardEngine.setCardActive with "5". In either mode, enabling while the engine's active
     * AID is a car key AID then calls the SE service.
     */
    private void updateCarKeyCards(final boolean setCardActiveEnableOptional) {
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<CarKeyInstallCardItem> cardList = AppServiceProvider.getAppService().getCarKeyCards();
                if (cardList.isEmpty()) {
                    return;
                }
                if (ChooseModeSettings.isChooseCardMode()) {
                    CarKeyInstallCardItem card = null;
                    for (CarKeyInstallCardItem item : cardList) {
                        // Only the first item with this AID is used. If none matches, choose-card
                        // mode makes no card change, and control goes on to the active-AID check.
                        if ("A000000809434343444B417631".equals(item.getAid())) {
                            card = item;
                            break;
                        }
                    }
                    if (card != null) {
                        if (setCardActiveEnableOptional) {
                            CardServiceLocator.getCardService().setCardActive(card.getAid(), true);
                        } else {
                            GlobalCardEngine.setCardActive(card, "5");
                        }
                    }
                }
                if (setCardActiveEnableOptional && CarKeyConstant.isCarkeyAid(GlobalCardEngine.getInstance().getActiveAid())) {
                    SeServiceLocator.getSeService().isSwitchEnabled("");
                }
            }
        });
    }

    /**
     * Used after the password route succeeds. It does not call stopFingerprintAuth, because no
     * fingerprint session belongs to that route.
     */
    private void onVerifySucceededWithPwd(int type, boolean nfcSettingOpenOptional) {
        if (type == 1) {
            setMifareVerifySwitch(nfcSettingOpenOptional);
        } else if (type == 2) {
            setCampusVerifySwitch(nfcSettingOpenOptional);
        } else if (type == 3) {
            setDoubleClickVerifySwitch(nfcSettingOpenOptional);
        } else if (type == 4) {
            setCarKeyVerifySwitch(nfcSettingOpenOptional);
        }
    }

    /**
     * Same shape as setMifareVerifySwitch, with campus values and CardState code 7. The SE call
     * depends on the requested value, not on what the setter returned, and on the active AID being
     * a campus AID. It runs on a pool thread and may finish after this method returns.
     */
    private void setCampusVerifySwitch(boolean nfcSettingOpenOptional) {
        boolean isOpen = SeSettingsUtil.setNfcCampusCardSettingOpen(nfcSettingOpenOptional);
        EventBus.getDefault().post(new CardState(isOpen, 7));
        VLoadingMoveBoolButton vLoadingMoveBoolButton = this.campusSwitch;
        if (vLoadingMoveBoolButton != null) {
            vLoadingMoveBoolButton.setChecked(isOpen);
        }
        if (nfcSettingOpenOptional && CampusConstant.isCampusAid(GlobalCardEngine.getInstance().getActiveAid())) {
            CachedThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.d("SwipeVerifyActivity", "setCampusVerifySwitch: deactivate campus.");
                    SeServiceLocator.getSeService().isSwitchEnabled("");
                }
            });
        }
        if (isOpen) {
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.campus_verify_title), "1", true);
        } else {
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.campus_verify_title), "0", true);
        }
    }

    /**
     * Writes the mifare setting, posts CardState code 2 and syncs the switch to the stored result.
     * When enabling was requested and the active AID is a mifare AID, it calls the SE service on a
     * pool thread. The report value then follows the stored result.
     */
    private void setMifareVerifySwitch(boolean nfcSettingOpenOptional) {
        boolean isOpen = SeSettingsUtil.setNfcMifareCardSettingOpen(nfcSettingOpenOptional);
        EventBus.getDefault().post(new CardState(isOpen, 2));
        VLoadingMoveBoolButton vLoadingMoveBoolButton = this.mifareSwitch;
        if (vLoadingMoveBoolButton != null) {
            vLoadingMoveBoolButton.setChecked(isOpen);
        }
        if (nfcSettingOpenOptional && MifareConstant.isMifareAID(GlobalCardEngine.getInstance().getActiveAid())) {
            CachedThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.d("SwipeVerifyActivity", "setMifareVerifySwitch: deactivate mifare.");
                    SeServiceLocator.getSeService().isSwitchEnabled("");
                }
            });
        }
        if (isOpen) {
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.mifare_verify_title), "1", true);
        } else {
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.mifare_verify_title), "0", true);
        }
    }

    /**
     * Has no card or SE step: it only writes the setting, posts CardState code 3, syncs the switch
     * and reports.
     */
    private void setDoubleClickVerifySwitch(boolean nfcSettingOpenOptional) {
        boolean isOpen = SeSettingsUtil.setNfcDoubleClickNoPwdSettingOpen(nfcSettingOpenOptional);
        EventBus.getDefault().post(new CardState(isOpen, 3));
        VLoadingMoveBoolButton vLoadingMoveBoolButton = this.doubleClickSwitch;
        if (vLoadingMoveBoolButton != null) {
            vLoadingMoveBoolButton.setChecked(isOpen);
        }
        if (isOpen) {
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.double_click_verify_title), "1", true);
        } else {
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.double_click_verify_title), "0", true);
        }
    }

    /**
     * Gives each switch a delegate that rebuilds its node info whenever accessibility services
     * ask, so the spoken state follows isChecked at that moment. It is static and takes the
     * Context explicitly. Each call replaces the switch's previous delegate.
     */
    private static void setSwitchAccessibility(final Context context, final VLoadingMoveBoolButton switchButton) {
        switchButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Clears the class name reported for the node.
                info.setClassName(null);
                String open = switchButton.isChecked() ? context.getString(StringResIds.accessibility_action_when_on) : context.getString(StringResIds.accessibility_action_when_off);
                // The click action's label says what a tap will do in the current state.
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, open));
                // From API 30, the state goes into the node's state description. On older versions
                // it is written into the view's content description, which replaces the
                // switch_description text set in initViews.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (switchButton.isChecked()) {
                        info.setStateDescription(context.getString(StringResIds.accessibility_state_on));
                        return;
                    } else {
                        info.setStateDescription(context.getString(StringResIds.accessibility_state_off));
                        return;
                    }
                }
                if (switchButton.isChecked()) {
                    switchButton.setContentDescription(context.getString(StringResIds.accessibility_state_on));
                } else {
                    switchButton.setContentDescription(context.getString(StringResIds.accessibility_state_off));
                }
            }
        });
    }

    /**
     * Restores a switch from its stored setting after a failed or cancelled attempt, so the UI
     * shows the value that is really in force. The report uses "0" with false as the last
     * argument. Types outside 1 to 4 are ignored.
     */
    private void resetSwitchState(int type) {
        if (type == 1) {
            this.mifareSwitch.setChecked(SeSettingsUtil.getNfcMifareCardSettingOpen());
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.mifare_verify_title), "0", false);
            return;
        }
        if (type == 2) {
            this.campusSwitch.setChecked(SeSettingsUtil.getNfcCampusCardSettingOpen());
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.campus_verify_title), "0", false);
            return;
        }
        if (type == 3) {
            this.doubleClickSwitch.setChecked(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.double_click_verify_title), "0", false);
        } else if (type == 4) {
            this.carKeySwitch.setChecked(SeSettingsUtil.getNfcCarkeyVerifySettingStatus());
            SwipeReportUtil.reportNfcSwitchResult(this.supportNfc, getString(StringResIds.carkey_verify_title), "0", false);
        }
    }

    /**
     * Chooses the on or off description for each row from its stored value. Only initViews calls
     * it, before any listener has run.
     */
    private void updateItemDescriptions(boolean mifareOpen, boolean campusOpen, boolean doubleClickOpen, boolean carKeyOpen) {
        if (mifareOpen) {
            this.mifareItem.setContentDescription(getString(StringResIds.mifare_item_on_description));
        } else {
            this.mifareItem.setContentDescription(getString(StringResIds.mifare_item_off_description));
        }
        if (campusOpen) {
            this.campusItem.setContentDescription(getString(StringResIds.campus_item_on_description));
        } else {
            this.campusItem.setContentDescription(getString(StringResIds.campus_item_off_description));
        }
        if (doubleClickOpen) {
            this.doubleClickItem.setContentDescription(getString(StringResIds.double_click_item_on_description));
        } else {
            this.doubleClickItem.setContentDescription(getString(StringResIds.double_click_item_off_description));
        }
        if (carKeyOpen) {
            this.carKeyItem.setContentDescription(getString(StringResIds.carkey_item_on_description));
        } else {
            this.carKeyItem.setContentDescription(getString(StringResIds.carkey_item_off_description));
        }
    }

    /**
     * Shown only when the stored setting is off and no lock method is set up, so both buttons
     * uncheck the switch to match the store. A switchType other than 2, 3 or 4 uses the type 1
     * message. The dialog is not cancelable, so one of the two button handlers always runs before
     * it closes.
     */
    private void showFingerprintDialog(final int switchType) {
        int titleRes = StringResIds.mifare_lock_dialog_text;
        if (switchType == 2) {
            titleRes = StringResIds.campus_lock_dialog_text;
        } else if (switchType == 3) {
            titleRes = StringResIds.double_click_lock_dialog_text;
        } else if (switchType == 4) {
            titleRes = StringResIds.carkey_lock_dialog_text;
        }
        VDialogBuilder builder = new VDialogBuilder(this, -2);
        builder.setTitle(getString(StringResIds.lock_dialog_header));
        builder.setMessage(getString(titleRes));
        builder.setPositiveButton(getString(StringResIds.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogUtil2.d("SwipeVerifyActivity", "go to finger  ");
                SwipeVerifyActivity.this.uncheckSwitch(switchType);
                // The switch is unchecked before the settings screen opens. onResume does not
                // repeat the toggle, so the user has to switch it on again after setting up a
                // lock.
                StartActUtils.openScreenLockSettings(SwipeVerifyActivity.this);
            }
        });
        builder.setNegativeButton(getString(StringResIds.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwipeVerifyActivity.this.uncheckSwitch(switchType);
                dialog.dismiss();
                LogUtil2.d("SwipeVerifyActivity", "cancel to finger  ");
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * With pwdLock, the request goes to the system password screen. Otherwise fingerAuthenticator
     * starts, and VerifyCallback receives the outcome, built with the same pwdLock, which is false
     * on this branch.
     */
    @SuppressLint({"NewApi"})
    @TargetApi(23)
    private void startFingerprintVerify(int switchType, boolean nfcSettingOpenOptional, boolean pwdLock) {
        if (pwdLock) {
            launchSetPassword(nfcSettingOpenOptional, switchType);
        } else {
            this.fingerAuthenticator.authenticate(this, new VerifyCallback(this, nfcSettingOpenOptional, switchType, pwdLock));
        }
    }

    /**
     * Saves the request in pendingEnable and pendingType before starting the screen, because
     * onActivityResult gets no other copy of it. If the activity cannot start, the exception is
     * logged and swallowed, and the switch stays where the user moved it.
     */
    private void launchSetPassword(boolean nfcSettingOpenOptional, int switchType) {
        this.pendingEnable = nfcSettingOpenOptional;
        this.pendingType = switchType;
        this.isPwdLock = true;
        try {
            Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
            intent.putExtra("confirm_password", true);
            // 101 is the request code onActivityResult matches.
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            LogUtil2.e("SwipeVerifyActivity", "to setting verify error = " + e);
        }
    }

    /**
     * Turns StatusViewer callbacks from FingerprintAuthenticator into actions on the activity. The
     * bodies, not the method names, say what each does. setTitleRes applies the change, show
     * counts a failure, isShowing handles error codes, hide opens the password screen and
     * showMessage may restore the switch. It holds the activity weakly, and every method returns
     * early once the activity is gone.
     */
    private static class VerifyCallback implements StatusViewer {
        private final WeakReference<SwipeVerifyActivity> activityRef;
        /**
         * switchOn is the requested state, switchType the switch code and fromPwdLock the route
         * flag fixed at creation.
         */
        private final boolean switchOn;
        private final int switchType;
        private final boolean fromPwdLock;

        public VerifyCallback(SwipeVerifyActivity activity, boolean newWeigeOn, int type, boolean isFromPwd) {
            this.activityRef = new WeakReference<>(activity);
            this.switchOn = newWeigeOn;
            this.switchType = type;
            this.fromPwdLock = isFromPwd;
        }

        @Override
        public void showMessage(int fpResult, CharSequence text) {
            LogUtil2.d("SwipeVerifyActivity", "canceled: " + fpResult + "  message: " + text);
            SwipeVerifyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (this.fromPwdLock) {
                activity.resetSwitchState(this.switchType);
            }
        }

        @Override
        public void setIcon(int fingerType) {
            LogUtil2.d("SwipeVerifyActivity", "fingerType = " + fingerType);
        }

        @Override
        public boolean isShowing(int errorCode) {
            LogUtil2.d("SwipeVerifyActivity", "error: " + errorCode);
            SwipeVerifyActivity activity = this.activityRef.get();
            if (activity == null) {
                return false;
            }
            if (this.fromPwdLock) {
                return false;
            }
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                CardErrorHandler.showToast(StringResIds.finger_lockout);
                activity.resetSwitchState(this.switchType);
                return false;
            }
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                CardErrorHandler.showToast(StringResIds.finger_lockout_permanent);
                activity.resetSwitchState(this.switchType);
                return false;
            }
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                activity.resetSwitchState(this.switchType);
                return false;
            }
            activity.onVerifyFailed(this.switchType);
            return false;
        }

        @Override
        public void hide() {
            LogUtil2.d("SwipeVerifyActivity", "verifyPwd: ");
            SwipeVerifyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.launchSetPassword(this.switchOn, this.switchType);
        }

        @Override
        public void show(int fingerType) {
            SwipeVerifyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (this.fromPwdLock) {
                activity.resetSwitchState(this.switchType);
            } else {
                activity.onVerifyFailed(this.switchType);
            }
        }

        @Override
        public void setTitleRes(int fingerType) {
            LogUtil2.d("SwipeVerifyActivity", "succeed: " + fingerType);
            SwipeVerifyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (this.fromPwdLock) {
                activity.onVerifySucceededWithPwd(this.switchType, this.switchOn);
            } else {
                activity.onVerifySucceeded(this.switchType, this.switchOn);
            }
        }
    }

    /**
     * Chooses the route from FingerprintHelper's status code. 11 or -2 lead to the password route
     * when isKeyguardSecure2 is true, and to handleNoFingerOrScreenLock otherwise; 0 leads to the
     * fingerprint route. Any other code, or an exception, leaves the switch toggled and the
     * setting unchanged. Example: code 11 with a secure keyguard calls requestSwitchChange(type,
     * checked, true).
     */
    @SuppressLint({"NewApi"})
    @TargetApi(23)
    private void checkSettingFinger(int verifyType, boolean nfcSettingOpenOptional) {
        try {
            // The manager stays in fingerprintManager until releaseFingerprintResources clears it,
            // and a new one is fetched on every toggle.
            this.fingerprintManager = (FingerprintManager) BaseLib.getContext().getSystemService("fingerprint");
            int fingerType = FingerprintHelper.checkFingerprintStatus(this.fingerprintManager);
            LogUtil2.d("SwipeVerifyActivity", "checkSettingFinger fingerType = " + fingerType);
            if (fingerType == 11 || fingerType == -2) {
                if (ScreenLockManager.isKeyguardSecure2(this)) {
                    requestSwitchChange(verifyType, nfcSettingOpenOptional, true);
                } else {
                    handleNoFingerOrScreenLock(verifyType, nfcSettingOpenOptional);
                }
            } else if (fingerType == 0) {
                requestSwitchChange(verifyType, nfcSettingOpenOptional, false);
            }
        } catch (Exception e) {
            LogUtil2.d("SwipeVerifyActivity", "get FingerprintManager error : " + e.getMessage());
        }
    }

    /**
     * It is an inner class, so it reads the switch and row fields through
     * SwipeVerifyActivity.this, while the activity passed in is held only weakly for the final
     * call.
     */
    private class SwitchCheckListener implements VMoveBoolButton.OnCheckedChangeListener {
        private final WeakReference<SwipeVerifyActivity> activityRef;
        private final int switchType;

        public SwitchCheckListener(SwipeVerifyActivity activity, int type) {
            this.activityRef = new WeakReference<>(activity);
            this.switchType = type;
        }

        @Override
        public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
            // The accessibility and description updates below run before the null check on
            // activity and use the outer instance for views and strings. When the weak reference
            // has been cleared, only checkSettingFinger is skipped.
            SwipeVerifyActivity activity = this.activityRef.get();
            if (this.switchType == 1) {
                SwipeVerifyActivity.setSwitchAccessibility(activity, SwipeVerifyActivity.this.mifareSwitch);
                if (isChecked) {
                    SwipeVerifyActivity.this.mifareItem.setContentDescription(SwipeVerifyActivity.this.getString(StringResIds.mifare_item_on_description));
                } else {
                    SwipeVerifyActivity.this.mifareItem.setContentDescription(SwipeVerifyActivity.this.getString(StringResIds.mifare_item_off_description));
                }
            }
            if (this.switchType == 2) {
                SwipeVerifyActivity.setSwitchAccessibility(activity, SwipeVerifyActivity.this.campusSwitch);
                if (isChecked) {
                    SwipeVerifyActivity.this.campusItem.setContentDescription(SwipeVerifyActivity.this.getString(StringResIds.campus_item_on_description));
                } else {
                    SwipeVerifyActivity.this.campusItem.setContentDescription(SwipeVerifyActivity.this.getString(StringResIds.campus_item_off_description));
                }
            }
            if (this.switchType == 4) {
                SwipeVerifyActivity.setSwitchAccessibility(activity, SwipeVerifyActivity.this.carKeySwitch);
                if (isChecked) {
                    SwipeVerifyActivity.this.carKeyItem.setContentDescription(SwipeVerifyActivity.this.getString(StringResIds.carkey_item_on_description));
                } else {
                    SwipeVerifyActivity.this.carKeyItem.setContentDescription(SwipeVerifyActivity.this.getString(StringResIds.carkey_item_off_description));
                }
            }
            if (this.switchType == 3) {
                SwipeVerifyActivity.setSwitchAccessibility(activity, SwipeVerifyActivity.this.doubleClickSwitch);
                if (isChecked) {
                    SwipeVerifyActivity.this.doubleClickItem.setContentDescription(SwipeVerifyActivity.this.getString(StringResIds.double_click_item_on_description));
                } else {
                    SwipeVerifyActivity.this.doubleClickItem.setContentDescription(SwipeVerifyActivity.this.getString(StringResIds.double_click_item_off_description));
                }
            }
            // Only the on state is announced; turning a switch off is silent here.
            if (isChecked) {
                buttonView.announceForAccessibility(SwipeVerifyActivity.this.getString(StringResIds.accessibility_state_on));
            }
            if (activity == null) {
                return;
            }
            if (buttonView != null) {
                LogUtil2.d("SwipeVerifyActivity", "SettingChangeListener: onCheckedChanged");
                // isChecked becomes the requested value carried through every route, down to the
                // setters or the restore.
                activity.checkSettingFinger(this.switchType, isChecked);
            }
        }
    }

    /**
     * Re-applies margins, row styling and the root background on every resume. The styled set
     * follows supportLowCost in the same way as row visibility in initViews.
     */
    private void refreshLayout() {
        applyMargins(this.contentLayout);
        if (this.supportLowCost) {
            applyListContentStyle(this.mifareItem);
        } else {
            applyListContentStyle(this.mifareItem, this.campusItem, this.carKeyItem, this.doubleClickItem);
        }
        this.rootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), getBackgroundColorRes()));
    }

    /**
     * Gives the themed background when ThemeIconHelper reports a supported ROM version, and the
     * plain one otherwise. The toolbar, page and root backgrounds all use it, so they match.
     */
    private int getBackgroundColorRes() {
        if (ThemeIconHelper.getInstance().isRomVersionSupported()) {
            return ColorIds.page_background_themed;
        }
        return ColorIds.page_background;
    }

    /**
     * After the base handling, scrolls the content back to the top if scrollView has been bound.
     */
    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        if (this.scrollView != null) {
            this.scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Called on success in onVerifySucceeded, after three failures in onVerifyFailed, and in
     * onDestroy.
     */
    public void stopFingerprintAuth() {
        releaseFingerprintResources();
    }

    /**
     * Cancels a signal that is still live on API 23 and up, then drops the fingerprintManager
     * reference, so the next toggle fetches a new one in checkSettingFinger.
     */
    public void releaseFingerprintResources() {
        if (this.cancelSignal != null && !this.cancelSignal.isCanceled() && Build.VERSION.SDK_INT >= 23) {
            this.cancelSignal.cancel();
            this.cancelSignal = null;
        }
        if (this.fingerprintManager != null) {
            this.fingerprintManager = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.d("SwipeVerifyActivity", "onActivityResult: resultCode = " + resultCode + "  requestCode = " + requestCode + "  mIsPwdLock = " + this.isPwdLock);
        // 101: result of the confirm-password screen started by launchSetPassword
        if (requestCode == 101) {
            // A failed or cancelled result restores the switch only when the request came from the
            // password path.
            if (resultCode == RESULT_OK) {
                // On success, the saved request is applied, and isPwdLock picks the variant
                // without the fingerprint stop.
                if (this.isPwdLock) {
                    onVerifySucceededWithPwd(this.pendingType, this.pendingEnable);
                } else {
                    onVerifySucceeded(this.pendingType, this.pendingEnable);
                }
            } else if (this.isPwdLock) {
                resetSwitchState(this.pendingType);
            }
        }
    }

    /**
     * Window and system bar styles are applied before super.onCreate and setContentView. The
     * support flags and fingerAuthenticator are prepared before initViews, which reads the flags
     * and attaches listeners that can reach the authenticator. The blur listener is attached last,
     * once scrollView and toolbar are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initWindowStyle();
        initSystemBarStyle();
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_swipe_verify);
        this.supportNfc = NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost();
        this.supportEse = NfcDeviceUtils.INSTANCE.isSupportEse();
        this.supportLowCost = NfcDeviceUtils.INSTANCE.isSupportLowCost();
        this.fingerAuthenticator = new FingerprintAuthenticator();
        LogUtil2.d("SwipeVerifyActivity", "onCreate== mSupportNfc:   " + this.supportNfc + " mSupportEse: " + this.supportEse + "  mSupportLowCost: " + this.supportLowCost);
        initViews();
        applyPageBackground(this.rootLayout, getBackgroundColorRes());
        NestedScrollBlurUtils.attachBlurScrollListener(this.scrollView, this.toolbar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.d("SwipeVerifyActivity", "onDestroy");
        // Stops any authentication still running once the base teardown is done.
        stopFingerprintAuth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseCleanup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil2.d("SwipeVerifyActivity", "onResume");
        // Each resume sends a screen report with supportNfc and then restyles the layout.
        SwipeReportUtil.reportNfcSwitch(this.supportNfc);
        refreshLayout();
    }

    /**
     * Has no body; onPause calls it after super.onPause.
     */
    private void onPauseCleanup() {
    }

    @Override
    public boolean shouldApplyIconTint() {
        return true;
    }
}
