/*
 * Opens DialogReceiveShareWifiNotice with a network's ssid, password and type. It checks that the
 * dialog shows them and that its show has reached VendorNfcService. Then it clicks the button and
 * waits for the click, which carries the network as JSON data, and for the dismissal to reach the
 * service; by then the activity is finishing. awaitRequest is shared with
 * VivoFirstOpenNfcActivityTest.
 */
package com.vivo.nfc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import host.VendorNfcService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import mifare.res.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DialogReceiveShareWifiNoticeTest {

    /** Waits for the pool thread's report to reach the NFC service stand-in. */
    public static JSONObject awaitRequest(String method, int dialogName, int known) throws InterruptedException {
        VendorNfcService service = VendorNfcService.get();
        // Makes up to 100 rounds with a 20 ms sleep and a main-looper idle in each, about two
        // seconds in all, before it throws AssertionError.
        for (int i = 0; i < 100; i++) {
            List<JSONObject> requests = service.requests(method);
            // Starts at index known, so requests recorded before the caller took its count are
            // skipped. optInt returns 0 when dialogName is missing, so a search for dialog 0 would
            // also match such entries.
            for (int j = known; j < requests.size(); j++) {
                if (requests.get(j).optInt("dialogName") == dialogName) {
                    return requests.get(j);
                }
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no " + method + " for dialog " + dialogName);
    }

    @Test
    public void confirmReportsTheReceivedNetworkAndTheCloseToTheNfcService() throws Exception {
        VendorNfcService service = VendorNfcService.get();
        // Counts taken before the activity starts; awaitRequest later looks only past these
        // offsets.
        int clicks = service.requests("walletDialogClick").size();
        int dismissals = service.requests("walletDialogDismiss").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogReceiveShareWifiNotice.class)
                .putExtra("ssid", "home-net").putExtra("password", "s3cret").putExtra("type", "WPA");
        ActivityController<DialogReceiveShareWifiNotice> controller =
                Robolectric.buildActivity(DialogReceiveShareWifiNotice.class, intent).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("home-net", ((TextView) dialog.findViewById(ViewIds.share_wifi_ssid)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.share_wifi_password).getVisibility());
        // The show report is checked at once, with no wait, so it must already be recorded when
        // setup() returns.
        assertTrue(service.requests("walletDialogShow").stream().anyMatch(r -> r.optInt("dialogName") == 12));

        // The click goes to the view named with "negative", and the report checked below must
        // carry clickType 1.
        dialog.findViewById(ViewIds.share_wifi_notice_confirm_cancel_negative).performClick();
        ShadowLooper.idleMainLooper();

        JSONObject click = awaitRequest("walletDialogClick", 12, clicks);
        assertEquals(1, click.getInt("clickType"));
        // The data field is itself a JSON string, so it is parsed a second time.
        JSONObject data = new JSONObject(click.getString("data"));
        assertEquals("home-net", data.getString("ssid"));
        assertEquals("s3cret", data.getString("password"));
        assertEquals("WPA", data.getString("type"));
        // This only waits for the dismissal to arrive; its content is not checked.
        awaitRequest("walletDialogDismiss", 12, dismissals);
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }
}
