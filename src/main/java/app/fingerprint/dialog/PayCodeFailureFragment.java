/*
 * Shows a payment failure page whose description and button label come from a status and
 * description pair. newInstance stores the pair in the arguments, onViewCreated binds the views
 * and replays the arguments through updateResult, and updateResult can be called again later to
 * change the page. Pressing the button returns the last status to the host activity as a result
 * and closes it.
 */
package app.fingerprint.dialog;

import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.pay.feature.swing.StringRes;
import app.wallet.resources.widgets.ui.base.BasePayFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.button.VButton;

@Route(path = "/swing/fragment_pay_code_failure")
public class PayCodeFailureFragment extends BasePayFragment {
    private TextView descriptionText;
    private VButton confirmButton;
    /**
     * Holds the last status passed to updateResult, which is what the button reports back; it
     * stays null until updateResult runs.
     */
    private String transactionStatus;

    public static PayCodeFailureFragment newInstance(String status, String desc) {
        PayCodeFailureFragment fragment = new PayCodeFailureFragment();
        Bundle args = new Bundle();
        args.putString("transaction_status", status);
        args.putString("transaction_desc", desc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the new pair back into the arguments so a recreated view shows the latest result,
     * then updates whichever views exist. Before onViewCreated both view fields are null, so only
     * the arguments and the status field change.
     */
    public void updateResult(String status, String desc) {
        transactionStatus = status;
        Bundle args = getArguments();
        if (args != null) {
            args.putString("transaction_status", status);
            args.putString("transaction_desc", desc);
        }
        if (descriptionText != null) {
            descriptionText.setText(desc);
        }
        if (confirmButton != null && getActivity() != null) {
            // Only the exact status "0002" gets the retry label; any other value, null included,
            // gets the confirm label.
            if (TextUtils.equals(status, "0002")) {
                confirmButton.setText(getActivity().getString(StringRes.retryLabel));
            } else {
                confirmButton.setText(getActivity().getString(StringRes.confirmLabel));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResIds.payCodeFailure, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descriptionText = (TextView) view.findViewById(ResourceIds.descriptionText);
        confirmButton = (VButton) view.findViewById(ResourceIds.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PayCodeFailureFragment.this.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // hand the transaction status back to the caller
                    Intent intent = activity.getIntent();
                    intent.putExtra("ScannedResultActivity.KEY_RESULT_STATUS", PayCodeFailureFragment.this.transactionStatus);
                    // -1 is Activity.RESULT_OK, and the result intent is the activity's own launch
                    // intent with the status extra added.
                    activity.setResult(-1, intent);
                    activity.finish();
                }
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            updateResult(bundle.getString("transaction_status"), bundle.getString("transaction_desc"));
        }
    }

    @Override
    protected String getPageName() {
        return "PaymentFailFragment";
    }
}
