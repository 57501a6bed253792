/*
 * Hands a list of cards to the global card engine in the background and turns the AIE switch on.
 * enqueueWork copies the intent's "data" extra, expected to be a JSON array of NfcCardInfo, into
 * the work input. doWork parses it and falls back to an empty list when the extra is empty, cannot
 * be parsed or is an empty array. It then sets the switch and the card list, and always reports
 * success.
 */
package com.vivo.pay.swipe.works;

import app.nfc.aid.GlobalCardEngine;
import app.swipe.util.SwipeTool;
import app.card.bridge.data.dto.NfcCardInfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.utils.PemServiceConnector;

import java.util.ArrayList;
import java.util.List;

public class AIESwitchWork extends Worker {

    public AIESwitchWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueWork(Intent intent){
        String param = intent.getStringExtra("data");
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("data",param);
        Data data = dataBuilder.build();
        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(AIESwitchWork.class)
                        .addTag("AIE_SWITCH")
                        .setInputData(data)
                        .build();
        WorkManager.getInstance(BaseApplication.getInstance()).enqueue(oneTimeWorkRequest);
    }

    @Override
    public ListenableWorker.Result doWork() {
        LogUtil2.i("AIESwitchWork","aie work begin");
        // Called before any parsing, so it runs even when the input turns out to be empty.
        PemServiceConnector.getInstance().noteNoKill(true,"com.vivo.nfcbaseapp");
        String param = getInputData().getString("data");
        List<NfcCardInfo> aieCards = new ArrayList<>();
        if(TextUtils.isEmpty(param)){
            LogUtil2.e("AIESwitchWork","param is null");
        }else{
            LogUtil2.i("AIESwitchWork","params: "+param);
            Gson gson = new Gson();
            List<NfcCardInfo> cardInfos = new ArrayList<>();
            try{
                // Malformed JSON throws here and is caught, which leaves cardInfos as the empty
                // list. The input "null" parses to null, and the check below handles that.
                cardInfos = gson.fromJson(param, new TypeToken<List<NfcCardInfo>>(){}.getType());
            }catch (Exception e){
                LogUtil2.e("AIESwitchWork","parse json error: "+e.getMessage());
            }
            if(cardInfos!=null && cardInfos.size()>0){
                aieCards.addAll(cardInfos);
            }
        }
        // Runs whatever the parse outcome, so an empty list still turns the switch on and replaces
        // the engine's cards with nothing.
        SwipeTool.setAieSwitch(true);
        GlobalCardEngine.getInstance().setAIECard(aieCards);
        LogUtil2.i("AIESwitchWork","aie work finished");
        return ListenableWorker.Result.success();
    }
}
