/*
 * Serves a card-bag module's read-only, cross-process queries as an Android content provider,
 * answering each query with an in-memory MatrixCursor. A static UriMatcher maps six paths under
 * one authority to integer codes, and query switches on that code. Most branches first check the
 * first-show flag kept in shared preferences and return null until it has been confirmed. The card
 * list, card count and type filter all come from getAllCards, which merges six local card stores
 * for the current account into one list of MelmeRaHasCardBean. Only update changes state: on the
 * permission path it confirms the first-show flag that gates the other queries.
 */
package com.vivo.pay.contentprovider;

import banner.db.BankCardDbHelper;
import app.nfc.carkey.db.NfcCarKeyDbHelper;
import app.services.CardServiceProvider;
import app.services.WalletServiceProvider;
import app.wallet.cplc.CardManagerImpl;
import app.wallet.mifare.db.MifareCardDbHelper;
import campus.storage.CampusDbHelper;
import nfc.eid.app.card.db.EidCardDbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.nfcbaseapp.R;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.melmera.bean.MelmeRaHasCardBean;
import com.vivo.pay.bridge.melmera.bean.MelmeRaModuleTypeBean;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * describe: 为卡包模块提供跨进程查询接口
 */
public class NfcMelmeRaProvider extends NfcBaseContentProvider {
    /**
     * Log tag used by every LogUtil2 call in this provider.
     */
    private static final String TAG = "NfcMelmeRaProvider";

    /**
     * Authority that the UriMatcher paths are registered under; a caller's URI must use it to
     * match any branch of query or update.
     */
    public static final String CARD_BAG_CONTENT_AUTHORITY = "com.vivo.base.nfc.card.bag";

    /**
     * Path names are exposed publicly; each one maps to exactly one match code in the static block
     * below.
     */
    public static final String CARD_BAG_MODULE_PATH = "queryCardModule";
    public static final String CARD_BAG_MODULE_ALL_INFO_PATH = "queryMelmeRa";
    public static final String CARD_BAG_MODULE_QUERY_BUS_BALANCE_PATH = "queryBusBalance";
    public static final String CARD_BAG_NFC_ALL_PERMISSION_PATH = "queryNfcPermission";
    public static final String CARD_BAG_MODULE_QUERY_CARD_NUM_PATH = "queryCardNum";
    public static final String CARD_BAG_MODULE_QUERY_BANK_CARD_NUM_PATH = "queryBankCardNum";

    /**
     * Match codes returned by uriMatcher.match; an unregistered URI yields UriMatcher.NO_MATCH,
     * which query reaches through its default branch and answers with null.
     */
    private static final int CARD_BAG_MODULE_INFO = 1;
    private static final int CARD_BAG_MODULE_CODE = 2;
    private static final int BUS_BALANCE_MODULE_INFO = 3;
    private static final int NFC_PERMISSION_MODULE_INFO = 4;
    private static final int CARD_NUM_INFO = 5;//查询所有卡的总数
    private static final int BANK_CARD_NUM_INFO = 6;//查询所有银行卡的总数

    /**
     * Built once in the static initializer and only read afterwards.
     */
    private static UriMatcher uriMatcher;

    /**
     * Each of these six lists is replaced on every getAllCards call with a fresh store result,
     * then filtered in place; none of them is read outside getAllCards.
     */
    private List<InstallCardInfo> s_busList = new ArrayList<>();
    private List<MifareCardInfo> s_mifareList = new ArrayList<>();
    private List<EidCardInfo> s_eidCardInfoList = new ArrayList<>();
    private List<NfcBankCardInfo> s_bankCardInfoList = new ArrayList<>();
    private List<CarKeyInstallCardItem> s_carKeyList = new ArrayList<>();
    private List<CampusCardInfo> s_campusList = new ArrayList<>();

    static {
        // The pairing crosses the constant names: queryMelmeRa maps to CARD_BAG_MODULE_INFO (the
        // card rows), and queryCardModule maps to CARD_BAG_MODULE_CODE (the module list).
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CARD_BAG_CONTENT_AUTHORITY, CARD_BAG_MODULE_ALL_INFO_PATH, CARD_BAG_MODULE_INFO);
        uriMatcher.addURI(CARD_BAG_CONTENT_AUTHORITY, CARD_BAG_MODULE_PATH, CARD_BAG_MODULE_CODE);
        uriMatcher.addURI(CARD_BAG_CONTENT_AUTHORITY, CARD_BAG_MODULE_QUERY_BUS_BALANCE_PATH, BUS_BALANCE_MODULE_INFO);
        uriMatcher.addURI(CARD_BAG_CONTENT_AUTHORITY, CARD_BAG_NFC_ALL_PERMISSION_PATH, NFC_PERMISSION_MODULE_INFO);
        uriMatcher.addURI(CARD_BAG_CONTENT_AUTHORITY, CARD_BAG_MODULE_QUERY_CARD_NUM_PATH, CARD_NUM_INFO);
        uriMatcher.addURI(CARD_BAG_CONTENT_AUTHORITY, CARD_BAG_MODULE_QUERY_BANK_CARD_NUM_PATH, BANK_CARD_NUM_INFO);
    }

    /**
     * No setup happens here; the provider's work starts in onCreate and query.
     */
    public NfcMelmeRaProvider() {
    }

    /**
     * Calls initComponents from the base class before any query can run, then only logs whether a
     * context is present; the false return value is handed back to the framework unchanged.
     */
    @Override
    public boolean onCreate() {
        initComponents();
        Context context = getContext();
        LogUtil2.i(TAG, "onCreate111");
        if (null != context) {
            LogUtil2.i(TAG, "context 2: " + context);
        } else {
            LogUtil2.e(TAG, "context is null!!! " + context);
        }
        return false;
    }

    /**
     * Inserts are rejected after the launch is recorded, so a caller always gets
     * UnsupportedOperationException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "insert");
        throw new UnsupportedOperationException("Insert not supported");
    }

    /**
     * Records the launch, then probes BaseLib.getContext; if that throws, the base library is not
     * ready and the query returns null before any store is touched. Results for matched paths are
     * MatrixCursors, so callers get a snapshot taken at query time rather than a live view of the
     * stores.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "query");
        try {
            BaseLib.getContext();
        } catch (Exception e) {
            LogUtil2.e(TAG, "query: base app is not init. error = " + e);
            return null;
        }
        // Any Exception or Error thrown inside the switch, including from a store or from indexing
        // selectionArgs, is logged and turned into a null result instead of reaching the caller.
        try {
            LogUtil2.i(TAG, "uri: " + uri.toString());
            switch (uriMatcher.match(uri)) {
                case CARD_BAG_MODULE_INFO:
                    // While the first-show flag reads "0", the card list is withheld and the
                    // caller gets null rather than an empty cursor.
                    String firstShowState = getFirstShowState();
                    if (TextUtils.equals("0", firstShowState)) {
                        return null;
                    }
                    // selectionArgs[0], when present, holds a comma-separated list of module type
                    // codes; with no args, or an empty first arg, no filtering is done and every
                    // card is returned.
                    String cardType;
                    if (null != selectionArgs) {
                        cardType = selectionArgs[0];
                    } else {
                        cardType = "";
                    }
                    LogUtil2.i(TAG, "cardType: " + cardType);
                    List<MelmeRaHasCardBean> allNewCards = getAllCards();
                    List<MelmeRaHasCardBean> allNewCards2 = new ArrayList<>();
                    allNewCards2.clear();
                    // Example: cardType "101,104" splits into ["101","104"], so a bus card
                    // (moduleType 102) is dropped while door (101) and bank (104) cards are kept;
                    // the compare is an exact string match, so " 104" with a space would not
                    // match.
                    if (!TextUtils.isEmpty(cardType)) {
                        String[] cardTypes = cardType.split(",");
                        LogUtil2.i(TAG, "cardTypes: " + new Gson().toJson(cardTypes));
                        if (null != allNewCards) {
                            LogUtil2.i(TAG, "allNewCards size: " + allNewCards.size());
                            if (!allNewCards.isEmpty()) {
                                for (int i = 0; i < allNewCards.size(); i++) {
                                    MelmeRaHasCardBean melmeRaHasCardBean = allNewCards.get(i);
                                    if (null != melmeRaHasCardBean && containsType(cardTypes, String.valueOf(melmeRaHasCardBean.moduleType))) {
                                        allNewCards2.add(melmeRaHasCardBean);
                                    }
                                }
                            }
                        }
                        // The filtered list replaces the full one only when a filter was given; a
                        // filter that matches nothing leaves an empty list and a cursor with no
                        // rows.
                        allNewCards = allNewCards2;
                    }

                    LogUtil2.i(TAG, "allNewCards2 size: " + allNewCards.size());

                    // Column order fixes the row layout below: index 6 is cardLink and index 7 is
                    // keyType, which this code always fills with an empty string.
                    String[] melmeRaTempColumns = new String[]{"cardType",
                            "cardAid", "cardStatus", "cardName", "cardPic", "cardNum", "cardLink", "keyType", "logoUrl"};
                    MatrixCursor melmeRaTempTable = new MatrixCursor(melmeRaTempColumns);
                    // Null beans are skipped, so the row count can be lower than the list size.
                    for (MelmeRaHasCardBean hasCardBean : allNewCards) {
                        if (null != hasCardBean) {
                            // Only these nine fields reach the caller; other bean fields such as
                            // coverNo, schoolId or validEndTime are filled by getAllCards but not
                            // exported here.
                            String[] rowTemp = {
                                    String.valueOf(hasCardBean.moduleType),
                                    hasCardBean.aid,
                                    hasCardBean.cardStatus,
                                    hasCardBean.cardName,
                                    hasCardBean.cardPicUrl,
                                    hasCardBean.cardNo,
                                    null,
                                    "",
                                    hasCardBean.logoUrl
                            };
                            // cardLink is a deep link chosen by moduleType; most links carry the
                            // card aid, the door-card link also carries cardStatus and fromPush=1,
                            // and the eid link carries no aid. A moduleType outside 101 to 106
                            // keeps cardLink null.
                            if (hasCardBean.moduleType == 102) {//公交卡
                                rowTemp[6] = "vivowallet://com.vivo.wallet/nfcbus/cardlistactivity?aid=" + hasCardBean.aid;
                            } else if (hasCardBean.moduleType == 101) {//门禁卡
                                rowTemp[6] = "vivowallet://com.vivo.wallet/mifare/MifareGuidanceActivity?aid=" + hasCardBean.aid + "&cardStatus=" + hasCardBean.cardStatus + "&fromPush=1";
                            } else if (hasCardBean.moduleType == 104) {//金融卡
                                rowTemp[6] = "vivowallet://com.vivo.wallet/nfc_bankcard/cardlist_activity?aid=" + hasCardBean.aid + "&activity_type=3";
                            } else if (hasCardBean.moduleType == 103) {//eid
                                rowTemp[6] = "vivowallet://com.vivo.wallet/nfceid/eidguidanceactivity?";
                            } else if (hasCardBean.moduleType == 106) {//校园卡
                                rowTemp[6] = "vivowallet://com.vivo.wallet/campus/CampusCardGuidanceActivity?aid=" + hasCardBean.aid;
                            } else if (hasCardBean.moduleType == 105) {//车钥匙
                                rowTemp[6] = "vivowallet://com.vivo.wallet/carkey/CarKeyListActivity?aid=" + hasCardBean.aid;
                            }
                            LogUtil2.i(TAG, "rowTemp[0]: " + rowTemp[0] + " , rowTemp[1]: " + rowTemp[1] + ", rowTemp[2]: " + rowTemp[2] + ", rowTemp[3]: " + rowTemp[3] + ", rowTemp[4]: " + rowTemp[4] + ", rowTemp[5]: " + rowTemp[5] + ", rowTemp[6]: " + rowTemp[6] + ", rowTemp[7]: " + rowTemp[7] + ", rowTemp[8]: " + rowTemp[8]);
                            melmeRaTempTable.addRow(rowTemp);
                        }
                    }
                    return melmeRaTempTable;
                case CARD_BAG_MODULE_CODE:
                    // The module list is gated by the same first-show flag as the card list.
                    String firstShowState2 = getFirstShowState();
                    if (TextUtils.equals("0", firstShowState2)) {
                        return null;
                    }
                    // getCardModuleTypes returns an empty list for a null context, which yields a
                    // cursor with the two columns and no rows.
                    List<MelmeRaModuleTypeBean> newCardModuleList = getCardModuleTypes(getContext());
                    if (null != newCardModuleList) {
                        LogUtil2.i(TAG, "newCardModuleList size : " + newCardModuleList.size());
                    }
                    String[] melmeRaTempColumns2 = new String[]{"cardModuleType", "cardModuleTitle"};
                    MatrixCursor melmeRaTempTable2 = new MatrixCursor(melmeRaTempColumns2);
                    if (null != newCardModuleList) {
                        for (MelmeRaModuleTypeBean hasCardBean : newCardModuleList) {
                            if (null != hasCardBean) {
                                String[] rowTemp = {
                                        String.valueOf(hasCardBean.moduleType),
                                        hasCardBean.title,
                                };
                                LogUtil2.i(TAG, "rowTemp[0]: " + rowTemp[0] + " , rowTemp[1]: " + rowTemp[1]);
                                melmeRaTempTable2.addRow(rowTemp);
                            }
                        }
                    }
                    return melmeRaTempTable2;
                case BUS_BALANCE_MODULE_INFO:
                    // The balance lookup is gated by the first-show flag like the card queries.
                    String firstShowState3 = getFirstShowState();
                    if (TextUtils.equals("0", firstShowState3)) {
                        return null;
                    }
                    // selectionArgs[0] is the aid of the transit card to look up.
                    if (null != selectionArgs) {
                        LogUtil2.i(TAG, "selectionArgs[0]: " + selectionArgs[0]);
                    }
                    // An empty aid returns null, while a missing selectionArgs array falls through
                    // and returns an empty cursor; callers see these two cases differently.
                    if (null != selectionArgs && TextUtils.isEmpty(selectionArgs[0])) {
                        return null;
                    }
                    InstallCardInfo installCardInfo = null;
                    if (null != selectionArgs) {
                        // Looks the card up through the wallet service by aid; a null result
                        // leaves the cursor without rows rather than returning null.
                        installCardInfo = WalletServiceProvider.getWalletService().getTransitCard(selectionArgs[0]);
                    }
                    String[] cardBusBalance = new String[]{"cardBusBalance"};
                    MatrixCursor cardBusBalanceTable = new MatrixCursor(cardBusBalance);
                    if (null != installCardInfo) {
                        // The balance is exported as String.valueOf of the stored value, so its
                        // unit and format are whatever InstallCardInfo.balance holds.
                        String[] table = new String[]{
                                String.valueOf(installCardInfo.balance),
                        };
                        LogUtil2.d(TAG, "rowTemp[0]: " + table[0]);
                        cardBusBalanceTable.addRow(table);
                    }
                    return cardBusBalanceTable;
                case NFC_PERMISSION_MODULE_INFO:
                    // This is the only branch not gated by the flag, because it reports the flag
                    // itself: one row whose single column is "0" before confirmation and "1"
                    // after.
                    String[] nfcSecurePermission = new String[]{"nfcSecurePermission"};
                    MatrixCursor nfcSecurePermissionTable = new MatrixCursor(nfcSecurePermission);
                    String permission = getFirstShowState();
                    String[] rowPermission = {permission};
                    LogUtil2.i(TAG, "rowPermission[0]" + "--->" + rowPermission[0]);
                    nfcSecurePermissionTable.addRow(rowPermission);
                    return nfcSecurePermissionTable;
                case CARD_NUM_INFO://已开通的所有卡总数

                    // The card count is also withheld (null) until the first-show flag is
                    // confirmed.
                    String firstShowState1 = getFirstShowState();
                    if (TextUtils.equals("0", firstShowState1)) {
                        return null;
                    }

                    // Counts the same merged, account-filtered list that the card list query
                    // builds, so for example two kept bus cards and one door card give a single
                    // row with "3".
                    List<MelmeRaHasCardBean> allNewCards1 = getAllCards();
                    String[] cardNum = new String[]{"cardNum"};
                    MatrixCursor cardNumTable = new MatrixCursor(cardNum);

                    if (null != allNewCards1) {
                        int cardNumInt = allNewCards1.size();
                        LogUtil2.i(TAG, "allNewCards[cardNum]" + "--->" + cardNumInt);

                        String[] table = new String[]{
                                String.valueOf(cardNumInt),
                        };
                        LogUtil2.d(TAG, "rowTemp[0]: " + table[0]);
                        cardNumTable.addRow(table);
                    }

                    return cardNumTable;

                case BANK_CARD_NUM_INFO:
                    // Bank card count follows the same first-show gate.
                    String firstShowState4 = getFirstShowState();
                    if (TextUtils.equals("0", firstShowState4)) {
                        return null;
                    }
                    // Reads the bank card store directly; like the bank part of getAllCards, this
                    // count does not filter by account openid or drop null entries.
                    List<NfcBankCardInfo> allBankCards = BankCardDbHelper.getInstance().getAllBankCards();
                    String[] bankCardNum = new String[]{"bankCardNum"};
                    MatrixCursor bankCardNumTable = new MatrixCursor(bankCardNum);

                    if (null != allBankCards) {
                        int bankCardNumInt = allBankCards.size();
                        LogUtil2.i(TAG, "allBankCards[cardNum]" + "--->" + bankCardNumInt);

                        String[] table = new String[]{
                                String.valueOf(bankCardNumInt),
                        };
                        LogUtil2.d(TAG, "rowTemp[0]: " + table[0]);
                        bankCardNumTable.addRow(table);
                    }

                    return bankCardNumTable;

                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, " query exception: " + e);
            return null;
        } catch (Error error) {
            LogUtil2.e(TAG, " query error: " + error);
            return null;
        }
        // Reached for unmatched URIs via the default branch; such a query returns null.
        return null;
    }

    /**
     * Only the NFC permission path is writable; any other URI throws. The return value is always 1
     * on that path, whether or not a value was stored.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "update");
        if (uriMatcher.match(uri) == NFC_PERMISSION_MODULE_INFO) {
            String updateValues = null;
            // Reads the "isfirstshow" value as a string, so both the string "1" and an integer 1
            // put into ContentValues compare equal to "1" here.
            if (null != values) {
                updateValues = values.getAsString("isfirstshow");
            }
            LogUtil2.i(TAG, "updateValues:" + updateValues);
            // Only "1" changes state, and it writes false to the preference, which makes
            // getFirstShowState report "1" from then on; no value written through this path turns
            // it back to true.
            if (TextUtils.equals("1", updateValues)) {
                SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", false);
            }
            return 1;
        } else {
            throw new UnsupportedOperationException("Update not supported");
        }
    }

    /**
     * Deletes are rejected after the launch is recorded.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "delete");
        throw new UnsupportedOperationException("Delete not supported");
    }

    /**
     * Returns "1" once the first-show prompt has been confirmed, otherwise "0".
     */
    private String getFirstShowState() {

        // A missing application or preference helper counts as not confirmed, which makes the
        // gated queries return null.
        BaseApplication mApp = BaseApplication.getApp();
        if (mApp == null) {
            return "0";
        }
        SharedPrefsHelper prefer = SharedPrefsHelper.getInstance(BaseApplication.getApp());
        if (null == prefer) {
            return "0";
        }
        // The preference defaults to true when never written, so a fresh install reads "0"; only a
        // stored false produces "1".
        boolean permission = (boolean) prefer.getValue("isfirstshow", true);
        return (permission ? "0" : "1");
    }

    /**
     * No MIME type is declared for any of the paths; this method returns null for every URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Linear exact-match search over the split type codes; a null array or null entries never
     * match.
     */
    private boolean containsType(String[] array, String value) {
        if (array != null) {
            for (String str : array) {
                if (str != null && TextUtils.equals(value, str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Merges local cards in a fixed order: bus (102), door (101), bank (104), eid (103), car key
     * (105), campus (106); the returned list keeps that order, and within each kind it follows the
     * store's order. Each kind is filtered, then mapped field by field into a MelmeRaHasCardBean,
     * with unused fields set to "" or 0.
     */
    private List<MelmeRaHasCardBean> getAllCards() {
        List<MelmeRaHasCardBean> mAllCards = new ArrayList<>();

        // The account openid drives the door, car key and campus filters and, differently, the bus
        // filter below.
        String openId = PayAccountUtils.getOpenid();

        // The size is logged before the null check that follows, so the later null checks only
        // matter if this call returns null.
        s_busList = CardManagerImpl.getInstance().queryLocalCards();
        LogUtil2.i(TAG, "busCards(1): " + s_busList.size());
        if (null != s_busList && !s_busList.isEmpty()) {
            Iterator<InstallCardInfo> iterator = s_busList.iterator();
            while (iterator.hasNext()) {
                InstallCardInfo card = iterator.next();
                // Bus cards are not matched against the openid: the loop drops null entries, and
                // when the openid is empty it drops every bus card.
                if (null == card || TextUtils.isEmpty(openId)) {
                    iterator.remove();
                }
            }
        }
        if (null != s_busList) {
            LogUtil2.i(TAG, "busCards(2): " + s_busList.size());
        }

        if (null != s_busList && !s_busList.isEmpty()) {
            LogUtil2.i(TAG, "query bus list succeeded   : size == " + s_busList.size());
            for (int index = 0; index < s_busList.size(); index++) {
                InstallCardInfo busCardInfo = s_busList.get(index);
                MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                // Bus cards keep their own name, picture, aid and silent-download flag; status,
                // logo and card number are exported as empty strings.
                melmeRaHasCardBean.moduleType = 102;
                melmeRaHasCardBean.cardName = busCardInfo.cardName;
                melmeRaHasCardBean.cardSubName = "";
                melmeRaHasCardBean.cardPicUrl = busCardInfo.cardPicUrl;
                melmeRaHasCardBean.cardStatus = "";
                melmeRaHasCardBean.aid = busCardInfo.aid;
                melmeRaHasCardBean.isSilentDownload = busCardInfo.isSilentDownload;
                melmeRaHasCardBean.logoUrl = "";
                melmeRaHasCardBean.cardNo = "";
                melmeRaHasCardBean.coverNo = "";
                melmeRaHasCardBean.validEndTime = "";
                melmeRaHasCardBean.schoolId = "";
                melmeRaHasCardBean.cardId = "";
                melmeRaHasCardBean.isSelfCover = 0;
                melmeRaHasCardBean.coverFontColor = "";
                melmeRaHasCardBean.allDayCoverUrl = "";
                melmeRaHasCardBean.grayCoverUrl = "";
                melmeRaHasCardBean.blackCoverUrl = "";
                melmeRaHasCardBean.morningCoverUrl = "";
                mAllCards.add(melmeRaHasCardBean);
            }
        }

        s_mifareList = MifareCardDbHelper.getInstance().queryAllCards();
        LogUtil2.i(TAG, "mifareList(1): " + s_mifareList.size());
        if (null != s_mifareList && !s_mifareList.isEmpty()) {
            Iterator<MifareCardInfo> iterator = s_mifareList.iterator();
            while (iterator.hasNext()) {
                MifareCardInfo card = iterator.next();
                // Door cards are kept only when their stored openid equals the current one; with
                // an empty openid only cards whose openid is also empty or null survive, since
                // TextUtils.equals treats those as different from each other only when one is null
                // and the other is not.
                if (null == card || !TextUtils.equals(card.openid, openId)) {
                    iterator.remove();
                }
            }
        }
        if (null != s_mifareList) {
            LogUtil2.i(TAG, "mifareList(2): " + s_mifareList.size());
        }
        if (null != s_mifareList && !s_mifareList.isEmpty()) {
            LogUtil2.i(TAG, "query door list succeeded   : size == " + s_mifareList.size());
            for (int index = 0; index < s_mifareList.size(); index++) {
                MifareCardInfo doorCardInfo = s_mifareList.get(index);
                MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                melmeRaHasCardBean.moduleType = 101;
                melmeRaHasCardBean.cardName = doorCardInfo.cardName;
                melmeRaHasCardBean.cardSubName = "";
                // The door card's cardColor goes into cardPicUrl, and its cover fields (number,
                // expiry, self-cover flag, font colour, four cover URLs) are carried over
                // unchanged.
                melmeRaHasCardBean.cardPicUrl = doorCardInfo.cardColor;
                melmeRaHasCardBean.cardStatus = doorCardInfo.cardStatus;
                melmeRaHasCardBean.aid = doorCardInfo.aid;
                melmeRaHasCardBean.isSilentDownload = 0;
                melmeRaHasCardBean.logoUrl = "";
                melmeRaHasCardBean.cardNo = "";
                melmeRaHasCardBean.coverNo = doorCardInfo.coverNo;
                melmeRaHasCardBean.validEndTime = doorCardInfo.validEndTime;
                melmeRaHasCardBean.schoolId = "";
                melmeRaHasCardBean.cardId = "";
                melmeRaHasCardBean.isSelfCover = doorCardInfo.isSelfCover;
                melmeRaHasCardBean.coverFontColor = doorCardInfo.coverFontColor;
                melmeRaHasCardBean.allDayCoverUrl = doorCardInfo.allDayCoverUrl;
                melmeRaHasCardBean.grayCoverUrl = doorCardInfo.grayCoverUrl;
                melmeRaHasCardBean.blackCoverUrl = doorCardInfo.blackCoverUrl;
                melmeRaHasCardBean.morningCoverUrl = doorCardInfo.morningCoverUrl;
                mAllCards.add(melmeRaHasCardBean);
            }
        }

        // Bank cards are taken as stored, with no openid filter and no null check on entries
        // before mapping.
        s_bankCardInfoList = BankCardDbHelper.getInstance().getAllBankCards();
        LogUtil2.i(TAG, "bankCardInfoList: " + s_bankCardInfoList.size());
        if (null != s_bankCardInfoList && !s_bankCardInfoList.isEmpty()) {
            LogUtil2.i(TAG, "query vivo Pay list succeeded   : size == " + s_bankCardInfoList.size());
            for (int index = 0; index < s_bankCardInfoList.size(); index++) {
                NfcBankCardInfo bankCardInfo = s_bankCardInfoList.get(index);
                MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                melmeRaHasCardBean.moduleType = 104;
                // Bank name becomes cardName, cardArt becomes cardPicUrl, and getCardId supplies
                // the aid used in the bank card deep link.
                melmeRaHasCardBean.cardName = bankCardInfo.bankName;
                melmeRaHasCardBean.cardSubName = "";
                melmeRaHasCardBean.cardPicUrl = bankCardInfo.cardArt;
                melmeRaHasCardBean.cardStatus = bankCardInfo.vivopayCardStatus;
                melmeRaHasCardBean.aid = bankCardInfo.getCardId();
                melmeRaHasCardBean.isSilentDownload = 0;
                melmeRaHasCardBean.logoUrl = bankCardInfo.logoUrl;
                melmeRaHasCardBean.cardNo = bankCardInfo.cardNo;
                melmeRaHasCardBean.coverNo = "";
                melmeRaHasCardBean.validEndTime = "";
                melmeRaHasCardBean.schoolId = "";
                melmeRaHasCardBean.cardId = "";
                melmeRaHasCardBean.isSelfCover = 0;
                melmeRaHasCardBean.coverFontColor = "";
                melmeRaHasCardBean.allDayCoverUrl = "";
                melmeRaHasCardBean.grayCoverUrl = "";
                melmeRaHasCardBean.blackCoverUrl = "";
                melmeRaHasCardBean.morningCoverUrl = "";
                mAllCards.add(melmeRaHasCardBean);
            }
        }

        s_eidCardInfoList = EidCardDbHelper.getInstance().getAllEidCards();
        LogUtil2.i(TAG, "eidCardInfoList(1): " + s_eidCardInfoList.size());
        if (null != s_eidCardInfoList && !s_eidCardInfoList.isEmpty()) {
            Context mContext = BaseApplication.getApp();
            // The "already_install_eid" preference is read as an int with default -1; when it
            // equals 5, every eid card is removed, and otherwise only null entries are.
            Object installFlag = SharedPrefsHelper.getInstance(mContext).getValue("already_install_eid", -1);
            int eidStatus = (int) installFlag;
            Iterator<EidCardInfo> iterators = s_eidCardInfoList.iterator();
            while (iterators.hasNext()) {
                EidCardInfo eidCard = iterators.next();
                // The eid filter checks no openid, so eid cards are not limited to the current
                // account.
                if (null == eidCard || 5 == eidStatus) {
                    iterators.remove();
                }
            }
        }
        if (null != s_eidCardInfoList) {
            LogUtil2.i(TAG, "eidCardInfoList(2): " + s_eidCardInfoList.size());
        }
        if (null != s_eidCardInfoList && !s_eidCardInfoList.isEmpty()) {
            LogUtil2.i(TAG, "query eid list succeeded   : size == " + s_eidCardInfoList.size());
            for (int index = 0; index < s_eidCardInfoList.size(); index++) {
                EidCardInfo eidCardInfo = s_eidCardInfoList.get(index);
                MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                // Eid rows carry only status and aid; name and picture are left empty.
                melmeRaHasCardBean.moduleType = 103;
                melmeRaHasCardBean.cardName = "";
                melmeRaHasCardBean.cardSubName = "";
                melmeRaHasCardBean.cardPicUrl = "";
                melmeRaHasCardBean.cardStatus = eidCardInfo.cardStatus;
                melmeRaHasCardBean.aid = eidCardInfo.aid;
                melmeRaHasCardBean.isSilentDownload = 0;
                melmeRaHasCardBean.logoUrl = "";
                melmeRaHasCardBean.cardNo = "";
                melmeRaHasCardBean.coverNo = "";
                melmeRaHasCardBean.validEndTime = "";
                melmeRaHasCardBean.schoolId = "";
                melmeRaHasCardBean.cardId = "";
                melmeRaHasCardBean.isSelfCover = 0;
                melmeRaHasCardBean.coverFontColor = "";
                melmeRaHasCardBean.allDayCoverUrl = "";
                melmeRaHasCardBean.grayCoverUrl = "";
                melmeRaHasCardBean.blackCoverUrl = "";
                melmeRaHasCardBean.morningCoverUrl = "";
                mAllCards.add(melmeRaHasCardBean);
            }
        }

        s_carKeyList = NfcCarKeyDbHelper.getInstance().queryAllCarKeys();
        LogUtil2.i(TAG, "carKeyList(1): " + s_carKeyList.size());
        if (null != s_carKeyList && !s_carKeyList.isEmpty()) {
            Iterator<CarKeyInstallCardItem> iterator = s_carKeyList.iterator();
            while (iterator.hasNext()) {
                CarKeyInstallCardItem carKeyCard = iterator.next();
                // Car keys are kept only when their stored openid equals the current account's.
                if (null == carKeyCard || !TextUtils.equals(carKeyCard.openid, openId)) {
                    iterator.remove();
                }
            }
        }
        if (null != s_carKeyList) {
            LogUtil2.i(TAG, "carKeyList(2): " + s_carKeyList.size());
        }
        if (null != s_carKeyList && !s_carKeyList.isEmpty()) {
            LogUtil2.i(TAG, "query carKey list succeeded   : size == " + s_carKeyList.size());
            for (int index = 0; index < s_carKeyList.size(); index++) {
                CarKeyInstallCardItem carKeyCardInfo = s_carKeyList.get(index);
                MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                melmeRaHasCardBean.moduleType = 105;
                melmeRaHasCardBean.cardName = carKeyCardInfo.cardName;
                melmeRaHasCardBean.cardSubName = "";
                melmeRaHasCardBean.cardPicUrl = carKeyCardInfo.cardPicUrl;
                melmeRaHasCardBean.cardStatus = "";
                // The car key number is exported in the aid column, and it is what the car key
                // deep link in query appends as aid.
                melmeRaHasCardBean.aid = carKeyCardInfo.carKeyNo;
                melmeRaHasCardBean.isSilentDownload = 0;
                melmeRaHasCardBean.logoUrl = "";
                melmeRaHasCardBean.cardNo = "";
                melmeRaHasCardBean.coverNo = "";
                melmeRaHasCardBean.validEndTime = "";
                melmeRaHasCardBean.schoolId = "";
                melmeRaHasCardBean.cardId = "";
                melmeRaHasCardBean.isSelfCover = 0;
                melmeRaHasCardBean.coverFontColor = "";
                melmeRaHasCardBean.allDayCoverUrl = "";
                melmeRaHasCardBean.grayCoverUrl = "";
                melmeRaHasCardBean.blackCoverUrl = "";
                melmeRaHasCardBean.morningCoverUrl = "";
                mAllCards.add(melmeRaHasCardBean);
            }
        }

        // Campus cards come from the store together with their status and are kept only when the
        // openid matches.
        s_campusList = CampusDbHelper.getInstance().queryAllCardsWithStatus();
        LogUtil2.i(TAG, "campusList(1): " + s_campusList.size());
        if (null != s_campusList && !s_campusList.isEmpty()) {
            Iterator<CampusCardInfo> iterator = s_campusList.iterator();
            while (iterator.hasNext()) {
                CampusCardInfo campusCard = iterator.next();
                if (null == campusCard || !TextUtils.equals(campusCard.openid, openId)) {
                    iterator.remove();
                }
            }
            LogUtil2.d(TAG, "campusList(2) size: " + s_campusList.size());
            // Querying has a side effect here: each kept campus card is passed to the card
            // service's saveCampusCard before it is mapped.
            for (CampusCardInfo campusCardInfo : s_campusList) {
                CardServiceProvider.getCardService().saveCampusCard(campusCardInfo);
            }
        }
        if (null != s_campusList) {
            LogUtil2.i(TAG, "campusList(3): " + s_campusList.size());
        }
        if (null != s_campusList && !s_campusList.isEmpty()) {
            LogUtil2.i(TAG, "query campus list succeeded   : size == " + s_campusList.size());
            for (int index = 0; index < s_campusList.size(); index++) {
                CampusCardInfo campusCardInfo = s_campusList.get(index);
                MelmeRaHasCardBean melmeRaHasCardBean = new MelmeRaHasCardBean();
                melmeRaHasCardBean.moduleType = 106;
                // Campus fields are repurposed: student name in cardName, department in
                // cardSubName, student number in cardNo and school name in coverNo.
                melmeRaHasCardBean.cardName = campusCardInfo.getStudentName();
                melmeRaHasCardBean.cardSubName = campusCardInfo.getDeptName();
                melmeRaHasCardBean.cardPicUrl = campusCardInfo.cardPicUrl;
                melmeRaHasCardBean.cardStatus = "";
                melmeRaHasCardBean.aid = campusCardInfo.aid;
                melmeRaHasCardBean.isSilentDownload = 0;
                melmeRaHasCardBean.logoUrl = "";
                melmeRaHasCardBean.cardNo = campusCardInfo.getSno();
                melmeRaHasCardBean.coverNo = campusCardInfo.getSchoolName();
                melmeRaHasCardBean.validEndTime = "";
                melmeRaHasCardBean.schoolId = campusCardInfo.schoolId;
                melmeRaHasCardBean.cardId = campusCardInfo.cardId;
                melmeRaHasCardBean.isSelfCover = 0;
                melmeRaHasCardBean.coverFontColor = "";
                melmeRaHasCardBean.allDayCoverUrl = "";
                melmeRaHasCardBean.grayCoverUrl = "";
                melmeRaHasCardBean.blackCoverUrl = "";
                melmeRaHasCardBean.morningCoverUrl = "";
                mAllCards.add(melmeRaHasCardBean);
            }
        }

        // The whole merged list is serialized to the log on each call.
        LogUtil2.i(TAG, "mAllCards:: " + new Gson().toJson(mAllCards));
        return mAllCards;
    }

    /**
     * Builds the fixed list of card modules a caller can offer, each with type code, localized
     * title, deep link, an empty string and an order number; nothing here depends on which cards
     * are installed.
     */
    public List<MelmeRaModuleTypeBean> getCardModuleTypes(Context context){
        List<MelmeRaModuleTypeBean> cardModuleList = new ArrayList<>();
        cardModuleList.clear();
        // A null context gives an empty list, because titles need string resources.
        if (context == null) {
            return cardModuleList;
        }

        // On low-cost devices only the door module (order 1) is offered, plus the bus module
        // (order 2) when the device also supports bus cards.
        if (NfcDeviceUtils.INSTANCE.isSupportLowCost()) {
            cardModuleList.add(new MelmeRaModuleTypeBean(101,
                    context.getString(R.string.card_bag_has_door_card),
                    "vivowallet://com.vivo.wallet/mifare/MifareGuidanceActivity?source=com.vivo.browser&page=com.vivo.pay.mifare.activity.MifareGuidanceActivity&cardSource=0&i_spm=8_1_74_155_83_20230823",
                    "",
                    1));
            if (NfcDeviceUtils.INSTANCE.isSupportLowCostAndBusCard()) {
                cardModuleList.add(new MelmeRaModuleTypeBean(102,
                        context.getString(R.string.card_bag_has_bus_card),
                        "vivowallet://com.vivo.wallet/nfc/selectbuscardactivity?source=com.vivo.browser&page=com.vivo.pay.buscard.activity.SelectBuscardActivity&i_spm=7_1_74_155_29_20230823",
                        "",
                        2));
            }
        } else {
            // Otherwise all six modules are listed in a fixed order, door, bus, bank, eid, car
            // key, campus, with order numbers 1 to 6.
            cardModuleList.add(new MelmeRaModuleTypeBean(101,
                    context.getString(R.string.card_bag_has_door_card),
                    "vivowallet://com.vivo.wallet/mifare/MifareGuidanceActivity?source=com.vivo.browser&page=com.vivo.pay.mifare.activity.MifareGuidanceActivity&cardSource=0&i_spm=8_1_74_155_83_20230823",
                    "",
                    1));
            cardModuleList.add(new MelmeRaModuleTypeBean(102,
                    context.getString(R.string.card_bag_has_bus_card),
                    "vivowallet://com.vivo.wallet/nfc/selectbuscardactivity?source=com.vivo.browser&page=com.vivo.pay.buscard.activity.SelectBuscardActivity&i_spm=7_1_74_155_29_20230823",
                    "",
                    2));
            cardModuleList.add(new MelmeRaModuleTypeBean(104,
                    context.getString(R.string.card_bag_has_bank_card),
                    "vivowallet://com.vivo.wallet/nfc_bankcard/cardlist_activity?source=com.vivo.browser&page=com.vivo.browser.activity&i_spm=9_1_74_155_31_20230823&activity_type=1",
                    "",
                    3));
            cardModuleList.add(new MelmeRaModuleTypeBean(103,
                    context.getString(R.string.card_bag_has_eid_card),
                    "vivowallet://com.vivo.wallet/nfceid/eidguidanceactivity?source=com.vivo.browser&page=com.vivo.pay.eid.activity.EidGuidanceActivity&appVersionName=2.5.0.0&i_spm=10_1_74_4_32_20220509",
                    "",
                    4));
            cardModuleList.add(new MelmeRaModuleTypeBean(105,
                    context.getString(R.string.card_bag_has_carkey_card),
                    "vivowallet://com.vivo.wallet/carkey/CarKeyListActivity?source=com.vivo.wallet&page=xxx&i_spm=22_1_74_155_34_20230823",
                    "",
                    5));
            cardModuleList.add(new MelmeRaModuleTypeBean(106,
                    context.getString(R.string.card_bag_has_campus_card),
                    "vivowallet://com.vivo.wallet/campus/CampusCardGuidanceActivity?source=com.vivo.browser&page=com.vivo.pay.campus.activity.CampusCardGuidanceActivity&i_spm=81_1_74_155_451_20230823",
                    "",
                    6));
        }
        return cardModuleList;
    }

}
