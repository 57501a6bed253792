/*
 * Deprecated subclass of HoldingLayout whose public method runs the parent's onFinishInflate and
 * then logs that it ran.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.OriginLog;
import com.vivo.common.animation.HoldingLayout;

@Deprecated
public class VHoldingLayout extends HoldingLayout {

    public VHoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void logFinishInflate(){
        super.onFinishInflate();
        OriginLog.infoWithTag("VHoldingLayout","onFinishInflate: ");
    }

}
