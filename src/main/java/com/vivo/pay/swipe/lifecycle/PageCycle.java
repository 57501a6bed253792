/*
 * Holds the swipe page's status as bit flags plus a page code that other lifecycle observers read.
 * canShowPage allows the page only when NFC double-click is on, its guide status is 0, and the
 * code is none of "0", "1" or "2".
 */
package com.vivo.pay.swipe.lifecycle;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import com.vivo.pay.base.common.resource.NfcUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.swipe.activity.NewSwipeActivity;

public class PageCycle implements LifecycleObserver {
    public int pageStatus = 0;
    public String pageCode;

    public PageCycle(NewSwipeActivity activity) {
    }

    public void addPageStatus(int... pageStatusArgs) {
        for (int status : pageStatusArgs) {
            pageStatus |= status;
        }
        LogUtil2.d("PageCycle", "page status after add: " + pageStatus);
    }

    public boolean hasPageStatus(int pageStatusArg) {
        // True only when every bit in the argument is set; for example, with status 48, asking for
        // 16 is true but asking for 24 is false.
        return (pageStatus & pageStatusArg) == pageStatusArg;
    }

    /**
     * 是否能展示闪卡页
     */
    public boolean canShowPage() {
        boolean isNfcDoubleClickOpen = NfcUtils.isNfcDoubleClickEnabled(); // NFC双击打开
        int guideStatus = SeSettingsUtil.getNfcDoubleClickGuideStatus(); // NFC双击指引
        // A null pageCode equals none of the codes, so it passes the code checks.
        return isNfcDoubleClickOpen && guideStatus == 0
                && !TextUtils.equals(pageCode, "0") && !TextUtils.equals(pageCode, "1") && !TextUtils.equals(pageCode, "2");
    }

    public void removePageStatus(int... pageStatusArgs) {
        for (int status : pageStatusArgs) {
            pageStatus &= ~status;
        }
        LogUtil2.d("PageCycle", "page status after remove: " + pageStatus);
    }
}
