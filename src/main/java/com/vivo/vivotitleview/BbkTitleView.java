/*
 * A title bar view, built on TitleView, that places a main title and an optional subtitle between
 * a left and a right button and can draw either a highlight block beside the main title or a line
 * under it. createLayoutHelper inflates the content and returns a helper that reports title widths
 * to the base class and takes back start and end paddings. onMeasure chooses gravity, paddings and
 * margins from the subtitle state, firstTitleLevel, enabled, extraSpacing, compactIcons and
 * orientation, then calls the base measure. onDraw paints the highlight through drawHighlight,
 * which reads the chineseLayout flag that onMeasure sets. Most setters compare against the stored
 * value first, while setViewText and setLeftButtonIcon also change extraSpacing and
 * firstTitleLevel, which feed the next measure and draw.
 */
package com.vivo.vivotitleview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BbkTitleView extends TitleView {

    public static final String FONT_PATH;
    /**
     * Appended to each text prefix in measureEllipsizedWidth, so a candidate width includes room
     * for the truncation mark.
     */
    private static final String ELLIPSIS = new String(new char[]{8230} );
    /**
     * Shared by every instance and keyed by font path plus variation settings, so one file at
     * weight 750 and at 550 is cached as two entries.
     */
    private static final ConcurrentHashMap<String, Typeface> TYPEFACE_CACHE = new ConcurrentHashMap<>();
    /**
     * Inflated title content; onMeasure halves its measured height to split the two stacked
     * titles.
     */
    private View contentView;
    private int firstTitleGravity;
    private boolean firstTitleLevel;
    private float highlightScale;
    private int highlightColor;
    private int leftButtonGravity;
    private Button leftButton;
    private final Paint linePaint;
    private int maxDistance;
    private TextView mainTitleView;
    private int mainPaddingOffset;
    private int uiMode;
    /**
     * Alpha of the pressed colour; setTextLineAlpha scales against it, so textLineAlpha stays
     * between 0 and this value.
     */
    private int maxTextLineAlpha;
    private final int textLineHeight;
    private int textLineAlpha;
    private int textLineColor;
    private boolean textLineVisible;
    /**
     * Reused by drawHighlight to receive the main title's text bounds on each draw.
     */
    private final Rect textBounds;
    private final int buttonMargin;
    private final int iconWidth;
    private int rightButtonGravity;
    private Button rightButton;
    private final int subTitleMargin;
    private TextView subTitleView;
    private int subPaddingOffset;

    static {
        // Font location depends on the major Android release number
        String release = Build.VERSION.RELEASE;
        // RELEASE may be something like "12" or "8.1.0", and only the major part is compared. A
        // release that is not numeric uses the older font location.
        String[] parts = release.split("\\.");
        boolean newerRelease;
        try {
            // Example: "8.1.0" gives parts[0] "8", and 8 > 11 is false; "13" gives 13 > 11, true.
            // An empty release splits into one empty part, which fails to parse and lands in the
            // catch.
            newerRelease = Integer.parseInt(parts.length > 0 ? parts[0] : release) > 11;
        } catch (NumberFormatException e) {
            newerRelease = false;
        }
        FONT_PATH = newerRelease ? "/data/vfonts/VivoFont.ttf"
                : "/data/fonts/VivoFont.ttf";
    }

    public BbkTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mainPaddingOffset = -3;
        this.subPaddingOffset = 3;
        this.maxDistance = 200;
        this.highlightScale = 1.0f;
        dpToPx(22);
        this.textLineVisible = true;
        // These are passed to FontSizeUtils as font levels: leftButtonGravity caps the titles
        // outside first-level mode, rightButtonGravity caps the icon buttons, and
        // firstTitleGravity caps the first-level main title.
        this.leftButtonGravity = 6;
        this.firstTitleGravity = 7;
        this.rightButtonGravity = 6;
        this.firstTitleLevel = false;
        float density = context.getResources().getDisplayMetrics().density;
        // The offsets are given in dp and floored after scaling, so the negative one rounds away
        // from zero: at density 2.75, -3 becomes floor(-8.25) = -9 px and 3 becomes floor(8.25) =
        // 8 px. onMeasure adds them to half the content height.
        this.mainPaddingOffset = (int) Math.floor(((float) this.mainPaddingOffset) * density);
        this.subPaddingOffset = (int) Math.floor(((float) this.subPaddingOffset) * density);
        this.highlightColor = this.context.getColor(TabColorIds.colorTabBackground);
        int color = this.context.getColor(TabColorIds.colorTabPressed);
        this.textLineColor = color;
        // The pressed colour's own alpha becomes both the ceiling and the current alpha of the
        // text line, so setTextLineAlpha(1.0f) restores exactly this value.
        int alpha = Color.alpha(color);
        this.maxTextLineAlpha = alpha;
        this.textLineAlpha = alpha;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint = paint;
        paint.setDither(true);
        this.textBounds = new Rect();
        this.iconWidth = this.context.getResources().getDimensionPixelOffset(TitleViewIds.idTabNineteen);
        this.textLineHeight = this.context.getResources().getDimensionPixelOffset(TitleViewIds.idTitleBack);
        this.subTitleMargin = this.context.getResources().getDimensionPixelOffset(TitleViewIds.idTabTwenty);
        this.buttonMargin = this.context.getResources().getDimensionPixelOffset(TitleViewIds.idTabOne);
        // Masking keeps only the night-mode bits of uiMode, so onConfigurationChanged
        // reloads colours only when day/night actually changes.
        this.uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.context.getResources().getDimensionPixelOffset(TitleViewIds.idTitleText);
        // maxDistance starts at 200 and is converted here from dp to px; setMaxDistance stores px
        // in the same way.
        this.maxDistance = dpToPx(this.maxDistance);
        // Creates the left and right button slots and hides both; they are reached afterwards
        // through leftButton and rightButton.
        initButtons();
        // A font level of 0 makes applyTextGravity choose the default cap, first for the main
        // title and then for the subtitle.
        applyTextGravity(true, 0);
        applyTextGravity(false, 0);
    }

    /**
     * Maps an icon key to a drawable resource. Keys below 1 give drawableBack; keys 1 to 4 read a
     * themed attribute that falls back to drawableBack; keys from 5 up to 16777215 give 0; keys of
     * 16777216 or more come back unchanged. Example: key 3 returns the resource at
     * styleableIndexOne, key 7 returns 0.
     */
    private int resolveIconResId(int iKey) {
        TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(null, TabStyleableIds.tabStateAttrs, TabAttrIds.attrTabTextColor, StringIds.stringTabOne);
        int i = DrawableIds.drawableBack;
        if (iKey < 1) {
            return DrawableIds.drawableBack;
        }
        if (1 == iKey) {
            i = obtainStyledAttributes.getResourceId(TabStyleableIds.styleableIndexThree, DrawableIds.drawableBack);
        } else if (2 == iKey) {
            i = obtainStyledAttributes.getResourceId(TabStyleableIds.tabDividerIndex, DrawableIds.drawableBack);
        } else if (3 == iKey) {
            i = obtainStyledAttributes.getResourceId(TabStyleableIds.styleableIndexOne, DrawableIds.drawableBack);
        } else if (4 != iKey) {
            i = 0;
        } else {
            i = obtainStyledAttributes.getResourceId(TabStyleableIds.tabHeightIndex, DrawableIds.drawableBack);
        }
        // Small values select a themed icon; larger values are already resource ids
        if (iKey < 16777216) {
            iKey = i;
        }
        obtainStyledAttributes.recycle();
        return iKey;
    }

    /**
     * Draws either the first-level highlight block or the line under the main title, and shifts
     * backgroundLayout sideways to make room for the block. When the conditions for drawing fail,
     * it resets that shift to 0, so turning the highlight off also undoes the shift.
     */
    private void drawHighlight(Canvas canvas) {
        int i;
        int measureTextHeight;
        float left;
        int height;
        int padding;
        int textCenterY;
        // i first holds 1 when the subtitle is visible with text and 0 otherwise; further down it
        // is reused as the top edge of the drawn rectangle.
        if (this.subTitleView == null || this.subTitleView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(this.subTitleView.getText())) {
            i = 0;
        } else {
            i = 1;
        }
        // Drawing needs the line enabled, first-level mode or a Chinese default locale,
        // extraSpacing off unless icons are compact, and, when a subtitle shows, both compactIcons
        // and firstTitleLevel.
        if (this.textLineVisible && (this.firstTitleLevel || isChineseLocale()) && ((!this.extraSpacing || this.compactIcons) && ((i == 0 || this.compactIcons) && (i == 0 || this.firstTitleLevel)))) {
            if (this.mainTitleView == null || this.mainTitleView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(this.mainTitleView.getText())) {
                return;
            }
            CharSequence text = this.mainTitleView.getText();
            if (Build.VERSION.SDK_INT >= 29) {
                this.mainTitleView.getPaint().getTextBounds(text, 0, text.length(), this.textBounds);
            }
            // Outside first-level mode a wrapped title has no single line to underline, so nothing
            // is drawn and the background shift is left as it is.
            if (!this.firstTitleLevel && this.mainTitleView.getLineCount() > 1) {
                return;
            }
            Paint.FontMetrics fontMetrics = this.mainTitleView.getPaint().getFontMetrics();
            if (this.firstTitleLevel) {
                // The first-level block starts at the title's start padding plus this view's start
                // padding and the title's shift, and is iconWidth wide.
                left = (float) ((int) (this.mainTitleView.getPaddingStart() + getPaddingStart() + this.mainTitleView.getTranslationX()));
                measureTextHeight = this.iconWidth;
                height = this.context.getResources().getDimensionPixelOffset(TitleViewIds.idTabSixteen);
                // A zero dimension falls back to the measured height of the text.
                if (height == 0) {
                    height = this.textBounds.height();
                }
                this.linePaint.setColor(this.highlightColor);
                if (!this.compactIcons || i == 0) {
                    // Without a compact subtitle, the block is centred on the text around the
                    // view's middle: with measured height 120, top padding 20 and text height 40,
                    // the top is 60 + 10 - 20 = 50.
                    i = (getMeasuredHeight() / 2) + (this.backgroundLayout.getPaddingTop() / 2) - (this.textBounds.height() / 2);
                } else {
                    // Compact with a subtitle: the block's bottom sits at the title's content
                    // bottom, corrected by the gap between the font's ascent and top.
                    i = (int) ((((this.mainTitleView.getMeasuredHeight() - this.mainTitleView.getPaddingBottom()) + this.backgroundLayout.getPaddingTop()) - (fontMetrics.ascent - fontMetrics.top)) - height);
                }
                // The background moves by the block width plus 2 dp so the title clears the block;
                // in RTL the block is mirrored to the right edge and the shift is negated.
                int shift = measureTextHeight + dpToPx(2);
                if (isRtlLayout()) {
                    left = (getMeasuredWidth() - left) - ((float) measureTextHeight);
                    shift = -shift;
                }
                this.backgroundLayout.setTranslationX((float) shift);
            } else {
                // The line is as wide as the text's bounds and textLineHeight tall, drawn in
                // textLineColor.
                measureTextHeight = this.textBounds.width();
                height = this.textLineHeight;
                this.linePaint.setColor(this.textLineColor);
                if (this.chineseLayout) {
                    if (this.mainTitleView.getPaddingLeft() == this.mainTitleView.getPaddingRight()) {
                        // Centred text with equal paddings: for a 300 px wide title and 120 px of
                        // text, the line starts 90 px in, plus the background's left edge and the
                        // title's shift.
                        textCenterY = (this.mainTitleView.getMeasuredWidth() - this.textBounds.width()) / 2;
                        padding = this.backgroundLayout.getLeft();
                        left = (float) (textCenterY + padding);
                        left += this.mainTitleView.getTranslationX();
                    } else {
                        // Unequal paddings: the text is centred in the space between them, so half
                        // the free space is added to the left padding.
                        textCenterY = ((this.mainTitleView.getMeasuredWidth() - this.mainTitleView.getPaddingLeft()) - this.mainTitleView.getPaddingRight()) - this.textBounds.width();
                        int paddingLeft = this.mainTitleView.getPaddingLeft();
                        padding = this.backgroundLayout.getLeft();
                        left = (float) ((textCenterY / 2) + paddingLeft + padding);
                        left += this.mainTitleView.getTranslationX();
                    }
                } else {
                    // Start-aligned text: the line begins at the title's left padding.
                    padding = this.mainTitleView.getPaddingLeft();
                    left = this.backgroundLayout.getLeft();
                    left = padding + left;
                    left += this.mainTitleView.getTranslationX();
                }
                left = (float) ((int) left);
                float paddingTop = (float) ((this.mainTitleView.getMeasuredHeight() / 2) + this.backgroundLayout.getPaddingTop());
                float descent = fontMetrics.descent;
                // This is the baseline of text centred vertically in the title: with height 100,
                // top padding 0, ascent -40 and descent 10 it is 50 + 25 - 10 = 65, so the line
                // extends downward from the baseline.
                i = (int) (paddingTop + (descent - fontMetrics.ascent) / 2.0f - descent);
                this.linePaint.setAlpha(this.textLineAlpha);
            }
            // highlightScale shrinks the rectangle equally at top and bottom: a height of 20 at
            // scale 0.5 gives an inset of 5, so only the middle 10 px are drawn; scale 0 collapses
            // it to nothing.
            float inset = ((float) height) * (1.0f - this.highlightScale) / 2.0f;
            SystemFeatureUtils.setCanvasNightMode(canvas, 0);
            canvas.drawRect(left, ((float) i) + inset, left + ((float) measureTextHeight), (((float) i) + ((float) height)) - inset, this.linePaint);
            return;
        }
        this.backgroundLayout.setTranslationX(0.0f);
    }

    /**
     * With checkFontLink set, the fallback file is used only when FONT_PATH links to a file whose
     * name contains DroidSansFallbackBBK; otherwise the platform default typeface is returned and
     * nothing is cached.
     */
    private static Typeface loadTypeface(String variationSettings, boolean checkFontLink) {
        if (checkFontLink) {
            if (isBbkFallbackFont()) {
                return loadCachedTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSettings);
            }
            return Typeface.DEFAULT;
        }
        return loadCachedTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSettings);
    }

    /**
     * On API 26 and later the variation settings are applied through Typeface.Builder; earlier
     * releases load the file without them but still key the cache by the settings string. Any
     * exception yields null and nothing is cached, so a later call tries the load again.
     */
    private static Typeface loadCachedTypeface(String path, String variationSettings) {
        String cacheKey = path + variationSettings;
        if (TYPEFACE_CACHE.containsKey(cacheKey)) {
            return TYPEFACE_CACHE.get(cacheKey);
        }
        try {
            Typeface typeface;
            if (Build.VERSION.SDK_INT >= 26) {
                typeface = new Typeface.Builder(path).setFontVariationSettings(variationSettings).build();
            } else {
                typeface = Typeface.createFromFile(path);
            }
            TYPEFACE_CACHE.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            return null;
        }
    }

    private void initButtons() {
        initIconView(2);
        initIconView(5);
        Button button = (Button) getIconView(2);
        this.leftButton = button;
        Button button2 = (Button) getIconView(5);
        this.rightButton = button2;
        // Only the right button gets an explicit view id, equal to its slot number.
        button2.setId(5);
        this.leftButton.setVisibility(View.GONE);
        this.rightButton.setVisibility(View.GONE);
    }

    private static boolean isBbkFallbackFont() {
        try {
            // Os.readlink throws ErrnoException when FONT_PATH is missing or is not a symbolic
            // link, and that case counts as not using this font.
            return Os.readlink(FONT_PATH).contains("DroidSansFallbackBBK");
        } catch (ErrnoException e) {
            return false;
        }
    }

    private boolean isRtlLayout() {
        // Direction comes from the default locale, not from this view's own layout direction; 1 is
        // View.LAYOUT_DIRECTION_RTL.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    private void refreshImageLayout(View view) {
        // Only views that still have a recorded icon resource are refreshed; views whose icon
        // setViewText dropped keep their current look.
        if (this.iconResIds.containsKey(view)) {
            applyIconDrawable(this.iconResIds.get(view).intValue(), isLandscape(), view);
        }
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        this.backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        // The defaultMode layout is inflated without a parent and must contain the main and
        // subtitle ids; a missing main title aborts with a RuntimeException after the content has
        // already been added.
        View content = LayoutInflater.from(this.context).inflate(this.defaultMode, (ViewGroup) null);
        this.contentView = content;
        this.mainTitleView = (TextView) content.findViewById(ViewIds.viewCenterText);
        this.subTitleView = (TextView) this.contentView.findViewById(ViewIds.viewTabLayout);
        this.backgroundLayout.addView(this.contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (this.mainTitleView == null) {
            throw new RuntimeException("no find TextView identified : main");
        }
        // Main title at weight 750 and subtitle at 550; setDividerStyle may later switch the
        // subtitle to 600 in landscape.
        this.mainTitleView.setTypeface(loadTypeface("'wght' 750", true));
        this.subTitleView.setTypeface(loadTypeface("'wght' 550", true));
        return new TitleLayoutCallback();
    }

    @Override
    protected Button createIconButton(int side) {
        Button button = new Button(this.context, null, TabAttrIds.attrTabBackground, StringIds.stringBack);
        // When FontSizeUtils.isFontLevelAtLeast reports true for rightButtonGravity, level 5 is
        // passed as the cap; otherwise rightButtonGravity itself.
        boolean isFontLevelAtLeast = FontSizeUtils.isFontLevelAtLeast(this.context, this.rightButtonGravity);
        FontSizeUtils.limitViewFontSize(this.context, button, isFontLevelAtLeast ? 5 : this.rightButtonGravity);
        // Side 0 aligns the label to the start; any other side value aligns it to the end.
        if (side == 0) {
            button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            button.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        // With showBackground set, the button uses the same heavy fallback weight as the main
        // title; otherwise it uses the platform medium sans serif.
        if (this.showBackground) {
            button.setTypeface(loadTypeface("'wght' 750", true));
        } else {
            button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        return button;
    }

    @Override
    public void setIconDrawable(int index, int iconId) {
        // The key is resolved by resolveIconResId first, so callers may pass 1 to 4 for themed
        // icons or a real resource id.
        super.setIconDrawable(index, resolveIconResId(iconId));
    }

    public void setIconViewMargin(int margin) {
    }

    @Override
    protected void onNodeLayout(ViewNode node, boolean visible, int side) {
        // Only the visible view in slot 10 gets the outer spacing as its start margin; other nodes
        // are left unchanged.
        if (visible && node.view == getIconView(10)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) node.view.getLayoutParams();
            marginLayoutParams.setMarginStart(this.spacingNormal);
            node.view.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Lets the base layout ask for title widths and push back the start and end paddings that keep
     * the titles clear of the side views.
     */
    private final class TitleLayoutCallback extends LayoutHelper {
        private TitleLayoutCallback() {
            super();
        }

        private int measureTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            // Full single-line width of the visible text, or 0 when the view is hidden or has no
            // text.
            return (textView.getVisibility() != View.VISIBLE || textView.getText() == null) ? 0 : (int) textView.getPaint().measureText(textView.getText().toString());
        }

        /**
         * Finds the narrowest width at which the text can still appear in truncated form: it
         * measures ever longer prefixes plus the truncation mark until TextUtils.ellipsize returns
         * something non-empty. For "Settings" it tries "S" with the mark, then "Se", and so on.
         * Twice iconSpacing is added as side room; empty text skips the loop and yields only that
         * room. Visibility is not checked here.
         */
        private int measureEllipsizedWidth(TextView textView) {
            if (textView == null || textView.getText() == null) {
                return 0;
            }
            TextPaint paint = textView.getPaint();
            String text = textView.getText().toString();
            int width = 0;
            for (int end = 1; end <= text.length(); end++) {
                width = (int) paint.measureText(text.substring(0, end) + BbkTitleView.ELLIPSIS);
                if (TextUtils.ellipsize(text, paint, (float) width, TextUtils.TruncateAt.END).length() > 0) {
                    break;
                }
            }
            return width + (BbkTitleView.this.iconSpacing * 2);
        }

        @Override
        public int getSideWidth() {
            // The larger of the two minimal widths, so the side views leave room for whichever
            // title needs more.
            int mainWidth = measureEllipsizedWidth(BbkTitleView.this.mainTitleView);
            int subWidth = measureEllipsizedWidth(BbkTitleView.this.subTitleView);
            if (mainWidth > subWidth) {
                return mainWidth;
            }
            return subWidth;
        }

        @Override
        public int getCenterWidth() {
            // The larger of the two full title widths.
            int mainWidth = measureTextWidth(BbkTitleView.this.mainTitleView);
            int subWidth = measureTextWidth(BbkTitleView.this.subTitleView);
            if (mainWidth > subWidth) {
                return mainWidth;
            }
            return subWidth;
        }

        @Override
        public void setSize(int startPadding, int endPadding) {
            // Padding is applied relative to the layout direction, so startPadding is always the
            // start side and endPadding the end side, in LTR and RTL alike.
            BbkTitleView.this.mainTitleView.setPaddingRelative(startPadding, BbkTitleView.this.mainTitleView.getPaddingTop(), endPadding, BbkTitleView.this.mainTitleView.getPaddingBottom());
            BbkTitleView.this.subTitleView.setPaddingRelative(startPadding, BbkTitleView.this.subTitleView.getPaddingTop(), endPadding, BbkTitleView.this.subTitleView.getPaddingBottom());
        }
    }

    @Override
    protected void setDividerStyle(float textSize, int color) {
        // Only the subtitle receives the divider style, and only when icons are not compact and
        // the titles are not in the stacked, centred layout.
        if (this.subTitleView != null && !this.compactIcons) {
            if (this.chineseLayout) {
                return;
            }
            this.subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            this.subTitleView.setTextColor(color);
            // Landscape uses weight 600, portrait 550.
            this.subTitleView.setTypeface(loadTypeface(isLandscape() ? "'wght' 600" : "'wght' 550", true));
        }
    }

    /**
     * Caps a title's font size. A positive fontLevel is applied as given. Zero or less picks a
     * default: in first-level mode only the main title is capped, at firstTitleGravity, and the
     * subtitle call does nothing; otherwise level 5 is used when FontSizeUtils.isFontLevelAtLeast
     * reports true for leftButtonGravity, else leftButtonGravity itself.
     */
    public void applyTextGravity(boolean mainTitle, int fontLevel) {
        if (fontLevel <= 0) {
            if (this.firstTitleLevel) {
                if (mainTitle) {
                    FontSizeUtils.limitViewFontSize(this.context, this.mainTitleView, this.firstTitleGravity);
                    return;
                }
                return;
            }
            if (FontSizeUtils.isFontLevelAtLeast(this.context, this.leftButtonGravity)) {
                fontLevel = 5;
            } else {
                fontLevel = this.leftButtonGravity;
            }
            if (mainTitle) {
                FontSizeUtils.limitViewFontSize(this.context, this.mainTitleView, fontLevel);
            } else {
                FontSizeUtils.limitViewFontSize(this.context, this.subTitleView, fontLevel);
            }
        } else if (mainTitle) {
            FontSizeUtils.limitViewFontSize(this.context, this.mainTitleView, fontLevel);
        } else {
            FontSizeUtils.limitViewFontSize(this.context, this.subTitleView, fontLevel);
        }
    }

    public void setViewText(int index, CharSequence text) {
        // Only slots holding a TextView, such as the button slots 2 and 5, take text; other slots
        // are ignored.
        if (getIconView(index) instanceof TextView) {
            TextView textView = (TextView) getIconView(index);
            // In compact mode empty text shrinks the view to nothing, while non-empty text gets a
            // minimum of minIconHeight by 60 dp. Even slots align to the start with innerMargin on
            // the left, odd slots to the end with it on the right.
            if (this.compactIcons) {
                if (TextUtils.isEmpty(text)) {
                    textView.setMinimumWidth(0);
                    textView.setMinimumHeight(0);
                    textView.setPadding(0, 0, 0, 0);
                } else {
                    textView.setMinimumHeight(this.minIconHeight);
                    textView.setMinimumWidth(dpToPx(60));
                    if ((index & 1) == 0) {
                        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        textView.setPadding(this.innerMargin, 0, 0, 0);
                    } else {
                        textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        textView.setPadding(0, 0, this.innerMargin, 0);
                    }
                }
            }
            textView.setText(text);
            // Even slots, such as the left button's slot 2, drive the layout flags: text turns
            // extraSpacing on and clears firstTitleLevel, while null or empty text turns
            // extraSpacing off and keeps firstTitleLevel. Example: setLeftButtonText("Back") sets
            // extraSpacing true and firstTitleLevel false.
            if ((index & 1) == 0) {
                boolean hasText = true;
                if (text == null || text.equals("")) {
                    hasText = false;
                }
                this.extraSpacing = hasText;
                this.firstTitleLevel = !hasText && this.firstTitleLevel;
            }
            // Non-empty text replaces any icon outside slot 10: the background is cleared and the
            // view is dropped from iconResIds, so refreshImageLayout and setImageIconWidth stop
            // re-applying an icon there.
            if (text != null && !text.equals("") && index != 10) {
                textView.setBackgroundResource(0);
                this.iconResIds.remove(textView);
            }
        }
    }

    public TextView getCenterView() {
        return this.mainTitleView;
    }

    public List<String> getCurrentItems() {
        // A new list holding the names in namedIconIds, in the map's iteration order; changing the
        // list leaves the map untouched.
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, Integer> entry : this.namedIconIds.entrySet()) {
            arrayList.add(entry.getKey());
        }
        return arrayList;
    }

    public Button getLeftButton() {
        return this.leftButton;
    }

    public boolean getMainTitleViewCenter() {
        // hasIconFlag is written here only by setMainTitleViewCenter, which sets enabled to the
        // same value.
        return this.hasIconFlag;
    }

    public Button getRightButton() {
        return this.rightButton;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only a day/night switch reloads the pressed colour. The reload overwrites any colour
        // from setTextLineColor and resets the alpha to the new colour's full alpha, discarding
        // setTextLineAlpha; highlightColor is not reloaded.
        if (this.uiMode != nightMode) {
            this.uiMode = nightMode;
            int color = this.context.getColor(TabColorIds.colorTabPressed);
            this.textLineColor = color;
            int alpha = Color.alpha(color);
            this.maxTextLineAlpha = alpha;
            this.textLineAlpha = alpha;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the base content so the highlight appears on top.
        drawHighlight(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gravity, paddings and margins are set before super.onMeasure so that this same pass
        // measures with them; the branch depends on whether the subtitle is visible with text.
        if (this.subTitleView != null && this.subTitleView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.subTitleView.getText())) {
            // chineseLayout ends up false only when first-level mode or a disabled centre flag
            // meets extraSpacing off; every other case stacks both titles centred horizontally.
            // drawHighlight reads this flag to place its line.
            if (this.firstTitleLevel || !this.enabled) {
                if (this.extraSpacing) {
                    this.chineseLayout = true;
                    this.mainTitleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    this.subTitleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                } else {
                    this.chineseLayout = false;
                    // Non-compact landscape with landscapeSizing puts both titles on one
                    // vertically centred row; otherwise the main title sits at the bottom of its
                    // area and the subtitle at the top of its own.
                    if (this.compactIcons || !isLandscape() || !this.landscapeSizing) {
                        this.mainTitleView.setGravity(Gravity.BOTTOM);
                        this.subTitleView.setGravity(Gravity.TOP);
                    } else {
                        this.mainTitleView.setGravity(Gravity.CENTER_VERTICAL);
                        this.subTitleView.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }
            } else {
                this.chineseLayout = true;
                this.mainTitleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                this.subTitleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            }
            if (this.compactIcons) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.backgroundLayout.getLayoutParams();
                // The subtitle has text in this branch, so the height is iconPadding in
                // first-level mode and titleHeight otherwise.
                layoutParams.height = (!this.firstTitleLevel || TextUtils.isEmpty(this.subTitleView.getText())) ? this.titleHeight : this.iconPadding;
                this.backgroundLayout.setLayoutParams(layoutParams);
            }
            this.mainTitleView.setSingleLine(true);
            this.mainTitleView.setMaxLines(1);
            if (!isLandscape() || !this.landscapeSizing || this.chineseLayout) {
                // Stacked: contentView's measured height, from the previous pass because it is
                // read before super.onMeasure, is halved so the main title ends above the middle
                // and the subtitle starts below it. With height 120 and offsets -9 and 8, the main
                // title's bottom padding is 51 and the subtitle's top padding 68.
                this.mainTitleView.setPadding(this.mainTitleView.getPaddingLeft(), this.mainTitleView.getPaddingTop(), this.mainTitleView.getPaddingRight(), (this.contentView.getMeasuredHeight() / 2) + this.mainPaddingOffset);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.subTitleView.getLayoutParams();
                // The start-side margins of the subtitle and the background are zeroed, because
                // the subtitle no longer follows the main title on the same row.
                if (isRtlLayout()) {
                    marginLayoutParams.rightMargin = 0;
                } else {
                    marginLayoutParams.leftMargin = 0;
                }
                this.subTitleView.setLayoutParams(marginLayoutParams);
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.backgroundLayout.getLayoutParams();
                if (isRtlLayout()) {
                    marginLayoutParams2.rightMargin = 0;
                } else {
                    marginLayoutParams2.leftMargin = 0;
                }
                this.backgroundLayout.setLayoutParams(marginLayoutParams2);
                this.subTitleView.setPadding(this.subTitleView.getPaddingLeft(), (this.contentView.getMeasuredHeight() / 2) + this.subPaddingOffset, this.subTitleView.getPaddingRight(), this.subTitleView.getPaddingBottom());
            } else {
                // Side by side in landscape: vertical paddings are cleared and the subtitle is
                // placed after the main title.
                this.mainTitleView.setPadding(this.mainTitleView.getPaddingLeft(), 0, this.mainTitleView.getPaddingRight(), 0);
                // A left button with a background pushes the titles away from it by buttonMargin.
                if (this.leftButton != null && this.leftButton.getBackground() != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) this.backgroundLayout.getLayoutParams();
                    if (isRtlLayout()) {
                        marginLayoutParams3.rightMargin = this.buttonMargin;
                    } else {
                        marginLayoutParams3.leftMargin = this.buttonMargin;
                    }
                    this.backgroundLayout.setLayoutParams(marginLayoutParams3);
                }
                CharSequence text = this.mainTitleView.getText();
                ViewGroup.MarginLayoutParams marginLayoutParams4 = (ViewGroup.MarginLayoutParams) this.subTitleView.getLayoutParams();
                // The subtitle's start margin is the main title's text width plus subTitleMargin:
                // a 180.4 px title with a 12 px margin gives 192 after truncation to int.
                float titleWidth = this.mainTitleView.getPaint().measureText(text.toString());
                if (isRtlLayout()) {
                    marginLayoutParams4.rightMargin = (int) (titleWidth + ((float) this.subTitleMargin));
                } else {
                    marginLayoutParams4.leftMargin = (int) (titleWidth + ((float) this.subTitleMargin));
                }
                this.subTitleView.setLayoutParams(marginLayoutParams4);
                this.subTitleView.setPadding(this.subTitleView.getPaddingLeft(), 0, this.subTitleView.getPaddingRight(), 0);
            }
        } else {
            // No subtitle: the same flag choice is made, with the main title centred both ways in
            // the stacked case or only vertically otherwise, and its bottom padding cleared.
            if (this.firstTitleLevel || !this.enabled) {
                if (this.extraSpacing) {
                    this.chineseLayout = true;
                    this.mainTitleView.setGravity(Gravity.CENTER);
                } else {
                    this.chineseLayout = false;
                    this.mainTitleView.setGravity(Gravity.CENTER_VERTICAL);
                }
            } else {
                this.chineseLayout = true;
                this.mainTitleView.setGravity(Gravity.CENTER);
            }
            this.mainTitleView.setSingleLine(true);
            this.mainTitleView.setMaxLines(1);
            this.mainTitleView.setPadding(this.mainTitleView.getPaddingLeft(), this.mainTitleView.getPaddingTop(), this.mainTitleView.getPaddingRight(), 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCenterSubText(CharSequence charSequence) {
        CharSequence text;
        if (this.subTitleView == null) {
            text = null;
        } else {
            text = this.subTitleView.getText();
        }
        // The text is replaced and a relayout requested only when it changes; without a subtitle
        // view the call does nothing.
        if (this.subTitleView != null && (text == null || !text.equals(charSequence))) {
            this.subTitleView.setText(charSequence);
            requestRelayout();
        }
    }

    public void setCenterSubViewVisible(boolean visible) {
        if (this.subTitleView != null) {
            // Hiding uses GONE, so onMeasure treats the subtitle as absent and drawHighlight
            // counts it as not shown.
            this.subTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCenterText(CharSequence charSequence) {
        CharSequence text = this.mainTitleView.getText();
        if (text == null || !text.equals(charSequence)) {
            this.mainTitleView.setText(charSequence);
            requestRelayout();
        }
    }

    /**
     * First-level mode turns extraSpacing off and uses the idTitleRight text size; leaving the
     * mode restores the idTabFourteen size. setViewText with text on an even slot clears the mode
     * again.
     */
    public void setFirstTitleLevel(boolean firstTitleLevel) {
        this.firstTitleLevel = firstTitleLevel;
        if (firstTitleLevel) {
            this.extraSpacing = false;
            this.mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(TitleViewIds.idTitleRight));
            return;
        }
        this.mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(TitleViewIds.idTabFourteen));
    }

    public void setHighlightColor(int color) {
        if (this.highlightColor == color) {
            return;
        }
        this.highlightColor = color;
        invalidate();
    }

    public void setHighlightScale(float scale) {
        // Values outside 0 to 1 are ignored; 1 draws the full band and 0 an empty one, as traced
        // in drawHighlight.
        if (scale < 0.0f || scale > 1.0f || this.highlightScale == scale) {
            return;
        }
        this.highlightScale = scale;
        invalidate();
    }

    public void setImageIconWidth(int width) {
        // A new width re-applies every recorded icon so each one picks up the new size.
        if (this.minIconWidth != width) {
            this.minIconWidth = width;
            for (Map.Entry<View, Integer> entry : this.iconResIds.entrySet()) {
                View key = entry.getKey();
                applyIconDrawable(entry.getValue().intValue(), isLandscape(), key);
            }
        }
    }

    /**
     * Like the other margin setters below, this triggers layout only when the value actually
     * changes.
     */
    public void setImageInnerMargin(int margin) {
        if (this.spacingNarrow != margin) {
            this.spacingNarrow = margin;
            requestLayout();
        }
    }

    /**
     * spacingNormal is also the start margin that onNodeLayout gives slot 10.
     */
    public void setImageOuterMargin(int margin) {
        if (this.spacingNormal != margin) {
            this.spacingNormal = margin;
            requestLayout();
        }
    }

    public void setLeftButtonClickListener(View.OnClickListener onClickListener) {
        this.leftButton.setOnClickListener(onClickListener);
    }

    public void setLeftButtonEnable(boolean enabled) {
        this.leftButton.setEnabled(enabled);
        // The recorded icon, if any, is applied again after the enabled state changes.
        refreshImageLayout(this.leftButton);
    }

    public void setLeftButtonIcon(int iconId) {
        // An icon on the left button turns extraSpacing off before the icon is set, while text on
        // that slot turns it on.
        this.extraSpacing = false;
        setIconDrawable(2, iconId);
    }

    public void setLeftButtonText(CharSequence charSequence) {
        setViewText(2, charSequence);
    }

    public void setMainTitleTranslationX(float translationX) {
        this.mainTitleView.setTranslationX(translationX);
        // A redraw is needed because drawHighlight adds the title's translationX to the
        // highlight's position.
        invalidate();
    }

    public void setMainTitleViewCenter(boolean center) {
        this.hasIconFlag = center;
        // Both flags take the same value; onMeasure tests enabled, and getMainTitleViewCenter
        // returns hasIconFlag.
        this.enabled = center;
        requestLayout();
    }

    public void setMaxDistance(int distanceDp) {
        this.maxDistance = dpToPx(distanceDp);
    }

    public void setRightButtonClickListener(View.OnClickListener onClickListener) {
        this.rightButton.setOnClickListener(onClickListener);
    }

    public void setRightButtonEnable(boolean enabled) {
        this.rightButton.setEnabled(enabled);
        refreshImageLayout(this.rightButton);
    }

    public void setRightButtonIcon(int iconId) {
        setIconDrawable(5, iconId);
    }

    public void setRightButtonText(CharSequence charSequence) {
        setViewText(5, charSequence);
    }

    public void setTextInnerMargin(int margin) {
        if (this.spacingNone != margin) {
            this.spacingNone = margin;
            requestLayout();
        }
    }

    public void setTextLineAlpha(float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) {
            return;
        }
        // The fraction is scaled against the colour's own alpha and rounded: with a maximum of
        // 255, 0.5 gives round(127.5) = 128. Values outside 0 to 1 are ignored.
        int scaledAlpha = Math.round(((float) this.maxTextLineAlpha) * alpha);
        if (this.textLineAlpha != scaledAlpha) {
            this.textLineAlpha = scaledAlpha;
            invalidate();
        }
    }

    public void setTextLineColor(int color) {
        if (this.textLineColor == color) {
            return;
        }
        this.textLineColor = color;
        invalidate();
    }

    public void setTextLineVisibility(boolean visible) {
        if (this.textLineVisible == visible) {
            return;
        }
        this.textLineVisible = visible;
        invalidate();
    }

    public void setTextOuterMargin(int margin) {
        if (this.minContainerWidth != margin) {
            this.minContainerWidth = margin;
            requestLayout();
        }
    }

    public void setUseLandStyle(boolean useLandStyle) {
        if (this.landscapeSizing != useLandStyle) {
            this.landscapeSizing = useLandStyle;
            // Sizes are recomputed only when the flag changes; onMeasure also reads
            // landscapeSizing to choose the side-by-side landscape layout.
            refreshSizes();
        }
    }
}
