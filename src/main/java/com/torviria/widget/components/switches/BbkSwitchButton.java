/*
 * Adapts the SwitchButton interface onto a platform BbkMoveBoolButton that exists only after init
 * finds its style resource. Every method then checks the button for null before it forwards a
 * call. Checked-change callbacks are wrapped into BBK listener objects. The follow-system-color
 * and custom-color calls reach the button by reflection on method names. Many interface setters
 * have empty bodies here.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.BbkMoveBoolButton;

import com.torviria.core.utils.ReflectionUtils;

/**
 * Wraps BbkMoveBoolButton. The button is created only when init finds the style resource; until
 * then it stays null. Most setters then do nothing, getView returns null, and isChecked and
 * isEnabled return false.
 */
public class BbkSwitchButton implements SwitchButton {

    /**
     * Stays null until init succeeds. Every other method checks it, and getView returns it as is.
     */
    BbkMoveBoolButton button;

    @Override
    public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
        // A null listener is still wrapped. The wrapper then drops each event because of the check
        // inside it.
        if (button != null) {
            button.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
        }
    }

    @Override
    public void init(Context context) {
        // getIdentifier returns 0 when no resource matches, so a zero id means the style is absent
        // and the button is never built.
        int resid = context.getResources().getIdentifier("vivo:style/Vigour.MoveBoolButton.Light", "null", context.getPackageName());
        if (resid != 0) {
            // Passes null attributes and defStyleAttr 0, so the looked-up style is the only source
            // of styling.
            button = new BbkMoveBoolButton(context, null, 0, resid);
        }
    }

    @Override
    public void setAnimationEnabled(boolean isAnimation) {
    }

    @Override
    public boolean performClick() {
        if (button != null) {
            button.performClick();
        }
        // Returns false whatever the button's own performClick reports.
        return false;
    }

    @Override
    public void setLoadingEnabled(boolean isLoadingEnabled) {
    }

    @Override
    public void setFollowSystemColor(boolean isFollowSystem) {
        if (button != null) {
            // The method is looked up by name with a single boolean parameter type and called
            // reflectively.
            ReflectionUtils.invokeMethod(button, "enableFollowSystemColor",
                    new Class[]{boolean.class}, new Object[]{isFollowSystem});
        }
    }

    @Override
    public void setSwitchColors(ColorStateList... colors) {
        if (button != null) {
            // Indices 0 to 5 are read without a length check. Once the button exists, fewer than
            // six colors throws ArrayIndexOutOfBoundsException, and any extra colors are ignored.
            ReflectionUtils.invokeMethod(button, "setSwitchColors"
                    , new Class[]{ColorStateList.class, ColorStateList.class, ColorStateList.class
                            , ColorStateList.class, ColorStateList.class, ColorStateList.class}
                    , new Object[]{colors[0], colors[1], colors[2], colors[3], colors[4], colors[5]});
        }
    }

    @Override
    public void setBbkCheckedChangeListener(Object listener) {
        // A null listener or an object of any other type is ignored without error.
        if (button != null && listener instanceof BbkMoveBoolButton.OnCheckedChangeListener) {
            button.setOnBBKCheckedChangeListener((BbkMoveBoolButton.OnCheckedChangeListener) listener);
        }
    }

    @Override
    public void setCheckedInternal(boolean checked) {
        if (button != null) {
            // Makes the same call as setChecked in this class.
            button.setChecked(checked);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void setHighlighted(boolean highlighted) {
    }

    @Override
    public void setShowRing(boolean isShowRing) {
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public void setVibrate(boolean isVibrate) {
    }

    @Override
    public void setOnCheckedChangeListener(final VLoadingMoveBoolButton.OnCheckedChangeListener listener) {
        // The listener must be non-null, because the wrapper calls it without a check. The wrapper
        // is a BBK listener, so the instanceof test in setBbkCheckedChangeListener always passes.
        setBbkCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    public void setBackgroundEnabled(boolean isBackgroundEnabled) {
    }

    @Override
    public void setDisplayMode(int mode) {

    }

    @Override
    public void setSmoothing(boolean smoothing) {
    }

    @Override
    public View getView() {
        return button;
    }

    @Override
    public boolean isChecked() {
        // Reports false when init found no style, and isEnabled below does the same.
        return button != null && button.isChecked();
    }

    @Override
    public boolean isEnabled() {
        return button != null && button.isEnabled();
    }

    @Override
    public void setChecked(boolean checked) {
        if (button != null) {
            button.setChecked(checked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
}
