/*
 * Refreshes car keys through the service at registry key 14 and checks the outcome: only stored
 * keys that the digital key service knows are kept, each with that service's status. It also
 * checks that the card API lists member cards by card code. The refresh finishes asynchronously,
 * so the test drains the main looper and polls until the list settles.
 */
package app.carkey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.card.init2.CarKeyService;
import app.card.init2.ServiceRegistry;
import app.carkey.card.CarKeyCardApi;
import app.nfc.carkey.db.NfcCarKeyDbHelper;

import com.vivo.digitalkey.ccc.api.DigitalKeyData;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import host.SdkStandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CarKeyTest {

    /**
     * The key number doubles as the digital key id that the refresh matches against the key
     * service.
     */
    private static CarKeyInstallCardItem key(String keyNo) {
        CarKeyInstallCardItem item = new CarKeyInstallCardItem();
        item.aid = "A00000080948";
        item.keyType = "1";
        item.carKeyNo = keyNo;
        item.cardName = "Car " + keyNo;
        return item;
    }

    /** The digital key service stand-in is shared by the tests: take the key out again. */
    @After
    public void removeKey() {
        // The shared service's private keys map is reached by reflection; removing DK-1 keeps
        // later tests from seeing it.
        Map<String, DigitalKeyData> keys = ReflectionHelpers.getField(SdkStandIns.DIGITAL_KEY, "keys");
        keys.remove("DK-1");
    }

    @Test
    public void refreshingTheKeysFollowsTheDigitalKeyService() throws Exception {
        // The shared key service is marked supported and given DK-1 in a suspended state.
        SdkStandIns.DIGITAL_KEY.setSupported(true);
        DigitalKeyData known = new DigitalKeyData();
        known.setDigitalKeyId("DK-1");
        known.setStatus("STATUS_SUSPENDED");
        SdkStandIns.DIGITAL_KEY.addKey(known);
        NfcCarKeyDbHelper.getInstance().insertCarKey(key("DK-1"));
        // DK-GONE is stored locally but unknown to the key service, so the refresh must drop it.
        NfcCarKeyDbHelper.getInstance().insertCarKey(key("DK-GONE"));

        CarKeyService service = new ServiceRegistry().createProxy(14);
        service.refreshCarKeys();
        List<CarKeyInstallCardItem> keys = service.getCarKeyCards();
        // Up to 2000 turns, 5 ms apart (about 10 s plus looper work). Each turn drains the main
        // looper and stops once exactly one key is left.
        for (int i = 0; i < 2000 && keys.size() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            keys = service.getCarKeyCards();
        }
        assertEquals(1, keys.size());
        assertEquals("DK-1", keys.get(0).carKeyNo);
        // cccStatus carries the key service's status, which the stored item did not have.
        assertEquals("STATUS_SUSPENDED", keys.get(0).cccStatus);
    }

    @Test
    public void memberCardsComeFromTheBackendByCardCode() {
        // Code "0002" has cards on the backend; "9999" has none, and that comes back as an empty
        // list, not null data.
        ReturnMsg<List<CarKeyInstallCardItem>> msg = CarKeyCardApi.listCards("0002").blockingFirst();
        assertEquals("0", msg.code);
        assertEquals("Digital car key", msg.data.get(0).cardName);
        assertEquals(0, CarKeyCardApi.listCards("9999").blockingFirst().data.size());
    }
}
