/*
 * Writes one dictionary key twice and saves a config time, reads both back through their DAOs, and
 * checks that the swipe banner table exists.
 */
package app.nfc.db2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.pay.bridge.http.entities.ApiConfigTime;
import com.vivo.pay.bridge.http.entities.DickeyValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The config database of app/nfc: its tables are created on first use and keep what is written.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigDbTest {

    @Test
    public void dictionaryAndConfigTimesAreStoredAndReadBack() {
        DickeyValue value = new DickeyValue();
        value.dictKey = "insufficientBalanceDelay";
        value.dictValue = "30";
        assertTrue(DictDao.getInstance().saveValue(value));
        value.dictValue = "45";
        // A second save under the same key replaces the value: the read gives "45" and only one
        // row remains.
        assertTrue(DictDao.getInstance().saveValue(value));
        assertEquals("45", DictDao.getInstance().queryValue("insufficientBalanceDelay"));
        assertEquals(1, DictDao.getInstance().queryAll().size());

        // The time is saved under the name "dict" with its endpoint path; queryConfigTime later
        // finds it by that name.
        assertTrue(NfcConfigTimeTable.getInstance().saveConfigTime("dict", "nfc/b/basic/base/appDict/list/v1", 1234L));
        ApiConfigTime time = NfcConfigTimeTable.getInstance().queryConfigTime("dict");
        assertEquals(1234L, time.apiTime);
        // hasTable on the readable database confirms the banner table was created along with the
        // others.
        assertTrue(ConfigDbHelper.hasTable(ConfigDbHelper.getInstance().getReadableDatabase(), "table_swipe_banner"));
    }
}
