/*
 * Calls the dictionary and config-time endpoints and the transit card endpoints through their API
 * clients, then checks the decoded replies. Each call blocks on the test thread, so the assertions
 * run in call order.
 */
package app.buscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buscard.api.BusCardApiClient;
import app.nfc.api.NfcApiClient;

import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.http.entities.CreditData;
import com.vivo.pay.bridge.http.entities.DickeyValue;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The transit and config API clients against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitApiTest {

    @Test
    public void dictionaryAndConfigTimeAreFetched() {
        // blockingFirst waits for the first emission, so the request is done before the checks; a
        // code of "0" is the success the tests expect.
        ReturnMsg<List<DickeyValue>> dict = NfcApiClient.fetchDictList().blockingFirst();
        assertEquals("0", dict.code);
        assertEquals("insufficientBalanceDelay", dict.data.get(0).dictKey);
        assertTrue(NfcApiClient.fetchConfigTime().blockingFirst().data.dictTime > 0);
    }

    @Test
    public void cardsStationAndConsumption() throws Exception {
        List<InstallCardInfo> cards = BusCardApiClient.queryInstallCards("swipe").blockingFirst().data;
        // The second card of the "swipe" list is used, so the list must hold at least two.
        InstallCardInfo card = cards.get(1);
        assertEquals("SZT", card.cardCode);

        // execute() runs this call synchronously; the empty strings leave those query fields
        // blank.
        BusSiteInfo site = BusCardApiClient.queryStation("1", "", "", card.aid, "", "0000000205", "", "0000000101", "")
                .execute().body().data;
        assertEquals("Dongdan", site.siteName);
        assertEquals("Exit", site.consumptionType);

        ReturnMsg<CreditData> first = BusCardApiClient.consumeCard("SZT", card.cardNo, "400").blockingFirst();
        assertEquals("0", first.code);
        // The same consumption sent again must answer "1" rather than "0", so a repeat is not
        // accepted.
        assertEquals("1", BusCardApiClient.consumeCard("SZT", card.cardNo, "400").blockingFirst().code);
    }
}
