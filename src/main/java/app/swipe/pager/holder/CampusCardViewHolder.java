/*
 * Shows a campus card in the swipe pager. findViews inflates or finds the campus info panel.
 * loadCoverImage hides the photo and switch, then asks the card service for the card data; its
 * callback sets labels, text color and icon by school, fills the text, shows the switch and loads
 * the photo. Clicking the switch toggles isFlipped, which swaps name and number between
 * service-formatted and raw values, but only while the normal layout is visible and the card is
 * expanded. The toggle reuses the labels and school flag that the callback stored.
 * refreshCardLayout sizes the panel for narrow free multi-window mode.
 */
package app.swipe.pager.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.LoadCallBack;
import com.vivo.pay.bridge.campus.config.CampusConstant;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import app.services.CardServiceProvider;
import app.device.DensityUtils;
import app.res.ids2.ResourceIds;
import app.res.ids2.ColorIds;
import app.res.ids2.ColorResIds;
import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import app.ui.cardlist.SwipeCardAdapter;
import bean.HciResult;

/**
 * 校园卡viewholder
 */
public class CampusCardViewHolder extends SwingCardViewHolder<CampusCardInfo> {
    private static final String TAG = "CampusCardViewHolder|nfcbaseapp";
    private ImageView photoView;
    private TextView nameView;
    private TextView deptView;
    private TextView snoView;
    private ImageView campusIconView;
    private View clickView;
    // 为true时显示原始学号和姓名，默认为false
    private boolean isFlipped = false;
    // 姓名、院系、学号的前缀
    private String nameLabel;
    private String deptLabel;
    private String snoLabel;
    /**
     * Set in the load callback from the school id, and read again by both toggle methods to pick
     * the matching icon variant.
     */
    private boolean isShandongCampus;
    private View cardLayout2;
    /**
     * Color applied to the name, department and number views in the load callback, and chosen by
     * the school flag.
     */
    private int textColor;

    public CampusCardViewHolder(View view, SwipeCardAdapter.CardSelectListener listener) {
        super(view, listener);
        // An exception here, for example when the context is not an Activity, is logged so that
        // construction still finishes.
        try {
            refreshCardLayout();
        } catch (Exception e) {
            LogUtil2.e(TAG, "CampusCardViewHolder init error = " + e);
        }
    }

    /**
     * 显示经校园卡服务处理后的学号和姓名
     */
    private void showStudentInfo() {
        // Passes the raw number and name through the card service's getCardNumber and getCardName,
        // which is the same formatting the load callback uses. It then sets the icon for that
        // state, using the Shandong variant when the school flag is set.
        int iconId = isShandongCampus ? IconResIds.campus_masked_shandong : IconResIds.campus_masked;
        snoView.setText(snoLabel + CardServiceProvider.getCardService().getCardNumber(card.getSno()));
        nameView.setText(nameLabel + CardServiceProvider.getCardService().getCardName(card.getStudentName()));
        campusIconView.setImageResource(iconId);
    }

    private void restoreBusCardLayout() {
        LogUtil2.d(TAG, "reStoreBusCardLayout");
        // The cast requires the panel's parent to be a RelativeLayout. The dimension floats are
        // truncated to whole pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardLayout2.getLayoutParams();
        Resources resources = getContext().getResources();
        layoutParams.width = (int) resources.getDimension(DimenIds.card_layout_width);
        layoutParams.height = (int) resources.getDimension(DimenIds.card_layout_height);
        cardLayout2.setLayoutParams(layoutParams);
    }

    /**
     * 直接显示原始学号和姓名
     */
    private void showCardInfo() {
        // Writes the card's raw number and name behind the stored labels and switches to the
        // unmasked icon.
        int iconId = isShandongCampus ? IconResIds.campus_unmasked_shandong : IconResIds.campus_unmasked;
        snoView.setText(snoLabel + card.getSno());
        nameView.setText(nameLabel + card.getStudentName());
        campusIconView.setImageResource(iconId);
    }

    @Override
    public void setCardClickable(boolean enable) {
        super.setCardClickable(enable);
        // The null check covers calls made before findViews. A hidden switch keeps its previous
        // clickable state, because only a visible one is updated.
        if (clickView != null) {
            if (clickView.getVisibility() == View.VISIBLE) {
                clickView.setClickable(enable);
            }
        }
    }

    @Override
    protected void loadCardImageUrl(HciResult hciResult) {
        super.loadCardImageUrl(hciResult);
        // Gives the card image an accessibility description from the card's name.
        cardImage.setContentDescription(card.getCardName(BaseApplication.getAppContext()));
    }

    @Override
    public void initCardListeners(final int position, final MelmeRaView.MelmeRaViewHolder itemViewHolder) {
        super.initCardListeners(position, itemViewHolder);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored unless the normal layout is showing and the card is expanded.
                // The first valid click turns isFlipped from false to true and shows the raw
                // values. The next click returns to the service-formatted text. Each toggle is
                // reported with the button label and type 7.
                if (normalLayout.getVisibility() == View.VISIBLE) {
                    if (CampusCardViewHolder.this.expanded) {
                        isFlipped = !isFlipped;
                        if (isFlipped) {
                            showCardInfo();
                        } else {
                            showStudentInfo();
                        }
                        SwipeReportUtil.reportEncryptButton(false,
                                getContext().getString(ColorResIds.campus_encrypt_button),
                                7);
                    }
                }
            }
        });
    }

    @Override
    public void bindActionView(View actionBg) {
        super.bindActionView(actionBg);
        // Runs after the base binding so that card type 7 is the value that remains set.
        setCardType(7);
    }

    @Override
    protected boolean isSwipeSupported() {
        // Limited mode in NewSwipeActivity always blocks swiping. In every other case the NFC
        // campus card setting decides, including when the context is some other class.
        Context context = getContext();
        if (context instanceof NewSwipeActivity) {
            NewSwipeActivity newSwipeActivity = (NewSwipeActivity) context;
            if (newSwipeActivity.limitedMode) {
                return false;
            }
        }
        return SeSettingsUtil.getNfcCampusCardSettingOpen();
    }

    @Override
    protected void findViews(final View cardView) {
        super.findViews(cardView);
        bindActionView(extraLayout);

        // A ViewStub can be inflated only once and leaves the view tree when it is. A later pass
        // therefore finds no stub and looks the panel up by campus_info_layout.
        ViewStub viewStub = cardView.findViewById(ResourceIds.campus_info_stub);
        if (viewStub == null) {
            cardLayout2 = cardView.findViewById(ResourceIds.campus_info_layout);
        } else {
            cardLayout2 = viewStub.inflate();
        }
        photoView = cardLayout2.findViewById(ResourceIds.campus_photo);
        nameView = (TextView) cardLayout2.findViewById(ResourceIds.campus_name);
        // Applies the night-mode setting to each text view right after it is found, before any
        // text is set.
        NightModeUtils.setViewNightMode(getContext(), nameView, 0);
        deptView = (TextView) cardLayout2.findViewById(ResourceIds.campus_dept);
        NightModeUtils.setViewNightMode(getContext(), deptView, 0);
        snoView = (TextView) cardLayout2.findViewById(ResourceIds.campus_sno);
        NightModeUtils.setViewNightMode(getContext(), snoView, 0);
        campusIconView = (ImageView) cardLayout2.findViewById(ResourceIds.campus_icon);
        clickView = cardLayout2.findViewById(ResourceIds.campus_switch);
    }

    @Override
    protected void refreshCardLayout() {
        super.refreshCardLayout();
        LogUtil2.d(TAG, "refreshCampCardLayout");
        // The cast makes this method require an Activity context. A failure is caught only when
        // the method is called from the constructor.
        Activity activity = (Activity) getContext();
        if (MultiWindowUtils.isInFreeMultiWindow(activity)) {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // Returns early only in the multi-window branch. The non-window branch goes straight
            // to restoreBusCardLayout.
            if (cardLayout2 == null) {
                LogUtil2.d(TAG, "refreshCampCardLayout return");
                return;
            }
            // Both widths are converted to dp so the device density cancels out. Only windows no
            // wider than the minimum get the fitted size.
            if (DensityUtils.pxToDp(getContext(), screenWidth) <=
                    DensityUtils.pxToDp(getContext(),
                            getContext().getResources()
                                    .getDimension(DimenIds.multi_window_min_width))) {
                RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams)
                        cardLayout2.getLayoutParams();
                // Example: a 1080 px window with a 48 px margin gives a width of 1032 px and a
                // height of 1032 / 1.6, which truncates to 645 px.
                laParams.width = getContext().getResources().getDisplayMetrics().widthPixels
                        - getContext().getResources()
                        .getDimensionPixelSize(DimenIds.card_horizontal_margin);
                laParams.height = (int)(laParams.width / 1.6f);
                cardLayout2.setLayoutParams(laParams);
            } else {
                restoreBusCardLayout();
            }
        } else {
            // Outside free multi-window mode the panel always returns to the fixed card
            // dimensions.
            restoreBusCardLayout();
        }
    }

    @Override
    protected void loadCoverImage(HciResult hciResult) {
        super.loadCoverImage(hciResult);
        // The photo and switch stay hidden until the callback has data, so the switch cannot be
        // clicked before the labels are set.
        photoView.setVisibility(View.GONE);
        clickView.setVisibility(View.GONE);
        // Passes this holder along with the callback. All view updates happen inside onInfoLoad.
        CardServiceProvider.getCardService().fetchCampusCard(card,
                this,
                new LoadCallBack() {
                    @Override
                    public void onInfoLoad(CampusCardInfo cardInfo, Bitmap studentPhoto) {
                        LogUtil2.i(TAG,
                                "CampusControlProxy cardInfo" + cardInfo.toString()
                                        + "studentPhoto   " + studentPhoto);
                        // A school that does not match clears all three labels to empty strings,
                        // so the fields show bare values in the default color.
                        isShandongCampus = CampusConstant.likeShandongUniversity(cardInfo.schoolId);
                        if (isShandongCampus) {
                            textColor = getContext().getColor(ColorIds.campus_text_shandong);
                            nameLabel = getContext().getString(ColorResIds.campus_name_label);
                            deptLabel = getContext().getString(ColorResIds.campus_dept_label);
                            snoLabel = getContext().getString(ColorResIds.campus_sno_label);
                            campusIconView.setImageResource(IconResIds.campus_masked_shandong);
                        } else {
                            textColor = getContext().getColor(ColorIds.campus_text_default);
                            nameLabel = "";
                            deptLabel = "";
                            snoLabel = "";
                            campusIconView.setImageResource(IconResIds.campus_masked);
                        }

                        // Starts in the service-formatted form that showStudentInfo also produces.
                        String nameStr = nameLabel + CardServiceProvider.getCardService().getCardName(card.getStudentName());
                        nameView.setText(nameStr);
                        nameView.setTextColor(textColor);
                        // An empty department hides the view; a non-empty one shows it again.
                        if (TextUtils.isEmpty(card.getDeptName())) {
                            deptView.setVisibility(View.GONE);
                        } else {
                            deptView.setText(deptLabel + card.getDeptName());
                            deptView.setVisibility(View.VISIBLE);
                        }
                        deptView.setTextColor(textColor);
                        String snoStr = snoLabel + CardServiceProvider.getCardService().getCardNumber(card.getSno());
                        snoView.setText(snoStr);
                        snoView.setTextColor(textColor);
                        clickView.setVisibility(View.VISIBLE);
                        // Glide loads the bitmap with the default photo as fallback, placeholder
                        // and error image, without animation. A null bitmap keeps the photo
                        // hidden.
                        if (studentPhoto != null) {
                            com.bumptech.glide.RequestBuilder<Drawable> mGlideRequest =
                                    com.bumptech.glide.Glide.with(photoView.getContext())
                                            .load(studentPhoto);
                            mGlideRequest.fallback(IconResIds.campus_photo_default)
                                    .placeholder(IconResIds.campus_photo_default)
                                    .error(IconResIds.campus_photo_default)
                                    .dontAnimate()
                                    .into(photoView);
                            photoView.setVisibility(View.VISIBLE);
                        } else {
                            photoView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void showWakeTip(int reason) {
        // Only reasons 1 and 2 have a tip. Any other value returns before the hint layout is
        // shown.
        int tip;
        if (reason == 2) {
            tip = ColorResIds.wake_tip_reason_2;
        } else if (reason == 1) {
            tip = ColorResIds.wake_tip_reason_1;
        } else {
            return;
        }
        showHintLayout();
        hintText.setText(tip);
    }
}
