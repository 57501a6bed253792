/*
 * Starts VivoFirstOpenNfcActivity three times under different VendorNfcService settings. With
 * firstOpenNfc false it finishes at once, and style 2 gives the origin theme. Style 1 gives the
 * plain theme, reports its show as dialog 3, and on OK finishes and reports a click. Showing the
 * guide sets firstOpenNfc to false on the service, so each later launch sets it back to true, and
 * restoreService resets both fields for the tests that follow.
 */
package com.vivo.nfc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vivo.nfcbaseapp.R;

import host.VendorNfcService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mifare.res.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class VivoFirstOpenNfcActivityTest {

    /** The NFC service stand-in is shared by the whole run. */
    @After
    public void restoreService() {
        VendorNfcService.get().firstOpenNfc = true;
        VendorNfcService.get().firstOpenStyle = 1;
    }

    @Test
    public void theGuideShowsInTheStyleTheNfcServiceAsksForAndClosesWhenItWasShown() throws Exception {
        VendorNfcService service = VendorNfcService.get();
        service.resources.put(3, new String[]{"anim",
                "{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}", ""});

        service.firstOpenNfc = false;
        assertTrue(Robolectric.buildActivity(VivoFirstOpenNfcActivity.class).setup().get().isFinishing());

        service.firstOpenNfc = true;
        service.firstOpenStyle = 2;
        VivoFirstOpenNfcActivity origin = Robolectric.buildActivity(VivoFirstOpenNfcActivity.class).setup().get();
        assertFalse(origin.isFinishing());
        // callGetThemeResId returns the theme the activity set on itself, which is how the chosen
        // style is seen.
        assertEquals(R.style.Theme_NfcDialogActivity_origin, (int) shadowOf(origin).callGetThemeResId());

        // Shown once: the service now says so, and the guide would close at once.
        assertFalse(service.firstOpenNfc);
        service.firstOpenNfc = true;
        service.firstOpenStyle = 1;
        // Counts taken before the third launch, so awaitRequest can find reports from this launch
        // only.
        int shows = service.requests("walletDialogShow").size();
        int clicks = service.requests("walletDialogClick").size();
        ActivityController<VivoFirstOpenNfcActivity> controller =
                Robolectric.buildActivity(VivoFirstOpenNfcActivity.class).setup();
        VivoFirstOpenNfcActivity guide = controller.get();
        assertEquals(R.style.Theme_NfcDialogActivity, (int) shadowOf(guide).callGetThemeResId());
        DialogReceiveShareWifiNoticeTest.awaitRequest("walletDialogShow", 3, shows);

        guide.findViewById(ViewIds.btn_ok).performClick();
        // isFinishing is checked right after the click, but the click report is polled for, not
        // read at once.
        assertTrue(guide.isFinishing());
        JSONObject click = DialogReceiveShareWifiNoticeTest.awaitRequest("walletDialogClick", 3, clicks);
        assertEquals(1, click.getInt("clickType"));
    }
}
