/*
 * A TextView whose setTextGravity maps LEFT to START and RIGHT to END. It passes CENTER, START and
 * END through unchanged and ignores any other gravity value.
 */
package com.vivo.frameworksupport.widget.component;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.TextView;

public class DialogTipTextView extends TextView {
    @SuppressLint({"RtlHardcoded"})
    public void setTextGravity(int gravity) {
        // The comparisons are exact, so RIGHT combined with a vertical flag such as BOTTOM matches
        // no branch and leaves the current gravity as it was.
        if (gravity != Gravity.LEFT) {
            if (gravity != Gravity.RIGHT) {
                if (gravity == Gravity.CENTER || gravity == Gravity.START || gravity == Gravity.END) {
                    setGravity(gravity);
                    return;
                }
                return;
            }
            setGravity(Gravity.END);
            return;
        }
        setGravity(Gravity.START);
    }

    protected DialogTipTextView() {
        super(null);
    }
}
