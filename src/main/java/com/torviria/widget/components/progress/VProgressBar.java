package com.torviria.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The toolkit's progress bar: a platform {@link ProgressBar}, indeterminate (a spinner) unless
 * a determinate style is given in the layout.
 */
public class VProgressBar extends ProgressBar {

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        // Without an explicit style, it falls back to the theme's progressBarStyle, which is the
        // indeterminate spinner.
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
