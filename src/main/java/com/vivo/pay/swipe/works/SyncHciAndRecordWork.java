package com.vivo.pay.swipe.works;

import app.services.SecureServiceProvider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.utils.PemServiceConnector;
import com.vivo.pay.swipe.utils.RfFieldHandler;

import java.util.concurrent.TimeUnit;

/**
 * Processes HCI data in the background once the RF field is inactive.
 */
public class SyncHciAndRecordWork extends Worker {

    /**
     * Constructor for worker instance.
     * @param context Application context
     * @param workerParams Worker parameters for configuration
     */
    public SyncHciAndRecordWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Enqueues HCI data record work request.
     * Serializes HCI data to JSON and stores it with the AID.
     * Uses linear backoff of 1 second and an initial delay of 2 seconds.
     * @param hciData HCI transaction data
     * @param instanceId Application ID for the associated card
     */
    public static void enqueueHciRecord(HciData hciData, String instanceId) {
        Data data = new Data.Builder()
                .putString("hci_data", new Gson().toJson(hciData))
                .putString("hci_aid", instanceId)
                .build();
        // All HCI records share one tag, but each call queues a new work; earlier ones are not
        // replaced.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(SyncHciAndRecordWork.class)
                .addTag("hci_record_tag")
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1000, TimeUnit.MILLISECONDS)
                .setInitialDelay(2000, TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance(BaseApplication.getAppContext()).enqueue(work);
    }

    /**
     * Main work execution method. Processes HCI data when RF field is inactive.
     * @return Result of work execution (success, retry, or failure)
     */
    @NonNull
    @Override
    public Result doWork() {
        // Retry uses the backoff set at enqueue time, and there is no retry cap here, so the work
        // keeps waiting until the field is gone.
        if (RfFieldHandler.getInRfField()) {
            // Still in the RF field, try again later
            LogUtil2.i("SyncHciAndRecord", "here is may in field retry");
            return Result.retry();
        }
        Data data = getInputData();

        // Get HCI JSON and AID from stored data
        String dataHci = data.getString("hci_data");
        String aid = data.getString("hci_aid");

        // Deserialize HCI data from JSON
        HciData hciData = new Gson().fromJson(dataHci, HciData.class);
        if (hciData == null) {
            LogUtil2.i("SyncHciAndRecord", "null hci");
            return Result.failure();
        }

        // Called before the save so the named package is marked before the record is stored.
        PemServiceConnector.getInstance().noteNoKill(true, "com.vivo.nfcbaseapp");

        // Process HCI data for local record storage
        SecureServiceProvider.getSecureService().syncHciData(hciData, aid);
        return Result.success();
    }
}
