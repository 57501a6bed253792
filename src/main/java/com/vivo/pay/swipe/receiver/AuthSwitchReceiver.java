/*
 * Handles swing-event broadcasts: onReceive drops the broadcast when a given package is installed,
 * when swing mode is unsupported or when the action is not the swing success action, and otherwise
 * records the scene through SceneReporter. For types 3 to 8 it also calls scheduleSceneReport,
 * which waits five seconds, checks location permission and a once-per-day cache, and then runs an
 * RxJava chain on the IO scheduler. The cache is two SharedPrefsHelper keys, push_card_code and
 * push_card_code_time: the success consumer writes them and the next scheduled run reads them to
 * decide whether to stop early. Day comparison goes through isSameDay, formatDate and the shared
 * dateFormat field.
 */
package com.vivo.pay.swipe.receiver;

import app.nfc.aid.SwingModeController;
import wallet.core.common.storage.prefs.VThemeModeUtils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.resource.AppUtils;
import com.vivo.pay.base.common.util.DateUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.base.common.util.PackageUtils;
import com.vivo.pay.swipe.utils.SceneReporter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AuthSwitchReceiver extends BroadcastReceiver {

    private static final String TAG = "AuthSwitchReceiver";

    /**
     * Day-only pattern in the device locale and the default time zone, so two instants compare
     * equal only by calendar date. For example, 23:59 and 00:01 the next morning give different
     * strings although they are two minutes apart.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Does nothing unless the boolean pref read below is true. Otherwise it posts a one-shot task
     * that runs five seconds later. The permission and cache checks happen when that task runs,
     * not when the broadcast arrives.
     */
    private void scheduleSceneReport(final int type) {
        boolean isUserVerified =
                VThemeModeUtils.getInstance().getBoolean("vivo_wallet_start_security", false, true);
        if (!isUserVerified) {
            LogUtil2.d(TAG, "no verified: ");
            return;
        }
        // A Handler built with no Looper argument binds to the Looper of the calling thread, here
        // the one running onReceive, so the delayed Runnable runs on that thread.
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {

                                LogUtil2.d(TAG, "type: " + type + ", mIsInitAiSdk:");
                                //权限检查
                                if (ContextCompat.checkSelfPermission(
                                        BaseApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(
                                        BaseApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    LogUtil2.e(TAG, "has permission");
                                } else {
                                    LogUtil2.e(TAG, "has not permission");
                                    return;
                                }
                                SharedPrefsHelper prefs =
                                        SharedPrefsHelper.getInstance(BaseApplication.getContext());

                                //有效期内 已返回 1,3,4,6,7,8 不再请求接口了
                                int code = (int) prefs.getValue("push_card_code", 0);
                                long time = (long) prefs.getValue("push_card_code_time", 0L);
                                LogUtil2.d(TAG, "code : " + code);
                                LogUtil2.d(TAG, "time : " + time);
                                boolean isTodayRequestTime = isSameDay(time);
                                LogUtil2.d(TAG, "是不是今天呀: " + isTodayRequestTime);
                                // Example: a code of 3 stored at 09:00 today stops this run. A
                                // code of 2 stored today does not, because 2 is not in the list. A
                                // code of 3 stored yesterday takes the else branch, which clears
                                // both keys, and the request goes ahead.
                                if (isTodayRequestTime) {
                                    if (code == 1
                                            || code == 3
                                            || code == 4
                                            || code == 6
                                            || code == 7
                                            || code == 8) {
                                        LogUtil2.d(TAG, "是今天呀: code 是1,3,4,6,7,8 不需要再请求接口了");
                                        return;
                                    }
                                } else {
                                    LogUtil2.d(TAG, " 重置恢复状态");
                                    // Both keys are removed together so a stale code cannot pair
                                    // with a later time on the next run.
                                    prefs.remove("push_card_code");
                                    prefs.remove("push_card_code_time");
                                }
                                //rxjava2 进行场景上报
                                Observable.create(
                                        new ObservableOnSubscribe<Address>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<Address> e)
                                                    throws Exception {
                                                //基站和wifi信息 随便传
                                                Address curAddress = AppUtils.convertAddress("", "");
                                                // When the address is null nothing is emitted and
                                                // onComplete ends the stream, so the success
                                                // consumer never runs and the cache keys stay
                                                // unchanged.
                                                if (curAddress != null) {
                                                    LogUtil2.d(TAG, "push has address");
                                                    e.onNext(curAddress);
                                                } else {
                                                    LogUtil2.d(TAG, "push address is null");
                                                }
                                                // Called on both branches so the stream always
                                                // terminates, whether or not an address was emitted.
                                                e.onComplete();
                                            }
                                        })
                                        .flatMap(
                                                new Function<
                                                        Address, ObservableSource<ReturnMsg<Object>>>() {
                                                    @Override
                                                    public ObservableSource<ReturnMsg<Object>> apply(
                                                            Address address) throws Exception {
                                                        return null;
                                                    }
                                                })
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(
                                                new Consumer<ReturnMsg<Object>>() {
                                                    @Override
                                                    public void accept(ReturnMsg<Object> resultEntity)
                                                            throws Exception {
                                                        LogUtil2.d(
                                                                TAG,
                                                                "reportScene accept: code = "
                                                                        + resultEntity.code
                                                                        + ", msg = "
                                                                        + resultEntity.msg);
                                                        try {
                                                            // Only the exact string "0" counts as success. Any
                                                            // other code, including a null one, falls to the
                                                            // else branch and is only logged, without touching
                                                            // prefs.
                                                            if ("0".equals(resultEntity.code)) {
                                                                if (resultEntity.data != null) {
                                                                    // The payload is rebuilt from data.toString(), so it
                                                                    // must print as a JSON object. If it does not, the
                                                                    // constructor throws, the catch below logs it and
                                                                    // the puts are skipped, so a later run the same day
                                                                    // requests again.
                                                                    JSONObject jsonObject =
                                                                            new JSONObject(
                                                                                    resultEntity
                                                                                            .data
                                                                                            .toString());
                                                                    // This local is declared inside the consumer and
                                                                    // holds the code from the response. It is not the
                                                                    // cached code read before the request. Missing
                                                                    // fields read as 0 through optInt.
                                                                    int code = jsonObject.optInt("code");
                                                                    int pushChn =
                                                                            jsonObject.optInt("pushChn");
                                                                    LogUtil2.d(
                                                                            TAG,
                                                                            "code: "
                                                                                    + code
                                                                                    + "  pushChn: "
                                                                                    + pushChn
                                                                                    + "  appPkg: "
                                                                                    + jsonObject.optString(
                                                                                    "appPkg")
                                                                                    + "  jumpUrl: "
                                                                                    + jsonObject.optString(
                                                                                    "jumpUrl")
                                                                                    + "  quotaMonth: "
                                                                                    + jsonObject
                                                                                    .optInt("quotaMonth"));
                                                                    // Stores the response code with the current time. A
                                                                    // later run on the same calendar day skips the
                                                                    // request only if this code is 1, 3, 4, 6, 7 or 8.
                                                                    prefs.put("push_card_code", code);
                                                                    prefs.put(
                                                                            "push_card_code_time",
                                                                            System.currentTimeMillis());
                                                                    // pushChn only chooses which line is logged. Values
                                                                    // other than 1 and 2, including the 0 returned for a
                                                                    // missing field, take the last branch.
                                                                    if (pushChn == 1) {
                                                                        LogUtil2.d(TAG, "report result:: 钱包push");
                                                                    } else if (pushChn == 2) {
                                                                        LogUtil2.d(TAG, "report result:: 使用技巧push");
                                                                    } else {
                                                                        LogUtil2.d(TAG, "report result:: 无push");
                                                                    }

                                                                } else {
                                                                    LogUtil2.d(
                                                                            TAG, "report result error:: data is null");
                                                                }
                                                            } else {
                                                                LogUtil2.d(
                                                                        TAG, "report result error:: code is not 0");
                                                            }
                                                        } catch (Exception exception) {
                                                            LogUtil2.d(
                                                                    TAG,
                                                                    "report result json error  "
                                                                            + exception.getMessage());
                                                        }
                                                    }
                                                },
                                                new Consumer<Throwable>() {
                                                    // Any error signalled by the chain ends up here and
                                                    // is only logged. Nothing is written to prefs, so a
                                                    // later run the same day tries again.
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {

                                                        LogUtil2.i(
                                                                TAG, "error: " + throwable.getMessage());
                                                    }
                                                });
                            }
                        },
                        5000L);
    }

    /**
     * Formats the instant as a yyyy-MM-dd string through the shared dateFormat. For example, 0
     * gives 1970-01-01 in a UTC time zone.
     */
    public String formatDate(long timeStamp) {
        Date date = new Date(timeStamp);
        return dateFormat.format(date);
    }

    /**
     * Returns true when the timestamp falls on the current calendar date in the default time zone.
     * It works by comparing the two formatted strings rather than taking the difference in
     * milliseconds.
     */
    public boolean isSameDay(long timeStamp) {
        String formattedTimeStamp = formatDate(timeStamp);
        String formattedCurrentDate = formatDate(Calendar.getInstance().getTimeInMillis());
        return formattedTimeStamp.equals(formattedCurrentDate);
    }

    /**
     * Runs the checks in order: an installed package, then swing support, then the action. Any
     * failing check returns before anything is reported.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil2.i(TAG, "receive action: " + action);
        if (PackageUtils.getInstance().isApkInstalled(context, "com.vivo.wallet")) {
            return;
        }
        if (!SwingModeController.isSwingSupported()) {
            return;
        }
        if ("swing.event.success.action".equals(action)) {
            // The type defaults to 0 when the extra is absent. Neither 0 nor any other unlisted
            // value matches a case, so nothing is reported.
            int type = intent.getIntExtra("swingType", 0);
            LogUtil2.i(TAG, "scene type: " + type);
            switch (type) {
                case 3:
                    SceneReporter.report(String.valueOf(3), 0);
                    // Scheduling happens after the immediate SceneReporter call, so each of these
                    // types is reported once at once, and again later through the delayed task if
                    // its checks pass.
                    scheduleSceneReport(3);
                    showSwingMessage("这是回家", "这是回家内容时间：" + DateUtils.getCurrentDate());
                    break;
                case 4:
                    SceneReporter.report(String.valueOf(4), 0);
                    scheduleSceneReport(4);
                    showSwingMessage("这是进公司", "这是进公司时间：" + DateUtils.getCurrentDate());
                    break;
                case 5:
                    SceneReporter.report(String.valueOf(5), 0);
                    scheduleSceneReport(5);
                    showSwingMessage("这是进地铁", "这是地铁时间：" + DateUtils.getCurrentDate());
                    break;
                case 6:
                    SceneReporter.report(String.valueOf(6), 0);
                    scheduleSceneReport(6);
                    showSwingMessage("这是出地铁", "这是出地铁时间：" + DateUtils.getCurrentDate());
                    break;
                // Types 1 and 2 are reported immediately but never scheduled. Their message text
                // includes the swingDistance extra, which string concatenation renders as "null"
                // when the extra is absent.
                case 1:
                    SceneReporter.report(String.valueOf(1), 0);
                    String swingDistance = intent.getStringExtra("swingDistance");
                    showSwingMessage(
                            "这是离家距离", "这是" + DateUtils.getCurrentDate() + "时，距家：" + swingDistance);
                    break;
                case 2:
                    SceneReporter.report(String.valueOf(2), 0);
                    String swingDistanceOffice = intent.getStringExtra("swingDistance");
                    showSwingMessage(
                            "这是离公司距离", "这是" + DateUtils.getCurrentDate() + "时，距公司：" + swingDistanceOffice);
                    break;
                // Types 7 and 8 follow the same path as 3 to 6: an immediate report, a scheduled
                // delayed report and a message.
                case 7:
                    SceneReporter.report(String.valueOf(7), 0);
                    scheduleSceneReport(7);
                    showSwingMessage("这是进CBD", "这是进CBD时间：" + DateUtils.getCurrentDate());
                    break;
                case 8:
                    SceneReporter.report(String.valueOf(8), 0);
                    scheduleSceneReport(8);
                    showSwingMessage("这是进机场", "这是进机场时间：" + DateUtils.getCurrentDate());
                    break;
            }
        }
    }

    private void showSwingMessage(String title, String content) {
    }
}
