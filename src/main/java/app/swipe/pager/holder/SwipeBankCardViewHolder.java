/*
 * Drives the QR payment area of a bank card page through four view states: loading, a QR image, an
 * empty state with a retry button, or everything hidden with the base class's primaryButton
 * restored. bind picks a state from the card's mSwipeQRCode only when the host is a
 * NewSwipeActivity that was not opened from NFC entry and SwipeViewModel.needPayActive returns
 * true; in every other case it hides all. bindWithPayloads applies later updates without a full
 * rebind. The retry button is tagged with the bound position, and a tap puts the page back into
 * loading and asks the activity to refresh the card at that position.
 */
package app.swipe.pager.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.ViewAnimHelper;
import app.bank.swipe.viewmodel.SwipeViewModel;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.ResourceIds;
import bean.StringHolder;

import java.util.List;

public class SwipeBankCardViewHolder extends SwipePagerViewHolder implements View.OnClickListener {

    private View qrContainer;
    private ImageView qrImage;
    private VProgressBar loadingProgress;
    private TextView loadingText;
    private TextView emptyText;
    private VButton retryButton;
    /**
     * Last card passed to bind, compared by reference to tell a rebind of the same object from a
     * new card.
     */
    private CardDisplayInfo boundCard;


    public SwipeBankCardViewHolder(View itemView) {
        super(itemView);
        qrContainer = itemView.findViewById(ResourceIds.qr_code_layout);
        qrImage = itemView.findViewById(ResourceIds.qr_code_image);
        loadingProgress = itemView.findViewById(ResourceIds.loading_progress);
        loadingText = itemView.findViewById(ResourceIds.loading_text);
        emptyText = itemView.findViewById(ResourceIds.empty_text);
        retryButton = itemView.findViewById(ResourceIds.retry_button);
        retryButton.setOnClickListener(this);
    }

    /**
     * An empty or null code shows the empty text and retry button; otherwise
     * ViewAnimHelper.loadCroppedImage loads the image and it is shown in its container. The
     * loading views and primaryButton are hidden in both cases.
     */
    private void showQrCode(String qrCode) {
        boolean empty = TextUtils.isEmpty(qrCode);
        if (primaryButton != null) {
            primaryButton.setVisibility(View.GONE);
        }
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        if (empty) {
            qrImage.setVisibility(View.GONE);
            qrContainer.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        } else {
            ViewAnimHelper.loadCroppedImage(qrCode, qrImage);
            emptyText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            qrImage.setVisibility(View.VISIBLE);
            qrContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every other state, including primaryButton, so only the progress bar and loading text
     * remain visible.
     */
    private void showLoading() {
        if (primaryButton != null) {
            primaryButton.setVisibility(View.GONE);
        }
        qrImage.setVisibility(View.GONE);
        qrContainer.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    private void hideAll() {
        // primaryButton may be absent, and it stays hidden when isPrimaryButtonHidden returns
        // true.
        if (primaryButton != null && !isPrimaryButtonHidden()) {
            primaryButton.setVisibility(View.VISIBLE);
        }
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        qrImage.setVisibility(View.GONE);
        qrContainer.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void bind(CardDisplayInfo cardInfo, int position, int halfInset) {
        super.bind(cardInfo, position, halfInset);
        boolean sameCard = cardInfo == boundCard;
        boundCard = cardInfo;
        Context context = getContext();
        // The position is stored on each bind, so a retry tap refreshes the card currently at this
        // position.
        retryButton.setTag(ResourceIds.retry_button, position);
        if (context instanceof NewSwipeActivity) {
            NewSwipeActivity activity = (NewSwipeActivity) context;
            if (!activity.isFromNfcEntry() && SwipeViewModel.needPayActive(activity)) {
                // An already visible QR image is left alone when the same card is rebound, so a
                // rebind does not replace a code shown through a payload.
                if (!sameCard || qrImage.getVisibility() != View.VISIBLE) {
                    // This cast assumes every card bound in this branch is an NfcBankCardInfo.
                    String qrCode = ((NfcBankCardInfo) cardInfo).mSwipeQRCode;
                    LogUtil2.d("SwipePagerBankViewHolde", "bindData   qrCode = " + qrCode);
                    // Here an empty code shows loading, while an empty StringHolder payload passed
                    // to showQrCode shows the retry state instead.
                    if (TextUtils.isEmpty(qrCode)) {
                        showLoading();
                    } else {
                        showQrCode(qrCode);
                    }
                }
            } else {
                hideAll();
            }
        } else {
            hideAll();
        }

    }

    @Override
    public void bindWithPayloads(CardDisplayInfo cardInfo, int pos, int halfInset, List<Object> payloads) {
        // With no payloads this is a full bind; with payloads, super.bind and the activity checks
        // in bind are skipped.
        if (payloads == null || payloads.isEmpty()) {
            bind(cardInfo, pos, halfInset);
        } else {
            // An Integer payload of 1 switches to the loading state; a string holder carries a new QR code
            for (Object payload : payloads) {
                // Payloads are applied in list order, so the last state-changing one wins;
                // Integers other than 1 and any other types change nothing.
                if (payload instanceof Integer) {
                    if ((int) payload == 1) {
                        showLoading();
                    }
                } else if (payload instanceof StringHolder) {
                    showQrCode(((StringHolder) payload).value);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonHelpers.isFastClick(v)) {
            return;
        }
        if (v.getId() == ResourceIds.retry_button) {
            Object tag = v.getTag(ResourceIds.retry_button);
            Context context = getContext();
            if (tag instanceof Integer && context instanceof NewSwipeActivity) {
                // Loading is shown before the request so the tap changes the view at once;
                // updateBankCard receives the position that bind saved.
                showLoading();
                ((NewSwipeActivity) context).updateBankCard((Integer) tag);
            }
        }
    }

    @Override
    protected boolean isExpanded() {
        // This page always reports itself as expanded, without reading any setting.
        return true;
    }

}
