/*
 * Lets the user drag a bottom-gravity dialog window up and down by rewriting
 * WindowManager.LayoutParams.y, then either springs it back or slides it off screen and cancels
 * the dialog. onTouchEvent starts handling on an ACTION_DOWN that passes the gesture checks; moves
 * go through onDragMove and the release goes through finishDrag. Spring-back uses a Spring
 * advanced by Choreographer frame callbacks, and dismissal uses a SpringAnimation that also fades
 * dimAmount. attachWindow or saveWindowState must run before touches arrive, because they capture
 * layoutParams, the rest position targetWindowY and the dim amount, and attachWindow also creates
 * the handler that updateWindowY needs. Position writes from the spring apply only after
 * enableWindowUpdate.
 */
package com.torviria.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import com.vivo.frameworksupport.widget.spring.Spring;
import com.vivo.frameworksupport.widget.spring.SpringConfig;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.R)
public class DialogSlideHelper {
    private final int[] locationInWindow = new int[2];
    /**
     * Spring for snapping back to targetWindowY; it is replaced only once the previous one is at
     * rest.
     */
    private Spring animator;
    private DialogInterface dialog;
    private Context context;
    private Choreographer choreographer;
    /**
     * Gates applyWindowY and updateWindowY; it stays false until enableWindowUpdate.
     */
    private boolean positionEnabled;

    // 滑动速度跟踪
    private VelocityTracker velocityTracker;

    // === Choreographer.FrameCallback 动画回调 ===
    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (animator != null) {
                long currentTime = System.currentTimeMillis();
                // Elapsed time is measured from animStartTime, the time of the previous frame (or
                // the animation start), so advance() receives only the seconds since that frame.
                long elapsedTime = currentTime - animStartTime;
                animStartTime = currentTime;
                float secondsPassed = elapsedTime / 1000.0f;

                animator.advance(secondsPassed);

                int curY = (int) animator.getCurrentValue();

                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("VDialog/VDialogSlideHelper", "doFrame curY:" + curY);
                }

                updateWindowY(curY);

                // Stops re-posting once the spring rests or the window reaches targetWindowY;
                // ACTION_DOWN calls setAtRest, which ends the loop on the next frame.
                if (!animator.isAtRest() && curY != targetWindowY) {
                    choreographer.postFrameCallback(this);
                }
            }
        }
    };
    private Window window = null;
    // 内部状态
    private boolean handlingTouch = false;
    private float downRawY = 0f;
    private float lastRawY = 0f;
    /**
     * Window y at ACTION_DOWN; drags are measured against it.
     */
    private int startWindowY = 0;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Rest position captured by attachWindow or saveWindowState; spring-back and dismissal are
     * measured from it.
     */
    private int targetWindowY = 0;
    private float originalDimAmount = 0f;
    private long animStartTime = 0;
    private boolean moved = false;
    private Handler uiHandler = null;
    /**
     * Time of the last saveWindowState; drags and outside checks are suppressed for a short time
     * after it.
     */
    private long lastEventTime = 0L;
    private boolean allowDrag = false; // 是否允许用户拖动弹窗
    private boolean canSlideWindow = true;
    private boolean allowSwipeDown = false;
    /**
     * Stays -1 until updateMaxWindowY runs, and the check in onDragMove ignores it while it is not
     * positive.
     */
    private int maxWindowY = -1; // 屏幕高度减去 50dp，由 updateMaxWindowY 计算
    private boolean scrolledUp = false;
    private int velocity = 0;
    private boolean restoreOnEnd = true;

    public DialogSlideHelper(DialogInterface dialog, Window window, Context context) {
        this.dialog = dialog;
        this.context = context;
        this.window = window;
    }

    /**
     * Rubber-band resistance for a drag, scaled by how far the window already sits from
     * startWindowY. At offset 0 it returns 30% of delta; at offset 175 it returns (1 - 175/350) *
     * 0.3 = 15%; at 350 or beyond it returns 0, so the window stops following the finger.
     * totalDelta is not read.
     */
    private int computeDragDelta(float delta, float totalDelta) {
        float floatValue = (window.getAttributes().y - startWindowY);

        if (floatValue == 0) {
            return (int) (delta * 0.3f);
        } else if (Math.abs(floatValue) < 350) {
            return (int) ((1 - Math.abs(floatValue) / 350) * delta * 0.3f);
        }
        return 0;
    }

    /**
     * Dismissal speed comes from the finger speed. Speeds of 150 or less become 0, and ratio =
     * speed / 15000. For a speed of 1500 the ratio is 0.1, which gives stiffness 300 - 5 = 295 and
     * damping 0.95 - 0.015 = 0.935.
     */
    private void startDismissAnimation(int startY) {
        // 基于滑动速度计算初始动画速度
        velocity = 0;
        if(velocityTracker != null){
            velocity = (int) Math.abs(velocityTracker.getYVelocity());
        }
        velocity = velocity > 150? velocity : 0;
        float velocityRatio = Math.abs(velocity) * 1.0f / 15000;

        // 根据滑动速度计算弹簧参数
        // 速度越快，刚度与阻尼比越小
        float baseStiffness = 300.0f; // 基础刚度
        float baseDamping = 0.95f; // 基础阻尼

        float stiffness = baseStiffness - velocityRatio * 50f;
        float damping = baseDamping - velocityRatio * 0.15f;

        // 确保参数在合理范围内
        if(stiffness < 160 && damping < 0.5){
            stiffness = 163;
            damping = 0.54f;
        }

        // 动画结束时的 dimAmount 会恢复至 0.0f, dimAmount 新旧 value 与 y 保持正比关系
        float oldDimAmount = window.getAttributes().dimAmount;
        // For a bottom-gravity window a lower y sits lower on screen, so a decor height of 800
        // gives endY -1200, which moves the whole window 400 px past the bottom edge.
        int endY = -1 * (window.getDecorView().getHeight() + 400);

        SpringAnimation springAnimation = new SpringAnimation(new FloatValueHolder(endY));
        springAnimation.setStartValue(startY);
        SpringForce springConfig = new SpringForce(endY);
        springConfig.setDampingRatio(damping);
        springConfig.setStiffness(stiffness);
        springAnimation.setSpring(springConfig);
        springAnimation.setStartVelocity(velocity); // 设置初始动画速度为当前滑动速度
        springAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                // The dim falls linearly from oldDimAmount at startY to 0 at endY. For example,
                // old 0.6, startY -250, endY -1200 and value -725 give 0.6 - 0.6 * 475 / 950 =
                // 0.3.
                float dimAmount = oldDimAmount - (oldDimAmount - 0.0f) * (startY - value) / (startY - endY);
                if (layoutParams != null) {
                    layoutParams.y = (int) value;
                    layoutParams.dimAmount = dimAmount;
                    window.setAttributes(layoutParams);
                }
            }
        });
        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // Runs on cancel too. After cancelling the dialog, y and dim are put back to the
                // saved values while restoreOnEnd holds, so the params hold the rest state if the
                // window is shown again.
                dialog.cancel();
                if (layoutParams != null && restoreOnEnd) {
                    layoutParams.y = targetWindowY;
                    layoutParams.dimAmount = originalDimAmount;
                    window.setAttributes(layoutParams);
                }
            }
        });
        springAnimation.start();
        animStartTime = System.currentTimeMillis();
    }

    private void updateWindowY(int y) {
        // Only the handler's looper thread may write window attributes here; from any other thread
        // the y value travels in msg.arg1 to SlideHandler, which applies it. uiHandler is null
        // until attachWindow, so this must not run before it.
        if (Looper.myLooper() == uiHandler.getLooper()) {
            if (layoutParams != null && positionEnabled) {
                layoutParams.y = y;
                window.setAttributes(layoutParams);
            }
        } else {
            OriginLog.debugWithTag("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
            Message msg = Message.obtain();
            msg.arg1 = y;
            uiHandler.sendMessage(msg);
        }
    }

    private boolean isOutsideDownTouch(MotionEvent event) {
        // True for an ACTION_DOWN that isTouchOutsideDialog does not classify as outside, meaning
        // inside the decor bounds plus slop, or any down within 550 ms of saveWindowState.
        return context != null && window != null && event.getAction() == MotionEvent.ACTION_DOWN && !isTouchOutsideDialog(context, event);
    }

    private void finishDrag(MotionEvent event) {
        int windowFrom = window.getAttributes().y;

        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VDialog/VDialogSlideHelper", "onBackDownAnimator windowFrom: " + windowFrom + " windowTo:" + targetWindowY);
        }

        // A release already at the rest position starts no animation. Otherwise, with target 0,
        // releasing at -250 (250 px lower) passes the -200 test and dismisses if all flags allow,
        // while -150 springs back.
        if (windowFrom != targetWindowY) {
            // 检测是否进入消失流程
            if (windowFrom - targetWindowY < -200 && !isTouchOutsideDialog(context, event) && canSlideWindow && allowSwipeDown && slideToDismiss) {
                startDismissAnimation(windowFrom);
            } else {
                // 启动弹性动画
                startSpringAnimation(windowFrom, targetWindowY);
            }
        }
    }

    private boolean canSlideDialog() {
        if (window == null || context == null) {
            return false;
        }

        // 必须是底部弹窗
        boolean pass = window.getAttributes().gravity == Gravity.BOTTOM;
        if (!pass) return false;

        // 软键盘可见时不做滑动处理
        if (window.getDecorView().getRootWindowInsets() != null && window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime())) {
            return false;
        }

        // 部分分屏场景下不允许滑动
        if (shouldBlockSlide()) {
            return false;
        }
        return true;
    }

    /**
     * 判断当前是否处于不允许滑动的分屏场景。
     */
    private boolean shouldBlockSlide() {
        // Multi-window state is detected by searching the Configuration's text: "multi-window" on
        // API 33 and above, and the two split-screen markers below that.
        String configuration = context.getResources().getConfiguration().toString();
        boolean multiWindowMode = Build.VERSION.SDK_INT >= 33 ? configuration.contains("multi-window") : configuration.contains("split-screen-primary") || configuration.contains("split-screen-secondary");
        int navigationGeture = 1; // 是否为手势导航，为1时手势导航，否则为虚拟导航
        try {
            // If the setting is missing or cannot be read, it counts as 1 (gesture navigation).
            navigationGeture = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
        } catch (Exception e) {
            OriginLog.errorWithTag("VDialog/VDialogSlideHelper", "error = " + e.toString());
        }
        // Blocks only when in multi-window mode, when DialogUtils.isSplitLayout is false, and when
        // navigation is not gesture-based or one of the two OS-version checks passes.
        return multiWindowMode && !DialogUtils.isSplitLayout(context) && (navigationGeture == 0 || DialogUtils.isOsAtLeast15(context) || DialogUtils.isVosAtLeast7(context));
    }

    private void onDragMove(MotionEvent event) {
        // Total finger travel since ACTION_DOWN; a negative value means the finger moved up.
        float deltaY = event.getRawY() - downRawY;
        // 窗口高度超过 maxWindowY 时不处理上滑
        if (deltaY < 0 && maxWindowY > 0 && window.getDecorView().getHeight() > maxWindowY) {
            return;
        }
        // 相对上次记录位置的 Y 轴偏移
        float stepDelta = event.getRawY() - lastRawY;
        moved = true;
        // Once the finger has gone more than 10 px up, later downward movement inside the same
        // gesture follows stepDelta one to one.
        if (deltaY < -10) { // 向上滑动超过 10px
            scrolledUp = true;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Negated because an upward finger movement (negative delta) must raise y, which lifts a
        // bottom-anchored window.
        int dragDelta = computeDragDelta(stepDelta, deltaY) * -1;
        // At or below the start position the window follows the finger, depending on allowDrag and
        // the mode flags; above it, only the damped dragDelta is applied, which gives the
        // rubber-band resistance.
        if (layoutParams.y + dragDelta <= startWindowY) {
            if (allowDrag) {
                if (!canSlideWindow && (DialogUtils.isOsAtLeast14(context) || DialogUtils.isVosAtLeast7(context))) {
                    layoutParams.y += dragDelta;
                } else if (scrolledUp) {
                    layoutParams.y = (int) (layoutParams.y - stepDelta);
                } else {
                    // Tracks the finger exactly: 120 px down from startWindowY 0 sets y to -120.
                    layoutParams.y = (int) (startWindowY - deltaY);
                }
                lastRawY = event.getRawY();
                // Lets the window extend past the screen edge while it is dragged down.
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                layoutParams.y = startWindowY;
            }
        } else {
            layoutParams.y += dragDelta;
        }
        window.setAttributes(layoutParams);
        // lastRawY only advances when the window actually moved and the step exceeded 3.5 px
        // upward or was any downward amount. Two upward steps of 2 px therefore add up to a 4 px
        // step measured from the older position.
        if (dragDelta != 0 && (stepDelta < -3.5f || stepDelta > 0.0f)) {
            lastRawY = event.getRawY();
        }
    }

    private void startSpringAnimation(float currentY, float endY) {
        // 只在没有动画运行或动画已停止时启动新动画
        if (animator == null || animator != null && animator.isAtRest()) {
            animator = new Spring();

            // 设置弹簧动画的目标位置和初速度
            animator.setSpringConfig(new SpringConfig(300, 120));
            animator.setCurrentValue(currentY);
            animator.setEndValue(endY);
            animator.setVelocity(0);

            // 设置初始时间
            animStartTime = System.currentTimeMillis();

            // 注册帧回调
            choreographer.postFrameCallback(frameCallback);
        }
    }

    private void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 记录速度
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second, and the value is clamped to a
                    // magnitude of 1500 before startDismissAnimation reads it.
                    velocityTracker.computeCurrentVelocity(1000, 1500);
                }
                onDragMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downRawY = 0.0f;
                // The release position is checked before handlingTouch clears, so the gesture's
                // last event decides between spring-back and dismissal.
                finishDrag(event);
                handlingTouch = false; // 拖动完成，停止拖动处理
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                float rawX = event.getRawX();
                downRawY = event.getRawY();
                int i = window.getAttributes().x;
                // Every move is measured from this y and the recorded raw Y.
                startWindowY = window.getAttributes().y;
                float rawX2 = event.getRawX();
                lastRawY = event.getRawY();
                scrolledUp = false;
                if (animator != null && !animator.isAtRest()) {
                    // Stops any spring-back in progress, so doFrame no longer re-posts itself and
                    // the finger takes over.
                    animator.setAtRest();
                }
                // 初始化速度跟踪器
                velocityTracker = VelocityTracker.obtain();
                // allowDrag is set to true only when more than 600 ms have passed since
                // saveWindowState.
                if ((System.currentTimeMillis() - lastEventTime) > 600) {
                    // 距上次 saveWindowState 超过 600ms 才允许拖动
                    allowDrag = true;
                }
                break;
        }
    }

    /**
     * Runs on the handler thread for y values posted by updateWindowY.
     */
    protected void applyWindowY(int y) {
        if (layoutParams != null && positionEnabled) {
            layoutParams.y = y;
            window.setAttributes(layoutParams);
        }
    }

    public void updateMaxWindowY() {
        if (context == null) return;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int bottomHeight = DensityUtils.dpToPxSystem(50);
        // For example, a 2400 px display where 50 dp converts to 150 px gives 2250.
        maxWindowY = metrics.heightPixels - bottomHeight;
    }

    /**
     * 记录窗口当前的 Y 坐标与 dimAmount，并创建 UI 线程 Handler
     */
    public void attachWindow() {
        // Keeps the live params object; later writes to it change y and dim directly.
        layoutParams = window.getAttributes();
        targetWindowY = layoutParams.y;
        originalDimAmount = layoutParams.dimAmount;

        if (choreographer == null) {
            choreographer = Choreographer.getInstance();
        }

        // Handler() binds to the calling thread's looper, so call this on the UI thread if
        // updateWindowY should apply y directly there.
        uiHandler = new SlideHandler(this);
    }

    public boolean isTouchOutsideDialog(Context context, MotionEvent event) {
        long currentEventTime = System.currentTimeMillis() - lastEventTime;
        // For 550 ms after saveWindowState every touch counts as inside.
        if (currentEventTime < 550) {
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        // 使用 DecorView 的范围进行判断
        View decorView = window.getDecorView();
        // The event coordinates are compared with the decor view's width and height widened by the
        // window touch slop on all four sides.
        boolean isTop = x < -slop;
        boolean isLeft = y < -slop;
        boolean isRight = x > decorView.getWidth() + slop;
        boolean isBottom = y > decorView.getHeight() + slop;
        return isTop || isLeft || isRight || isBottom;
    }

    public boolean isTouchOutsideView(Context context, MotionEvent event, View view) {
        long currentEventTime = System.currentTimeMillis() - lastEventTime;
        if (currentEventTime < 550) {
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        // Compares window-relative coordinates with the view's rectangle in the window, widened by
        // the slop.
        view.getLocationInWindow(locationInWindow);
        boolean isTop = x < locationInWindow[0] - slop;
        boolean isLeft = y < locationInWindow[1] - slop;
        boolean isRight = x > locationInWindow[0] + view.getWidth() + slop;
        boolean isBottom = y > locationInWindow[1] + view.getHeight() + slop;

        return isTop || isLeft || isRight || isBottom;
    }


    /**
     * Returns whether the current gesture dragged the window, so a caller can skip a click on the
     * release. The flag is cleared on UP/CANCEL, after the value is read, so the next gesture
     * starts false.
     */
    public boolean consumeMoved(MotionEvent event) {
        boolean wasMoved = moved;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            moved = false;
        }
        return wasMoved;
    }

    /**
     * 允许弹窗更新 Y 轴位置
     */
    public void enableWindowUpdate() {
        positionEnabled = true;
    }

    public void disableWindowUpdate() {
        positionEnabled = false;
    }

    /**
     * Captures the current y and dim as the rest state and stamps lastEventTime, which starts the
     * 550 ms and 600 ms suppression periods.
     */
    public void saveWindowState() {
        if (window != null) {
            layoutParams = window.getAttributes();
            targetWindowY = layoutParams.y;
            originalDimAmount = layoutParams.dimAmount;
        }
        lastEventTime = System.currentTimeMillis();
    }

    /**
     * 设置是否允许向下滑动关闭弹窗
     *
     * @param allowSwipeDown：是否允许向下滑动关闭弹窗
     */
    public void setAllowSwipeDown(boolean allowSwipeDown) {
        this.allowSwipeDown = allowSwipeDown;
    }

    public void setCanSlideWindow(boolean canSlide) {
        this.canSlideWindow = canSlide;
    }

    private boolean slideToDismiss = true;

    public void setSlideToDismiss(boolean slideToDismiss) {
        this.slideToDismiss = slideToDismiss;
    }

    // === 事件处理 ===
    public void onTouchEvent(MotionEvent event) {
        // The display height is read again on each new gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateMaxWindowY(); // 更新 maxWindowY
        }

        if (choreographer == null) {
            choreographer = Choreographer.getInstance();
        }

        // handlingTouch is set before dispatch, so the accepting ACTION_DOWN reaches
        // handleTouchEvent, and the gesture stays handled until UP/CANCEL.
        if (isOutsideDownTouch(event) && canSlideDialog()) {
            handlingTouch = true;
        }

        if (handlingTouch) {
            handleTouchEvent(event);
        }
    }

    private static class SlideHandler extends Handler {

        /**
         * Held weakly; once the helper is collected, queued y messages are dropped.
         */
        private WeakReference helper;

        public SlideHandler(DialogSlideHelper helper) {
            this.helper = new WeakReference(helper);
        }

        @Override
        public void handleMessage(Message message) {
            DialogSlideHelper dialogSlideHelper = (DialogSlideHelper) helper.get();
            if (dialogSlideHelper == null) {
                return;
            }
            dialogSlideHelper.applyWindowY(message.arg1);
            super.handleMessage(message);
        }
    }
}
