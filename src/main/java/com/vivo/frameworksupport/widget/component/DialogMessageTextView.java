/*
 * A TextView whose setTextGravity maps LEFT to START and RIGHT to END. It passes CENTER, START and
 * END through unchanged and ignores any other gravity value.
 */
package com.vivo.frameworksupport.widget.component;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.TextView;

public class DialogMessageTextView extends TextView {
    @SuppressLint({"RtlHardcoded"})
    public void setTextGravity(int gravity) {
        // The comparisons are exact, so LEFT combined with a vertical flag such as TOP matches no
        // branch and leaves the current gravity as it was.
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

    protected DialogMessageTextView() {
        super(null);
    }
}
