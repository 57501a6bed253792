/*
 * A plain View that paints a divider background color and repaints it when the configuration
 * changes. onConfigurationChanged records the new uiMode, then either passes this view to
 * VThemeIconUtils.applySystemColor as an ISystemColorRom14 target or calls setViewDefaultColor
 * directly. Each color setter copies newUiMode into uiMode when it paints, so the pair tracks
 * which mode was last applied.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VDialogButtonDivider extends View implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * uiMode is the mode last painted and newUiMode the mode of the latest configuration. Both
     * start at 0, so the default color path does nothing until a configuration arrives with a
     * different uiMode.
     */
    private int newUiMode;
    private int uiMode;

    public VDialogButtonDivider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Keeps the RGB bits with the 0x00FFFFFF mask and places alpha in the top byte; for example,
     * 0xFF336699 with alpha 51 gives 0x33336699.
     */
    private int applyAlpha(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            return (color & 16777215) | (alpha << 24);
        }
        throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        OriginLog.debugWithTag("VDialogButtonDivider", "onConfigurationChanged newConfig = " + configuration);
        this.newUiMode = configuration.uiMode;
        if (VThemeIconUtils.isSystemColorEnabled()) {
            VThemeIconUtils.applySystemColor(getContext(), VThemeIconUtils.isSystemColorEnabled(), this);
        } else {
            setViewDefaultColor();
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColor() {
        this.uiMode = this.newUiMode;
        setBackgroundColor(VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_GROUP, VThemeIconUtils.TONE_DIVIDER_DAY));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setMyDynamicColorNightMode() {
        this.uiMode = this.newUiMode;
        // Night mode uses the night tone at alpha 51 of 255, about 20 percent opacity.
        setBackgroundColor(applyAlpha(VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.SYSTEM_COLOR_GROUP, VThemeIconUtils.TONE_NIGHT), 51));
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setViewDefaultColor() {
        OriginLog.debugWithTag("VDialogButtonDivider", "setViewDefaultColor uiMode = " + this.uiMode + ", newUiMode = " + this.newUiMode);
        // Repaints only when getFloating() is true and the mode changed since the last paint.
        if (!DialogUtils.getFloating() || this.uiMode == this.newUiMode) {
            return;
        }
        this.uiMode = this.newUiMode;
        setBackgroundColor(getResources().getColor(DialogColorIds.dialogColor02));
    }

    public VDialogButtonDivider(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        ReflectionUtils.setViewNightMode(this, 0);
        // setForceDarkAllowed exists from API 29, and turning it off keeps the platform's
        // automatic dark theming from recoloring this view.
        if (Build.VERSION.SDK_INT >= 29) {
            setForceDarkAllowed(false);
        }
    }
}
