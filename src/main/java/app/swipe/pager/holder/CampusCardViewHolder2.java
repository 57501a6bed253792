/*
 * Shows a campus card page. bind hides the card image and detail area, then asks the card service
 * to load the card, and the LoadCallBack fills both in. The callback picks prefixes, text color
 * and icon from the school id. It shows name and number in the form the card service formats, and
 * tags the detail area with the bound card info. Tapping that area switches between raw and
 * formatted name and number. The tap reuses the prefixes stored by the callback, and on a fresh
 * holder the tag check stops it until the callback has run.
 */
package app.swipe.pager.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.base.common.widget.MelmeRaRoundView;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.LoadCallBack;
import com.vivo.pay.bridge.campus.config.CampusConstant;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.ColorIds;
import app.res.ids2.StringResIds;
import app.res.ids2.IconResIds;
import app.res.ids2.ResourceIds;
import app.services.CardServiceProvider;

public class CampusCardViewHolder2 extends SwipePagerViewHolder implements View.OnClickListener {

    /**
     * Prefixes put in front of each text line. The load callback sets them to localized strings
     * for the alternate school style or to empty strings otherwise, and the tap handlers read them
     * again.
     */
    private String namePrefix;
    private String deptPrefix;
    private String numberPrefix;
    /**
     * Result of CampusConstant.likeShandongUniversity for the last loaded card; both tap handlers
     * use it to choose between the alternate and default icons.
     */
    private boolean isShandongUniversity;
    /**
     * Color chosen in the load callback and applied to all three text lines there; the tap
     * handlers only change text, so the color stays.
     */
    private int textColor;
    /**
     * Flipped before each tap redraw; true selects the raw values and false the card service
     * formatted ones.
     */
    private boolean useAltLayout = false;

    private MelmeRaRoundView cardView;
    private TextView nameText;
    private TextView deptText;
    private TextView numberText;
    private LinearLayout detailContainer;
    private ImageView campusIcon;

    public CampusCardViewHolder2(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(ResourceIds.card_image);
        nameText = itemView.findViewById(ResourceIds.student_name_text);
        NightModeUtils.setViewNightMode(getContext(), nameText, 0);
        deptText = itemView.findViewById(ResourceIds.dept_name_text);
        NightModeUtils.setViewNightMode(getContext(), deptText, 0);
        numberText = itemView.findViewById(ResourceIds.student_number_text);
        NightModeUtils.setViewNightMode(getContext(), numberText, 0);
        detailContainer = itemView.findViewById(ResourceIds.student_info_layout);
        // Only the detail area gets this listener, and onClick also filters on its id.
        detailContainer.setOnClickListener(this);
        campusIcon = itemView.findViewById(ResourceIds.visibility_icon);
    }

    /**
     * Redraws name and number through the card service's getCardName and getCardNumber, the same
     * form the load callback uses, with the stored prefixes; the department line is left as the
     * callback set it.
     */
    private void bindMaskedInfo(CampusCardInfo info) {
        int studentIconRes = isShandongUniversity ? IconResIds.ic_masked_alt : IconResIds.ic_masked;
        nameText.setText(namePrefix + CardServiceProvider.getCardService().getCardName(info.getStudentName()));
        numberText.setText(numberPrefix + CardServiceProvider.getCardService().getCardNumber(info.getSno()));
        campusIcon.setImageResource(studentIconRes);
    }

    /**
     * Redraws name and number from the raw card fields without going through the card service,
     * keeping the stored prefixes; the department line is untouched.
     */
    private void bindPlainInfo(CampusCardInfo info) {
        int studentIconRes = isShandongUniversity ? IconResIds.ic_plain_alt : IconResIds.ic_plain;
        nameText.setText(namePrefix + info.getStudentName());
        numberText.setText(numberPrefix + info.getSno());
        campusIcon.setImageResource(studentIconRes);
    }

    @Override
    public void bind(CardDisplayInfo cardInfo, int pos, int halfInset) {
        super.bind(cardInfo, pos, halfInset);
        // Both areas are hidden before the asynchronous load, so a recycled holder shows nothing
        // of the previous card until the callback fills them in; a non-campus card leaves them
        // hidden.
        cardView.setVisibility(View.GONE);
        detailContainer.setVisibility(View.GONE);
        if (!(cardInfo instanceof CampusCardInfo)) {
            return;
        }
        CampusCardInfo campusInfo = (CampusCardInfo) cardInfo;
        // The holder itself is passed along with the info, and every view update for the loaded
        // card happens inside onInfoLoad.
        CardServiceProvider.getCardService().fetchCampusCard(campusInfo, this, new LoadCallBack() {
            @Override
            public void onInfoLoad(CampusCardInfo info, Bitmap bitmap) {
                // Either branch sets all three prefixes and the color, so values from a previously
                // bound card never carry over.
                isShandongUniversity = CampusConstant.likeShandongUniversity(info.schoolId);
                if (isShandongUniversity) {
                    textColor = getContext().getColor(ColorIds.campus_text_alt);
                    namePrefix = getContext().getString(StringResIds.campus_name_prefix);
                    deptPrefix = getContext().getString(StringResIds.campus_dept_prefix);
                    numberPrefix = getContext().getString(StringResIds.campus_number_prefix);
                    campusIcon.setImageResource(IconResIds.ic_masked_alt);
                } else {
                    textColor = getContext().getColor(ColorIds.campus_text);
                    namePrefix = "";
                    deptPrefix = "";
                    numberPrefix = "";
                    campusIcon.setImageResource(IconResIds.ic_masked);
                }
                nameText.setText(namePrefix + CardServiceProvider.getCardService().getCardName(info.getStudentName()));
                nameText.setTextColor(textColor);
                if (TextUtils.isEmpty(info.getDeptName())) {
                    // deptText is hidden here and shown again below for cards that have a
                    // department name.
                    deptText.setVisibility(View.GONE);
                } else {
                    deptText.setText(deptPrefix + info.getDeptName());
                    deptText.setVisibility(View.VISIBLE);
                }
                deptText.setTextColor(textColor);
                numberText.setText(numberPrefix + CardServiceProvider.getCardService().getCardNumber(info.getSno()));
                numberText.setTextColor(textColor);
                // The tag stores campusInfo, the object given to bind, not the callback's info;
                // onClick reads it back under the same key.
                detailContainer.setTag(ResourceIds.student_info_layout, campusInfo);
                detailContainer.setVisibility(View.VISIBLE);
                // A null bitmap hides only the card image; the text details still become visible.
                if (bitmap != null) {
                    cardView.setImageBitmap(bitmap);
                    cardView.setVisibility(View.VISIBLE);
                } else {
                    cardView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected boolean isExpanded() {
        // The expanded state follows the campus card NFC setting, read through SeSettingsUtil on
        // each call.
        return SeSettingsUtil.getNfcCampusCardSettingOpen();
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by CommonHelpers.isFastClick are dropped before the toggle runs.
        if (CommonHelpers.isFastClick(v)) {
            return;
        }
        if (ResourceIds.student_info_layout == v.getId()) {
            Object tag = v.getTag(ResourceIds.student_info_layout);
            // Without a tag there is no loaded card info to redraw from, so the tap does nothing.
            if (!(tag instanceof CampusCardInfo)) {
                return;
            }
            CampusCardInfo info = (CampusCardInfo) tag;
            // Each tap toggles between plain and masked student info
            useAltLayout = !useAltLayout;
            if (useAltLayout) {
                bindPlainInfo(info);
            } else {
                bindMaskedInfo(info);
            }
            // The report is sent on every accepted tap, whichever way the display switched.
            SwipeReportUtil.reportEncryptButton(false, getContext().getString(StringResIds.report_campus_card), 7);
        }
    }

}
