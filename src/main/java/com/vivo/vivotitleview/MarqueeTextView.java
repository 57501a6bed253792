/*
 * TextView whose constructors make it single-line with marquee ellipsizing on ROM 4.5 or later. On
 * those ROMs isFocused always reports true; TextView only scrolls a marquee while focused or
 * selected, so the text keeps scrolling without real focus.
 */
package com.vivo.vivotitleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/*TextView that supports auto scrolling*/
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean isFocused() {
        if(SystemFeatureUtils.isRom45OrLater()){
            return true;
        }
        return super.isFocused();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (SystemFeatureUtils.isRom45OrLater()) {
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setFocusable(true);
        }
    }
}
