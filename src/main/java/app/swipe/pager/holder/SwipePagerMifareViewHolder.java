/*
 * Binds a card page that adds a cover backdrop, a card name and an encryption status line, plus
 * three optional panels (action, error, tip) placed inside the shared expand area. Whether the
 * page is expanded follows the NFC Mifare card setting instead of a fixed value. The base bind
 * runs first and sets up the expand area. This bind may then overlay the tip panel. Payload codes
 * 4 to 7 from the base bindWithPayloads arrive in updateCard, and code 3 arrives in showTip. Every
 * panel is shown through showLayout, which hides the base buttons and hint so that only the panel
 * is visible in the expand area.
 */
package app.swipe.pager.holder;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.device.FontWeightIds;
import app.res.ids2.ColorIds;
import app.res.ids2.ColorResIds;
import app.res.ids2.IconResIds;
import app.res.ids2.ResourceIds;
import app.swipe.bridge.FlipSwipeViewController;

import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.cardpic.helper.CardPicUtils;
import com.vivo.pay.base.common.cardpic.helper.FadeRoundRectDrawable;
import com.vivo.pay.base.common.helpers.FontTypefaceCreator;
import com.vivo.pay.base.common.util.FontUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeUtils;

public class SwipePagerMifareViewHolder extends SwipePagerViewHolder {
    private static final String TAG = "SwipePagerMifareViewHol";
    /**
     * These panels start null, are inflated from their stubs the first time they are needed, and
     * are then reused by later calls on the same holder.
     */
    private View actionLayout;
    private View tipView;
    private View errorLayout;
    private TextView statusView;
    private TextView cardNameView;
    private ImageView coverImage;

    public SwipePagerMifareViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        cardNameView = itemView.findViewById(ResourceIds.cardNameId);
        statusView = itemView.findViewById(ResourceIds.statusId);
        coverImage = itemView.findViewById(ResourceIds.coverImageId);
        // The font weights are applied once per holder here, not on every bind.
        Typeface tfName = FontUtils.getTypefaceForView(FontWeightIds.cardNameWeight, cardNameView);
        cardNameView.setTypeface(tfName);
        Typeface tfStatus = FontUtils.getTypefaceForView(FontWeightIds.statusWeight, statusView);
        statusView.setTypeface(tfStatus);
    }

    @Override
    public void bind(CardDisplayInfo data, int position, int itemCount) {
        super.bind(data, position, itemCount);
        MifareCardInfo info = (MifareCardInfo) data;
        // An isSelfCover of 1 always shows the cover. Any other value shows it only when cardColor
        // is a known card image, and otherwise hides it.
        if (info.isSelfCover != 1) {
            // 不使用自定义封面为true,则使用默认封面，则设置封面图片为不可见
            if (!CardPicUtils.isKnownCardImage(info.cardColor)) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                // Parses coverFontColor and falls back to the theme's default cover color. It then
                // passes 0xFF as the alpha and paints a faded rounded rectangle with a 12 dp
                // corner radius as the cover background.
                int color = CardPicUtils.parseIntOrDefault(info.coverFontColor, getContext().getColor(ColorIds.defaultCoverFontColor));
                color = CardPicUtils.setColorAlpha(color, 0xFF);
                FadeRoundRectDrawable drawable = new FadeRoundRectDrawable(color, CardPicUtils.dpToPx(12.0F, getContext()));
                coverImage.setBackground(drawable);
            }
        } else {
            coverImage.setVisibility(View.VISIBLE);
            int color = CardPicUtils.parseIntOrDefault(info.coverFontColor, getContext().getColor(ColorIds.defaultCoverFontColor));
            color = CardPicUtils.setColorAlpha(color, 0xFF);
            FadeRoundRectDrawable drawable = new FadeRoundRectDrawable(color, CardPicUtils.dpToPx(12.0F, getContext()));
            coverImage.setBackground(drawable);
        }
        // An empty name leaves whatever text the recycled view already held.
        if (!TextUtils.isEmpty(info.cardName)) {
            cardNameView.setText(info.cardName);
        }
        // An isEncrypted value of "1" shows the lock label, and any other value hides the status
        // line.
        if ("1".equals(info.isEncrypted)) {
            Drawable drawable = context.getDrawable(IconResIds.lockIcon);
            float scale = context.getResources().getDisplayMetrics().density;
            // The icon is 8 dp square. At density 2.0, 8 * 2.0 gives bounds of 16 px. The bounds
            // must be set because setCompoundDrawables uses the drawable's own bounds instead of
            // measuring it.
            int dp = (int) (8 * scale);
            drawable.setBounds(0, 0, dp, dp);
            statusView.setCompoundDrawables(drawable, null, null, null);
            statusView.setCompoundDrawablePadding(2);
            statusView.setIncludeFontPadding(false);
            statusView.setText(context.getString(ColorResIds.encryptedLabelRes));
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // This runs after super.bind, so showing the tip replaces the button and hint state the
        // base bind just set.
        if (TextUtils.equals(info.isEncrypted, "3") && !SwipeUtils.supportActivateCard()) {
            showTip();
        }

        // This only acts after the action panel has been shown once. When the page is expanded the
        // panel is hidden again. Otherwise the expand area, which the base bind hid for a
        // non-expanded page, is shown again so the panel stays on screen.
        if (actionLayout != null && actionLayout.getVisibility() == View.VISIBLE) {
            if (isExpanded()) {
                actionLayout.setVisibility(View.GONE);
            } else {
                expandLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the expand area and the given panel, and hides the primary button, the hint and the
     * secondary button.
     */
    private void showLayout(View view) {
        expandLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        primaryButton.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
    }

    @Override
    protected boolean isExpanded() {
        // The setting is read on every call, so changing it alters the layout from the next bind
        // onward.
        return SeSettingsUtil.getNfcMifareCardSettingOpen();
    }

    @Override
    protected void updateCard(int updateCode) {
        LogUtil2.d(TAG, "updateCard: updateCode = " + updateCode);
        // Codes 4 and 5 share one action panel. 5 switches to the location-settings texts and
        // target. Every call sets the texts and listener for the current code.
        switch (updateCode) {
            case 4:
            case 5:
                // If the stub is no longer found, it was already inflated, because inflate removes
                // the stub from the tree. The panel is then looked up by its own id.
                if (actionLayout == null) {
                    ViewStub stub = itemView.findViewById(ResourceIds.actionStubId);
                    if (stub == null) {
                        actionLayout = itemView.findViewById(ResourceIds.actionLayoutId);
                    } else {
                        actionLayout = stub.inflate();
                    }
                }
                TextView tipText = actionLayout.findViewById(ResourceIds.hintTextId);
                VButton btnTextView = actionLayout.findViewById(ResourceIds.primaryButtonId);
                int tipRes = ColorResIds.tipTextRes;
                int btnRes = ColorResIds.buttonTextRes;
                // Example: code 4 keeps the default tip and button texts, while code 5 switches
                // both to the alternate texts.
                if (updateCode == 5) {
                    tipRes = ColorResIds.alternateTipTextRes;
                    btnRes = ColorResIds.alternateButtonTextRes;
                }
                tipText.setText(tipRes);
                btnTextView.setText(context.getString(btnRes));
                // A new listener replaces the old one on each call and captures this call's code.
                // For code 5 it opens location settings, and for code 4 it opens general settings.
                btnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() instanceof Activity) {
                            if (updateCode == 5) {
                                StartActUtils.openLocationSettings((Activity) getContext());
                            } else {
                                StartActUtils.openSettings((Activity) getContext());
                            }
                            // Sets the shared static flip flag after handing off to a settings
                            // screen.
                            FlipSwipeViewController.sFlipEnabled = true;
                        } else {
                            LogUtil2.e(TAG, "updateCard: btnTextView click, context is null.");
                        }
                    }
                });
                showLayout(actionLayout);
                break;
            case 6:
                // The error panel is created once and then only shown again.
                if (errorLayout != null) {
                    showLayout(errorLayout);
                } else {
                    ViewStub stub = itemView.findViewById(ResourceIds.errorStubId);
                    if (stub == null) {
                        errorLayout = itemView.findViewById(ResourceIds.errorLayoutId);
                    } else {
                        errorLayout = stub.inflate();
                    }
                    showLayout(errorLayout);
                }
                break;
            case 7:
                // Does nothing when the error panel was never created. Otherwise it hides both the
                // error panel and the whole expand area.
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                    expandLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void showTip() {
        // The tip panel is created once. The 650 text weight is applied only at creation, and
        // later calls just show it again.
        if (tipView != null) {
            showLayout(tipView);
        } else {
            ViewStub stub = itemView.findViewById(ResourceIds.tipStubId);
            if (stub == null) {
                tipView = itemView.findViewById(ResourceIds.tipLayoutId);
            } else {
                tipView = stub.inflate();
            }
            TextView tipText = tipView.findViewById(ResourceIds.tipTextId);
            FontTypefaceCreator.getInstance(getContext()).setTextViewWeight(tipText, 650);
            showLayout(tipView);
        }
    }
}
