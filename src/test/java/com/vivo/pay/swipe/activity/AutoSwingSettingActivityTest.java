/*
 * Tests the default-card settings screen end to end: cards are written straight into the bus-card
 * and bank-card stores, the screen is opened through its intent action, and the assertions check
 * the list it builds, the fragment shown for each mode and the values kept in ChooseModeSettings
 * and GlobalCardEngine. Every test starts in mode 0 with empty card tables and no default AID,
 * because these stores keep their values from one test to the next.
 */
package com.vivo.pay.swipe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.card.init.db.BusCardDbHelper;
import app.fingerprint.dialog.CardChooseFragment;
import app.fingerprint.dialog.DefaultCardListFragment;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.res.ids2.ResourceIds;
import app.swipe.pager.holder.RadioCardViewHolder;
import banner.db.BankCardDbHelper;

import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.BaseLib;
import com.vivo.pay.application.CardTables;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import host.SeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The default-card settings, opened by the action the card-bag settings start: the installed cards
 * listed, the auto-switch mode and the default card chosen there stored; with no card its empty
 * state.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSwingSettingActivityTest {

    private static final String BANK_AID = "A000000333010101";

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The card provider and the card database helpers read their context from BaseLib, so it
        // must be initialised before the provider is set up or any store is touched.
        BaseLib.init(app, "nfcbaseapp.");
        // The host installs the card provider at start; it registers the card services.
        Robolectric.setupContentProvider(com.vivo.pay.contentprovider.NfcCardProvider.class);
        // Clearing here as well as in the @After method means a test starts empty even if an
        // earlier test class left rows or a default AID behind.
        clearCards();
        // Mode 0 is the smart mode, so the screen opens on rb_first_item with CardChooseFragment,
        // which the list test checks before it switches modes.
        ChooseModeSettings.setChooseCardMode(0);
    }

    /** The card tables and the card engine's default card outlive the test. */
    @After
    public void clearCards() {
        CardTables.clear();
        GlobalCardEngine.getInstance().setDefaultAid("", true);
    }

    private static AutoSwingSettingActivity open() {
        Intent intent = new Intent("vivo.intent.action.NFC_BASEAPP_AUTO_SWITCH");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Resolving the action through the package manager fails the test if the manifest stops
        // routing this action to AutoSwingSettingActivity.
        assertEquals(AutoSwingSettingActivity.class.getName(), target.activityInfo.name);
        AutoSwingSettingActivity activity = Robolectric.buildActivity(AutoSwingSettingActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper, so the card list is loaded and the
        // child fragment is attached before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutCardsTheEmptyStateShows() {
        AutoSwingSettingActivity activity = open();
        View toolbar = activity.findViewById(ResourceIds.toolbar);
        // The first mode option must start at or below the bottom edge of the toolbar, which means
        // the toolbar does not cover it.
        assertTrue(top(activity.findViewById(ResourceIds.rb_first_item)) >= top(toolbar) + toolbar.getHeight());
        // The list is passed as the failure message so a failing run shows which cards were
        // loaded.
        assertTrue(String.valueOf(activity.getCardList()), activity.getCardList().isEmpty());
        View empty = activity.findViewById(ResourceIds.default_no_card_blank_view);
        assertNotNull(empty);
        assertTrue(empty instanceof VBlankView);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void installedCardsAreListedAndTheChosenOneBecomesTheDefault() {
        // A transit card and a bank card, put in the way the card sync stores them.
        InstallCardInfo transit = new InstallCardInfo();
        transit.aid = SeStandIns.LNT;
        transit.cardName = "Guangzhou transit";
        transit.cardNo = "305419896";
        // insertBusCard reports whether the row was written, so a failed insert stops the test
        // here and not at the later count check.
        assertTrue(BusCardDbHelper.getInstance().insertBusCard(transit));
        NfcBankCardInfo bank = new NfcBankCardInfo();
        bank.aid = BANK_AID;
        bank.cardAcctNo = "6222000011112222";
        bank.bankName = "Example Bank";
        BankCardDbHelper.getInstance().updateBankCardList(Collections.singletonList(bank));

        AutoSwingSettingActivity activity = open();
        List<CardDisplayInfo> cards = activity.getCardList();
        // The expected two entries are one from each store; a card counted twice or a source left
        // unread changes this number.
        assertEquals(String.valueOf(cards), 2, cards.size());
        // The transit source is read last and the list reversed, so the transit card leads.
        assertEquals(SeStandIns.LNT, cards.get(0).getAid());
        assertEquals(BANK_AID, cards.get(1).getAid());
        // Smart mode: the plain card list.
        assertNotNull(activity.findViewById(ResourceIds.recyclerViewId));
        RecyclerView smartList = activity.findViewById(ResourceIds.recyclerViewId);
        assertEquals(2, smartList.getAdapter().getItemCount());
        // The screen's first fragment holds the mode-specific list as its own first child
        // fragment, so the check goes down one level.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(0) instanceof CardChooseFragment);

        // "Current card" mode: stored, and the radio list of DefaultCardListFragment shows.
        activity.findViewById(ResourceIds.rb_second_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ChooseModeSettings.getChooseCardMode());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(0) instanceof DefaultCardListFragment);
        RecyclerView radioList = activity.findViewById(ResourceIds.recycler_view);
        // Measuring at an exact 1080 width and up to 2000 in height, then laying out, makes the
        // list create a child view for each row so the rows can be counted and clicked.
        radioList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        radioList.layout(0, 0, 1080, 2000);
        assertEquals(2, radioList.getChildCount());
        // With nothing chosen yet the first card is the default.
        assertEquals(SeStandIns.LNT, ChooseModeSettings.getDefaultChooseAid());

        // Child 1 is the second row, the bank card, because the list puts the transit card first.
        radioList.getChildAt(1).performClick();
        assertEquals(BANK_AID, ChooseModeSettings.getDefaultChooseAid());
        // The card engine takes the choice as the card to switch to.
        assertEquals(BANK_AID, GlobalCardEngine.getInstance().getDefaultSelectAid());

        // The rows are bound again (as when they scroll back into view): the bank card stays the choice.
        radioList.getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged only marks the rows as changed; this second measure and layout
        // binds them again, which is the pass the checked state must survive.
        radioList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        radioList.layout(0, 0, 1080, 2000);
        assertEquals(BANK_AID, ChooseModeSettings.getDefaultChooseAid());
        // The holder at adapter position 1 is the bank row, and its radio button must still be
        // checked after it is bound again.
        assertTrue(((RadioCardViewHolder) radioList.findViewHolderForAdapterPosition(1)).radioButton.isChecked());

        // Back to the smart mode: stored, the plain list again.
        activity.findViewById(ResourceIds.rb_first_item).performClick();
        // The mode change swaps the child fragment through posted work, so the looper is idled
        // before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ChooseModeSettings.getChooseCardMode());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(0) instanceof CardChooseFragment);
    }

    /** Top of the view in its window. */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // getLocationInWindow fills the array with x then y, so index 1 is the vertical position.
        return location[1];
    }
}
