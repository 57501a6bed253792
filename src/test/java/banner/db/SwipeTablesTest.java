package banner.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.card.init2.BankCardService;
import app.card.init2.BannerPromotionService;
import app.card.init2.ServiceRegistry;

import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The tables the swipe screen keeps the bank card's QR codes and the swing promotions in, reached
 * through the services the start registers (12 bank data, 17 banners and promotions): the tables
 * exist and what is saved is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeTablesTest {

    private static QRCodeResult code(String qrNo) {
        QRCodeResult code = new QRCodeResult();
        code.setQrNo(qrNo);
        code.setQrTokenId("token-" + qrNo);
        // Both codes share one virtual card ref, so they are read back under the same id.
        code.setVirtualCardRefId("V-1001");
        return code;
    }

    @Test
    public void qrCodesAndPromotionsAreKeptAndReadBack() {
        BankCardService bank = new ServiceRegistry().createProxy(12);
        assertTrue(bank.saveQrCodes(Arrays.asList(code("Q1"), code("Q2"))));
        // Which of the two codes comes back first is not asserted, only that its token matches its
        // own number.
        QRCodeResult first = bank.getQrCode("V-1001");
        assertEquals("token-" + first.getQrNo(), first.getQrTokenId());
        assertEquals(1, first.getRemainSize());
        assertEquals(2, bank.getBankCardStatus("V-1001"));
        assertNull(bank.getQrCode("V-1001"));

        BannerPromotionService banners = new ServiceRegistry().createProxy(17);
        SwingPromotions promotion = new SwingPromotions();
        promotion.issuerId = "ISS-7";
        promotion.activityDesc = "10% off at the metro";
        banners.showPromotions(promotion);
        SwingPromotions read = banners.getPromotion("ISS-7");
        assertEquals("10% off at the metro", read.activityDesc);
        // Setting the banner type with the promotion's row id makes a later lookup by issuer
        // return null.
        banners.setBannerType(read.id);
        assertNull(banners.getPromotion("ISS-7"));
    }
}
