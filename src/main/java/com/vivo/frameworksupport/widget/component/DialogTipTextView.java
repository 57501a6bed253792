package com.vivo.frameworksupport.widget.component;

import android.annotation.SuppressLint;
import android.widget.TextView;

public class DialogTipTextView extends TextView {
    /**
     * Same mapping as the message view: LEFT becomes START, RIGHT becomes END, CENTER, START and
     * END pass through, and other values are ignored.
     */
    @SuppressLint({"RtlHardcoded"})
    public void setTextGravity(int i) {
        if (i != 3) {
            if (i != 5) {
                if (i == 17 || i == 8388611 || i == 8388613) {
                    setGravity(i);
                    return;
                }
                return;
            }
            setGravity(8388613);
            return;
        }
        setGravity(8388611);
    }

    protected DialogTipTextView() {
        super(null);
    }
}
