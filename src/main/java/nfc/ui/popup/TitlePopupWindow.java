/*
 * Builds the title-bar drop-down menu from a string-array resource and routes taps to screens
 * opened through StartActUtils. aidTitles holds the titles in use, and refreshItems turns them
 * into the popup's item list. The click listener reads the tapped title back from that list, so
 * titles and items must be rebuilt together. updateForCardExpanding narrows or widens the menu,
 * and show anchors and displays it.
 */
package nfc.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.res.ids2.ColorResIds;
import app.res.ids2.SmallResourceIds;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.widget.popup.DropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import melmera.util.MelmeRaUtils;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TitlePopupWindow {

    private final VListPopupWindow popupWindow;
    private List<DropDownListItem> items = new ArrayList<>();
    private String[] aidTitles;
    private Activity activity;

    public TitlePopupWindow(Activity activity) {
        this.activity = activity;

        popupWindow = new VListPopupWindow(this.activity);
       // copyOfRange with 0 and 2 keeps the first two entries. If the resource has fewer, the copy
       // is padded with null to length 2.
       aidTitles= Arrays.copyOfRange(ResourcesUtils.getStringArraySafe(this.activity, SmallResourceIds.titlePopupItems), 0, 2);


        refreshItems();
        popupWindow.setOnItemClickListener((parent, v, position, id) -> {
            // position indexes the current items list. The popup is dismissed before navigating,
            // and titles are matched by text against two resource strings. Any other title opens
            // nothing but is still reported.
            String title = items.get(position).getTitle();
            LogUtil2.i("TitlePopupWindow", "position: " + position + " title: " + title);
            dismissPopup();
            if (TextUtils.equals(activity.getString(ColorResIds.melmeRaTitle),  title)) {
                StartActUtils.openMelmeRa(this.activity);
            } else if (TextUtils.equals(activity.getString(ColorResIds.melmeRaSettingTitle), title)) {
                // setting
                StartActUtils.openMelmeRaSetting(this.activity, null);
            }
            SwipeReportUtil.reportButtonClick(title);
        });
    }

    public void dismissPopup() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    public void refreshItems() {
        items.clear();
        // Clears and refills the same list object rather than allocating a new one, then hands
        // that list to the popup again.
        for(int i=0;i< ArrayUtils.lengthOf(aidTitles);i++){
            String title=  ArrayUtils.getElement(aidTitles,i);
            DropDownListItem item=  new DropDownListItem(title);
            items.add(item);
        }
        if (null != popupWindow) {
            popupWindow.setItemInfo(items);
        }

    }

    /**
     * Does nothing when the activity is null; otherwise the mode and anchor are set before show()
     * (which lays the popup out) on every call.
     */
    public void show(View view) {
        if (activity == null) {
            return;
        }
        LogUtil2.i("TitlePopupWindow", "show ");
        popupWindow.setAnchorDirection(0);
        popupWindow.setAnchorView(view);
        popupWindow.show();
        DataReportHelper.reportTraceEvent("103|022|02|033", null, 1);
    }

    public void updateForCardExpanding(Activity activity,boolean isCardExpending) {
        LogUtil2.i("TitlePopupWindow", "isCardExpending:: " + isCardExpending);
        // Nothing changes unless the feature is enabled and the passed activity is non-null. The
        // passed activity, not the field, is used to read the resource.
        if (MelmeRaUtils.isFeatureEnabled() && activity!=null) {
            // Expanded shows entries 0 and 1. Collapsed shows only entry 1, dropping the first
            // title.
            if(isCardExpending){
                aidTitles =  Arrays.copyOfRange(ResourcesUtils.getStringArraySafe(activity, SmallResourceIds.titlePopupItems), 0, 2);
            }else{
                aidTitles =  Arrays.copyOfRange(ResourcesUtils.getStringArraySafe(activity, SmallResourceIds.titlePopupItems), 1, 2);
            }

            refreshItems();
        }

    }
}
