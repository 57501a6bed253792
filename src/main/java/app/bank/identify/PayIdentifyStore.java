/*
 * Holds a lazily created singleton that writes the cplc and systems values of a PayIdentify into
 * the private mobile_pa_config preferences.
 */
package app.bank.identify;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.bridge.bank.bean.PayIdentify;

public class PayIdentifyStore {
    private PayIdentifyStore() {
    }

    public static PayIdentifyStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void savePayIdentify(PayIdentify identify) {
        // A null identify is ignored. apply updates the in-memory preferences at once and writes
        // to disk asynchronously.
        if (identify != null) {
            SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("mobile_pa_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("key_sp_old_p_l_c_c", identify.cplc);
            editor.putString("key_sp_old_state", identify.systems);
            editor.apply();
        }
    }

    private static class InstanceHolder {
        private static final PayIdentifyStore INSTANCE = new PayIdentifyStore();
    }
}
