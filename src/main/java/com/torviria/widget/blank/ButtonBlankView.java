/*
 * Wraps a VButton as the blank widget's view. createView, run from the base constructor, builds
 * the button with a style chosen by type, and the overridden setters forward sizing and text to
 * it. updateColor sets text and stroke colours from the caller's colour, the dynamicColor and
 * followSystemColor flags and the overseas check, falling back to applyDefaultTextColor, which
 * uses the theme's default colour or a colour resource looked up by name.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;

import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.StringIds;
import com.torviria.widget.button.VButton;

public class ButtonBlankView extends BaseBlankView {
    /**
     * Assigned inside createView, which runs from the superclass constructor before this class's
     * field initializers; adding an initializer such as = null here would wipe out the button
     * built there.
     */
    private VButton button;

    public ButtonBlankView(Context context, int type) {
        super(context, type);
    }

    /**
     * Checks the highest threshold first: a merged ROM version of 7.0 or above gives blankStyle3,
     * 6.0 up to 7.0 gives blankStyle1, and anything lower gives blankStyle2, so 6.5 fails the
     * first test and returns blankStyle1.
     */
    private int getButtonStyle() {
        float curRomVersion = VRomVersionUtils.getMergedRomVersion(this.context);
        if (curRomVersion >= 7.0f) {
            return StyleRes.blankStyle3;
        }
        if (curRomVersion >= 6.0f) {
            return StyleRes.blankStyle1;
        }
        return StyleRes.blankStyle2;
    }

    private void applyDefaultTextColor() {
        int iconColor = VThemeIconUtils.getDefaultColor(this.context);
        // The double negation reduces to isApplyGlobalTheme && !isOverseas, so the named system
        // colour below is used only when a global theme applies and the build is not overseas.
        boolean useSystemColor = !(!ResourceUtils.isApplyGlobalTheme(this.context) || ReflectionUtils.isOverseas());
        if (!useSystemColor) {
            // A zero default colour leaves the button's colours untouched.
            if (iconColor != 0) {
                this.button.setTextColor(iconColor);
                if (!ReflectionUtils.isOverseas()) {
                    this.button.setStrokeColor(iconColor);
                }
            }
        } else {
            Context context2 = this.context;
            // The colour is looked up in the base context when the context is a ContextBridge.
            if ((context2 instanceof ContextBridge)) {
                context2 = ((ContextBridge) context2).getBaseContext();
            }
            // Looks up the colour by name in the package given in the call; a result of 0 means no
            // such resource, and the button keeps its current colours.
            int resId = ResourceUtils.getResourceId(context2, "dialog_btn_text_normal_light", "color", "vivo");
            if (resId != 0) {
                int color = context2.getResources().getColor(resId);
                // With draw type 2 the stroke is coloured as well; with any other draw type only
                // the text changes.
                if (this.button.getDrawType() == 2) {
                    this.button.setTextColor(color);
                    this.button.setStrokeColor(color);
                } else {
                    this.button.setTextColor(color);
                }
            }
        }
    }

    /**
     * Types 0 to 5 each pick a style, and type 0 chooses its style by ROM version. Any other
     * value, including a negative one, uses the same style as type 3 and on overseas builds also
     * switches to draw type 2.
     */
    @Override
    public View createView(Context context, int type) {
        switch (type) {
            case 0:
                this.button = new VButton(context, null, 0, getButtonStyle());
                break;
            case 1:
                this.button = new VButton(context, null, 0, StringIds.buttonStringSix);
                break;
            case 2:
                this.button = new VButton(context, null, 0, StringIds.buttonStringThree);
                break;
            case 3:
                this.button = new VButton(context, null, 0, StringIds.buttonStringTwo);
                break;
            case 4:
                this.button = new VButton(context, null, 0, StringIds.buttonStringFive);
                break;
            case 5:
                this.button = new VButton(context, null, 0, StringIds.buttonStringFour);
                break;
            default:
                this.button = new VButton(context, null, 0, StringIds.buttonStringTwo);
                if (ReflectionUtils.isOverseas()) {
                    this.button.setDrawType(2);
                    break;
                }
                break;
        }
        return this.button;
    }

    /**
     * With dynamicColor on, a nonzero colour sets the text and, except on overseas builds, the
     * stroke, while a zero colour falls back to theme colours. With dynamicColor off, only a
     * nonzero colour changes anything.
     */
    @Override
    public void updateColor(int color, float weight, boolean followSystemColor) {
        super.updateColor(color, weight, followSystemColor);
        if (this.button != null) {
            this.button.setFollowFillet(true);
            this.button.setFollowColor(followSystemColor);
            if (this.dynamicColor) {
                if (color != 0) {
                    this.button.setTextColor(color);
                    if (!ReflectionUtils.isOverseas()) {
                        this.button.setStrokeColor(color);
                    }
                } else if (!followSystemColor) {
                    applyDefaultTextColor();
                } else if (!VThemeIconUtils.isSystemColorEnabled() || !ReflectionUtils.isOverseas()) {
                    // Reached with colour 0 and followSystemColor true when system colour is
                    // disabled or the build is not overseas; only system colour on together with
                    // an overseas build takes the day theme colour below.
                    applyDefaultTextColor();
                } else {
                    int defaultTextColor = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.THEME_COLOR_TYPE, VThemeIconUtils.THEME_COLOR_DAY);
                    this.button.setTextColor(defaultTextColor);
                }
            } else if (color != 0) {
                // When dynamicColor is off, a zero colour leaves the button's current colours in
                // place.
                this.button.setTextColor(color);
                if (!ReflectionUtils.isOverseas()) {
                    this.button.setStrokeColor(color);
                }
            }
        }
    }

    /**
     * These overrides replace the base versions, which throw, and pass sizing and text straight to
     * the wrapped button.
     */
    @Override
    public void setMinHeight(int minHeight) {
        if (this.button != null) {
            this.button.setMinHeight(minHeight);
        }
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        if (this.button != null) {
            this.button.setMaxWidth(maxWidth);
        }
    }

    @Override
    public void setMinWidth(int minWidth) {
        if (this.button != null) {
            this.button.setMinWidth(minWidth);
        }
    }

    @Override
    public void setText(CharSequence text) {
        if (this.button != null) {
            this.button.setText(text);
        }
    }
}
