/*
 * Shrinks a TextView's text size so its text fits the view, and decides from system version and
 * locale whether line spacing should be adjusted. adjustMultiLineTextSize first lays the text out
 * at the largest allowed size with a StaticLayout. If that fits the line limit and width without
 * ellipsis, it sets that size. Otherwise findFittingTextSize steps the size down from the maximum
 * toward the minimum for a limited number of tries. AutoSizeConfig carries the limits, in sp,
 * between them.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TextAutoSize {
    public static class AutoSizeConfig {
        private float step = 1.0f;  // 步长
        private float maxSp = -1;   // 最大字体大小 按照占位控件大小。  -1代表不设置
        private float minSp = 0;    // 最小字体大小
        /**
         * With the default of 2, findFittingTextSize tests at most one smaller size and returns
         * the next one unchecked.
         */
        private int maxIterations = 2;  // 最大循环次数
        private int maxLines = -1;  // 最大行数  默认-1 代表不设置,按照TextView实际设置的显示行数
        private boolean skipFit;    // 是否跳过函数中的所有拟合逻辑，直接返回给定的最小文本大小
        private int width;  // 宽度值
        /**
         * A font level compared with FontScaleUtils.getCurrentFontLevel; 0 leaves the font scale
         * uncapped.
         */
        private int maxFontScale;

        /**
         * 自适应字体使用的配置参数
         *
         * @param step    字体大小调整的步长。用于调整文本大小的增减幅度
         * @param maxSp   最大字体大小
         * @param minSp   最小字体大小
         * @param skipFit 是否跳过所有适应逻辑
         */
        public AutoSizeConfig(float step, float maxSp, float minSp, boolean skipFit) {
            this.step = step;
            this.maxSp = maxSp;
            this.minSp = minSp;
            this.skipFit = skipFit;
        }

        public int getMaxIterations() {
            return maxIterations;
        }

        public float getMaxSp() {
            return maxSp;
        }

        public int getMaxFontScale() {
            return maxFontScale;
        }

        /**
         * Returns this so it can be chained after the constructor.
         */
        public AutoSizeConfig setMaxFontScale(int maxFontScale) {
            this.maxFontScale = maxFontScale;
            return this;
        }

        public float getMinSp() {
            return minSp;
        }

        public int getWidth() {
            return width;
        }

        public float getStep() {
            return step;
        }

        public boolean isSkipFit() {
            return skipFit;
        }
    }

    public static boolean shouldAutoSize(Context context) {
        // Requires VRomVersionUtils.isVosAbove(context, 6.0f), a non-null primary locale, and a
        // language that is neither CJK nor in the special script set.
        if (!VRomVersionUtils.isVosAbove(context, 6.0f)) return false;
        Locale currentLocale = getPrimaryLocale(context);
        if (currentLocale == null) return false;
        return !isSpecialScriptLocale(currentLocale) && !isCjkLocale(currentLocale);
    }

    /**
     * When shouldAutoSize allows it, only the line spacing is changed here; the text size is not
     * touched.
     */
    public static void applyAutoSize(Context context, TextView textView, float lineSpacingSp) {
        if (shouldAutoSize(context)) {
            applyLineSpacingSp(textView, lineSpacingSp);
        }
    }

    /**
     * 通用函数 ， 用于调整 TextView 中文本的自适应大小
     *
     * @param textView 要进行自适应的TextView 实例
     * @param step     用于调整文本大小的增减步长
     * @param maxSp    可达到的最大文本大小
     * @param minSp    可达到的最小文本大小
     * @param skipFit  是否跳过所有适应逻辑，直接返回给定的最小文本大小
     */
    public static void autoSizeTextView(TextView textView, float minSp, float maxSp, int step, boolean skipFit) {
        // This method takes minSp before maxSp, while the AutoSizeConfig constructor takes step
        // first and maxSp before minSp.
        TextAutoSize.AutoSizeConfig autoSizeConfig = new TextAutoSize.AutoSizeConfig(step, maxSp, minSp, skipFit);
        adjustMultiLineTextSize(textView, autoSizeConfig);
    }

    public static void adjustMultiLineTextSize(TextView textView, TextAutoSize.AutoSizeConfig autoSizeConfig) {
        if (textView == null || textView.getContext() == null) {
            return;
        }
        if (autoSizeConfig == null) {
            return;
        }
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VTextUtils", "adjustMultiLineTextSize textView=" + textView.getText() + ",context=" + textView.getContext());
        }
        int maxFontScale = autoSizeConfig.getMaxFontScale();    // 最大对刻度比例
        float fontScale = textView.getContext().getResources().getConfiguration().fontScale;
        // An unset maxSp (-1) becomes the TextView's current size in sp, so by default the text
        // can only shrink.
        float maxSp = autoSizeConfig.getMaxSp() == -1 ? DensityUtils.pxToSp(textView.getContext(), textView.getTextSize()) : autoSizeConfig.getMaxSp();
        float minSp = autoSizeConfig.getMinSp();
        float step = autoSizeConfig.getStep();
        boolean skipFit = autoSizeConfig.isSkipFit();
        int maxIterations = autoSizeConfig.getMaxIterations();

        float density = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        // When a maxFontScale level is set and the user's level is above it, density is rebuilt
        // from plain density times that level's scale, so sizes stop growing past it. For example,
        // density 3 with level scale 1.2 gives 3.6 px per sp.
        if (maxFontScale != 0 && FontScaleUtils.getCurrentFontLevel(textView.getContext()) > maxFontScale) {
            float currentFontSize = FontScaleUtils.getFontScaleForLevel(textView.getContext(), maxFontScale);
            density = textView.getContext().getResources().getDisplayMetrics().density * currentFontSize;
        }
        // Inverted limits end the method without changing the text size.
        if (maxSp < minSp) {
            OriginLog.infoWithTag("VTextUtils", "minSp big maxSp");
            return;
        }
        // 将步长从sp转换为px  单位换算
        float stepPx = step * density;
        // 获取控件的宽高
        int availableWidth = (autoSizeConfig.getWidth() > 0 ? autoSizeConfig.getWidth() : textView.getMeasuredWidth()) - textView.getPaddingLeft() - textView.getPaddingRight();
        // A config width of 0 or less falls back to the measured width. Both width and height
        // exclude padding, and if the view is not yet laid out they are 0 or less and the method
        // returns at once.
        int availableHeight = textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom();
        if (availableWidth <= 0 || availableHeight <= 0) {
            OriginLog.infoWithTag("VTextUtils", "availableWidth <= 0 || availableHeight <= 0");
            return;
        }

        // The line limit comes from the config when set, else from the TextView when positive,
        // else is unlimited.
        int currentMaxLines;

        // 计算textSize
        if (autoSizeConfig.maxLines != -1) {
            currentMaxLines = autoSizeConfig.maxLines;
        } else if (textView.getMaxLines() > 0) {
            currentMaxLines = textView.getMaxLines();
        } else {
            currentMaxLines = Integer.MAX_VALUE;    // maxLines为-1，则maxLine为整型最大值,即不限制行数
        }
        TextPaint paint = new TextPaint(textView.getPaint());
        // For example, maxSp 16 with density 3 gives 48 px. applyDimension with the px unit
        // returns it unchanged.
        float textSize = maxSp == -1 ? textView.getTextSize() : dimensionToPixels(maxSp, density);
        paint.setTextSize(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX, textSize,
            textView.getContext().getResources().getDisplayMetrics()));
        StaticLayout staticLayout;
        // Only the Builder path applies maxLines and ellipsize. On older versions ellipsis counts
        // stay 0, so the fit test rests on line count and width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int currentMaxLineFinal = currentMaxLines;
            staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, availableWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setEllipsize(textView.getEllipsize())
                .setMaxLines(currentMaxLineFinal > 0 ? currentMaxLineFinal : Integer.MAX_VALUE)
                .build();
        } else {
            staticLayout = new StaticLayout(text, paint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        }
        int maxLineWidth = 0;
        int maxEllipsisCount = 0;
        for (int i = 0; i < staticLayout.getLineCount(); ++i) {
            float lineWidth = staticLayout.getLineWidth(i);
            if (lineWidth > maxLineWidth) {
                maxLineWidth = (int) lineWidth;
            }
            if (maxEllipsisCount < staticLayout.getEllipsisCount(i)) {
                maxEllipsisCount = staticLayout.getEllipsisCount(i);
            }
        }
        // The maximum size fits when line count, widest line and ellipsis all pass, and it is then
        // set explicitly. With an explicit maxSp, a size lowered by an earlier call is raised back
        // to the maximum.
        if (staticLayout.getLineCount() <= currentMaxLines && maxLineWidth <= availableWidth && maxEllipsisCount == 0) {
            ViewUtils.setTextSizeCompat(textView, TypedValue.COMPLEX_UNIT_PX, dimensionToPixels(maxSp, density));
            textView.setEllipsize(textView.getEllipsize());
            return;
        }
        float optimalTextSize = findFittingTextSize(textView, paint, text, availableWidth, maxIterations, dimensionToPixels(maxSp, density), dimensionToPixels(minSp, density), stepPx, skipFit);
        // The result is applied only when it is smaller than the maximum in px; otherwise the
        // current size stays.
        if (optimalTextSize < dimensionToPixels(maxSp, density)) {
            ViewUtils.setTextSizeCompat(textView, TypedValue.COMPLEX_UNIT_PX, optimalTextSize);
        }
    }

    /**
     * Find font size fit as big as possible in given view and within given width and iteration count.
     *
     * @param textView        target view
     * @param textPaint       paint will be used for measurement
     * @param text            text string will be fit in view
     * @param availableWidth  available width of target view
     * @param maxIterations   iteration count of this finding action.
     * @param suggestFontSize the max suggestion of font.
     * @param suggestMinSize  the min suggestion of font.
     * @param step            size of a step of finding fitting font size.
     * @param skipFit         whether to skip all fitting logic and simply return thresholdSize.
     * @return font size fitting in this view, within iteration times. Notice that the value will not greater
     * than font size in this TextView.
     */
    private static float findFittingTextSize(TextView textView, TextPaint textPaint, CharSequence text, int availableWidth,
                                             int maxIterations, float suggestFontSize, float suggestMinSize, float step, boolean skipFit) {
        // This limit uses only the TextView's own maxLines, not the value the caller derived from
        // the config.
        int currentMaxLine = textView.getMaxLines() > 0 ? textView.getMaxLines() : Integer.MAX_VALUE;
        // Each pass lowers the size by step before testing and clamps it to the minimum, and the
        // loop ends once the minimum is reached. With max 48 px, step 3 px and two iterations, 45
        // px is tested, and if it fails, 42 px is returned without a test.
        for (float currentSize = suggestFontSize; currentSize <= suggestFontSize && currentSize > suggestMinSize; ) {
            currentSize = currentSize - step;
            if (currentSize < suggestMinSize) {
                currentSize = suggestMinSize;
            }
            textPaint.setTextSize(currentSize);
            StaticLayout staticLayout = new StaticLayout(text, textPaint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), true);
            // skipFit returns the minimum on the first pass, before any measurement is used.
            if (skipFit) {
                return suggestMinSize;
            } else if (--maxIterations <= 0) {
                // The decrement runs before the fit checks, so the last allowed size is returned
                // whether or not it fits.
                return currentSize;
            } else if (staticLayout.getLineCount() > currentMaxLine) {
                continue;
            } else if (staticLayout.getWidth() > availableWidth) {
                continue;
            } else if (staticLayout.getEllipsisCount(
                staticLayout.getLineCount() - 1) != 0) {
                continue;
            }
            return currentSize;
        }
        // Reached when tested sizes failed down to the minimum, or when the maximum was not above
        // the minimum.
        return suggestMinSize;
    }

    /**
     * 向TextView设置响应的行间距
     */
    public static void applyLineSpacingSp(TextView textView, float lineSpacingSp) {
        // Converts the sp value to px, including the user font scale, and replaces any existing
        // spacing with that extra and a multiplier of 1.
        float lineSpacingExtra = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, lineSpacingSp, textView.getResources().getDisplayMetrics());
        textView.setLineSpacing(lineSpacingExtra, 1.0f);
    }

    private static Locale getPrimaryLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale primaryLocale;

        // From Android N the first entry of the locale list is used; earlier versions use the
        // single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            primaryLocale = config.getLocales().get(0);
        } else {
            primaryLocale = config.locale;
        }
        return primaryLocale;

    }

    /**
     * 功能：判断语言环境是CJK
     *
     * @param locale :                系统语言
     */
    public static boolean isCjkLocale(Locale locale) {
        String language = locale.getLanguage();
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
    }

    /**
     * 功能：判断语言环境是否为特殊文字
     *
     * @param locale :                系统语言
     */
    public static boolean isSpecialScriptLocale(Locale locale) {
        String language = locale.getLanguage();
        // Compared against the lowercase language code from Locale.getLanguage; the set is rebuilt
        // on each call.
        Set<String> code = new HashSet<>(Arrays.asList("ar", "lo", "my", "ta", "gu", "kn", "ml", "or", "te", "th"));
        return code.contains(language);
    }

    public static int dimensionToPixels(float dimension, float density) {
        float pixels = dimension * density;
        // Same rounding as DensityUtils.dpToPx: 0.1 px gives 0 and 47.6 px gives 48.
        if (Math.abs(pixels) <= 0.2f) {
            return 0;
        } else {
            return Math.round(pixels);
        }
    }
}
