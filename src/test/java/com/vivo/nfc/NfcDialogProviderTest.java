/*
 * Robolectric tests of NfcDialogProvider, driven through its call method as if the NFC service's
 * package were calling. VendorNfcService records the walletDialogShow, walletDialogClick and
 * walletDialogDismiss requests that the dialogs send back. The first test shows each named dialog
 * in turn and waits for its show report, then clicks one and dismisses another. It also checks the
 * -1 code for an unknown name or method, and the missing code when another package calls. The
 * other tests follow a single dialog's confirm click and, for the notice, its text and no-remind
 * checkbox.
 */
package com.vivo.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torviria.widget.dialog.VDialog;
import com.vivo.nfc.activity.DialogReceiveShareWifiNoticeTest;

import host.VendorNfcService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import mifare.res.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class NfcDialogProviderTest {
    /**
     * The authority under which each test sets up the provider.
     */
    private static final String AUTHORITY = "com.vivo.nfcbaseapp.nfcdialog";

    /**
     * A fresh Bundle on every call, so a test can add keys to it, as the notice test adds
     * nfc_no_remind.
     */
    private static Bundle extras() {
        Bundle extras = new Bundle();
        extras.putString("com.vivo.nfcbaseapp.extra.NAME", "Office printer");
        extras.putString("com.vivo.nfcbaseapp.WIFI_CONFIG_EXTRA", "office-net");
        extras.putString("card_uid", "04A1B2C3");
        return extras;
    }

    @Test
    public void eachDialogTheNfcServiceAsksForIsShownAndReportedAndCanBeClosed() throws Exception {
        VendorNfcService service = VendorNfcService.get();
        NfcDialogProvider provider = Robolectric.setupContentProvider(NfcDialogProvider.class, AUTHORITY);
        // Makes the following calls come from package com.android.nfc with uid 1027; near its end
        // the first test switches to another package.
        ProviderCaller.callAs(provider, "com.android.nfc", 1027);

        // Dialog name -> the id it reports to the NFC service when it is shown. The notice dialogs
        // 3-6 show once the service hands out their resource.
        for (int id = 3; id <= 6; id++) {
            // Each resource is a three-string array; the third string is the text the notice
            // shows, as the notice test checks.
            service.resources.put(id, new String[] {"img", "", ""});
        }
        // A LinkedHashMap keeps insertion order, so confirm_connect_dialog, added last, is the
        // dialog left on top for the click below.
        Map<String, Integer> shown = new LinkedHashMap<>();
        shown.put("first_open_nfc", 3);
        shown.put("first_read_card", 4);
        shown.put("read_card_interrupt", 5);
        shown.put("swipe_card", 6);
        shown.put("wallet_download", 9);
        shown.put("sapiential_life", 8);
        shown.put("open_vivo_share_disclaimer_dialog", 10);
        shown.put("select_share_feature_dialog", 11);
        shown.put("read_card_no_remind_dialog", 13);
        shown.put("confirm_connect_wifi_network_dialog", 15);
        shown.put("beam_share_dialog", 16);
        shown.put("confirm_connect_dialog", 14);
        for (Map.Entry<String, Integer> entry : shown.entrySet()) {
            // The number of show reports before this call, so the wait only considers reports that
            // arrive after it.
            int known = service.requests("walletDialogShow").size();
            Bundle result = provider.call("showDialog", entry.getKey(), extras());
            // Code 1 means the provider accepted the request; the dialog name serves as the
            // assertion message.
            assertEquals(entry.getKey(), 1, result.getInt("code"));
            // Idles the main looper, where the dialog is shown, before waiting for the show
            // report.
            shadowOf(Looper.getMainLooper()).idle();
            DialogReceiveShareWifiNoticeTest.awaitRequest("walletDialogShow", entry.getValue(), known);
            assertTrue(entry.getKey(), ShadowDialog.getLatestDialog().isShowing());
        }

        // The last one, the connect confirmation, reports its button and closes on dissDialog.
        VDialog confirm = (VDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        int clicks = service.requests("walletDialogClick").size();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click report after the count taken before the click; the positive button
        // reports click type 1 for dialog 14.
        JSONObject click = service.requests("walletDialogClick").get(clicks);
        assertEquals(14, click.getInt("dialogName"));
        assertEquals(1, click.getInt("clickType"));

        // not_support_nfc_share_dialog is shown and then closed with dissDialog, which answers
        // code 1; the dialog is only hidden once the looper has been idled.
        provider.call("showDialog", "not_support_nfc_share_dialog", extras());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notSupported = ShadowDialog.getLatestDialog();
        assertTrue(notSupported.isShowing());
        assertEquals(1, provider.call("dissDialog", "not_support_nfc_share_dialog", extras()).getInt("code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notSupported.isShowing());

        // An unknown dialog name and an unknown method both answer -1.
        assertEquals(-1, provider.call("showDialog", "no_such_dialog", extras()).getInt("code"));
        assertEquals(-1, provider.call("openDialog", "beam_share_dialog", extras()).getInt("code"));
        ProviderCaller.callAs(provider, "com.example.other", 10321);
        // When another package calls, the result Bundle has no code at all, unlike the -1 answers
        // above.
        assertFalse(provider.call("showDialog", "beam_share_dialog", extras()).containsKey("code"));
    }

    @Test
    public void smartLifeConfirmIsReportedUnderItsOwnDialog() throws Exception {
        VendorNfcService service = VendorNfcService.get();
        NfcDialogProvider provider = Robolectric.setupContentProvider(NfcDialogProvider.class, AUTHORITY);
        ProviderCaller.callAs(provider, "com.android.nfc", 1027);

        int known = service.requests("walletDialogShow").size();
        // Its show report uses id 8, the same as in the first test's map.
        provider.call("showDialog", "sapiential_life", extras());
        shadowOf(Looper.getMainLooper()).idle();
        DialogReceiveShareWifiNoticeTest.awaitRequest("walletDialogShow", 8, known);
        int clicks = service.requests("walletDialogClick").size();
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button's click report is awaited under dialog 8 and must have click type 1.
        assertEquals(1, DialogReceiveShareWifiNoticeTest.awaitRequest("walletDialogClick", 8, clicks).getInt("clickType"));
    }

    @Test
    public void noticeShowsTheServiceTextAndReportsConfirmAndTheNoRemindChoice() throws Exception {
        VendorNfcService service = VendorNfcService.get();
        // Resource for dialog 4, whose third string is the notice text checked below.
        service.resources.put(4, new String[] {"img", "", "Hold the card to the back of the phone"});
        NfcDialogProvider provider = Robolectric.setupContentProvider(NfcDialogProvider.class, AUTHORITY);
        ProviderCaller.callAs(provider, "com.android.nfc", 1027);

        Bundle extras = extras();
        extras.putBoolean("nfc_no_remind", true);
        int known = service.requests("walletDialogShow").size();
        provider.call("showDialog", "first_read_card", extras);
        DialogReceiveShareWifiNoticeTest.awaitRequest("walletDialogShow", 4, known);
        VDialog notice = (VDialog) ShadowDialog.getLatestDialog();
        // viewId41 in the notice holds the text supplied by the service.
        assertEquals("Hold the card to the back of the phone",
                ((TextView) notice.findViewById(ViewIds.viewId41)).getText().toString());

        // Confirm reports the click; the dismissal carries the ticked "no remind" box (a notice
        // left open by the other test may report its own dismissal first).
        int clicks = service.requests("walletDialogClick").size();
        int dismissals = service.requests("walletDialogDismiss").size();
        ((CompoundButton) notice.findViewById(ViewIds.viewId50)).setChecked(true);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DialogReceiveShareWifiNoticeTest.awaitRequest("walletDialogClick", 4, clicks).getInt("clickType"));
        // The dismissal report can arrive after the click report, so this polls up to 100 times,
        // 20 ms apart, for a report after the earlier count that names dialog 4 with the box
        // ticked.
        boolean noRemind = false;
        for (int i = 0; i < 100 && !noRemind; i++) {
            Thread.sleep(20);
            noRemind = service.requests("walletDialogDismiss").stream().skip(dismissals)
                    .anyMatch(r -> r.optInt("dialogName") == 4 && r.optInt("checkboxSelect") == 1);
        }
        assertTrue(noRemind);
        // The confirm click also closed the notice.
        assertFalse(notice.isShowing());
    }
}
