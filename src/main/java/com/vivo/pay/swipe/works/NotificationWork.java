package com.vivo.pay.swipe.works;

import app.res.ids2.ColorResIds;
import app.res.ids2.IconResIds;
import app.nfc.aid.SwingModeController;
import app.services.PayServiceProvider;
import app.services.WalletServiceProvider;
import com.vivo.pay.base.common.util.CursorUtil;
import bean.SiteHelperBean;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.AidUtils;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NotificationHelper;
import com.vivo.pay.base.common.util.PackageUtils;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.utils.CentsFormatter;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.utils.SwipeUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Shows swipe related notifications in the background: consumption, transit records
 * and insufficient balance alerts.
 */
public class NotificationWork extends Worker {

    // Lock so that only one notification is sent at a time
    private static final Object sendLock = new Object();

    // AIDs that may still get a delayed notification; an aid is removed once its work runs
    private static final Set<String> pendingAids = Collections.synchronizedSet(new HashSet<>());

    /**
     * Marks an AID as allowed to receive a delayed notification.
     * @param aid The application identifier
     */
    public static void addPendingAid(String aid) {
        // Duplicate adds have no extra effect because this is a set; one add covers any number of
        // later swipes until a worker removes the aid.
        pendingAids.add(aid);
    }

    /**
     * Called by WorkManager to create the worker.
     * @param context Application context
     * @param workerParams Worker configuration parameters
     */
    public NotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Shows insufficient balance notification when card balance is too low.
     * @param context Application context
     * @param installedCardInfo Card information including the minimum balance
     */
    private void showInsufficientBalanceNoti(Context context, InstallCardInfo installedCardInfo) {
        // Format minimum balance for display
        String cents = CentsFormatter.formatCents(String.valueOf(installedCardInfo.balanceMin));

        // Prepare notification content with card name and minimum balance
        String title = context.getString(ColorResIds.insufficient_balance_title);
        // The fixed id 6 means a newer insufficient balance notice replaces the one already shown
        // instead of stacking.
        NotificationHelper.showNotification(context, 6,
                "SwingActivityNoti",
                null, title,
                String.format(
                        context.getString(ColorResIds.insufficient_balance_content),
                        installedCardInfo.getCardName(context),
                        cents)
                , IconResIds.notification_icon,null);
    }

    /**
     * Shows the notification for a transit site record.
     * @param context Application context
     * @param type Notification subtype
     * @param amount Transaction amount
     * @param balance Remaining balance
     * @param data Worker input data containing transaction details
     * @param installedCardInfo Information about the swiped card
     */
    private void showConsumeNotification(Context context, int type, String amount, String balance, Data data, InstallCardInfo installedCardInfo) {
        LogUtil2.i("NotificationWork", "show noti 2");
        String siteName = data.getString("siteName");
        String consumeType = data.getString("consumeType");
        // siteName and consumeType are read before this check, so only the notification is skipped
        // on null context or card, never the reads.
        if(context == null || installedCardInfo == null){
            return;
        }

        // Generate notification ID based on current time in seconds
        int notifyId = Long.valueOf(System.currentTimeMillis()/1000).intValue();
        LogUtil2.i("NotificationWork", "notifyId: "+notifyId);
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(timeStamp));
        // The time shown is when the worker runs, not when the card was swiped, so a delayed work
        // shows its run time.
        String dateStr = String.format(context.getString(ColorResIds.swipe_time_format),date);

        // Format notification content based on consume type
        if (TextUtils.equals(consumeType,context.getString(ColorResIds.consume_type_site_only))){
            // The site-only form has an empty title; the body holds the site name and time on two
            // lines.
            NotificationHelper.showNotification(context, notifyId,
                    "SwingActivityNoti", null,
                    "", String.format(context.getString(ColorResIds.site_only_format),siteName)+"\n"+dateStr, IconResIds.notification_icon,null);
        }else if (TextUtils.equals(consumeType,context.getString(ColorResIds.consume_type_charged))){

            // This branch passes the raw amount and balance strings straight to the formatter,
            // with no empty check unlike scene 1 and 3.
            String cents = CentsFormatter.formatCents(amount);
            String balanceCents = CentsFormatter.formatCents(balance);
            // When consumeType matches neither resource string, no notification is shown at all.
            NotificationHelper.showNotification(context, notifyId,
                    "SwingActivityNoti", null,
                    String.format(context.getString(ColorResIds.amount_balance_format),cents,balanceCents), String.format(context.getString(ColorResIds.charged_site_format),siteName)+"\n"+dateStr, IconResIds.notification_icon,null);
        }
    }

    /**
     * Shows scene-based notifications.
     * @param context Application context
     * @param type Scene type (1 and 3: amount and balance, 2: record, 4: open swipe page)
     * @param amount Transaction amount (if applicable)
     * @param balance Remaining balance (if applicable)
     * @param installedCardInfo Information about the swiped card
     */
    private void showSceneNotification(Context context, int type, String amount, String balance, InstallCardInfo installedCardInfo){
        LogUtil2.i("NotificationWork", "show noti 1");

        // Generate notification ID based on current time in seconds
        int notifyId = Long.valueOf(System.currentTimeMillis()/1000).intValue();
        LogUtil2.i("NotificationWork", "notifyId: "+notifyId);
        switch (type){
            case 1:
            case 3:
                // Amount and balance notification, only for a non-zero amount
                long timeStamp = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sdf.format(new Date(timeStamp));
                String dateStr = String.format(context.getString(ColorResIds.swipe_time_format),date);
                String cents = CentsFormatter.formatCents(amount);
                String balanceCents = CentsFormatter.formatCents(balance);
                String title = String.format(context.getString(ColorResIds.amount_balance_format),cents,balanceCents);
                // The title is built before this check, but it is only shown when the amount is
                // present and does not format to "0.00".
                if(!TextUtils.isEmpty(amount) && !"0.00".equals(CentsFormatter.formatCents(amount))) {
                    NotificationHelper.showNotification(context, notifyId,
                            "SwingActivityNoti", null,
                            title,
                            dateStr, IconResIds.notification_icon, null);
                }
                break;
            case 2:
                // Card record notification
                timeStamp = System.currentTimeMillis();
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = sdf.format(new Date(timeStamp));
                dateStr = String.format(context.getString(ColorResIds.record_time_format),date);
                title = context.getString(ColorResIds.record_title);
                NotificationHelper.showNotification(context, notifyId,
                        "SwingActivityNoti", null,
                        title,
                        dateStr, IconResIds.notification_icon, null);

                break;
            case 4:
                // Open the swipe page unless the swing mode is 0
                if(SwingModeController.getSwingMode() == 0){
                    return;
                }
                // No notification is posted for scene 4; the swipe page is opened instead.
                SwipeUtils.startSwipePageActivity("16","","",context);
                break;
        }
    }

    /**
     * Schedules a delayed notification if the card balance is not above the minimum balance.
     * Only scenes 1, 2 and 3 with a positive amount are handled.
     * @param hciData HCI data containing scene, aid, amount, and balance information
     * @param installedCardInfo Card information including the minimum balance
     */
    public static void startInsufficientBalanceWork(HciData hciData, InstallCardInfo installedCardInfo) {

        // Filter scene
        int scene = hciData.getScene();
        // Any scene other than 1, 2 or 3 gets no balance check and no work.
        if(!(scene == 1 || scene ==2 || scene == 3)){
            return;
        }

        // The value -1 stands for missing or unparsable, and the check below treats it like zero,
        // so no work is scheduled.
        float consumption = -1;
        try {
            if (!TextUtils.isEmpty(hciData.getAmount())) {
                consumption = Float.parseFloat(hciData.getAmount());
            }
        } catch (Exception e) {
            LogUtil2.e("NotificationWork", "startInsufficientBalanceWork: consumption exception = " + e);
        }

        // Filter without consumption results
        if (consumption <= 0) {
            return;
        }

        // A missing or unparsable balance stays -1, which is never above a non-negative minimum,
        // so the alert is still scheduled.
        float balance = -1;
        try {
            if (!TextUtils.isEmpty(hciData.getBalance())) {
                balance = Float.parseFloat(hciData.getBalance());
            }
        } catch (Exception e) {
            LogUtil2.e("NotificationWork", "startInsufficientBalanceWork: balance exception = " + e);
        }

        LogUtil2.d("NotificationWork", "startInsufficientBalanceWork: consumption = " + consumption + " min = " + installedCardInfo.balanceMin +
                "  balance = " + balance);
        // Only send a notification if the balance is not above the minimum balance
        if (balance > installedCardInfo.balanceMin) {
            return;
        }

        // Schedule the notification on a background thread
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.d("NotificationWork", "startInsufficientBalanceWork: start send notification.");
                // The config value is a delay in seconds; for example, "30" gives a 30 second
                // delay, and a missing or bad value gives 10.
                String insufficientBalanceDelay = PayServiceProvider.getPayService().getBannerUrl("insufficientBalanceDelay");
                int maxTimes = SwipeStatic.parseIntOrDefault(insufficientBalanceDelay, 10);

                // The delay is kept in a local value and used for setInitialDelay below.

                // Set input data
                Data inputData = new Data.Builder()
                        .putInt("sceneType",hciData.getScene())
                        .putInt("type", 3)
                        .putString("amount", hciData.getAmount())
                        .putString("aid", hciData.getInstanceId())
                        .putString("balance", hciData.getBalance())
                        .build();

                // Build work request
                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWork.class)
                        .addTag("insufficient_balance");
                // This work has no tag "swipeNoti", so the cancels in the other start methods
                // never remove it.
                OneTimeWorkRequest.Builder builderWithDelay = builder.setInputData(inputData)
                        .setInitialDelay(maxTimes, TimeUnit.SECONDS);
                OneTimeWorkRequest work = builderWithDelay.build();

                // Enqueue work
                WorkManager.getInstance(BaseApplication.getAppContext())
                        .enqueue(work);
            }
        });
    }

    /**
     * Sends the notification for a recent transit site record right away.
     * Records older than 2 seconds are ignored.
     * @param data Site helper bean containing transaction and card information
     */
    public static void startRecentSwipeWork(SiteHelperBean data) {
        Context context = BaseApplication.getAppContext();
        // Only site records whose traffic type equals the notify traffic type string get a
        // notification.
        if (context == null || data == null || data.siteInfo == null ||
                !TextUtils.equals(data.siteInfo.trafficType, context.getString(ColorResIds.notify_traffic_type) )) {
            return;
        }

        // Check the time difference to avoid sending multiple times.
        long hciTime = data.hciTime;
        // For example, an hciTime 2500 ms ago is dropped, while one 1500 ms ago goes on.
        if (System.currentTimeMillis() - hciTime > 2000) {
            LogUtil2.d("NotificationWork", "time has passed 2000");
            return;
        }

        // Cancel pending swipe notifications
        WorkManager.getInstance(BaseApplication.getAppContext())
                .cancelAllWorkByTag("swipeNoti");

        //Send notification immediately
        Data inputData = new Data.Builder()
                .putInt("sceneType", data.sceneType)
                .putInt("type", 2)
                .putString("amount", data.extraCode)
                .putString("balance", data.extraText)
                .putString("siteName", data.siteInfo.siteName)
                .putString("aid", data.aid)
                .putString("consumeType", data.siteInfo.consumptionType)
                .build();

        // Build work request
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(NotificationWork.class)
                .addTag("swipeNoti")
                .setInputData(inputData)
                .build();

        // Enqueue work
        WorkManager.getInstance(BaseApplication.getAppContext())
                .enqueue(work);
        // The site info is broadcast only when a notification work was queued, since every early
        // return skips it.
        SwipeStatic.broadcastSiteInfo(data);
    }

    /**
     * Starts delayed notification work for a card swipe.
     * Only cards whose aid is pending get a notification.
     * @param hciData HCI data containing transaction and card information
     * @param seconds Delay in seconds before showing the notification
     */
    public static void startDelayedNotificationWork(HciData hciData, int seconds) {
        if (null == hciData) {
            return;
        }

        // Only cards with a pending aid get a notification
         if (!pendingAids.contains(hciData.getInstanceId())) {
             return;
        }

        // Cancel pending swipe notifications
         WorkManager.getInstance(BaseApplication.getAppContext())
                .cancelAllWorkByTag("swipeNoti");

        // Set input data
        Data inputData = new Data.Builder()
                .putInt("sceneType", hciData.getScene())
                .putInt("type", 1)
                .putString("amount", hciData.getAmount())
                .putString("aid", hciData.getInstanceId())
                .putString("balance", hciData.getBalance())
                .build();

        // Build work request
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(NotificationWork.class)
                .addTag("swipeNoti")
                .setInputData(inputData)
                .setInitialDelay(seconds, TimeUnit.SECONDS)
                .build();

        // Enqueue work
        WorkManager.getInstance(BaseApplication.getAppContext())
                .enqueue(work);
    }

    /**
     * Finds the installed card for the aid and shows the notification for the given type.
     * @return failure when no matching card is installed, success otherwise
     */
    @NonNull
    @Override
    public Result doWork() {

        // Get input data
        Data inputData = getInputData();
        int type = inputData.getInt("type",0);
        LogUtil2.i("NotificationWork", "start work. type = " + type);
        int sceneType = inputData.getInt("sceneType",1);
        String amount = inputData.getString("amount");
        String balance = inputData.getString("balance");
        String aid = inputData.getString("aid");

        // The pending notification for this aid is handled now
        pendingAids.remove(aid);

        // Get installed card info
        List<InstallCardInfo> cardList = WalletServiceProvider.getWalletService().getInstalledCards();
        if (cardList == null || cardList.size() == 0) {
            return Result.failure();
        }

        // match card
        InstallCardInfo installedCardInfo = null;
        for (InstallCardInfo cardInfo : cardList) {
            // Aids are matched with isAidEquivalent rather than plain equality, and the first
            // match wins.
            if (AidUtils.isAidEquivalent(cardInfo.aid,aid)) {
                installedCardInfo = cardInfo;
                break;
            }
        }

        if(installedCardInfo == null){
            return Result.failure();
        }

        // When the wallet app reports cardNum 1 for this aid, finish without a notification
        if(PackageUtils.getInstance().isApkInstalled(BaseApplication.getAppContext(), "com.vivo.wallet")){
            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            if(contentResolver != null){
                // The aid is passed only as a selection arg with no selection string; the provider
                // decides how to use it.
                Uri cardInfoUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.vivo.wallet.nfc").path("queryCardNumber").build();
                Cursor cursor = null;
                try {
                    String[] selectionArgs = new String[1];
                    selectionArgs[0] = aid;
                    cursor = contentResolver.query(cardInfoUri, null, null, selectionArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                            int count = 0;
                            final String COLUMN_CARD_NUMBER = "cardNum";
                            int columnIndex = cursor.getColumnIndex(COLUMN_CARD_NUMBER);
                            LogUtil2.d("NotificationWork","columnIndex " + columnIndex);
                            if (columnIndex >= 0) {
                                count = cursor.getInt(columnIndex);
                                LogUtil2.d("NotificationWork","getInt " + count);
                                // A card count of exactly 1 ends the work with success and no
                                // notification; any other count or a missing column goes on.
                                if (1 == count) {
                                    return Result.success();
                                }
                            }
                    }
                }catch (Exception e){
                    LogUtil2.d("NotificationWork","start work. " + e.getMessage());
                }finally {
                    CursorUtil.closeQuietly(cursor);
                }
            }
        }

        // Select the notification according to the type
        synchronized ( sendLock ) {
            switch (type) {
                case 1:
                    // Scene-based notification
                    showSceneNotification(BaseApplication.getAppContext(), sceneType, amount, balance, installedCardInfo);
                    break;
                case 2:
                    // Transit record notification
                    showConsumeNotification(BaseApplication.getAppContext(), sceneType, amount, balance, inputData, installedCardInfo);
                    break;
                case 3:
                    // Balance insufficient notification
                    showInsufficientBalanceNoti(BaseApplication.getAppContext(), installedCardInfo);
                    break;
            }
        }

        return Result.success();
    }
}
