package app.pay.ui.base.widget.dialog;

import android.content.Context;

import com.vivo.wallet.base.component.view.CommonDialog;

/**
 * The dialog the card activation shows when there is no network; its texts and buttons are set
 * by the caller.
 */
public class ActivateCardDialog extends CommonDialog {

    /**
     * Adds no behaviour of its own to CommonDialog.
     */
    public ActivateCardDialog(Context context) {
        super(context);
    }
}
