/*
 * Shows a full-screen, non-cancelable dialog reporting either a successful payment with its amount
 * or a failure with its message. newInstance records the outcome as a boolean and puts the text
 * under a key chosen by that outcome. onCreateView picks the success or error layout from the same
 * boolean, and onViewCreated fills the matching text view. The close button finishes the host
 * activity rather than only dismissing the dialog.
 */
package app.fingerprint.dialog;

import app.res.ids2.ColorIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.pay.feature.swing.StringRes;

import com.vivo.pay.base.common.StyleIds;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.util.AmountUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.SystemBarUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.torviria.widget.button.VButton;

public class XflipPayResultDialog extends DialogFragment {
    /**
     * With status true, payResult is stored as the amount that onViewCreated later converts with
     * AmountUtils.centsToYuan. With false, it is stored as the error message. Only one of the two
     * text keys is ever set.
     */
    public static XflipPayResultDialog newInstance(boolean status, String payResult) {
        XflipPayResultDialog dialog = new XflipPayResultDialog();
        Bundle args = new Bundle();
        args.putBoolean("extra_key_xflip_pay_result", status);
        if (status) {
            args.putString("extra_key_xflip_pay_amount", payResult);
        } else {
            args.putString("extra_key_xflip_pay_error_message", payResult);
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context, StyleIds.dialogTheme);
        Window window = dialog.getWindow();
        if (window != null) {
            // show over the lock screen
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            // TYPE_APPLICATION_OVERLAY exists only from API 26, so older versions keep the
            // dialog's default window type.
            if (Build.VERSION.SDK_INT >= 26) {
                // application overlay window
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, ColorIds.dialogBackground)));
            SystemBarUtils.setImmersiveBars(window);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // MATCH_PARENT in both directions, so the window fills the screen.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.y = 0;
            window.setAttributes(layoutParams);
        }
        // Both the fragment and the dialog are made non-cancelable, so back presses and outside
        // taps do not dismiss it and the close button is the way out.
        setCancelable(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResource = LayoutResIds.resultDialog;
        Bundle arguments = getArguments();
        // The success layout is the default when there are no arguments. When arguments exist, a
        // false or missing flag selects the error layout.
        if (arguments != null && !arguments.getBoolean("extra_key_xflip_pay_result")) {
            layoutResource = LayoutResIds.errorDialog;
        }
        return inflater.inflate(layoutResource, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NightModeUtils.setViewNightMode(getContext(), view, 0);
        ((VButton) view.findViewById(ResourceIds.dialogCloseButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which CommonHelpers.isFastClick returns true are ignored.
                if (!CommonHelpers.isFastClick(v)) {
                    Activity activity = XflipPayResultDialog.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("extra_key_xflip_pay_result")) {
                TextView amountText = view.findViewById(ResourceIds.dialogAmountText);
                String amount = bundle.getString("extra_key_xflip_pay_amount");
                // An empty or missing amount hides the amount text instead of showing a formatted
                // empty value.
                if (!TextUtils.isEmpty(amount)) {
                    amountText.setText(getString(StringRes.amountFormat, AmountUtils.centsToYuan(amount)));
                    amountText.setVisibility(View.VISIBLE);
                } else {
                    amountText.setVisibility(View.GONE);
                }
            } else {
                TextView errorText = view.findViewById(ResourceIds.dialogErrorText);
                String error = bundle.getString("extra_key_xflip_pay_error_message");
                // The error text follows the same rule: empty hides it, otherwise it is shown as
                // given.
                if (TextUtils.isEmpty(error)) {
                    errorText.setVisibility(View.GONE);
                    return;
                }
                errorText.setText(error);
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }
}
