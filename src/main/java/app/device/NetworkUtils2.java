/*
 * Reports connectivity from the active network in ConnectivityManager. getNetworkType returns -1
 * when there is no network or it is not CONNECTED, and otherwise returns the ConnectivityManager
 * type constant. isNetworkConnected tests that result against -1.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <br/>
 * 网络工具类
 */
public class NetworkUtils2 {

    /**
     * @param context
     * @return int 返回-1表示没网
     * <br/>0     ConnectivityManager.TYPE_MOBILE
     * <br/>1     ConnectivityManager.TYPE_WIFI
     * <br/>6     ConnectivityManager.TYPE_WIMAX
     * <br/>9     ConnectivityManager.TYPE_ETHERNET
     */
    public static int getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo == null) {
            return -1;
        } else {
            // A network that is CONNECTING or DISCONNECTED counts as offline, so
            // isNetworkConnected stays false until the state is CONNECTED.
            if (activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                return -1;
            }
        }
        return activeNetworkInfo.getType();
    }

    /**
     * 是否已连接(移动数据/wifi)
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != -1;
    }

    /**
     * @param context
     * @return
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo activeNetworkInfo = null;
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null system service leads to a null NetworkInfo, which getNetworkType reports as -1.
        if (connMgr != null) {
            activeNetworkInfo = connMgr.getActiveNetworkInfo();
        }
        return activeNetworkInfo;
    }

}
