package com.vivo.frameworksupport.widget.component;

import android.annotation.SuppressLint;
import android.widget.TextView;

public class DialogMessageTextView extends TextView {
    /**
     * LEFT (3) is mapped to START and RIGHT (5) to END. CENTER, START and END pass through, and
     * any other value is ignored.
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

    protected DialogMessageTextView() {
        super(null);
    }
}
