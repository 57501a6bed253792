/*
 * Loads and caches weight variants of one variable system font and applies them, or a medium
 * sans-serif typeface, to TextViews. A single process-wide instance is created lazily.
 * getWeightTypeface turns a weight into a font variation string and loads the font with it through
 * createTypeface, which caches the result per path and variation.
 */
package com.vivo.pay.base.common.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import com.vivo.pay.base.common.util.LogUtil2;

import java.util.HashMap;

public class FontTypefaceCreator {

    private HashMap<String, Typeface> typefaceCache = new HashMap<>();

   private static volatile FontTypefaceCreator instance;

    private FontTypefaceCreator(Context context) {
        context.getResources().getAssets();
    }

    private Typeface getMonsterTypeface(String variation) {
        //可变字体file直接加载
        return createTypeface("system/fonts/DroidSansFallbackMonster.ttf", variation);
    }

    /**
     * Double-checked locking on the volatile field builds one instance, which holds only the
     * application context.
     */
    public static FontTypefaceCreator getInstance(Context context) {
        if (instance == null) {
            synchronized (FontTypefaceCreator.class) {
                if (instance == null) {
                    instance = new FontTypefaceCreator(context.getApplicationContext());
                    LogUtil2.i("FontTypefaceCreator","getInstance: sInstance= " + instance);
                }
            }
        }
        return instance;
    }

    private Typeface createTypeface(String path, String variation) {
        // The key joins path and variation, so weights 700 and 400 are cached apart. Only
        // successful loads are cached, so a failure returns null and is retried on the next call.
        String key = path + variation;
        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        }
        Typeface typeface = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = new Typeface.Builder(path)
                        .setFontVariationSettings(variation)
                        .build();
            } else {
                // Before API 26 the file is loaded without the variation, though the cache key
                // still carries it.
                typeface = Typeface.createFromFile(path);
            }
            typefaceCache.put(key, typeface);
        } catch (Exception e) {
            LogUtil2.d("FontTypefaceCreator", "getTypeface exception: " + e.getMessage());
        }
        return typeface;
    }

    public String toWeightVariation(int weight) {
        // Weight 500 gives 'wght' 500.
        return "'wght' " + weight;
    }

    public Typeface getWeightTypeface(int weight) {
        return getMonsterTypeface(toWeightVariation(weight));
    }

    private static Typeface mediumTypeface;

    public void setMediumTypeface(TextView textView) {
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        if (textView != null && mediumTypeface != null) {
            textView.setTypeface(mediumTypeface);
        }
    }

    public void setTextViewWeight(TextView textView, int weight) {
        if (textView == null) {
            LogUtil2.d("FontTypefaceCreator", "setTextViewHYWeight: textView == null.");
            return;
        }
        // Variable weights are skipped below API 26; on newer versions the variation is set on the
        // paint as well as on the typeface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //小于安卓O的性能显示不了变体字体
            return;
        }
        String variation = toWeightVariation(weight);
        Typeface typeface = getWeightTypeface(weight);
        if (typeface != null) {
            textView.setTypeface(typeface);
            textView.getPaint().setFontVariationSettings(variation);
        }
    }
}
