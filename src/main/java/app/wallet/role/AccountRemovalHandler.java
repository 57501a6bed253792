/*
 * Carries out account sign-out cleanup through a lazily created singleton. exitAccount acquires a
 * LongTaskWrapper and then starts two independent asynchronous steps. The first revokes bank
 * authorization on an RxJava IO thread, using tokens saved in shared preferences. The second posts
 * a database wipe to a background handler. Neither step waits for the other or reports back, so
 * exitAccount returns before the work finishes.
 */
package app.wallet.role;

import app.bank.api.BankApiClient;
import banner.db.BankCardDbHelper;
import banner.db.BannerDbHelper;
import banner.db.NfcCloudDbHelper;
import banner.db.QrCodeDbHelper;
import banner.db.TransactionDbHelper;
import app.card.init.db.BusCardDbHelper;
import campus.fetch.CampusDataFetcher;
import campus.storage.CampusDbHelper;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.db2.SwipeDbHelper;
import app.nfc.carkey.db.NfcCarKeyDbHelper;
import nfc.eid.app.card.db.EidCardDbHelper;
import app.wallet.mifare.db.MifareCardDbHelper;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.LongTaskWrapper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.HeavyworkHandler;
import com.vivo.pay.bridge.bank.bean.AuthorizationData;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class AccountRemovalHandler {

    /**
     * The holder class is loaded on the first call, so the instance is created once and lazily,
     * with thread safety from class initialization.
     */
    public static AccountRemovalHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final AccountRemovalHandler INSTANCE = new AccountRemovalHandler();
    }

    /**
     * Builds the request from up to three saved values (openid, userToken, token), adding only
     * non-empty ones and clearing each stored key once read so a later exit does not resend it.
     * The request is sent whatever the map holds, and both result and error are only logged.
     */
    private void cancelUnionAuthorization() {
        HashMap<String, String> map = new HashMap<>();
        String openId = (String) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("exit_openId", "");
        String userToken = (String) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("exit_userToken", "");
        String walletToken = (String) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("exit_walletToken", "");

        if (!TextUtils.isEmpty(openId)) {
            map.put("openid", openId);
            SharedPrefsHelper.getInstance(BaseApplication.getInstance()).put("exit_openId", "");
        }
        if (!TextUtils.isEmpty(userToken)) {
            map.put("userToken", userToken);
            SharedPrefsHelper.getInstance(BaseApplication.getInstance()).put("exit_userToken", "");
        }
        if (!TextUtils.isEmpty(walletToken)) {
            map.put("token", walletToken);
            SharedPrefsHelper.getInstance(BaseApplication.getInstance()).put("exit_walletToken", "");
        }

        // subscribeOn moves the network call to the IO scheduler, so the calling thread is not
        // blocked.
        BankApiClient.cancelAuthorization(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<AuthorizationData>>() {
                    @Override
                    public void accept(ReturnMsg<AuthorizationData> authorizationDataReturnMsg) throws Exception {
                        LogUtil2.i("AccountExitManager|nfcbaseapp", "cancelUnionAuthorization " + authorizationDataReturnMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.i("AccountExitManager|nfcbaseapp", "cancelUnionAuthorization " + throwable.getMessage());
                    }
                });
    }

    /**
     * Posts all deletes as one Runnable, so they run in the order written on the heavy-work
     * handler's thread rather than the caller's.
     */
    private void wipeNfcCardData() {
        LogUtil2.d("AccountExitManager|nfcbaseapp", "startWipeNfcCard");
        HeavyworkHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LogUtil2.d("AccountExitManager|nfcbaseapp", "wipeDBData onResult: deleteAllBankCardInfo");
                BusCardDbHelper.getInstance().clearBusCards();
                BusCardDbHelper.getInstance().isSupported();
                BankCardDbHelper.getInstance().deleteAllBankCards();
                BannerDbHelper.getInstance().deleteBannerList();
                NfcCloudDbHelper.getInstance().deleteCloudList();
                TransactionDbHelper.getInstance().deleteAll();
                QrCodeDbHelper.getInstance().deleteAll();
                SwipeDbHelper.getInstance().removeAllSuccess();

                // The eID, Mifare, car key and campus data are cleared only when
                // isSupportEseOrLowCost returns true; otherwise those tables are left as they are.
                if (NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost()) {
                    EidCardDbHelper.getInstance().deleteEidCard("A000000003454944");
                    SharedPrefsHelper sp = SharedPrefsHelper.getInstance(BaseApplication.getInstance());
                    // already_install_eid is stored as the integer 2, while already_create_mifare
                    // below is stored as a boolean; readers must use the matching types.
                    sp.put("already_install_eid", 2);

                    LogUtil2.d("AccountExitManager|nfcbaseapp", "delete all mifare card");
                    MifareCardDbHelper.getInstance().clearAllCards();
                    GlobalCardEngine.setDefaultCardWhenExit();
                    NfcCarKeyDbHelper.getInstance().deleteAll();
                    sp.put("already_create_mifare", false);

                    // Stored campus cards and the fetcher's state are reset together, after the
                    // other tables.
                    CampusDbHelper.getInstance().clearAllCards();
                    CampusDataFetcher.getInstance().reset();
                }
            }
        });
    }

    /**
     * Starts both cleanup steps and returns at once. The authorization call and the wipe run on
     * different threads, so no order between them is guaranteed.
     */
    public void exitAccount(Context context) {
        LongTaskWrapper noOperationMonitor = new LongTaskWrapper(BaseApplication.getInstance().getApplicationContext(), "onRemoveAccount");
        noOperationMonitor.acquire(3 * 60 * 1000L); // 180秒超时(3minutes)
        cancelUnionAuthorization();
        wipeNfcCardData();
    }

    /**
     * Private, so only SingletonHolder creates the instance.
     */
    private AccountRemovalHandler() {}
}
