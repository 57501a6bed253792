/*
 * A title bar that places icon buttons in a start-side and an end-side AverageLinearLayout, around
 * a center region whose width a subclass-supplied LayoutHelper reports and receives. The
 * constructor reads styled attributes and dimension resources. It then builds a full-width
 * background row and the two containers. initIconView adds buttons, sending even ids to the start
 * container and odd ids to the end one, and setIconDrawable rasterises and pads their drawables.
 * Each measure pass measures unconstrained first, splits the width between sides and center, caps
 * each container and hands the side widths to the helper. A shared touch listener fades pressed
 * icons, and onDraw paints a bottom divider line.
 */
package com.vivo.vivotitleview;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclasses supply the layout helper, the button factory and the divider styling, and may react
 * to per-child margin changes through onNodeLayout.
 */
public abstract class TitleView extends RelativeLayout {
    /**
     * Last configuration orientation seen; onConfigurationChanged compares against it to decide
     * whether refreshSizes must run.
     */
    protected int orientation;
    protected int iconPadding;

    /**
     * One listener is shared by every button passed through setIconDrawable, and it also shares
     * the two alpha animators, so only the most recently touched icon animates at a time.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animatePress(view);
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a release inside the view's own bounds fires the click; lifting after
                    // dragging off still restores the alpha below.
                    if (isTouchInside(view, event)) {
                        view.performClick();
                    }
                    // falls through to restore the alpha
                case MotionEvent.ACTION_CANCEL:
                    animateRelease(view);
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming here and stops the
            // button's own touch handling, so clicks come only from performClick above.
            return true;
        }
    };

    /**
     * Keyed by icon id; the id's low bit also decides which container and which side value the
     * button gets.
     */
    protected final Map<Integer, View> iconViews = new HashMap<Integer, View>();
    protected int defaultGravity = Gravity.CENTER_VERTICAL;
    /**
     * Reused as the drawing target for every icon rasterised by applyIconDrawable; setBitmap
     * retargets it each time.
     */
    private final Canvas iconCanvas = new Canvas();
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawable resource per button, kept so applyStateToIcons can re-rasterise after an
     * orientation change; removeView drops the entry.
     */
    protected final Map<View, Integer> iconResIds =
            new LinkedHashMap<View, Integer>();
    protected final Map<String, Integer> namedIconIds =
            new LinkedHashMap<String, Integer>();

    protected boolean hasIconFlag = false;
    /**
     * When true, computeSplitWidths gives both sides the same width and adds iconSpacing to each;
     * extraSpacing widens that shared width by 10 dp.
     */
    protected boolean chineseLayout = false;
    protected boolean extraSpacing = false;
    /**
     * Full-width row of height titleHeight, added before the containers so it is drawn beneath
     * them.
     */
    protected LinearLayout backgroundLayout;
    protected AverageLinearLayout leftContainer;
    protected AverageLinearLayout rightContainer;

    /**
     * 0 dp for a Chinese locale, 1 dp otherwise; added to the background row's top padding.
     */
    protected int topOffset;
    /**
     * Both minimums come from the same resource, so icons are padded to at least a square of that
     * size.
     */
    protected int minIconWidth;
    protected int minIconHeight;

    /**
     * uiMode at the last divider-colour read; a change in onConfigurationChanged triggers a fresh
     * read.
     */
    private int lastUiMode;
    private int dividerHeight;
    private int dividerColor;
    private int dividerAlpha;
    /**
     * Set to LayoutIds.layoutTitleBar, or LayoutIds.layoutTabSelector when construction happens in
     * landscape with landscapeSizing on.
     */
    protected int defaultMode;

    /**
     * Evaluated once per instance; the divider is drawn only while this is false.
     */
    protected final boolean hasLegacyDisplay =
            SystemFeatureUtils.isRom12OrLater();
    /**
     * Height given to the background row and used as this view's minimum height.
     */
    protected int titleHeight;
    /**
     * Margin that layoutNode puts between two adjacent non-spacer children.
     */
    protected int spacingNone = 0;

    /**
     * Doubles as the minimum side width in computeSplitWidths and as a margin in layoutNode
     * between non-spacer neighbours.
     */
    protected int minContainerWidth = 0;
    /**
     * spacingNormal separates a spacer from a non-spacer, and spacingNarrow (below) separates two
     * spacers, in layoutNode.
     */
    protected int spacingNormal = 0;
    /**
     * Added to the start side's width in computeSplitWidths when the start container is no wider
     * than minContainerWidth; it keeps its attribute value in landscape.
     */
    protected int innerMargin;
    protected int spacingNarrow = 0;
    protected int defaultMargin;

    /**
     * Set from SystemFeatureUtils.isTablet(); when true, setIconDrawable strips padding and
     * minimum size from the button.
     */
    protected boolean compactIcons;

    /**
     * Starts as the inverse of hasLegacyDisplay and gates the line in onDraw.
     */
    private boolean dividerEnabled = !hasLegacyDisplay;
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Context context;
    /**
     * Created during construction after the background row but before the two containers exist.
     */
    private LayoutHelper layoutHelper;
    /**
     * Added twice to the center width in computeSplitWidths and to the returned side widths.
     */
    protected int iconSpacing;
    /**
     * Both animators are created lazily and reused for every icon; each call re-registers its
     * listener for the current target.
     */
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    protected boolean enabled = true;
    /**
     * With useCompactMargin, start-side spacers get compactMargin instead of defaultMargin in
     * setInnerMargin.
     */
    protected boolean useCompactMargin;
    protected boolean showBackground = true;
    protected int compactMargin;

    /**
     * From a styled attribute; enables the landscape resource set, the 0.92 icon scale and the
     * size refresh on orientation change.
     */
    protected boolean landscapeSizing = false;
    private final PathInterpolator interpolator =
            new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    /**
     * Held only while the constructor runs; initAttributes reads it and the constructor then
     * clears it.
     */
    private AttributeSet initAttrs;


    /**
     * Passes a default style attribute and style resource to RelativeLayout; initAttributes then
     * calls the abstract createLayoutHelper, so a subclass override runs before the subclass's own
     * field initialisers.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs, TabAttrIds.attrTabIcon,
                StringIds.stringTabTwo);

        this.context = context;
        initAttrs = attrs;
        // ViewGroups skip onDraw by default; without this the divider would never be painted.
        setWillNotDraw(false);
        setGravity(Gravity.CENTER_VERTICAL);
        compactIcons = SystemFeatureUtils.isTablet();
        orientation = context.getResources()
                .getConfiguration().orientation;

        initAttributes();
        // Later calls to initAttributes would read a null attribute set.
        initAttrs = null;

    }

    /**
     * Called once from initAttributes, before leftContainer and rightContainer are assigned, so
     * the helper must not use them while it is being built.
     */
    protected abstract LayoutHelper createLayoutHelper();


    /**
     * Receives the icon id's low bit, 0 for start and 1 for end; initIconView throws if the result
     * is null.
     */
    protected abstract Button createIconButton(int side);
    /**
     * Runs at the end of every layoutNode call, after the margins of the node and its visible
     * neighbours have been set.
     */
    protected void onNodeLayout(ViewNode node, boolean visible,
                                int side) {
    }

    /**
     * refreshSizes passes a pixel dimension and a colour, both picked by orientation.
     */
    protected abstract void setDividerStyle(float height,
                                            int color);
    /**
     * Null for ids not yet created through initIconView.
     */
    protected View getIconView(int id) {
        return iconViews.get(id);
    }


    /**
     * Looks only at the first locale. Matching by contains also accepts forms with a script
     * suffix, such as a toString of "zh_CN_#Hans".
     */
    protected boolean isChineseLocale() {
        LocaleList list = context.getResources().getConfiguration()
                .getLocales();
        boolean result = false;
        if (list != null && !list.isEmpty()) {
            String code = list.get(0).toString();
            result = "zh_CN".equals(code) || code.contains("zh_CN")
                    || code.contains("zh_CZ") || code.contains("zh_SG");
        }
        return result;
    }

    /**
     * Judged from the default display's rotation, not the configuration orientation: 90 and 270
     * count as landscape.
     */
    protected boolean isLandscape() {
        Display display = ((WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int rotation = display.getRotation();
        return (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270);
    }

    /**
     * Re-reads sizes from resources on an orientation change with landscapeSizing. These values
     * replace those read from the style attributes, and the method also restyles the divider and
     * re-rasterises icons.
     */
    protected void refreshSizes() {
        int dimen = 0;

        int color = 0;

        if (isLandscape() && landscapeSizing) {
            titleHeight = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabSix);

            spacingNarrow = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabEight);
            spacingNormal = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabEleven);
            minContainerWidth = context.getResources()
                    .getDimensionPixelOffset(TitleViewIds.idTabFifteen);
            color = context.getColor(TabColorIds.colorTabSelected);
            defaultMargin = context.getResources()
                    .getDimensionPixelOffset(TitleViewIds.idTabTwelve);
            dimen = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabFour);
        }  else{
            titleHeight = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabFive);

            spacingNarrow = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabSeven);
            spacingNormal = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabNine);
            minContainerWidth = context.getResources().
                    getDimensionPixelOffset(TitleViewIds.idTabThirteen);
            dimen = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabTwo);
            color = context.getColor(TabColorIds.colorTabText);
            defaultMargin = context.getResources().
                    getDimensionPixelOffset(TitleViewIds.idTabTen);
        }
        // dimen is widened to float for the abstract setter.
        setDividerStyle(dimen, color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        backgroundLayout.setLayoutParams(params);
        setMinimumHeight(titleHeight);

        // Re-rasterises with the new orientation so the 0.92 landscape scale is added or removed.
        leftContainer.applyStateToIcons(isLandscape());
        rightContainer.applyStateToIcons(isLandscape());


    }

    /**
     * Rasterises the drawable at its intrinsic size with the view's enabled state, optionally
     * shrinks it, and pads it to the minimum icon size before setting it as the view's background.
     * Drawables without a positive intrinsic size are set unchanged; a missing drawable leaves the
     * background untouched.
     */
    protected void applyIconDrawable(int resId, boolean switchOrientation, View view) {
        Drawable icon = context.getDrawable(resId);

        if (icon != null) {
            // A negative state id marks the state as absent, so a disabled view draws the
            // drawable's disabled look.
            int[] state = new int[]{
                    view.isEnabled() ? android.R.attr.state_enabled : -android.R.attr.state_enabled,
                    android.R.attr.state_window_focused};
            icon.setState(state);
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                // Opaque drawables need no alpha channel, so RGB_565 halves the bitmap memory.
                Bitmap.Config config = icon.getOpacity()
                        != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 :
                        Bitmap.Config.RGB_565;
                Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                SystemFeatureUtils.setCanvasNightMode(iconCanvas, 0);
                iconCanvas.setBitmap(bitmap);
                icon.setBounds(0, 0, width, height);
                icon.draw(iconCanvas);
                // The caller passes the current landscape flag; scaling needs both it and
                // landscapeSizing.
                if (switchOrientation && landscapeSizing) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.92f, 0.92f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
                if (width < minIconWidth || height < minIconHeight) {
                    // Each difference is clamped at zero so only a short dimension grows. Example:
                    // a 30x20 icon with a 24 minimum gives diffs 0 and 4, a 30x24 bitmap and the
                    // icon drawn at (0, 2).
                    int widthDiff = Math.max(minIconWidth - width, 0);
                    int heightDiff = Math.max(minIconHeight - height, 0);

                    // Center the icon on a transparent bitmap of at least the minimum size
                    Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
                    Bitmap paddedBitmap = Bitmap.createBitmap(bitmap.getWidth() + widthDiff,
                            bitmap.getHeight() + heightDiff, bitmapConfig);

                    iconCanvas.setBitmap(paddedBitmap);
                    // Halving centres the icon; with an odd difference such as 5, the offset is 2
                    // and the extra pixel goes to the right or bottom.
                    iconCanvas.drawBitmap(bitmap, widthDiff >> 1,
                            heightDiff >> 1, iconPaint);
                    icon = new BitmapDrawable(getResources(), paddedBitmap);
                }
            }
            // Receives the padded BitmapDrawable when padding was needed, otherwise the loaded
            // drawable with the state set above.
            view.setBackground(icon);
        }
    }

    /**
     * index is the id given to initIconView. Clearing the text after a background is set makes
     * isSpacer treat the button as an icon, which changes the margins layoutNode picks for it and
     * its neighbours.
     */
    public void setIconDrawable(int index, int iconId) {
        Button view = (Button) getIconView(index);
        if (view != null) {
            view.setOnTouchListener(touchListener);

            if (compactIcons) {
                view.setPadding(0, 0, 0, 0);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
            }
            // The view id equals the icon index, so click handlers can tell buttons apart by
            // getId.
            view.setId(index);
            iconResIds.put(view, iconId);

            applyIconDrawable(iconId, isLandscape(), view);
            view.setText("");

        } else {
            Log.d("TitleView", "setIconViewDrawableRes failed view[" + view + "]");
        }
    }

    /**
     * Even ids go to the start container and odd ids to the end one; for example 4 goes to
     * leftContainer and 5 to rightContainer.
     */
    private ViewGroup selectContainer(int iconId) {
        return (iconId & 0x01) == 0 ? leftContainer : rightContainer;
    }

    /**
     * Fades the target to 0.3 alpha over 200 ms. If a release fade is still running, the press
     * starts from that fade's current alpha so the icon does not jump.
     */
    private void animatePress(final View target) {
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(interpolator);
        }
        // The animator is shared, so old listeners must go or they would keep driving previously
        // pressed views.
        pressAnimator.removeAllUpdateListeners();
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue(
                        "alpha");
                target.setAlpha(alpha);
            }
        });
        float startValue = 1.0f;
        // The value is read before end(), because end() jumps the release fade to its final 1.0.
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            startValue = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.end();
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",
                startValue, 0.3f);
        pressAnimator.setValues(alpha);
        pressAnimator.start();
    }

    /**
     * Fades the target back to 1.0 over 250 ms. Example: released while the press is at 0.6, the
     * fade runs from 0.6 to 1.0 rather than from 0.3.
     */
    private void animateRelease(final View target) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(interpolator);
        }
        releaseAnimator.removeAllUpdateListeners();
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue(
                        "alpha");
                target.setAlpha(value);
            }
        });
        float startValue = 0.3f;
        if (pressAnimator != null && pressAnimator.isRunning()) {
            startValue = (float) pressAnimator.getAnimatedValue("alpha");
            // cancel() stops the press where it is, unlike end(), so alpha is not snapped to 0.3
            // before rising.
            pressAnimator.cancel();
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",
                startValue, 1.0f);
        releaseAnimator.setValues(alpha);
        releaseAnimator.start();
    }

    /**
     * Reads attribute sizes, overrides them with landscape resources when needed, then builds the
     * background row, helper and containers in that order and sets paddings and divider colour.
     * Attributes missing from the style read as 0 or false.
     */
    private void initAttributes() {
        TypedArray ta = context.obtainStyledAttributes(
                initAttrs, TabStyleableIds.marqueeAttrs, TabAttrIds.attrTabIcon,
                StringIds.stringTabTwo);

        titleHeight = ta.getDimensionPixelOffset(TabStyleableIds.tabSpacingIndex, 0);

        spacingNone = ta.getDimensionPixelOffset(TabStyleableIds.tabLabelIndex, 0);

        minContainerWidth = ta.getDimensionPixelOffset(TabStyleableIds.tabSelectorIndex, 0);

        spacingNormal = ta.getDimensionPixelOffset(TabStyleableIds.tabBackgroundIndex, 0);

        spacingNarrow = ta.getDimensionPixelOffset(TabStyleableIds.tabTextIndex, 0);

        defaultMargin = ta.getDimensionPixelOffset(TabStyleableIds.tabMarginIndex, 0);

        innerMargin = ta.getDimensionPixelOffset(TabStyleableIds.tabStyleIndex, 0);

        dividerHeight = ta.getDimensionPixelOffset(TabStyleableIds.tabPaddingIndex, 0);

        landscapeSizing = ta.getBoolean(TabStyleableIds.tabIconIndex, false);

        defaultMode = LayoutIds.layoutTitleBar;


        // spacingNone, innerMargin and dividerHeight keep their attribute values in landscape;
        // only these five sizes and the mode change.
        if (isLandscape() && landscapeSizing) {
            titleHeight = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabSix);
            spacingNarrow = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabEight);
            spacingNormal = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabEleven);
            minContainerWidth = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabFifteen);
            defaultMargin = context.getResources().getDimensionPixelOffset(TitleViewIds.idTabTwelve);
            defaultMode = LayoutIds.layoutTabSelector;
        }

        backgroundLayout = new LinearLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Added first, so both containers are drawn above it.
        addView(backgroundLayout, params);
        iconSpacing = context.getResources()
                .getDimensionPixelSize(TitleViewIds.idTabTwentyOne);
        layoutHelper = createLayoutHelper();

        setMinimumHeight(titleHeight);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // Side 0 becomes AverageLinearLayout.side and decides which margin counts as outer or
        // inner there.
        leftContainer = new AverageLinearLayout(context,
                0);
        addView(leftContainer, params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        rightContainer = new AverageLinearLayout(context,
                1);
        addView(rightContainer, params);

        minIconWidth = context.getResources().
                getDimensionPixelOffset(TitleViewIds.idTabThree);
        minIconHeight = context.getResources().
                getDimensionPixelOffset(TitleViewIds.idTabThree);

        topOffset = isChineseLocale()
                ? dpToPx(0) : dpToPx(1);

        // Paddings are copied from this view's padding at construction time, so later setPadding
        // calls do not reach the children. The background's top is topOffset plus 1 dp, while the
        // containers get no top padding.
        backgroundLayout.setPaddingRelative(getPaddingStart(),
                topOffset + dpToPx(1), getPaddingEnd(), getPaddingBottom());
        leftContainer.setPaddingRelative(getPaddingStart(),
                0, getPaddingEnd(), getPaddingBottom());
        rightContainer.setPaddingRelative(getPaddingStart(),
                0, getPaddingEnd(), getPaddingBottom());

        iconPadding = context.getResources().
                getDimensionPixelOffset(TitleViewIds.idTabEighteen);
        // Cached with its alpha and re-read in onConfigurationChanged when uiMode changes.
        dividerColor = context.getColor(TabColorIds.colorTabDisabled);
        dividerAlpha = Color.alpha(dividerColor);
        lastUiMode = getResources().getConfiguration().uiMode;
        // The array must be recycled after the last read; every read above happens first.
        ta.recycle();
    }

    /**
     * Splits limit between the two containers and a center of the helper's center width plus
     * 2*iconSpacing, with each side at least minContainerWidth. Example: limit 900, sides 500 and
     * 150, center 300+20=320; 320 exceeds both 300 and the 250 left over, so center becomes 300.
     * Available is 600, the total 950 overflows, and right 150 is under half, so left becomes
     * 600-150=450.
     */
    private int[] computeSplitWidths(int limit) {
        int leftContentWidth = Math.max(leftContainer.getMeasuredWidth(),
                minContainerWidth);
        int rightContentWidth = Math.max(rightContainer.getMeasuredWidth(),
                minContainerWidth);
        int activeWidth = layoutHelper.getCenterWidth();
        activeWidth += iconSpacing * 2;
        int largestSide = Math.max(leftContentWidth, rightContentWidth);
        // The center is cut back to a third only when it is over a third and also cannot fit
        // beside both sides.
        if (activeWidth > limit / 3) {
            if (activeWidth > limit - rightContentWidth - leftContentWidth) {
                activeWidth = limit / 3;
            }
        }

        int available = limit - activeWidth;
        if (leftContentWidth + rightContentWidth + activeWidth >
                limit) {
            // When only one side is under half the available width, the other takes the rest; when
            // both are at least half, each gets half.
            if (leftContentWidth < available / 2 || rightContentWidth < available / 2) {
                if (leftContentWidth >= available / 2) {
                    leftContentWidth = available - rightContentWidth;
                } else if (rightContentWidth >= available / 2) {
                    rightContentWidth = available - leftContentWidth;
                } else {
                    leftContentWidth = available / 2;
                    rightContentWidth = available / 2;
                }
            } else {
                leftContentWidth = available / 2;
                rightContentWidth = available / 2;
            }
        } else if (largestSide <= available / 2 && chineseLayout) {
            leftContentWidth = extraSpacing
                    ? largestSide + dpToPx(10) : largestSide;
            rightContentWidth = leftContentWidth;
        }

        // The end side always gains iconSpacing. The start side gains iconSpacing in the Chinese
        // layout, nothing when its container is wider than minContainerWidth, or innerMargin
        // otherwise; results are clamped at zero.
        if (chineseLayout) {
            return new int[]{Math.max(leftContentWidth + iconSpacing, 0),
                    Math.max(rightContentWidth + iconSpacing, 0)};
        } else if (leftContainer.getMeasuredWidth() > minContainerWidth) {
            return new int[]{Math.max(leftContentWidth, 0),
                    Math.max(rightContentWidth + iconSpacing, 0)};
        } else {
            return new int[]{Math.max(leftContentWidth + innerMargin, 0),
                    Math.max(rightContentWidth + iconSpacing, 0)};
        }
    }

    /**
     * Gives both sides the same width: half of what the helper's side width leaves, but no more
     * than the wider container. Example: limit 1000, side width 400 gives 300; containers of 120
     * and 80 then get 120 each.
     */
    private int[] computeCenteredWidths(int limit) {
        int largestSide = Math.max(leftContainer.getMeasuredWidth(),
                rightContainer.getMeasuredWidth());
        int activeWidth = layoutHelper.getSideWidth();
        int availableWidth = limit - activeWidth;
        availableWidth /= 2;
        availableWidth = Math.min(availableWidth, largestSide);
        return new int[]{Math.max(availableWidth, 0), Math.max(availableWidth, 0)};
    }

    private int[] computeWidths(int size) {
        if (layoutHelper.isSplitLayout()) {
            return computeSplitWidths(size);
        } else {
            return computeCenteredWidths(size);
        }
    }

    /**
     * Uses the system display density, not this view's context. At density 3.0, 10 dp gives 30 px.
     */
    protected int dpToPx(int dp) {
        float pixelScale =
                Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * pixelScale);
    }

    /**
     * Event coordinates are local to the view. Rect.contains excludes the right and bottom edges,
     * so a touch exactly at x == width counts as outside.
     */
    private boolean isTouchInside(final View view, final MotionEvent event) {
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        float eventX = event.getX();
        float eventY = event.getY();
        return bounds.contains(Math.round(eventX), Math.round(eventY));
    }

    /**
     * A repeated id is logged and ignored. The button goes to the container picked by the id's low
     * bit, and the container's addView override links it into the margin node list.
     */
    protected void initIconView(int iconId) {
        if (iconViews.get(iconId) != null) {
            Log.e("TitleView", "IconView [" + iconId + "] has exists");
            return;
        }
        Button view = createIconButton(iconId & 0x01);
        SystemFeatureUtils.setViewNightMode(view, 0);
        if (view != null) {
            // Clearing the background keeps isSpacer false until setIconDrawable gives the button
            // an icon.
            view.setBackgroundResource(0);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            ViewGroup viewGroup = selectContainer(iconId);
            viewGroup.addView(view, layoutParams);
            iconViews.put(iconId, view);
        } else {
            throw new RuntimeException("initIconView return null");
        }
    }

    protected void requestRelayout() {
        requestLayout();
    }

    /**
     * getCenterWidth feeds the split computation and getSideWidth the centred one. setSize
     * receives the final side widths on every measure pass of the title view.
     */
    protected abstract class LayoutHelper {
        public abstract int getSideWidth();
        public abstract int getCenterWidth();
        public abstract void setSize(int leftWidth, int rightWidth);
        /**
         * Split sizing is the default; a helper returns false to get equal, centred sides.
         */
        public boolean isSplitLayout() {
            return true;
        }
    }

    /**
     * next and prev follow the container's child order, while nextVisible and prevVisible skip
     * children that are not visible; AverageLinearLayout maintains both lists.
     */
    protected class ViewNode {
        public View view;
        public ViewNode next;
        public ViewNode prev;
        public ViewNode nextVisible;
        public ViewNode prevVisible;
        public ViewNode(final View nodeView) {
            view = nodeView;
            next = null;
            prev = null;
            nextVisible = null;
            prevVisible = null;
        }
    }

    /**
     * Sizes refresh only with landscapeSizing and only when the orientation really changed. A
     * uiMode change, such as switching night mode, re-reads the divider colour independently.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (landscapeSizing) {
            int newOrientation = newConfig.orientation;
            if (newOrientation != orientation) {
                orientation = newOrientation;
                refreshSizes();
            }
        }
        int newUiMode = newConfig.uiMode;
        if (lastUiMode != newUiMode) {
            lastUiMode = newUiMode;
            dividerColor = context.getColor(TabColorIds.colorTabDisabled);
            dividerAlpha = Color.alpha(dividerColor);
        }
    }

    /**
     * A stroked line is centred on its y, so with height 100 and dividerHeight 2 the line sits at
     * y=98 and covers about 97 to 99.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerEnabled) {
            dividerPaint.setColor(dividerColor);
            // setColor has just set the alpha from the colour; this re-applies the cached value.
            dividerPaint.setAlpha(dividerAlpha);
            dividerPaint.setStrokeWidth(dividerHeight);

            SystemFeatureUtils.setCanvasNightMode(canvas, 0);
            canvas.drawLine(
            /* startX= */0,
                    /* startY= */getHeight() - dividerHeight,
                    /* stopX= */getWidth(),
                    /* stopY= */getHeight() - dividerHeight,
                    dividerPaint);
        }
    }

    /**
     * Measures in three passes. The first, with unbounded width, gives the containers' natural
     * widths, which are then split and set as caps. The second measures with the real spec so the
     * capped widths settle, and the third runs after the helper has its sizes.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Caps from the previous pass are lifted so the first pass sees natural widths.
        leftContainer.setMaxWidth(Integer.MAX_VALUE);
        rightContainer.setMaxWidth(Integer.MAX_VALUE);
        // Without a real width bound the containers stay uncapped and only the helper sizing below
        // runs.
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize > 0) {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    heightMeasureSpec);
            final int[] widths = computeWidths(widthSize);
            leftContainer.setMaxWidth(widths[0]);
            // forceLayout makes the containers re-measure even when their spec has not changed, so
            // the new cap applies.
            leftContainer.forceLayout();
            rightContainer.setMaxWidth(widths[1]);
            rightContainer.forceLayout();

        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an unbounded width, the measured width from the pass above serves as the limit.
        final int[] widths = computeWidths(
                widthMode == MeasureSpec.UNSPECIFIED
                        ? getMeasuredWidth() : widthSize);
        layoutHelper.setSize(widths[0], widths[1]);
        // Measures again so children that depend on the helper's new sizes are measured with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A row that gives each visible child margins based on whether it and its visible neighbours
     * are spacers. When capped below its natural width, it shares the remaining width evenly among
     * text children.
     */
    protected class AverageLinearLayout extends LinearLayout {

        // 0 for the start-side container, 1 for the end-side container
        private int side = -1;

        /**
         * Cap set by the title view's onMeasure; the measure pass uses the smaller of it and the
         * spec size.
         */
        private int maxWidth = Integer.MAX_VALUE;


        /**
         * Per-TextView caps from the last constrained pass. They are reapplied when width suffices
         * and cleared when width is unbounded.
         */
        private final Map<View, Integer> maxWidths =
                new HashMap<View, Integer>();

        /**
         * One node per child, created in addView and removed in removeView.
         */
        private final Map<View, ViewNode> nodes =
                new HashMap<View, ViewNode>();

        /**
         * Lifts the width cap from every non-gone TextView holding text, so the next measure sees
         * natural widths; icon-only buttons are skipped.
         */
        private void resetTextMaxWidth() {
            int totalIcons = getChildCount();
            int index = 0;
            while (index < totalIcons) {
                View node = getChildAt(index);
                if (node.getVisibility() != View.GONE) {
                    if (hasText(nodes.get(node))
                            && node instanceof TextView) {
                        ((TextView) node).setMaxWidth(Integer.MAX_VALUE);
                    }
                }
                index++;
            }
        }

        /**
         * Called right after the child is appended, so the child at count-2 is the previous last
         * one; the first child has nothing to link.
         */
        private void linkNode(ViewNode newNode) {
            if (null == newNode) {
                return;
            }
            if (getChildCount() > 1) {
                View prevView = getChildAt(getChildCount() - 2);
                ViewNode prevNode = nodes.get(prevView);
                prevNode.next = newNode;
                newNode.prev = prevNode;

            }
        }

        /**
         * The node is unlinked from both lists while still in the map, since both helpers look it
         * up there; the map entry goes last.
         */
        private void removeNode(View oldView) {
            unlinkNode(nodes.get(oldView));
            updateVisibleLinks(oldView, true);
            nodes.remove(oldView);
        }

        // True for nested groups and for icon-only text views (background set, no text)
        private boolean isSpacer(final ViewNode node) {
            if (null != node && node.view instanceof ViewGroup) {
                return true;
            }

            if (null != node && node.view instanceof TextView) {
                TextView text = (TextView) node.view;
                return text.getBackground() != null && TextUtils.isEmpty(text.getText());
            } else {
                return false;
            }
        }

        /**
         * The node must be in the map before updateVisibleLinks, which looks it up by view.
         */
        private void addNode(View view) {
            ViewNode newNode = new ViewNode(view);
            linkNode(newNode);
            nodes.put(view, newNode);
            updateVisibleLinks(view, false);
        }

        /**
         * Null or empty text counts as no text.
         */
        private boolean hasText(final ViewNode node) {
            if (null != node && node.view instanceof TextView) {
                CharSequence label = ((TextView) node.view).getText();
                return null != label && !label.toString().equals("");
            } else {
                return false;
            }
        }

        /**
         * Bridges the neighbours around the node; the node's own pointers are left as they were.
         */
        private void unlinkNode(ViewNode oldNode) {
            if (null == oldNode) {
                return;
            }
            ViewNode nextNode = oldNode.next;
            ViewNode prevNode = oldNode.prev;
            if (null != prevNode) {
                prevNode.next = nextNode;
            }
            if (null != nextNode) {
                nextNode.prev = prevNode;
            }
        }

        /**
         * Reapplies caps recorded by the last constrained pass, or lifts the cap for text views
         * without a record.
         */
        private void restoreTextMaxWidth() {
            int totalIcons = getChildCount();
            int index = 0;
            while (index < totalIcons) {
                View node = getChildAt(index);
                if (node.getVisibility() != View.GONE) {
                    if (hasText(nodes.get(node))
                            && node instanceof TextView) {
                        ((TextView) node).setMaxWidth(
                                maxWidths.get(node) == null
                                        ? Integer.MAX_VALUE
                                        : maxWidths.get(node));
                    }
                }
                index++;
            }
        }

        /**
         * In the start container the outer margin is the end margin, and in the end container it
         * is the start margin.
         */
        private void setOuterMargin(ViewNode child, int value) {
            if (null == child) {
                return;
            }
            ViewGroup.MarginLayoutParams view = (ViewGroup.MarginLayoutParams)
                    child.view.getLayoutParams();
            if (side == 0) {
                view.setMarginEnd(value);
            } else {
                view.setMarginStart(value);
            }
            child.view.setLayoutParams(view);
        }

        /**
         * In the start container a spacer ignores value and gets compactMargin or defaultMargin;
         * in the end container value goes to the end margin.
         */
        private void setInnerMargin(ViewNode child, int value) {
            if (null == child) {
                return;
            }
            ViewGroup.MarginLayoutParams view = (ViewGroup.MarginLayoutParams)
                    child.view.getLayoutParams();
            if (side == 0) {
                view.setMarginStart(isSpacer(child) ? (useCompactMargin
                        ? compactMargin : defaultMargin) : value);
            } else {
                view.setMarginEnd(value);
            }
            child.view.setLayoutParams(view);
        }

        /**
         * For a hidden child, its visible neighbours are linked to each other. Otherwise the
         * nearest visible node in each direction is found and linked both ways; INVISIBLE counts
         * as hidden when onMeasure calls this.
         */
        private void updateVisibleLinks(View child, boolean hidden) {
            ViewNode node = nodes.get(child);
            if (null == node) {
                return;
            }
            if (hidden) {
                ViewNode nextNode = node.nextVisible;
                ViewNode prevNode = node.prevVisible;
                if (null != prevNode) {
                    prevNode.nextVisible = nextNode;
                }
                if (null != nextNode) {
                    nextNode.prevVisible = prevNode;
                }
            } else {
                ViewNode temp = node.prev;
                ViewNode prevNode = null;
                ViewNode nextNode = null;
                while (null != temp) {
                    if (temp.view.getVisibility() == View.VISIBLE) {
                        prevNode = temp;
                        break;
                    }
                    temp = temp.prev;
                }
                temp = node.next;
                while (null != temp) {
                    if (temp.view.getVisibility() == View.VISIBLE) {
                        nextNode = temp;
                        break;
                    }
                    temp = temp.next;
                }
                if (null != prevNode) {
                    node.prevVisible = prevNode;
                    prevNode.nextVisible = node;
                }
                if (null != nextNode) {
                    node.nextVisible = nextNode;
                    nextNode.prevVisible = node;
                }
            }
        }

        /**
         * For the start container, outer is the previous visible node and inner the next. A
         * visible node clears outer margins and picks inner margins by spacer type; a hidden node
         * adjusts its former neighbours to close the gap. Example: two visible text children, the
         * second has outer = first, and since neither is a spacer the second's inner margin
         * becomes minContainerWidth.
         */
        private void layoutNode(ViewNode node, boolean visible) {
            ViewNode outerNode = side == 0
                    ? node.prevVisible : node.nextVisible;
            ViewNode innerNode = side == 0 ? node.nextVisible : node.prevVisible;
            if (visible) {
                setOuterMargin(outerNode, 0);
                setOuterMargin(node, 0);
                // A missing neighbour counts as a non-spacer here.
                if (!isSpacer(node) && !isSpacer(outerNode)) {
                    setInnerMargin(node, minContainerWidth);
                } else if (null != outerNode
                        && outerNode.view.getVisibility() == View.VISIBLE) {
                    setInnerMargin(node, isSpacer(node) ? spacingNarrow : spacingNormal);
                } else {
                    setInnerMargin(node, spacingNormal);
                }
                if (!isSpacer(node) && !isSpacer(innerNode)) {
                    setInnerMargin(innerNode, spacingNone);
                } else if (isSpacer(node)) {
                    setInnerMargin(innerNode, isSpacer(innerNode) ? spacingNarrow : spacingNormal);
                } else {
                    setInnerMargin(innerNode, spacingNormal);
                }
            } else {
                setOuterMargin(outerNode, 0);
                if (!isSpacer(outerNode) && !isSpacer(innerNode)) {
                    setInnerMargin(innerNode, minContainerWidth);
                } else if (null == outerNode) {
                    setInnerMargin(innerNode, spacingNormal);
                } else if (isSpacer(outerNode)) {
                    if (outerNode.view.getVisibility() == View.GONE) {
                        setInnerMargin(innerNode, isSpacer(innerNode)
                                ? spacingNormal : minContainerWidth);
                    } else {
                        setInnerMargin(innerNode, !isSpacer(innerNode)
                                ? spacingNormal : 0);
                    }
                } else if (!isSpacer(outerNode)) {
                    setInnerMargin(innerNode, isSpacer(innerNode)
                            ? spacingNormal : minContainerWidth);
                }
            }
            onNodeLayout(node, visible, side);
        }


        /**
         * Takes effect on the next measure; the title view calls forceLayout after setting it.
         */
        void setMaxWidth(int value) {
            maxWidth = value;
        }

        /**
         * The other addView overloads of ViewGroup route through this one, so every added child
         * gets a node.
         */
        @Override
        public void addView(final View child, final int index, ViewGroup.LayoutParams params) {
            super.addView(child, index, params);
            addNode(child);
        }

        /**
         * Refreshes visible links and margins, lifts text caps and measures naturally. It then
         * totals margins and spacer widths and counts visible non-spacers. If the capped width is
         * smaller, each text child gets an equal share, with surplus from narrower ones passed on.
         * Example: limit 300, margins 40, spacers 60 leave 200 for two texts, 100 each; a first
         * text of 70 passes 30 on, so the second is capped at 130.
         */
        @Override
        protected void onMeasure(final int widthMeasureSpec,
                                 final int heightMeasureSpec) {

            int totalIcons = getChildCount();
            int indexOne = 0;
            while (indexOne < totalIcons) {
                View node = getChildAt(indexOne);
                updateVisibleLinks(node, node.getVisibility() != View.VISIBLE);
                indexOne++;
            }
            indexOne = 0;
            while (indexOne < totalIcons) {
                View node = getChildAt(indexOne);
                layoutNode(nodes.get(node), node.getVisibility() == View.VISIBLE);
                indexOne++;
            }
            resetTextMaxWidth();
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int indexTwo = 0;
            int childVisible = 0;
            int reservedWidth = 0;
            int regularSpacing = 0;
            while (indexTwo < totalIcons) {
                View node = getChildAt(indexTwo);
                if (node.getVisibility() != View.GONE) {
                    LayoutParams lp = (LayoutParams) node.getLayoutParams();
                    // Margins of invisible children are reserved as well, since only GONE children
                    // are skipped.
                    reservedWidth += lp.leftMargin + lp.rightMargin;
                    if (isSpacer(nodes.get(node))) {
                        // Spacers are measured unbounded so their full natural width is reserved
                        // before the shares are computed.
                        int unspecified = MeasureSpec.UNSPECIFIED;
                        node.measure(MeasureSpec.makeMeasureSpec(0, unspecified),
                                MeasureSpec.makeMeasureSpec(0, unspecified));
                        regularSpacing += node.getMeasuredWidth();
                    } else if (node.getVisibility() == View.VISIBLE) {
                        childVisible += 1;
                    }
                }
                indexTwo++;
            }


            int horizontalLimit = MeasureSpec.getSize(widthMeasureSpec);
            final int horizontalMode = MeasureSpec.getMode(widthMeasureSpec);

            horizontalLimit = Math.min(horizontalLimit, maxWidth);
            if (horizontalMode != MeasureSpec.UNSPECIFIED) {
                // Shrinking happens only when there are visible non-spacers and the natural width
                // exceeds the limit.
                if (childVisible > 0 && horizontalLimit < getMeasuredWidth()) {
                    // Share the remaining width evenly; narrower views pass their surplus on
                    childVisible = Math.max((horizontalLimit - regularSpacing
                                    - reservedWidth) / childVisible, 0);

                    indexTwo = 0;
                    reservedWidth = 0;
                    while (indexTwo < totalIcons) {
                        View node = getChildAt(indexTwo);
                        if (node.getVisibility() != View.GONE) {
                            // Non-TextView non-spacers count in the divisor but are never capped.
                            if (!isSpacer(nodes.get(node))
                                    && node instanceof TextView) {
                                TextView iconText = (TextView) node;
                                if (iconText.getMeasuredWidth() < childVisible) {
                                    reservedWidth += childVisible
                                            - iconText.getMeasuredWidth();
                                } else {
                                    // The recorded cap lets restoreTextMaxWidth reapply it on a
                                    // later pass that fits.
                                    maxWidths.put(iconText, childVisible + reservedWidth);
                                    iconText.setMaxWidth(childVisible + reservedWidth);
                                    reservedWidth = 0;
                                }
                            }
                        }
                        indexTwo++;
                    }

                    // AT_MOST lets the row end up narrower than the limit when capped texts need
                    // less.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(horizontalLimit,
                            MeasureSpec.AT_MOST), heightMeasureSpec);
                } else {
                    restoreTextMaxWidth();
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // With unbounded width nothing is shrunk, and the recorded caps are forgotten.
                maxWidths.clear();
            }
        }

        /**
         * The node is unlinked and the drawable record dropped before the view leaves the
         * container.
         */
        @Override
        public void removeView(final View view) {
            removeNode(view);
            iconResIds.remove(view);
            super.removeView(view);
        }


        /**
         * Re-rasterises only icon-style TextViews that have a recorded drawable resource, passing
         * the landscape flag so applyIconDrawable can scale them.
         */
        private void applyStateToIcons(boolean landscape) {
            int count = getChildCount();
            int i = 0;
            while (i < count) {
                View view = getChildAt(i);
                if (view.getVisibility() != View.GONE) {
                    ViewNode node = nodes.get(view);
                    if (isSpacer(node)
                            && view instanceof TextView
                            && iconResIds.containsKey(view)) {
                        Integer resId = iconResIds.get(view);
                        if (resId != null) {
                            int icon = resId;
                            applyIconDrawable(icon, landscape, view);
                        }
                    }
                }
                i++;
            }
        }

        /**
         * side is 0 for the start container and 1 for the end one, as passed by initAttributes.
         */
        AverageLinearLayout(Context context, int side) {
            super(context);
            this.side = side;
        }
    }
}
