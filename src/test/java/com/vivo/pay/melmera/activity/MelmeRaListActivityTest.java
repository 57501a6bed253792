/*
 * Exercises the card bag list page end to end under Robolectric on a tall screen. The page is
 * opened from its deep link after the manifest resolves it, so the class started is whatever the
 * filter names. The first test seeds a bank card and a door card into their local databases and
 * agrees to the consent dialog. It then checks module texts, the pull-down spring, the cached
 * module order, the swing dialog's intent and both toolbar items. The second test signs a user in
 * with consent already given and waits for the sync event before polling for the door cards. Setup
 * and teardown reset the preferences, card tables, account and account version that the tests
 * share across the process.
 */
package com.vivo.pay.melmera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import app.card.nfc.wallet.event.CardListLoadedEvent;
import app.wallet.mifare.db.MifareCardDbHelper;

import banner.db.BankCardDbHelper;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.vivo.nfcbaseapp.R;
import com.vivo.pay.application.CardTables;
import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.melmera.bean.ModuleListBean;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.contentprovider.NfcMelmeRaProvider;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import nfc.melmera.db.MelmeRaDbHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The card bag list opened from its deep link: the consent dialog first, then the backend's
 * modules with the user's installed cards by kind; a card's swing button opens the swipe screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MelmeRaListActivityTest {
    /**
     * Fixed card AIDs used as inputs. The bank one is expected back unchanged as the swipe
     * intent's aid extra.
     */
    private static final String BANK_AID = "A000000333010199";
    private static final String DOOR_AID = "A000000632020199";
    /**
     * Added only by the signed-in test; teardown removes it explicitly so no later test finds a
     * user.
     */
    private static final Account USER = new Account("bag", "BBKOnLineService");

    /**
     * JUnit creates a new instance for each test, so this stays null until openFromDeepLink runs.
     * It is typed with a wildcard because the resolved class may be a subclass.
     */
    private ActivityController<? extends MelmeRaListActivity> list;

    /** The host creates the card bag provider at process start; it registers the card services. */
    @Before
    public void startWithoutConsent() {
        Robolectric.setupContentProvider(NfcMelmeRaProvider.class, "com.vivo.base.nfc.card.bag");
        // true means consent has not been given yet. The first test relies on this to see the
        // dialog, while the signed-in test overwrites it with false.
        prefs().put("isfirstshow", true);
    }

    /** Consent, the swing hint flag, the card tables and the page's event subscription are process-wide. */
    @After
    public void restore() {
        // Skipped when the test failed before the page was built.
        if (list != null) {
            list.destroy();
        }
        prefs().put("isfirstshow", true);
        prefs().remove("is_first_show_swing");
        // The signed-in test's sync also stored the user's transit, campus and eID cards.
        CardTables.clear();
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(USER);
        // Runs whatever the destroy and the account removal posted to the main looper before the
        // next test starts.
        shadowOf(Looper.getMainLooper()).idle();
        PayAccountUtils.resetAccountVersion();
    }

    /**
     * Consent and hint flags in these tests are all read and written through this one process-wide
     * holder.
     */
    private static SharedPrefsHelper prefs() {
        return SharedPrefsHelper.getInstance(BaseApplication.getApp());
    }

    @Test
    public void afterConsentTheModulesShowTheInstalledCardsAndASwingOpensTheSwipeScreen() throws Exception {
        // Seeded before the page opens so its first load counts it. This single entry gives the
        // expected 'Bank cards（1）', and the door card below gives 'Door cards（1）'.
        NfcBankCardInfo bank = new NfcBankCardInfo();
        bank.aid = BANK_AID;
        bank.cardAcctNo = "6222000011119999";
        bank.bankName = "North Bank";
        bank.vivopayCardStatus = "1";
        bank.isChangeCard = "0";
        bank.showSwipe = true;
        List<NfcBankCardInfo> banks = new ArrayList<>();
        banks.add(bank);
        BankCardDbHelper.getInstance().updateBankCardList(banks);
        MifareCardInfo door = new MifareCardInfo();
        door.aid = DOOR_AID;
        door.cardName = "Lab door";
        door.cardStatus = "1";
        MifareCardDbHelper.getInstance().insertCard(door);

        MelmeRaListActivity activity = openFromDeepLink();

        // Without consent only the consent dialog shows.
        RecyclerView modules = activity.findViewById(R.id.rv_card_bag);
        assertEquals(View.GONE, modules.getVisibility());
        VDialog consent = (VDialog) ShadowDialog.getLatestDialog();
        assertEquals("Privacy notice", text(consent, com.torviria.widget.dialog.DialogViewIds.dialogView02));
        // button() matches the label exactly among the dialog's visible buttons and throws if none
        // matches.
        button(consent, "Agree").performClick();
        settle();
        // Agreeing stores false under the same key. The second argument is only the default used
        // when the key is absent.
        assertFalse((Boolean) prefs().getValue("isfirstshow", true));

        // The backend's modules, cached, those holding the user's cards first with their card count.
        assertEquals(View.VISIBLE, modules.getVisibility());
        List<String> texts = new ArrayList<>();
        collectTexts(modules, texts);
        // The full-width parentheses are part of the rendered title. The collected texts serve as
        // the failure message, so a mismatch shows what was actually on screen.
        assertTrue(texts.toString(), texts.contains("Bank cards（1）"));
        assertTrue(texts.toString(), texts.contains("Door cards（1）"));
        // No count is expected here because no campus card was seeded.
        assertTrue(texts.toString(), texts.contains("Campus cards"));
        // The title bar shows above the first module.
        View toolbar = activity.findViewById(R.id.toolbar);
        // Requires a visible toolbar with a real height, since a zero height would let the next
        // check pass trivially.
        assertTrue(toolbar.isShown() && toolbar.getHeight() > 0);
        assertTrue(top(modules.getChildAt(0)) >= top(toolbar) + toolbar.getHeight());

        // Pulled down at its top, the list follows the finger and springs back when let go.
        View window = activity.getWindow().getDecorView();
        // The gesture starts 200 px below the list's top and moves 30 px every 16 ms for ten
        // steps. It then lifts 300 px down at 200 ms.
        long down = SystemClock.uptimeMillis();
        int x = 100;
        int y = top(modules) + 200;
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x, y + 30 * i, 0));
        }
        // Checked before the up event: the list is displaced only while the finger is still down.
        assertTrue(modules.getTranslationY() > 0);
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + 300, 0));
        // Robolectric shows no frames; the test draws them, as the display would.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Each pass advances the clock 16 ms and draws one frame, for at most 200 passes (3.2 s of
        // looper time). The loop stops early once the offset is back to zero.
        for (int i = 0; i < 200 && modules.getTranslationY() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(frame));
        }
        // A 1 px tolerance lets the spring end on a fractional offset.
        assertEquals(0f, modules.getTranslationY(), 1f);
        List<String> cached = new ArrayList<>();
        // Reads the titles from the local cache, not the screen. The cache keeps this order, while
        // the screen moves modules holding cards to the front.
        for (ModuleListBean module : MelmeRaDbHelper.getInstance().queryMelmeRaApp().featureAppList.get(0).moduleList) {
            cached.add(module.title);
        }
        assertEquals(Arrays.asList("Door cards", "Bus cards", "eID", "Bank cards", "Car keys", "Campus cards"), cached);

        // The bank card's tap asks once how to swing; "go" opens the swipe screen for that card.
        View bankCard = cardFrameShowing(modules, "North Bank");
        assertNotNull(bankCard);
        bankCard.performClick();
        settle();
        VDialog swing = (VDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pay with this card", text(swing, com.torviria.widget.dialog.DialogViewIds.dialogView02));
        // Its link to the wallet's card bag shows in a colour that can be seen.
        Spanned tip = (Spanned) ((TextView) swing.findViewById(R.id.tv_content)).getText();
        // Alpha 0xFF is fully opaque. Only the first ForegroundColorSpan in the content is
        // checked.
        assertEquals(0xFF, Color.alpha(tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0].getForegroundColor()));
        button(swing, "Pay now").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent swipe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY", swipe.getAction());
        // Resolving the action through the package manager checks that the manifest maps it to the
        // swipe screen, not just that the strings match.
        assertEquals(NewSwipeActivity.class.getName(),
                activity.getPackageManager().resolveActivity(swipe, 0).activityInfo.name);
        // getStringExtra returns null for an extra stored as another type, so these checks also
        // require string extras.
        assertEquals("7", swipe.getStringExtra("lb_from"));
        assertEquals(BANK_AID, swipe.getStringExtra("extra.aid"));
        assertEquals("3", swipe.getStringExtra("swing_type"));

        // The toolbar's settings item opens the card bag settings.
        menuItem(activity.findViewById(R.id.toolbar), "Settings").performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This start is checked by its explicit component class, unlike the action-based swipe
        // start.
        assertEquals(MelmeRaSettingActivity.class.getName(), settings.getComponent().getClassName());

        // "Add card" lists the modules; the one picked opens the wallet's card bag.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.vivo.wallet";
        shadowOf(activity.getPackageManager()).installPackage(wallet);
        menuItem(activity.findViewById(R.id.toolbar), "Add card").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListPopupWindow add = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(add.isShowing());
        ListView rows = add.getListView();
        // Picks row 0, the first module. The resulting link points at the wallet's list page, not
        // this app's.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a module closes the popup before the wallet is opened.
        assertFalse(add.isShowing());
        Intent bag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("vivowallet://com.vivo.wallet/melmera/MelmeRaListActivity", bag.getDataString());
    }

    /**
     * A signed-in user who agreed to the notice earlier: the page asks the backend for the user's
     * cards and, once the sync has stored them, lists the user's door cards.
     */
    @Test
    public void aSignedInUserWhoAgreedSeesTheDoorCardsTheBackendKeeps() throws Exception {
        StartWork.awaitCplc();
        PayAccountUtils.resetAccountVersion();
        Bundle data = new Bundle();
        data.putString("openid", "open-bag");
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(USER, null, data);
        // false marks consent as given, so the page loads straight into its list without the
        // dialog.
        prefs().put("isfirstshow", false);
        // Registered before the page opens, so the sync's completion event cannot arrive unseen.
        SyncListener sync = new SyncListener();
        EventBus.getDefault().register(sync);
        try {
            openFromDeepLink();
            // Fails after 30 s of real time if no CardListLoadedEvent arrives.
            assertTrue(sync.loaded.await(30, TimeUnit.SECONDS));
        } finally {
            // Unregistered in finally so the listener never outlives this test on the default bus.
            EventBus.getDefault().unregister(sync);
        }

        // The page loads each kind's cards on worker threads.
        RecyclerView modules = list.get().findViewById(R.id.rv_card_bag);
        List<String> texts = new ArrayList<>();
        // Polls up to 100 times, each a 20 ms real sleep plus 100 ms of looper time, until the
        // count of 2 shows. This test seeds no door card itself.
        for (int i = 0; i < 100 && !texts.contains("Door cards（2）"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collectTexts(modules, texts);
        }
        assertTrue(texts.toString(), texts.contains("Door cards（2）"));
        assertNotNull(cardFrameShowing(modules, "Home door"));
    }

    /** Receives the card-data sync's completion. */
    public static class SyncListener {
        /**
         * A count of one: await returns true as soon as the first event is delivered.
         */
        final CountDownLatch loaded = new CountDownLatch(1);

        /**
         * With no thread mode given, EventBus delivers on the posting thread. The latch may
         * therefore be released off the main thread.
         */
        @Subscribe
        public void onLoaded(CardListLoadedEvent event) {
            loaded.countDown();
        }
    }

    /** Opens the page from its deep link, which reaches it through the manifest's filter. */
    private MelmeRaListActivity openFromDeepLink() throws ClassNotFoundException {
        // The link names no class. Resolving it against the manifest and setting the resulting
        // class makes Robolectric build exactly what the filter names.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nfcbaseapp://com.vivo.nfcbaseapp/melmera/MelmeRaListActivity"));
        ActivityInfo page = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        link.setClassName(page.packageName, page.name);
        // asSubclass throws ClassCastException if the filter's activity is not a
        // MelmeRaListActivity.
        list = Robolectric.buildActivity(Class.forName(page.name).asSubclass(MelmeRaListActivity.class), link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return list.get();
    }

    /**
     * Forty rounds of a 50 ms real sleep followed by an idle, about two seconds in all. Background
     * threads get time to run, and what they post to the main looper runs after each sleep.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The tap target of the card row that shows this name. */
    private static View cardFrameShowing(View view, String name) {
        // A cardFrame decides on its own subtree and returns null on a miss, so frames nested
        // inside it are never searched.
        if (view.getId() == R.id.cardFrame) {
            List<String> texts = new ArrayList<>();
            collectTexts(view, texts);
            return texts.contains(name) ? view : null;
        }
        // Depth-first over children in order; the first matching frame wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cardFrameShowing(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds a toolbar action item by title, depth-first. contentEquals compares the title as any
     * CharSequence, so spanned titles still match.
     */
    private static View menuItem(View view, String title) {
        if (view instanceof ActionMenuItemView
                && title.contentEquals(((ActionMenuItemView) view).getItemData().getTitle())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Y of the view's top edge in window coordinates, so views under different parents compare
     * directly.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * dialog has no view with that id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, so hidden rows' texts never
     * count. Empty texts are dropped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static VButton button(VDialog dialog, String text) {
        // Tries positive, then negative, then neutral, ignoring hidden buttons.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            VButton button = dialog.getButton(which);
            if (button.getVisibility() == View.VISIBLE && text.contentEquals(button.getText())) {
                return button;
            }
        }
        // Names the missing label so a failure shows which button was sought.
        throw new AssertionError("no button " + text);
    }
}
