package com.vivo.pay.swipe.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.card.bridge.CardBridgeImpl;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.nfc.db2.DictDao;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.bridge.http.entities.DickeyValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The repeated-charge check run for each completed transit swipe: a second charge of the same
 * customer within the configured interval leaves a tip for the swipe screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatedDeductionUtilsTest {

    private Application app;

    /** The card bridge is registered under its code at start, as AppApplication does. */
    @Before
    public void registerCardBridge() {
        app = RuntimeEnvironment.getApplication();
        // The registry entry pairs the bridge with code 17.
        ServiceRegistry.registerService(new ValueHolder<>(new CardBridgeImpl(), 17));
    }

    private String tip() {
        // The empty string is the default, and it means no tip is stored.
        return (String) SharedPrefsHelper.getInstance(app).getValue("repeat_deduction_tip", "");
    }

    @Test
    public void sameCustomerWithinTheDictionaryIntervalLeavesATip() {
        DickeyValue interval = new DickeyValue();
        interval.dictKey = "repeatInterval";
        interval.dictValue = "5";
        // The dictionary's interval is in seconds.
        DictDao.getInstance().saveValue(interval);

        // Times are in milliseconds. The first charge of a customer never leaves a tip.
        RepeatedDeductionUtils.checkRepeatDeduction(app, "C100", 1_000_000L);
        assertEquals("", tip());
        // 4 s later: within the 5 s of the dictionary, beyond the 2 s default.
        RepeatedDeductionUtils.checkRepeatDeduction(app, "C100", 1_004_000L);

        // The tip is stored as this exact JSON, which the swipe screen reads.
        assertEquals("{\"isTip\":true,\"instanceId\":\"C100\"}", tip());
    }

    @Test
    public void otherCustomerOrLaterChargeLeavesNoTip() {
        RepeatedDeductionUtils.checkRepeatDeduction(app, "C200", 2_000_000L);
        // Only 500 ms after C200, but a different customer, so there is no tip.
        RepeatedDeductionUtils.checkRepeatDeduction(app, "C201", 2_000_500L);
        // Without a dictionary value the interval is 2 s.
        RepeatedDeductionUtils.checkRepeatDeduction(app, "C201", 2_003_000L);

        assertEquals("", tip());
    }
}
