/*
 * Contract with one int getter per theme resource. The implementation chosen by ThemeUtil answers
 * each getter either with a resource id from a name lookup or with 0, which means the resource is
 * absent.
 */
package support.vivo.theme.rom.style;

public interface ThemeResourceIds {
    int getHandleLeftNormalId();
    int getBgOffId();
    int getHandRightDisabledId();
    int getMoveButtonInterpolatorId();
    int getHandRightNormalId();
    int getHandLeftDisabledId();
    int getOffDisabledId();
    int getOffId();
    int getTopPaddingId();
    int getProgressCheckFocusedColorId();
    int getBgOnId();
    int getHoldingPlaneId();
    int getCheckId();
    int getOnId();
    int getProgressId();
    int getHandNormalId();
    int getAccelerateDecelerateInterpolatorId();
    int getHandMaxWidthId();
    int getHoldingMountainId();
    int getHandDisabledId();
    int getHoldingSunId();
    int getTextColorPrimaryId();
    int getOnDisabledId();
    int getBottomPaddingId();
    int getHoldingHillId();
    int getMoveBoolButtonStyleId();
}
