/*
 * Switches the active NFC card in the background. enqueueWithAids stores the requested aids as a
 * string array in the work input. doWork loads every installed card through loadAllCards and gives
 * up when there are none, while the swipe screen is resumed, or when no aids were given and the
 * Mifare protocol is disabled. Otherwise it lets AidSwitchManager pick a card, reports the outcome
 * and asks the card service to switch to it. When the switch succeeds, the chosen card becomes
 * GlobalCardEngine.activeCardInfo, and updateFloatWindow decides whether the floating window is
 * shown.
 */
package com.vivo.pay.swipe.works;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.nfc.aid.AidSwitchManager;
import app.nfc.aid.GlobalCardEngine;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.DpCardRepositoryProvider;
import app.services.WalletServiceProvider;
import app.swipe.util.SwipeTool;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.view.SwipeFloatWindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NormalSwitchWork extends Worker {

    public NormalSwitchWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Merges transit, Mifare, eID, car key, campus and DP cards into one list in that order. Each
     * provider must return a non-null list, because addAll on null throws NullPointerException.
     */
    private List<CardDisplayInfo> loadAllCards(){
        List<InstallCardInfo> traditionalCards = WalletServiceProvider.getWalletService().getTransitCards();
        List<MifareCardInfo> mifareCards = ConfigServiceProvider.getConfigService().getMifareCards();
        List<EidCardInfo> eidCards = DeviceServiceProvider.getDeviceService().getEidCards();
        List<CarKeyInstallCardItem> carKeyCards = AppServiceProvider.getAppService().getCarKeyCards();
        List<CampusCardInfo> campusCards = CardServiceProvider.getCardService().getCampusCards();
        List<DpCardItem> dpCards = DpCardRepositoryProvider.getDpCardRepository().getDpCards();
        List<CardDisplayInfo> cards = new ArrayList<>();
        cards.addAll(traditionalCards);
        cards.addAll(mifareCards);
        cards.addAll(eidCards);
        cards.addAll(carKeyCards);
        cards.addAll(campusCards);
        cards.addAll(dpCards);
        return cards;
    }

    /**
     * 按传入的aid启动卡片切换
     */
    public static void enqueueWithAids(List<String> paramAIDS) {
        // A null or empty list is stored as an empty array, so work queued through this method
        // always carries the key with a non-null array.
        String[] aids = new String[0];
        if(paramAIDS!=null && paramAIDS.size() != 0) {
            aids = paramAIDS.toArray(new String[paramAIDS.size()]);
        }
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putStringArray("param.aids", aids);//塞入参数
        Data data = dataBuilder.build();
        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(NormalSwitchWork.class)
                        .addTag("NormalSwitch")
                        .setInputData(data)
                        .build();
        WorkManager.getInstance(BaseApplication.getInstance()).enqueue(oneTimeWorkRequest);
    }

    /**
     * 更新浮窗显示逻辑
     * 如果切成了默认应用，即便有强制开关开启，也不展示，如果非默认应用，有强制开关开启才展示
     */
    private void updateFloatWindow(){
        String tempAid = GlobalCardEngine.getInstance().getActiveAid();
        if(TextUtils.isEmpty(tempAid)){
            LogUtil2.e("NormalSwitchWork","updateFloatWindow: activeAid is null.");
            return;
        }
        // When the active aid is the default one, this method leaves the window as it is; it makes
        // no hide call.
        if(!tempAid.equals(GlobalCardEngine.getInstance().getDefaultSelectAid())){
            if(GlobalCardEngine.forceSwitchPending){
                SwipeFloatWindowManager.getInstance().show(null);
            }
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        List<CardDisplayInfo> cardDisplayInfos = loadAllCards();
        if(cardDisplayInfos.size()==0){
            return ListenableWorker.Result.failure();
        }
        if(NewSwipeActivity.isResumed){
            return ListenableWorker.Result.failure();
        }
        // getStringArray returns null when the key is absent, and Arrays.asList would then throw.
        // Work must therefore be queued with "param.aids" set, as enqueueWithAids does.
        String[] paramsArray = getInputData().getStringArray("param.aids");
        List<String> paramsAids = new ArrayList<>(Arrays.asList(paramsArray));
        // An empty aid list is accepted only while the Mifare protocol is enabled.
        if(paramsAids.isEmpty()){
            if(SwipeTool.isMifareProtocolDisabled()){
                return ListenableWorker.Result.failure();
            }
        }
        CardDisplayInfo cardDisplayInfo = AidSwitchManager.getInstance().selectCard(0,paramsAids,cardDisplayInfos);
        // A missing match is still reported, as an unsuccessful swipe, but the work itself
        // succeeds, so it is not run again.
        if(cardDisplayInfo == null){
            SwipeReportUtil.reportSwipeFinish(NewSwipeActivity.startTimeMillis,paramsAids,false,null);
            return ListenableWorker.Result.success();
        }
        SwipeReportUtil.reportSwipeFinish(NewSwipeActivity.startTimeMillis,paramsAids,true,cardDisplayInfo);
        // For card type 2, an open Mifare card setting ends the work after the report, without
        // calling switchNfc.
        if(cardDisplayInfo.getCardType() == 2){
            boolean isTransport = SeSettingsUtil.getNfcMifareCardSettingOpen();
            if(isTransport){
                return ListenableWorker.Result.success();
            }
        }
        // The switch info is built from the chosen card with the "4" argument. Only a true result
        // updates the active card and the float window; a false result fails the work.
        boolean result = CardServiceLocator.getCardService().switchNfc("",cardDisplayInfo.getAid(),
                SwipeTool.buildSwitchInfoFromCard(cardDisplayInfo,"4"));
        if(result){
            GlobalCardEngine.activeCardInfo = cardDisplayInfo;
            updateFloatWindow();
        }else{
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }
}
