/*
 * Resolves theme resources for older systems, and for devices with no detected version, by looking
 * up the older drawable, color, anim and style names through getIdentifier on the application
 * context. Getters with no counterpart in this resource set return 0, the same value getIdentifier
 * gives for a missing name, so callers handle both cases alike.
 */
package support.vivo.theme.rom.style;

import android.content.Context;

public class ThemeUtilForRom25 extends BaseThemeUtil {

    /* package */ ThemeUtilForRom25(Context context) {
        super(context);
    }

    /**
     * No padding dimension exists in this set, so 0 signals that it is absent.
     */
    @Override
    public int getBottomPaddingId() {
        return 0;
    }

    @Override
    public int getHoldingHillId() {
        return 0;
    }

    /**
     * The full name carries package, type and entry, so both extra arguments of getIdentifier are
     * null. The lookup runs on every call and nothing is cached.
     */
    @Override
    public int getHandleLeftNormalId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/bool_bt_handleft_white", null, null);
    }

    @Override
    public int getBgOffId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/bool_bt_bg_off_white", null, null);
    }

    @Override
    public int getHandRightDisabledId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/bool_bt_handright_disabled_white", null, null);
    }

    /**
     * Returns 0, so no interpolator resource is supplied on these systems.
     */
    @Override
    public int getMoveButtonInterpolatorId() {
        return 0;
    }

    @Override
    public int getHandRightNormalId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/bool_bt_handright_white", null, null);
    }

    @Override
    public int getHandLeftDisabledId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/bool_bt_handleft_disabled_white", null, null);
    }

    /**
     * The off and on state drawables return 0 here, together with getOffId, getOnId and
     * getOnDisabledId. Only the bg and hand drawables are looked up in this set.
     */
    @Override
    public int getOffDisabledId() {
        return 0;
    }

    @Override
    public int getOffId() {
        return 0;
    }

    @Override
    public int getTopPaddingId() {
        return 0;
    }

    /**
     * Uses the same color name as the newer provider; this is the one name both sets share.
     */
    @Override
    public int getProgressCheckFocusedColorId() {
        return appContext.getResources().getIdentifier(
                "vivo:color/vigour_progressloading_check_on_enable_focused_light", null, null);
    }

    @Override
    public int getBgOnId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/bool_bt_bg_on_white", null, null);
    }

    /**
     * The holding drawables for plane, mountain, sun and hill all return 0 in this set.
     */
    @Override
    public int getHoldingPlaneId() {
        return 0;
    }

    @Override
    public int getCheckId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/btn_check", null, null);
    }

    @Override
    public int getOnId() {
        return 0;
    }

    @Override
    public int getProgressId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/vivo_progress", null, null);
    }

    @Override
    public int getHandNormalId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/bool_bt_hand_white", null, null);
    }

    @Override
    public int getAccelerateDecelerateInterpolatorId() {
        return appContext.getResources().getIdentifier(
                "vivo:anim/accelerate_decelerate_interpolator", null, null);
    }

    @Override
    public int getHandMaxWidthId() {
        return 0;
    }

    @Override
    public int getHoldingMountainId() {
        return 0;
    }

    @Override
    public int getHandDisabledId() {
        return appContext.getResources().getIdentifier(
                "vivo:drawable/bool_bt_hand_disabled_white", null, null);
    }

    @Override
    public int getHoldingSunId() {
        return 0;
    }

    /**
     * Text color comes from the older primary text color name rather than the newer light variant.
     */
    @Override
    public int getTextColorPrimaryId() {
        return appContext.getResources().getIdentifier(
                "vivo:color/bbk_primary_text_bright", null, null);
    }

    @Override
    public int getOnDisabledId() {
        return 0;
    }

    @Override
    public int getMoveBoolButtonStyleId() {
        // Style id for the move bool button, resolved from its older white-styled name.
        return appContext.getResources().getIdentifier(
                "vivo:style/bbkMoveBoolButtonWhiteStyle", null, null);
    }
}
