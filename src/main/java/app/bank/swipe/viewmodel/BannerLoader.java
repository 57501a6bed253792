/*
 * Picks which banner to show from lists supplied by the pay service, rationing each banner to a
 * per-day number of shows, and wraps two small wallet and string helpers. The three pick methods
 * differ only in which service list they read and in how strictly they apply the daily cap. Each
 * picked banner gets its count and timestamp updated and is handed back to the pay service through
 * isBannerValid. Any exception inside a pick is logged and swallowed, so callers get either the
 * bean chosen so far or null.
 */
package app.bank.swipe.viewmodel;

import android.text.TextUtils;

import app.services.PayServiceProvider;
import app.services.WalletServiceProvider;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class BannerLoader {


    /**
     * Formats both the stored time and the current time as yyyy-MM-dd in the default time zone and
     * compares the strings. A lastShowTime of 0 becomes a 1970 date and so never counts as today.
     */
    private static boolean isSameDay(long timeStamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = new Date(timeStamp);
            Date d2 = new Date(System.currentTimeMillis());
            return TextUtils.equals(sdf.format(d1), sdf.format(d2));
        } catch (Exception e) {
            LogUtil2.e("SwipeModelHelper", "format date error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns the first banner in list order that is still under today's cap, or null if the list
     * is null, empty or fully used.
     */
    public static CardsBannerRspInfosBean pickAvailableBanner(String filterStr){
        List<CardsBannerRspInfosBean> list = PayServiceProvider.getPayService().getBannersByCategory(filterStr);
        CardsBannerRspInfosBean bean =null;
        if( list!=null && list.size()>0){
            try {
                for (CardsBannerRspInfosBean item : list) {
                    LogUtil2.i("SwipeModelHelper", "here is bean: "+item.toString());
                    int shownCount = item.shownCount;
                    int showCount = item.showCount;
                    int showCycle = item.showCycle;

                    // Treats a zero cycle as one so the division below cannot divide by zero.
                    if(showCycle==0){
                        showCycle = 1;
                    }
                    if (isSameDay(item.lastShowTime)) {
                        // The daily cap is showCount / showCycle in integer division. For example,
                        // showCount 6 and showCycle 3 give 2. With >= the banner is skipped once
                        // shownCount reaches 2, so it is picked at most twice a day.
                        if (shownCount >= (showCount / showCycle)) {
                            continue;
                        }
                    }else{
                        // On a new day the count starts again from zero before this banner is
                        // taken. The reset only happens when the loop reaches this banner, so
                        // banners after the chosen one keep their old counts.
                        item.shownCount=0;
                    }
                    bean = item;
                    break;
                }
                // Counts this show and stamps it with the current time, so the next call on the
                // same day sees the raised count.
                if(bean!=null){
                    bean.shownCount+=1;
                    bean.lastShowTime = System.currentTimeMillis();
                    PayServiceProvider.getPayService().isBannerValid(bean);
                }
            } catch (Exception e) {
                LogUtil2.e("SwipeModelHelper", "error: " + e.getMessage());
            }
        }
        return bean;
    }

    /**
     * Same selection as pickAvailableBanner, but it reads getBanners and uses a looser cap check.
     */
    public static CardsBannerRspInfosBean pickBannerByCycle(String filterStr){
        List<CardsBannerRspInfosBean> list = PayServiceProvider.getPayService().getBanners(filterStr);
        CardsBannerRspInfosBean bean =null;
        if( list!=null && list.size()>0){
            try {
                for (CardsBannerRspInfosBean item : list) {
                    LogUtil2.i("SwipeModelHelper", "here is bean: "+item.toString());
                    int shownCount = item.shownCount;
                    int showCount = item.showCount;
                    int showCycle = item.showCycle;

                    if(showCycle==0){
                        showCycle = 1;
                    }
                    if (isSameDay(item.lastShowTime)) {
                        // With > and the example above (cap 2), a banner is skipped only once
                        // shownCount is 3, so it can be picked three times a day.
                        if (shownCount > (showCount / showCycle)) {
                            continue;
                        }
                    }else{
                        item.shownCount=0;
                    }
                    bean = item;
                    break;
                }
                if(bean!=null){
                    bean.shownCount+=1;
                    bean.lastShowTime = System.currentTimeMillis();
                    PayServiceProvider.getPayService().isBannerValid(bean);
                }
            } catch (Exception e) {
                LogUtil2.e("SwipeModelHelper", "error: " + e.getMessage());
            }
        }
        return bean;
    }

    /**
     * Same logic as pickBannerByCycle, but it reads the list from getBannersForCard.
     */
    public static CardsBannerRspInfosBean pickFallbackBanner(String filterStr){
        List<CardsBannerRspInfosBean> list = PayServiceProvider.getPayService().getBannersForCard(filterStr);
        CardsBannerRspInfosBean bean =null;
        if( list!=null && list.size()>0){
            try {
                for (CardsBannerRspInfosBean item : list) {
                    LogUtil2.i("SwipeModelHelper", "here is bean: "+item.toString());
                    int shownCount = item.shownCount;
                    int showCount = item.showCount;
                    int showCycle = item.showCycle;

                    if(showCycle==0){
                        showCycle = 1;
                    }
                    if (isSameDay(item.lastShowTime)) {
                        if (shownCount > (showCount / showCycle)) {
                            continue;
                        }
                    }else{
                        item.shownCount=0;
                    }
                    bean = item;
                    break;
                }
                if(bean!=null){
                    bean.shownCount+=1;
                    bean.lastShowTime = System.currentTimeMillis();
                    PayServiceProvider.getPayService().isBannerValid(bean);
                }
            } catch (Exception e) {
                LogUtil2.e("SwipeModelHelper", "error: " + e.getMessage());
            }
        }
        return bean;
    }



    /**
     * Returns false without calling the wallet service if either argument is null or empty.
     * Otherwise it sends a StationInfo stamped with the current time and returns the service's
     * answer.
     */
    public static boolean saveStation(String stationStatus, String aid) {
        if (TextUtils.isEmpty(stationStatus) || TextUtils.isEmpty(aid)) {
            return false;
        }
        StationInfo station = new StationInfo();
        station.aid = aid;
        station.stationStatus = stationStatus;
        station.hciTime = System.currentTimeMillis();
        return WalletServiceProvider.getWalletService().isStationEnabled(station);
    }



    /**
     * Null, empty and whitespace-only input return false before the pattern is tried.
     */
    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        // Only ASCII digits match, and the untrimmed string is tested. So "0012" is true, but "
        // 12" is false because of the leading space.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(str).matches();
    }
}
