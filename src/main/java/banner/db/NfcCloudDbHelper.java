/*
 * Singleton helper that empties table_cloud_bank, running the delete under the LOCK inherited from
 * DatabaseBase and logging either the deleted row count or the exception message.
 */
package banner.db;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.util.LogUtil2;

/**
 * table_cloud_bank数据表的数据库操作类
 */
public class NfcCloudDbHelper extends DatabaseBase {
    private static final String TAG = "NfcCloudDbHelper";

    /** 单例实例 */
    private static volatile NfcCloudDbHelper sInstance;

    private NfcCloudDbHelper() {
    }

    public static NfcCloudDbHelper getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        // The double-checked creation locks on BankCardDbHelper.class, not on this class, so it
        // shares that monitor with any other code that synchronizes on it.
        synchronized (BankCardDbHelper.class) {
            if (sInstance == null) {
                sInstance = new NfcCloudDbHelper();
            }
        }
        return sInstance;
    }

    /**
     * 删除table_cloud_bank中全部数据
     */
    public void deleteCloudList() {
        int rows;
        synchronized (LOCK) {
            try {
                rows = getDb().delete("table_cloud_bank", null, null);
                LogUtil2.i(TAG, "deleteCloudList " + rows);
            } catch (Exception e) {
                LogUtil2.i(TAG, "deleteCloudList " + e.getMessage());
            }
        }
    }
}
