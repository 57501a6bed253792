/*
 * Binds one card page in a swipe pager. It loads the card image and configures an optional expand
 * panel that offers either a primary button or a hint with a screen-lock shortcut. bind loads the
 * image unless the previous payload asked to skip it, then rebuilds the expand panel from
 * isExpanded and needsFingerAuth. bindWithPayloads turns integer payload codes into partial
 * updates and passes HciData objects to onHciData. Subclasses override isExpanded, updateCard,
 * showTip and onHciData, which do nothing here, and they share the expand panel's buttons and
 * hint.
 */
package app.swipe.pager.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import app.res.ids2.ResourceIds;
import app.swipe.bridge.FlipSwipeViewController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.base.BaseViewHolder;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeStatic;

import java.util.List;

public class SwipePagerViewHolder extends BaseViewHolder<CardDisplayInfo> {
    private static final String TAG = "SwipePagerViewHolder";

    private final ImageView cardImage;
    protected final View expandLayout;
    protected VButton primaryButton;
    protected final VButton secondaryButton;
    protected final TextView hintText;
    protected Context context;
    /**
     * Cleared by payload code 2 so that exactly one bind skips the image load, after which it is
     * set back to true.
     */
    private boolean loadImage = true;

    public SwipePagerViewHolder(View itemView) {
        super(itemView);
        cardImage = itemView.findViewById(ResourceIds.cardImageId);
        primaryButton = itemView.findViewById(ResourceIds.primaryButtonId);
        expandLayout = itemView.findViewById(ResourceIds.expandLayoutId);
        secondaryButton = itemView.findViewById(ResourceIds.secondaryButtonId);
        hintText = itemView.findViewById(ResourceIds.hintTextId);
        // The context is cached once and used later for casts and resource lookups.
        context = getContext();
        WG2CornerUtil.setDefaultCornerRadius(cardImage);
    }

    private void initExpandLayout() {
        LogUtil2.d(TAG, "initExpandLayout: " + expandLayout.getVisibility() + "," +isExpanded() );
        // The panel's state is rebuilt on every bind, because a recycled view may hold another
        // card's settings.
        if (isExpanded()) {
            expandLayout.setVisibility(View.VISIBLE);
            WG2CornerUtil.applyCornerOutline(WG2CornerUtil.getRadiusMDefault(),3,expandLayout);
            // The hint and screen-lock button replace the primary button when needsFingerAuth is
            // true.
            if (needsFingerAuth()) {
                primaryButton.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast holds here because this listener is set only when
                        // needsFingerAuth returned true, which requires the context to be a
                        // NewSwipeActivity.
                        StartActUtils.openScreenLockSettings((NewSwipeActivity) context);
                        FlipSwipeViewController.sFlipEnabled = true;
                    }
                });
            } else {
                primaryButton.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
            }
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof NewSwipeActivity) {
                        // Example: a finger count of 4 adds flag 16 and restarts finger auth,
                        // while a count of 5 or more calls onPaymentStarted directly.
                        if (FingerRetryConfig.getInstance().getFingerTimes() < 5) {
                            FingerCycle cycle = ((NewSwipeActivity) getContext()).getFingerCycle();
                            cycle.addFingerFlag(16);
                            cycle.tryStartFingerAuth(true);
                        } else {
                            ((NewSwipeActivity) getContext()).onPaymentStarted();
                        }
                    }
                }
            });
        } else {
            expandLayout.setVisibility(View.GONE);
        }
    }

    protected boolean needsFingerAuth() {
        // Returns true only when the activity's FingerCycle has neither flag 256 nor flag 16777216
        // set. Any other context gives false.
        if (context instanceof NewSwipeActivity) {
            FingerCycle cycle = ((NewSwipeActivity) context).getFingerCycle();
            return !cycle.hasFingerFlag(256)
                    && !cycle.hasFingerFlag(16777216);
        }
        return false;
    }

    protected boolean isExpanded() {
        return false;
    }

    /** Whether the page's primary button is hidden (the finger auth shows instead). */
    protected boolean isPrimaryButtonHidden() {
        return primaryButton == null || primaryButton.getVisibility() != View.VISIBLE;
    }

    @Override
    public void bind(CardDisplayInfo data, int position, int itemCount) {
        LogUtil2.d(TAG, "bindData: position = " + position + "  itemCount = " + itemCount);
        super.bind(data, position, itemCount);
        if (loadImage) {
            // A card type of 4 loads the default card icon with rounded corners, and uses the
            // placeholder icon while loading, when the model is null and on error. Other types
            // load their card picture through SwipeStatic with the value 12.
            if (data.getCardType() == 4) {
                BaseRequestOptions requestBuilder =
                        Glide.with(getContext())
                                .load(IconResIds.defaultCardIcon)
                                .transform(new RoundedCorners(getDimensionPixelOffset2(DimenIds.cornerRadius)));
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestBuilder
                        .placeholder(IconResIds.placeholderIcon))
                        .fallback(IconResIds.placeholderIcon))
                        .error(IconResIds.placeholderIcon))
                        .into(cardImage);
            } else {
                SwipeStatic.loadCardImage(getContext(), data.getCardPic(), cardImage, 12);
            }
        } else {
            loadImage = true;
        }
        // The expand panel is optional in the layout, so a page without one skips panel setup.
        if (expandLayout != null) {
            initExpandLayout();
        }
    }

    protected void onHciData(HciData data) {

    }

    @Override
    public void bindWithPayloads(CardDisplayInfo data, int position, int itemCount, List<Object> payloads) {
        super.bindWithPayloads(data, position, itemCount, payloads);
        // A null or empty payload list means a full bind.
        if (payloads == null || payloads.isEmpty()) {
            bind(data, position, itemCount);
        } else {
            // Payloads are handled in list order. Example: [2, 3] rebinds without reloading the
            // image, then shows the tip. Integer codes other than 1 to 7, and payloads of other
            // types, are ignored.
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    int updateCode = (Integer) payload;
                    // Code 1 only hides the expand panel, without rebinding.
                    if (updateCode == 1) {
                        if (expandLayout != null) {
                            expandLayout.setVisibility(View.GONE);
                        }
                    } else if (updateCode == 2) {
                        loadImage = false;
                        bind(data, position, itemCount);
                    } else if (updateCode == 3) {
                        showTip();
                    } else if (updateCode == 4 || updateCode == 5
                            || updateCode == 6 || updateCode == 7) {
                        updateCard(updateCode);
                    }
                } else if (payload instanceof HciData) {
                    onHciData((HciData) payload);
                }
            }
        }
    }

    protected void updateCard(int updateCode) {
    }

    protected void showTip() {
    }
}
