/*
 * Resolves station details for a card's HCI event in the background. enqueueHciWork serialises the
 * HciData to JSON and schedules one run after a one-second delay. doWork decodes the data and
 * skips events that already carry a station. It asks WorkManager to retry while the RF field state
 * suggests a transaction may still be in progress, and otherwise calls handleHciData. For the one
 * hard-coded instance id, handleHciData reads the getSeVersion reply at fixed character offsets
 * and checks that it covers the same transaction. It then fills in the station status and numbers,
 * and either syncs and notifies offline or queries station information online. Any other instance
 * id only has its station status saved.
 */
package com.vivo.pay.swipe.works;

import app.services.SecureServiceProvider;
import app.services.WalletServiceProvider;
import app.nfc.aid.StationUtil;
import app.res.ids2.ColorResIds;
import bean.SiteHelperBean;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NetworkUtils2;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.utils.PemServiceConnector;
import com.vivo.pay.swipe.utils.RfFieldHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BackSeWork extends Worker {
    public BackSeWork(Context context, WorkerParameters workerParams){
        super(context,workerParams);
    }

    public static void enqueueHciWork(HciData hciData){
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("hci_bean",new Gson().toJson(hciData));
        Data data = dataBuilder.build();
        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(BackSeWork.class)
                        .addTag("back_se")
                        .setInputData(data)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 1000, TimeUnit.MILLISECONDS)
                        .setInitialDelay(1000,TimeUnit.MILLISECONDS)
                        .build();
        WorkManager.getInstance(BaseApplication.getInstance()).enqueue(oneTimeWorkRequest);
    }

    @Override
    public ListenableWorker.Result doWork() {
        LogUtil2.i("BackSEWork","start doing se work");
        PemServiceConnector.getInstance().noteNoKill(true,"com.vivo.nfcbaseapp");
        // When the input string is missing, Gson returns null, which the next check reports as
        // failure.
        HciData hciData = new Gson().fromJson(getInputData().getString("hci_bean"),HciData.class);
        if(hciData ==null){
            LogUtil2.i("BackSEWork","null hci");
            return ListenableWorker.Result.failure();
        }
        if(!TextUtils.isEmpty(hciData.getStation())){
            LogUtil2.i("BackSEWork","already has station success");
            return ListenableWorker.Result.success();
        }
        // Returns retry rather than failure, so the backoff policy set in enqueueHciWork
        // reschedules the work.
        if(RfFieldHandler.getRfOnRecent()){
            LogUtil2.i("BackSEWork","here is in field retry");
            return ListenableWorker.Result.retry();
        }
        // While the device is still in the field, only the hard-coded instance id goes on; every
        // other id is retried.
        if(RfFieldHandler.getInRfField() && !TextUtils.equals("A0000006320101050113581058000000",hciData.getInstanceId())){
            LogUtil2.i("BackSEWork","here is may in field retry");
            return ListenableWorker.Result.retry();
        }
        handleHciData(hciData);
        return ListenableWorker.Result.success();
    }

    private void handleHciData(HciData data) {
        LogUtil2.i("BackSEWork","real execute");
        if(data == null){
            return;
        }
        if (TextUtils.equals("A0000006320101050113581058000000", data.getInstanceId())) {
            SiteHelperBean siteHelperBean = new SiteHelperBean();
            siteHelperBean.hciContent = data.getHciContent();
            // If no transit card is stored for the instance id, nothing is recorded or notified.
            InstallCardInfo cardInfo = WalletServiceProvider.getWalletService().getTransitCard(data.getInstanceId());
            if (cardInfo == null) {
                return;
            }
            siteHelperBean.cardCode = cardInfo.cardCode;
            siteHelperBean.aid = cardInfo.aid;
            siteHelperBean.sceneType = 1;
            siteHelperBean.extraNote = data.getTransTime();
            siteHelperBean.hciTime = System.currentTimeMillis();
            siteHelperBean.extraCode = data.getAmount();
            siteHelperBean.extraText = data.getBalance();
            siteHelperBean.extraLabel = data.getStation();
            String tempAid = cardInfo.aid;
            data.getStation();
            String hciContent = data.getHciContent();
            String transTime = data.getTransTime();
            String swipeReply = CardServiceLocator.getCardService().getSeVersion();
            String startStation = "";
            String endStation = "";
            String startStationNum = "";
            String endStationNum = "";
            String recordDate1 = "";
            String recordDate2 = "";
            // The offsets read below reach character 162, so the reply must be longer than 163
            // characters; a shorter reply goes to the else branch.
            if(swipeReply.length()>163){
                recordDate1 = swipeReply.substring(134,148);//两个交易时间在read record之间为134--148和148--162
                recordDate2 = swipeReply.substring(148,162);
                // The event's transTime must equal one of the two 14-character record times.
                // Otherwise the reply describes a different transaction, and the method returns
                // without any update.
                if(!TextUtils.equals(recordDate1,transTime) && !TextUtils.equals(recordDate2,transTime)){
                    return;
                }
                startStation = CommonUtil2.getStringById(ColorResIds.subwayStation);
                String swipeCode = swipeReply.substring(28,30);
                String regionCode = swipeReply.substring(30,34);
                startStationNum = swipeReply.substring(76,86);
                endStationNum = swipeReply.substring(92,102);
                StationInfo stationInfo = new StationInfo();
                // Swipe code "01" sets status "03" and keeps only the start station number, while
                // "02" sets "04" with both the start and end numbers. Any other code leaves the
                // station and numbers on data unchanged and sends an empty status.
                if(TextUtils.equals(swipeCode,"01")){
                    endStation = CommonUtil2.getStringById(ColorResIds.startStationLabel);
                    data.setStation("03");
                    data.setStartStationNum(startStationNum);
                    stationInfo.stationStatus = "03";
                } else if(TextUtils.equals(swipeCode,"02")){
                    endStation = CommonUtil2.getStringById(ColorResIds.endStationLabel);
                    data.setStation("04");
                    data.setStartStationNum(startStationNum);
                    data.setEndStationNum(endStationNum);
                    stationInfo.stationStatus = "04";
                } else {
                    stationInfo.stationStatus = "";
                }
                stationInfo.aid = tempAid;
                stationInfo.hciTime = System.currentTimeMillis();
                // Called for every matched transaction before the network check, with stationInfo
                // carrying the aid, the time and the status.
                WalletServiceProvider.getWalletService().isStationSupported(stationInfo);
                // When offline, the event is marked with status "2", synced with its partial data
                // and notified at once, and no station lookup is made.
                if(!NetworkUtils2.isNetworkConnected()){
                    data.setHciGetStationStatus("2");
                    SecureServiceProvider.getSecureService().syncHciData(data,tempAid);
                    NotificationWork.startDelayedNotificationWork(data,0);
                    return;
                }
                String szLabel = "";
                // Only region code "5840" gets the extra label; every other region passes an empty
                // szLabel.
                if(TextUtils.equals(regionCode,"5840")){
                    LogUtil2.i("BackSEWork","is sz city");
                    szLabel = CommonUtil2.getStringById(ColorResIds.szCityLabel);
                }
                // endStation and its number are passed before startStation and its number,
                // together with the bean, the updated data, the label and the region code.
                StationUtil.queryStationInfo(hciContent,tempAid,endStation,endStationNum,startStation,startStationNum,siteHelperBean,data,szLabel,regionCode);
            }else{
                // A reply that is too short skips station parsing and only schedules the
                // notification, with the data as it was received.
                NotificationWork.startDelayedNotificationWork(data,0);
                List<String> paramsAids = new ArrayList<>();
                paramsAids.add("A0000006320101050113581058000000");
            }
        } else {
            // Any other instance id skips HCI parsing entirely and only records the station status
            // for that id.
            StationUtil.saveStationStatus(data.getInstanceId());
        }
    }

}
