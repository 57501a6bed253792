/*
 * Binds one Mifare card's data to a swipe-card view holder and drives its encryption prompts,
 * status icons and antenna title. bindData resolves which card background image to use, saving any
 * change in the background, and caches the status, expiry and encryption values. bindCardDetails
 * and showEncryptHint then read those cached values to set labels, icons and visibility. initViews
 * must run before setListeners, because the listeners are attached to views that initViews looks
 * up. Link taps open web pages or the antenna help, and the action button opens encryption only
 * while the encrypted-card count is below the store's limit.
 */
package app.swipe.cardholder;

import wallet.app.common.util.thread.ThreadUtils;
import wallet.app.common.util.ui.ToastUtils;
import wallet.app.feature.base.model.card.CardInfo;
import wallet.app.feature.swipe.R;
import wallet.app.feature.swipe.adapter.callback.CardLinker;
import wallet.app.feature.swipe.bean.CardBagItem;
import wallet.app.feature.swipe.store.MifareCardStore;
import wallet.app.feature.swipe.store.SwipeConfig;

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
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.sp.SpHelper;
import com.vivo.pay.base.common.util.CardSourceUtils;
import com.vivo.pay.base.common.util.DensityUtils;
import com.vivo.pay.base.common.util.FileUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.ResUtils;
import com.vivo.pay.base.common.util.SwipeSettingUtils;
import com.vivo.pay.base.common.widget.CommonButtonView;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeJumpUtils;
import com.vivo.pay.swipe.utils.SwipeReporter;

public class MifareSwingHolder extends SwingHolder<MifareCardInfo> {
    private CommonButtonView actionButton;
    private TextView secondaryText;
    private View encryptedOverlay;
    private TextView learnMoreView;
    private TextView descLink;
    private TextView tipLink;
    private TextView encryptText;
    private LinearLayout encryptBar;
    private TextView encryptHint;
    private String cardStatus;
    /**
     * Copied from cardData in bindData and read by bindCardDetails to choose the status icon. It
     * stays 0 until bindData runs, which leaves the icon hidden unless the status is "6".
     */
    private int expireState = 0;
    /**
     * True only when isEncrypted is exactly "1". showEncryptHint passes it to the exposure report,
     * so it reflects the last bindData rather than a fresh read of cardData.
     */
    private boolean encrypted = false;


    public MifareSwingHolder(View view, CardLinker linker) {
        super(view, linker);
        LogUtil2.d("MifareSwingHolder", "viewholder constructor");
    }

    /**
     * Reads the configured title on a background thread, then posts the result to the UI thread
     * before touching the view. A null or empty value falls back to the default title string.
     */
    private void loadAntennaTitle() {
        if (antennaTitleView == null) {
            return;
        }
        ThreadUtils.runOnBackground(() -> {
            String title = SwipeConfig.getInstance().getValue("antennaTitle");
            ThreadUtils.runOnUiThread(() -> {
                LogUtil2.d("MifareSwingHolder", "antennaTitle: " + title);
                if (!TextUtils.isEmpty(title)) {
                    antennaTitleView.setText(title);
                } else {
                    antennaTitleView.setText(R.string.antenna_default_title);
                }
            });
        });

    }

    @Override
    protected void bindData(CardBagItem melmeRaItem) {
        super.bindData(melmeRaItem);
        // Stores the card's AID on the holder field, which is kept separate from cardData.
        this.cardAid = cardData.aid;
        LogUtil2.d("MifareSwingHolder", "coverNo: " + cardData.coverNo + " validEndTime: " + cardData.validEndTime);
        // 若自定义样式文件不存在，则使用默认图片
        if ((FileUtils.isFileExist(cardData.cardColor) && MifareCardStore
                .getInstance()
                .getCardStyle(cardData.cardColor) != null)
                || TextUtils.isEmpty(cardData.cardColor) || !cardData.cardColor.startsWith("/storage")) {
            if (!TextUtils.isEmpty(cardData.coverNo) && !TextUtils.isEmpty(cardData.validEndTime)) {
                LogUtil2.d("MifareSwingHolder", "style is limited card");
                cardData.cardColor = "file:///android_asset/mifare-bg/mifare_card_style_1.png";
                ThreadUtils.runOnBackground(() -> {
                    MifareCardStore
                            .getInstance()
                            .saveCardInfo(cardData);
                });
            }
        } else {
            // Reached only for a "/storage" path whose file is missing or whose style the store
            // does not have. The asset image replaces it and the changed card is persisted off the
            // UI thread.
            LogUtil2.d("MifareSwingHolder", "custom style is no exist");
            cardData.cardColor = "file:///android_asset/mifare-bg/mifare_card_style_1.png";
            ThreadUtils.runOnBackground(() -> {
                MifareCardStore
                        .getInstance()
                        .saveCardInfo(cardData);
            });
        }
        // Read after any rewrite above, so the holder's background uses the asset path whenever it
        // was substituted.
        cardBackground = cardData.cardColor;
        expireState = cardData.getExpireState();
        cardStatus = cardData.cardStatus;
        this.encrypted = TextUtils.equals(cardData.isEncrypted, "1");
        cardView.setContentDescription(cardData.cardName);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The limit check runs only inside NewSwipeActivity, so in any other context a tap does
        // nothing except the click report, which is sent in every case.
        actionButton.setOnClickListener(v -> {
            Context context1 = getContext();
            if (context1 instanceof NewSwipeActivity) {


                if (((NewSwipeActivity) context1).encryptedCardCount >= MifareCardStore.getInstance().getMaxEncryptCount()) {
                    ToastUtils.showToast(R.string.card_limit_reached);
                } else {
                    SwipeJumpUtils.startEncryptCard((Activity) context1);
                }

            }
            SwipeReporter.reportClick(ResUtils.getString(R.string.encrypt_action_event), 2);
        });

        descLink.setOnClickListener(v -> {
            SwipeJumpUtils.openWebPage("https://wallet.example/finance-common/doorCardDesc.html",(Activity) getContext());
        });
        // Opens the same page as descLink and also reports the tap; descLink itself sends no
        // report.
        learnMoreView.setOnClickListener(v -> {
            SwipeJumpUtils.openWebPage("https://wallet.example/finance-common/doorCardDesc.html",(Activity) getContext());
            SwipeReporter.reportClick(ResUtils.getString(R.string.learn_more_event), 2);
        });
        tipLink.setOnClickListener(v -> {
            SwipeJumpUtils.openAntennaHelp((Activity) getContext());
        });
    }

    @Override
    public void onAttach(View itemView) {
        super.onAttach(itemView);
        setSwingType(2);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Called with swingView after super.initViews, before the Mifare-specific views are looked
        // up.
        onAttach(swingView);
        actionButton = view.findViewById(R.id.action_button);
        view.findViewById(R.id.swipe_panel);
        learnMoreView = view.findViewById(R.id.learn_more);
        secondaryText = view.findViewById(R.id.secondary_text);
        encryptText = view.findViewById(R.id.encrypt_text);
        encryptHint = view.findViewById(R.id.encrypt_hint);
        encryptBar = view.findViewById(R.id.encrypt_bar);
        // The null check stops a second initViews call from inflating again. If the stub is no
        // longer in the layout, the overlay is fetched by its own id instead.
        if (encryptedOverlay == null) {
            ViewStub stub = view.findViewById(R.id.encrypted_overlay_stub);

            if (stub == null) {
                encryptedOverlay = view.findViewById(R.id.encrypted_overlay);
            } else {
                encryptedOverlay = stub.inflate();
            }
        }
        descLink = view.findViewById(R.id.desc_link);
        // Both links start hidden; nothing in this holder makes them visible.
        descLink.setVisibility(View.GONE);

        tipLink = view.findViewById(R.id.tip_link);
        tipLink.setVisibility(View.GONE);

    }

    @Override
    protected boolean isSwipeAllowed() {
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            boolean victionState = ((NewSwipeActivity) context).swipeBlocked;
            if (victionState) return false;
        }
        return SwipeSettingUtils.isSwipeEnabled();
    }

    @Override
    protected void bindCardDetails(CardBagItem melmeRaItem) {
        super.bindCardDetails(melmeRaItem);

        cardNameView.setText(cardData.cardName);
        String bankName = CardSourceUtils.getSourceName(getContext(), cardData.cardSource);
        Context context = getContext();
        // The card name is already set when this returns on a null context, but the source, status
        // icon and shadows are left as they were.
        if (null == context) return ;
        if ("1".equals(cardData.isEncrypted)) {
            Drawable encryptedIcon = context.getDrawable(R.drawable.ic_encrypted);
            // The icon is sized to 14dp square; setCompoundDrawables needs explicit bounds or the
            // drawable is not drawn.
            encryptedIcon.setBounds(
                    0,
                    0,
                    DensityUtils.dp2px(14f, context),
                    DensityUtils.dp2px(14f, context)
            );
            cardSourceView.setCompoundDrawables(encryptedIcon, null, null, null);
            // setCompoundDrawablePadding takes pixels, so this is 4px, not 4dp.
            cardSourceView.setCompoundDrawablePadding(4);
            cardSourceView.setText(context.getString(R.string.encrypted_card_label));

        } else {

            if (!TextUtils.isEmpty(bankName)) {
                cardSourceView.setText(bankName);
            } else {
                // Empty text is set explicitly so a source name from a previously bound card is
                // not left behind.
                cardSourceView.setText("");
            }
        }
        // Status code "6" takes precedence over expiry; expireState 2 means expired and 1 expiring
        // soon. For any other value the icon is hidden.
        if ("6".equals(cardStatus)) {
            Glide.with(context).load(R.drawable.ic_card_status).into(statusIconView);
            statusIconView.setVisibility(View.VISIBLE);
        } else {
            if (expireState == 2) {
                Glide.with(context).load(R.drawable.ic_card_expired).into(statusIconView);
                statusIconView.setVisibility(View.VISIBLE);
            } else if (expireState == 1) {
                Glide.with(context).load(R.drawable.ic_card_expiring_soon).into(statusIconView);
                statusIconView.setVisibility(View.VISIBLE);
            } else {
                statusIconView.setVisibility(View.GONE);
            }
        }


        // Only coverNo "999" gets a 1px shadow. Every other value passes radius 0, which removes
        // any shadow left from an earlier bind.
        if(TextUtils.equals(cardData.coverNo,"999")){
            cardNameView.setShadowLayer(1.0f, 0, 0, context.getColor(R.color.card_text_shadow));
            cardSourceView.setShadowLayer(1.0f, 0, 0, context.getColor(R.color.card_text_shadow));

        }else {
            cardNameView.setShadowLayer(0.0f, 0, 0, -1);
            cardSourceView.setShadowLayer(0.0f, 0, 0, -1);
        }
        secondaryText.setVisibility(View.GONE);

        // 限量卡使用默认样式，并异步保存
        if (!TextUtils.isEmpty(cardData.coverNo) && !TextUtils.isEmpty(cardData.validEndTime)) {
            cardData.cardColor = "file:///android_asset/mifare-bg/mifare_card_style_1.png";
            ThreadUtils.runOnBackground(() -> {
                MifareCardStore
                        .getInstance()
                        .saveCardInfo(cardData);
            });
        }
    }

    @Override
    public void refreshEncryptState() {
        super.refreshEncryptState();
        // The swing area is laid out before the overlay is toggled. With no cardData the overlay
        // keeps its current visibility.
        layoutSwingArea(swingView, swingAnchor);
        if (cardData != null) {
            LogUtil2.i("MifareSwingHolder", "is encrypted:" + cardData.isEncrypted);
            if (TextUtils.equals(cardData.isEncrypted, "1")) {
                encryptedOverlay.setVisibility(View.VISIBLE);
            } else {
                encryptedOverlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEncryptHint() {
        // The overlay is hidden first on every call. The hint is shown only for "1" and "2"; "0",
        // "3" or any other value leave the hint views untouched but still send the exposure
        // report.
        if (cardData == null)  return;
        encryptedOverlay.setVisibility(View.GONE);
        String encryptTitle = BaseApplication.getApplication().getString(R.string.encrypt_tip_default);
        // The hint text comes from shared preferences, with the default tip string used when the
        // key is absent.
        String key = (String) SpHelper.getInstance(BaseApplication.getApplication()).get("key_sp_swipe_encrypt_text", encryptTitle);
        if (TextUtils.equals(cardData.isEncrypted, "0") ||
                TextUtils.equals(cardData.isEncrypted, "3")) {
            //do nothing
        } else if (TextUtils.equals(cardData.isEncrypted, "1")) {
            super.showEncryptHint();
            encryptText.setText(key);
            encryptHint.setText(R.string.encrypt_hint_need);
            encryptHint.setVisibility(View.VISIBLE);
            encryptBar.setVisibility(View.VISIBLE);
            // Only the "1" branch shows the action button; "2" shows the degrade hint without it.
            actionButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(cardData.isEncrypted, "2")) {
            super.showEncryptHint();
            encryptText.setText(key);
            encryptHint.setText(R.string.encrypt_hint_degrade);
            encryptHint.setVisibility(View.VISIBLE);
            encryptBar.setVisibility(View.VISIBLE);
        }
        SwipeReporter.reportEncryptExposure(encrypted, 2);
    }

    @Override
    public void setCardInfo(CardInfo cardInfo) {
        // Only a MifareCardInfo replaces cardData, so another CardInfo type keeps the previously
        // bound card. bindCardDetails is then called with null, which this override ignores and
        // passes to super.
        super.setCardInfo(cardInfo);
        if (cardInfo instanceof  MifareCardInfo) {
            cardData = (MifareCardInfo) cardInfo;
        }
        cardBackground = cardData.cardColor;
        bindCardDetails(null);
    }

    /*
     * 激活时显示天线图标，否则恢复默认天线标题
     */
    public void setAntennaActive(boolean activeEnabled) {
        if (antennaTitleView == null || getContext() == null) {
            return;
        }
        if (activeEnabled) {

            antennaTitleView.setText(R.string.antenna_active);
            Drawable antennaIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_antenna_active);

            // The icon is sized to its minimum intrinsic size. If the drawable is null, the text
            // changes but no icon is set.
            if (antennaIcon != null) {
                antennaIcon.setBounds(
                        0,
                        0,
                        antennaIcon.getMinimumWidth(),
                        antennaIcon.getMinimumHeight()
                );
                antennaTitleView.setCompoundDrawables(antennaIcon, null, null, null);
                antennaTitleView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(
                        R.dimen.antenna_icon_padding));
            }
        } else {
            // The title reload is asynchronous, so the text updates later, while the icon is
            // cleared at once.
            loadAntennaTitle();

            antennaTitleView.setCompoundDrawables(null, null, null, null);

        }
    }
}
