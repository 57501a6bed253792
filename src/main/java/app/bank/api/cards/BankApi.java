package app.bank.api.cards;

import com.vivo.pay.bridge.bank.bean.AuthorizationData;
import com.vivo.pay.bridge.bank.bean.BatchQRCodeResult;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.PayIdentify;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.OooOo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.o0ooOO0.OooO;
import retrofit2.o0ooOO0.OooO0OO_2;
import retrofit2.o0ooOO0.OooO0o_2;
import retrofit2.o0ooOO0.OooOo00;
import retrofit2.o0ooOO0.o000oOoO;

/**
 * Form-encoded endpoints of the bank card service, relative to the base URL that BankApiClient
 * supplies.
 */
public interface BankApi {
    String APPLICATION_FORM = "Content-Type: application/x-www-form-urlencoded";

    @OooOo00(APPLICATION_FORM)
    @o000oOoO("vivopay/b/base/swipingCardActivity/v1")
    @OooO
    OooOo<ReturnMsg<SwingPromotions>> getSwipingPromotions(@OooO0OO_2("issuerId") String issuerId);


    @OooOo00(APPLICATION_FORM)
    @o000oOoO("vivopay/b/cards/cancelAuthorization/v1")
    @OooO
    OooOo<ReturnMsg<AuthorizationData>> cancelAuthorization(@OooO0o_2 HashMap<String, String> params);
    /**
     * Unlike the other endpoints this one carries no form-encoding marker and takes no parameters.
     */
    @OooOo00(APPLICATION_FORM)
    @o000oOoO("vivopay/b/user/getCplc/v1")
    OooOo<ReturnMsg<PayIdentify>> getCplc();

    /**
     * Takes the whole field map from BankApiClient.queryBatchQrCode, which decides between
     * virtualCardRefId and qrTokenId.
     */
    @OooOo00(APPLICATION_FORM)
    @o000oOoO("vivopay/b/pay/c2b/batch/get/v3")
    @OooO
    OooOo<ReturnMsg<BatchQRCodeResult>> batchQueryQrCode(@OooO0o_2 Map<String, String> params);


    /**
     * The first argument is sent under the field name pageType, although BankApiClient passes its
     * statusList into it.
     */
    @OooOo00(APPLICATION_FORM)
    @o000oOoO("vivopay/b/cards/list/v4")
    @OooO
    OooOo<ReturnMsg<List<NfcBankCardInfo>>> getCardList(@OooO0OO_2("pageType") String pageType,
                                                        @OooO0OO_2("oldcplc") String ccplc);

}
