/*
 * Drives the swipe float window through the SwipeFloatWindowManager singleton under Robolectric.
 * Each test shows cards, may feed SeHciReceiver an NFC transaction intent, and then inspects the
 * view's children for the result line, the card marks and card switching. The view comes from the
 * manager's private floatWindowView field by reflection, and that field is read again wherever the
 * window may have been rebuilt. After every show, intent or click, the main looper is idled before
 * the view is read.
 */
package com.vivo.pay.swipe.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.card.init.db.BusCardDbHelper;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.SwingModeController;

import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.SwipeTestStart;
import com.vivo.pay.swipe.receiver.SeHciReceiver;

import host.SeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-switch float window: shown over other apps with the cards, updated with an HCI
 * result (in yuan) with the active card marked, and switching the card picked (marked when it opens again);
 * rebuilt for a night mode change, it takes the place of the window shown, with its cards.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeFloatWindowTest {

    /**
     * WorkManager is set up with a SynchronousExecutor, so work the receiver enqueues runs on the
     * calling thread during onReceive. Its effects are then in place once the looper is idled,
     * with no background wait.
     */
    @Before
    public void setUp() throws Exception {
        SwipeTestStart.start(RuntimeEnvironment.getApplication());
        // the receiver queues the swipe's works
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() throws Exception {
        SwipeTestStart.finish();
    }

    /**
     * Only aid and cardName are set. The object goes into a List<CardDisplayInfo> and is also cast
     * back to InstallCardInfo for saveBusCard, so one object is both the listed card and the
     * stored bus card. It is also what assertSame later compares with
     * GlobalCardEngine.activeCardInfo.
     */
    private static InstallCardInfo card(String aid, String name) {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = aid;
        card.cardName = name;
        return card;
    }

    @Test
    public void showsCardsUpdatesWithResultAndSwitchesThePickedCard() throws Exception {
        // Index 0 is the LNT card and index 1 the SZT card. Only SZT is saved as the bus card and
        // swing mode 1 is set, and the later checks expect SZT, list child 1, to be the active
        // one.
        List<CardDisplayInfo> cards = new ArrayList<>();
        cards.add(card(SeStandIns.LNT, "Lingnan transit"));
        cards.add(card(SeStandIns.SZT, "Shenzhen transit"));
        BusCardDbHelper.getInstance().saveBusCard((InstallCardInfo) cards.get(1));
        SwingModeController.setSwingMode(1);
        SwipeFloatWindowManager.getInstance().show(cards);
        ShadowLooper.idleMainLooper();

        // floatWindowView is private, so reflection is the way to reach the exact view the manager
        // attached.
        java.lang.reflect.Field field = SwipeFloatWindowManager.class.getDeclaredField("floatWindowView");
        field.setAccessible(true);
        SwipeFloatWindowView view = (SwipeFloatWindowView) field.get(SwipeFloatWindowManager.getInstance());
        assertTrue(view.isAttachedToWindow());
        // Showing the window raises forceSwitchPending. It is checked false again only after a
        // card has been picked.
        assertTrue(GlobalCardEngine.forceSwitchPending);
        // Children are read by index: child 1 is the result line and child 2 the card list, whose
        // entries follow the order of the cards passed to show.
        LinearLayout list = (LinearLayout) view.getChildAt(2);
        assertEquals("Shenzhen transit", ((TextView) list.getChildAt(1)).getText().toString());

        // a tap of the Shenzhen card at a bus reader: 200 fen paid, 9800 left
        new SeHciReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(NfcAdapter.ACTION_TRANSACTION_DETECTED)
                .putExtra(NfcAdapter.EXTRA_AID, ByteUtil.toByteArray(SeStandIns.SZT))
                .putExtra(NfcAdapter.EXTRA_DATA, ByteUtil.toByteArray(
                        "01" + "000000C8" + "02" + "112233445566" + "20261213083015" + "80002648")));
        // The intent carries the SZT AID and the transaction data as bytes. Idling runs whatever
        // the receiver posted so the window's update reaches the view.
        ShadowLooper.idleMainLooper();
        TextView result = (TextView) view.getChildAt(1);
        assertEquals(View.VISIBLE, result.getVisibility());
        // the amounts in yuan, as the rest of the app shows them
        String text = result.getText().toString();
        // The amounts are divided by 100 from fen: 200 gives ¥2.00 and 9800 gives ¥98.00. The text
        // is passed as the assertion message, so a failing run shows what was written.
        assertTrue(text, text.contains("¥2.00") && text.contains("¥98.00"));
        // the active card carries another mark than the other card
        TextView active = (TextView) list.getChildAt(1);
        TextView other = (TextView) list.getChildAt(0);
        // The active card must be selected and carry a start drawable. Comparing the constant
        // states of getCurrent() checks that the two cards draw different marks, not one drawable
        // shown in another state.
        assertTrue(active.isSelected());
        assertNotNull(active.getCompoundDrawablesRelative()[0]);
        assertNotSame(other.getCompoundDrawablesRelative()[0].getCurrent().getConstantState(),
                active.getCompoundDrawablesRelative()[0].getCurrent().getConstantState());

        // Tapping child 0 makes the LNT card active. The same object passed to show becomes
        // activeCardInfo, the window is detached and the pending forced switch is cleared.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(cards.get(0), GlobalCardEngine.activeCardInfo);
        assertFalse(view.isAttachedToWindow());
        assertFalse(GlobalCardEngine.forceSwitchPending);
        // the picked card is switched on the secure element
        for (int i = 0; i < 250 && !SeStandIns.se.applet(SeStandIns.LNT).active; i++) {
            Thread.sleep(20);
        }
        // The loop above waits at most 250 × 20 ms = 5 s for the LNT applet to become active. If
        // it never does, this assertion fails rather than the test hanging.
        assertTrue(SeStandIns.se.applet(SeStandIns.LNT).active);

        // opened again: the picked card is the one marked
        SwipeFloatWindowManager.getInstance().show(null);
        // show(null) passes no card list, yet the reopened list has at least two entries, so the
        // earlier cards are reused. The selection now sits on child 0, the picked card.
        ShadowLooper.idleMainLooper();
        // The field is read again because reopening may have built a new view.
        list = (LinearLayout) ((SwipeFloatWindowView) field.get(SwipeFloatWindowManager.getInstance())).getChildAt(2);
        assertTrue(list.getChildAt(0).isSelected());
        assertFalse(list.getChildAt(1).isSelected());
    }

    @Test
    public void aWindowRebuiltForTheNightModeReplacesTheOneShown() throws Exception {
        List<CardDisplayInfo> cards = new ArrayList<>();
        cards.add(card(SeStandIns.SZT, "Shenzhen transit"));
        java.lang.reflect.Field field = SwipeFloatWindowManager.class.getDeclaredField("floatWindowView");
        field.setAccessible(true);
        // The night-mode setting starts at 0, so the first show builds the day view. Setting it to
        // 1 and calling show again must produce a different view and detach the day one.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_nightmode_used", 0);
        SwipeFloatWindowManager.getInstance().show(cards);
        ShadowLooper.idleMainLooper();
        SwipeFloatWindowView day = (SwipeFloatWindowView) field.get(SwipeFloatWindowManager.getInstance());
        assertTrue(day.isAttachedToWindow());

        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_nightmode_used", 1);
        SwipeFloatWindowManager.getInstance().show(cards);
        ShadowLooper.idleMainLooper();
        SwipeFloatWindowView night = (SwipeFloatWindowView) field.get(SwipeFloatWindowManager.getInstance());
        assertNotSame(day, night);
        assertTrue(night.isAttachedToWindow());
        assertFalse(day.isAttachedToWindow());
        // This removes the window the test leaves showing.
        night.dismissWindow();
    }

    @Test
    public void aTapAfterTheNightModeChangeShowsItsResultWithTheCards() throws Exception {
        List<CardDisplayInfo> cards = new ArrayList<>();
        cards.add(card(SeStandIns.SZT, "Shenzhen transit"));
        // The bus card and swing mode are set as in the first test, so a tap on SZT updates the
        // window.
        BusCardDbHelper.getInstance().saveBusCard((InstallCardInfo) cards.get(0));
        SwingModeController.setSwingMode(1);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_nightmode_used", 0);
        SwipeFloatWindowManager.getInstance().show(cards);
        ShadowLooper.idleMainLooper();

        // night mode comes on, then a tap at a bus reader updates the window (without a card list)
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_nightmode_used", 1);
        // The setting changes but show is not called again. The transaction alone has to bring up
        // the night view, with its result line visible and the card list from the earlier show.
        new SeHciReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(NfcAdapter.ACTION_TRANSACTION_DETECTED)
                .putExtra(NfcAdapter.EXTRA_AID, ByteUtil.toByteArray(SeStandIns.SZT))
                .putExtra(NfcAdapter.EXTRA_DATA, ByteUtil.toByteArray(
                        "01" + "000000C8" + "02" + "112233445566" + "20261213083015" + "80002648")));
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field field = SwipeFloatWindowManager.class.getDeclaredField("floatWindowView");
        field.setAccessible(true);
        SwipeFloatWindowView night = (SwipeFloatWindowView) field.get(SwipeFloatWindowManager.getInstance());
        assertEquals(View.VISIBLE, night.getChildAt(1).getVisibility());
        LinearLayout list = (LinearLayout) night.getChildAt(2);
        // Exactly one entry means the rebuild neither dropped the card nor listed it twice.
        assertEquals(1, list.getChildCount());
        assertEquals("Shenzhen transit", ((TextView) list.getChildAt(0)).getText().toString());
        night.dismissWindow();
    }
}
