package com.torviria.widget.components.progress;

import android.content.Context;

/**
 * The animated progress drawable for the toolkit's own vector-animation library
 * ({@code com.torviria.widget.drawable.animated}); {@link AnimatedVectorCompat#create} picks it
 * only when that library is present, and it loads the drawable as its base does.
 */
public class OriginAnimatedVectorCompat extends AnimatedVectorCompat {

    public OriginAnimatedVectorCompat(Context context, int original, int rendered) {
        // Only passes its arguments on; the drawable is loaded by the base.
        super(context, original, rendered);
    }
}
