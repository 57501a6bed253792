/*
 * Feeds SeCardFacade.parseConsumeIntent with NFC transaction-detected intents built from hex AID
 * and event data. It checks the HciData fields extracted for a fixed-layout bus event and for a
 * TLV metro event, and the error result for an intent of another action.
 */
package com.vivo.pay.base.secard.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.vivo.pay.base.secard.SeCardFacade;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.bridge.secard.bean.SeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A transaction-detected intent (AID + event data) becomes the HciData of its card format.
 */
@RunWith(RobolectricTestRunner.class)
public class CardConsumeParserTest {

    /**
     * Both extras are hex strings turned into byte arrays, the form the NFC intent carries.
     */
    private static Intent tap(String aid, String data) {
        return new Intent(NfcAdapter.ACTION_TRANSACTION_DETECTED)
                .putExtra(NfcAdapter.EXTRA_AID, ByteUtil.toByteArray(aid))
                .putExtra(NfcAdapter.EXTRA_DATA, ByteUtil.toByteArray(data));
    }

    @Test
    public void busEventGivesAmountTypeTerminalTimeAndBalance() {
        // 01, amount 200 fen, type 02 (a purchase), terminal, time, balance 0x80002648 (offset by 2^31).
        SeResult<HciData> result = SeCardFacade.parseConsumeIntent(tap("535A542E57414C4C45542E454E56",
                "01" + "000000C8" + "02" + "112233445566" + "20261213083015" + "80002648"));
        HciData hci = result.getData();
        assertEquals(0, result.getResultCode());
        assertEquals("200", hci.getAmount());
        assertEquals("1", hci.getTransType());
        assertEquals("112233445566", hci.getTerminalNum());
        assertEquals("20261213083015", hci.getTransTime());
        assertEquals("9800", hci.getBalance());
        assertEquals(1, hci.getScene());
    }

    @Test
    public void metroEventOfAFormatWithStationsGivesTheStations() {
        // A 40-byte header ("02" followed by 78 zeros), then the TLVs.
        String header = "02" + "0".repeat(78);
        // The time is assembled from 9A's date 261213 and 9F21's time 083015 as "20261213083015".
        // D3 gives 0x2648 = 9800 for the balance and D4 gives 0xC8 = 200 for the amount. The D6
        // and D7 values come through unchanged as the start and end station numbers.
        String tlvs = "9A03261213" + "9F2103083015" + "D30400002648" + "D404000000C8" + "D5020101"
                + "D6020123" + "D7020456" + "D806112233445566";
        HciData hci = SeCardFacade.parseConsumeIntent(tap("A000005348414E47484149544F4E4701", header + tlvs)).getData();
        assertEquals("200", hci.getAmount());
        assertEquals("9800", hci.getBalance());
        assertEquals("10", hci.getStation());
        assertEquals("0123", hci.getStartStationNum());
        assertEquals("0456", hci.getEndStationNum());
        assertEquals("20261213083015", hci.getTransTime());
        assertEquals("2", hci.getTransType());
    }

    @Test
    public void anIntentOfAnotherActionIsRefused() {
        SeResult<HciData> result = SeCardFacade.parseConsumeIntent(new Intent("other"));
        // A foreign action yields result code 420003 and a failed result.
        assertEquals(420003, result.getResultCode());
        assertFalse(result.isSuc());
    }
}
