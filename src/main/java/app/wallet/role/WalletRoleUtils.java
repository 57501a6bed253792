/*
 * Turns the app's QuickAccessWalletService component on or off through PackageManager.
 * setWalletServiceEnabled is a thin entry point that forwards to updateServiceStatus.
 */
package app.wallet.role;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.service.QuickAccessWalletService;

public class WalletRoleUtils {
    private static final String TAG = "WalletRoleUtils";

    /**
     * 设置钱包服务启用状态 - 公共API接口
     */
    public static void setWalletServiceEnabled(Context context, boolean isEnabled) {
        updateServiceStatus(context, isEnabled);
    }

    /**
     * 组件启用/禁用状态的静态工具方法
     */
    public static void updateServiceStatus(Context context, boolean isEnabled) {
        // A null context leaves the component setting unchanged.
        if (context == null) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context.getPackageName(),
                QuickAccessWalletService.class.getName());
            // 钱包未安装且Android版本大于等于35时启用Service，否则禁用Service
            int componentEnabledState = (!isEnabled && Build.VERSION.SDK_INT >= 35) ?
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // The flag works in reverse: true always disables the service. For example, false on
            // SDK 34 yields DISABLED, and false on SDK 35 yields ENABLED. DONT_KILL_APP keeps the
            // process running after the change.
            pm.setComponentEnabledSetting(componentName, componentEnabledState, PackageManager.DONT_KILL_APP);
            LogUtil2.e(TAG, "updateServiceStatus walletInstalled = " + isEnabled);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers get no failure signal.
            LogUtil2.e(TAG, "updateServiceStatus error: " + e);
        }
    }
}
