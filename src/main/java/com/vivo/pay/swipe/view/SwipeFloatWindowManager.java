/*
 * Keeps one floating window view for the swipe card screen and shows a card list in it.
 * showWithOptions, the common path of the show methods, reuses the view unless night mode has
 * changed or the view sits on the wrong display. In either case, the old view is removed and a new
 * one is built on the target context. The view is then attached if needed and given the cards, and
 * the last card list is kept so that later calls without one can redraw it.
 */
package com.vivo.pay.swipe.view;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.pay.base.common.base.BaseApplication;
import app.card.bridge.data.dto.CardDisplayInfo;

import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑卡界面悬浮窗管理
 */
public class SwipeFloatWindowManager {
    private static final String TAG = "SwipeFloatWindowManager";

    private SwipeFloatWindowView floatWindowView;
    private boolean isNightMode;
    private List<CardDisplayInfo> shownCards;

    /**
     * volatile makes the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SwipeFloatWindowManager instance;

    public static SwipeFloatWindowManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (SwipeFloatWindowManager.class) {
                if (instance == null) {
                    instance = new SwipeFloatWindowManager();
                }
                return instance;
            }
        }
    }

    private Context getTargetContext() {
        // On the secondary screen the view is built on display 1; if that fails, the application
        // context is used.
        if (DeviceUtils.isSecondaryScreen()) {
            Context context = BaseApplication.getContext();
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Display display = displayManager.getDisplay(1);
                return context.createDisplayContext(display);
            } catch (Exception ex) {
                LogUtil2.e(TAG, "getTargetContext: error = " + ex);
            }
        }
        return BaseApplication.getContext();
    }

    public void show(List<CardDisplayInfo> cardList) {
        // Uses the defaults: empty HciData, no selected aid, and not from another app.
        showWithData(cardList, new HciData());
    }

    public void showWithData(List<CardDisplayInfo> cardList, HciData hciData) {
        showWithOptions(cardList, hciData, "", false);
    }

    public void showWithOptions(List<CardDisplayInfo> cardList, HciData hciData, String selectedAid, boolean isComeFromOtherApp) {
        if (floatWindowView == null) {
            floatWindowView = new SwipeFloatWindowView(getTargetContext());
            isNightMode = NightModeUtils.isNightModeEnabled(floatWindowView.getContext());
        } else {
            boolean currentNightMode = NightModeUtils.isNightModeEnabled(floatWindowView.getContext());
            // XOR is true only when the stored and current night modes differ; the view is then
            // rebuilt so its resources match the new mode.
            if (isNightMode ^ currentNightMode) {
                LogUtil2.d(TAG, "createFloatWindow: night mode change.");
                isNightMode = currentNightMode;
                removeAttachedView();
                floatWindowView = new SwipeFloatWindowView(getTargetContext());
            }
            // 避免本次悬浮窗展示的context与悬浮窗创建的context不对应
            Display display = floatWindowView.getDisplay();
            if (display != null) {
                int displayId = display.getDisplayId();
                LogUtil2.d(TAG, "createFloatWindow: displayId = " + displayId);
                // Display 0 while the device is in secondary-screen mode, or display 1 while it is
                // not, means the view was built for the other screen.
                if (displayId == 0 && DeviceUtils.isSecondaryScreen()
                        || displayId == 1 && !DeviceUtils.isSecondaryScreen()) {
                    removeAttachedView();
                    floatWindowView = new SwipeFloatWindowView(getTargetContext());
                }
            }
        }
        // Shows the window only when it is not attached, so repeated calls just refresh the cards.
        if (!floatWindowView.isAttachedToWindow()) {
            LogUtil2.i(TAG, "createFloatWindow: isAttachedToWindow is false.");
            floatWindowView.showWindow();
        }
        // A call without cards keeps the ones shown, also in a window rebuilt for the one removed.
        if (cardList != null) {
            // The list is copied, so later changes to the caller's list do not change what is
            // shown.
            shownCards = new ArrayList<>(cardList);
        }
        floatWindowView.updateCardList(shownCards, hciData, selectedAid, isComeFromOtherApp);
    }

    private void removeAttachedView() {
        if (floatWindowView != null && floatWindowView.isAttachedToWindow()) {
            WindowManager windowManager = (WindowManager) floatWindowView.getContext().getSystemService(Context.WINDOW_SERVICE);
            // removeViewImmediate detaches the view synchronously, before a replacement is built.
            windowManager.removeViewImmediate(floatWindowView);
        }
    }
}
