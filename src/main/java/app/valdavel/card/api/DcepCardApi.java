/*
 * Wraps DcepCardService with static methods for uploading, listing and removing wallet cards. Each
 * method gets a service through the inherited createService for the NFC base URL. It returns the
 * Retrofit Call without running it, so the caller must execute or enqueue it.
 */
package app.valdavel.card.api;

import app.valdavel.card.api.service.DcepCardService;

import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.bridge.dcep.bean.CardListFormServer;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import retrofit2.Call;

/**
 * description： 数字钱包上传、删除、查询卡片接口api
 */
public class DcepCardApi extends VivoApiClient {

    /**
     * description：上传卡片
     */
    public static Call<ReturnMsg<DpCardItem>> uploadCard(
            String walletId,
            String instAid,
            String walletInstNo,
            String org,
            String addSign,
            String timeStamp,
            String status,
            String contextId) {
        // All eight arguments are Strings, so their order must match the service method exactly,
        // because a swap still compiles.
        return getCardService().uploadCard(walletId, instAid, walletInstNo, org, addSign, timeStamp, status,contextId);
    }

    /**
     * description：查询卡片
     */
    public static Call<ReturnMsg<CardListFormServer>> listCards() {
        return getCardService().listCards();
    }

    /**
     * description：删除卡片
     */
    public static Call<ReturnMsg<DpCardItem>> removeCard(
            String walletId,
            String instAid,
            String walletInstNo,
            String org,
            String addSign,
            String timeStamp,
            String status,
            String contextId) {
        return getCardService().removeCard(walletId, instAid, walletInstNo, org, addSign, timeStamp, status,contextId);
    }

    /**
     * No service is cached here, so every call goes through createService again.
     */
    public static DcepCardService getCardService() {
        return createService(ApiConstants.getNfcBaseUrl(), DcepCardService.class);
    }
}
