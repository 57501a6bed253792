/*
 * Stand-in for the vendor browser engine's view com.vivo.v5.webkit.WebView (shipped with the phone's
 * browser, not on any registry): the platform WebView under the vendor name, so pages, settings and
 * JavaScript interfaces work the same way.
 */
package com.vivo.v5.webkit;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
