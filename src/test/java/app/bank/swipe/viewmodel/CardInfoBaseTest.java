package app.bank.swipe.viewmodel;

import static org.junit.Assert.assertEquals;

import app.nfc.db2.BusCreditDao;

import com.vivo.pay.bridge.buscard.bean.CreditInfo;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The credit activities shown on the swipe screen for the cards' codes: active stored ones are
 * used without asking the network; the store keeps the records of other codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CardInfoBaseTest {

    /**
     * The credit table, made by the NFC database for its registered stores (SwingApplication
     * registers this one at start); the shared database may be open already, so it is made here.
     */
    @Before
    public void createCreditTable() {
        BusCreditDao.getInstance().createTable(BusCreditDao.getInstance().getDb());
        // Emptied so rows from earlier tests cannot reach the posted list or the stored ids.
        BusCreditDao.getInstance().removeAll();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    private static CreditInfo credit(String id, String cardCode, long start, long end) {
        CreditInfo info = new CreditInfo();
        info.id = id;
        info.cardCode = cardCode;
        info.actEffectiveStart = String.valueOf(start);
        info.actEffectiveEnd = String.valueOf(end);
        return info;
    }

    @Test
    public void storedActiveCreditsOfTheCardCodesArePostedAndOthersKept() {
        // Runs the IO work on the calling thread, so loading has finished before the looper is
        // idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long now = System.currentTimeMillis();
        // 101 is active for BUS01, 102 is active for another code, and 103 is for BUS01 but ended
        // a minute ago.
        BusCreditDao.getInstance().insertList(new ArrayList<>(Arrays.asList(
                credit("101", "BUS01", now - 60000L, now + 60000L),
                credit("102", "METRO02", now - 60000L, now + 60000L),
                credit("103", "BUS01", now - 120000L, now - 60000L))));

        CardInfoBase model = new CardInfoBase(RuntimeEnvironment.getApplication());
        // Codes are joined by '#'; TRAM03 has no stored credits.
        model.loadCreditInfo("BUS01#TRAM03");
        // Runs what was posted to the main looper, so the value is set before it is read.
        ShadowLooper.idleMainLooper();

        List<CreditInfo> posted = model.getCreditInfoData().getValue();
        assertEquals(1, posted.size());
        assertEquals("101", posted.get(0).id);
        List<String> stored = new ArrayList<>();
        for (CreditInfo info : BusCreditDao.getInstance().queryAll()) {
            stored.add(info.id);
        }
        // The ended 103 is no longer stored, while 102 of another code is kept.
        assertEquals(Arrays.asList("101", "102"), stored);
    }
}
