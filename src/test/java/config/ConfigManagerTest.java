package config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.nfc.db2.DictDao;
import app.nfc.db2.NfcConfigTimeTable;

import com.vivo.pay.bridge.http.entities.DickeyValue;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Dictionary and config sync against the backend stand-in, after the program's start: the config
 * time decides whether the dictionary is fetched; the dictionary goes to DictDao (one key to the
 * preferences) and its update time is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /** Runs the delayed refresh on the main looper; the requests run synchronously there. */
    private static void refresh() {
        ConfigManager.getInstance().scheduleRefresh();
        // idleFor(2 s) runs the delayed refresh. The following idle() runs whatever that refresh
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DictDao keeps its database open across tests, so the fetched entries are removed again. */
    @After
    public void removeFetchedEntries() {
        // Deletes every stored key, including the ones a test deleted or expected itself.
        for (DickeyValue value : DictDao.getInstance().queryAll()) {
            DictDao.getInstance().deleteByKey(value.dictKey);
        }
    }

    @Test
    public void refreshStoresTheDictionaryOnceForAConfigTime() {
        refresh();

        assertEquals("1", DictDao.getInstance().queryValue("isSilentDownload"));
        assertEquals("30", DictDao.getInstance().queryValue("insufficientBalanceDelay"));
        // One dictionary key is stored in the preferences instead of DictDao.
        assertEquals("Card details are hidden", SharedPrefsHelper.getInstance(BaseApplication.getAppContext())
                .getString("key_sp_swipe_encrypt_text", ""));
        // The dictionary's update time from the backend is stored under dictTime.
        assertEquals(1765670400000L, NfcConfigTimeTable.getInstance().queryConfigTime("dictTime").apiTime);

        // The config time has not changed, so a second refresh does not fetch the dictionary again.
        DictDao.getInstance().deleteByKey("swipeAutoFinishTime");
        refresh();
        // The deleted key reads back as "", which shows the second refresh did not fetch the
        // dictionary again.
        assertEquals("", DictDao.getInstance().queryValue("swipeAutoFinishTime"));
    }
}
