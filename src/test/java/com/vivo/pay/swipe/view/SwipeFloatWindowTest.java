package com.vivo.pay.swipe.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.nfc.aid.GlobalCardEngine;

import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.SwipeTestStart;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-switch float window: shown over other apps with the cards, updated with an HCI
 * result, and switching the card picked.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeFloatWindowTest {

    @Before
    public void setUp() {
        SwipeTestStart.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        SwipeTestStart.finish();
    }

    private static InstallCardInfo card(String aid, String name) {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = aid;
        card.cardName = name;
        return card;
    }

    @Test
    public void showsCardsUpdatesWithResultAndSwitchesThePickedCard() throws Exception {
        List<CardDisplayInfo> cards = new ArrayList<>();
        cards.add(card("A00000063201010510000100", "Beijing transit"));
        cards.add(card("A0000006320101050113581058000000", "Shenzhen transit"));
        SwipeFloatWindowManager.getInstance().show(cards);
        ShadowLooper.idleMainLooper();

        java.lang.reflect.Field field = SwipeFloatWindowManager.class.getDeclaredField("floatWindowView");
        field.setAccessible(true);
        SwipeFloatWindowView view = (SwipeFloatWindowView) field.get(SwipeFloatWindowManager.getInstance());
        assertTrue(view.isAttachedToWindow());
        assertTrue(GlobalCardEngine.forceSwitchPending);
        LinearLayout list = (LinearLayout) view.getChildAt(2);
        assertEquals("Shenzhen transit", ((TextView) list.getChildAt(1)).getText().toString());

        HciData hci = new HciData();
        hci.setAmount("2.00");
        hci.setBalance("4.30");
        SwipeFloatWindowManager.getInstance().showWithOptions(null, hci, "A0000006320101050113581058000000", false);
        TextView result = (TextView) view.getChildAt(1);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(result.getText().toString().contains("4.30"));
        assertTrue(list.getChildAt(1).isSelected());

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(cards.get(0), GlobalCardEngine.activeCardInfo);
        assertFalse(view.isAttachedToWindow());
        assertFalse(GlobalCardEngine.forceSwitchPending);
    }
}
