package com.vivo.pay.swipe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.card.init.db.BusCardDbHelper;
import app.fingerprint.dialog.SwipeGuideFragment;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.db2.DictDao;
import app.res.ids2.ResourceIds;
import app.services.WalletServiceProvider;
import app.nfc.db.NfcDpDbHelper;
import app.swipe.pager.holder.BankSwingViewHolder;
import app.swipe.pager.holder.BusSwingHolder;
import app.swipe.pager.holder.DpSwingCardHolder;
import app.swipe.pager.holder.SwipeBankCardViewHolder;
import banner.db.BankCardDbHelper;

import com.android.internal.widget.LockscreenCredential;
import com.vivo.pay.application.CardTables;
import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.common.ViewIds;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.secard.SeCardFacade;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.DickeyValue;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.contentprovider.NfcCardProvider;
import com.vivo.pay.melmera.activity.MelmeRaSettingActivity;
import com.vivo.pay.swipe.receiver.SeHciReceiver;
import com.vivo.pay.swipe.utils.SwipeUtils;
import com.vivo.pay.swipe.view.SwingMelmeRa;

import host.LockSettingsStandIn;
import host.SeSecureElement;
import host.SeStandIns;

import nfc.eid.app.card.db.EidCardDbHelper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The quick-swipe screen, opened from its action the way the switch service and the notification
 * open it, with the secure-element and backend stand-ins running.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSwipeActivityTest {

    private static final String ACTION = "vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY";
    private static final String BANK_AID = "A000000333010101";
    /** A Guangzhou metro card, whose transaction events carry the station the card was tapped in or out at. */
    private static final String METRO = SeStandIns.YCT;

    @Before
    public void startProviders() {
        // The host starts WorkManager (androidx.startup) with the process; the card cycler enqueues its reset work.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        // The card tables are process-wide helpers; other tests may have left cards in them.
        clearCardTables();
        // The host creates the manifest's providers when the process starts; they register the card services.
        Robolectric.setupContentProvider(NfcCardProvider.class, "com.nfc.baseapp.nfccard");
        // The card engine keeps the default card in memory for the process.
        GlobalCardEngine.getInstance().setDefaultAid("");
    }

    /** The screen of the test; destroyed after it, as the static POS chain and card engine outlive the test. */
    private ActivityController<NewSwipeActivity> controller;

    @After
    public void clearCards() throws InterruptedException {
        // Some tests already destroy the screen themselves; a second destroy through the
        // controller is skipped.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // A tap's station lookup and records run on the pool: what they store ends with this test.
        CachedThreadPool pool = CachedThreadPool.getInstance();
        // Waits at most 250 × 20 ms, about 5 s, for the pool to go idle, then carries on
        // regardless.
        for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
        // The station it found is posted to the main thread; the process-wide event bus hands it over
        // there once (a message the test environment dropped would hold back every later test's events).
        ShadowLooper.idleMainLooper();
        // Runs after the pool has drained, so a late write from the pool cannot put cards back
        // once the tables are cleared.
        clearCardTables();
        // What a tap leaves for the repeated-charge check.
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("check_repeat_deduction");
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("repeat_deduction_tip");
        // Without this, a later test's screen would read the 30 s auto-finish time stored by the
        // auto-finish test.
        DictDao.getInstance().deleteByKey("swipeAutoFinishTime");
    }

    private static void clearCardTables() {
        CardTables.clear();
        // Stations a metro tap stored under METRO are deleted one by one, so the next test starts
        // with none.
        for (StationInfo station : BusCardDbHelper.getInstance().queryStationsByAid(METRO)) {
            BusCardDbHelper.getInstance().deleteStation(station);
        }
    }

    /** A transit card on the secure element (with balance) and a bank card the element doesn't hold. */
    private static void installCards() {
        InstallCardInfo transit = new InstallCardInfo();
        transit.aid = SeStandIns.LNT;
        transit.cardName = "Guangzhou transit";
        transit.cardNo = "305419896";
        // The balance is stored in hundredths: 1250 is shown as "Balance ¥12.50".
        transit.balance = 1250L;
        assertTrue(BusCardDbHelper.getInstance().insertBusCard(transit));
        NfcBankCardInfo bank = new NfcBankCardInfo();
        bank.aid = BANK_AID;
        bank.cardAcctNo = "6222000011112222";
        bank.bankName = "Example Bank";
        BankCardDbHelper.getInstance().updateBankCardList(Collections.singletonList(bank));
    }

    private static Intent action() {
        // setPackage limits the intent to this app's package. The flip test passes the same "16"
        // through SwipeUtils.
        return new Intent(ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("lb_from", "16");
    }

    private ActivityController<NewSwipeActivity> open(Intent intent) throws InterruptedException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(NewSwipeActivity.class.getName(), info.activityInfo.name);
        // The start reads the CPLC from the secure element on a worker thread; the card switch must not race it.
        StartWork.awaitCplc();
        controller = Robolectric.buildActivity(NewSwipeActivity.class, intent).setup();
        waitForSwitch(controller.get());
        return controller;
    }

    /** Runs the main looper until the card switch has answered (it runs on an Rx thread). */
    private static void waitForSwitch(NewSwipeActivity activity) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // Polls for at most 250 × 20 ms, about 5 s. The assert below then fails if the switch is
        // still running.
        for (int i = 0; i < 250 && activity.isCardSwitchingFlag(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.isCardSwitchingFlag());
    }

    /** The app keeps the SE service it bound for the process: it binds this test's element again. */
    private static void bindThisTestsSecureElement() throws Exception {
        StartWork.awaitCplc();
        // The release runs on its own thread, and get() waits for it, so it has finished before
        // the next open binds again.
        Executors.newSingleThreadExecutor().submit(SeCardFacade::releaseService).get();
    }

    private static List<String> texts(View view, List<String> out) {
        // Invisible and gone subtrees are skipped, so text that is present but hidden never
        // matches. Empty texts are left out too.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    private static String shown(NewSwipeActivity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>()).toString();
    }

    /** What the card at this index shows. */
    private static String card(NewSwipeActivity activity, int index) {
        return texts(activity.getCardView(index).itemView, new ArrayList<>()).toString();
    }

    @Test
    public void opensFromTheActionWithTheCardsAndTheirBalances() throws Exception {
        installCards();
        NewSwipeActivity activity = open(action()).get();

        assertEquals(2, activity.getCardList().size());
        assertEquals(SeStandIns.LNT, activity.getCardList().get(0).getAid());
        assertEquals(BANK_AID, activity.getCardList().get(1).getAid());
        assertTrue(activity.getCardView(0) instanceof BusSwingHolder);
        assertTrue(card(activity, 0), card(activity, 0).contains("Balance ¥12.50"));
        // The balance starts at the foot of the opened card's art, inside the window.
        int[] art = new int[2];
        int[] balance = new int[2];
        View image = activity.getCardView(0).itemView.findViewById(com.vivo.nfcbaseapp.R.id.cardImageId);
        View text = activity.getCardView(0).itemView.findViewById(com.vivo.nfcbaseapp.R.id.balance_text);
        image.getLocationInWindow(art);
        text.getLocationInWindow(balance);
        // The balance's top lies strictly below the art's top, no lower than the art's bottom, and
        // above the window's bottom.
        assertTrue(balance[1] > art[1] && balance[1] <= art[1] + image.getHeight()
                && balance[1] < activity.getWindow().getDecorView().getHeight());
        // The card art carries the card's name.
        assertEquals("Guangzhou transit", activity.getCardView(0).itemView
                .findViewById(com.vivo.nfcbaseapp.R.id.cardImageId).getContentDescription());
        // With an embedded secure element the bank card shows its card art, not the bank's name.
        assertTrue(activity.getCardView(1) instanceof BankSwingViewHolder);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void onATallScreenTheOpenedCardShowsItsDetailsAndAntennaTitleAboveTheClosedCards() throws Exception {
        installCards();
        InstallCardInfo szt = new InstallCardInfo();
        szt.aid = SeStandIns.SZT;
        szt.cardName = "Shenzhen transit";
        szt.cardNo = "305419899";
        assertTrue(BusCardDbHelper.getInstance().insertBusCard(szt));
        NewSwipeActivity activity = open(action()).get();
        // Two seconds of main-looper time let the stack settle on its opened card before positions
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int opened = ((SwingMelmeRa) activity.findViewById(com.vivo.nfcbaseapp.R.id.card_bag)).getSelectPosition();
        View card = activity.getCardView(opened).itemView;
        // The transit card's details start at the foot of its art, where the holder puts them.
        View image = card.findViewById(com.vivo.nfcbaseapp.R.id.cardImageId);
        // The details start at least three quarters down the art. For art 400 px high, they start
        // at 300 px or lower.
        assertTrue(top(card.findViewById(com.vivo.nfcbaseapp.R.id.balance_text)) >= top(image) + image.getHeight() * 3 / 4);
        // Under them the antenna title shows whole, above the closed cards at the foot of the stack.
        View title = card.findViewById(com.vivo.nfcbaseapp.R.id.antennaTitleId);
        assertTrue(title.isShown() && ((TextView) title).getText().length() > 0);
        // Every closed card starts at or below the bottom of the antenna title.
        for (int i = 0; i < activity.getCardList().size(); i++) {
            if (i != opened) {
                assertTrue(i + " at " + top(activity.getCardView(i).itemView),
                        top(title) + title.getHeight() <= top(activity.getCardView(i).itemView));
            }
        }
    }

    @Test
    public void aDigitalCurrencyWalletShowsItsWalletIdBalanceAndAntennaTitle() throws Exception {
        installCards();
        // The wallet the secure element holds, as the card-data sync stores it for the swipe screen.
        DpCardItem wallet = new DpCardItem();
        wallet.instAid = SeStandIns.DCEP;
        wallet.walletId = "3100000000001234";
        wallet.cardname = "Digital wallet";
        wallet.fontColor = "#FF222222";
        wallet.cardbalance = 1000L;
        assertTrue(NfcDpDbHelper.getInstance().insertOrUpdate(wallet));
        NewSwipeActivity activity = open(action().putExtra("extra.aid", SeStandIns.DCEP)).get();

        // The wallet is expected as the last entry in the list.
        int index = activity.getCardList().size() - 1;
        assertEquals(SeStandIns.DCEP, activity.getCardList().get(index).getAid());
        assertTrue(activity.getCardView(index) instanceof DpSwingCardHolder);
        String shown = card(activity, index);
        // The 16-digit wallet id is shown with its first three and last four digits and stars
        // between them. The balance of 1000 hundredths is shown as "10.00".
        assertTrue(shown, shown.contains("310****1234") && shown.contains("10.00")
                && shown.contains(activity.getString(com.vivo.nfcbaseapp.R.string.dp_antenna_title)));
        // The wallet's id and balance are on its card art.
        View card = activity.getCardView(index).itemView;
        View art = card.findViewById(com.vivo.nfcbaseapp.R.id.cardImageId);
        for (int id : new int[] {com.vivo.nfcbaseapp.R.id.tv_wallet_id, com.vivo.nfcbaseapp.R.id.tv_balance}) {
            View text = card.findViewById(id);
            // Each text must lie fully within the art, top and bottom.
            assertTrue(top(text) >= top(art) && top(text) + text.getHeight() <= top(art) + art.getHeight());
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, as on the start command's screenshot
    public void withNoCardTheGuidePageShows() throws Exception {
        // No cards are installed here, so the screen opens on its guide page.
        NewSwipeActivity activity = open(action()).get();

        assertTrue(activity.getCardList().isEmpty());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SwipeGuideFragment);
        // The entries lie one under the other, and they and the Settings button lie inside the window.
        View window = activity.getWindow().getDecorView();
        ViewGroup guide = window.findViewById(ResourceIds.guideViewId);
        assertEquals(3, guide.getChildCount());
        View settings = window.findViewById(ResourceIds.actionButtonId);
        for (View view : new View[] {guide.getChildAt(0), guide.getChildAt(1), guide.getChildAt(2), settings}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String where = view + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight()
                    + " in " + window.getWidth() + "x" + window.getHeight();
            // Each view has a non-zero size and lies fully inside the window, horizontally and
            // vertically.
            assertTrue(where, at[0] >= 0 && view.getWidth() > 0 && at[0] + view.getWidth() <= window.getWidth());
            assertTrue(where, at[1] >= 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= window.getHeight());
        }
        assertTrue(guide.getChildAt(1).getTop() >= guide.getChildAt(0).getBottom());
    }

    @Test
    public void theGuidePagesSettingsOpenTheCardBagSettingsToldWhereTheyCameFrom() throws Exception {
        NewSwipeActivity activity = open(action()).get();
        // The page drops taps less than 800 ms apart (by the wall clock).
        Thread.sleep(900);
        activity.findViewById(ResourceIds.actionButtonId).performClick();

        // The started intent is only recorded, not launched; the settings screen is built from it
        // below.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        ResolveInfo info = activity.getPackageManager().resolveActivity(sent, 0);
        assertEquals(MelmeRaSettingActivity.class.getName(), info.activityInfo.name);
        // Told it came from the guide page, the settings screen highlights its NFC switch.
        MelmeRaSettingActivity settings = Robolectric.buildActivity(MelmeRaSettingActivity.class, sent).setup().get();
        View nfcSwitch = settings.findViewById(com.vivo.nfcbaseapp.R.id.nfc_swipe_switch);
        assertEquals(Boolean.TRUE, nfcSwitch.getTag(com.vivo.nfcbaseapp.R.id.dragCardsWhenOpen));
    }

    @Test
    public void theNamedCardIsPreselectedAndEachTappedCardIsSwitchedOnTheSecureElement() throws Exception {
        installCards();
        // The secure element's second transit card is in the wallet too.
        InstallCardInfo szt = new InstallCardInfo();
        szt.aid = SeStandIns.SZT;
        szt.cardName = "Shenzhen transit";
        szt.cardNo = "305419899";
        assertTrue(BusCardDbHelper.getInstance().insertBusCard(szt));
        // This must happen before open, so the card switch at start goes to this test's element.
        bindThisTestsSecureElement();
        // The notification names the card to show first: the bank card, which the secure element
        // doesn't hold, so its switch fails. Swing type 2 raises the swipe hint above the card's place.
        NewSwipeActivity activity = open(action().putExtra("extra.aid", BANK_AID).putExtra("swing_type", "2")).get();
        assertEquals(SeStandIns.SZT, activity.getCardList().get(0).getAid());
        assertEquals(SeStandIns.LNT, activity.getCardList().get(1).getAid());
        assertEquals(BANK_AID, activity.getCardList().get(2).getAid());
        // A phone without an outer screen shows the card stack, with the named card opened in it.
        SwingMelmeRa stack = activity.findViewById(com.vivo.nfcbaseapp.R.id.card_bag);
        // Stack position 2 is the bank card, the card the intent named.
        assertEquals(2, stack.getSelectPosition());
        assertEquals(activity.getResources().getDimensionPixelSize(com.vivo.nfcbaseapp.R.dimen.fling_layout_margin_bottom),
                ((ViewGroup.MarginLayoutParams) activity.findViewById(com.vivo.nfcbaseapp.R.id.fling_layout)
                        .getLayoutParams()).bottomMargin);
        assertEquals(2, activity.getCardMgtCycler().sourceType);
        // The bank card's switch failed, so the engine does not record the bank card.
        assertFalse(BANK_AID.equals(GlobalCardEngine.getInstance().getDefaultSelectAid()));

        // The tapped transit card becomes the active card.
        tap(activity, 1);
        // sourceType changes from 2 to 1 once the transit card is switched on.
        assertEquals(1, activity.getCardMgtCycler().sourceType);
        // The secure element has the transit card on (and the one on before off); the engine records it.
        assertTrue(SeStandIns.se.applet(SeStandIns.LNT).active);
        assertFalse(SeStandIns.se.applet(SeStandIns.SZT).active);
        assertEquals(SeStandIns.LNT, GlobalCardEngine.getInstance().getDefaultSelectAid());
        // The card shows it is ready (its normal state).
        View normal = activity.getCardView(1).itemView.findViewById(com.vivo.nfcbaseapp.R.id.normalLayoutId);
        assertEquals(View.VISIBLE, normal.getVisibility());

        // A tap on the other transit card switches again.
        tap(activity, 0);
        assertTrue(SeStandIns.se.applet(SeStandIns.SZT).active);
        assertFalse(SeStandIns.se.applet(SeStandIns.LNT).active);
        assertEquals(SeStandIns.SZT, GlobalCardEngine.getInstance().getDefaultSelectAid());

        // A tap on the bank card: the secure element doesn't hold it, the engine keeps the transit card.
        tap(activity, 2);
        assertEquals(SeStandIns.SZT, GlobalCardEngine.getInstance().getDefaultSelectAid());
    }

    /** A finger's tap on the card at this index; the card opens in the stack while the secure element answers. */
    private static void tap(NewSwipeActivity activity, int index) throws InterruptedException {
        // The stack takes taps once its opening has settled, and no second one within 500 ms (on the wall clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The stack's 500 ms guard runs on the wall clock, which main-looper time does not move,
        // so a real sleep is needed too.
        Thread.sleep(500);
        assertTrue(activity.getCardView(index).itemView.findViewById(com.vivo.nfcbaseapp.R.id.cardImageId)
                .performClick());
        // The click starts the switch at once; the flag stays set until the element answers.
        assertTrue(activity.isCardSwitchingFlag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForSwitch(activity);
    }

    @Test
    public void onAFlipPhoneTheNotificationOpensThePagerAtTheNamedCard() throws Exception {
        installCards();
        // The framework reports the device type the screen picks its layout by.
        ShadowSystemProperties.override("ro.vivo.device.type", "flip");
        // On the phone an activity's context belongs to its display (the flip layout turns its animation by the
        // display's rotation); Robolectric gives activities such a context only when asked.
        System.setProperty("robolectric.createActivityContexts", "true");
        try {
            // The screen is opened from the intent SwipeUtils builds, so the extras the
            // notification path sets are tested too.
            SwipeUtils.startSwipePageActivity("16", BANK_AID, "0", RuntimeEnvironment.getApplication());
            NewSwipeActivity activity = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                    .get();

            ViewPager2 pager = activity.findViewById(com.vivo.nfcbaseapp.R.id.view_pager);
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            assertEquals(2, pager.getAdapter().getItemCount());
            // The named bank card is the page in front, the transit card beside it shows its balance.
            assertEquals(1, pager.getCurrentItem());
            assertEquals(1, activity.getCardMgtCycler().sourceType);
            assertTrue(pages.findViewHolderForAdapterPosition(1) instanceof SwipeBankCardViewHolder);
            String transit = texts(pages.findViewHolderForAdapterPosition(0).itemView, new ArrayList<>()).toString();
            assertTrue(transit, transit.contains("12.50"));
            // Destroyed inside try, while the flip properties still hold, so the teardown sees the
            // same device type. The @After then skips its own destroy.
            controller.pause().stop().destroy();
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
            ShadowSystemProperties.override("ro.vivo.device.type", null);
        }
    }

    private static void press(View view, String key) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), key);
            }
        } else if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
    }

    /** The eID card on the secure element; its use asks for verification (screen lock or finger). */
    private static final String EID = "A000000003454944";

    /** The transit and bank cards, and the eID card on the secure element. */
    private static void installCardsWithEid() throws Exception {
        installCards();
        EidCardInfo eid = new EidCardInfo();
        eid.aid = EID;
        eid.cardStatus = "1";
        assertTrue(EidCardDbHelper.getInstance().insertEidCard(eid));
        bindThisTestsSecureElement();
        // The eID applet is added after binding, on the element this test bound.
        SeStandIns.se.add(new SeSecureElement.Applet(EID));
    }

    @Test
    public void onALockedPhoneAnEidCardIsUsedAfterTheScreenLockIsConfirmed() throws Exception {
        installCardsWithEid();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // These two settings, a PIN for user 0 and a secure keyguard make the phone locked with a
        // screen lock to confirm.
        Settings.Secure.putInt(resolver, "vivo_mix_board", 1);
        Settings.Secure.putInt(resolver, "vivo_pin_status", 0);
        LockSettingsStandIn.get().setCredential(0, LockscreenCredential.createPin("123456"));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        NewSwipeActivity activity = open(action().putExtra("extra.aid", SeStandIns.LNT)).get();
        // A transit card is used without verification.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("VerifyController"));

        assertEquals(EID, activity.getCardList().get(2).getAid());
        // The card is selected directly rather than tapped, so the stack's tap timing plays no
        // part.
        activity.onCardSelected(activity.getCardList().get(2), 2, true);
        waitForSwitch(activity);
        assertEquals(EID, GlobalCardEngine.getInstance().getDefaultSelectAid());
        // The eID card switched; the screen asks for the screen lock before it may be used.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("VerifyController");
        assertNotNull(dialog);
        View keyboard = dialog.getView().findViewById(ViewIds.passwordKeyboard);
        // The counter is read first, so the loop below waits for this test's own failure only.
        int wrongBefore = Settings.Secure.getInt(resolver, "error_confirm_attempts", 0);
        for (char c : "654321".toCharArray()) {
            press(keyboard, String.valueOf(c));
        }
        // The check runs off the main thread; the screen counts the failure once it has handled it.
        for (int i = 0; i < 500 && Settings.Secure.getInt(resolver, "error_confirm_attempts", 0) == wrongBefore; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        // A wrong PIN: the card offers a retry and is not ready.
        assertEquals(1, LockSettingsStandIn.get().failedAttempts(0));
        View normal = activity.getCardView(2).itemView.findViewById(com.vivo.nfcbaseapp.R.id.normalLayoutId);
        assertTrue(card(activity, 2), card(activity, 2).contains("This card is not available right now"));
        assertEquals(View.INVISIBLE, normal.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (char c : "123456".toCharArray()) {
            press(keyboard, String.valueOf(c));
        }
        // Waits until both the failure count is back to zero and the retry text is gone, or about
        // 10 s have passed.
        for (int i = 0; i < 500 && (LockSettingsStandIn.get().failedAttempts(0) > 0
                || card(activity, 2).contains("This card is not available right now")); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, LockSettingsStandIn.get().failedAttempts(0));
        // The card is ready: its normal state, no retry.
        assertFalse(card(activity, 2), card(activity, 2).contains("This card is not available right now"));
        assertEquals(View.VISIBLE, normal.getVisibility());
    }

    @Test
    public void withAFingerprintTheEidCardIsReadyAfterTheFingerAndOffersToVerifyAgainAfterACancel() throws Exception {
        installCardsWithEid();
        // The current prompt is static, and a prompt left by an earlier test would break the null
        // check below.
        ShadowBiometricPrompt.reset();
        ShadowFingerprintManager fingers = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        // This test's setup is detected hardware, one enrolled finger and finger unlock turned on.
        fingers.setDefaultFingerprints(1);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "finger_unlock_open", 1);
        NewSwipeActivity activity = open(action().putExtra("extra.aid", SeStandIns.LNT)).get();
        // A transit card is used without verification.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());

        activity.onCardSelected(activity.getCardList().get(2), 2, true);
        waitForSwitch(activity);
        ShadowLooper.idleMainLooper();
        // The eID card switched; the screen asks for the finger. Cancelled: the card offers to verify again.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED,
                "Cancelled");
        ShadowLooper.idleMainLooper();
        View normal = activity.getCardView(2).itemView.findViewById(com.vivo.nfcbaseapp.R.id.normalLayoutId);
        assertTrue(card(activity, 2), card(activity, 2).contains("Verify to use the card"));
        assertEquals(View.INVISIBLE, normal.getVisibility());

        // The retry asks again; the finger is accepted: the card is ready.
        activity.getCardView(2).itemView.findViewById(ResourceIds.actionButtonId).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertFalse(card(activity, 2), card(activity, 2).contains("Verify to use the card"));
        assertEquals(View.VISIBLE, normal.getVisibility());
    }

    /** Opens the screen on the Guangzhou metro card (with the card code the backend knows it by, if any). */
    private NewSwipeActivity openOnMetroCard(String cardCode) throws Exception {
        InstallCardInfo metro = new InstallCardInfo();
        metro.aid = METRO;
        // The first test passes null. The task test passes "YCT", and a task is completed under
        // that code.
        metro.cardCode = cardCode;
        metro.cardName = "Guangzhou metro";
        metro.cardNo = "305419897";
        metro.balance = 1250L;
        assertTrue(BusCardDbHelper.getInstance().insertBusCard(metro));
        // The receivers take events only for a signed-in user.
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("alice", "BBKOnLineService"), null, null);
        // The metro card is on the secure element; the app binds this test's element.
        bindThisTestsSecureElement();
        NewSwipeActivity activity = open(action().putExtra("extra.aid", METRO)).get();
        assertEquals(METRO, GlobalCardEngine.getInstance().getDefaultSelectAid());
        return activity;
    }

    /** The NFC service reports a tap of the metro card: 2.00 paid, 10.50 left, a metro entry record. */
    private static void tapMetroCard(NewSwipeActivity activity) {
        String record = "000000C8" + "06" + "112233445566" + "20261214" + "083015" + "0000041A" + "1E0130"
                + "2701" + "0".repeat(24) + "01";
        // The record is 80 hex digits, 40 bytes, so the length written after "C1" is "28".
        String data = "0208009000" + "00000000" + "C1" + String.format("%02X", record.length() / 2) + record;
        Intent tap = new Intent(NfcAdapter.ACTION_TRANSACTION_DETECTED)
                .putExtra(NfcAdapter.EXTRA_AID, ByteUtil.toByteArray(METRO))
                .putExtra(NfcAdapter.EXTRA_DATA, ByteUtil.toByteArray(data));
        // As Android delivers it: first to the screen's own registration, with the screen as context, then to the
        // manifest's receiver, which leaves the event to the screen (Robolectric would hand both the base context).
        List<BroadcastReceiver> hci = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof SeHciReceiver) {
                hci.add(wrapper.broadcastReceiver);
            }
        }
        // The last registered SeHciReceiver is the screen's; it is given the activity as context.
        // The first is the manifest's.
        hci.get(hci.size() - 1).onReceive(activity, tap);
        hci.get(0).onReceive(RuntimeEnvironment.getApplication(), tap);
        // After both deliveries the pending count is back at zero.
        assertEquals(0, SeHciReceiver.currentHciCount);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTapWhileOpenShowsTheAmountNewBalanceAndStationOnTheCard() throws Exception {
        NewSwipeActivity activity = openOnMetroCard(null);
        tapMetroCard(activity);

        String shown = card(activity, 0);
        assertTrue(shown, shown.contains("¥2.00"));
        assertTrue(shown, shown.contains("Balance ¥10.50"));
        // Polls for about 2 s (100 × 20 ms) until the stored balance is 1050, which is ¥10.50.
        for (int i = 0; i < 100 && BusCardDbHelper.getInstance().queryBusCardByAid(METRO).balance != 1050L; i++) {
            Thread.sleep(20);
        }
        assertEquals(1050L, BusCardDbHelper.getInstance().queryBusCardByAid(METRO).balance);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(activity);
        // Waits until the tap has stored a non-empty value for the repeated-charge check.
        for (int i = 0; i < 100 && "".equals(prefs.getValue("check_repeat_deduction", "")); i++) {
            Thread.sleep(20);
        }
        // The backend locates the gate the card was tapped at from the trip record: the card shows the station.
        for (int i = 0; i < 100 && !card(activity, 0).contains("Xizhimen Station"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(card(activity, 0), card(activity, 0).contains("Xizhimen Station"));

        // The card reported the station it was tapped in at (a metro entry): the card shows it when it shows again.
        for (int i = 0; i < 100 && WalletServiceProvider.getWalletService().getStations(METRO).isEmpty(); i++) {
            Thread.sleep(20);
        }
        controller.pause().stop().destroy();
        activity = open(action().putExtra("extra.aid", METRO)).get();
        for (int i = 0; i < 100 && !card(activity, 0).contains("Entered"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(card(activity, 0), card(activity, 0).contains("Entered"));
    }

    @Test
    public void tapsThatCompleteTheCardsRideTasksShowTheTaskPopupEachCountingDownAfresh() throws Exception {
        NewSwipeActivity activity = openOnMetroCard("YCT");
        tapMetroCard(activity);
        // The screen uploads the ride; the backend answers with the card's task it completed.
        PopupWindow popup = null;
        for (int i = 0; i < 250 && popup == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        TextView message = popup.getContentView().findViewById(ViewIds.taskCompletesMessage);
        // The count starts at 5 s and drops by one each second. After four more seconds it runs
        // out and the popup closes.
        assertEquals("First ride done: 10 points added(5s)", message.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("First ride done: 10 points added(4s)", message.getText().toString());
        // It closes when the count runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(popup.isShowing());

        // The next ride completes the next task: its popup counts from 5 again.
        tapMetroCard(activity);
        // The same popup window and message view are checked again, since the second task shows in
        // the same window.
        for (int i = 0; i < 250 && !popup.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(popup.isShowing());
        assertEquals("Second ride done: 15 points added(5s)", message.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Second ride done: 15 points added(4s)", message.getText().toString());

        // Its confirm button closes it and leaves the screen.
        popup.getContentView().findViewById(ViewIds.taskCompletesConfirm).performClick();
        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesByItselfAndCleansUp() throws Exception {
        // The manifest's own SeHciReceiver is listed too; the screen adds and removes a second one.
        int declared = registered(SeHciReceiver.class);
        installCards();
        // The dictionary (as the backend's dictionary update stores it) configures the time, in ms.
        DickeyValue time = new DickeyValue();
        time.dictKey = "swipeAutoFinishTime";
        time.dictValue = "30000";
        // The value is in milliseconds: 30000 ms is 30 s.
        DictDao.getInstance().saveValue(time);
        NewSwipeActivity activity = open(action()).get();
        assertTrue(NewSwipeActivity.isResumed);
        assertEquals(declared + 1, registered(SeHciReceiver.class));

        // Not finished after 29 s; finished once the full 30 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29000));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        // isResumed is static, so it must be false once the screen is destroyed, or later screens
        // would read a stale value.
        assertFalse(NewSwipeActivity.isResumed);
        assertEquals(declared, registered(SeHciReceiver.class));
    }

    @Test
    public void backLeavesThroughTheCardStacksExit() throws Exception {
        installCards();
        NewSwipeActivity activity = open(action().putExtra("extra.aid", SeStandIns.LNT)).get();

        activity.onBackPressed();
        // Two seconds let the stack's exit finish before the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());
    }

    private static int registered(Class<? extends BroadcastReceiver> type) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // isInstance also counts subclasses of the type.
            if (type.isInstance(wrapper.broadcastReceiver)) {
                count++;
            }
        }
        return count;
    }
}
