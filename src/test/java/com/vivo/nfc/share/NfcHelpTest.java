/*
 * Turns on NFC sharing through a system property and the NFC feature, opens
 * SelectShareFeatureDialog and clicks its help entry, then launches the started intent as NfcHelp.
 * With the quick-share extra, NfcHelp shows the quick-share layout and reports show event 1. With
 * a module name, the section title is red after a layout pass and its image loads. Without the NFC
 * feature, the card section shows the no-NFC texts. It is one test in a fixed order, because
 * turning the feature off at the end changes every launch after it.
 */
package com.vivo.nfc.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.View;
import android.widget.TextView;

import com.vivo.ic.BaseLib;
import com.vivo.nfc.view.SelectShareFeatureDialog;

import host.VendorNfcService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.nfc.help.res.ids.StringIds;
import mifare.res.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class NfcHelpTest {

    @Test
    public void theShareDialogOpensTheHelpAtQuickShareAndAModuleNameHighlightsItsSection() throws Exception {
        // The app's providers set up the base library at process start (NfcBaseContentProvider).
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        // Set before the dialog is built, together with the NFC system feature below.
        SystemProperties.set("persist.vendor.vivo.nfc.share", "1");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        SelectShareFeatureDialog share = new SelectShareFeatureDialog(RuntimeEnvironment.getApplication(),
                false, false, false, true, false, true, true, true);
        share.showDialog();
        // Idling the main looper runs whatever the show posted before the view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        share.findViewById(ViewIds.viewId18).performClick();
        // Robolectric records the click's intent without launching it, so the test builds NfcHelp
        // from that intent itself.
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NfcHelp.class.getName(), help.getComponent().getClassName());
        assertEquals("QUICK_SHARE_VALUE", help.getStringExtra("QUICK_SHARE_KEY"));

        // The count is taken before NfcHelp is built, so only its own events past this index are
        // checked.
        int shows = VendorNfcService.get().requests("walletDialogShow").size();
        NfcHelp quickShare = Robolectric.buildActivity(NfcHelp.class, help).setup().get();
        assertEquals(View.VISIBLE, quickShare.findViewById(ViewIds.quick_share_layout).getVisibility());
        // The share dialog's own event (11) is sent on a background thread and may land after the count.
        boolean helpShown = false;
        // Polls up to 100 times, 20 ms apart, and accepts only a dialogName of 1; this skips event
        // 11 from the share dialog if it arrives late.
        for (int i = 0; i < 100 && !helpShown; i++) {
            java.util.List<org.json.JSONObject> events = VendorNfcService.get().requests("walletDialogShow");
            for (int j = shows; j < events.size(); j++) {
                helpShown |= events.get(j).optInt("dialogName") == 1;
            }
            Thread.sleep(20);
        }
        assertTrue(helpShown);

        NfcHelp module = Robolectric.buildActivity(NfcHelp.class,
                new Intent(RuntimeEnvironment.getApplication(), NfcHelp.class)
                        .putExtra("ScrollModuleName", "longTimeCardReading")).setup().get();
        // The layout pass is dispatched by hand, and the red title is expected only after it.
        module.findViewById(ViewIds.scroll_view).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Color.RED, ((TextView) module.findViewById(ViewIds.module_title)).getCurrentTextColor());
        android.widget.ImageView cardImage = module.findViewById(ViewIds.icon_six);
        // Glide decodes on its own threads and sets the image on the main thread.
        for (int i = 0; i < 100 && cardImage.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cardImage.getDrawable());

        // On a phone without NFC the card section tells what works without it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, false);
        // Built after the feature is set to false, so this launch sees a phone without NFC.
        NfcHelp noNfc = Robolectric.buildActivity(NfcHelp.class).setup().get();
        assertEquals(noNfc.getString(StringIds.nfc_help_layout_nfc_card_title),
                ((TextView) noNfc.findViewById(ViewIds.nfc_card_text_title)).getText().toString());
        // contentEquals compares characters only, so styled text from getText matches the
        // TextView's content.
        assertTrue(((TextView) noNfc.findViewById(ViewIds.description_text)).getText().toString()
                .contentEquals(noNfc.getText(StringIds.nfc_help_layout_mi_tip_no_nfc)));
    }
}
