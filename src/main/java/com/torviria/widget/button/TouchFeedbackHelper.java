/*
 * Turns touch events on a host ViewGroup into press feedback: scale, alpha, background tint and
 * stroke-width animations, with settings read from styled attributes. The host forwards each event
 * to onTouchEvent. A down event builds and starts a press AnimatorSet, and up, cancel or outside
 * builds a release set that runs back to the resting values. Animator listeners store the latest
 * scale, alpha, tint and stroke width in fields, so the release set starts from where the press
 * stopped. The host draws the outline by calling drawStroke, which reads the shared
 * currentStrokeWidth.
 */
package com.torviria.widget.button;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.DensityUtils;

/**
 * @Description : 控件触摸反馈类
 */
@Deprecated
public class TouchFeedbackHelper {

    // === 按下缩放 ===
    private float pressScaleX = 0.95f;
    private float pressScaleY = 0.95f;
    /**
     * Written by the press scale listeners and used as start values of the release scale
     * animators; both hold 0 until a press animation has updated them.
     */
    private float scaleXValue, scaleYValue;  // 用于 scaleX / scaleY 动画过渡
    // === 透明度 ===
    private float pressAlpha = 0.3f; // 按下透明度
    /**
     * Written by the press alpha listener and used as the start value of the release alpha
     * animator; 0 until a press update runs.
     */
    private float alphaValue; // 用于 alpha 动画过渡
    // === 按下背景高亮动画 ===
    private int highlightColor; // 按下高亮颜色
    // === 描边 ===
    private boolean strokeEnabled = false;      // 是否启用描边
    /**
     * Stroke-width animation is added only when this, strokeEnabled and effect bit 8 are all set;
     * drawStroke ignores it.
     */
    private boolean shadowEnabled = false;        //是否可以抬起和按下变化描边宽度
    private int strokeColor = 0xFF579CF8; // 默认蓝色
    private int strokeWidth = DensityUtils.dpToPxSystem(3.0f);   // 默认线粗
    private int pressedStrokeWidth = DensityUtils.dpToPxSystem(2.0f);   // 按下线粗
    /**
     * Width drawStroke paints with, moved between strokeWidth and pressedStrokeWidth by the stroke
     * animators.
     */
    private float currentStrokeWidth; // 当前描边宽
    /**
     * Start colour of the press tint animation and end colour of the release tint animation.
     */
    private final static int grayColor = Color.parseColor("#B2B2B2");// 背景默认灰色
    /**
     * Last tint colour produced by either tint animator; the release tint starts from it, so an
     * interrupted press fades back from its current shade.
     */
    private int currentBackgroundColor;    //当前控件背景颜色(动画中颜色)
    // === 阴影 ===
    private boolean shadowVisible = false;   // 是否显示阴影
    /**
     * Read from attributes in the constructor.
     */
    private int shadowSize = 0;               // 阴影大小 / 默认0
    // === 控制效果类型 ===
    private int effectFlags = 0;
    // === 动画时长与插值器 ===
    private int animationDuration;
    private int releaseDuration;
    private Interpolator pressInterpolator; //按下动画
    private Interpolator releaseInterpolator; //放开动画
    // === 回弹动画 ===
    private AnimatorSet pressAnimator;
    private AnimatorSet releaseAnimator;
    // === 圆角半径 ===
    private int cornerRadius = 0; // 圆角半径(0为 矩形)
    private Paint strokePaint;
    // === 按下动画已播放时间 ===
    private long currentPlayTime;
    private boolean touchEnabled; // 是否启用触摸反馈
    ViewGroup targetView;

    /**
     * Reads every setting from one TypedArray; durations default to 200 ms and touch feedback is
     * off unless the attribute enables it.
     */
    public TouchFeedbackHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,ViewGroup targetView) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIndexes.styleableAttrsOne, defStyleAttr, defStyleRes);
        animationDuration = typedArray.getInteger(StyleableIndexes.animationDurationAttr, 200);
        releaseDuration = typedArray.getInteger(StyleableIndexes.releaseDurationAttr, 200);
        this.targetView = targetView;
        // Interpolators are loaded from resources on API 21+; older devices get linear ones.
        if (Build.VERSION.SDK_INT >= 21) {
            pressInterpolator = AnimationUtils.loadInterpolator(context,
                    typedArray.getResourceId(StyleableIndexes.pressInterpolatorAttr, LayoutRes.pressInterpolatorRes));
            releaseInterpolator = AnimationUtils.loadInterpolator(context,
                    typedArray.getResourceId(StyleableIndexes.releaseInterpolatorAttr, LayoutRes.releaseInterpolatorRes));
        } else {
            pressInterpolator = new LinearInterpolator();
            releaseInterpolator = new LinearInterpolator();
        }
        // === 按下缩放 ===
        pressScaleX = typedArray.getFloat(StyleableIndexes.pressScaleXAttr, 0.95f);
        pressScaleY = typedArray.getFloat(StyleableIndexes.pressScaleYAttr, 0.95f);
        touchEnabled = typedArray.getBoolean(StyleableIndexes.touchEnabledAttr, false);

        // === 透明度 ===
        pressAlpha = typedArray.getFloat(StyleableIndexes.pressAlphaAttr, pressAlpha);

        // === 按下背景高亮颜色 ===
        highlightColor = typedArray.getColor(StyleableIndexes.highlightColorAttr, Color.parseColor("#b2b2b2"));

        // === 控制效果类型 ===
        effectFlags = typedArray.getInt(StyleableIndexes.effectFlagsAttr, effectFlags);

        // === 描边 ===
        strokeWidth = typedArray.getDimensionPixelSize(StyleableIndexes.strokeWidthAttr, strokeWidth);
        pressedStrokeWidth = typedArray.getDimensionPixelSize(StyleableIndexes.pressedStrokeWidthAttr, pressedStrokeWidth);

        // === 描边开关 ===
        strokeEnabled = typedArray.getBoolean(StyleableIndexes.strokeEnabledAttr, strokeEnabled);

        // === 阴影开关 ===
        shadowEnabled = typedArray.getBoolean(StyleableIndexes.shadowEnabledAttr, shadowEnabled);
        // 当前描边宽 (默认未按下状态)
        currentStrokeWidth = strokeWidth;

        // === 阴影显示开关 ===
        shadowVisible = typedArray.getBoolean(StyleableIndexes.shadowVisibleAttr, shadowVisible);

        // === 阴影大小 ===
        shadowSize = typedArray.getDimensionPixelSize(StyleableIndexes.shadowSizeAttr, shadowSize);

        // === 描边颜色 ===
        strokeColor = typedArray.getColor(StyleableIndexes.strokeColorAttr, strokeColor);

        // Comes after the last read, because a recycled TypedArray must not be read again.
        typedArray.recycle();
    }

    /**
     * 按下动画
     */
    private void startPressAnimation() {
        // Stops any running press or release set first, so two sets never drive the same view
        // properties at once.
        cancelAnimations();
        pressAnimator = createPressAnimator();

        if (pressAnimator != null) {
            pressAnimator.start();
        }
    }

    /**
     * 释放动画
     */
    private void startReleaseAnimation() {
        // 记录按下动画已播放的时间，作为释放动画时长
        if (pressAnimator != null) {
            //动画没有执行完就开始释放,手动获取动画currentPlay()
            currentPlayTime = ((Build.VERSION.SDK_INT >= 26)
                    ? pressAnimator.getCurrentPlayTime() : 0L);
        } else {
            currentPlayTime = 0L;
        }
        // Runs after the play time is read, so the value reflects the interrupted press set.
        cancelAnimations();
        releaseAnimator = createReleaseAnimator();

        if (releaseAnimator != null) {
            releaseAnimator.start();
        }
    }

    private void cancelAnimations() {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
    }
    /**
     * 设置 ARGB 颜色的透明度
     */
    private int withAlpha(int color, float alpha) {
        // Scales the existing alpha rather than replacing it: 0xFF579CF8 with 0.3 gives 255 × 0.3
        // = 76.5, truncated to 76 (0x4C), so the result is 0x4C579CF8.
        int a = (int) (Color.alpha(color) * alpha);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /**
     * 交给 View 调用
     */
    public void onTouchEvent(MotionEvent event) {
        // 控件不可用时不触发任何动画
        if(!targetView.isEnabled()){
            return;
        }
        //若未启用触摸反馈,直接返回
        if (!touchEnabled) {
            return;
        }
        if ((effectFlags & 0x0F) == 0) {
            return;
        }
        // Only down, up, cancel and outside are handled; move and any other action leave the
        // running animation alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPressAnimation();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startReleaseAnimation();
                break;
        }
    }


    /**
     * 创建按下动画(带缓慢回弹)
     */
    protected AnimatorSet createPressAnimator() {
        // Every animator is created and gets a listener, but only those chosen by effectFlags are
        // added to the set; the rest never start.
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleX, scaleY, alpha ;
        ValueAnimator backgroundColor = null ,strokeWidthAnimator;
        //区分sdk版本,降级使用scale和alpha
        if (Build.VERSION.SDK_INT >= 21) {
            // ValueAnimator.ofArgb needs API 21, so backgroundColor stays null below it.
            backgroundColor = ValueAnimator.ofArgb(grayColor,highlightColor);
        }
        // 动画过渡描边线宽
        strokeWidthAnimator = ValueAnimator.ofFloat(strokeWidth,pressedStrokeWidth);

        // === scale ===
        scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f,pressScaleX);
        scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f,pressScaleY);
        // === alpha ===
        alpha = ObjectAnimator.ofFloat(targetView, "alpha", 1f, pressAlpha);
        // === 根据 effectFlags 判断启用哪些动画 ===
        if ((effectFlags & 1) != 0) {
            // Each playTogether call adds its animator to the set with the same start, so scale X
            // and scale Y begin together.
            set.playTogether(scaleX);
            set.playTogether(scaleY);
        }
        if ((effectFlags & 4) != 0) {
            set.playTogether(alpha);
        }
        if ((effectFlags & 2) != 0 && (Build.VERSION.SDK_INT >= 21)) {
            set.playTogether(backgroundColor);
        }
        // 描边效果
        if ((effectFlags & 8) != 0 && strokeEnabled && (shadowEnabled)) {
            set.playTogether(strokeWidthAnimator);
        }
        // AnimatorSet.setDuration applies the same length to every child animator.
        set.setDuration(animationDuration);
        set.setInterpolator(pressInterpolator);


        // Guarded because backgroundColor is null below API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            backgroundColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentBackgroundColor = (int) animation.getAnimatedValue();
                    // Each tint frame is pushed straight to the view, not only stored.
                    applyBackgroundTint(currentBackgroundColor);
                }
            });
        }
        strokeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 更新当前描边宽 (从 strokeWidth → pressedStrokeWidth)
                currentStrokeWidth = (float) animation.getAnimatedValue();
                //强制重绘描边
                targetView.invalidate();
            }
        });

        // 缩放
        scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The ObjectAnimator already sets scaleX on the view; this copy only records the
                // value for the release start.
                scaleXValue = (float) animation.getAnimatedValue();

            }
        });
        // 缩放
        scaleY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleYValue = (float) animation.getAnimatedValue();

            }
        });
        // === alpha ===
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alphaValue = (float) animation.getAnimatedValue();

            }
        });

        return set;
    }

    /**
     * 创建松开动画(带缓慢回弹)
     */
    protected AnimatorSet createReleaseAnimator() {
        // Mirrors the press set in reverse, starting from the recorded fields rather than the
        // pressed targets, so releasing mid-press does not jump.
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleX,scaleY,alpha;
        ValueAnimator backgroundColor = null,strokeWidthAnimator;
        //区分sdk版本,降级使用scale和alpha
        if (Build.VERSION.SDK_INT >= 21) {
            backgroundColor = ValueAnimator.ofArgb(currentBackgroundColor,grayColor);
        }
        // Starts at the current width, so a half-finished press returns smoothly to the resting
        // width.
        strokeWidthAnimator = ValueAnimator.ofFloat(currentStrokeWidth,strokeWidth);

        scaleX = ObjectAnimator.ofFloat(targetView, "scaleX",scaleXValue, 1f);
        scaleY = ObjectAnimator.ofFloat(targetView, "scaleY",scaleYValue, 1f);
        //透明度
        alpha = ObjectAnimator.ofFloat(targetView, "alpha",alphaValue, 1f);

        if ((effectFlags & 1) != 0) {
            set.playTogether(scaleX);
            set.playTogether(scaleY);
        }
        if ((effectFlags & 4) != 0) {
            set.playTogether(alpha);
        }
        if ((effectFlags & 2) != 0 && (Build.VERSION.SDK_INT >= 21)) {
            set.playTogether(backgroundColor);
        }
        if ((effectFlags & 8) != 0 && strokeEnabled && (shadowEnabled)) {
            set.playTogether(strokeWidthAnimator);
        }
        //取按下动画已播放的时间
        if(currentPlayTime>0L){
            set.setDuration(currentPlayTime);
        }else{
            set.setDuration(releaseDuration);
        }

        set.setInterpolator(releaseInterpolator);


        if (Build.VERSION.SDK_INT >= 21) {
            backgroundColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentBackgroundColor = (int) animation.getAnimatedValue();
                    applyBackgroundTint(currentBackgroundColor);
                }
            });
        }
        strokeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 更新当前描边宽 (从 currentStrokeWidth → strokeWidth)
                currentStrokeWidth = (float) animation.getAnimatedValue();
                //强制重绘描边
                targetView.invalidate();
            }
        });
        return set;
    }
    /**
     * 绘制描边
     *
     * @param canvas canvas
     */
    public void drawStroke(Canvas canvas) {
        // When the stroke is disabled nothing is drawn and the Paint is never allocated.
        if (!strokeEnabled) return;

        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }

        strokePaint.setStyle(Paint.Style.STROKE);
        // A disabled view draws the stroke at 30% of the colour's alpha.
        strokePaint.setColor(targetView.isEnabled()?strokeColor:withAlpha(strokeColor,0.3f));
        strokePaint.setStrokeWidth(currentStrokeWidth);
        // The rectangle is inset by half the resting strokeWidth, using integer division (6 px
        // gives 3, 5 px gives 2). This keeps the centred stroke inside the view bounds, and
        // because it uses the resting width the inset does not move while the stroke width
        // animates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 使用浮点绘制（适用于圆角）
            canvas.drawRoundRect(
                    strokeWidth / 2,
                    strokeWidth / 2,
                    targetView.getWidth() - strokeWidth / 2,
                    targetView.getHeight() - strokeWidth / 2,
                    cornerRadius,
                    cornerRadius,
                    strokePaint
            );
        } else {
            // 降级使用 drawRect（不支持圆角）
            canvas.drawRect(
                    strokeWidth / 2,
                    strokeWidth / 2,
                    targetView.getWidth() - strokeWidth / 2,
                    targetView.getHeight() - strokeWidth / 2,
                    strokePaint
            );
        }
    }

    /**
     * Checked on each event, so turning it off does not stop an animation already running.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * New flags apply when the next animator set is built, on the next down or release.
     */
    public void setEffectFlags(int effectFlags) {
        this.effectFlags = effectFlags;
    }

    /**
     * 应用背景颜色 / API 21+ 兼容
     */
    public void applyBackgroundTint(int currentColor) {
        // Below API 21 the call does nothing, which matches the tint animator only existing there.
        if (Build.VERSION.SDK_INT >= 21) {
            targetView.setBackgroundTintList(ColorStateList.valueOf(currentColor));
            targetView.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        }
    }


}
