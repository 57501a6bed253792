/*
 * A TextView that, in both constructors, replaces its typeface with the one FontUtils returns for
 * "medium_rom9.ttf". This overrides any typeface set through the XML attributes handled by the
 * superclass constructor.
 */
package com.vivo.wallet.base.component.view;

import app.shared.lib.core.util.FontUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberTextView extends TextView {
    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        setTypeface(FontUtils.applyTypeface(context, "medium_rom9.ttf"));
    }
}
