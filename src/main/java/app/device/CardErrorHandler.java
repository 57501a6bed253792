package app.device;

import android.content.Context;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.ToastUtils;

/**
 * Tells the user about card and verify errors with a toast; the text comes from a string resource
 * or is given directly.
 */
public class CardErrorHandler {

    public static void showToast(int resId) {
        // Every int overload goes through text(), so each shows the same toast for the same id.
        ToastUtils.showToast(text(resId));
    }

    public static void showError(int resId) {
        ToastUtils.showToast(text(resId));
    }

    public static void showError(String message) {
        ToastUtils.showToast(message);
    }

    public static void showMessage(int resId) {
        ToastUtils.showToast(text(resId));
    }

    public static void showErrorMessage(int resId) {
        ToastUtils.showToast(text(resId));
    }

    /**
     * Tells the user that the card kind named by resId failed.
     */
    public static void handle(int resId) {
        ToastUtils.showToast(text(resId));
    }

    /**
     * An id of 0 (a resource looked up by name and not found) gives no text, so no toast.
     */
    private static String text(int resId) {
        Context context = BaseLib.getContext();
        // A missing context, before the app has one, also gives null text.
        if (context == null || resId == 0) {
            return null;
        }
        // getString throws Resources.NotFoundException for a nonzero id that does not exist.
        return context.getString(resId);
    }
}
