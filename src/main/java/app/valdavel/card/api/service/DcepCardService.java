package app.valdavel.card.api.service;

import com.vivo.pay.bridge.dcep.bean.CardListFormServer;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import retrofit2.OooO0O0;
import retrofit2.o0ooOO0.OooO;
import retrofit2.o0ooOO0.OooO0OO_2;
import retrofit2.o0ooOO0.OooOo00;
import retrofit2.o0ooOO0.o000oOoO;

/**
 * description：数字钱包卡片接口
 */
public interface DcepCardService {
    /**
     * description：上传卡片
     */
    @OooO
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("nfc/b/dcep/card/upload/v1")
    OooO0O0<ReturnMsg<DpCardItem>> uploadCard(
            @OooO0OO_2("walletId") String walletId,
            @OooO0OO_2("instAid") String instAid,
            @OooO0OO_2("walletInstNo") String walletInstNo,
            @OooO0OO_2("org") String org,
            @OooO0OO_2("addSign") String addSign,
            @OooO0OO_2("timeStamp") String timeStamp,
            @OooO0OO_2("status") String status,
            @OooO0OO_2("contextId") String contextId);

    /**
     * description：查询卡片
     */
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("nfc/b/dcep/card/list/v1")
    OooO0O0<ReturnMsg<CardListFormServer>> listCards();

    /**
     * description：删除卡片
     */
    @OooO
    @OooOo00("Content-Type: application/x-www-form-urlencoded")
    @o000oOoO("nfc/b/dcep/card/remove/v1")
    OooO0O0<ReturnMsg<DpCardItem>> removeCard(
            @OooO0OO_2("walletId") String walletId,
            @OooO0OO_2("instAid") String instAid,
            @OooO0OO_2("walletInstNo") String walletInstNo,
            @OooO0OO_2("org") String org,
            @OooO0OO_2("addSign") String addSign,
            @OooO0OO_2("timeStamp") String timeStamp,
            @OooO0OO_2("status") String status,
            @OooO0OO_2("contextId") String contextId);
}
