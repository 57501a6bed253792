/*
 * Radio button that draws its mark from a shared style. At construction it picks a static drawable
 * by state, and it starts an animated drawable whenever the checked state actually changes.
 */
package com.vivo.pay.base.common.ui;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.vivo.pay.base.common.StyleIds;
import com.vivo.pay.base.common.util.DeviceStateSupport;

public class VivoRadioButton extends AppCompatRadioButton {

    public VivoRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor, so the drawable matches the checked state read from the
        // XML attributes.
        updateButtonDrawable();
    }

    private void updateButtonDrawable() {
        if (isChecked()) {
            setButtonDrawable(DeviceStateSupport.loadDrawable(getContext(), StyleIds.radioButtonStyle, 1));
        } else {
            setButtonDrawable(DeviceStateSupport.loadDrawable(getContext(), StyleIds.radioButtonStyle, 2));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Compared before calling super, so setting the current state again skips the swap and
        // replays no animation.
        boolean change = checked != isChecked();
        super.setChecked(checked);
        if (change) {
            int type;
            // Read after super, so this is the new state. The codes are reversed from
            // updateButtonDrawable, where checked uses 1.
            if (isChecked()) {
                type = 2;
            } else {
                type = 1;
            }
            AnimatedVectorDrawable drawable = DeviceStateSupport.loadAnimatedDrawable(getContext(),
                    StyleIds.radioButtonStyle, type);
            setButtonDrawable(drawable);
            drawable.start();
        }

    }
}
