/*
 * Fetches the eID status from the backend client and stores a card record built from the reply. It
 * then checks that the service proxy for key 13 lists and finds that card, and that deleting it by
 * AID empties the list.
 */
package nfc.eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.card.init2.EidCardService;
import app.card.init2.ServiceRegistry;

import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.eid.bean.RespEidStatus;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import nfc.eid.api.EidCardClient;
import nfc.eid.app.card.db.EidCardDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EidCardTest {

    @Test
    public void theEidStateFetchedFromTheBackendIsStoredAndServedAtKey13() {
        // blockingFirst waits for the first reply; code "0" and an installed status are expected.
        ReturnMsg<RespEidStatus> msg = EidCardClient.getEidStatus("firstPage").blockingFirst();
        assertEquals("0", msg.code);
        assertEquals(RespEidStatus.EID_INSTALLED, msg.data.eidStatus);

        EidCardInfo info = new EidCardInfo();
        // The eidCode comes from the reply's appeidCode, so the "EID-APP-01" asserted below is the
        // value the backend returns.
        info.eidCode = msg.data.appeidCode;
        info.aid = "A000000003454944";
        info.cardStatus = String.valueOf(msg.data.eidStatus);
        info.expiredStatus = msg.data.expiredStatus;
        assertTrue(EidCardDbHelper.getInstance().insertOrUpdateEidCard(info));

        EidCardService service = new ServiceRegistry().createProxy(13);
        List<EidCardInfo> active = service.getAllEidCards();
        assertEquals(1, active.size());
        assertEquals("EID-APP-01", active.get(0).eidCode);
        // The lookup key is the AID stored above, not the eidCode.
        assertEquals("EID-APP-01", service.getEidCard("A000000003454944").eidCode);

        // After deleting by that AID, getEidCards must come back empty.
        EidCardDbHelper.getInstance().deleteEidCard("A000000003454944");
        assertTrue(service.getEidCards().isEmpty());
    }
}
