/*
 * Posts a notification that opens a target activity when tapped. showNotification first reports a
 * display event if the info map carries a notification id, and writes the title into that map in
 * place. It then picks the channel path on API 26 and above, or the legacy builder below. Both
 * paths copy every map entry into the intent extras and wrap the intent in a PendingIntent keyed
 * by the notification id. Both then build the notification with sound only, cancel any
 * notification with the same id, and post it.
 */
package com.vivo.pay.base.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.pay.base.common.ImageIds;
import com.vivo.pay.base.common.StringIds;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NotificationHelper {

    /**
     * @param context
     * @param notificationId
     * @param channelId
     * @param targetClass 点击该notification跳转的页面
     * @param title
     * @param content
     * @param smallResId 设置系统通知的Icon
     */
    public static void showNotification (final Context context, final int notificationId, final String channelId,final Class<?> targetClass, final String title, final String content,
                                         final int smallResId,  final Map<String, String> notificationInfo) {

        // Reporting happens only for a non-null map with a non-empty id. The title is put into the
        // map before the intent is built, so the click intent also carries msg_content.
        if (notificationInfo != null && !TextUtils.isEmpty(notificationInfo.get("key_notification_id"))) {

            Map<String,String> uploadData = new HashMap<>();
            uploadData.put("msg_business_type","70");//推送消息类型
            uploadData.put("msg_content",title);//表示推送消息的标题
            uploadData.put("msg_id",notificationInfo.get("key_notification_id"));//表示推送消息id
            DataReportHelper.reportTraceEvent("116|001|02|033",uploadData, 1);//上报展示通知出现事件,实时上报
            notificationInfo.put("msg_content",title);//将消息标题放进 notificationInfo 中类型返回给应用，便于上报点击事件的用户行为
        }

        // NotificationChannel and the channel-id Builder constructor exist only from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showChannelNotification(context,notificationId,channelId,targetClass,title,content,smallResId,notificationInfo);
        } else {
            showLegacyNotification(context,notificationId,targetClass,title,content,smallResId,notificationInfo);
        }
    }

    private static void showChannelNotification(final Context context,final int notificationId, final String channelId,final Class<?> targetClass, final String title, final String content, final int smallResId,final Map<String, String> notificationInfo){
        PendingIntent pendingIntent = null;
        if (targetClass != null) {
            Intent intent = new Intent(context, targetClass);//点击通知栏消息时启动的activity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Each entry becomes a String extra, and a null map value is stored as a null String.
            if (notificationInfo != null && notificationInfo.size() != 0) {
                Set<String> keys = notificationInfo.keySet();
                for (String key : keys) {
                    intent.putExtra(key, notificationInfo.get(key));
                }
            }
            // Using notificationId as the request code keeps PendingIntents for different ids
            // apart. FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelName = context.getResources().getString(StringIds.notificationChannelName);
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        // The channel is created on every call. Creating it again with the same id does not add a
        // second channel.
        manager.createNotificationChannel(mChannel);
        // On API 26 and above the channel importance decides prominence, so setPriority has no
        // effect here.
        Notification.Builder builder = new Notification.Builder(context,channelId)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)//让通知显示时间
                .setContentText(content)
                .setPriority(Notification.PRIORITY_HIGH)//通知优先级高
                .setAutoCancel(true)//点击通知后通知自动消失
                .setTicker(title);//任务栏闪动文字（即通知来时上面滚动的文字）
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        // Here an empty title leaves no content title, while the legacy path always sets one.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);//标题为空时不设置
        }

        Notification.BigTextStyle style = new Notification.BigTextStyle();
        style.bigText(content);//设置显示长文本
        builder.setStyle(style);

        Bundle bundle = new Bundle();
        bundle.putInt("vivo.summaryIconRes", smallResId);//设置系统通知图标
        builder.setExtras(bundle);//设置extras

        // This method runs only from the API 26 branch, so the condition always selects
        // ImageIds.smallIcon. smallResId only reaches the extras bundle.
        builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ImageIds.smallIcon :(DeviceUtils.isRomVersionAtLeast3() ?ImageIds.smallIconRom3 : ImageIds.smallIconDefault));//设置支付通知Icon
        if (pendingIntent != null) {
            // The same tap intent doubles as the full-screen intent, and it is set only when a
            // target class was given.
            builder.setFullScreenIntent(pendingIntent, true);
        }
        Notification notification = builder.build();
        // The assignment replaces all default bits with sound alone.
        notification.defaults = Notification.DEFAULT_SOUND;
        // Cancelling first removes any notification with this id, so the new one is posted afresh
        // rather than updated in place.
        manager.cancel(notificationId);
        manager.notify(notificationId, notification);
    }

    private static void showLegacyNotification(Context context, int notificationId, Class<?> targetClass,
                                               String title, String content, int smallResId, Map<String, String> notificationInfo) {
        PendingIntent pendingIntent = null;
        if (targetClass != null) {
            Intent intent = new Intent(context, targetClass);//点击通知栏消息时启动的activity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (notificationInfo != null && notificationInfo.size() != 0) {
                Set<String> keys = notificationInfo.keySet();
                for (String key : keys) {
                    intent.putExtra(key, notificationInfo.get(key));
                }
            }
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Uses the builder without a channel, which is the only form available below API 26.
        Notification.Builder builder = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)//让通知显示时间
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_HIGH)//通知优先级高
                .setAutoCancel(true)//点击通知后通知自动消失
                .setTicker(title);//任务栏闪动文字（即通知来时上面滚动的文字）
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("", smallResId);
        builder.setExtras(bundle);//设置extras

        // A value of -1 skips setting a small icon.
        if (smallResId != -1) {
            builder.setSmallIcon(smallResId);
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        manager.notify(notificationId, notification);
    }
}
