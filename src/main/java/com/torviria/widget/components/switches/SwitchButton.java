package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * 该组件为开关
 */
public interface SwitchButton {

    static boolean isVivoRom(Context context) {
        return VRomVersionUtils.isAdaptRequired(context);
    }

    /**
     * True only when the merged ROM version counts as a compact screen; this check overrides every
     * other choice in create.
     */
    static boolean isNeedFallback(Context context) {
        return DeviceTypeUtils.isCompactScreen(VRomVersionUtils.getMergedRomVersion(context));
    }

    /**
     * The fallback check runs first, so compact screens get DefaultSwitchButton whatever
     * romVersion and isCompatible say. BbkSwitchButton is chosen only for a vivo-brand device with
     * romVersion below 13 and isCompatible true.
     */
    static SwitchButton create(Context context, float romVersion, boolean isCompatible) {
        OriginLog.debug("vcomponents_6.0.1.4 romVersion=" + romVersion + " isCompatible=" + isCompatible + " isVivoPhone=" + DeviceTypeUtils.isVivoBrand());
        if (isNeedFallback(context)) {
            return new DefaultSwitchButton();
        }

        // A non-vivo brand never gets the BBK switch, even when the caller passes isCompatible
        // true.
        if (!DeviceTypeUtils.isVivoBrand()) {
            isCompatible = false;
        }

        // BBK switch only for compatible vivo devices below ROM 13
        if (romVersion < 13 && isCompatible) {
            return new BbkSwitchButton();
        }
        return new DefaultSwitchButton();
    }

    /**
     * Set a listener that will be called when the checked state of this compound button changes.
     *
     * @param listener the callback that will run
     */
    void setOnCheckedChangeListener(final CheckedChangeListener listener);

    void init(Context context);

    void setAnimationEnabled(boolean isAnimation);

    boolean performClick();

    /**
     * 是否跟随系统颜色
     *
     * @param isFollowSystem 是否跟随系统颜色
     */
    void setFollowSystemColor(boolean isFollowSystem);

    /**
     * 用于适配来自开发者需求自定义颜色
     * @param colors 6个ColorStateList类型
     */
    void setSwitchColors(ColorStateList... colors);

    void setLoadingEnabled(boolean isLoadingEnabled);

    /**
     * Set a BBK listener that will be called when the checked state of this compound button changes.
     *
     * @param listener the callback that will run
     */
    void setBbkCheckedChangeListener(Object listener);

    default void setThemeStyle(int style) {}

    void setCheckedInternal(boolean checked);

    void setLoading(boolean isLoading);

    void setHighlighted(boolean highlighted);

    void setShowRing(boolean isShowRing);

    void setData(Object data);

    void setVibrate(boolean isVibrate);

    /**
     * Set a listener that will be called when the checked state of this compound button changes.
     *
     * @param listener the callback that will run
     */
    void setOnCheckedChangeListener(VLoadingMoveBoolButton.OnCheckedChangeListener listener);

    void setBackgroundEnabled(boolean isBackgroundEnabled);

    void setDisplayMode(int mode);

    void setSmoothing(boolean smoothing);

    View getView();

    boolean isChecked();

    boolean isEnabled();

    void setChecked(boolean checked);

    void setEnabled(boolean enabled);

    default void setBlurEnabled(boolean animEnable) {}
}
