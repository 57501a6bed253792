package app.bank.api.cards;

import com.vivo.pay.bridge.buscard.http.entities.CommonCardBannerList;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.OooOo;

import retrofit2.o0ooOO0.OooO;
import retrofit2.o0ooOO0.OooO0OO_2;
import retrofit2.o0ooOO0.OooOo00;
import retrofit2.o0ooOO0.o000oOoO;

/**
 * Banner endpoint, built by BankApiClient against the same NFC base URL as BankApi.
 */
public interface CardBannerApi {
    String APPLICATION_FORM = "Content-Type: application/x-www-form-urlencoded";

    /**
     * All four arguments are sent as form fields; moduleType goes as its integer text.
     */
    @OooOo00(APPLICATION_FORM)
    @o000oOoO("nfc/b/basic/base/bannerHasTime/list/v1")
    @OooO
    OooOo<ReturnMsg<CommonCardBannerList>> getBannerList(@OooO0OO_2("moduleType") int moduleType,
                                                          @OooO0OO_2("cardCode") String cardCode,
                                                          @OooO0OO_2("pageType") String pageType,
                                                          @OooO0OO_2("dictKey") String dictKey);


}
