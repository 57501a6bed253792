/*
 * Draws a row or column of circular page dots, highlights the selected one, and keeps that
 * highlight in step with a ViewPager or ViewPager2. The pager is either found by id among the
 * view's ancestors or passed to setViewPager. Events from either pager kind are forwarded through
 * one shared PageScrollListener into onPageSelect and updateMovingColors. Those two update
 * selectedPosition, lastSelectedPosition, intentPosition and the moving colors that onDraw reads.
 * onDraw picks a per-dot routine from animationType and from whether a drag is under way, or draws
 * bitmaps when a global theme applies. With long press enabled, touches map the finger position to
 * a dot, move the pager there, and a delayed task fades in a rounded background and vibrates.
 */
package com.torviria.widget.pageindicator;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 1、原点动效分页指示器<p>
 *
 *
 */
@SuppressWarnings({"unused", "deprecation"})
public class VPageIndicatorImp extends View {

    // Read once when the class loads; gates the verbose per-dot and per-frame logging in the draw
    // routines and animator callbacks.
    private static final boolean debugEnabled = OriginLog.debugEnabled;

    private static Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    // Static, so these two are shared by every instance: updateColors overwrites them on each call
    // and then copies them into the instance color fields.
    private static int defaultSelectedColor = 0x99000000;
    private static int defaultUnselectedColor = 0x4C000000;
    // Static and shared by all instances; setFlingDistance only accepts values above 0 and below
    // the screen width, and getFlingDistance returns it.
    private static float flingDistance = 50.0f;
    // Used by both long-press fade animators.
    private static Interpolator colorInterpolator = new PathInterpolator(0.33f, 0f, 0.36f, 1f);

    //视图参数
    //指示器的方
    private int orientation = 0;//0:水平; 1:垂直
    // Gap in pixels between neighbouring dots, used both by calculateIndicatorOffset for centers
    // and by onMeasure for the total size.
    private int indicatorSpacing;//指示器之间的间隔

    // Corner radius of the rounded background that onDraw paints over the whole view while a long
    // press is active and animationType is 1.
    private int longPressCorner;//长按时的圆角大小
    // Color whose alpha the long-press fade animates; currentLongPressColor is this color with the
    // animated alpha substituted.
    private int longPressBaseColor;
    // Set true by LongPressTask and cleared by LongPressExitTask 150 ms after release; while true,
    // the fade routines paint each dot they handle with selectedColor and onDraw paints the
    // background.
    private boolean isLongPressing;//是否在长按状态
    // Records selectedPosition at the moment a long press begins.
    private int longPressPosition;
    private ValueAnimator longPressFadeInAnimator;
    private ValueAnimator longPressFadeOutAnimator;
    private int currentLongPressColor;

    // Taken from the animation argument of setSelectedPosition; with animationType 1, onDraw uses
    // drawFadeIndicator when true and drawSlideIndicator when false.
    private boolean isReverseDirection;
    // Obtained in initAttributes only on API 23 and later, so it stays null below that and
    // updateHapticState then leaves haptics off.
    private Vibrator vibrator; //振动器
    // Defaults to a nonzero dimension only when ReflectionUtils.isOverseas() is true, otherwise to
    // 0; only exposed through its getter here.
    private int hotPaddingStartEnd; //海外可点击Padding
    private int hotPaddingTopBottom; //海外可点击Padding
    // Applied as the view's own padding in initAttributes, so it enlarges the touch area around
    // the dots and shifts every dot center by the left or top padding.
    private int indicatorPaddingStartEnd; //点亮区域外可点击Padding
    private int indicatorPaddingTopBottom; //点亮区域外可点击Padding

    // Incremented on each page selection that arrives after measuring;
    // announceAccessibilityPosition stays silent once this passes 1.
    private int selectedTimes; //选中次数
    // Built only in updateColors and only when applyGlobalTheme is true; drawBitmapIndicator draws
    // nothing while either bitmap is null.
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;

    //关联事件
    private int viewPagerId = -1;//ViewPager的ID
    // -1 means no id is configured; attachToViewPager searches ancestors for it, and setViewPager
    // overwrites it with the attached pager's id.
    private int viewPager2Id = -1;//ViewPager2的ID
    // updateColors uses this pair only when no custom color ids are set and both values differ
    // from these initial values.
    private int customSelectedColor = 0x99000000;//自定义颜色
    private int customUnselectedColor = 0x4C000000;//自定义颜色
    // Both the selected and unselected ids must be set (not -1) for updateColors to use them, and
    // they take precedence over customSelectedColor.
    private int customSelectedColorId = -1;//自定义选中颜色
    private int customUnselectedColorId = -1;//自定义未选颜色
    // When set, it replaces longPressBaseColor in updateColors and also forces updateColors to
    // report a change.
    private int customLongPressColorId = -1;//自定义长按背景颜色
    // The two theme icon ids are used only under a global theme and only when both are set;
    // otherwise built-in drawables supply the bitmaps.
    private int themeSelectedIconId = -1; //全局主题下自定义选中Icon
    private int themeUnselectedIconId = -1;//全局主题下自定义未选中Icon
    private ViewPager viewPager = null;
    private ViewPager2 viewPager2 = null;

    // Index of the highlighted dot; clamped by setSelectedPosition and setCount, but taken
    // unclamped from the attributes, the pager and page-selected callbacks.
    private int selectedPosition = 0;//当前选中的位置
    // Dot being left by the last transition; fade, slide and scale routines draw it with the
    // reverse values, and updateState sets it equal to selectedPosition so no transition shows.
    private int lastSelectedPosition = 0;//上一次选中的位置
    private int count = 0;//指示器的数量

    //状态
    private float radius = 0f;//指示器的圆形半径
    // Half of this value, by integer division, is added on each side of every dot in
    // calculateIndicatorOffset, e.g. 3 adds 1 per side, while onMeasure reserves the full value
    // twice per dot.
    private int strokeWidth = 1;//指示器中空心指示器的的宽度
    // Ratio of the shrunk radius to the full one in scale mode; setScaleFactor clamps it to [0.3,
    // 1], but the attribute value is stored as given.
    private float scaleFactor = 0.7f;//指示器缩放比例
    private int selectedColor = 0x99000000;//当前选中的指示器的颜色
    private int unselectedColor = 0x4C000000;//默认未选中指示器的颜色
    // The worm animation gives each of its two phases half of this; the scale animator uses its
    // own fixed 350 ms.
    private int animationDuration = 350;
    // 0 plain, 1 fade or slide, 2 scale, 3 worm; setAnimationType rejects anything outside 0..3.
    private int animationType = 1;

    //创建画笔对象
    private Paint paint = new Paint();

    //缩放动画
    private int fadeColor = 0x99000000;
    // With fadeColor, holds the animated colors of the newly selected and the previous dot; the
    // scale animator writes them and drawSlideIndicator and drawScaleIndicator read them.
    private int fadeReverseColor = 0x4C000000;
    // Built once on first use; its start and end values are computed from the fields at that
    // moment and are not recomputed on later runs.
    private ValueAnimator scaleAnimator = null;
    // Grows from scaleFactor times radius up to radius for the newly selected dot, while
    // scaleReverseRadius shrinks the previous dot the other way.
    private float scaleRadius = 0f;
    private float scaleReverseRadius = 0f;

    //wormAnimation
    private AnimatorSet wormAnimatorSet = null;
    // With wormRectStart, the two main-axis edges of the moving pill; before any worm animation
    // exists, drawWormIndicator derives them from the selected dot.
    private float wormRectStart = 0f;
    private float wormRectEnd = 0f;
    // True when the target dot lies at a larger offset than the previous one; it decides which
    // edge the head and tail animators move.
    private boolean isWormRightSide = false;
    private RectF wormRect = new RectF(); //区域

    //屏幕大小限制
    private int screenWidth = 0;
    // Screen size read once at init; only the width is used, as the upper bound in
    // setFlingDistance.
    private int screenHeight = 0;

    //滑动相关变量
    private float touchDownX = 0F;
    // Only written to the log in moveToPosition.
    private float moveDiffX = 0F;
    // Alpha of the selected color minus alpha of the unselected color, set by initFadeColors; e.g.
    // alphas 153 and 76 give 77, and its sign picks the branch in updateMovingColors.
    private float colorAlphaDiff = 0;
    // Dot a drag or touch is heading toward; it starts at 0 because selectedPosition is still 0
    // when this initializer runs.
    private int intentPosition = selectedPosition; //对应的目标点
    // Colors of the outgoing and incoming dots during a drag, recomputed on every scroll callback
    // from colorAlphaDiff and the scroll offset.
    private int movingSelectedColor = 0x99000000;
    private int movingUnselectedColor = 0x4C000000;
    // True while the pager's scroll state is not idle; onDraw then switches every dot to the drag
    // routines.
    private boolean isMoving = false;//是否处于移动状态
    // True after a page selection or setSelectedPosition changed the dot; createFadeHolder reads
    // it to choose the end colors.
    private boolean isSelectionChanged = false;//选中是否发生变化
    // Set true when a selection callback repeats the current position and false when it changes
    // it; onDraw uses it to choose between the transition routines and drawMovingIndicator.
    private boolean isRenderAnim = false;//当前是在动画状态
    // System colors are applied in updateColors only when this is true and
    // ReflectionUtils.isOverseas() is also true.
    private boolean followSystemColor = ReflectionUtils.isOverseas();//是否跟随系统变色
    // Mirroring happens only when this flag and the locale's RTL state, isRtl, are both true.
    private boolean followRtl = false;//是否跟随RTL镜像翻转,默认不跟随
    private boolean isRtl = false;
    // Recomputed by updateHapticState at the start of every long press; vibrate does nothing while
    // it is false.
    private boolean hapticEnabled = false;//是否支持振动反馈
    // 0 or 1, selecting which resource color pair and which built-in theme drawables updateColors
    // loads.
    private int colorType = 0;
    // Computed once in initAttributes; when true, onDraw draws bitmaps and startAnimationByType
    // only redraws.
    private boolean applyGlobalTheme = false;
    // Holds the inverse of the last setNightMode argument; when true, setCanvasNightMode applies
    // the utility's night-mode call to a canvas.
    private boolean applyNightMode = false;
    // Both tasks are posted with postDelayed and removed by identity, so each keeps a single
    // instance for the view's lifetime.
    private final LongPressTask longPressTask = new LongPressTask();
    private LongPressExitTask longPressExitTask = new LongPressExitTask();

    //中间状态监听
    private ViewPager.OnPageChangeListener viewPagerListener = null;
    // Listeners are created lazily and kept, so releaseViewPager can remove the very instance that
    // was registered.
    private ViewPager.OnAdapterChangeListener viewPagerDataObserver = null;
    private ViewPager2.OnPageChangeCallback viewPager2Listener = null;

    // Shared adapter: the ViewPager and ViewPager2 listeners both forward here, so one path
    // handles page events from either pager kind.
    private final VPageIndicator.PageScrollListener pageChangeCallback = new VPageIndicator.PageScrollListener() {
        @Override
        public void onPageSelected(int position) {
            onPageSelect(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset) {
            updateMovingColors(position, positionOffset);
        }

        @Override
        public void onFollowSystemColorChanged(boolean moving) {
            // The argument carries whether the pager is scrolling, and it drives isMoving.
            isMoving = moving;
        }
    };

    //其他
    private VPageIndicator.OnPageLongPressListener pageLongPressListener = null;//位置改变回调

    // Only the XML inflation constructor exists; every setting starts from the attributes read in
    // initAttributes.
    public VPageIndicatorImp(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化AttributeSet
        initAttributes(context, attrs);
    }

    // Scales the chosen bitmap into a square of side 2 × radius centered on the dot, with edges
    // truncated to whole pixels; it returns early until both bitmaps exist.
    private void drawBitmapIndicator(Canvas canvas, int position) {
        if (selectedBitmap == null || unselectedBitmap == null) {
            return;
        }
        float centerX = getCenterX(position);
        float centerY = getCenterY(position);
        Rect rect = new Rect((int) (centerX - radius),
                (int) (centerY - radius),
                (int) (centerX + radius),
                (int) (centerY + radius));
        if (position == selectedPosition) {
            canvas.drawBitmap(selectedBitmap, null, rect, null);
        } else {
            canvas.drawBitmap(unselectedBitmap, null, rect, null);
        }
    }

    // onDraw calls this only for the selected and previous dots: the selected dot takes
    // movingSelectedColor and the previous dot movingUnselectedColor; during a long press both use
    // selectedColor.
    private void drawFadeIndicator(Canvas canvas, int position) {
        int color = selectedColor;
        if (!isLongPressing) {
            if (position == selectedPosition) {
                color = movingSelectedColor;
            } else if (position == lastSelectedPosition) {
                color = movingUnselectedColor;
            }
        }
        drawCircleWithColor(canvas, position, color);
    }

    // Shared by the fade, slide and moving routines; it draws at the full radius, so only the
    // scale and plain routines change size.
    private void drawCircleWithColor(Canvas canvas, int position, int color) {
        paint.setColor(color);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radius, paint);
        if (debugEnabled) {
            OriginLog.debugWithTag("vpageindicator_6.0.0.7", "drawTypeFadeFinish, pos = " + position
                    + ", x = " + getCenterX(position)
                    + ", y = " + getCenterY(position)
                    + ", mRadius = " + radius
                    + ", color = " + Integer.toHexString(paint.getColor())
                    + ", mSelectedPosition = " + selectedPosition
                    + ", mLastSelectedPosition = " + lastSelectedPosition
                    + new RuntimeException(" test : ").getStackTrace().toString()
            );
        }
    }

    // During a drag the selected dot is the one being left, so it takes movingUnselectedColor
    // while the intent dot takes movingSelectedColor, the reverse of drawFadeIndicator.
    private void drawFadeMovingIndicator(Canvas canvas, int position) {
        int color = selectedColor;
        if (!isLongPressing) {
            if (position == selectedPosition) {
                color = movingUnselectedColor;
            } else if (position == intentPosition) {
                color = movingSelectedColor;
            }
        }
        drawCircleWithColor(canvas, position, color);
    }

    // After a repeated selection, the intent dot takes unselectedColor when it differs from the
    // selected dot; the selected dot keeps selectedColor.
    private void drawMovingIndicator(Canvas canvas, int position) {
        int color = selectedColor;
        if (position != selectedPosition && position == intentPosition) {
            color = unselectedColor;
        }
        drawCircleWithColor(canvas, position, color);
    }

    // In scale mode, dots other than the selected and previous ones are drawn shrunk so they match
    // the end state of the scale animation, e.g. radius 10 and factor 0.7 give 7.
    private void drawNoneIndicator(Canvas canvas, int position) {
        float radius = this.radius;
        if (animationType == 2 && position != selectedPosition && position != lastSelectedPosition) {
            radius = this.radius * scaleFactor;
        }
        paint.setColor(position == selectedPosition ? selectedColor : unselectedColor);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radius, paint);
        if (debugEnabled) {
            OriginLog.debugWithTag("vpageindicator_6.0.0.7", "drawTypeNone, pos = " + position
                    + ", x = " + getCenterX(position)
                    + ", y = " + getCenterY(position)
                    + ", radius = " + radius
                    + ", color = " + Integer.toHexString(paint.getColor())
                    + ", mStrokeWidth = " + strokeWidth
                    + ", mSelectedPosition = " + selectedPosition);
        }
    }

    // Reads the radius and color the scale animator is currently producing: the growing values for
    // the new dot and the shrinking ones for the previous dot.
    private void drawScaleIndicator(Canvas canvas, int position) {
        float radius = this.radius;
        int color = selectedColor;
        if (position == selectedPosition) {
            radius = scaleRadius;
            color = fadeColor;
        } else if (position == lastSelectedPosition) {
            radius = scaleReverseRadius;
            color = fadeReverseColor;
        }
        paint.setColor(color);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radius, paint);
        if (debugEnabled) {
            OriginLog.debugWithTag("vpageindicator_6.0.0.7", "drawTypeScale, pos = " + position
                    + ", x = " + getCenterX(position)
                    + ", y = " + getCenterY(position)
                    + ", radius = " + radius
                    + ", color = " + Integer.toHexString(this.paint.getColor())
                    + ", mSelectedPosition = " + selectedPosition
                    + ", mLastSelectedPosition = " + lastSelectedPosition);
        }
    }

    // Draws every dot as an unselected circle and then draws the selected-color pill on top; the
    // pill spans wormRectStart..wormRectEnd on the main axis and one diameter across it.
    private void drawWormIndicator(Canvas canvas, int position) {
        float x = getCenterX(position);
        float y = getCenterY(position);
        // Until the first worm animation has been created, the pill sits exactly over the selected
        // dot.
        if (wormAnimatorSet == null) {
            float selectedPos = getPositionOffset(selectedPosition);
            wormRectStart = selectedPos - radius;
            wormRectEnd = selectedPos + radius;
        }
        if (orientation == 0) {
            wormRect.left = wormRectStart;
            wormRect.right = wormRectEnd;
            wormRect.top = y - radius;
            wormRect.bottom = y + radius;
        } else {
            wormRect.left = x - radius;
            wormRect.right = x + radius;
            wormRect.top = wormRectStart;
            wormRect.bottom = wormRectEnd;
        }
        paint.setColor(unselectedColor);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(selectedColor);
        canvas.drawRoundRect(wormRect, radius, radius, paint);
        if (debugEnabled) {
            OriginLog.debugWithTag("vpageindicator_6.0.0.7",
                    "drawTypeWorm, pos = " + position
                            + ", xPos = " + x
                            + ", yPos = " + y
                            + ", mRadius = " + radius
                            + ", mWormRect = " + wormRect);
        }
    }

    // findViewById searches the group and its descendants; a match is returned only when it is of
    // the requested pager kind, and the cast to T is unchecked.
    private <T extends View> T findViewPager(ViewGroup currentParent, int viewPagerId, boolean viewPager2) {
        if (-1 == viewPagerId) {
            return null;
        }
        if (currentParent.getChildCount() > 0) {
            View view = currentParent.findViewById(viewPagerId);
            if (view != null) {
                if (viewPager2 && (view instanceof ViewPager2)) {
                    return (T) view;
                } else if (!viewPager2 && (view instanceof ViewPager)) {
                    return (T) view;
                }
            }
        }
        return null;
    }

    /**
     * @Description 获取绘制圆的中心点位置
     */
    private float getPositionOffset(int position) {
        // Center on the main axis, padding included: x for horizontal and y for vertical.
        return orientation == 0 ? getCenterX(position) : getCenterY(position);
    }

    /**
     * @Description 获取绘制圆的中心点位置
     */
    private int calculateIndicatorOffset(int position) {
        // Walks the dots from the start and accumulates each center. E.g. radius 6, strokeWidth 2
        // and spacing 8: dot 0 center = 0+6+1 = 7, next offset = 7+6+8+1 = 22, dot 1 center = 22+7
        // = 29. The result excludes padding, which the callers add.
        int offset = 0;
        // Mirrors the index for RTL, e.g. count 5 maps position 1 to 3; indices past the end are
        // left as they are.
        if (shouldFollowRtl()) {
            if (position <= count - 1) {
                position = count - 1 - position;
            }
        }
        for (int i = 0; i < count; i++) {
            int centerX = (int) (offset + (radius + strokeWidth / 2));
            if (position == i) {
                return centerX;
            }
            offset = (int) (centerX + (radius + indicatorSpacing + strokeWidth / 2));
        }
        // Reached only for positions at or beyond count; it returns the offset just past the last
        // dot.
        return offset;
    }

    // Maps a main-axis coordinate to a dot by splitting the padded content span evenly rather than
    // by dot geometry. E.g. width 200, padding 20 on each side and count 4: x = 100 gives (80 × 4)
    // / 160 = 2. The result is clamped to 0..count-1 and mirrored for RTL afterward.
    private int getPositionByX(float x) {
        int wm = orientation == 0 ? getMeasuredWidth() : getMeasuredHeight();
        int lPadding = orientation == 0 ? getPaddingLeft() : getPaddingTop();
        int rPadding = orientation == 0 ? getPaddingRight() : getPaddingBottom();
        int pos = (int) ((x - lPadding) * count / (wm - lPadding - rPadding));
        if (pos > count - 1) {
            pos = count - 1;
        } else if (pos < 0) {
            pos = 0;
        }
        if (shouldFollowRtl()) {
            pos = count - pos - 1;
        }
        OriginLog.infoWithTag("vpageindicator_6.0.0.7", "getPoxByX pos = " + pos + " currentX=" + x + " wm:" + wm
                + " mStrokeWidth=" + strokeWidth + " mRadius=" + radius + " lPadding=" + lPadding + " rPadding=" + rPadding + " mIndicatorSpacing=" + indicatorSpacing);
        return pos;
    }

    /**
     * 查找关联的ViewPager
     */
    private void attachToViewPager(ViewParent currentParent) {
        // Climbs one ancestor per call: it stops at a parent that is not a ViewGroup or has no
        // children, and recurses while a configured id is still unresolved. A pager found at a
        // lower level can be found again higher up and reattached through setViewPager, which
        // first releases the earlier registration.
        if (!(currentParent instanceof ViewGroup)) {
            return;
        }
        ViewGroup parentGroup = (ViewGroup) currentParent;
        if (parentGroup.getChildCount() <= 0) {
            return;
        }
        ViewPager viewPager;
        ViewPager2 viewPager2;
        viewPager = findViewPager(parentGroup, viewPagerId, false);
        viewPager2 = findViewPager(parentGroup, viewPager2Id, true);
        if (viewPager != null) {
            setViewPager(viewPager, false);
        }
        if (viewPager2 != null) {
            setViewPager(viewPager2, true);
        }
        if ((-1 != viewPagerId && viewPager == null) || (-1 != viewPager2Id && viewPager2 == null)) {
            attachToViewPager(currentParent.getParent());
        }
    }

    /**
     * @Description 获取绘制圆的垂直中心点位置
     */
    private float getVerticalPos() {
        // Center on the cross axis before padding: one radius from the top or left edge.
        return radius;
    }

    /**
     * @Description 初始化fade动画用到的各种颜色值
     */
    private void initFadeColors() {
        // Resets the transition colors to the resting pair, so no half-finished fade survives a
        // color change, and recomputes colorAlphaDiff from them.
        fadeColor = selectedColor;
        fadeReverseColor = unselectedColor;
        movingSelectedColor = selectedColor;
        movingUnselectedColor = unselectedColor;
        colorAlphaDiff = Color.alpha(movingSelectedColor) - Color.alpha(movingUnselectedColor);
    }

    private void invalidateView() {
        invalidate();
    }

    /**
     * @Description 根据动画类型开始动画
     */
    private void startAnimationByType() {
        // Under a global theme only bitmaps are drawn, so no animation is started.
        if (applyGlobalTheme) {
            invalidate();
            return;
        }
        // Types 0 and 1 only redraw, because their colors come from the scroll callbacks; type 2
        // starts the scale animator and type 3 builds and starts a new worm set.
        switch (animationType) {
            case 0:
                invalidateView();//重绘View
                break;
            case 1:
                //重绘View
                invalidateView();
                break;
            case 2:
                //开始缩放动画
                startScaleAnimation();
                break;
            case 3:
                //开始worm动画
                startWormAnimation();
            default:
                break;
        }
    }

    private void endFadeAnimation() {
    }

    private void startWormAnimation() {
        // A new set is built on each call from the current previous and selected positions.
        createWormAnimatorSet();
        if (wormAnimatorSet != null) {
            wormAnimatorSet.start();
        }
    }

    /**
     * @Description 开始缩放动画
     */
    private void startScaleAnimation() {
        // The animator is only built the first time; later calls reuse it.
        initScaleAnimator();
        if (scaleAnimator != null) {
            scaleAnimator.start();
        }
    }

    /**
     * @Description 根据动画类型结束动画
     */
    private void endAnimationByType() {
        // Ends the running animator for the current type, so it jumps to its final values; types 0
        // and 1 have no animator to end.
        switch (animationType) {
            case 0:
                //取消颜色渐变动画
                endFadeAnimation();
                break;
            case 1:
                //取消颜色渐变动画
                endFadeAnimation();
                break;
            case 2:
                //取消缩放动画
                endScaleAnimation();
                break;
            case 3:
                //取消worm动画
                endWormAnimation();
            default:
                break;
        }
    }

    /**
     * @Description 结束缩放动画
     */
    private void endScaleAnimation() {
        // end() rather than cancel(), so the final radius and colors are written before the next
        // draw.
        if (scaleAnimator != null) {
            scaleAnimator.end();
        }
    }

    // Hit-tests against the parent VPageIndicator when hosted in one, otherwise against this view.
    // The point is shifted by the window location before it is compared with the visible
    // rectangle, and the rectangle is logged even when the point misses.
    private boolean isTouchInView(PointF point) {
        View touchView = null;
        if (getParent() instanceof VPageIndicator) {
            touchView = (VPageIndicator) getParent();
        } else {
            touchView = VPageIndicatorImp.this;
        }
        int[] loc = new int[2];
        touchView.getLocationInWindow(loc);
        Rect rect = new Rect();
        touchView.getGlobalVisibleRect(rect);
        OriginLog.infoWithTag("vpageindicator_6.0.0.7", "touchInView loc:" + Arrays.toString(loc)
                + " rect:" + rect + "  contain:" + rect.contains((int) point.x, (int) point.y) + " clickX:" + (int) point.x + " clickY:" + point.y);
        if (rect.contains((int) point.x + loc[0], (int) point.y + loc[1])) {
            return true;
        }
        return false;
    }

    private void vibrate() {
        if (!hapticEnabled) {
            return;
        }
        // The vibration goes through a method on the system Vibrator reached by reflection; when
        // that method does not exist, the exception is only logged.
        Class<?> clazz = vibrator.getClass();
        try {
            Method method = clazz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (method != null) {
                method.invoke(vibrator, 108, -1, -1);
            }
        } catch (Exception e) {
            OriginLog.error(e.getMessage());
        }
    }

    // Reads the current item and the item count from the attached pager. Without a pager or
    // adapter the selection resets to 0 while count keeps its previous value. Setting the previous
    // dot equal to the selected one and ending the animator leaves no transition, and
    // requestLayout follows because the size depends on count.
    private void updateState(boolean isViewPager2) {
        int selectedPosition;
        if (isViewPager2) {
            if (viewPager2 != null && viewPager2.getAdapter() != null) {
                selectedPosition = viewPager2.getCurrentItem();
                count = viewPager2.getAdapter().getItemCount();
            } else {
                selectedPosition = 0;
            }
        } else {
            if (viewPager != null && viewPager.getAdapter() != null) {
                selectedPosition = viewPager.getCurrentItem();
                count = viewPager.getAdapter().getCount();
            } else {
                selectedPosition = 0;
            }
        }

        this.selectedPosition = selectedPosition;
        this.lastSelectedPosition = this.selectedPosition;
        //结束动画
        endAnimationByType();
        OriginLog.debugWithTag("vpageindicator_6.0.0.7", "updateState, selectedPos = " + selectedPosition
                + ", mCount = " + count);
        requestLayout();
    }

    private void endWormAnimation() {
        if (wormAnimatorSet != null) {
            wormAnimatorSet.end();
        }
    }

    // Haptics are on only when a system property reports support as "1", a Vibrator exists, and
    // the system haptic-feedback setting is not 0; a missing setting counts as enabled.
    private void updateHapticState() {
        boolean haptic = "1".equals(SystemPropertiesUtils.get("persist.vivo.support.lra", "0"));
        if (vibrator != null && haptic) {
            int value = Settings.System.getInt(getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
            if (value == 0) {
                hapticEnabled = false;
                return;
            }
            hapticEnabled = true;
            return;
        }
        hapticEnabled = false;
    }

    // Clamps alpha into 0..255 before substituting it, e.g. 300 becomes 255 and -5 becomes 0.
    private int withAlpha(int color, int alpha) {
        if (alpha < 0) {
            OriginLog.debug("setAlphaComponent alpha < 0 , : " + alpha);
            alpha = 0;
        }
        if (alpha > 255) {
            OriginLog.debug("setAlphaComponent alpha > 255 , : " + alpha);
            alpha = 255;
        }
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /**
     * @Description 绘制滑动动画指示器
     */
    private void drawSlideIndicator(Canvas canvas, int position) {
        // Reads fadeColor and fadeReverseColor, which stay at the resting colors unless the scale
        // animator has changed them.
        int color = selectedColor;
        if (position == selectedPosition) {
            color = fadeColor;
        } else if (position == lastSelectedPosition) {
            color = fadeReverseColor;
        }
        drawCircleWithColor(canvas, position, color);
    }

    /**
     * viewPager适配器变化监听,适配器变化后更新指示点
     */
    private ViewPager.OnAdapterChangeListener getViewPagerDataObserver() {
        // Replacing the adapter resets the selection and count through updateState.
        if (viewPagerDataObserver == null) {
            viewPagerDataObserver = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    updateState(false);
                }
            };
        }
        return viewPagerDataObserver;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Order matters: colorType and the custom and theme ids must be read before updateColors,
        // and refreshStyle runs after it so colorAlphaDiff comes from the resolved colors.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrIds);
        orientation = mTypedArray.getInt(StyleableIds.styleableAttr11, 0);
        viewPagerId = mTypedArray.getResourceId(StyleableIds.styleableAttr20, -1);
        viewPager2Id = mTypedArray.getResourceId(StyleableIds.styleableAttr22, -1);
        selectedPosition = mTypedArray.getInt(StyleableIds.styleableAttr17, 0);
        count = mTypedArray.getInt(StyleableIds.styleableAttr8, 0);
        // Radius is truncated to whole pixels here, even though the field is a float.
        radius = (int) mTypedArray.getDimension(StyleableIds.styleableAttr14, context.getResources().getDimensionPixelSize(
                DimenIds.dimenId5));
        indicatorSpacing = (int) mTypedArray.getDimension(StyleableIds.styleableAttr18, context.getResources().getDimensionPixelSize(DimenIds.dimenId7));
        followRtl = mTypedArray.getBoolean(StyleableIds.styleableAttr6, false);
        strokeWidth = (int) mTypedArray.getDimension(StyleableIds.styleableAttr21, context.getResources().getDimensionPixelSize(DimenIds.dimenId8));
        scaleFactor = mTypedArray.getFloat(StyleableIds.styleableAttr15, 0.7f);
        indicatorPaddingStartEnd = (int) mTypedArray.getDimension(StyleableIds.styleableAttr13, context.getResources().getDimensionPixelSize(DimenIds.dimenId4));
        indicatorPaddingTopBottom = (int) mTypedArray.getDimension(StyleableIds.styleableAttr12, context.getResources().getDimensionPixelSize(DimenIds.dimenId6));
        hotPaddingStartEnd = (int) mTypedArray.getDimension(StyleableIds.styleableAttr1, ReflectionUtils.isOverseas() ? context.getResources().getDimensionPixelSize(DimenIds.dimenId2) : 0);
        hotPaddingTopBottom = (int) mTypedArray.getDimension(StyleableIds.styleableAttr9, ReflectionUtils.isOverseas() ? context.getResources().getDimensionPixelSize(DimenIds.dimenId3) : 0);
        // Start and end padding are applied as left and right, so both sides always get the same
        // value.
        setPadding(indicatorPaddingStartEnd, indicatorPaddingTopBottom, indicatorPaddingStartEnd, indicatorPaddingTopBottom);
        // Global theme mode also requires a ROM version of at least 14.
        applyGlobalTheme = ResourceUtils.isApplyGlobalTheme(context) && VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
        longPressCorner = (int) mTypedArray.getDimension(StyleableIds.styleableAttr10, context.getResources().getDimensionPixelSize(DimenIds.dimenId1));
        scaleReverseRadius = scaleRadius = radius;
        colorType = mTypedArray.getInt(StyleableIds.styleableAttr16, 0);
        customSelectedColorId = mTypedArray.getResourceId(StyleableIds.styleableAttr3, -1);
        customUnselectedColorId = mTypedArray.getResourceId(StyleableIds.styleableAttr4, -1);
        customLongPressColorId = mTypedArray.getResourceId(StyleableIds.styleableAttr2, -1);
        themeSelectedIconId = mTypedArray.getResourceId(StyleableIds.styleableAttr23, -1);
        themeUnselectedIconId = mTypedArray.getResourceId(StyleableIds.styleableAttr19, -1);
        updateColors();
        ReflectionUtils.setViewNightMode(this, 0);
        longPressBaseColor = getResources().getColor(ColorIds.colorId6);
        animationDuration = mTypedArray.getInt(StyleableIds.styleableAttr5, 350);
        animationType = mTypedArray.getInt(StyleableIds.styleableAttr7, 1);
        // Recycled only after the last attribute read above.
        mTypedArray.recycle();//资源回收
        refreshStyle();
        //获取屏幕大小
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Passing false leaves applyNightMode true, so canvases receive the night-mode call.
        setNightMode(false);
        // Because the view is clickable, super.onTouchEvent returns true on ACTION_DOWN, and the
        // later MOVE and UP events keep arriving.
        setClickable(true);
        isRtl = DisplayUtils.isDefaultLocaleRtl();
        OriginLog.debugWithTag("vpageindicator_6.0.0.7", "initAttributeSet, mOrientation = " + orientation
                + ", mViewPagerId = " + viewPagerId
                + ", mViewPagerId2 = " + viewPager2Id
                + ", mSelectedPosition = " + selectedPosition
                + ", mCount = " + count
                + ", isFollowRtl = " + shouldFollowRtl()
                + ", mRadius = " + radius
                + ", mIndicatorSpacing = " + indicatorSpacing
                + ", mStrokeWidth = " + strokeWidth
                + ", mScaleFactor = " + scaleFactor
                + ", mSelectedColor = " + Integer.toHexString(selectedColor)
                + ", mUnselectedColor = " + Integer.toHexString(unselectedColor)
                + ", mAnimationDuration = " + animationDuration
                + ", mAnimationType = " + animationType
                + ", mScreenWidth = " + screenWidth
                + ", mScreenHeight = " + screenHeight
                + ", mIndicatorLongClickCorner = " + longPressCorner
                + ", indicatorPaddingStartEnd = " + indicatorPaddingStartEnd
                + ", indicatorPaddingTopBottom = " + indicatorPaddingTopBottom
                + ", isApplyGlobalTheme = " + applyGlobalTheme
                + ", defaultSelectedBitmap = " + selectedBitmap
                + ", defaultUnselectedBitmap = " + unselectedBitmap
                + ", mThemeSelectedIcon = " + themeSelectedIconId
                + ", mThemeUnselectedIcon = " + themeUnselectedIconId
        );
        // Context.getSystemService(Class) is only available from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vibrator = getContext().getSystemService(Vibrator.class);
        }
    }

    private void initLongPressFadeIn() {
        // The animator is built once, with 150 ms and the color interpolator; its range is reset
        // on every call, so a changed base color still fades up to its own alpha.
        if (longPressFadeInAnimator == null) {
            longPressFadeInAnimator = new ValueAnimator();
            longPressFadeInAnimator.setDuration(150);
            longPressFadeInAnimator.setInterpolator(colorInterpolator);
            longPressFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentLongPressColor = withAlpha(longPressBaseColor, (int) animation.getAnimatedValue());
                    invalidate();
                }
            });
        }
        longPressFadeInAnimator.setIntValues(0, Color.alpha(longPressBaseColor));
    }

    private void initLongPressFadeOut() {
        if (longPressFadeOutAnimator == null) {
            longPressFadeOutAnimator = new ValueAnimator();
            longPressFadeOutAnimator.setDuration(150);
            longPressFadeOutAnimator.setInterpolator(colorInterpolator);
            longPressFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentLongPressColor = withAlpha(longPressBaseColor, (int) animation.getAnimatedValue());
                    invalidate();
                }
            });
        }
        // Fades out from the current alpha, so an interrupted fade-in shrinks from wherever it
        // stopped.
        longPressFadeOutAnimator.setIntValues(Color.alpha(currentLongPressColor), 0);
    }

    /**
     * @Description 初始化缩放的属性动画
     */
    private void initScaleAnimator() {
        // Four named holders drive one animator; the update listener reads each one back by name,
        // so the names here and in the create methods must match.
        if (scaleAnimator == null) {
            scaleAnimator = new ValueAnimator();
            // A fixed 350 ms, independent of animationDuration.
            scaleAnimator.setDuration(350);
            scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            PropertyValuesHolder fadeHolder = createFadeHolder(false);
            PropertyValuesHolder fadeReverseHolder = createFadeHolder(true);
            PropertyValuesHolder scaleHolder = createScaleHolder(false);
            PropertyValuesHolder scaleReverseHolder = createScaleHolder(true);
            scaleAnimator.setValues(fadeHolder, fadeReverseHolder, scaleHolder, scaleReverseHolder);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //获取颜色变化
                    fadeColor = (int) animation.getAnimatedValue("FADE");
                    fadeReverseColor = (int) animation.getAnimatedValue("FADE_REVERSE");
                    //获取半径变化
                    scaleRadius = (float) animation.getAnimatedValue("SCALE");
                    scaleReverseRadius = (float) animation.getAnimatedValue("SCALE_REVERSE");
                    //更新圆点状态
                    invalidate();
                    if (debugEnabled) {
                        OriginLog.debugWithTag("vpageindicator_6.0.0.7", "mScaleValueAnimator, onAnimationUpdate, mFadeColor = "
                                + Integer.toHexString(fadeColor)
                                + ", mFadeReverseColor = " + Integer.toHexString(fadeReverseColor)
                                + ", mScaleRadius = " + scaleRadius
                                + ", mScaleReverseRadius = " + scaleReverseRadius);
                    }
                }
            });
        }
    }

    private void refreshStyle() {
        // Needed after any change to the resting colors or the radius, so the animation values
        // start from them again.
        initFadeColors();
        scaleReverseRadius = scaleRadius = radius;
    }

    private ViewPager2.OnPageChangeCallback getViewPager2Listener() {
        // Only the ViewPager2 callback shape differs; every event is forwarded to the shared
        // pageChangeCallback.
        if (viewPager2Listener == null) {
            viewPager2Listener = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any non-idle state counts as moving, and both pager libraries define idle as
                    // 0.
                    pageChangeCallback.onFollowSystemColorChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageChangeCallback.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    pageChangeCallback.onPageSelected(position);
                }
            };
        }
        return viewPager2Listener;
    }

    /**
     * @Description 更新滑动中的指示器的颜色
     */
    private void updateMovingColors(int position, float positionOffset) {
        // The pager reports the leftmost visible page. When it equals the selected dot, the drag
        // heads toward position+1 and the offset grows 0→1; otherwise it heads back toward
        // position and 1-offset grows. E.g. alphas 153 and 76 with progress 0.5 shift alpha by 38,
        // giving 115 for the outgoing dot and 114 for the incoming one, both in selectedColor's
        // RGB.
        float positionsOffsetForColor = selectedPosition != position ? 1 - positionOffset : positionOffset;
        int diffForColor = (int) (Math.abs(colorAlphaDiff) * positionsOffsetForColor);
        intentPosition = selectedPosition == position ? position + 1 : position;
        // The else branch covers a selected color more transparent than the unselected one, where
        // the shift runs the other way.
        if (colorAlphaDiff > 0) {
            movingUnselectedColor = withAlpha(selectedColor, Color.alpha(selectedColor) - diffForColor);
            movingSelectedColor = withAlpha(selectedColor, Color.alpha(unselectedColor) + diffForColor);
        } else {
            movingUnselectedColor = withAlpha(selectedColor, Color.alpha(selectedColor) + diffForColor);
            movingSelectedColor = withAlpha(selectedColor, Color.alpha(unselectedColor) - diffForColor);
        }
        invalidate();
    }

    private boolean hasMeasuredSize() {
        // True once either dimension is nonzero; onPageSelect ignores selections that arrive
        // before the first measure.
        return getMeasuredHeight() != 0 || getMeasuredWidth() != 0;
    }

    private int clampPosition(int position) {
        // With count 0, any non-negative position becomes -1.
        if (position < 0) {
            position = 0;
        } else if (position > count - 1) {
            position = count - 1;
        }
        return position;
    }

    private float getCenterX(int position) {
        // In horizontal mode x comes from the dot's offset; in vertical mode every dot shares x =
        // radius; left padding is added in both cases.
        return (orientation == 0 ? calculateIndicatorOffset(position) : getVerticalPos()) + getPaddingLeft();
    }

    /**
     * @Description 创建worm动画:先移动头部,再移动尾部
     */
    private void createWormAnimatorSet() {
        // Two phases, each half of animationDuration, e.g. 350 gives 175 ms: the leading edge
        // first runs to the target, then the trailing edge catches up. Moving right from center 7
        // to center 29 with radius 6, the pill starts at [1, 13], the head runs 13→35, then the
        // tail runs 1→23.
        float radius = this.radius;
        long duration = animationDuration >> 1;
        float lastPos = getPositionOffset(lastSelectedPosition);
        float currentPos = getPositionOffset(selectedPosition);
        isWormRightSide = currentPos > lastPos;
        wormRectStart = lastPos - radius;
        wormRectEnd = lastPos + radius;
        float headStart;
        float headEnd;
        float tailStart;
        float tailEnd;
        if (isWormRightSide) {
            headStart = wormRectEnd;
            headEnd = currentPos + radius;
            tailStart = wormRectStart;
            tailEnd = currentPos - radius;
        } else {
            headStart = wormRectStart;
            headEnd = currentPos - radius;
            tailStart = wormRectEnd;
            tailEnd = currentPos + radius;
        }
        ValueAnimator headAnimator = createWormAnimator(headStart, headEnd, duration, false);
        ValueAnimator tailAnimator = createWormAnimator(tailStart, tailEnd, duration, true);
        wormAnimatorSet = new AnimatorSet();
        wormAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (wormAnimatorSet != null && headAnimator != null && tailAnimator != null) {
            wormAnimatorSet.playSequentially(headAnimator, tailAnimator);
        }
    }

    private float getCenterY(int position) {
        // Mirror of getCenterX: in horizontal mode every dot shares y = radius, and top padding is
        // added.
        return (orientation == 0 ? getVerticalPos() : calculateIndicatorOffset(position)) + getPaddingTop();
    }

    private void setCanvasNightMode(Canvas canvas) {
        if (applyNightMode) {
            ReflectionUtils.setCanvasNightMode(canvas, 0);
        }
    }

    // A new position records the previous one, marks the selection as changed and starts the
    // type's animation. A repeat of the current position sets isRenderAnim, which sends onDraw to
    // the repeat-selection routines.
    private void setPositionForViewPager(int position) {
        if (selectedPosition != position) {
            lastSelectedPosition = selectedPosition;
            selectedPosition = position;
            isSelectionChanged = true;
            isRenderAnim = false;
            startAnimationByType();
        } else {
            isRenderAnim = true;
            isSelectionChanged = false;
        }
    }

    PropertyValuesHolder createFadeHolder(boolean reverse) {
        // When the selection did not change, the end colors swap, so the dot fades back toward the
        // other state. ArgbEvaluator blends each channel on its own, where plain int interpolation
        // would corrupt the packed color.
        int startColor;
        int endColor;
        String name;
        if (reverse) {
            name = "FADE_REVERSE";
            if (!isSelectionChanged) {
                startColor = movingUnselectedColor;
                endColor = selectedColor;
            } else {
                startColor = movingUnselectedColor;
                endColor = unselectedColor;
            }
        } else {
            name = "FADE";
            if (!isSelectionChanged) {
                startColor = movingSelectedColor;
                endColor = unselectedColor;
            } else {
                startColor = movingSelectedColor;
                endColor = selectedColor;
            }
        }
        PropertyValuesHolder fadeHolder = PropertyValuesHolder.ofInt(name, startColor, endColor);
        fadeHolder.setEvaluator(new ArgbEvaluator());
        return fadeHolder;
    }

    public void announceAccessibilityPosition(int position) {
        // Speaks only for the first selection or two; otherwise it interrupts current speech and
        // announces the 1-based position out of count, and any failure is only logged.
        if (selectedTimes > 1) return;
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            accessibilityManager.interrupt();
            announceForAccessibility(ResourcesUtils.getStringFormatted(getContext(), StringIds.stringId1, position + 1, getCount()));
        } catch (Exception e) {
            OriginLog.errorWithTag("vpageindicator_6.0.0.7", "accessibilityAction exception = " + e.getMessage());
        }
    }

    public boolean handleTouchEvent(final MotionEvent event) {
        // With long press disabled, touches fall straight through to the default View handling.
        if (longPressTask.isLongPressEnabled()) {
            // Despite its name, this stores the main-axis coordinate of every event, not only of
            // the down event.
            touchDownX = orientation == 0 ? event.getX() : event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Removing a pending task first, so a quick second press cannot fire the long
                    // press early.
                    removeCallbacks(longPressTask);
                    longPressTask.setTouchPoint(new PointF(event.getX(), event.getY()));
                    // Long press triggers at half the system long-press timeout; the down event
                    // jumps to the touched dot without vibrating.
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout() / 2);
                    moveToPosition(getPositionByX(touchDownX), false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging follows the finger dot by dot, and vibrates on each change when
                    // haptics are enabled.
                    moveToPosition(getPositionByX(orientation == 0 ? event.getX() : event.getY()), true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    OriginLog.debugWithTag("vpageindicator_6.0.0.7", " ACTION_UP or ACTION_CANCEL :  , event : " + event + " , mCurrentLongClickBgColor : " + Integer.toHexString(currentLongPressColor));
                    removeCallbacks(longPressTask);
                    if (isLongPressing) {
                        if (longPressFadeInAnimator != null) {
                            longPressFadeInAnimator.cancel();
                        }
                        initLongPressFadeOut();
                        if (longPressFadeOutAnimator != null) {
                            longPressFadeOutAnimator.cancel();
                            longPressFadeOutAnimator.start();
                        }
                        // The long-press flag is cleared only after 150 ms, matching the fade-out
                        // length, so the background stays drawn until the fade finishes.
                        postDelayed(longPressExitTask, 150);
                    }
                    break;
            }
        }
        // Still delegates to View, so click and long-click handling keep working.
        return super.onTouchEvent(event);
    }

    // isReverse marks the tail animator. Moving right, the head moves the end edge and the tail
    // moves the start edge; moving left, the roles swap.
    ValueAnimator createWormAnimator(float startValue, float endValue, long duration, final boolean isReverse) {
        ValueAnimator wormAnimator = ValueAnimator.ofFloat(startValue, endValue);
        wormAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        wormAnimator.setDuration(duration);
        wormAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rectValue = (float) animation.getAnimatedValue();
                if (isWormRightSide) {
                    if (isReverse) {
                        wormRectStart = rectValue;
                    } else {
                        wormRectEnd = rectValue;
                    }
                } else {
                    if (isReverse) {
                        wormRectEnd = rectValue;
                    } else {
                        wormRectStart = rectValue;
                    }
                }
                //更新圆点状态
                invalidate();
                if (debugEnabled) {
                    OriginLog.debugWithTag("vpageindicator_6.0.0.7", "createWormAnimator, onAnimationUpdate, rectValue = " + rectValue
                            + ", isWormRightSide = " + isWormRightSide
                            + ", isReverse = " + isReverse
                            + ", mWormRectStart = " + wormRectStart
                            + ", mWormRectEnd = " + wormRectEnd);
                }
            }
        });
        return wormAnimator;
    }

    // Values are truncated to whole pixels before use as floats, e.g. radius 10 and factor 0.75
    // give 7, not 7.5.
    protected PropertyValuesHolder createScaleHolder(boolean reverse) {
        float startRadius;
        float endRadius;
        String name;
        if (reverse) {
            name = "SCALE_REVERSE";
            startRadius = radius;
            endRadius = (int) (scaleFactor * startRadius);
        } else {
            name = "SCALE";
            endRadius = radius;
            startRadius = (int) (scaleFactor * endRadius);
        }
        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat(name, startRadius, endRadius);
        scaleHolder.setEvaluator(new FloatEvaluator());
        return scaleHolder;
    }

    public void moveToPosition(int newPosition, boolean align) {
        // Does nothing when the target is already selected. It does not change selectedPosition
        // itself; an attached pager reports the change back through the page-selected callback.
        if (newPosition != selectedPosition) {
            OriginLog.debugWithTag("vpageindicator_6.0.0.7", "doFollowFingerMove mDiffX:"
                    + moveDiffX + "  mIndicatorSpacing:" + indicatorSpacing
                    + "   mSelectedPosition:" + selectedPosition + " mCount:" + count
                    + " newPosition:" + newPosition);
            if (align) {
                vibrate();
            }
            intentPosition = newPosition;
            // Jumps both pagers without smooth scrolling, then passes the new position to the
            // long-press listener.
            if (viewPager != null) {
                viewPager.setCurrentItem(newPosition, false);
            }
            if (viewPager2 != null) {
                viewPager2.setCurrentItem(newPosition, false);
            }
            if (pageLongPressListener != null) {
                pageLongPressListener.onPageLongPress(newPosition);
            }
            invalidate();
        }
    }

    private boolean shouldFollowRtl() {
        // Both conditions are needed: the app must opt in with followRtl, and the current locale
        // must be RTL.
        return isRtl && followRtl;
    }

    private ViewPager.OnPageChangeListener getViewPagerListener() {
        if (viewPagerListener == null) {
            viewPagerListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pageChangeCallback.onPageSelected(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageChangeCallback.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    pageChangeCallback.onFollowSystemColorChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }
            };
        }
        return viewPagerListener;
    }

    private void onPageSelect(int position) {
        // Page selections before the first measure are dropped, including their effect on the
        // announcement counter.
        if (hasMeasuredSize()) {
            ++selectedTimes;
            OriginLog.debugWithTag("vpageindicator_6.0.0.7", "onPageSelect, position = " + position + " , selectedTime : " + selectedTimes);
            setPositionForViewPager(position);
        }
    }
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Renders at the drawable's intrinsic size, in ARGB_8888 unless the drawable reports
        // itself opaque; a drawable without an intrinsic size (-1) makes createBitmap throw.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        setCanvasNightMode(canvas);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 设置是否支持长按
     *
     * @param enabled true时支持长按
     */
    public void setLongPressEnabled(boolean enabled) {
        // Also updates the view's long-clickable state to match.
        longPressTask.applyLongPressEnabled(enabled);
    }

    /**
     * @return long
     * @Description 获取颜色动画时长
     */
    public long getAnimationDuration() {
        return animationDuration;
    }

    /**
     * @return int
     * @Description 获取指示点动画样式
     */
    public int getAnimationType() {
        return animationType;
    }

    public int getColorType() {
        return colorType;
    }

    /**
     * @return int
     * @Description 获取指示点数量
     */
    public int getCount() {
        return count;
    }

    /**
     * @return int
     * @Description 获取滑动到放下距离
     */
    public float getFlingDistance() {
        return flingDistance;
    }

    /**
     * @return int
     * @Description 获取可点击区域的水平内边距
     */
    public int getIndicatorHotPaddingStartEnd() {
        return hotPaddingStartEnd;
    }

    public int getIndicatorHotPaddingTopBottom() {
        return hotPaddingTopBottom;
    }

    /**
     * @return int
     * @Description 获取指示点间距
     */
    public int getIndicatorSpacing() {
        return indicatorSpacing;
    }

    /**
     * @return int
     * @Description 获取指示点默认半径
     */
    @Deprecated
    public int getRadius() {
        // Truncates the float radius to whole pixels.
        return (int) radius;
    }

    public float getRadiusOfFloat() {
        return radius;
    }

    /**
     * @return float
     * @Description 获取指示点选中状态时缩放因子
     */
    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * @return int
     * @Description 获取指示点选中状态颜色
     */
    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * @return int
     * @Description 获取指示点当前选中的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * @return int
     * @Description 获取指示点轮廓的宽度
     */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * @return int
     * @Description 获取指示点未选中状态颜色
     */
    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setInterpolator(Interpolator interpolator) {
        //do nothing.
    }

    /**
     * @Description 指定动画的位置
     */
    public void setSelectedPosition(int selected, boolean animation) {
        // Clamps the target, then takes the same transition path as a page selection, but never
        // moves the pager.
        selected = clampPosition(selected);
        if (selected != selectedPosition) {
            isReverseDirection = animation;
            lastSelectedPosition = selectedPosition;
            selectedPosition = selected;
            isSelectionChanged = true;
            isRenderAnim = false;
            startAnimationByType();
        }
    }

    /**
     * 关联ViewPager或ViewPager2
     *
     * @param viewPager
     * @param viewPager2
     */
    public void setViewPager(ViewGroup viewPager, boolean viewPager2) {
        // Releases the previous pager of the same kind first, so listeners are not registered
        // twice. The pager's id is stored so attachToViewPager finds it again. The group must be
        // of the kind the flag names, or the cast fails. Passing null only releases the pager and
        // resets the state.
        releaseViewPager(viewPager2);
        if (viewPager != null) {
            if (viewPager2) {
                this.viewPager2 = (ViewPager2) viewPager;
                this.viewPager2.registerOnPageChangeCallback(getViewPager2Listener());
                viewPager2Id = this.viewPager2.getId();
            } else {
                this.viewPager = (ViewPager) viewPager;
                this.viewPager.addOnPageChangeListener(getViewPagerListener());
                this.viewPager.addOnAdapterChangeListener(getViewPagerDataObserver());
                viewPagerId = this.viewPager.getId();
            }
            longPressTask.updateLongClickable();
        }
        updateState(viewPager2);
    }

    public void setNightMode(boolean isNightMode) {
        // applyNightMode is set before the reflective call, so it holds even when the View method
        // is missing and the call fails.
        boolean applyNightModeToView = !isNightMode;
        try {
            applyNightMode = applyNightModeToView;
            Class c = Class.forName("android.view.View");
            Method m = c.getMethod("setNightMode", new Class[]{int.class});
            m.invoke(this, isNightMode ? 1 : 0);
            invalidate();
        } catch (Exception ex) {
            OriginLog.errorWithTag("vpageindicator_6.0.0.7", "VPageIndicator supportVivoNightMode Exception: msg = " + ex.getMessage());
        }
    }

    public boolean updateColors() {
        // Resolution order: the resource pair for colorType (plus theme bitmaps), then custom
        // color ids, else custom colors, then the custom long-press id, then system colors when
        // enabled. Returns true if any of the six color fields differed or a custom long-press id
        // is set.
        boolean isColorChanged = false;
        if (colorType == 1) {
            defaultSelectedColor = getResources().getColor(ColorIds.colorId1);
            defaultUnselectedColor = getResources().getColor(ColorIds.colorId3);
            if (applyGlobalTheme) {
                if (themeSelectedIconId != -1 && themeUnselectedIconId != -1) {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(themeSelectedIconId));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(themeUnselectedIconId));
                } else {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(DrawableIds.drawableId1));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(DrawableIds.drawableId2));
                }
            }
            longPressBaseColor = getResources().getColor(ColorIds.colorId6);
        } else if (colorType == 0) {
            defaultSelectedColor = getResources().getColor(ColorIds.colorId2);
            defaultUnselectedColor = getResources().getColor(ColorIds.colorId4);
            if (applyGlobalTheme) {
                if (themeSelectedIconId != -1 && themeUnselectedIconId != -1) {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(themeSelectedIconId));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(themeUnselectedIconId));
                } else {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(DrawableIds.drawableId3));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(DrawableIds.drawableId4));
                }
            }
            longPressBaseColor = getResources().getColor(ColorIds.colorId6);
        }
        //clolor如果已经设置，则覆盖上面的theme 颜色
        if (customSelectedColorId != -1 && customUnselectedColorId != -1) {
            OriginLog.errorWithTag("vpageindicator_6.0.0.7", "updateTyleColor mCustomSelectedColorId update ");
            defaultSelectedColor = getResources().getColor(customSelectedColorId);
            defaultUnselectedColor = getResources().getColor(customUnselectedColorId);

        } else if (customSelectedColor != 0x99000000 && customUnselectedColor != 0x4C000000) {
            OriginLog.errorWithTag("vpageindicator_6.0.0.7", "updateTyleColor mCustomSelectedColor update ");
            defaultSelectedColor = customSelectedColor;
            defaultUnselectedColor = customUnselectedColor;
        }

        //自定义长按背景色覆盖默认的color6
        if (customLongPressColorId != -1) {
            longPressBaseColor = getResources().getColor(customLongPressColorId);
        }

        // The callback decides between day and night colors; setViewDefaultColor is empty, so the
        // values resolved above stay in effect in that case.
        if (ReflectionUtils.isOverseas() && followSystemColor) {
            VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    OriginLog.errorWithTag("vpageindicator_6.0.0.7", "updateTyleColor setMyDynamicColor ");
                    int systemColor = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.COLOR_SCHEME, VThemeIconUtils.COLOR_ROLE_DAY);
                    // Keeps the system color's RGB and scales its alpha: from 255, 60% gives 153
                    // (0x99), 30% gives 76 (0x4C), and 5% gives 12 for the long-press background.
                    defaultSelectedColor = ((int) (0.6f * Color.alpha(systemColor)) << 24) | (systemColor & 0x00ffffff);
                    defaultUnselectedColor = ((int) (0.3f * Color.alpha(systemColor)) << 24) | (systemColor & 0x00ffffff);
                    longPressBaseColor = ((int) (0.05f * Color.alpha(systemColor)) << 24) | (systemColor & 0x00ffffff);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    OriginLog.errorWithTag("vpageindicator_6.0.0.7", "updateTyleColor setMyDynamicColorNightMode ");
                    int systemColor = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.COLOR_SCHEME, VThemeIconUtils.COLOR_ROLE_NIGHT);
                    // At night the selected dot uses the system color as is, while unselected and
                    // long-press take 45% and 20% of its alpha, e.g. 114 and 51 from 255.
                    defaultSelectedColor = systemColor;
                    defaultUnselectedColor = ((int) (0.45f * Color.alpha(systemColor)) << 24) | (systemColor & 0x00ffffff);
                    longPressBaseColor = ((int) (0.2f * Color.alpha(systemColor)) << 24) | (systemColor & 0x00ffffff);
                }

                @Override
                public void setViewDefaultColor() {

                }
            });
        }

        // Compared before the overwrite below, so the result reflects what actually changed.
        if (selectedColor != defaultSelectedColor || unselectedColor != defaultUnselectedColor ||
                fadeColor != defaultSelectedColor || fadeReverseColor != defaultUnselectedColor ||
                movingSelectedColor != defaultSelectedColor || movingUnselectedColor != defaultUnselectedColor ||
                customLongPressColorId != -1) {
            isColorChanged = true;
        }
        selectedColor = defaultSelectedColor;
        unselectedColor = defaultUnselectedColor;
        fadeColor = defaultSelectedColor;
        fadeReverseColor = defaultUnselectedColor;
        movingSelectedColor = defaultSelectedColor;
        movingUnselectedColor = defaultUnselectedColor;
        return isColorChanged;
    }

    /**
     * 设置厂关联的指示点viewpager为null
     */

    public void releaseViewPager(boolean viewPager2) {
        // Releases only the requested pager kind; the listener objects are kept for reuse.
        if (viewPager2 && this.viewPager2 != null) {
            if (viewPager2Listener != null) {
                this.viewPager2.unregisterOnPageChangeCallback(viewPager2Listener);
            }
            this.viewPager2 = null;
        } else if (!viewPager2 && this.viewPager != null) {
            if (viewPagerListener != null) {
                this.viewPager.removeOnPageChangeListener(viewPagerListener);
            }
            if (viewPagerDataObserver != null) {
                this.viewPager.removeOnAdapterChangeListener(viewPagerDataObserver);
            }
            this.viewPager = null;
        }
    }

    public boolean isLongPressEnabled() {
        return longPressTask.isLongPressEnabled();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ancestors are reachable only once the view is attached, so the pager lookup by id
        // happens here.
        attachToViewPager(getParent());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted, so this work runs after the configuration callback has returned.
        post(new Runnable() {
            @Override
            public void run() {
                if (updateColors()) {
                    OriginLog.debug("onConfigurationChanged : " + Integer.toHexString(defaultSelectedColor) + " , " + Integer.toHexString(defaultUnselectedColor));
                    invalidate();
                }
                boolean isCurrentRtl = DisplayUtils.isDefaultLocaleRtl();
                // A locale direction change only needs a redraw, because centers and touch mapping
                // read isRtl on each use.
                if (isRtl != isCurrentRtl) {
                    OriginLog.debug("onConfigurationChanged isRtl : " + isRtl + " to " + isCurrentRtl);
                    isRtl = isCurrentRtl;
                    invalidate();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Per dot: while dragging, the selected and intent dots use the drag routine; otherwise the
    // selected and previous dots use the transition routine unless a repeat selection is being
    // rendered, and all other dots are drawn plain.
    @Override
    protected void onDraw(Canvas canvas) {
        if (debugEnabled) {
            OriginLog.debugWithTag("vpageindicator_6.0.0.7", "onDraw, mCount = " + count
                    + " mSelectedColor: " + Integer.toHexString(selectedColor)
                    + " mUnselectedColor: " + Integer.toHexString(unselectedColor)
                    + " mSelectedPosition: " + selectedPosition
                    + " mLastSelectedPosition: " + lastSelectedPosition
                    + " mIntentPosition: " + intentPosition
                    + " isMoving: " + isMoving
                    + " renderAnim: " + isRenderAnim
                    + " mFadeColor: " + Integer.toHexString(fadeColor)
                    + " mFadeReverseColor: " + Integer.toHexString(fadeReverseColor));
        }
        setCanvasNightMode(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // The long-press background covers the full view bounds and is drawn first, so the dots
        // paint over it.
        if (isLongPressing && animationType == 1) {
            paint.setColor(currentLongPressColor);
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), longPressCorner, longPressCorner, paint);
        }
        if (!applyGlobalTheme) {
            for (int i = 0; i < count; i++) {
                if (!isMoving) { //非手指滑动
                    // The selected and previous dots get the animated routine unless a repeat
                    // selection is being rendered.
                    if ((i == selectedPosition || i == lastSelectedPosition) && !isRenderAnim) { //不处于动画状态
                        switch (animationType) {
                            case 0:
                                drawNoneIndicator(canvas, i);
                                break;
                            case 1:
                                if (isReverseDirection) {
                                    drawFadeIndicator(canvas, i);
                                } else {
                                    drawSlideIndicator(canvas, i);
                                }
                                break;
                            case 2:
                                drawScaleIndicator(canvas, i);
                                break;
                            case 3:
                                drawWormIndicator(canvas, i);
                            default:
                                break;
                        }
                    } else {
                        // After a repeat selection, type 1 draws the selected and intent dots with
                        // drawMovingIndicator; other types draw them plain.
                        if ((i == selectedPosition || i == intentPosition) && isRenderAnim) {
                            if (animationType == 1) {
                                drawMovingIndicator(canvas, i);
                            } else {
                                drawNoneIndicator(canvas, i);
                            }
                        } else {
                            drawNoneIndicator(canvas, i);
                        }
                    }
                } else { //手指滑动
                    if (i == selectedPosition || i == intentPosition) {
                        if (animationType == 1) {
                            drawFadeMovingIndicator(canvas, i);
                        } else {
                            drawNoneIndicator(canvas, i);
                        }
                    } else {
                        drawNoneIndicator(canvas, i);
                    }
                }
            }
        } else {
            // Under a global theme, bitmaps replace every circle and animations are skipped.
            for (int i = 0; i < count; i++) {
                drawBitmapIndicator(canvas, i);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Presents the view as a SeekBar with a custom role description; the content description
        // gives the 1-based position out of count.
        super.onInitializeAccessibilityNodeInfo(info);
        info.setContentDescription(ResourcesUtils.getStringFormatted(getContext(), StringIds.stringId1, getSelectedPosition() + 1, getCount()));
        String roleDescription = getResources().getString(StringIds.stringId2);
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The natural size reserves diameter plus 2 × strokeWidth per dot and spacing between
        // dots. E.g. count 5, radius 6, stroke 2 and spacing 8 give 60 + 20 + 32 = 112 wide and 12
        // high, plus padding. EXACTLY takes the given size, AT_MOST caps at it, and UNSPECIFIED
        // keeps the natural size.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        final int diameter = (int) (radius * 2);

        if (count > 0) {
            if (orientation == 0) {
                // Horizontal
                width = diameter * count + ((strokeWidth * 2) * count) + (indicatorSpacing * (count - 1));
                height = diameter;
            } else {
                // Vertical
                width = diameter;
                height = diameter * count + ((strokeWidth * 2) * count) + (indicatorSpacing * (count - 1));
            }
        } else {
            width = 0;
            height = 0;
        }
        // 加上内边距
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
                break;
        }
        setMeasuredDimension(Math.max(width, 0), Math.max(height, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go through handleTouchEvent.
        return handleTouchEvent(event);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Backward selects the next index and forward the previous one. A result outside
        // 0..count-1 is only passed to the long-press listener, e.g. forward from 0 reports -1.
        // Both actions return true whether or not the position moved.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            int position = selectedPosition + 1;
            OriginLog.debugWithTag("vpageindicator_6.0.0.7", "ACTION_SCROLL_BACKWARD mCount : " + count + " , new position : " + position);
            if (position > count - 1 || position < 0) {
                if (pageLongPressListener != null) {
                    pageLongPressListener.onPageLongPress(position);
                }
            } else {
                announceAccessibilityPosition(position);
                moveToPosition(position, true);
            }
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            int position = selectedPosition - 1;
            OriginLog.debugWithTag("vpageindicator_6.0.0.7", "ACTION_SCROLL_FORWARD mCount : " + count + " , new position : " + position);
            if (position > count - 1 || position < 0) {
                if (pageLongPressListener != null) {
                    pageLongPressListener.onPageLongPress(position);
                }
            } else {
                announceAccessibilityPosition(position);
                moveToPosition(position, true);
            }
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * 设置颜色动画时长
     *
     * @param animationDuration 时长
     */
    public void setAnimationDuration(int animationDuration) {
        // Not validated; the worm animation uses half of it for each phase.
        this.animationDuration = animationDuration;
    }

    /**
     * 设置指示点动画样式
     *
     * @param animationType 指示点滑动动画样式
     */
    public void setAnimationType(int animationType) {
        // Out-of-range types are ignored, but the view redraws either way.
        if (animationType >= 0 && animationType <= 3) {
            this.animationType = animationType;
        }
        invalidate();
    }

    public void setColorType(int colorType) {
        // Only 0 and 1 are accepted; a real change reloads the colors and resets the transition
        // state.
        if (colorType != 0 && colorType != 1) {
            return;
        }
        if (this.colorType != colorType) {
            this.colorType = colorType;
            updateColors();
            refreshStyle();
            invalidate();
        }
    }

    /**
     * 设置指示点总数量
     *
     * @param count
     */
    public void setCount(int count) {
        // Negative counts are ignored. The selection is clamped to the new range, e.g. shrinking
        // from 5 to 3 moves index 4 to 2, and layout is requested because the size depends on
        // count.
        if (count >= 0 && this.count != count) {
            this.count = count;
            selectedPosition = clampPosition(selectedPosition);
            requestLayout();
        }
    }

    /**
     * 设置自定义颜色
     *
     * @param customLongPressColorId 资源id
     */
    public void setCustomLongClickBgColorId(int customLongPressColorId) {
        // Passing -1 removes the override, so updateColors falls back to the base long-press
        // color.
        this.customLongPressColorId = customLongPressColorId;
        updateColors();
        refreshStyle();
        invalidate();
    }

    /**
     * 设置滑动到放下距离
     *
     * @param flingDistance px
     */
    public void setFlingDistance(float flingDistance) {
        // Writes the static value, so the change applies to every instance.
        if (flingDistance > 0 && flingDistance < screenWidth) {
            VPageIndicatorImp.flingDistance = flingDistance;
        }
    }

    /**
     * 设置是否跟随系统颜色变色
     *
     * @param use true是跟随
     */
    public void setFollowSystemColor(boolean use) {
        // Only a real change triggers updateColors, which reapplies the full color resolution.
        if (followSystemColor != use) {
            OriginLog.debug("setFollowSystemColor followSystemColor: " + followSystemColor + " , to : " + use);
            followSystemColor = use;
            updateColors();
            invalidate();
        }
    }

    /**
     * 设置指示点间距
     *
     * @param indicatorSpacing px
     */
    public void setIndicatorSpacing(int indicatorSpacing) {
        // Values of 0 or below are ignored.
        if (indicatorSpacing > 0) {
            this.indicatorSpacing = indicatorSpacing;
            invalidate();
        }
    }

    public void setOnPageLongPressListener(VPageIndicator.OnPageLongPressListener pageLongPressListener) {
        this.pageLongPressListener = pageLongPressListener;
    }

    /**
     * 设置OnTouchListener
     *
     * @param listener
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        super.setOnTouchListener(listener);
    }

    /**
     * 指定指示点显示的布局的样式
     *
     * @param orientation VERTICAL = 1 垂直显示,HORIZONTAL = 0 水平显示
     */
    public void setOrientation(int orientation) {
        // Values other than 0 and 1 are ignored; layout is requested because width and height swap
        // roles.
        if (orientation != 0 && orientation != 1) {
            return;
        }
        this.orientation = orientation;
        requestLayout();
    }

    /**
     * 设置指示点的圆形半径
     *
     * @param radius px
     */
    @Deprecated
    public void setRadius(int radius) {
        // Non-positive values are ignored.
        if (radius > 0) {
            this.radius = radius;
            invalidate();
        }
    }

    public void setRadiusOfFloat(float radius) {
        if (radius > 0) {
            this.radius = radius;
            invalidate();
        }
    }

    /**
     * 设置指示点放大缩小比例
     */
    public void setScaleFactor(float scaleFactor) {
        // Clamps into [0.3, 1], e.g. 1.5 becomes 1 and 0.1 becomes 0.3.
        if (scaleFactor > 1) {
            this.scaleFactor = 1;
        } else if (scaleFactor < 0.3f) {
            this.scaleFactor = 0.3f;
        } else {
            this.scaleFactor = scaleFactor;
        }
    }

    /**
     * 设置选中区域颜色
     *
     * @param color
     */
    @Deprecated
    public void setSelectedColor(int color) {
        // refreshStyle copies the new color into the fade and moving colors and recomputes
        // colorAlphaDiff.
        this.selectedColor = color;
        refreshStyle();
        invalidate();
    }

    /**
     * 指定当前选中的位置
     *
     * @param position 0开始
     */
    public void setSelection(final int position) {
        // Passes animation = false, so with type 1 the transition uses drawSlideIndicator.
        setSelectedPosition(position, false);
    }

    /**
     * 设置轮廓的宽度
     *
     * @param strokeWidth
     */
    public void setStrokeWidth(int strokeWidth) {
        // Values of 0 or below are ignored.
        if (strokeWidth > 0) {
            this.strokeWidth = strokeWidth;
            invalidate();
        }
    }

    /**
     * 设置非选中区域颜色
     *
     * @param color
     */
    @Deprecated
    public void setUnselectedColor(int color) {
        // refreshStyle copies the new color into the fade and moving colors and recomputes
        // colorAlphaDiff.
        this.unselectedColor = color;
        refreshStyle();
        invalidate();
    }

    // Holds the down point and the long-press flag, and runs as the delayed action that starts a
    // long press.
    private final class LongPressTask implements Runnable {

        PointF touchPoint;

        private boolean longPressEnabled;

        /**
         * 根据海外/国内及ROM版本决定默认是否支持长按
         */
        private LongPressTask() {
            // The default depends on region and ROM version: 5 or above when overseas, 14 or above
            // otherwise. getContext() already works here because field initializers run after the
            // View constructor.
            boolean isOverseas = ReflectionUtils.isOverseas();
            float romVersion = VRomVersionUtils.getMergedRomVersion(getContext());
            longPressEnabled = isOverseas ? romVersion >= 5.0f : romVersion >= 14.0f;
        }

        private void updateLongClickable() {
            setLongClickable(isLongPressEnabled());
        }

        private boolean isLongPressEnabled() {
            return longPressEnabled;
        }

        private void applyLongPressEnabled(boolean enabled) {
            longPressEnabled = enabled;
            updateLongClickable();
        }

        public void setTouchPoint(PointF touchPoint) {
            this.touchPoint = touchPoint;
        }

        @Override
        public void run() {
            // Acts only if the down point still lies inside the visible area when the delay
            // expires.
            if (isTouchInView(touchPoint)) {
                if (longPressFadeOutAnimator != null) {
                    // Cancels any fade-out and pending exit from an earlier release, so they
                    // cannot end this new long press.
                    longPressFadeOutAnimator.cancel();
                }
                removeCallbacks(longPressExitTask);
                isLongPressing = true;
                longPressPosition = selectedPosition;
                initLongPressFadeIn();
                if (longPressFadeInAnimator != null) {
                    if (longPressFadeInAnimator.isRunning()) {
                        longPressFadeInAnimator.cancel();
                    }
                    longPressFadeInAnimator.start();
                }
                // Haptic support is refreshed right before vibrating, so a settings change takes
                // effect on the next press.
                updateHapticState();
                vibrate();
            }
        }
    }

    private final class LongPressExitTask implements Runnable {

        @Override
        public void run() {
            OriginLog.infoWithTag("vpageindicator_6.0.0.7", "CheckLongClickExit : " + isLongPressing);
            // Clears the flag only if it is still set, then redraws so the background disappears.
            if (isLongPressing) {
                isLongPressing = false;
                invalidate();
            }
        }
    }
}
