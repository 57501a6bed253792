/*
 * Calls the VivoNfcAdapter2 and LowcostNfcAdapter singletons and checks each call against the
 * shared VendorNfcService. Commands show up in that service's fields, and values set on its fields
 * come back as answers. The tests read a DeviceConfig result as a success when isDefaultConfig()
 * is true, with the returned value in getName().
 */
package com.vivo.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.nfc.config.DeviceConfig;

import host.VendorNfcService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoNfcAdapter2Test {

    @Test
    public void callsOfTheOtherPartsReachTheNfcServiceAndReturnItsAnswers() throws Exception {
        VendorNfcService service = VendorNfcService.get();
        VivoNfcAdapter2 adapter = VivoNfcAdapter2.getInstance();
        assertTrue(adapter.isAdapterReady());

        adapter.switchCard(2, "A000000632010105");
        assertEquals(2, service.activeType);
        assertEquals("A000000632010105", service.activeAid);
        // Set on the service just before the call, so the adapter has to fetch the value at call
        // time for 3 to come back.
        service.paymentType = 3;
        assertEquals(3, adapter.getPaymentType("com.vivo.nfcbaseapp"));
        adapter.startRfDiscovery(false);
        assertFalse(service.polling);
        adapter.startRfDiscovery(true);
        assertTrue(service.polling);

        adapter.setNfcDialogClickWithData(12, 1, "{\"ssid\":\"home\"}");
        List<JSONObject> clicks = service.requests("walletDialogClick");
        // The last entry is used because the service keeps every request from earlier calls in the
        // run.
        JSONObject click = clicks.get(clicks.size() - 1);
        assertEquals(12, click.getInt("dialogName"));
        assertEquals(1, click.getInt("clickType"));

        LowcostNfcAdapter lowcost = LowcostNfcAdapter.getInstance();
        DeviceConfig challenge = lowcost.initY2MSecure();
        assertTrue(challenge.isDefaultConfig());
        assertEquals(service.challenge, challenge.getName());
        assertTrue(lowcost.activateCard("04A1B2C3").isDefaultConfig());
        assertEquals("04A1B2C3", lowcost.getActivatedCardUid().getName());
    }

    @Test
    public void aRefusedCommandComesBackAsRetryableFailure() {
        // The service refuses this input; the test reads level 2 with isEnabled() true as a
        // failure that can be retried.
        DeviceConfig result = LowcostNfcAdapter.getInstance().forceSyncMultiVCard("not-a-cipher");
        assertFalse(result.isDefaultConfig());
        assertEquals(2, result.getLevel());
        assertTrue(result.isEnabled());
    }
}
