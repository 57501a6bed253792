package app.bank.swipe.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.card.bridge.CardBridgeImpl;
import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.nfc.db2.SwipeDbHelper;

import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner of the swipe screen for a card: picked from the stored swipe-page banners of the
 * card's code, counted per display, and left out once its daily count is reached.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerLoaderTest {

    /** The card bridge is registered under its code at start, as AppApplication does. */
    @Before
    public void registerCardBridge() {
        // Must run before the loader is used; a second registration at 17 would be ignored, as the
        // first one wins.
        ServiceRegistry.registerService(new ValueHolder<>(new CardBridgeImpl(), 17));
    }

    @Test
    public void cardBannerIsShownUpToItsDailyCount() {
        CardsBannerRspInfosBean banner = new CardsBannerRspInfosBean();
        banner.taskId = "T1";
        banner.pageType = "swipeCardPagePic";
        banner.cardCode = "BUS";
        // A start time before now, so the banner counts as started.
        banner.pushStartTime = -1;
        // Two displays per one-day cycle: the third pick of the day finds nothing.
        banner.showCount = 2;
        banner.showCycle = 1;
        SwipeDbHelper.getInstance().saveBanner(banner);

        // Banners match by card code, so another code gets none.
        assertNull(BannerLoader.pickAvailableBanner("CAMPUS"));
        assertEquals("T1", BannerLoader.pickAvailableBanner("BUS").taskId);
        CardsBannerRspInfosBean second = BannerLoader.pickAvailableBanner("BUS");
        // Every pick counts as a display: the second one brings the count to 2.
        assertEquals(2, second.shownCount);
        // Two displays today: the limit of showCount / showCycle is reached.
        assertNull(BannerLoader.pickAvailableBanner("BUS"));
    }
}
