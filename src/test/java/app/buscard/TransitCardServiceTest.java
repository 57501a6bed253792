/*
 * Records eleven enabled stations for one card through the wallet service, then checks that
 * reading them back gives only ten, newest first.
 */
package app.buscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.card.init2.TransitCardService;
import app.services.WalletServiceProvider;

import com.vivo.pay.bridge.buscard.http.entities.StationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The transit card service the Application registers at start (key 11): the station records of a
 * card, newest first and at most ten.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitCardServiceTest {

    @Test
    public void stationRecordsKeepTheTenNewest() {
        TransitCardService service = WalletServiceProvider.getWalletService();
        // Eleven records, one over the limit, so the oldest, "station 0", must be dropped.
        for (int i = 0; i < 11; i++) {
            StationInfo station = new StationInfo();
            station.aid = "A00000063201010510000100";
            station.stationName = "station " + i;
            station.stationStatus = "03";
            // Each station with status "03" must report enabled; getStations then reads back what
            // these calls recorded.
            assertTrue(service.isStationEnabled(station));
        }
        List<StationInfo> stations = service.getStations("A00000063201010510000100");
        assertEquals(10, stations.size());
        // Newest first: index 0 holds the last record added.
        assertEquals("station 10", stations.get(0).stationName);
    }
}
