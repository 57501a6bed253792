/*
 * Resolves the station where a transit card was tapped, turns it into display text, and queues a
 * sync record for it. queryStationInfo fills in a missing region from the device location. It then
 * sends the HCI content and card identifiers through the wallet service's openTransitCard call and
 * blocks on its execution, so queryStationAsync runs it from a pool thread. A bus-type reply has
 * its line number and site name rewritten, its station status saved, the bean posted on EventBus,
 * and recent-swipe work started. Entry and exit taps are paired through two shared-preference keys
 * that entry writes and exit clears.
 */
package app.nfc.aid;

import static com.vivo.pay.base.common.util.CommonUtil2.getStringById;

import android.location.Address;
import android.text.TextUtils;

import app.services.WalletServiceProvider;
import app.res.ids2.ColorResIds;
import bean.SiteHelperBean;
import bean.TextHolder;
import app.bank.swipe.viewmodel.BannerLoader;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.resource.AppUtils;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.LocationUtil;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.works.NotificationWork;
import com.vivo.pay.swipe.works.SyncHciAndRecordWork;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * @desc 站点信息工具类
 */
public class StationUtil {

    private static final String TAG = "StationUtil";

    /**
     * 保存站点状态
     */
    public static boolean saveStationStatus(String aid) {
        // One fixed AID is excluded up front; the method returns false for it without looking up
        // card details.
        if (TextUtils.equals(aid, "A0000006320101050101100020080201")) {
            return false;
        }
        CardDetailBean cardDetail = CardServiceLocator.getCardService().getCardDetailByAid(aid);
        boolean result = false;
        // The result stays false when there is no card detail or its station status is empty;
        // otherwise it is whatever isStationEnabled reports for a StationInfo stamped with the
        // current time.
        if (cardDetail != null && !TextUtils.isEmpty(cardDetail.getStationStatus())) {
            StationInfo stationInfo = new StationInfo();
            stationInfo.aid = aid;
            stationInfo.stationStatus = cardDetail.getStationStatus();
            stationInfo.hciTime = System.currentTimeMillis();
            result = WalletServiceProvider.getWalletService().isStationEnabled(stationInfo);
        }
        return result;
    }

    public static SiteHelperBean queryStationInfo(String hciContent, String aid, String mAddr, String cardCode, String physicalNo, String terminalId, SiteHelperBean siteHelperBean, HciData hciData, String region, String extCursorIndex) {
        // The id is the current millis followed by a random value below 100000 as text, e.g.
        // millis 1000 and random 0.5 give "100050000.0".
        String transId = System.currentTimeMillis() + String.valueOf(Math.random() * 100000);
        // Only an empty region triggers the location lookup. The resolved locality becomes the
        // region, while admin and sub-locality are filled but unused. If the location array is not
        // two elements or no address is found, region is whatever an unfilled TextHolder reports.
        if (TextUtils.isEmpty(region)) {
            TextHolder textHolder = new TextHolder();
            String[] location = LocationUtil.getLocation();
            if (location.length == 2) {
                Address address = AppUtils.convertAddress(location[1], location[0]);
                if (address != null) {
                    textHolder.setTitle(address.getAdminArea());
                    textHolder.setValue(address.getLocality());
                    textHolder.setSubtitle(address.getSubLocality());
                }
            }
            region = textHolder.getValue();
        }
        // A null call skips the request entirely and falls through to the no-site-info branch
        // below.
        Call<ReturnMsg<BusSiteInfo>> site = (Call<ReturnMsg<BusSiteInfo>>) WalletServiceProvider.getWalletService().openTransitCard(transId, hciContent, region, aid, mAddr, cardCode, physicalNo, terminalId, extCursorIndex);
        String tempName = "", stationName = "", lineId = "";
        boolean needSwipeResult = true;
        BusSiteInfo siteInfo = null;
        try {
            if (site != null) {
                // execute() runs the request synchronously on this thread; any I/O or parsing
                // exception ends in the catch block.
                ReturnMsg<BusSiteInfo> data = site.execute().body();
                if (data != null) {
                    siteInfo = data.data;
                    // The reply is stored on the bean even when it is not a bus reply and no
                    // rewriting follows.
                    siteHelperBean.siteInfo = siteInfo;
                    LogUtil2.i(TAG, "site info: " + siteInfo);
                    if (siteInfo != null) {
                        lineId = siteInfo.lineNo; // 线路编码
                        // Only a bus-type reply with both a line number and a site name is
                        // rewritten and announced; any other reply leaves needSwipeResult true.
                        if (!TextUtils.isEmpty(lineId) && !TextUtils.isEmpty(siteInfo.siteName) && TextUtils.equals(siteInfo.trafficType, getStringById(ColorResIds.busTrafficType))) {
                            // A line number rejected by isNumeric gets the special suffix; a
                            // numeric one gets the line suffix unless it already ends with it, so
                            // "12" becomes "12" plus that suffix exactly once.
                            if (!BannerLoader.isNumeric(lineId)) {
                                lineId = lineId + getStringById(ColorResIds.specialLineSuffix);
                            } else if (!lineId.endsWith(getStringById(ColorResIds.lineSuffix))) {
                                lineId = lineId + getStringById(ColorResIds.lineSuffix);
                            }
                            siteInfo.lineNo = lineId;
                            if (TextUtils.equals(siteInfo.consumptionType, getStringById(ColorResIds.entryType))) {
                                // On entry, the time and raw station name are stored so that a
                                // later exit tap can build a from-to route. tempName keeps the raw
                                // name before the format wraps it.
                                SharedPrefsHelper.getInstance(BaseApplication.getContext()).put("swing_in_time", System.currentTimeMillis());
                                SharedPrefsHelper.getInstance(BaseApplication.getContext()).put("last_in_stash", siteInfo.siteName);
                                tempName = siteInfo.siteName;
                                siteInfo.siteName = String.format(getStringById(ColorResIds.stationFormat), siteInfo.siteName);
                            } else if (TextUtils.equals(siteInfo.consumptionType, getStringById(ColorResIds.exitType))) {
                                stationName = siteInfo.siteName;
                                // 站名含“-”时拆分为起止站
                                if (!TextUtils.isEmpty(stationName) && stationName.contains("-")) {
                                    // "A-B" yields start "A" and end "B"; "A-B-C" also yields A
                                    // and B, dropping C. "-B" yields an empty start, so the
                                    // stored-entry branch below is used instead.
                                    String[] split = stationName.split("-");
                                    if (split != null && split.length >= 2) {
                                        tempName = split[0];
                                        stationName = split[1];
                                    }
                                }
                                long swingInTime = (long) SharedPrefsHelper.getInstance(BaseApplication.getContext()).getValue("swing_in_time", 0L);
                                long swingOutTime = System.currentTimeMillis();
                                String inStashName = (String) SharedPrefsHelper.getInstance(BaseApplication.getContext()).getValue("last_in_stash", "");
                                // 已拆分出起点站时直接拼接；否则上次进站在2小时内时，与上次进站站名拼接
                                if (!TextUtils.isEmpty(tempName)) {
                                    siteInfo.siteName = String.format(getStringById(ColorResIds.routeFormat), tempName, stationName);
                                } else if (swingOutTime - swingInTime <= 2 * 60 * 60 * 1000 && !TextUtils.isEmpty(inStashName)) {
                                    siteInfo.siteName = String.format(getStringById(ColorResIds.routeFormat), inStashName, stationName);
                                } else {
                                    siteInfo.siteName = String.format(getStringById(ColorResIds.stationFormat), stationName);
                                }
                                // Both keys are cleared after every exit, so one entry is paired
                                // with at most one exit.
                                SharedPrefsHelper.getInstance(BaseApplication.getContext()).put("swing_in_time", 0L);
                                SharedPrefsHelper.getInstance(BaseApplication.getContext()).put("last_in_stash", "");
                            }
                            siteHelperBean.siteInfo = siteInfo;
                            StationInfo stationInfo = new StationInfo();
                            stationInfo.aid = siteHelperBean.aid;
                            // Only the entry type gives "03"; exit, or any other consumption type
                            // that reaches here, gives "04".
                            if (TextUtils.equals(siteInfo.consumptionType, getStringById(ColorResIds.entryType))) {
                                stationInfo.stationStatus = "03";
                            } else {
                                stationInfo.stationStatus = "04";
                            }
                            stationInfo.stationName = siteInfo.siteName;
                            stationInfo.hciTime = System.currentTimeMillis();
                            // 保存站点信息
                            WalletServiceProvider.getWalletService().isStationSupported(stationInfo);
                            EventBus.getDefault().post(siteHelperBean);
                            NotificationWork.startRecentSwipeWork(siteHelperBean);
                            // This is the only place the flag is cleared, so the immediate
                            // notification at the end fires for every path that did not reach
                            // here.
                            needSwipeResult = false;
                        }
                    }
                }
            }
            // Status "2" marks a lookup without site info; "1" marks one with details. Both queue
            // the HCI record for sync.
            if (siteInfo == null) {
                // 未获取到站点信息
                if (hciData != null) {
                    hciData.setHciGetStationStatus("2");
                    SyncHciAndRecordWork.enqueueHciRecord(hciData, aid);
                }
            } else if (hciData != null) {
                // The station code is set only for bus replies: "03" for entry, "04" for exit and
                // "10" otherwise. A non-bus reply still records its raw line number with empty
                // start and end names.
                if (TextUtils.equals(siteInfo.trafficType, getStringById(ColorResIds.busTrafficType))) {
                    if (TextUtils.equals(siteInfo.consumptionType, getStringById(ColorResIds.entryType))) {
                        hciData.setStation("03");
                    } else if (TextUtils.equals(siteInfo.consumptionType, getStringById(ColorResIds.exitType))) {
                        hciData.setStation("04");
                    } else {
                        hciData.setStation("10");
                    }
                }
                hciData.setStartStationName(tempName);
                hciData.setEndStationName(stationName);
                hciData.setMetroLine(lineId);
                hciData.setHciGetStationStatus("1");
                SyncHciAndRecordWork.enqueueHciRecord(hciData, aid);
            }
        } catch (Exception e) {
            // Any exception, including network failure in execute(), is logged and recorded as
            // status "2", like a missing reply.
            LogUtil2.e(TAG, "error: " + e.getMessage());
            if (hciData != null) {
                hciData.setHciGetStationStatus("2");
                SyncHciAndRecordWork.enqueueHciRecord(hciData, aid);
            }
        }
        if (needSwipeResult) {
            NotificationWork.startDelayedNotificationWork(hciData, 0);
        }
        // The same bean passed in is returned, now mutated with the site info.
        return siteHelperBean;
    }
}
