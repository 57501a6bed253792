/*
 * Serves NFC card data to other apps through a read-only content provider: the active card, all
 * installed cards, bus cards, the caller's locality and a widget permission flag, each as a
 * MatrixCursor. Non-bus queries first pass a per-caller throttle, then reload the merged card list
 * through loadCards only when the static needRefresh flag is set. The flag is cleared after a
 * reload and set again by a delayed handler message, by an explicit selection value, or stays set
 * if a reload fails. The static throttle map and flag are shared by every instance, and the
 * handler clears them on its thread.
 */
package com.vivo.pay.contentprovider;

import wallet.core.common.storage.prefs.VThemeModeUtils;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.nfc.aid.GlobalCardEngine;
import app.services.AccountServiceProvider;
import app.services.AppServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.WalletServiceProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.resource.AppUtils;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NfcCardProvider extends NfcBaseContentProvider {

    /**
     * Maps each authority path to the match code that query switches on; an unmatched URI yields
     * NO_MATCH, which still runs the throttle but returns a null cursor.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Keyed by calling package; only key presence is checked, so the stored value has no effect.
     */
    private static Map<String, Long> queryThrottleMap = new HashMap();
    private static final int VALUE_QUERY_PERMISSION = 7;
    /**
     * The per-source lists are replaced wholesale on each reload, while allCards is cleared and
     * refilled, so allCards always holds the merged result of the last reload.
     */
    private List<InstallCardInfo> installCards = new ArrayList();
    private List<MifareCardInfo> mifareCards = new ArrayList();
    private List<EidCardInfo> eidCards = new ArrayList();
    private List<NfcBankCardInfo> bankCards = new ArrayList();
    private List<CarKeyInstallCardItem> carKeyCards = new ArrayList();
    private List<CardDisplayInfo> allCards = new ArrayList();
    private CardDisplayInfo activeCard = null;

    /**
     * Static, so a reload done by one instance clears it for all of them.
     */
    private static boolean needRefresh = true;
    private final Handler handler = new QueryThrottleHandler();

    /**
     * Message 1000 releases one caller's throttle entry and message 1001 marks the cached cards
     * stale; both arrive only through the delayed sends in query.
     */
    private static class QueryThrottleHandler extends Handler {
        private QueryThrottleHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    String callingPackage = (String) msg.obj;
                    if (!TextUtils.isEmpty(callingPackage)) {
                        NfcCardProvider.queryThrottleMap.remove(callingPackage);
                        return;
                    }
                    return;
                case 1001:
                    NfcCardProvider.needRefresh = true;
                    return;
                default:
                    return;
            }
        }
    }

    static {
        uriMatcher.addURI("com.nfc.baseapp.nfccard", "activeCard", 1);
        uriMatcher.addURI("com.nfc.baseapp.nfccard", "queryCards", 2);
        uriMatcher.addURI("com.nfc.baseapp.nfccard", "queryBusCards", 3);
        uriMatcher.addURI("com.nfc.baseapp.nfccard", "queryAddress", 6);
        uriMatcher.addURI("com.nfc.baseapp.nfccard", "nfcWidgetPermission", VALUE_QUERY_PERMISSION);
    }

    /**
     * Takes the first card in allCards whose AID equals the given one. Because TextUtils.equals
     * treats two nulls as equal, a null active AID matches a card with a null AID; with no match,
     * activeCard becomes null.
     */
    private void selectActiveCard(String activeAid) {
        for (CardDisplayInfo card : this.allCards) {
            if (card != null && TextUtils.equals(activeAid, card.getAid())) {
                this.activeCard = card;
                return;
            }
        }
        this.activeCard = null;
    }

    @Override
    public boolean onCreate() {
        // initComponents runs before the context is read, so any base-class setup happens even
        // when the context is null.
        initComponents();
        Context context = getContext();
        LogUtil2.e("NfcCardProvider|nfcbaseapp", "onCreate111");
        if (context != null) {
            LogUtil2.i("NfcCardProvider|nfcbaseapp", "context 2: " + context);
        } else {
            LogUtil2.e("NfcCardProvider|nfcbaseapp", "context is null!!! " + context);
        }
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "query");
        Cursor cursor = null;
        try {
            LogUtil2.i("NfcCardProvider|nfcbaseapp", "ur1111111i: " + uri.toString());
            int match = uriMatcher.match(uri);
            // Bus-card queries bypass both the throttle and the cached list, because case 3 reads
            // installed cards straight from the wallet service.
            if (match != 3) {
                // "immediately_get_config" skips both the per-caller throttle and the card reload
                boolean loadWithoutThrottling = false;
                // Forces the reload below to fetch fresh data, but the throttle still applies, so
                // a throttled caller gets null even with this selection.
                if (!TextUtils.isEmpty(selection) && "immediately_get_data".equals(selection)) {
                    LogUtil2.d("NfcCardProvider|nfcbaseapp", "selection: " + selection);
                    needRefresh = true;
                } else if (!TextUtils.isEmpty(selection) && "immediately_get_config".equals(selection)) {
                    // With this flag set, cases 1 and 2 answer from whatever allCards already
                    // holds, which is empty if no reload has ever finished.
                    loadWithoutThrottling = true;
                }

                if (!loadWithoutThrottling) {
                    String callingPackageName = getCallingPackage();
                    // A release message is queued even for a rejected call, and the first one to
                    // fire removes the key. For example, a caller accepted at t=0 is released at
                    // t=1s however many times it retried in between.
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = callingPackageName;
                    // Repeated queries from the same caller within one second are rejected
                    this.handler.sendMessageDelayed(message, 1000);
                    if (queryThrottleMap.containsKey(callingPackageName)) {
                        LogUtil2.d("NfcCardProvider|nfcbaseapp", "stop!");
                        // A throttled caller receives null, not an empty cursor.
                        return null;
                    }
                    queryThrottleMap.put(callingPackageName, 1000L);
                    // Each accepted query schedules another stale mark 300000 ms (five minutes)
                    // later, so the cache refreshes at most five minutes after any accepted query.
                    this.handler.sendEmptyMessageDelayed(1001, 300000);
                    loadCards();
                }
            } else {
                LogUtil2.i("NfcCardProvider|nfcbaseapp", "uriMatch queryBusCards");
            }

            switch (match) {
                case 1:
                    // Always exactly one row; when no card matches the engine's active AID, both
                    // columns are empty strings.
                    cursor = new MatrixCursor(new String[]{"activeAid", "activeType"});
                    String[] rowTemp = new String[2];
                    // The active card is chosen again on every call, because the engine's active
                    // AID may have changed since the last reload.
                    selectActiveCard(GlobalCardEngine.getInstance().getActiveAid());
                    if (this.activeCard != null) {
                        rowTemp[0] = this.activeCard.getAid();
                        rowTemp[1] = String.valueOf(this.activeCard.getCardType());
                    } else {
                        rowTemp[0] = "";
                        rowTemp[1] = "";
                    }
                    ((MatrixCursor) cursor).addRow(rowTemp);
                    break;
                case 2:
                    LogUtil2.e("NfcCardProvider|nfcbaseapp", "VALUE_QUERY_CARDS");
                    cursor = new MatrixCursor(new String[]{"card.aid", "card.type"});
                    for (CardDisplayInfo cardTemp : this.allCards) {
                        if (cardTemp != null) {
                            ((MatrixCursor) cursor).addRow(new String[]{cardTemp.getAid(), String.valueOf(cardTemp.getCardType())});
                        }
                    }
                    break;
                case 3:
                    List<InstallCardInfo> busCards = WalletServiceProvider.getWalletService().getInstalledCards();
                    // A null list from the wallet service leaves the cursor null; an empty list
                    // gives a cursor with columns and no rows.
                    if (busCards == null) {
                        LogUtil2.e("NfcCardProvider|nfcbaseapp", "busCards is null!");
                        break;
                    }
                    cursor = new MatrixCursor(new String[]{"card.aid", "card.type", "bus.card.name", "bus.card.balance", "bus.card.spt.city"});
                    for (InstallCardInfo busCardTemp : busCards) {
                        if (busCardTemp != null) {
                            String[] rowTemp2 = {busCardTemp.getAid(), String.valueOf(busCardTemp.getCardType()), busCardTemp.shortCardName, String.valueOf(busCardTemp.balance), busCardTemp.sptCities};
                            LogUtil2.d("NfcCardProvider|nfcbaseapp", "rowTemp[0]: " + rowTemp2[0] + " , rowTemp[1]: " + rowTemp2[1] + ", rowTemp[2]: " + rowTemp2[2] + ", rowTemp[3]: " + rowTemp2[3] + ", rowTemp[4]: " + rowTemp2[4]);
                            ((MatrixCursor) cursor).addRow(rowTemp2);
                        }
                    }
                    break;
                case 6:
                    cursor = new MatrixCursor(new String[]{"address.locality"});
                    ((MatrixCursor) cursor).addRow(new String[]{getCityLocality()});
                    break;
                case VALUE_QUERY_PERMISSION:
                    LogUtil2.i("NfcCardProvider|nfcbaseapp", "VALUE_QUERY_PERMISSION--->");
                    cursor = new MatrixCursor(new String[]{"nfc.widget.permission"});
                    String[] rowPermission = new String[]{getSecurityStatus()};
                    LogUtil2.i("NfcCardProvider|nfcbaseapp", "rowPermission[0]--->" + rowPermission[0]);
                    ((MatrixCursor) cursor).addRow(rowPermission);
                    break;
            }

        } catch (Exception e) {
            LogUtil2.e("NfcCardProvider|nfcbaseapp", " query exception1: " + e.getMessage());
        } catch (Error e2) {
            LogUtil2.e("NfcCardProvider|nfcbaseapp", " query error: " + e2.getMessage());
        }
        LogUtil2.i("NfcCardProvider|nfcbaseapp", "query end, count = " + (cursor != null ? cursor.getCount() : 0));
        return cursor;
    }

    /**
     * The merge order is install, Mifare, eID, bank, then car-key cards, and selectActiveCard
     * picks the first AID match in that order. If a service returns null, addAll throws before
     * needRefresh is cleared, so the next accepted query retries the reload; allCards may hold
     * only the sources added before the failure.
     */
    private void loadCards() {
        if (needRefresh) {
            LogUtil2.e("NfcCardProvider|nfcbaseapp", "getInstallCards111");
            this.installCards = WalletServiceProvider.getWalletService().getInstalledCards();
            this.mifareCards = ConfigServiceProvider.getConfigService().getMifareCards();
            this.eidCards = DeviceServiceProvider.getDeviceService().getEidCards();
            this.bankCards = AccountServiceProvider.getAccountService().getNfcBankCards();
            this.carKeyCards = AppServiceProvider.getAppService().getCarKeyCards();
            // Clearing in place rather than reassigning keeps the same list that query iterates
            // over.
            this.allCards.clear();
            this.allCards.addAll(this.installCards);
            this.allCards.addAll(this.mifareCards);
            this.allCards.addAll(this.eidCards);
            this.allCards.addAll(this.bankCards);
            this.allCards.addAll(this.carKeyCards);
            selectActiveCard(GlobalCardEngine.getInstance().getActiveAid());

            needRefresh = false;
        }
    }

    private String getCityLocality() {
        // The permission check is skipped when the application instance is null; a non-null
        // instance without coarse location returns an empty string before the security flag is
        // read.
        if (!(BaseApplication.getInstance() == null || ContextCompat.checkSelfPermission(BaseApplication.getInstance(), "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
            LogUtil2.w("NfcCardProvider|nfcbaseapp", "No get ACCESS_COARSE_LOCATION PERMISSION_GRANTED ");
            return "";
        } else if (VThemeModeUtils.getInstance() == null || !VThemeModeUtils.getInstance().getBoolean("vivo_wallet_start_security", false, true)) {
            LogUtil2.w("NfcCardProvider|nfcbaseapp", "No get acme wallet PERMISSION");
            return "";
        } else {
            String locality = "";
            // Yields an empty string when no address is resolved.
            Address mAddress = AppUtils.convertAddress("", "");
            if (mAddress != null) {
                LogUtil2.d("NfcCardProvider|nfcbaseapp", "push has address");
                locality = mAddress.getLocality();
            } else {
                LogUtil2.d("NfcCardProvider|nfcbaseapp", "push address is null");
            }
            return locality;
        }
    }

    /**
     * Reports the same start-security preference as "1" or "0", with a null preferences instance
     * read as "0".
     */
    private String getSecurityStatus() {
        if (VThemeModeUtils.getInstance() == null || !VThemeModeUtils.getInstance().getBoolean("vivo_wallet_start_security", false, true)) {
            return "0";
        }
        return "1";
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Only records the launch for cold-start analysis; nothing is stored and null is returned.
        ColdStartAnalyzer.onProviderLaunch(this, uri, "insert");
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Records the launch and reports zero rows deleted.
        ColdStartAnalyzer.onProviderLaunch(this, uri, "delete");
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Records the launch and reports zero rows updated; the provider never changes card data.
        ColdStartAnalyzer.onProviderLaunch(this, uri, "update");
        return 0;
    }
}
