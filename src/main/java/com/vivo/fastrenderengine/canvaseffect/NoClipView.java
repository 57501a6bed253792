/*
 * Plain View subclass adding nothing beyond the context constructor.
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.content.Context;
import android.view.View;

public class NoClipView extends View {
    public NoClipView(Context context) {
        super(context);
    }
}
