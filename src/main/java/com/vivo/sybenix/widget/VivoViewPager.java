/*
 * Extends ViewPager with an edge rubber-band effect. When a drag starts on the only page, the
 * first page or the last page and pushes past that edge, the view itself is shifted with layout()
 * by a damped amount. On release it is laid out back at its captured bounds, while a
 * ReboundOverScroller stepped by a ValueAnimator drives translationX. onInterceptTouchEvent
 * records the down position, page and pointer, onTouchEvent reads them on each move and resets
 * them on up or cancel, and a page-change listener keeps the scroll offset that decides whether a
 * move is consumed here.
 */
package com.vivo.sybenix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.overscroll.rebound.ReboundOverScroller;

import com.vivo.sybenix.nestedScroll.ScrollConfigHelper;

import java.util.Objects;

import sybenix.util.SpringLog;

@Deprecated
public class VivoViewPager extends ViewPager {

    /**
     * Id of the pointer whose x drives the drag; it is -1 after up or cancel, and a move that
     * cannot find it adopts the first pointer.
     */
    private int activePointerId;
    private int downX;
    /**
     * Item shown at ACTION_DOWN; this, not the live current item, picks the single, first, last or
     * middle branch for the whole gesture.
     */
    private int downPage = 0;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Layout bounds captured on the first overscroll step of a displacement; empty means no
     * displacement is pending, and springBack empties it again.
     */
    private Rect originalBounds = new Rect();
    /**
     * Both limits get the same configured distance in initSettings; calculateOverScroll divides by
     * them to measure how far into the overscroll the view already is.
     */
    private int maxOffsetNegative;
    private int maxOffsetPositive;
    private boolean isSpringingBack = false;
    private boolean isDragging;
    private boolean hasMoved = false;
    /**
     * False from the first overscroll step until the view is laid out back at originalBounds.
     */
    private boolean isAtOriginal = true;
    private int currentPage;

    /**
     * Written in dp here, then replaced by its pixel value in initSettings, so initSettings must
     * run only once.
     */
    private int edgeThreshold = 2; // 边界阈值
    /**
     * These four values shape the damping divisor in calculateOverScroll.
     */
    private float springFactor = 2.5F; // 弹性系数
    private float springExponent = 1.0F; // 指数因子
    private float springStiffness = 1.0F; // 弹性因子
    private float springDamping = 1.2F; // 阻尼

    private int pageScrollState; //viewpager-scrollState
    /**
     * positionOffset from the last onPageScrolled, -1 before the first call; a move is consumed
     * here only while it is exactly 0.
     */
    private float scrollPosition = -1.0F; //viewpager-scrollPosition

    private ReboundOverScroller springScroller;
    /**
     * Used only as a frame ticker: the update listener ignores its 0 to 1 value and reads the
     * scroller instead.
     */
    private ValueAnimator springAnimator = ValueAnimator.ofFloat(0f, 1f);

    public VivoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerIndex;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down state is recorded in onInterceptTouchEvent, so nothing is done here.
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_POINTER_DOWN");
                onPointerDown(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;

            case MotionEvent.ACTION_MOVE: {
                pointerIndex = event.findPointerIndex(activePointerId);
                // The active pointer is not in this event, for example after it was reset to -1,
                // so fall back to index 0 and adopt its id.
                if (pointerIndex == -1) {
                    pointerIndex = 0;
                    activePointerId = event.getPointerId(pointerIndex);
                }
                int x = (int) event.getX(pointerIndex);
                float deltaX = x - lastTouchX;
                lastTouchX = x;

                // Damped step for this move, used here only to test against edgeThreshold;
                // overScrollBy recomputes the same value before moving, since getLeft() has not
                // changed in between.
                float targetOverScroll = calculateOverScroll(deltaX);
                // Total drag since the down x, which a second pointer does not reset.
                int dx = lastTouchX - downX;  // 右滑为正值，左滑为负值

                PagerAdapter adapter = getAdapter();
                Objects.requireNonNull(adapter);
                // A single page can overscroll both ways once the damped step beats the threshold;
                // for example, at density 3 the threshold is 6 px, so with getLeft() at 0 a 7 px
                // move shifts the view by 7 px.
                if (adapter.getCount() == 1) {
                    if (!hasMoved) {
                        SpringLog.logVerbose("VivoViewPager", "Single Page");
                    }

                    // 只有在滑动距离足够大，且未回到原位时，才进行布局调整
                    if (targetOverScroll > edgeThreshold || targetOverScroll < -edgeThreshold) {
                        overScrollBy(deltaX);
                        hasMoved = true;
                    } else if (!isAtOriginal) {
                        hasMoved = true;
                        if (getLeft() + deltaX != originalBounds.left) {
                            layout(getLeft() + (int) deltaX, getTop(), getRight() + (int) deltaX, getBottom());
                        }
                    }

                } else if (downPage == 0 || downPage == getAdapter().getCount() - 1) {
                    if (downPage == 0) { // 第一页
                        if (!hasMoved) {
                            SpringLog.logVerbose("VivoViewPager", "First Page");
                        }

                        // 只有在滑动距离足够大，且未回到原位时，才进行布局调整
                        if (targetOverScroll > edgeThreshold && dx >= 0) {
                            overScrollBy(deltaX);
                            hasMoved = true;
                        } else if (!isAtOriginal) {
                            hasMoved = true;
                            // A step that would carry the view left of its original position snaps
                            // it to the captured bounds instead of overshooting.
                            if (getLeft() + deltaX < originalBounds.left) {
                                layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                                isAtOriginal = true;
                            } else {
                                layout(getLeft() + (int) deltaX, getTop(), getRight() + (int) deltaX, getBottom());
                            }

                        }
                    } else { // downPage == getAdapter().getCount() - 1, 最后一页
                        if (!hasMoved) {
                            SpringLog.logVerbose("VivoViewPager", "Last Page");
                        }

                        // 只有在滑动距离足够大，且未回到原位时，才进行布局调整
                        if (targetOverScroll < -edgeThreshold && dx <= 0) {
                            overScrollBy(deltaX);
                            hasMoved = true;
                        } else if (!isAtOriginal) {
                            hasMoved = true;
                            if (getRight() + deltaX > originalBounds.right) {
                                layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                                isAtOriginal = true;
                            } else {
                                layout(getLeft() + (int) deltaX, getTop(), getRight() + (int) deltaX, getBottom());
                            }
                        }
                    }
                } else {
                    if (!hasMoved) {
                        SpringLog.logVerbose("VivoViewPager", "Else Page");
                    }
                    // Middle pages never shift the view; the flag is only kept true.
                    isAtOriginal = true;
                }

                // While the view is displaced and the pager sits exactly on a page, the move is
                // consumed here, so the pager does not also scroll its pages.
                if (hasMoved && scrollPosition == 0.0f && !isAtOriginal) {
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel clears the gesture state. The spring-back runs only if overScrollBy
                // captured bounds during this displacement, and the event still goes to the pager
                // afterwards.
                hasMoved = false;
                activePointerId = -1;
                isDragging = false;
                if (!originalBounds.isEmpty()) {
                    springBack();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            pageScrollState = state;
            SpringLog.logVerbose("VivoViewPager", "onPageScrollStateChanged state=" + state);
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            SpringLog.logVerbose("VivoViewPager", "onPageSelected mPagePosition=" + position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports an offset of 0 here when a page is exactly aligned.
            scrollPosition = positionOffset;
            SpringLog.logVerbose("VivoViewPager", "onPageScrolled mScrollerPosition=" + scrollPosition);
        }
    };

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animatorX) {
            // Each frame advances the scroller and copies its x into translationX; when
            // computeScrollOffset reports the motion is over, the animation is stopped.
            if (isSpringingBack) {
                boolean isNotFinished = springScroller.computeScrollOffset();

                if (isNotFinished) {
                    int currentX = springScroller.getCurrX();
                    setTranslationX(currentX);
                } else {
                    cancelSpringBack();
                }
            }
        }
    };

    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds half up: 2 dp at density 2.75 gives 5.5 + 0.5, which is 6 px.
        return (int) (dp * density + 0.5f);
    }

    private void initSettings() {
        edgeThreshold = dpToPx(edgeThreshold);
        // init is called before getOverScrollDistance reads the configured limit.
        ScrollConfigHelper.init(getContext());
        maxOffsetNegative = maxOffsetPositive = ScrollConfigHelper.getOverScrollDistance(getContext());
        addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent action=" + actionMasked);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_DOWN");
                // Records where and on which page the gesture starts and which pointer leads it,
                // for the move handling in onTouchEvent.
                activePointerId = event.getPointerId(0);
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                downX = lastTouchX;
                downPage = getCurrentItem();
                isDragging = true;

            // Intentional fall-through from ACTION_DOWN; the pager's own drag detection decides
            // whether an event is intercepted.
            default:
                return super.onInterceptTouchEvent(event);
        }
    }

    private void onPointerDown(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int id = event.getPointerId(pointerIndex);
        int x = (int) event.getX(pointerIndex);
        int y = (int) event.getY(pointerIndex);

        // The new finger takes over as the active pointer, and lastTouchX is reset to its x, so
        // the next move delta does not jump by the gap between fingers.
        lastTouchX = x;
        lastTouchY = y;
        activePointerId = id;
    }

    private void onPointerUp(MotionEvent event) {
        int ev = event.getAction();
        // Decodes the index of the lifted pointer from the packed action value.
        int pointerIndex = (ev & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // If the active pointer lifted, the drag passes to another pointer (index 1 if index 0
            // lifted, else index 0), and the last touch is reset so the delta does not jump.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = (int) event.getX(newPointerIndex);
            lastTouchY = (int) event.getY(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    private float calculateOverScroll(float deltaX) {
        // Divides the raw step by stiffness*(1+r)^damping + factor*r^exponent, where r is
        // |getLeft()| over the limit, so steps shrink as the view moves further out. With the
        // defaults, r = 0 gives a divisor of 1, and r = 0.5 gives about 1.63 + 1.25 = 2.88,
        // turning a 10 px move into 3 px after truncation to int.
        float currentMaxOffset = deltaX > 0 ? (float) maxOffsetPositive : (float) maxOffsetNegative;
        // A zero limit turns overscroll off instead of dividing by zero.
        if (currentMaxOffset == 0) return 0;
        float overscrollRatio = Math.abs(getLeft()) / currentMaxOffset;
        return (int) (deltaX / (springStiffness * (float)Math.pow(1 + overscrollRatio, springDamping) +
                springFactor * (float)Math.pow(overscrollRatio, springExponent)));
    }

    private void overScrollBy(float deltaX) {
        // Bounds are captured only on the first step, so later steps cannot overwrite the rest
        // position with a displaced one.
        if (originalBounds.isEmpty()) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        isAtOriginal = false;

        float targetOverScroll = calculateOverScroll(deltaX);
        int offsetX = (int) targetOverScroll;

        // 直接布局移动
        layout(getLeft() + offsetX, getTop(), getRight() + offsetX, getBottom());

    }

    private void springBack() {
        SpringLog.logVerbose("VivoViewPager", "doSpringBack");
        // Stopping any running spring first keeps the update listener from being added twice to
        // the shared animator.
        cancelSpringBack();
        isSpringingBack = true;
        springScroller = new ReboundOverScroller(getContext());
        springAnimator.setDuration(1500L);
        // getLeft() is read before the layout below restores originalBounds, so the scroller is
        // given the displaced left edge.
        springScroller.startCubicBackX(getLeft(), 0, 0);
        springAnimator.addUpdateListener(animatorUpdateListener);
        springAnimator.start();

        // 直接恢复原始布局位置
        layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);

        // Emptying the bounds lets the next overscroll capture a fresh rest position, and stops up
        // or cancel from springing back again until then.
        originalBounds.setEmpty();
        isAtOriginal = true;
    }

    private void cancelSpringBack() {
        // This does nothing unless a spring is running; it removes the listener, which stops the
        // per-frame translation updates, before the animator is ended.
        if (isSpringingBack) {
            SpringLog.logVerbose("VivoViewPager", "endAnimator");
            isSpringingBack = false;
            springAnimator.removeUpdateListener(animatorUpdateListener);
            springAnimator.end();
        }
    }
}
