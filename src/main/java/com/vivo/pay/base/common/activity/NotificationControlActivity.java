/*
 * Acts as a pass-through target for notification taps. It reads the notification's extras, reports
 * a trace event, then starts the activity whose class name is carried in the intent and forwards
 * every extra to it. It finishes itself on every path, so it never stays on screen.
 */
package com.vivo.pay.base.common.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;

import java.util.HashMap;
import java.util.Map;

public class NotificationControlActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from "key_notification_no_animation"; when true, transitions are suppressed for
        // both the forwarded launch and this activity's own exit.
        boolean hasAnimate = false;
        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra("key_notification_id");
            String isTop = intent.getStringExtra("key_notification_top");
            String action = intent.getStringExtra("key_notification_class");
            String msgContent = intent.getStringExtra("msg_content");
            hasAnimate = intent.getBooleanExtra("key_notification_no_animation", false);
            // Nothing is reported or launched unless both the id and the target class name are
            // present; otherwise the activity just finishes.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(action)) {
                Class<?> cls = Object.class;
                Map<String, String> msgReportMap = new HashMap<>();
                String businessType1 = intent.getStringExtra("key_notification_msg_business_type");
                if (businessType1 != null) {
                    msgReportMap.put("msg_business_type", businessType1);
                } else {
                    msgReportMap.put("msg_business_type", "70");
                }

                msgReportMap.put("msg_content", msgContent);
                msgReportMap.put("msg_id", intent.getStringExtra("key_notification_id"));
                DataReportHelper.reportTraceEvent("116|002|01|033", msgReportMap, 2);
                try {
                    // If the lookup fails, cls stays Object.class and the launch below is still
                    // attempted with it, inside the catch blocks.
                    cls = Class.forName(action);
                } catch (ClassNotFoundException e) {
                    LogUtil2.e("NotifyHelper", "intent class not found");
                }
                try {
                    Intent tempIntent = new Intent(getApplicationContext(), cls);
                    // A null, empty or "true" value takes the launcher branch; any other value,
                    // such as "false", only gets FLAG_ACTIVITY_NEW_TASK, which is needed because
                    // the intent is built on the application context.
                    if (!TextUtils.isEmpty(isTop) && !"true".equals(isTop)) {
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        tempIntent.setAction("android.intent.action.MAIN");
                        tempIntent.addCategory("android.intent.category.LAUNCHER");
                        // With MAIN/LAUNCHER and RESET_TASK_IF_NEEDED, the launch can bring an
                        // existing task forward instead of stacking a new copy.
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    }
                    if (hasAnimate) {
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    }
                    // All original extras are copied, including the control keys read above, so
                    // the target can read them too.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        tempIntent.putExtras(bundle);
                    }
                    startActivity(tempIntent);
                } catch (ActivityNotFoundException e) {
                    LogUtil2.e("NotifyHelper", "start activity failed");
                } catch (Exception e) {
                    LogUtil2.e("NotifyHelper", "start activity failed 2");
                }
            }
        }
        finish();
        if (hasAnimate) {
            // Zero animation ids after finish() remove this activity's exit transition.
            overridePendingTransition(0, 0);
        }
    }
}
