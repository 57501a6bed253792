/*
 * Renders one Mifare card page in the swipe pager: it binds the card data, picks a card
 * background, shows encryption and expiry badges, and wires the button and help clicks. The base
 * class drives the lifecycle. loadCardImageUrl copies the expiry, status and encryption values
 * into fields, and loadCoverImage and showPositionError read those fields later; setCardData
 * stores the card and redraws through loadCoverImage without refreshing them. Calls to the config
 * and pay services run on a pool thread through MainThreadPoster, and view changes are posted back
 * to the main thread. findViews must run before the click and show methods, since they dereference
 * the views it looks up.
 */
package app.swipe.pager.holder;

import app.device.CardErrorHandler;
import app.core.thread.MainThreadPoster;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.services.ConfigServiceProvider;
import app.services.PayServiceProvider;
import app.res.ids2.ColorIds;
import app.res.ids2.ColorResIds;
import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import app.res.ids2.ResourceIds;
import app.ui.cardlist.SwipeCardAdapter;
import bean.HciResult;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.cardpic.helper.CardPicUtils;
import com.vivo.pay.base.common.cardpic.helper.FadeRoundRectDrawable;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.CardColorUtils;
import com.vivo.pay.base.common.util.CardStatusTextUtils;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeReportUtil;

public class MifareSwingHolder extends SwingCardViewHolder<MifareCardInfo> {
    private static final String TAG = "MifareSwingHolder";
    private VButton swipeButton;
    private View encryptView;
    private TextView encryptedTextView;
    private TextView detailText;
    private LinearLayout detailLayout;
    private TextView helpView;
    private TextView learnMoreText;
    private VButton secondaryButton;
    private TextView tipText;
    /**
     * Set from card.getExpireState() in loadCardImageUrl; until then it stays 0, which hides
     * extraImage in loadCoverImage unless the status is "6".
     */
    private int expireState = 0;
    /**
     * True only when card.isEncrypted is exactly "1"; here it is read only for the encryption
     * report in showPositionError.
     */
    private boolean isEncrypted = false;
    /**
     * Copied in loadCardImageUrl, so loadCoverImage shows the status from the last
     * loadCardImageUrl call rather than from a card set later through setCardData.
     */
    private String cardStatus;

    public MifareSwingHolder(View itemView, SwipeCardAdapter.CardSelectListener listener) {
        super(itemView, listener);
        LogUtil2.d(TAG, "viewholder constructor");
    }

    /**
     * Reads the "antennaTitle" banner text on a pool thread, then sets it on the main thread; a
     * null or empty result falls back to the default title.
     */
    private void updateAntennaView() {
        // This null check runs only once, before the thread hop; the posted runnable writes to the
        // view without checking again.
        if (antennaTitleView == null) {
            return;
        }
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                String antennaTitle = PayServiceProvider.getPayService().getBannerUrl("antennaTitle");
                MainThreadPoster.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.d(TAG, "antennaTitle: " + antennaTitle);
                        if (!TextUtils.isEmpty(antennaTitle)) {
                            antennaTitleView.setText(antennaTitle);
                        } else {
                            antennaTitleView.setText(ColorResIds.antenna_title_default);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void loadCardImageUrl(HciResult result) {
        super.loadCardImageUrl(result);
        cardTitle = card.aid;
        LogUtil2.d(TAG, "coverNo: " + card.coverNo + " validEndTime: " + card.validEndTime);
        // Because && binds tighter than ||, the else branch runs only when cardColor is non-empty,
        // starts with "/storage", and is not a valid color with a configured style.
        if (CardColorUtils.isValidColor(card.cardColor)
                && ConfigServiceProvider.getConfigService().getCardStyle(card.cardColor) != null
                || TextUtils.isEmpty(card.cardColor)
                || !card.cardColor.startsWith("/storage")) {
            // A card with both coverNo and validEndTime set is forced onto the bundled asset
            // background, and the change is saved on a pool thread.
            if (!TextUtils.isEmpty(card.coverNo)
                    && !TextUtils.isEmpty(card.validEndTime)) {
                LogUtil2.d(TAG, "style is limited card");
                card.cardColor = "file:///android_asset/mifare-bg/mifare_card_style_1.png";
                MainThreadPoster.executeOnPool(new Runnable() {
                    @Override
                    public void run() {
                        ConfigServiceProvider.getConfigService().updateMifareCard(card);
                    }
                });
            }
        } else {
            LogUtil2.d(TAG, "custom style is no exist");
            card.cardColor = "file:///android_asset/mifare-bg/mifare_card_style_1.png";
            MainThreadPoster.executeOnPool(new Runnable() {
                @Override
                public void run() {
                    ConfigServiceProvider.getConfigService().updateMifareCard(card);
                }
            });
        }
        // Taken after the possible overwrite above, so the base image loading picks up the forced
        // asset path.
        imageUrl = card.cardColor;
        expireState = card.getExpireState();
        cardStatus = card.cardStatus;
        isEncrypted = TextUtils.equals(card.isEncrypted, "1");
        cardImage.setContentDescription(card.cardName);
    }

    @Override
    public void initActionButtonClick() {
        super.initActionButtonClick();
        // If the activity's lastIndex is at or beyond the stored Mifare card count, the limit
        // message is shown instead of the intro; for example, lastIndex 5 with a count of 5 shows
        // the message. The click report is sent whatever the context type.
        swipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context mContext = getContext();
                if (mContext instanceof NewSwipeActivity
                ) {
                    int total = ConfigServiceProvider.getConfigService().getMifareCardCount();
                    if (((NewSwipeActivity) mContext).lastIndex >= total){
                        CardErrorHandler.showMessage(ColorResIds.card_limit_reached);
                    }else {
                        StartActUtils.openWhiteCardIntro((Activity) mContext);
                    }
                }
                SwipeReportUtil.reportButtonClickWithType(CommonUtil2.getStringById(ColorResIds.report_swipe_button), 2);
            }
        });
        // learnMoreText and helpView open the same page, but only helpView sends a click report.
        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActUtils.openH5("https://wallet.example/finance-common/doorCardDesc.html", (Activity) getContext());
            }
        });
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActUtils.openH5("https://wallet.example/finance-common/doorCardDesc.html", (Activity) getContext());
                SwipeReportUtil.reportButtonClickWithType(CommonUtil2.getStringById(ColorResIds.report_help), 2);
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActUtils.openMelmeRa((Activity) getContext());
            }
        });
    }

    @Override
    public void onAttached(View view) {
        super.onAttached(view);
        SwipeReportUtil.reportCardTypeShow(2);
    }

    @Override
    protected boolean isSwipeEnabled() {
        // The activity's swipeDisabled flag overrides the NFC Mifare setting; outside that
        // activity only the setting decides.
        Context mContext = getContext();
        if (mContext instanceof NewSwipeActivity
                && ((NewSwipeActivity) mContext).swipeDisabled) {
            return false;
        }
        return SeSettingsUtil.getNfcMifareCardSettingOpen();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // Calling onAttached here means reportCardTypeShow also fires each time the views are
        // looked up, not only when the view is attached.
        onAttached(extraLayout);
        swipeButton = (VButton) view.findViewById(ResourceIds.swipe_button);
        view.findViewById(ResourceIds.card_info_layout);
        helpView = (TextView) view.findViewById(ResourceIds.help_view);
        tipText = (TextView) view.findViewById(ResourceIds.tip_text);
        encryptedTextView = (TextView) view.findViewById(ResourceIds.encrypted_text);
        detailText = (TextView) view.findViewById(ResourceIds.detail_text);
        detailLayout = (LinearLayout) view.findViewById(ResourceIds.detail_layout);
        // The stub can be inflated only once. After inflation, findViewById returns null for the
        // stub id, so the inflated view is looked up by its own id instead. The null guard keeps a
        // rebinding of the same holder from repeating the lookup.
        if (encryptView == null) {
            ViewStub encryptStub = (ViewStub) view.findViewById(ResourceIds.encrypt_stub);
            if (encryptStub == null) {
                encryptView = view.findViewById(ResourceIds.encrypt_view);
            } else {
                encryptView = encryptStub.inflate();
            }
        }
        learnMoreText = (TextView) view.findViewById(ResourceIds.learn_more_text);
        // Both views start hidden, and nothing in this class makes them visible again.
        learnMoreText.setVisibility(View.GONE);
        secondaryButton = (VButton) view.findViewById(ResourceIds.secondary_button);
        secondaryButton.setVisibility(View.GONE);
    }

    @Override
    protected void loadCoverImage(HciResult response) {
        super.loadCoverImage(response);
        titleText.setText(card.cardName);
        String statusText = CardStatusTextUtils.getStatusText(getContext(), card.cardSource);
        Context ctx = getContext();
        // getStatusText has already received this context before the null check.
        if (ctx == null) {
            return;
        }
        // Encryption outranks the status text: the amount line shows a 14dp lock icon and the
        // encrypted label. When there is no encryption and no status text, the line is blanked so
        // a reused holder shows no stale text.
        if ("1".equals(card.isEncrypted)) {
            Drawable drawable = ctx.getDrawable(IconResIds.ic_encrypted);
            drawable.setBounds(0,0, DeviceUtils.dpToPx(14.0F,ctx), DeviceUtils.dpToPx(14.0F,ctx));
            amountText.setCompoundDrawables(drawable, null, null, null);
            amountText.setCompoundDrawablePadding(4);
            amountText.setText(ctx.getString(ColorResIds.encrypted_card));
        } else if (!TextUtils.isEmpty(statusText)) {
            amountText.setText(statusText);
        } else {
            amountText.setText("");
        }

        // Status "6" takes priority over the expire state icons. If neither applies, extraImage
        // is hidden.
        if ("6".equals(cardStatus)) {
            Glide.with(ctx)
                .load(IconResIds.ic_card_status_6)
                .into(extraImage);
            extraImage.setVisibility(View.VISIBLE);
        } else {
            if (expireState == 2) {
                Glide.with(ctx)
                    .load(IconResIds.ic_expire_state_2)
                    .into(extraImage);
                extraImage.setVisibility(View.VISIBLE);
            } else if (expireState == 1) {
                Glide.with(ctx)
                    .load(IconResIds.ic_expire_state_1)
                    .into(extraImage);
                extraImage.setVisibility(View.VISIBLE);
            } else {
                extraImage.setVisibility(View.GONE);
            }
        }

        // The cover gets a background when the card has its own cover or a known image. The font
        // color is parsed with a default, its alpha is forced to 255 so the fill is opaque, and
        // the corners are rounded by 12dp.
        if (1 == card.isSelfCover ||
                CardPicUtils.isKnownCardImage(card.cardColor)) {
            coverImage.setVisibility(View.VISIBLE);
            int coverBgColor = CardPicUtils.parseIntOrDefault(card.coverFontColor,
                    getContext().getColor(ColorIds.cover_font_default));
            int alphaBgColor = CardPicUtils.setColorAlpha(coverBgColor, 255);
            FadeRoundRectDrawable backgroundDrawable = new FadeRoundRectDrawable(alphaBgColor,
                    CardPicUtils.dpToPx(12.0F, getContext()));
            coverImage.setBackground(backgroundDrawable);
        } else {
            coverImage.setVisibility(View.GONE);
        }
        // The tip text is hidden on every cover load.
        tipText.setVisibility(View.GONE);

        // This repeats the forced background from loadCardImageUrl because setCardData reaches
        // this method without going through loadCardImageUrl. Here imageUrl is not changed, so the
        // new color reaches the stored card and the next copy into imageUrl.
        if (!TextUtils.isEmpty(card.coverNo)
                && !TextUtils.isEmpty(card.validEndTime)) {
            card.cardColor = "file:///android_asset/mifare-bg/mifare_card_style_1.png";
            MainThreadPoster.executeOnPool(new Runnable() {
                @Override
                public void run() {
                    ConfigServiceProvider.getConfigService().updateMifareCard(card);
                }
            });

        }
    }

    @Override
    public void showNormal() {
        super.showNormal();
        // Only the extra and normal layouts stay visible; the encryption overlay then follows the
        // current card's flag.
        hideAllLayoutsExcept(extraLayout, normalLayout);
        if (card != null) {
            LogUtil2.i(TAG, "is encrypted:" + card.isEncrypted);
            if (TextUtils.equals(card.isEncrypted, "1")) {
                encryptView.setVisibility(View.VISIBLE);
            } else {
                encryptView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPositionError() {
        // With no card bound, the method returns before anything is hidden or reported.
        if (card == null) {
            return;
        }
        encryptView.setVisibility(View.GONE);
        String credentialSignText = BaseApplication.getInstance().getString(ColorResIds.default_encrypt_text);
        // The encryption text comes from shared preferences under "key_sp_swipe_encrypt_text",
        // with the bundled default string used when no value is stored.
        String encryptText = (String) SharedPrefsHelper.getInstance(BaseApplication.getInstance()).getValue("key_sp_swipe_encrypt_text", credentialSignText);
        // For "0", "3" or any unlisted value, the only change is the hidden encrypt overlay; the
        // base error view is not shown.
        if (TextUtils.equals(card.isEncrypted, "0") ||
                TextUtils.equals(card.isEncrypted, "3")) {
        } else if (TextUtils.equals(card.isEncrypted, "1")) {
            // "1" shows the base error, the detail text and the swipe button; "2" shows the same
            // error with the other detail text and leaves the swipe button alone.
            super.showPositionError();
            encryptedTextView.setText(encryptText);
            detailText.setText(ColorResIds.encrypt_detail_text);
            detailText.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            swipeButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(card.isEncrypted, "2")) {
            super.showPositionError();
            encryptedTextView.setText(encryptText);
            detailText.setText(ColorResIds.encrypt_detail_text_other);
            detailText.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
        }
        // Reported for every bound card; the flag comes from the last loadCardImageUrl call.
        SwipeReportUtil.reportEncryptCard(isEncrypted, 2);
    }

    @Override
    public void setCardData(CardDisplayInfo mifareCardInfo) {
        super.setCardData(mifareCardInfo);
        // If the argument is not a MifareCardInfo, the previously bound card stays in use for the
        // image and cover.
        if (mifareCardInfo instanceof MifareCardInfo) {
            card = (MifareCardInfo) mifareCardInfo;
        }
        // Copied before loadCoverImage, so a background forced inside that call does not reach
        // imageUrl here.
        imageUrl = card.cardColor;
        loadCoverImage(null);
    }

    public void setLoadingState(boolean isLoading) {
        // Returns quietly when the holder has no antenna title view or is detached from a context.
        if (antennaTitleView == null || getContext() == null) {
            return;
        }
        if (isLoading) {
            antennaTitleView.setText(ColorResIds.antenna_loading_title);
            Drawable nfcIcon = ContextCompat.getDrawable(getContext(), IconResIds.ic_nfc);
            if (nfcIcon != null) {
                // The NFC icon is sized to its minimum dimensions, because setCompoundDrawables
                // needs explicit bounds to draw it.
                nfcIcon.setBounds(0, 0, nfcIcon.getMinimumWidth(), nfcIcon.getMinimumHeight());
                antennaTitleView.setCompoundDrawables(nfcIcon, null, null, null);
                antennaTitleView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(DimenIds.antenna_icon_padding));
            }
        } else {
            // The restored title arrives later from the pool thread, but the icon is cleared at
            // once, so the loading title can briefly show without its icon.
            updateAntennaView();
            antennaTitleView.setCompoundDrawables(null, null, null, null);
        }
    }

}
