package app.valdavel.card.api.service;

import com.vivo.pay.bridge.dcep.bean.CardListFormServer;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * description：数字钱包卡片接口
 */
public interface DcepCardService {
    /**
     * description：上传卡片
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/b/dcep/card/upload/v1")
    Call<ReturnMsg<DpCardItem>> uploadCard(
            @Field("walletId") String walletId,
            @Field("instAid") String instAid,
            @Field("walletInstNo") String walletInstNo,
            @Field("org") String org,
            @Field("addSign") String addSign,
            @Field("timeStamp") String timeStamp,
            @Field("status") String status,
            @Field("contextId") String contextId);

    /**
     * description：查询卡片
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/b/dcep/card/list/v1")
    Call<ReturnMsg<CardListFormServer>> listCards();

    /**
     * description：删除卡片
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/b/dcep/card/remove/v1")
    Call<ReturnMsg<DpCardItem>> removeCard(
            @Field("walletId") String walletId,
            @Field("instAid") String instAid,
            @Field("walletInstNo") String walletInstNo,
            @Field("org") String org,
            @Field("addSign") String addSign,
            @Field("timeStamp") String timeStamp,
            @Field("status") String status,
            @Field("contextId") String contextId);
}
