/*
 * Resolves every theme resource for 3.0 and newer systems, and for 2.5.1 through its subclass, by
 * name lookups against the application context. Each getter calls getIdentifier with a fully
 * qualified name, so the result is the id at call time, or 0 when the running system lacks that
 * name. Nothing is cached, and no getter returns a fixed value.
 */
package support.vivo.theme.rom.style;

import android.content.Context;

public class ThemeUtilForRom30Above extends BaseThemeUtil {

    /* package */ ThemeUtilForRom30Above(Context context) {
        super(context);
    }

    /**
     * Hand drawable names here carry a normal or disabled suffix plus a light suffix, unlike the
     * white names of the older set.
     */
    @Override
    public int getHandleLeftNormalId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_handleft_normal_light", null, null);
    }

    @Override
    public int getBgOffId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_bg_off_light", null, null);
    }

    @Override
    public int getHandRightDisabledId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_handright_disabled_light", null, null);
    }

    /**
     * Returns a real interpolator id here, where the older set returns 0.
     */
    @Override
    public int getMoveButtonInterpolatorId() {
        return appContext.getResources().getIdentifier(
                "vivo:anim/vigour_move_button_interpolator", null, null);
    }

    @Override
    public int getHandRightNormalId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_handright_normal_light", null, null);
    }

    @Override
    public int getHandLeftDisabledId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_handleft_disabled_light", null, null);
    }

    /**
     * The off and on state drawables are looked up only in this set; the older provider returns 0
     * for all four.
     */
    @Override
    public int getOffDisabledId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_off_disable_light", null, null);
    }

    @Override
    public int getOffId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_off_light", null, null);
    }

    /**
     * The top padding dimen id pairs with getBottomPaddingId; both return 0 in the older set.
     */
    @Override
    public int getTopPaddingId() {
        return appContext.getResources().getIdentifier(
                "vivo:dimen/vigour_boolbutton_toppadding", null, null);
    }

    /**
     * Same name as in the older provider, so this color resolves identically on every version that
     * has it.
     */
    @Override
    public int getProgressCheckFocusedColorId() {
        return appContext.getResources().getIdentifier(
                "vivo:color/vigour_progressloading_check_on_enable_focused_light", null, null);
    }

    @Override
    public int getBgOnId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_bg_on_light", null, null);
    }

    /**
     * The holding drawables for plane, mountain, sun and hill are looked up only here.
     */
    @Override
    public int getHoldingPlaneId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_holding_plane", null, null);
    }

    @Override
    public int getCheckId() {
        // The check and progress drawables use light names in place of btn_check and vivo_progress
        // from the older set.
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_btn_check_light", null, null);
    }

    @Override
    public int getOnId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_on_light", null, null);
    }

    @Override
    public int getProgressId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_progress_light", null, null);
    }

    @Override
    public int getHandNormalId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_hand_normal_light", null, null);
    }

    @Override
    public int getAccelerateDecelerateInterpolatorId() {
        // The accelerate-decelerate interpolator comes from a progressbar-specific name, not the
        // plain name used by the older set.
        return appContext.getResources().getIdentifier(
                "vivo:anim/vigour_progressbar_accelerate_decelerate_interpolator", null, null);
    }

    @Override
    public int getHandMaxWidthId() {
        // Maximum hand width as a dimen id; the older set has no such entry.
        return appContext.getResources().getIdentifier(
                "vivo:dimen/vigour_bool_btn_hand_maxwidth", null, null);
    }

    @Override
    public int getHoldingMountainId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_holding_mountain", null, null);
    }

    @Override
    public int getHandDisabledId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_hand_disabled_light", null, null);
    }

    @Override
    public int getHoldingSunId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_holding_sun", null, null);
    }

    @Override
    public int getTextColorPrimaryId() {
        // Primary text color in its light variant.
        return appContext.getResources().getIdentifier(
                "vivo:color/vigour_text_color_primary_light", null, null);
    }

    @Override
    public int getOnDisabledId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_bool_btn_on_disable_light", null, null);
    }

    @Override
    public int getBottomPaddingId() {
        return appContext.getResources().getIdentifier(
                "vivo:dimen/vigour_boolbutton_bottompadding", null, null);
    }

    @Override
    public int getHoldingHillId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vigour_holding_hill", null, null);
    }

    @Override
    public int getMoveBoolButtonStyleId() {
        // Style for the move bool button under its newer name, without the white suffix.
        return appContext.getResources().getIdentifier(
                "vivo:style/moveBoolButtonStyle", null, null);
    }

}
