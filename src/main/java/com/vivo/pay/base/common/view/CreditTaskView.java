/*
 * Shows a popup at the bottom of the screen with a message and a seconds countdown. The popup
 * closes itself when the count runs out, when the activity is finishing, or once it is no longer
 * showing. showPopWindow stores the url, fills in a default message and hands off to
 * showPopWindowImpl, which posts the display and a once-per-second tick to a main-looper handler.
 * The confirm button may open the url in a web page, then closes the popup through
 * dismissPopWindow, then calls the listener from setConfirmClickListener.
 */
package com.vivo.pay.base.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.common.LayoutIds;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.ViewIds;
import com.vivo.pay.base.common.util.LogUtil2;

import java.util.concurrent.atomic.AtomicInteger;

public class CreditTaskView {
    private PopupWindow popupWindow;
    private Activity activity;
    private TextView countdownText;
    /**
     * Seconds elapsed in the current showing; bumped by one on each tick.
     */
    private AtomicInteger elapsedSeconds;
    private Handler handler;
    /**
     * Static, so a change affects the countdown length and starting number of every instance shown
     * later.
     */
    public static int countdownSeconds = 5;
    private View.OnClickListener clickListener;
    private String url;

    public CreditTaskView(Activity activity) {
        LogUtil2.i("TaskCompletesView","TaskCompletesView  new ");
        this.activity = activity;
        elapsedSeconds = new AtomicInteger(0);
        View popupView = LayoutInflater.from(activity).inflate(LayoutIds.taskCompletesPopup, null);
        countdownText = popupView.findViewById(ViewIds.taskCompletesMessage);
        TextView confirmButton = popupView.findViewById(ViewIds.taskCompletesConfirm);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(dpToPx(activity, 265));
        popupWindow.setContentView(popupView);
        // The show and every tick run on the UI thread through this handler, and dismissPopWindow
        // clears its whole queue.
        handler = new Handler(activity.getMainLooper());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // With a null or empty url the button only dismisses and notifies the listener.
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/common/base_web_activity")
                            .withString("web_url", url)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .navigation(activity);
                }
                // Dismissing before the listener runs means the listener sees the popup closed and
                // no tick pending.
                dismissPopWindow();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel, e.g. 265 dp at density 2.75 gives 728.75, rounded to 729.
        return Math.round((float) dp * density);
    }

    private void showPopWindowImpl(final int bottom, final String msg) {
        LogUtil2.i("TaskCompletesView","showPopWindowImpl");

        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil2.i("TaskCompletesView","showPopWindowImpl  begin");

                countdownText.setText(msg + "(" + countdownSeconds + "s)");
                // Each showing counts down afresh, also on an instance shown before.
                elapsedSeconds.set(0);
                // The bottom argument is in dp and becomes a pixel offset above the bottom edge of
                // the decor view.
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, dpToPx(activity, bottom));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Trace with countdownSeconds 5: text starts at (5s), ticks show 4s, 3s,
                        // 2s, 1s, and at count 5 it shows (0s) and dismisses.
                        int count=elapsedSeconds.incrementAndGet();
                        countdownText.setText(msg + "(" + (countdownSeconds - count) + "s)");
                        boolean activityFinishing = activity.isFinishing();
                        boolean showing = popupWindow.isShowing();
                        LogUtil2.e("TaskCompletesView","count is : "+count+ "and isActivityFinishing :"+ activityFinishing+",and isPopWindowShowing "+showing);
                        // Rescheduling stops once the activity is finishing or the popup was
                        // closed elsewhere.
                        if (count < countdownSeconds && !activityFinishing && showing) {
                            handler.postDelayed(this, 1000);
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                }, 1000);
            }
        });

    }

    public void dismissPopWindow() {
        LogUtil2.e("TaskCompletesView","dismissPopWindow");

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A null token drops all callbacks, including a show still queued and the next tick.
        handler.removeCallbacksAndMessages(null);
    }

    public void setConfirmClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showPopWindow(int bottom, String msg, String url) {
        LogUtil2.i("TaskCompletesView","showPopWindow and msg is :"+msg +", and url is :"+url +", and bottom is :"+bottom);

        // Stored before the showing check, so a call while the popup is up still changes where
        // confirm navigates, though the message and countdown stay.
        this.url = url;
        if (popupWindow.isShowing()) {
            LogUtil2.e("TaskCompletesView","showPopWindow  but popwindows is already showing");

            return;
        }
        // Null or empty messages fall back to a string resource.
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getResources().getString(StringIds.taskCompletesDefaultMessage);
        }
        showPopWindowImpl(bottom, msg);
    }
}
