/*
 * Receives digital key broadcasts and mirrors key status changes into the local car key database.
 * onReceive ignores a null context or intent and an empty action. Only the status-changed action
 * does any work: its key id and integer status go to handleKeyStatusChanged. That method runs on a
 * pool thread and skips everything while the first-show preference is still true or the wallet
 * package is installed. Otherwise it maps the status to a stored status string, or deletes the
 * key.
 */
package com.vivo.pay.carkey.receiver;

import app.nfc.carkey.db.NfcCarKeyDbHelper;
import app.core.thread.MainThreadPoster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PackageUtils;

public class DkfBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "DkfBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        // This is recorded before any null check, so every launch of the receiver is logged, even
        // one that is then ignored.
        ColdStartAnalyzer.onBroadcastReceiverLaunch(this, intent);
        if (context == null || intent == null){
            return;
        }
        try {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)){
                return;
            }
            LogUtil2.i(TAG,"action is :"+action);
            if (TextUtils.equals(action,"org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_STATUS_CHANGED")){
                String keyNo = intent.getStringExtra("EXTRA_DIGITAL_KEY_ID");
                // A missing status extra reads as 0, which matches no case below, so no update
                // happens.
                int keyStatus = intent.getIntExtra("EXTRA_DIGITAL_KEY_STATUS", 0);
                handleKeyStatusChanged(keyNo, keyStatus);
            } else if (TextUtils.equals(action,"org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_PROPRIETARY_DATA_CHANGED")){
            } else if (TextUtils.equals(action,"org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_USER_AUTH_POLICY_CHANGED")){
            } else if (TextUtils.equals(action,"org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_NOTIFICATION_FROM_VEHICLE")){

            }
        } catch (Exception e){
        }
    }

    private void handleKeyStatusChanged(String keyNo, int keyStatus){
        // The preference read, package lookup and database writes run on a pool thread instead of
        // the thread that called onReceive.
        MainThreadPoster.executeOnPool(() -> {
            // The preference defaults to true, so every status change is ignored until false has
            // been stored under this key.
            Boolean isFirstShow = (Boolean) SharedPrefsHelper.getInstance(BaseApplication.getContext()).getValue("isfirstshow", true);
            if (isFirstShow) {
                return ;
            }
            boolean isWalletInstall = PackageUtils.getInstance().isApkInstalled(BaseApplication.getContext(), "com.vivo.wallet");
            if (isWalletInstall) {
                LogUtil2.i(TAG, "isWalletInstall is :"+isWalletInstall);
                return;
            }
            LogUtil2.i(TAG, "keyNo is :"+keyNo + ", status :"+ keyStatus);
            // 将DKF上报的状态码转换为本地保存的钥匙状态
            String keyStatus2 = "";
            // Several codes share one stored status: 6, 7 and 8 all become STATUS_SUSPENDED, and
            // 10 and 15 both become STATUS_TERMINATED. Any unlisted code leaves keyStatus2 empty.
            // For example, code 7 with a non-empty key id updates that key's row to
            // STATUS_SUSPENDED.
            switch (keyStatus){
                case 1:
                    keyStatus2 = "STATUS_ACTIVE";
                    break;
                case 6:
                case 7:
                case 8:
                    keyStatus2 = "STATUS_SUSPENDED";
                    break;
                case 10:
                    keyStatus2 = "STATUS_TERMINATED";
                    break;
                case 14:
                    keyStatus2 = "STATUS_INACTIVE_TRACKED";
                    break;
                case 15:
                    keyStatus2 = "STATUS_TERMINATED";
                    break;
                case 17:
                    keyStatus2 = "STATUS_UNTRACKED";
                    break;
                case 16:
                    // Code 16 removes the key's row and leaves keyStatus2 empty, so the check
                    // below returns before any status update.
                    NfcCarKeyDbHelper.getInstance().deleteByKeyNo(keyNo);
                    break;
            }
            // Both a key id and a mapped status are needed, so an empty or null key id never
            // reaches updateCarKeyStatus.
            if ((TextUtils.isEmpty(keyNo) || TextUtils.isEmpty(keyStatus2))){
                return;
            }
            NfcCarKeyDbHelper.getInstance().updateCarKeyStatus(keyNo, keyStatus2);

        });
    }
}
