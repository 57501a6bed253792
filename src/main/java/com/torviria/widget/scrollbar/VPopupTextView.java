/*
 * A single-line text view for the scrollbar popup, whose colours come from the theme through
 * VThemeIconUtils. The mode given at construction decides what refreshColors recolours: 1 the
 * text, 2 the background drawable, and any other value nothing. refreshColors runs on each
 * visibility change, so the colours are read again whenever the popup is shown or hidden. Each
 * callback handed to applySystemColor sets the colour for one theme case.
 */
package com.torviria.widget.scrollbar;

import static com.torviria.widget.scrollbar.ScrollBarColors.colorThumb;
import static com.torviria.widget.scrollbar.ScrollBarColors.colorThumbPressed;
import static com.torviria.widget.scrollbar.ScrollBarColors.colorTrack;
import static com.torviria.widget.scrollbar.ScrollBarColors.colorTrackPressed;
import static com.torviria.widget.scrollbar.ScrollBarDimens.slideOffset;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.BorderDrawable;
import com.torviria.core.utils.ReflectionUtils;

public class VPopupTextView extends TextView {
    private Context context;
    private int mode;

    public VPopupTextView(Context context, Context dialogContext, int mode) {
        super(context);
        // Long text is cut in the middle and kept to one line. The text size is taken in pixels
        // from the slideOffset dimension.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(slideOffset));
        TextWeightUtils.setTextWeight70(this);
        ReflectionUtils.setViewNightMode(this, 0);
        this.context = context;
        this.mode = mode;
    }

    /**
     * Written by the applySystemColor callbacks and read when the drawable is first built.
     */
    private int backgroundColor;//背景颜色
    private BorderDrawable backgroundDrawable;

    private void applyBackground() {
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // The theme colour under this key, with the colorThumb resource as the fallback.
                // On system version 13 or later, an enabled system primary colour replaces it,
                // unless that colour is -1.
                backgroundColor = VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.background_color", context.getResources().getColor(colorThumb));
                if (systemVersion >= 13) {
                    boolean isUseOtherColor = VThemeIconUtils.isSystemColorEnabled();
                    int otherColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (isUseOtherColor && otherColor != -1) {
                        backgroundColor = otherColor;
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                backgroundColor = VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.background_color", context.getResources().getColor(colorThumb));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] color) {
                // The two palette cases read different entries: index 2 by day and index 1 at
                // night.
                backgroundColor = color[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] color) {
                backgroundColor = color[1];
            }

            @Override
            public void setMyDynamicColor() {
                backgroundColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_TYPE, VThemeIconUtils.DYNAMIC_BACKGROUND_COLOR);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                backgroundColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_TYPE, VThemeIconUtils.DYNAMIC_BACKGROUND_COLOR_NIGHT);
            }
        });

        // The radius comes from getCornerRadius with 100 and true.
        int backgroundRadius = (int) VThemeIconUtils.getCornerRadius(context, 100, true);
        // The first call creates the drawable with the current colour and radius; later calls
        // reuse it and set only the radius.
        if (backgroundDrawable != null) {
            backgroundDrawable.setRadiusInternal(backgroundRadius);
        } else {
            backgroundDrawable = new BorderDrawable(backgroundRadius, backgroundColor);
        }
        setBackground(backgroundDrawable);
    }

    private void applyTextColor() {
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // The text turns white only when the system colour is enabled, is not -1, counts
                // as dark at the threshold of 70, and night mode is off. In every other case the
                // text colour stays as it was.
                if (systemVersion >= 13) {
                    boolean isUseOtherColor = VThemeIconUtils.isSystemColorEnabled();
                    int otherColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (isUseOtherColor && otherColor != -1) {
                        boolean isDarkOtherColor = ScrollBarUtils.isDark(otherColor, 70);
                        if (isDarkOtherColor) {
                            if (!VThemeIconUtils.isNightMode(context)) {
                                setTextColor(Color.WHITE);
                            }
                        }
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                // When the theme key has no value, the fallback is colorTrackPressed if
                // ReflectionUtils.isOverseas is true and colorTrack otherwise.
                if (ReflectionUtils.isOverseas()) {
                    setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.text_color", context.getResources().getColor(colorTrackPressed)));
                } else {
                    setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.text_color", context.getResources().getColor(colorTrack)));
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] color) {
                setTextColor(context.getResources().getColor(colorThumbPressed));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] color) {
                // The pressed thumb colour is set first, then replaced by black when the palette
                // is a light scheme.
                setTextColor(context.getResources().getColor(colorThumbPressed));
                if (VThemeIconUtils.isLightColorScheme(color)) {
                    setTextColor(Color.BLACK);
                }
            }

            @Override
            public void setMyDynamicColor() {
                setTextColor(VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_TYPE, VThemeIconUtils.DYNAMIC_TEXT_COLOR));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setTextColor(VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_TYPE, VThemeIconUtils.DYNAMIC_TEXT_COLOR_NIGHT));
            }
        });
    }

    protected void refreshColors() {
        // The mode is fixed in the constructor, so one view recolours only its text or only its
        // background.
        switch (mode) {
            case 1:
                applyTextColor();
                break;
            case 2:
                applyBackground();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs whenever this view or one of its ancestors changes visibility, so the colours are
        // read again each time.
        refreshColors();
    }
}
