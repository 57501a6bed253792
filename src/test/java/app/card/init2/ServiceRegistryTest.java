/*
 * Robolectric tests that get services from WalletServiceProvider, DeviceServiceProvider and
 * DpCardRepositoryProvider and check what they return against the bus card database. The first
 * test inserts a card through BusCardDbHelper, then reads and updates it through the transit
 * service, reads eID cards and adds a digital-currency card. The second sends station records
 * through the transit service and reads them back from the database. The third checks
 * ServiceRegistry when one key is registered twice.
 */
package app.card.init2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.card.init.db.BusCardDbHelper;
import app.services.DeviceServiceProvider;
import app.services.DpCardRepositoryProvider;
import app.services.WalletServiceProvider;

import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The services the program registers at start are found by their providers and answer
 * through their interfaces.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    /**
     * The card AID shared by the card row, the station records and every lookup in these tests.
     */
    private static final String AID = "535A542E57414C4C45542E454E56";

    @Test
    public void servicesRegisteredAtStartAnswerThroughTheirProviders() {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = AID;
        card.cardName = "Shenzhen transit";
        card.cardNo = "305419896";
        // The row has to exist before the transit service reads it; insertBusCard returns true
        // when the insert succeeds.
        assertTrue(BusCardDbHelper.getInstance().insertBusCard(card));

        // Key 11 (NfcCardProvider): the transit card service over the bus card table.
        TransitCardService transit = WalletServiceProvider.getWalletService();
        assertEquals("305419896", transit.getTransitCard(AID).cardNo);
        // The balance is written to the row with this AID, so the next getTransitCard call reads
        // back 1234.
        assertTrue(transit.updateTransitBalance(1234L, AID));
        assertEquals(1234L, transit.getTransitCard(AID).balance);
        // Expects only the one card inserted above.
        assertEquals(1, transit.getInstalledCards().size());

        // Key 13 (EidAppInit): the eID card service.
        EidCardService eid = DeviceServiceProvider.getDeviceService();
        assertNotNull(eid.getEidCards());

        // Key 15 (NfcCardInitializer): the digital-currency card repository.
        DpCardItem wallet = new DpCardItem();
        wallet.walletId = "W-1";
        wallet.instAid = "D15600000101";
        DpCardService dcep = DpCardRepositoryProvider.getDpCardRepository();
        assertTrue(dcep.addDpCard(wallet));
        assertEquals("D15600000101", dcep.getDpCards().get(0).instAid);
    }

    @Test
    public void aStationUpdateRewritesTheNewestRecordAndKeepsTheOlderOnes() {
        TransitCardService transit = WalletServiceProvider.getWalletService();
        // Two records for the same AID, with status 03 and then 04; each must be accepted as
        // enabled.
        for (String status : new String[] {"03", "04"}) {
            StationInfo station = new StationInfo();
            station.aid = AID;
            station.stationStatus = status;
            assertTrue(transit.isStationEnabled(station));
        }
        StationInfo exit = new StationInfo();
        exit.aid = AID;
        exit.stationStatus = "01";
        assertTrue(transit.isStationSupported(exit));

        List<StationInfo> stations = BusCardDbHelper.getInstance().queryStationsByAid(AID);
        // Traced: 03 and 04 were stored, then 01 replaced the newest record (04). The list
        // therefore starts with 01 and then holds 03, newest first.
        assertEquals("01", stations.get(0).stationStatus);
        assertEquals("03", stations.get(1).stationStatus);
    }

    @Test
    public void theFirstServiceRegisteredUnderAKeyWins() {
        Object first = new Object();
        // Both registrations use key 9001. The second must not replace the first, so getService
        // returns the first object.
        ServiceRegistry.registerService(new ValueHolder<>(first, 9001));
        ServiceRegistry.registerService(new ValueHolder<>(new Object(), 9001));
        assertEquals(first, ServiceRegistry.getService(9001));
    }
}
