/*
 * Stores payment-swipe data in three SQLite tables (success records, icons and banners) reached
 * through the shared database that ConfigDbHelper opens. The create methods build each table once
 * on a database handed in by the caller, while every read and write goes through a lazily cached
 * writable handle and holds ConfigDbHelper.lock, so these calls are serialised with any other code
 * that synchronises on that same lock object. Banner rows are keyed by task id: saveBanner looks
 * the id up and then either updates or inserts, and three query methods pick banners whose start
 * and end values bracket the current hour of the day, filtered by banner type, a show flag and an
 * optional card type. Most database errors are caught and logged, so callers see false, null or a
 * possibly short list instead of an exception.
 */
package app.nfc.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SwipeDbHelper {
    /**
     * Log tag passed to every LogUtil2 call in this class.
     */
    private static final String TAG = "NfcSwipeDbHelper";

    /**
     * table name
     */
    private static final String TABLE_SWIPE_ICON = "table_swipe_icon";
    /**
     * Name of the table holding one row per recorded swipe success; only the create, add and
     * remove methods touch it.
     */
    private static final String TABLE_SWIPE_SUCCESS = "table_swipe_success";
    private static final String TABLE_SWIPE_BANNER = "table_swipe_banner";

    /**
     * banner table cols
     */
    private static final String BANNER_ID = "banner_id";
    /**
     * Column names for the banner table, shared by createBannerTable, insertBanner, updateBanner,
     * readBanner and the query filters, so renaming one here renames it everywhere those methods
     * build SQL.
     */
    private static final String BANNER_TYPE = "banner_type";
    private static final String BANNER_IMG = "banner_img";
    private static final String BANNER_LINK_URL = "banner_link_url";
    private static final String BANNER_LINK_TYPE = "banner_link_type";
    private static final String BANNER_TITLE = "banner_title";
    private static final String BANNER_SUB_TITLE = "banner_subtitle";
    private static final String BANNER_SORT_NO = "banner_sortno";
    private static final String BANNER_CARD_TYPE = "banner_cardtype";
    private static final String BANNER_START_TIME = "banner_start";
    private static final String BANNER_END_TIME = "banner_end";
    private static final String BANNER_SHOW_CYCLE = "banner_cycle";
    private static final String BANNER_SHOW_COUNT = "banner_count";
    private static final String BANNER_SHOWN_COUNT = "banner_shown_count";
    private static final String BANNER_LAST_SHOW_TIME = "banner_lasttime";
    private static final String BANNER_NEED_SHOW = "banner_needshow";
    private static final String BANNER_SUCCESS_SHOW = "banner_successshow";

    //  Success 表的字段
    private static final String SUCCESS_CARD_CODE = "card_code";
    /**
     * Column names for the success table; the card type column is written by addSuccessRecord but
     * never read back in this class.
     */
    private static final String SUCCESS_CARD_NO = "card_no";
    private static final String SUCCESS_AMOUNT = "amount";
    private static final String SSUCCESS_CARD_TYPE = "card_type";
    private static final String SUCCESS_SWIPE_TYPE = "scene_type";
    private static final String SUCCESS_TIMESTAMP = "timestamp";

    /**
     * Cached writable handle, filled on first use by getDatabase and then reused for the life of
     * the singleton.
     */
    private SQLiteDatabase database;

    /**
     * Returns the cached handle or opens it from the ConfigDbHelper singleton; the method itself
     * is not synchronised, but every caller in this class calls it while holding
     * ConfigDbHelper.lock, which keeps the lazy assignment from running twice at once.
     */
    private SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        }
        database = ConfigDbHelper.getInstance().getWritableDatabase();
        return database;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this nested class, and
     * the JVM's class initialisation makes that creation happen exactly once across threads.
     */
    private static class SingletonHolder {
        private static final SwipeDbHelper instance = new SwipeDbHelper();
    }

    public static SwipeDbHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private so getInstance is the only way to obtain the helper.
     */
    private SwipeDbHelper() {
    }

    public void initTables(SQLiteDatabase db) {
    }

    /**
     * Builds the success table on the database passed in rather than the cached handle, so it can
     * run while that database is still being created or upgraded; the hasTable check skips the
     * statement when the table already exists.
     */
    public void createSuccessTable(SQLiteDatabase db) {
        if (ConfigDbHelper.hasTable(db, TABLE_SWIPE_SUCCESS)) {
            return;
        } else {
            StringBuilder sqlBuilder = new StringBuilder("create table if not exists ");
            sqlBuilder.append(TABLE_SWIPE_SUCCESS).append('(');
            // t_id is an autoincrement key, so repeated records with the same timestamp get
            // separate rows instead of colliding.
            sqlBuilder.append("t_id integer PRIMARY KEY autoincrement");
            sqlBuilder.append(',').append(SUCCESS_TIMESTAMP).append(' ').append("integer");
            sqlBuilder.append(", ").append(SSUCCESS_CARD_TYPE).append(' ').append("integer");
            sqlBuilder.append(", ").append(SUCCESS_SWIPE_TYPE).append(' ').append("integer");
            sqlBuilder.append(", ").append(SUCCESS_CARD_CODE).append(' ').append("text");
            sqlBuilder.append(", ").append(SUCCESS_CARD_NO).append(' ').append("text");
            sqlBuilder.append(", ").append(SUCCESS_AMOUNT).append(' ').append("text");
            sqlBuilder.append(')');
            db.execSQL(sqlBuilder.toString());
        }
    }

    /**
     * Creates the icon table with literal column names; no other method in this class reads or
     * writes it, so its layout is only defined here.
     */
    public void createIconTable(SQLiteDatabase db) {
        if (ConfigDbHelper.hasTable(db, TABLE_SWIPE_ICON)) {
            return;
        } else {
            StringBuilder icontraBuilder = new StringBuilder("create table if not exists ");
            icontraBuilder.append(TABLE_SWIPE_ICON).append('(');
            // icon_id is the text primary key, so two icons with the same id cannot both be
            // stored.
            icontraBuilder.append("icon_id").append(' ').append("text").append(" PRIMARY KEY");
            icontraBuilder.append(", ").append("icon_position").append(' ').append("integer");
            icontraBuilder.append(", ").append("icon_name").append(' ').append("text");
            icontraBuilder.append(", ").append("icon_img").append(' ').append("text");
            icontraBuilder.append(", ").append("icon_url").append(' ').append("text");
            icontraBuilder.append(", ").append("icon_linkType").append(' ').append("integer");
            icontraBuilder.append(", ").append("icon_spm").append(' ').append("text");
            icontraBuilder.append(", ").append("icon_type").append(' ').append("integer");
            icontraBuilder.append(", ").append("show_red_dot").append(' ').append("integer");
            icontraBuilder.append(", ").append("red_dot_time").append(' ').append("integer");
            icontraBuilder.append(", ").append("red_dot").append(' ').append("integer");
            icontraBuilder.append(')');
            db.execSQL(icontraBuilder.toString());
        }
    }

    /**
     * Creates the banner table once; its columns must match those readBanner reads by name,
     * because a missing column makes getColumnIndex return -1.
     */
    public void createBannerTable(SQLiteDatabase db) {
        if (ConfigDbHelper.hasTable(db, TABLE_SWIPE_BANNER)) {
            return;
        } else {
            //  挥卡banner轮播图
            StringBuilder bannerBuilder = new StringBuilder("create table if not exists ");
            bannerBuilder.append(TABLE_SWIPE_BANNER).append('(');
            // banner_id holds the banner task id and is the primary key, so a second plain insert
            // with the same id fails; saveBanner avoids this by updating when the id is already
            // present.
            bannerBuilder.append(BANNER_ID).append(' ').append("text").append(" PRIMARY KEY");
            bannerBuilder.append(", ").append(BANNER_TYPE).append(' ').append("text");
            bannerBuilder.append(", ").append(BANNER_LINK_TYPE).append(' ').append("integer");
            bannerBuilder.append(", ").append(BANNER_LINK_URL).append(' ').append("text");
            bannerBuilder.append(", ").append(BANNER_CARD_TYPE).append(' ').append("text");
            bannerBuilder.append(", ").append(BANNER_SORT_NO).append(' ').append("integer");
            bannerBuilder.append(", ").append(BANNER_TITLE).append(' ').append("text");
            bannerBuilder.append(", ").append(BANNER_SUB_TITLE).append(' ').append("text");
            bannerBuilder.append(", ").append(BANNER_IMG).append(' ').append("text");
            bannerBuilder.append(", ").append(BANNER_START_TIME).append(' ').append("integer");
            bannerBuilder.append(", ").append(BANNER_END_TIME).append(' ').append("integer");
            bannerBuilder.append(", ").append(BANNER_SHOW_CYCLE).append(' ').append("text");
            bannerBuilder.append(", ").append(BANNER_SHOW_COUNT).append(' ').append("integer");
            bannerBuilder.append(", ").append(BANNER_SHOWN_COUNT).append(' ').append("integer");
            bannerBuilder.append(", ").append(BANNER_LAST_SHOW_TIME).append(' ').append("integer");
            bannerBuilder.append(", ").append(BANNER_NEED_SHOW).append(' ').append("integer");
            bannerBuilder.append(", ").append(BANNER_SUCCESS_SHOW).append(' ').append("integer");
            bannerBuilder.append(')');
            db.execSQL(bannerBuilder.toString());
        }
    }

    /**
     * Inserts one success row and returns true only when SQLite assigned a row id; insert reports
     * failure as -1, and any exception is logged and turned into false.
     */
    public boolean addSuccessRecord(String cardCode, String cardNo, String amount, int swipeType, long timestamp) {
        LogUtil2.i(TAG, "add: ");

        synchronized (ConfigDbHelper.lock) {
            SQLiteDatabase db = getDatabase();
            long ret = -1;
            try {
                ContentValues values = new ContentValues();
                values.put(SUCCESS_CARD_CODE, cardCode);
                values.put(SUCCESS_CARD_NO, cardNo);
                values.put(SUCCESS_AMOUNT, amount);
                // The card type column is always written as 1 here, whatever card the other
                // arguments describe.
                values.put(SSUCCESS_CARD_TYPE, 1);
                values.put(SUCCESS_SWIPE_TYPE, swipeType);
                values.put(SUCCESS_TIMESTAMP, timestamp);

                // On success ret is the new t_id, e.g. 1 for the first row in an empty table; on a
                // constraint or write failure it is -1.
                ret = db.insert(TABLE_SWIPE_SUCCESS, null, values);
                LogUtil2.i(TAG, "add: " + ret);
            } catch (Exception e) {
                LogUtil2.i(TAG, "add: Exception -> " + e.getMessage());
                return false;
            }
            return ret != -1;
        }
    }

    /**
     * Deletes every success row; a null where clause removes all rows and ret is the number
     * deleted. No try/catch here, so a database exception reaches the caller.
     */
    public void removeAllSuccess() {
        LogUtil2.i(TAG, "removeAll");
        synchronized (ConfigDbHelper.lock) {
            SQLiteDatabase db = getDatabase();
            long ret = db.delete(TABLE_SWIPE_SUCCESS, null, null);
            LogUtil2.i(TAG, "removeAll: " + ret);
        }
    }

    /**
     * Deletes every row whose timestamp equals the argument exactly, so several records sharing
     * one timestamp are all removed and a value matching nothing deletes zero rows.
     */
    public void removeSuccessByTime(long timestamp) {
        LogUtil2.i(TAG, "remove: ");
        synchronized (ConfigDbHelper.lock) {
            SQLiteDatabase db = getDatabase();
            // The timestamp is bound as a string argument; SQLite compares it against the integer
            // column using the column's numeric affinity.
            long ret = db.delete(TABLE_SWIPE_SUCCESS, SUCCESS_TIMESTAMP + " = ? ", new String[]{String.valueOf(timestamp)});
            LogUtil2.i(TAG, "remove: " + ret);
        }
    }

    /**
     * Writes every banner field, including the task id key, as a new row; returns false for null
     * input, for an exception, or when insert returns -1, for example because the task id already
     * exists.
     */
    public boolean insertBanner(CardsBannerRspInfosBean info) {
        if (info == null) {
            return false;
        }
        LogUtil2.i(TAG, "start add bannerinfo  ");
        synchronized (ConfigDbHelper.lock) {
            try {
                // Declared inside the try so both the success path and the catch path leave
                // through the lock-holding block.
                long ret = -1;
                SQLiteDatabase db = getDatabase();

                ContentValues values = new ContentValues();
                values.put(BANNER_ID, info.taskId);
                values.put(BANNER_TYPE, info.pageType);
                values.put(BANNER_CARD_TYPE, info.cardCode);
                values.put(BANNER_LINK_TYPE, info.linkType);
                values.put(BANNER_LINK_URL, info.picLink);
                values.put(BANNER_SORT_NO, info.sortNo);
                values.put(BANNER_TITLE, info.title);
                values.put(BANNER_SUB_TITLE, info.subTitle);
                values.put(BANNER_IMG, info.picUrl);
                values.put(BANNER_START_TIME, info.pushStartTime);
                values.put(BANNER_END_TIME, info.pushEndTime);
                values.put(BANNER_SHOW_CYCLE, info.showCycle);
                values.put(BANNER_SHOW_COUNT, info.showCount);
                values.put(BANNER_SHOWN_COUNT, info.shownCount);
                values.put(BANNER_LAST_SHOW_TIME, info.lastShowTime);
                // comeNeedShow and swingSuccessShow feed the need-show and success-show flags that
                // queryNeedShowTips and queryTitleBanners test for 1.
                values.put(BANNER_NEED_SHOW, info.comeNeedShow);
                values.put(BANNER_SUCCESS_SHOW, info.swingSuccessShow);
                ret = db.insert(TABLE_SWIPE_BANNER, null, values);

                LogUtil2.d(TAG, "add banner result: " + ret);
                return ret != -1;
            } catch (Exception e) {
                LogUtil2.e(TAG, "add banner info error: " + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Overwrites the stored fields of the row whose id equals info.taskId; the ContentValues are
     * built before taking the lock, so only the database call is serialised.
     */
    public boolean updateBanner(CardsBannerRspInfosBean info) {
        if (info == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(BANNER_TYPE, info.pageType);
        values.put(BANNER_CARD_TYPE, info.cardCode);
        values.put(BANNER_LINK_TYPE, info.linkType);
        values.put(BANNER_LINK_URL, info.picLink);
        values.put(BANNER_SORT_NO, info.sortNo);
        values.put(BANNER_TITLE, info.title);
        values.put(BANNER_SUB_TITLE, info.subTitle);
        values.put(BANNER_IMG, info.picUrl);
        values.put(BANNER_START_TIME, info.pushStartTime);
        values.put(BANNER_END_TIME, info.pushEndTime);
        values.put(BANNER_SHOW_CYCLE, info.showCycle);
        values.put(BANNER_SHOW_COUNT, info.showCount);

        // A value of -1 keeps the stored shown count; e.g. info.shownCount == -1 leaves a stored 3
        // untouched, while 0 resets it to 0.
        if (info.shownCount != -1) {
            values.put(BANNER_SHOWN_COUNT, info.shownCount);
        }
        // Same rule for the last show time: -1 leaves the stored value in place so it keeps
        // driving the query ordering.
        if (info.lastShowTime != -1) {
            values.put(BANNER_LAST_SHOW_TIME, info.lastShowTime);
        }
        values.put(BANNER_NEED_SHOW, info.comeNeedShow);
        values.put(BANNER_SUCCESS_SHOW, info.swingSuccessShow);

        synchronized (ConfigDbHelper.lock) {
            try {
                // update returns the number of rows changed, so this yields true whenever the call
                // does not throw, including when no row has that id; saveBanner only calls it
                // after finding the row.
                long ret = getDatabase().update(TABLE_SWIPE_BANNER, values, BANNER_ID + " = ? ", new String[]{info.taskId});
                return ret != -1;
            } catch (Exception e) {
                LogUtil2.e(TAG, "update banner error: " + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Upsert by task id: a null bean or empty id is rejected, an existing row is updated and a
     * missing one is inserted. The lookup and the write each take ConfigDbHelper.lock on their
     * own.
     */
    public boolean saveBanner(CardsBannerRspInfosBean info) {
        if (info == null || TextUtils.isEmpty(info.taskId)) {
            return false;
        }
        CardsBannerRspInfosBean temp = queryBanner(info.taskId);
        if (temp != null) {
            return updateBanner(info);
        }
        return insertBanner(info);
    }

    /**
     * Returns the banner with the given task id, or null for an empty id, no matching row, or an
     * error during the query.
     */
    public CardsBannerRspInfosBean queryBanner(String taskid) {
        if (TextUtils.isEmpty(taskid)) {
            return null;
        }

        LogUtil2.i(TAG, "query banner id: " + taskid);
        CardsBannerRspInfosBean result = null;

        synchronized (ConfigDbHelper.lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getDatabase();
                cursor = db.query(TABLE_SWIPE_BANNER, null,
                        BANNER_ID + " = ? ", new String[]{taskid}, null, null, null);
                // The id is the primary key, so at most one row matches and only the first is
                // read.
                if (cursor != null && cursor.moveToNext()) {
                    result = readBanner(cursor);
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "querey taskid: " + e.getMessage());
            } finally {
                // Closing is guarded separately so a close failure is logged and the already read
                // result is still returned.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, "close cursor error: " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Maps the current cursor row to a new bean by column name; the cursor must be positioned on a
     * row that includes every banner column, which the null projection in the queries guarantees.
     */
    private CardsBannerRspInfosBean readBanner(Cursor cursor) {
        CardsBannerRspInfosBean bannerInfo = new CardsBannerRspInfosBean();
        bannerInfo.taskId = cursor.getString(cursor.getColumnIndex(BANNER_ID));
        bannerInfo.pageType = cursor.getString(cursor.getColumnIndex(BANNER_TYPE));
        bannerInfo.linkType = cursor.getInt(cursor.getColumnIndex(BANNER_LINK_TYPE));
        bannerInfo.picLink = cursor.getString(cursor.getColumnIndex(BANNER_LINK_URL));
        bannerInfo.cardCode = cursor.getString(cursor.getColumnIndex(BANNER_CARD_TYPE));
        bannerInfo.sortNo = cursor.getInt(cursor.getColumnIndex(BANNER_SORT_NO));
        bannerInfo.title = cursor.getString(cursor.getColumnIndex(BANNER_TITLE));
        bannerInfo.subTitle = cursor.getString(cursor.getColumnIndex(BANNER_SUB_TITLE));
        bannerInfo.picUrl = cursor.getString(cursor.getColumnIndex(BANNER_IMG));
        // Start and end values are read as int and are compared with the hour of the day by the
        // query methods.
        bannerInfo.pushStartTime = cursor.getInt(cursor.getColumnIndex(BANNER_START_TIME));
        bannerInfo.pushEndTime = cursor.getInt(cursor.getColumnIndex(BANNER_END_TIME));
        bannerInfo.showCycle = cursor.getInt(cursor.getColumnIndex(BANNER_SHOW_CYCLE));
        bannerInfo.showCount = cursor.getInt(cursor.getColumnIndex(BANNER_SHOW_COUNT));
        bannerInfo.shownCount = cursor.getInt(cursor.getColumnIndex(BANNER_SHOWN_COUNT));
        // Read as long, unlike the other numeric fields, matching how updateBanner stores it.
        bannerInfo.lastShowTime = cursor.getLong(cursor.getColumnIndex(BANNER_LAST_SHOW_TIME));
        bannerInfo.comeNeedShow = cursor.getInt(cursor.getColumnIndex(BANNER_NEED_SHOW));
        bannerInfo.swingSuccessShow = cursor.getInt(cursor.getColumnIndex(BANNER_SUCCESS_SHOW));
        return bannerInfo;
    }

    /**
     * 查询挥卡页面轮播图
     *
     * @param type 卡类型
     * @return 轮播图
     */
    public List<CardsBannerRspInfosBean> queryShowBanners(String type) {
        // Returned as an empty list when nothing matches or the query throws; an exception while
        // reading rows leaves the rows read so far in the list.
        List<CardsBannerRspInfosBean> list = new ArrayList<>();

        synchronized (ConfigDbHelper.lock) {
            Cursor cursor = null;
            try {
                // Hour in the device's default time zone, 0 to 23, and the only time value the
                // window compares against.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Strict bounds: a banner is kept only when start < hour < end, e.g. start 9 and
                // end 18 match at hour 14 but not at hour 9 or 18, and the type must be the
                // picture type.
                String sql = BANNER_START_TIME + " < ? and " +
                        BANNER_END_TIME + " > ? and " +
                        BANNER_TYPE + " = 'swipeCardPagePic' ";
                String[] params = null;
                // A null or empty card type drops the card filter, so only the two hour parameters
                // are bound; otherwise the type is bound as the third parameter.
                if (!TextUtils.isEmpty(type)) {
                    sql = sql + "and " + BANNER_CARD_TYPE + " = ? ";
                    params = new String[]{String.valueOf(hour), String.valueOf(hour), type};
                } else {
                    params = new String[]{String.valueOf(hour), String.valueOf(hour)};
                }
                SQLiteDatabase db = getDatabase();
                // Last show time has no direction and so sorts ascending as well: least recently
                // shown banners come first, e.g. last times 100 and 50 give the 50 row first, and
                // equal times fall back to the smaller sort number.
                String order = BANNER_LAST_SHOW_TIME + ", " + BANNER_SORT_NO + " ASC";
                cursor = db.query(TABLE_SWIPE_BANNER, null, sql, params, null, null, order);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CardsBannerRspInfosBean bannerInfo = readBanner(cursor);
                        list.add(bannerInfo);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "here query banner error: " + e.getMessage());
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, "close cursor error: " + e.getMessage());
                }
            }
        }
        return list;
    }

    /**
     * 查询刷卡页面挥卡banner提示
     */
    public List<CardsBannerRspInfosBean> queryNeedShowTips(String type) {
        // Same window and ordering as queryShowBanners but picks title-type rows whose need-show
        // flag is 1.
        List<CardsBannerRspInfosBean> list = new ArrayList<>();

        synchronized (ConfigDbHelper.lock) {
            Cursor cursor = null;
            try {
                // Evaluated each call, so a banner with start 8 and end 10 appears only while the
                // hour is 9.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                String sql = BANNER_START_TIME + " < ? and " +
                        BANNER_END_TIME + " > ? and " +
                        BANNER_TYPE + " = 'swipeCardPageTitle' and " +
                        BANNER_NEED_SHOW + " = 1 ";
                String[] params = null;
                if (!TextUtils.isEmpty(type)) {
                    sql = sql + "and " + BANNER_CARD_TYPE + " = ? ";
                    params = new String[]{String.valueOf(hour), String.valueOf(hour), type};
                } else {
                    params = new String[]{String.valueOf(hour), String.valueOf(hour)};
                }
                SQLiteDatabase db = getDatabase();
                // Puts the least recently shown tip first so a caller taking the head of the list
                // rotates through tips.
                String order = BANNER_LAST_SHOW_TIME + ", " + BANNER_SORT_NO + " ASC";
                cursor = db.query(TABLE_SWIPE_BANNER, null, sql, params, null, null, order);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CardsBannerRspInfosBean bannerInfo = readBanner(cursor);
                        list.add(bannerInfo);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "here query tip error: " + e.getMessage());
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, "close cursor error: " + e.getMessage());
                }
            }
        }
        return list;
    }

    /**
     * 为title提供数据
     */
    public List<CardsBannerRspInfosBean> queryTitleBanners(String type) {
        // Same as queryNeedShowTips except the flag tested is the success-show column, so one
        // title-type banner can qualify for either list, both or neither.
        List<CardsBannerRspInfosBean> list = new ArrayList<>();

        synchronized (ConfigDbHelper.lock) {
            Cursor cursor = null;
            try {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                String sql = BANNER_START_TIME + " < ? and " +
                        BANNER_END_TIME + " > ? and " +
                        BANNER_TYPE + " = 'swipeCardPageTitle' and " +
                        BANNER_SUCCESS_SHOW + " = 1 ";
                String[] params = null;
                // Card type filtering follows the same rule as the other queries: empty means all
                // card types.
                if (!TextUtils.isEmpty(type)) {
                    sql = sql + "and " + BANNER_CARD_TYPE + " = ? ";
                    params = new String[]{String.valueOf(hour), String.valueOf(hour), type};
                } else {
                    params = new String[]{String.valueOf(hour), String.valueOf(hour)};
                }
                SQLiteDatabase db = getDatabase();
                String order = BANNER_LAST_SHOW_TIME + ", " + BANNER_SORT_NO + " ASC";
                // Rows come back with the least recently shown first, then by ascending sort
                // number.
                cursor = db.query(TABLE_SWIPE_BANNER, null, sql, params, null, null, order);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CardsBannerRspInfosBean bannerInfo = readBanner(cursor);
                        list.add(bannerInfo);
                    }
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "here query tip error: " + e.getMessage());
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, "close cursor error: " + e.getMessage());
                }
            }
        }
        return list;
    }

}
