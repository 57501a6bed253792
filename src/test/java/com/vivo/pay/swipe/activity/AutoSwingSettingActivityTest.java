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

import app.nfc.aid.ChooseModeSettings;
import app.nfc.db.NfcDpDbHelper;
import app.res.ids2.ResourceIds;

import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.BaseLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The default-card settings, opened by the action the card-bag settings start: with no card
 * installed it shows its empty state, and the chosen auto-switch mode is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSwingSettingActivityTest {

    @Test
    public void withoutCardsTheEmptyStateShowsAndTheModeIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        BaseLib.init(app, "nfcbaseapp.");
        // The host installs the card provider at start; it registers the card services.
        Robolectric.setupContentProvider(com.vivo.pay.contentprovider.NfcCardProvider.class);
        // No card installed: the card tables outlive the earlier tests of the run.
        campus.storage.CampusDbHelper.getInstance().clearAllCards();
        banner.db.BankCardDbHelper.getInstance().deleteAllBankCards();
        NfcDpDbHelper.getInstance().clearAll();
        ChooseModeSettings.setChooseCardMode(0);
        Intent intent = new Intent("vivo.intent.action.NFC_BASEAPP_AUTO_SWITCH");
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(AutoSwingSettingActivity.class.getName(), target.activityInfo.name);

        AutoSwingSettingActivity activity = Robolectric.buildActivity(AutoSwingSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(activity.getCardList()), activity.getCardList().isEmpty());
        View empty = activity.findViewById(ResourceIds.default_no_card_blank_view);
        assertNotNull(empty);
        assertTrue(empty instanceof VBlankView);
        assertEquals(View.VISIBLE, empty.getVisibility());

        activity.findViewById(ResourceIds.rb_second_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ChooseModeSettings.getChooseCardMode());
        activity.findViewById(ResourceIds.rb_first_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ChooseModeSettings.getChooseCardMode());
    }
}
