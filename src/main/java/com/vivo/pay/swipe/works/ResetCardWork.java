package com.vivo.pay.swipe.works;

import app.nfc.aid.GlobalCardEngine;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.WalletServiceProvider;
import app.swipe.util.SwipeTool;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.vivo.pay.base.common.locator.SeServiceLocator;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.config.CampusConstant;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.carkey.config.CarKeyConstant;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.config.MifareConstant;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.swipe.utils.RfFieldHandler;

/**
 * Resets the card state after a swipe: deactivates the card or switches back
 * to the default or last swiped card.
 */
public class ResetCardWork extends Worker {

    /**
     * Called by WorkManager to create the worker.
     *
     * @param context Application context
     * @param params Worker parameters
     */
    public ResetCardWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Resets the card state for the given AID, depending on the card type.
     * Does nothing while a switch is forced or pending, or while in the RF field.
     *
     * @param aid Application ID to determine reset strategy
     */
    public static void resetDefaultAid(String aid){
        LogUtil2.d("ResetCardWork", "default aid: " + aid);
        // Each of these flags stops any reset, and the hardware ready call at the end is skipped
        // too.
        if (GlobalCardEngine.forceSwitch || RfFieldHandler.getInRfField() || GlobalCardEngine.forceSwitchPending) {
            return;
        }

        // An empty aid skips every card branch but still marks the hardware ready below.
        if (!TextUtils.isEmpty(aid)){
            if (SwipeTool.isAllowedAid(aid)){
                // Only deactivate when this aid is the active one
                if(TextUtils.equals(GlobalCardEngine.getInstance().getActiveAid(),aid)){
                    LogUtil2.d("ResetCardWork", "handleActivetoCard finish deactive: " + SeServiceLocator.getSeService().isSwitchEnabled(""));
                }
            }else if(MifareConstant.isMifareAID(aid)){
                MifareCardInfo mifareCardInfo = ConfigServiceProvider.getConfigService().getMifareCard(aid);
                if (mifareCardInfo != null){
                    // Each card type builds its switch info with the same "3" argument before
                    // updating the switch.
                    NfcSwitchInfo switchInfo = SwipeTool.buildSwitchInfoFromCard(mifareCardInfo, "3");
                    SeServiceLocator.getSeService().setNfcSwitch("", aid, switchInfo);
                }

                // Hard parameter
                if(!SwipeTool.hasFirmwareParams()) {
                    // Mifare cards use hard params mode 2, other cards mode 1; both are set only
                    // when no firmware params exist.
                    GlobalCardEngine.setHardParams(2, ConfigServiceProvider.getConfigService().getMifareCards());
                }
            }else if(CarKeyConstant.isCarkeyAid(aid)){
                // car process
                CarKeyInstallCardItem carkeyCardInfo = AppServiceProvider.getAppService().getCarKeyCard(aid);
                if (carkeyCardInfo != null) {
                    NfcSwitchInfo switchInfo = SwipeTool.buildSwitchInfoFromCard(carkeyCardInfo, "3");
                    SeServiceLocator.getSeService().setNfcSwitch("", aid, switchInfo);

                }
            }else if(CampusConstant.isCampusAid(aid)) {
                // campus process
                CampusCardInfo campusCardInfo = CardServiceProvider.getCardService().getCampusCard(aid);
                if(campusCardInfo != null) {
                    NfcSwitchInfo switchInfo = SwipeTool.buildSwitchInfoFromCard(campusCardInfo, "3");
                    SeServiceLocator.getSeService().setNfcSwitch("", aid, switchInfo);
                }
            }else {
                //other cards
                InstallCardInfo cardInfo = WalletServiceProvider.getWalletService().getTransitCard(aid);
                // A card with an empty aid is skipped, but the hard params below are still set.
                if (cardInfo != null && !TextUtils.isEmpty(cardInfo.aid)) {
                    NfcSwitchInfo switchInfo = SwipeTool.buildSwitchInfoFromCard(cardInfo, "3");
                    SeServiceLocator.getSeService().setNfcSwitch("", aid, switchInfo);
                }

                // Hard parameter
                if(!SwipeTool.hasFirmwareParams()) {
                    GlobalCardEngine.setHardParams(1, ConfigServiceProvider.getConfigService().getMifareCards());
                }
            }
        }

        // Runs on every path past the first guard, whatever branch was taken.
        GlobalCardEngine.isHardwareReady(true);
    }

    /**
     * Deactivates the current card and logs the result.
     */
    public static void finishDeactive(){
        LogUtil2.d("ResetCardWork", "finish deactive: " + SeServiceLocator.getSeService().isSwitchEnabled(""));
    }

    /**
     * Enqueues a card reset work request.
     *
     * @param action Reset action type ("swipe.deactive", "swipe.settocard", "swipe.setlastswipe")
     */
    public static void enqueueResetWork(String action){
        //Build data
        Data data = new Data.Builder()
                .putString("params.action", action)
                .build();

        //Build work request
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(ResetCardWork.class)
                .addTag("ResetCardWork")
                .setInputData(data)//input data
                .build();

        //Enqueue work
        WorkManager.getInstance(BaseApplication.getAppContext()).enqueue(work);
    }

    @NonNull
    @Override
    public Result doWork() {
        //Get action
        Data inputData = getInputData();
        // An unknown or null action matches no branch and still returns success.
        String action = inputData.getString("params.action");
        LogUtil2.i("ResetCardWork", "doWork: type = " + action);

        if (TextUtils.equals("swipe.deactive", action)) {
            finishDeactive();
        } else if (TextUtils.equals("swipe.settocard", action)) {
            // The default selected aid and the last swiped real aid both go through the same reset
            // as resetDefaultAid.
            resetDefaultAid(GlobalCardEngine.getInstance().getDefaultSelectAid());
        }else if (TextUtils.equals("swipe.setlastswipe", action)){
            resetDefaultAid(GlobalCardEngine.getInstance().getLastSwipeRealAid());
        }

        return Result.success();
    }
}
