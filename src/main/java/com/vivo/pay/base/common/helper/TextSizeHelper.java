package com.vivo.pay.base.common.helper;

import android.content.Context;
import android.widget.TextView;

import com.vivo.pay.base.common.util.FontSizeUtils;

import java.util.Collections;

/**
 * Keeps a row's text readable at large system font sizes: caps it at the font level the app's
 * title texts are capped at (see CommonTitleView).
 */
public final class TextSizeHelper {
    private static final int LIMIT_LEVEL = 6;
    private static volatile TextSizeHelper instance;

    private final Context context;

    private TextSizeHelper(Context context) {
        // The application context is held because the singleton lives as long as the process and
        // must keep no activity alive.
        this.context = context.getApplicationContext();
    }

    public static TextSizeHelper getInstance(Context context) {
        // Double-checked locking on a volatile field. Only the first caller's context is used;
        // later contexts are ignored.
        if (instance == null) {
            synchronized (TextSizeHelper.class) {
                if (instance == null) {
                    instance = new TextSizeHelper(context);
                }
            }
        }
        return instance;
    }

    public void apply(TextView textView) {
        if (textView != null) {
            FontSizeUtils.limitFontSizeToLevel(context, Collections.singletonList(textView), LIMIT_LEVEL);
        }
    }
}
