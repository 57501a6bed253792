package com.torviria.widget.scrollbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.IntProperty;
import android.util.Property;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.InterpolatorUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.resmap.ResMapManager;
import java.util.function.Consumer;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Every view this class positions is created in the constructor and added to the data source's
 * overlay; layoutView shifts host-relative bounds by the host's scroll, and isPointOnView removes
 * that shift again when hit-testing.
 */
public class FastScroller {
    /**
     * Int properties that read and write a view's raw left, top, right and bottom edges;
     * createRectAnimator uses all four so a popup's bounds can be animated by setting edges
     * directly rather than through a layout request.
     */
    private static Property<View, Integer> leftProperty = new IntProperty<View>("left") {
        @Override
        public Integer get(View object) {
            return object.getLeft();
        }

        @Override
        public void setValue(View object, int value) {
            object.setLeft(value);
        }
    };
    private static Property<View, Integer> topProperty = new IntProperty<View>("top") {
        @Override
        public Integer get(View object) {
            return object.getTop();
        }

        @Override
        public void setValue(View object, int value) {
            object.setTop(value);
        }
    };
    private static Property<View, Integer> rightProperty = new IntProperty<View>("right") {
        @Override
        public Integer get(View object) {
            return object.getRight();
        }

        @Override
        public void setValue(View object, int value) {
            object.setRight(value);
        }
    };
    private static Property<View, Integer> bottomProperty = new IntProperty<View>("bottom") {
        @Override
        public Integer get(View object) {
            return object.getBottom();
        }

        @Override
        public void setValue(View object, int value) {
            object.setBottom(value);
        }
    };
    /**
     * Extra vertical margins from setVerticalPadding; every thumb and track calculation subtracts
     * both from the host height to get the usable travel, and clamps tops to at least topPadding.
     */
    private int topPadding;
    private int bottomPadding;
    /**
     * Touch-down position; later MOVE events test whether the gesture started on the thumb or
     * track by these coordinates, not by the current point.
     */
    private float downX;
    private boolean scrollbarShown;
    private float downY;
    /**
     * Reference y of the last processed thumb drag step; the delta calculations measure movement
     * from it and then advance it to the new y, so each move is incremental.
     */
    private float dragStartY;
    private float lastY;
    private int dragStartOffset;
    private boolean dragging;
    /**
     * Overscroll stretch in pixels, 15% of the value given to setOverscrollOffset. A positive
     * value shortens the thumb and track in place; zero or negative shortens them and pushes them
     * downwards, always clamped to minThumbHeight.
     */
    private int fastScrollOffset;
    /**
     * Holds the second argument of onScrollChanged; in layout a positive value stops the thumb and
     * track from moving up and a negative one from moving down, while zero disables that guard.
     */
    private int scrollDirection;
    /**
     * Colour from setTrackColor; zero counts as none, so onThemeChanged falls back to the theme
     * colour.
     */
    private int customColor;
    /**
     * Set by LongPressRunnable; while true the track follows the finger, keeps its widened left
     * and right edges, and ListView hosts skip the normal track layout.
     */
    private boolean longPressed;
    private LongPressRunnable longPressRunnable;
    /**
     * Track rectangle in scrolled overlay coordinates; the expand and collapse animations shift
     * only left (LTR) or right (RTL) by the elevation dimension and then animate to it.
     */
    private int thumbLeft;
    private int thumbTop;
    private int thumbRight;
    private int thumbBottom;
    /**
     * Reused for every widen and narrow animation of the track; animateThumbTo strips its
     * listeners and cancels it before starting again.
     */
    private AnimatorSet rectAnimatorSet;
    /**
     * Last finger y used for a track drag after a long press, the counterpart of dragStartY for
     * the thumb.
     */
    private float backgroundDragY;
    /**
     * Duration of the secondary popup's bounds animation: 100 ms, or 0 when the section text grows
     * by more than textAnimationThreshold characters.
     */
    private int fadeDuration;
    private AnimatorSet fadeAnimatorSet;
    private ValueAnimator leftAnimator;
    private ValueAnimator rightAnimator;
    /**
     * Top of the drag thumb from the last layout or drag step, -1 before the first;
     * layoutDragThumb compares against it for the direction guard.
     */
    private int thumbPosition = -1;
    private int lastThumbTop = -1; // save prev drawn position
    /**
     * Track length cached by layoutVerticalTrack; it is cleared when the usable height or the
     * scroll revision changes, and while it stays set later layouts reuse it instead of the length
     * derived from the current extent.
     */
    private int cachedThumbOffset = 0;

    /**
     * Posted by scheduleAutoHide and onScrolled; hideScrollbars returns early while a drag is in
     * progress.
     */
    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideScrollbars();
        }
    };

    /**
     * Shared result buffer for getPaddingRect, overwritten on every call, so callers must not hold
     * on to it.
     */
    private final Rect paddingRect = new Rect();
    /**
     * Set true by layoutTrack once content overflows vertically or horizontally; nothing in this
     * class sets them back to false.
     */
    boolean pageScrollable = false;
    boolean dragScrollable = false;
    /**
     * Off by default, so only the thin track shows until one of the setFastScrollerEnabled methods
     * turns the draggable thumb on.
     */
    private boolean fastScrollerEnabled = false;
    private boolean scrollbarEnabled = true;
    /**
     * When true with a RecyclerViewScrollInfo source, thumb and track drags map the finger to an
     * item position instead of a pixel delta, and ListView-style layout skipping applies during
     * drags.
     */
    private boolean usesHostScroll = false;
    /**
     * In that positional mode, passes the finger y straight to scrollByOffset instead of computing
     * a position.
     */
    private boolean useDirectOffset = false;
    /**
     * Enables the section popups; layoutTrack turns it off whenever content overflows
     * horizontally.
     */
    private boolean popupEnabled = false;
    /**
     * Both flags make the direction-dependent backgrounds apply only once, on the first refresh
     * that shows the bars.
     */
    private boolean horizontalThumbRtlApplied = false;
    private boolean trackRtlApplied = false;
    /**
     * cachedTrackHeight detects changes of the usable height and is written both by
     * updatePopupPosition and layoutVerticalTrack; cachedWidth detects width changes for the
     * popup; cachedOffsetKey holds the last scroll revision seen.
     */
    private int cachedTrackHeight = -1;
    private int cachedWidth = -1;
    private int cachedOffsetKey = -1;

    private String TAG = "VFastScroller";
    private Context resContext;
    /**
     * Obtained or cleared on DOWN in handleLegacyTouch and recycled on UP or CANCEL; its velocity
     * is handed to onScrollbarDragged after a long-press drag.
     */
    private VelocityTracker velocityTracker = null;
    /**
     * When false, which is the default, and the version check passes, onTouchEvent hands every
     * event to handleLegacyTouch.
     */
    private boolean useLegacyTouch = false;
    private boolean useRomResources;
    /**
     * Gates the hand-off of fling velocity to onScrollbarDragged when a long-press drag ends.
     */
    private boolean flingEnabled = true;
    /**
     * Time of the last DOWN; a MOVE less than 50 ms later cancels the pending long press.
     */
    private long lastPressTime = 0L;
    /**
     * 是否支持 线性马达
     */
    private boolean lraSupported = "1".equals(SystemPropertiesUtils.get("persist.vivo.support.lra", "0"));

    private final ViewGroup hostView;
    private final ScrollDataSource dataSource;
    private Rect insetRect;
    private final ScrollbarAnimator visibilityController;
    /**
     * thumbColor is the theme colour; activeColor is the colour the generated track drawables are
     * built with, the custom colour when one is set.
     */
    private int thumbColor;
    private int activeColor;
    private Drawable trackDrawable;
    private final View trackView;
    private int trackWidth;
    private int trackHeight;
    /**
     * Lower bound for every computed thumb or track length, twice the track drawable's intrinsic
     * width; e.g. a 6 px wide track gives 12 px.
     */
    private int minThumbHeight;
    /**
     * Intrinsic size of the drag drawable, checked to be non-negative; the thumb view is always
     * laid out with exactly this size.
     */
    private final int dragThumbWidth;
    private final int dragThumbHeight;
    private final View dragThumbView;
    private Drawable dragThumbDrawable;
    /**
     * primaryPopup carries the section text; secondaryPopup is laid out around it, wider by its
     * own horizontal padding on each side.
     */
    private final VPopupTextView primaryPopup;
    private final VPopupTextView secondaryPopup;
    /**
     * False until secondaryPopup has been laid out once for the current host size; afterwards it
     * only moves by translationY and animated bounds.
     */
    boolean popupPositioned;
    /**
     * Minimum hit-target length per axis used by isWithinThumbRange; the two WithLayout setters
     * replace it from different dimensions.
     */
    private int touchPadding;
    /**
     * Shared buffer returned by getTrackBounds.
     */
    private final int[] trackBounds = new int[2];
    private final View.OnAttachStateChangeListener attachStateListener;
    /**
     * Character count by which new section text may exceed the old before the popup resize is made
     * instant.
     */
    private int textAnimationThreshold = 5;
    private Vibrator vibrator;

    /**
     * Builds all views eagerly and registers with the data source and host. dragDrawable and
     * textStyler are used without null checks, while a null trackDrawable is replaced by a
     * generated left-to-right drawable in the theme colour.
     */
    public FastScroller(final ViewGroup hostView, ScrollDataSource dataSource,
                        Rect insets, Drawable trackDrawable, Drawable dragDrawable,
                        Consumer<TextView> textStyler,
                        ScrollbarAnimator visibilityController) {
        OriginLog.debugWithTag(TAG, "vscrollbar_6.0.1.1");
        Context context = hostView.getContext();
        // With a global theme the resources come from an isolated style context; either way
        // resContext supplies every dimension and colour used below.
        useRomResources = ResourceUtils.isApplyGlobalTheme(context);
        if (useRomResources) {
            resContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(ScrollBarStyles.scrollBarStyle);
        } else {
            resContext = ResMapManager.byRomVer(context);
        }
        touchPadding = ResourcesUtils.getDimensionPixelSizeSafe(resContext, ScrollBarDimens.trackInset);
        this.hostView = hostView;
        this.dataSource = dataSource;
        insetRect = insets;
        this.visibilityController = visibilityController;

        thumbColor = resContext.getResources().getColor(ScrollBarColors.colorBackground);
        // activeColor starts as the theme colour and only changes through setTrackColor or
        // onThemeChanged.
        activeColor = thumbColor;

        if (trackDrawable == null) {
            this.trackDrawable = ScrollBarUtils.createScrollBarDrawable(resContext,
                    View.LAYOUT_DIRECTION_LTR,
                    thumbColor);
        } else {
            this.trackDrawable = trackDrawable;
        }
        trackView = new View(resContext);
        ReflectionUtils.setViewNightMode(trackView, 0);
        // Disabling force-dark on API 29 and later keeps the system from automatically darkening
        // the track view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            trackView.setForceDarkAllowed(false);
        }
        trackWidth = this.trackDrawable.getIntrinsicWidth();
        trackHeight = this.trackDrawable.getIntrinsicHeight();
        trackView.setBackground(this.trackDrawable);
        // Drawables without an intrinsic height report -1, which gives a square track whose height
        // equals its width.
        if (trackHeight < 0) {
            trackHeight = trackWidth;
        }
        minThumbHeight = trackWidth * 2;

        int dragThumbWidth = dragDrawable.getIntrinsicWidth();
        // Drawables without an intrinsic size report -1, so such a drag drawable makes the
        // constructor throw IllegalArgumentException.
        checkNonNegative(dragThumbWidth, "dragThumbDrawable.getIntrinsicWidth() < 0");
        this.dragThumbWidth = dragThumbWidth;
        int dragThumbHeight = dragDrawable.getIntrinsicHeight();
        checkNonNegative(dragThumbHeight, "dragThumbDrawable.getIntrinsicHeight() < 0");
        this.dragThumbHeight = dragThumbHeight;
        dragThumbView = new View(resContext);
        dragThumbDrawable = dragDrawable;

        primaryPopup = createPopupView(resContext, hostView.getContext());
        secondaryPopup = new VPopupTextView(resContext, hostView.getContext(), 2);
        secondaryPopup.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The secondary popup's horizontal padding is later added to its laid-out width in
        // updatePopupPosition.
        int popuPadding = ResourcesUtils.getDimensionPixelSizeSafe(resContext, ScrollBarDimens.thumbInset);
        secondaryPopup.setPadding(popuPadding, 0, popuPadding, 0);
        textStyler.accept(secondaryPopup);
        popupPositioned = false;
        // Overlay children draw in the order they are added: track at the bottom, then thumb,
        // secondary popup and primary popup on top.
        ViewGroupOverlay overlay = dataSource.getOverlay2();
        overlay.add(trackView);
        overlay.add(dragThumbView);
        overlay.add(secondaryPopup);
        overlay.add(primaryPopup);
        // Auto-hide is armed before the first layout; both popups start fully transparent and only
        // fadeInPopups reveals them.
        scheduleAutoHide();
        primaryPopup.setAlpha(0);
        secondaryPopup.setAlpha(0);
        // The first layout goes through the data source's postUpdate rather than running in the
        // constructor.
        dataSource.postUpdate(new Runnable() {
            @Override
            public void run() {
                refreshLayout();
            }
        });
        // The interceptor's answer is onTouchEvent's result, which is the dragging flag for most
        // events.
        dataSource.setTouchInterceptor(new EventFilter<MotionEvent>() {
            @Override
            public boolean test(MotionEvent ev) {
                return onTouchEvent(ev);
            }
        });
        // Release resources once the host view is detached.
        attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself after the first detach, so release runs at most once
                // through this path.
                OriginLog.debugWithTag(TAG, "onViewDetachedFromWindow");
                release();
                hostView.removeOnAttachStateChangeListener(FastScroller.this.attachStateListener);
            }
        };
        hostView.addOnAttachStateChangeListener(attachStateListener);
        // Only RecyclerViewScrollInfo sources get a reference to this scroller for scroll
        // callbacks.
        if (dataSource instanceof RecyclerViewScrollInfo) {
            RecyclerViewScrollInfo scrollInfo = (RecyclerViewScrollInfo) dataSource;
            scrollInfo.setScrollListener(this);
        }
        // Posted so that, after construction, the track (when enabled) and the thumb start hidden
        // and appear only on refresh or touch.
        hostView.post(new Runnable() {
            @Override
            public void run() {
                if (scrollbarEnabled) {
                    FastScroller.this.visibilityController.hideTrack(trackView);
                }
                FastScroller.this.visibilityController.hideDragThumb(dragThumbView);
            }
        });
        G2DebugUtils.attachVersionTag(trackView, "6.0.1.1");
        G2DebugUtils.attachVersionTag(dragThumbView, "6.0.1.1");
        G2DebugUtils.attachVersionTag(secondaryPopup, "6.0.1.1");
        G2DebugUtils.attachVersionTag(primaryPopup, "6.0.1.1");
        // The Vibrator is only looked up on API 23 and later; below that it stays null and
        // performHapticFeedback returns at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vibrator = resContext.getSystemService(Vibrator.class);
        }
    }

    /**
     * Widens the track at the start of a long press by the elevation dimension, to the left in LTR
     * and to the right in RTL, then animates from the current bounds; haptic feedback fires when
     * the animation starts, only on devices flagged by lraSupported. animateThumbBack removes the
     * same amount, so the two must stay paired.
     */
    private void animateThumbExpand() {
        boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int elevation = resContext.getResources().getDimensionPixelSize(ScrollBarDimens.elevation);
        if (isLayoutRtl) {
            thumbRight += elevation;
        } else {
            thumbLeft -= elevation;
        }

        Rect rect = new Rect(thumbLeft, thumbTop, thumbRight, thumbBottom);
        animateThumbTo(rect, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (lraSupported) {
                    performHapticFeedback();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Builds one animator that drives all four edges of view to rect together through the raw-edge
     * properties.
     */
    private static Animator createRectAnimator(View view, Rect rect) {
        return ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofInt(leftProperty, rect.left),
                PropertyValuesHolder.ofInt(topProperty, rect.top),
                PropertyValuesHolder.ofInt(rightProperty, rect.right),
                PropertyValuesHolder.ofInt(bottomProperty, rect.bottom));
    }

    /**
     * Returns while dragging so an auto-hide that fires mid-drag leaves the bars visible; popups
     * are not touched here, since setDragging(false) fades them.
     */
    private void hideScrollbars() {
        if (dragging) {
            return;
        }
        if (scrollbarEnabled) {
            visibilityController.hideTrack(trackView);
        }
        if (fastScrollerEnabled) {
            visibilityController.hideDragThumb(dragThumbView);
        }
    }

    private void cancelAutoHide() {
        hostView.removeCallbacks(autoHideRunnable);
    }

    /**
     * Creates the type-1 popup with wrap-content layout params and right-aligned text.
     */
    private VPopupTextView createPopupView(Context viewContext, Context contextAgent) {
        final VPopupTextView primaryPopup = new VPopupTextView(viewContext, contextAgent, 1);

        primaryPopup.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        primaryPopup.setGravity(Gravity.RIGHT);
        return primaryPopup;
    }

    /**
     * Explicit insets take precedence over the host's padding; the shared paddingRect is returned,
     * so its contents change on the next call.
     */
    private Rect getPaddingRect() {
        if (insetRect != null) {
            paddingRect.set(insetRect);
        } else {
            paddingRect.set(hostView.getPaddingLeft(), hostView.getPaddingTop(),
                    hostView.getPaddingRight(), hostView.getPaddingBottom());
        }

        return paddingRect;
    }

    /**
     * Vertical span available for dragging, from 0 to the host height, written into the shared
     * trackBounds buffer.
     */
    private int[] getTrackBounds() {

        trackBounds[0] = 0;
        trackBounds[1] = hostView.getHeight() - 0;

        return trackBounds;
    }

    /**
     * Hit-tests offset against the half-open range alphaStart to alphaEnd, widening ranges shorter
     * than touchPadding to touchPadding centred on the view and sliding that window back inside
     * viewStart to viewEnd. E.g. touchPadding 48 and a view spanning 100 to 120: the window is 86
     * to 134; with viewEnd 125 it becomes 77 to 125.
     */
    private boolean isWithinThumbRange(float offset, int alphaStart, int alphaEnd, int viewStart, int viewEnd) {
        int length = alphaEnd - alphaStart;
        if (length >= touchPadding) {
            return offset >= alphaStart && offset < alphaEnd;
        } else {
            int start = alphaStart - (touchPadding - length) / 2;
            if (start < viewStart) {
                start = viewStart;
            }
            int end = start + touchPadding;
            if (end > viewEnd) {
                start = viewEnd - touchPadding;
                end = viewEnd;
                if (start < viewStart) {
                    start = viewStart;
                }
            }
            return offset >= start && offset < end;
        }
    }

    /**
     * Converts the view's bounds back to host coordinates by subtracting the host scroll, then
     * tests x and y with the widened touch window; for NestedScrollInfo sources the touch y is
     * first reduced by the current scroll offset.
     */
    private boolean isPointOnView(View dragThumbVew, float x, float y) {
        int scrollX = hostView.getScrollX();
        int scrollY = hostView.getScrollY();
        float scrollOffset = dataSource instanceof NestedScrollInfo
                ? y - dataSource.getScrollOffset() : y;
        return isWithinThumbRange(x, dragThumbVew.getLeft() - scrollX, dragThumbVew.getRight() - scrollX, 0, hostView.getWidth())
                && isWithinThumbRange(scrollOffset, dragThumbVew.getTop() - scrollY, dragThumbVew.getBottom() - scrollY, 0, hostView.getHeight());
    }

    /**
     * Places both popups beside the drag thumb whose top is thumbTop: left of it in LTR, right of
     * it in RTL. The primary popup is re-measured only when its text changes, and empty or null
     * section text leaves both popups where they are.
     */
    private void updatePopupPosition(int thumbTop) {
        final CharSequence sectionText = dataSource.getSectionText();
        final Rect padding = getPaddingRect();
        final boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final int hostWidth = hostView.getWidth();
        final int hostHeight = hostView.getHeight();
        // equals returns false for null text, so null counts as new text; this flag decides
        // whether the secondary popup animates its width.
        boolean newTextSet = !primaryPopup.getText().equals(sectionText);
        if (!TextUtils.isEmpty(sectionText)) {
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) primaryPopup.getLayoutParams();
            if (!Objects.equals(primaryPopup.getText(), sectionText)) {
                // E.g. threshold 5 and old text "A" replaced by "Chapter 12": the length grows by
                // 9, more than 5, so fadeDuration becomes 0 and the resize is immediate.
                fadeDuration = 100;
                if (sectionText != null && primaryPopup.getText() != null
                        && sectionText.length() - primaryPopup.getText().length() > textAnimationThreshold) {
                    fadeDuration = 0;
                }
                primaryPopup.setText(sectionText);
                // Available width is the host width minus the thumb view, with horizontal padding,
                // thumb width and margins taken off; height is the host height less vertical
                // padding and margins.
                final int widthSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(hostWidth - dragThumbView.getWidth(),
                                View.MeasureSpec.EXACTLY),
                        padding.left + padding.right + dragThumbWidth +
                                lp.leftMargin + lp.rightMargin, lp.width);

                final int heightSpec = ViewGroup.getChildMeasureSpec(
                        View.MeasureSpec.makeMeasureSpec(hostHeight,
                                View.MeasureSpec.EXACTLY),
                        padding.top + padding.bottom + lp.topMargin + lp.bottomMargin,
                        lp.height);
                primaryPopup.measure(widthSpec, heightSpec);
            }
            final int popupMargin = ResourcesUtils.getDimensionPixelSizeSafe(resContext, ScrollBarDimens.fadeOffset);
            final int popupWidth = primaryPopup.getMeasuredWidth();
            final int popupHeight = primaryPopup.getMeasuredHeight();
            int moveX;
            // With the host's own overlay, x is host-relative (host left is cancelled out in LTR);
            // with another overlay, x stays in parent coordinates (host left is added in RTL).
            if (dataSource.getOverlay2() != hostView.getOverlay() ? !isLayoutRtl : isLayoutRtl) {
                moveX = 0;
            } else {
                moveX = hostView.getLeft();
            }
            final int left = isLayoutRtl ? moveX + padding.left +
                    dragThumbWidth + popupMargin + lp.leftMargin + secondaryPopup.getPaddingRight() :
                    hostView.getRight() - padding.right - moveX - dragThumbWidth
                            - popupMargin - lp.rightMargin - popupWidth - secondaryPopup.getPaddingLeft();
            // Centres the popup on the thumb; e.g. a 40 px thumb and a 24 px popup give top =
            // thumbTop + 8.
            final int top = thumbTop + (dragThumbHeight - popupHeight) / 2;
            final int right = left + popupWidth;
            final int bottom = top + popupHeight + secondaryPopup.getPaddingTop();
            layoutView(primaryPopup, left, top, right, bottom);

            // offset is the thumb height minus the minHeight dimension; insetting by half of it
            // top and bottom makes the secondary popup exactly that dimension tall.
            int offset = dragThumbHeight - ResourcesUtils.getDimensionPixelSizeSafe(resContext, ScrollBarDimens.minHeight);
            int secondaryPopupStart = left - secondaryPopup.getPaddingRight();
            int secondaryPopupEnd = popupWidth + secondaryPopupStart + secondaryPopup.getPaddingRight() + secondaryPopup.getPaddingLeft();

            int secondaryPopupTop = thumbTop + offset / 2;
            int secondaryPopupBottom = secondaryPopupTop + dragThumbHeight - offset;
            // A change in usable height or width forces a fresh layout of the secondary popup;
            // this overwrites cachedTrackHeight, which layoutVerticalTrack also compares against.
            if (cachedTrackHeight != hostHeight - topPadding - bottomPadding || cachedWidth != hostWidth) {
                popupPositioned = false;
                cachedTrackHeight = hostHeight - topPadding - bottomPadding;
                cachedWidth = hostWidth;
            }
            // Once placed, the secondary popup follows the thumb only through translationY, and
            // animates its horizontal bounds over fadeDuration when the text changed, keeping its
            // laid-out top and bottom.
            if (popupPositioned) {
                float moveY = secondaryPopupTop - secondaryPopup.getTop();
                secondaryPopup.setTranslationY(moveY);
                if (newTextSet) {
                    animatePopupTo(new Rect(secondaryPopupStart, secondaryPopup.getTop(), secondaryPopupEnd, secondaryPopup.getBottom()));
                }
            } else {
                layoutView(secondaryPopup, secondaryPopupStart, secondaryPopupTop, secondaryPopupEnd, secondaryPopupBottom);
                popupPositioned = true;
            }

        }

    }

    /**
     * Clears a pending hide first, so at most one is queued; when the controller disables
     * auto-hide nothing is posted and the bars stay until hidden elsewhere.
     */
    private void scheduleAutoHide() {
        cancelAutoHide();
        if (visibilityController.isAutoHideEnabled()) {
            hostView.postDelayed(autoHideRunnable, visibilityController.getAutoHideDelay());
        }
    }

    /**
     * Shifts the host-relative bounds by the host's current scroll before laying out;
     * isPointOnView subtracts the same amounts when hit-testing.
     */
    private void layoutView(View view, int left, int top, int right, int bottom) {
        int scrollX = hostView.getScrollX();
        int scrollY = hostView.getScrollY();
        view.layout(left + scrollX, top + scrollY, right + scrollX, bottom + scrollY);
    }

    /**
     * Places the drag thumb and returns its top, also storing it in thumbPosition; returns 0
     * without layout when the scroll range is zero. E.g. host 1000, no padding, range 4000, extent
     * 1000, offset 1500, thumb 100: thumbOffset 375, scrollHeight 250, dy 375*150/750 = 75, so top
     * is 450; offset 3000 gives 900, the lowest position.
     */
    private int layoutDragThumb() {
        final int scrollRange = dataSource.getScrollRange();
        final int scrollOffset = dataSource.getScrollOffset();
        final boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect padding = getPaddingRect();
        if (scrollRange == 0) {
            return 0;
        }
        int moveX;
        if (dataSource.getOverlay2() != hostView.getOverlay() ? !isLayoutRtl : isLayoutRtl) {
            moveX = 0;
        } else {
            moveX = hostView.getLeft();
        }
        final int left = isLayoutRtl ? moveX + padding.left :
                hostView.getRight() - padding.right - moveX - dragThumbWidth;
        // Computed in long so that height times offset does not overflow for large ranges before
        // the division.
        int thumbOffset = Math.round((long) (hostView.getHeight() - bottomPadding - topPadding)
                * scrollOffset / scrollRange);
        int scrollHeight = (hostView.getHeight() - bottomPadding - topPadding)
                * dataSource.getScrollExtent() / scrollRange;
        int dy;
        // Positive stretch only shortens the proportional length; zero or negative also moves the
        // offset down by the stretch, clamped so the shortened length still fits.
        if (fastScrollOffset > 0) {
            scrollHeight -= fastScrollOffset;
            scrollHeight = scrollHeight < minThumbHeight ? minThumbHeight : scrollHeight;
        } else {
            scrollHeight += fastScrollOffset;
            scrollHeight = scrollHeight < minThumbHeight ? minThumbHeight : scrollHeight;
            thumbOffset -= fastScrollOffset;
            thumbOffset = thumbOffset > hostView.getHeight() - scrollHeight - bottomPadding - topPadding ?
                    hostView.getHeight() - scrollHeight - bottomPadding - topPadding : thumbOffset;
        }
        // With no travel left the extra shift is 0, which also avoids dividing by zero.
        if (hostView.getHeight() - scrollHeight - bottomPadding - topPadding == 0) {
            dy = 0;
        } else {
            // dy stretches the offset by the difference between the proportional length and the
            // thumb height, so the fixed-size thumb reaches the bottom exactly when the content
            // does.
            dy = thumbOffset * (scrollHeight - dragThumbHeight) /
                    (hostView.getHeight() - scrollHeight - bottomPadding - topPadding);
        }

        int thumbTop = padding.top + thumbOffset + dy;
        thumbTop += topPadding;
        // Keeps the whole thumb between topPadding and host height minus bottomPadding.
        if (thumbTop < topPadding) {
            thumbTop = topPadding;
        } else if (thumbTop > hostView.getHeight() - dragThumbHeight - bottomPadding) {
            thumbTop = hostView.getHeight() - dragThumbHeight - bottomPadding;
        }
        // Direction guard: while scrolling down the thumb is not allowed above its previous top,
        // while scrolling up not below it.
        if (scrollDirection > 0 && thumbTop < thumbPosition) {
            thumbTop = thumbPosition;
        }
        if (scrollDirection < 0 && thumbTop > thumbPosition) {
            thumbTop = thumbPosition;
        }
        // For NestedScrollInfo sources the thumb top is moved up by the current scroll offset.
        if (dataSource instanceof NestedScrollInfo) {
            thumbTop = thumbTop - scrollOffset;
        }

        if (OriginLog.debugEnabled) {
            ScrollBarUtils.logDebug(TAG, "layoutDragThumbView... mThumbMinHeight="
                    + minThumbHeight + ", mTopPadding=" + topPadding + ", mBottomPadding=" + bottomPadding + ", srollHeight=" + scrollHeight +
                    ", mFastThumbHeight=" + dragThumbHeight + ", dy=" + dy + ", mThumbOffset=" + thumbOffset + " thumbTop=" + thumbTop +
                    ", scrollRange=" + scrollRange + ", mViewHeight=" + hostView.getHeight() + " scrollOffset=" + scrollOffset +
                    ", isLayoutRtl=" + isLayoutRtl + " viewLeft=" + moveX + " thumbLeft=" + left);
        }

        final int right = left + dragThumbWidth;
        final int bottom = thumbTop + dragThumbHeight;
        layoutView(dragThumbView, left, thumbTop, right, bottom);
        thumbPosition = thumbTop;

        return thumbTop;
    }

    /**
     * Chooses the axis of the thin track: horizontal overflow wins and also turns off the thumb
     * and popups; otherwise layoutVerticalTrack runs. Nothing is laid out until overflow on some
     * axis has been seen.
     */
    private void layoutTrack() {
        final int scrollRange = dataSource.getScrollRange();
        final int scrollOffset = dataSource.getScrollOffset();
        final boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect padding = getPaddingRect();
        int viewLeft;
        if (dataSource.getOverlay2() != hostView.getOverlay() ? isLayoutRtl : !isLayoutRtl) {
            viewLeft = hostView.getLeft();
        } else {
            viewLeft = 0;
        }

        final int thumbLeft = isLayoutRtl ? viewLeft + padding.left :
                hostView.getRight() - padding.right;
        if (scrollRange > dataSource.getScrollExtent()) {
            pageScrollable = true;
        }
        int horizontalScrollRange = dataSource.getHorizontalScrollRange();
        if (horizontalScrollRange > dataSource.getHorizontalScrollExtent()) {
            dragScrollable = true;
            fastScrollerEnabled = false;
            popupEnabled = false;
        }
        if (!pageScrollable && !dragScrollable) {
            return;
        }
        if (dragScrollable) {
            int horizontalScrollOffset = dataSource.getHorizontalScrollOffset();
            // The horizontal track runs along the bottom edge, trackHeight tall.
            int y = padding.top + hostView.getHeight() - trackHeight;
            if (horizontalScrollRange == 0) {
                return;
            }
            int trackLeft;
            int scrollTruth;
            if (fastScrollOffset >= 0) {
                // Length proportional to the visible width: width squared over range, e.g. width
                // 500 and range 2000 give 125 px, then shortened by the stretch and clamped to
                // minThumbHeight.
                scrollTruth = hostView.getWidth() * hostView.getWidth() / horizontalScrollRange;
                scrollTruth -= fastScrollOffset;
                scrollTruth = scrollTruth < minThumbHeight ? minThumbHeight : scrollTruth;
                // Proportional start, e.g. width 500, horizontal offset 800 and range 2000 give
                // 200.
                trackLeft = Math.round((long) hostView.getWidth() * horizontalScrollOffset / horizontalScrollRange);
            } else {
                scrollTruth = hostView.getWidth() * hostView.getWidth() / horizontalScrollRange;
                scrollTruth += fastScrollOffset;
                scrollTruth = scrollTruth < minThumbHeight ? minThumbHeight : scrollTruth;
                // Negative stretch pushes the start right, clamped so the track still ends inside
                // the width.
                trackLeft = Math.round((long) hostView.getWidth() * horizontalScrollOffset / horizontalScrollRange - fastScrollOffset);
                trackLeft = trackLeft > hostView.getWidth() - scrollTruth ? hostView.getWidth() - scrollTruth : trackLeft;
            }
            trackLeft += padding.left;
            // The laid-out length is the computed length minus both horizontal insets.
            int right = trackLeft + (scrollTruth - (padding.left + padding.right));
            int bottom = y + trackHeight;
            layoutView(trackView, trackLeft, y, right, bottom);
            return;
        }
        layoutVerticalTrack();
    }

    /**
     * Lays out the thin vertical track from scroll offset, range and extent, applying the cached
     * length, overscroll stretch, direction guard and nested-scroll shift, then records the result
     * in the thumb rectangle fields and lastThumbTop.
     */
    private void layoutVerticalTrack() {
        final int scrollRange = dataSource.getScrollRange();
        final int scrollOffset = dataSource.getScrollOffset();
        final boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Rect padding = getPaddingRect();
        if (scrollRange == 0) {
            return;
        }
        int viewLeft;
        if (dataSource.getOverlay2() != hostView.getOverlay() ? !isLayoutRtl : isLayoutRtl) {
            viewLeft = 0;
        } else {
            viewLeft = hostView.getLeft();
        }
        final int thumbLeft = isLayoutRtl ? viewLeft + padding.left :
                hostView.getRight() - padding.right - viewLeft - trackWidth;

        final int extent = dataSource.getScrollExtent();
        int trackViewAvailableOffset = hostView.getHeight() - topPadding - bottomPadding;
        // Both are the proportional length of the visible part: realThumbHeight rounded,
        // prevThumbHeight truncated.
        int realThumbHeight = Math.round((long) trackViewAvailableOffset * extent / scrollRange);
        int prevThumbHeight = trackViewAvailableOffset * extent / scrollRange;

        // A different usable height invalidates the cached length.
        if (cachedTrackHeight != trackViewAvailableOffset) {
            cachedThumbOffset = 0;
            cachedTrackHeight = trackViewAvailableOffset;
        }
        try {
            // A new scroll revision also clears scrollDirection, so the guard does not pin the
            // track at a stale top.
            if (cachedOffsetKey != dataSource.getScrollRevision()) {
                cachedThumbOffset = 0;
                cachedOffsetKey = dataSource.getScrollRevision();
                scrollDirection = 0;
            }
        } catch (AbstractMethodError e) {
            // Ignored for data sources that do not implement getScrollRevision().
        }
        // Zero means nothing cached: e.g. usable 1000, extent 1000 and range 4000 cache 250 px,
        // kept while the extent later varies.
        if (cachedThumbOffset == 0) {
            cachedThumbOffset = prevThumbHeight;
        }
        int scrollOffsetTruth = cachedThumbOffset;
        // Maps offset 0 to 0 and offset range minus extent to the usable height minus the length;
        // e.g. (1000 - 250) * 1500 / 3000 = 375.
        final int topOffset = Math.round((long) (trackViewAvailableOffset - realThumbHeight) * scrollOffset / (scrollRange - extent));
        int scrollHeightTruth;
        int thumbOffset;
        int dy;
        int thumbHeight;
        // Positive stretch shortens both lengths in place; the other branch shortens them, pushes
        // the offset down and clamps it so the shortened track fits.
        if (fastScrollOffset > 0) {
            thumbHeight = prevThumbHeight - fastScrollOffset;
            thumbHeight = thumbHeight < minThumbHeight ? minThumbHeight : thumbHeight;
            scrollHeightTruth = cachedThumbOffset - fastScrollOffset;
            scrollHeightTruth = scrollHeightTruth < minThumbHeight ? minThumbHeight : scrollHeightTruth;
            thumbOffset = topOffset;

        } else {
            scrollHeightTruth = scrollOffsetTruth + fastScrollOffset;
            scrollHeightTruth = scrollHeightTruth < minThumbHeight ? minThumbHeight : scrollHeightTruth;
            thumbHeight = prevThumbHeight + fastScrollOffset;
            thumbHeight = thumbHeight < minThumbHeight ? minThumbHeight : thumbHeight;
            thumbOffset = topOffset - fastScrollOffset;
            thumbOffset = thumbOffset > trackViewAvailableOffset - thumbHeight ?
                    trackViewAvailableOffset - thumbHeight : thumbOffset;
        }
        // Track length without the vertical insets.
        int ftruth = scrollHeightTruth - (padding.top + padding.bottom);
        // ftruth, computed above, is the length actually drawn; thumbViewAvailableOffset is the
        // free travel for the stretched length.
        int thumbViewAvailableOffset = hostView.getHeight() - thumbHeight - bottomPadding - topPadding;
        if (thumbViewAvailableOffset == 0) {
            dy = 0;
        } else {
            // With no insets, no stretch and a fresh cache, thumbHeight equals ftruth, so dy is 0
            // and the top is just the offset.
            dy = (thumbHeight - ftruth) * thumbOffset / thumbViewAvailableOffset;
        }

        int thumbTop = padding.top + thumbOffset + dy;
        thumbTop += topPadding;
        // Direction guard against lastThumbTop; the bounds clamp after it still wins, so the track
        // cannot be held outside the padded area.
        if (scrollDirection > 0 && thumbTop <= lastThumbTop) {
            thumbTop = lastThumbTop;
        }
        if (scrollDirection < 0 && thumbTop >= lastThumbTop) {
            thumbTop = lastThumbTop;
        }
        // The bottom clamp uses ftruth, the drawn length.
        if (thumbTop < topPadding) {
            thumbTop = topPadding;
        } else if (thumbTop > hostView.getHeight() - ftruth - bottomPadding) {
            thumbTop = hostView.getHeight() - ftruth - bottomPadding;
        }
        if (dataSource instanceof NestedScrollInfo) {
            thumbTop = thumbTop - scrollOffset;
        }

        if (OriginLog.debugEnabled) {
            ScrollBarUtils.logDebug(TAG, "layoutVerticalThumbView... mThumbMinHeight="
                    + minThumbHeight + ", mTopPadding=" + topPadding + ", mBottomPadding=" + bottomPadding + ", srollHeight=" + thumbHeight +
                    ", realHeight=" + ftruth + ", dy=" + dy + ", thumbViewAvailableOffset" + thumbViewAvailableOffset + ", mThumbOffset=" + thumbOffset + " thumbTop=" + thumbTop +
                    ", scrollRange=" + scrollRange + ", mViewHeight=" + hostView.getHeight() + " extent=" + extent +
                    ", isLayoutRtl=" + isLayoutRtl + " viewLeft=" + viewLeft + " thumbLeft=" + thumbLeft);
        }

        // During a long press only top and bottom are refreshed, keeping the widened left and
        // right from animateThumbExpand; trackView.layout is called directly because these fields
        // already include scrollY.
        if (longPressed) {
            this.thumbTop = hostView.getScrollY() + thumbTop;
            thumbBottom = hostView.getScrollY() + thumbTop + ftruth;
            trackView.layout(this.thumbLeft, this.thumbTop, thumbRight, thumbBottom);
        } else {
            // The stored rectangle includes the host scroll, matching what layoutView applies, so
            // the animations can start from it.
            this.thumbLeft = hostView.getScrollX() + thumbLeft;
            thumbRight = hostView.getScrollX() + thumbLeft + trackWidth;
            this.thumbTop = hostView.getScrollY() + thumbTop;
            thumbBottom = hostView.getScrollY() + thumbTop + ftruth;
            final int right = thumbLeft + trackWidth;
            final int bottom = thumbTop + ftruth;
            layoutView(trackView, thumbLeft, thumbTop, right, bottom);
        }
        lastThumbTop = thumbTop;
    }

    /**
     * Runs the layout passes. For a ListView host the track is not relaid during a long press and
     * the thumb not during a drag, because the touch handlers place them; other hosts relay the
     * thumb even while dragging, except in positional mode with a RecyclerViewScrollInfo source.
     */
    private void updateScrollbarVisibility() {
        updateScrollbarShown();
        // Without overflow the popups become invisible; the track and thumb are handled by
        // refreshLayout's alpha and hide calls.
        if (!scrollbarShown) {
            primaryPopup.setVisibility(View.INVISIBLE);
            secondaryPopup.setVisibility(View.INVISIBLE);
            return;
        }
        if (scrollbarEnabled) {
            if (hostView instanceof ListView) {
                if (!longPressed) {
                    layoutTrack();
                }
            } else {
                layoutTrack();
            }
        }
        if (fastScrollerEnabled) {
            if (hostView instanceof ListView) {
                if (!dragging) {
                    final int thumbOffsetY = layoutDragThumb();
                    if (popupEnabled) {
                        updatePopupPosition(thumbOffsetY);
                    }
                }
            } else if (usesHostScroll && dataSource instanceof RecyclerViewScrollInfo) {
                if (!dragging) {
                    final int thumbOffsetY = layoutDragThumb();
                    if (popupEnabled) {
                        updatePopupPosition(thumbOffsetY);
                    }
                }
            } else {
                final int thumbOffsetY = layoutDragThumb();
                if (popupEnabled) {
                    updatePopupPosition(thumbOffsetY);
                }
            }
        }
    }

    /**
     * Full touch path with both thumb drags and long-press track drags; returns the dragging flag
     * for most events, but returns false on the DOWN that starts a drag or long press when the
     * source is not a RecyclerViewScrollInfo.
     */
    private boolean handleLegacyTouch(MotionEvent ev) {
        if (!scrollbarShown) {
            return false;
        }

        float x = ev.getX();
        float y = ev.getY();

        final Rect padding = getPaddingRect();
        float velocityY = 0;
        switch (ev.getAction()) {
            // Each DOWN obtains a tracker or clears the existing one before recording.
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev); // 累计触摸数据
                // A DOWN on a visible thumb starts a drag at once.
                if (dragThumbView.getAlpha() > 0 && isPointOnView(dragThumbView, x, y)) {
                    dragStartY = y;
                    dragStartOffset = thumbPosition;
                    setDragging(true);
                    if (!(dataSource instanceof RecyclerViewScrollInfo)) {
                        return false;
                    }
                }
                // Every DOWN restarts the long-press clock and clears a previous long press.
                lastPressTime = System.currentTimeMillis();
                longPressed = false;
                // A DOWN on the visible track schedules the long press after 50 ms.
                if (trackView.getAlpha() > 0 && isPointOnView(trackView, x, y)) {
                    backgroundDragY = y;
                    dragStartOffset = thumbPosition;
                    scheduleLongPress(50L);
                    if (!(dataSource instanceof RecyclerViewScrollInfo)) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                // When not yet dragging but the DOWN hit the thumb and the finger moved more than
                // 3 px, the drag reference is re-anchored to the previous y and the current thumb
                // position.
                if (!dragging && isPointOnView(dragThumbView, downX, downY) && Math.abs(y - downY) > 3) {
                    if (isPointOnView(dragThumbView, downX, downY)) {
                        dragStartY = lastY;
                        dragStartOffset = thumbPosition;
                    } else {
                        dragStartY = y;
                        dragStartOffset = (int) (y - padding.top - dragThumbHeight / 2.0f);
                        scrollToThumbOffset(dragStartOffset);
                    }
                }
                // A move less than 50 ms after DOWN cancels the pending long press, so a quick
                // swipe over the track does not become a track drag.
                if (Math.abs(System.currentTimeMillis() - lastPressTime) < 50) {
                    cancelLongPress();
                    longPressed = false;
                } else if (longPressed) {
                    if (dragging && isPointOnView(trackView, downX, downY)) {
                        float velocityY2 = Math.abs(y - downY);
                    }
                }
                // During a long-press drag of the track the handler returns here, so the
                // drag-thumb branch below runs for all other drags.
                if (scrollbarEnabled && longPressed) {
                    if (dragging && Math.abs(y - downY) > 3) {
                        moveTrackToY(y);
                    }
                    lastY = y;
                    return dragging;
                }
                // Thumb drag: each move maps the finger y through scrollToThumbOffset.
                if (fastScrollerEnabled) {
                    if (dragging) {
                        scrollToThumbOffset(y);
                    }
                    lastY = y;
                    return dragging;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending the drag fades popups and restarts auto-hide, and the pending long press
                // is cancelled before its state is read below.
                setDragging(false);
                cancelLongPress();
                if (velocityTracker != null) {
                    // computeCurrentVelocity(1000) gives pixels per second; the tracker is
                    // recycled and nulled so the next DOWN obtains a fresh one.
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityY = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                // Only a completed long press hands the velocity to onScrollbarDragged and narrows
                // the track back.
                if (longPressed) {
                    longPressed = false;
                    if (flingEnabled) {
                        dataSource.onScrollbarDragged((int) velocityY);
                        if (OriginLog.debugEnabled) {
                            OriginLog.debugWithTag(TAG, "ACTION_UP mIsLongPressed = " + longPressed + ",velocityY = " + velocityY);
                        }
                    }

                    animateThumbBack();
                }
                break;
        }
        lastY = y;
        return dragging;
    }

    /**
     * Creates the runnable on first use and removes any pending one, so at most one long press is
     * queued.
     */
    private void scheduleLongPress(long delay) {
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable();
        } else {
            hostView.removeCallbacks(longPressRunnable);
        }
        hostView.postDelayed(longPressRunnable, delay);
    }

    /**
     * Runs once: in RTL the thumb gets a mirrored bitmap copy of its drawable, otherwise the
     * drawable itself; the flag stays set afterwards.
     */
    private void applyThumbBackground() {
        if (horizontalThumbRtlApplied) {
            return;
        }
        horizontalThumbRtlApplied = true;
        if (hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            BitmapDrawable drawable = ScrollBarUtils.flipDrawable(hostView.getContext(), dragThumbDrawable);
            dragThumbView.setBackground(drawable);
        } else {
            dragThumbView.setBackground(dragThumbDrawable);
        }
    }

    /**
     * Runs once; only RTL replaces the current track drawable, including one passed to the
     * constructor, with a generated RTL drawable in activeColor.
     */
    private void applyTrackBackground() {
        if (trackRtlApplied) {
            return;
        }
        trackRtlApplied = true;
        int layoutDirection = hostView.getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            LayerDrawable drawable = ScrollBarUtils.createScrollBarDrawable(resContext, layoutDirection, activeColor);
            trackDrawable = drawable;
            trackView.setBackground(drawable);
        }
    }

    private void cancelLongPress() {
        if (longPressRunnable != null) {
            hostView.removeCallbacks(longPressRunnable);
        }
    }

    /**
     * Turns a finger move into a content delta: the fraction of thumb travel times the scrollable
     * distance, range minus extent. E.g. travel 900, range 4000, extent 1000, move 90 px: 0.1 *
     * 3000 = 300. A target at or past either end yields exactly the distance to that end; an
     * offset already outside 0 to range minus extent, or zero travel, yields 0.
     */
    private int computeScrollDelta(float dragStartY, float dragY, int[] track, int scrollRange, int scrollOffset, int hostViewHeight) {
        final int height = track[1] - track[0] - dragThumbHeight - topPadding - bottomPadding;
        if (height == 0) {
            return 0;
        }
        final int extent = dataSource.getScrollExtent();
        final int totalPossibleOffset = scrollRange - extent;
        final float percentChange = (dragY - dragStartY) / height;
        final int delta = (int) (percentChange * totalPossibleOffset);
        final int target = scrollOffset + delta;
        // 判断上下边界
        if (scrollOffset < 0 || scrollOffset > totalPossibleOffset) {
            return 0;
        } else if (target >= totalPossibleOffset || target <= 0) {
            return target < totalPossibleOffset ? -scrollOffset : totalPossibleOffset - scrollOffset;
        }
        return delta;
    }

    /**
     * Same mapping for track drags, with the track view's laid-out height as the moving length;
     * unlike computeScrollDelta it does not reject an offset beyond range minus extent, only a
     * negative one.
     */
    private int computeThumbScrollDelta(float dragStartY, float dragY, int[] track, int scrollRange, int scrollOffset, int hostViewHeight) {
        final int height = track[1] - track[0] - trackView.getHeight() - topPadding - bottomPadding;
        if (height == 0) {
            return 0;
        }
        final int extent = dataSource.getScrollExtent();
        final int totalPossibleOffset = scrollRange - extent;
        final float percentChange = (dragY - dragStartY) / height;
        final int delta = (int) (percentChange * totalPossibleOffset);
        final int target = scrollOffset + delta;
        // 判断上下边界
        if (scrollOffset < 0) {
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag(TAG, "scrollToForThumbView scrollOffset = " + scrollOffset + ", totalPossibleOffset = " + totalPossibleOffset);
            }
            return 0;
        } else if (target >= totalPossibleOffset || target <= 0) {
            return target < totalPossibleOffset ? -scrollOffset : totalPossibleOffset - scrollOffset;
        }
        return delta;
    }

    /**
     * Moves content and thumb for finger y. ListView hosts move the thumb by the finger delta and
     * pass the clamped thumb top to scrollByOffset; other hosts outside positional mode scroll by
     * the proportional delta and leave the thumb to the next layout; positional mode scrolls to a
     * position and puts the thumb at the finger.
     */
    private void scrollToThumbOffset(float y) {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(TAG, "scrollToThumbOffset y:" + y);
        }
        if (hostView instanceof ListView) {
            final boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            final int viewWidth = hostView.getWidth();
            final Rect padding = getPaddingRect();
            int top = Math.round(dragThumbView.getTop() + (y - dragStartY));
            final int left = isLayoutRtl ? padding.left :
                    viewWidth - padding.right - dragThumbWidth;

            if (top < topPadding) {
                top = topPadding;
            } else if (top > hostView.getHeight() - dragThumbHeight - bottomPadding) {
                top = hostView.getHeight() - dragThumbHeight - bottomPadding;
            }
            this.dataSource.scrollByOffset(0, top);
            dragStartY = y;
            layoutView(dragThumbView, left, top, left + dragThumbWidth, top + dragThumbHeight);
            thumbPosition = top;
            if (popupEnabled) {
                updatePopupPosition(top);
            }
        } else {
            if (!usesHostScroll || !(dataSource instanceof RecyclerViewScrollInfo)) {
                final int[] track = getTrackBounds();
                // Clamping to the track bounds stops movement at the ends when the finger leaves
                // the host.
                y = Math.max(track[0], Math.min(track[1], y));
                final int delta = computeScrollDelta(dragStartY, y, track,
                        dataSource.getScrollRange(), dataSource.getScrollOffset(), hostView.getHeight());

                if (delta != 0) {
                    dataSource.scrollByOffset(0, delta);
                }
                dragStartY = y;
            } else {
                if (useDirectOffset) {
                    // 直接使用当前 offset
                    dataSource.scrollByOffset(0, (int) y);
                } else {
                    if (y <= topPadding) {
                        ((RecyclerViewScrollInfo) dataSource).scrollToPosition(0);
                    } else {
                        int offsetY = (int) y - topPadding;
                        if (hostView.getHeight() - getDragThumbHeight() - topPadding - bottomPadding != 0) {
                            // E.g. y 450, topPadding 0, revision 200, host 1000 and a laid-out
                            // thumb of 100: 450 * 200 / 900 gives position 100.
                            int position = offsetY * dataSource.getScrollRevision() / (hostView.getHeight() - getDragThumbHeight() - topPadding - bottomPadding);
                            ((RecyclerViewScrollInfo) dataSource).scrollToPosition(position);
                        }
                    }
                }

                final boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                final int viewWidth = hostView.getWidth();
                final Rect padding = getPaddingRect();
                // In positional mode the thumb top follows the finger directly, clamped to the
                // padded area.
                int top = (int) (padding.top + y);
                final int left = isLayoutRtl ? padding.left :
                        viewWidth - padding.right - dragThumbWidth;
                if (top < topPadding) {
                    top = topPadding;
                } else if (top > hostView.getHeight() - dragThumbHeight - bottomPadding) {
                    top = hostView.getHeight() - dragThumbHeight - bottomPadding;
                }
                layoutView(dragThumbView, left, top, left + dragThumbWidth, top + dragThumbHeight);
                thumbPosition = top;
                if (popupEnabled) {
                    updatePopupPosition(top);
                }
            }
        }

    }

    /**
     * Track counterpart of scrollToThumbOffset for long-press drags; it keeps lastThumbTop in step
     * so the next layout's direction guard starts from the dragged position.
     */
    private void moveTrackToY(float y) {
        if (hostView instanceof ListView) {
            int top = Math.round(trackView.getTop() + (y - backgroundDragY));
            if (top < topPadding) {
                top = topPadding;
            } else if (top > hostView.getHeight() - trackView.getHeight() - bottomPadding) {
                top = hostView.getHeight() - trackView.getHeight() - bottomPadding;
            }
            // ListView hosts keep the widened left and right from the stored rectangle and pass
            // the clamped top to scrollByOffset.
            thumbBottom = top + trackView.getHeight();
            thumbTop = top;
            trackView.layout(thumbLeft, thumbTop, thumbRight, thumbBottom);

            this.dataSource.scrollByOffset(0, top);
            backgroundDragY = y;
            lastThumbTop = top;
        } else {
            if (!usesHostScroll || !(dataSource instanceof RecyclerViewScrollInfo)) {
                final int[] track = getTrackBounds();
                y = Math.max(track[0], Math.min(track[1], y));
                final int delta = computeThumbScrollDelta(backgroundDragY, y, track,
                        dataSource.getScrollRange(), dataSource.getScrollOffset(), hostView.getHeight());
                if (delta != 0) {
                    dataSource.scrollByOffset(0, delta);
                }
                backgroundDragY = y;
            } else {
                if (useDirectOffset) {
                    // 直接使用当前 offset
                    dataSource.scrollByOffset(0, (int) y);
                } else {
                    if (y <= topPadding) {
                        ((RecyclerViewScrollInfo) dataSource).scrollToPosition(0);
                    } else {
                        int offsetY = (int) y - topPadding;
                        if (hostView.getHeight() - trackView.getHeight() - topPadding - bottomPadding != 0) {
                            int position = offsetY * dataSource.getScrollRevision() / (hostView.getHeight() - trackView.getHeight() - topPadding - bottomPadding);
                            ((RecyclerViewScrollInfo) dataSource).scrollToPosition(position);
                        }
                    }
                }

                final boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                final int viewWidth = hostView.getWidth();
                final Rect padding = getPaddingRect();
                int top = (int) (padding.top + y);
                final int left = isLayoutRtl ? padding.left :
                        viewWidth - padding.right - trackWidth;
                if (top < topPadding) {
                    top = topPadding;
                } else if (top > hostView.getHeight() - trackView.getHeight() - bottomPadding) {
                    top = hostView.getHeight() - trackView.getHeight() - bottomPadding;
                }
                // Positional mode lays the track at the finger with its normal width.
                layoutView(trackView, left, top, left + trackWidth, top + trackView.getHeight());
                lastThumbTop = top;
            }
        }
    }

    /**
     * Returns early when the state is unchanged, so show, hide and parent-intercept calls happen
     * once per transition. Starting asks the parent not to intercept, cancels auto-hide and shows
     * the enabled parts; ending restarts auto-hide and fades the popups out whether or not popups
     * are enabled.
     */
    private void setDragging(boolean dragging) {
        if (this.dragging == dragging) {
            return;
        }

        this.dragging = dragging;
        if (this.dragging) {
            hostView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragThumbView.setPressed(this.dragging);

        if (this.dragging) {
            cancelAutoHide();

            if (scrollbarEnabled) {
                visibilityController.showTrack(trackView);
            }
            if (fastScrollerEnabled) {
                visibilityController.showDragThumb(dragThumbView);
            }
            if (popupEnabled) {
                visibilityController.fadeInPopups(primaryPopup, secondaryPopup);
            }

        } else {
            scheduleAutoHide();
            visibilityController.fadeOutPopups(primaryPopup, secondaryPopup);
        }
    }

    private static int checkNonNegative(int value, String message) {
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * Animates only the track's left and right edges to rect over 200 ms with the easing from
     * InterpolatorUtils; rect's top and bottom are not used. Listeners are removed before
     * cancelling, so the previous run's cancel and end callbacks reach no listener.
     */
    private void animateThumbTo(Rect rect, Animator.AnimatorListener listener) {
        if (rectAnimatorSet != null) {
            rectAnimatorSet.removeAllListeners();
            rectAnimatorSet.cancel();
        }
        leftAnimator = ValueAnimator.ofInt(trackView.getLeft(), rect.left);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                trackView.setLeft(val);
            }
        });
        rightAnimator = ValueAnimator.ofInt(trackView.getRight(), rect.right);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                trackView.setRight(val);
            }
        });
        if (rectAnimatorSet == null) {
            rectAnimatorSet = new AnimatorSet();
        }
        rectAnimatorSet.playTogether(leftAnimator, rightAnimator);
        rectAnimatorSet.setDuration(200);
        rectAnimatorSet.setInterpolator(InterpolatorUtils.createInterpolator(0.25f, 0.1f, 0.25f, 1f));
        if (listener != null) {
            rectAnimatorSet.addListener(listener);
        }
        rectAnimatorSet.start();
    }

    /**
     * Cancels any running bounds animation and animates secondaryPopup to rect over fadeDuration;
     * a duration of 0 makes the change immediate.
     */
    private void animatePopupTo(Rect rect) {
        if (fadeAnimatorSet != null) {
            fadeAnimatorSet.cancel();
        }
        final Animator alphaAnimator = createRectAnimator(secondaryPopup, rect);
        alphaAnimator.setDuration(fadeDuration);
        fadeAnimatorSet = new AnimatorSet();
        fadeAnimatorSet.play(alphaAnimator);
        fadeAnimatorSet.start();
    }

    /**
     * Removes the elevation added by animateThumbExpand; it depends on thumbLeft and thumbRight
     * still holding the widened edges, which layoutVerticalTrack keeps while longPressed.
     */
    private void animateThumbBack() {
        boolean isLayoutRtl = hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int elevation = resContext.getResources().getDimensionPixelSize(ScrollBarDimens.elevation);

        if (isLayoutRtl) {
            thumbRight -= elevation;
        } else {
            thumbLeft += elevation;
        }

        Rect rect = new Rect(thumbLeft, thumbTop, thumbRight, thumbBottom);
        animateThumbTo(rect, null);
    }

    /**
     * Shown when content overflows on either axis; a range equal to its extent counts as no
     * overflow.
     */
    private void updateScrollbarShown() {
        if (dataSource.getScrollRange() <= dataSource.getScrollExtent()
                && dataSource.getHorizontalScrollRange() <= dataSource.getHorizontalScrollExtent()) {
            scrollbarShown = false;
        } else {
            scrollbarShown = true;
        }

        if (OriginLog.debugEnabled) {
            ScrollBarUtils.logDebug(TAG, "mScrollbarShow = " + scrollbarShown
                    + " verticalScrollRange = " + dataSource.getScrollRange()
                    + " verticalScrollExtent = " + dataSource.getScrollExtent());
        }
    }

    /**
     * Follows the system haptic feedback setting, treating a missing setting as enabled, then
     * calls a method found on the Vibrator's class by reflection; when that method does not exist
     * the exception is only logged.
     */
    private void performHapticFeedback() {
        if (vibrator == null) {
            return;
        }
        int supportHapticFeedback =
                Settings.System.getInt(resContext.getContentResolver(),
                        Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        if (supportHapticFeedback == 0) {
            return;
        }
        Class<? extends Vibrator> vibratorClass = vibrator.getClass();
        try {
            Method declaredMethod = vibratorClass.getDeclaredMethod("vibratorPro",
                    int.class, long.class, int.class);
            if (declaredMethod != null) {
                declaredMethod.invoke(vibrator, 113, -1, -1);
            }
        } catch (Exception e) {
            OriginLog.error(e.getMessage());
        }
    }

    /**
     * Removes the pending auto-hide and detaches the drawables' callbacks; the views stay in the
     * overlay, and the colour and theme setters build new drawables afterwards.
     */
    public void release() {
        if (hostView != null) {
            hostView.removeCallbacks(autoHideRunnable);
        }
        if (dragThumbDrawable != null) {
            dragThumbDrawable.setCallback(null);
            dragThumbDrawable = null;
        }
        if (trackDrawable != null) {
            trackDrawable.setCallback(null);
            trackDrawable = null;
        }
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    /**
     * Laid-out height of the thumb view, 0 before its first layout, not the intrinsic
     * dragThumbHeight.
     */
    public int getDragThumbHeight() {
        return dragThumbView != null ? dragThumbView.getHeight() : 0;
    }

    protected boolean isFastScrollerEnabled() {
        return fastScrollerEnabled;
    }

    protected boolean isScrollbarEnabled() {
        return scrollbarEnabled;
    }

    /**
     * Laid-out height of the track view, 0 before its first layout.
     */
    protected int getTrackHeight() {
        return trackView != null ? trackView.getHeight() : 0;
    }

    public int getTopPadding() {
        return topPadding;
    }

    /**
     * Restarts auto-hide with a 1 ms delay instead of getAutoHideDelay, so the bars hide almost at
     * once unless a drag is active; only when the track is enabled.
     */
    public void onScrolled() {
        if (scrollbarEnabled) {
            cancelAutoHide();
            if (visibilityController.isAutoHideEnabled()) {
                hostView.postDelayed(autoHideRunnable, 1);
            }
        }

    }

    /**
     * Recomputes overflow first. Without overflow, enabled parts are made transparent and hidden;
     * with it, the direction-dependent backgrounds are applied once, the parts shown, auto-hide
     * restarted and everything laid out.
     */
    public void refreshLayout() {
        updateScrollbarShown();

        if (!scrollbarShown) {
            if (scrollbarEnabled) {
                trackView.setAlpha(0);
            }
            if (fastScrollerEnabled) {
                dragThumbView.setAlpha(0);
            }
            hideScrollbars();
            return;
        }

        if (scrollbarEnabled) {
            applyTrackBackground();
            visibilityController.showTrack(trackView);
        }
        if (fastScrollerEnabled) {
            applyThumbBackground();
            visibilityController.showDragThumb(dragThumbView);
        }
        scheduleAutoHide();
        updateScrollbarVisibility();
    }

    /**
     * Only the second argument is stored, as scrollDirection for the layout guards.
     */
    public void onScrollChanged(int verticalOffset, int vscrollRange) {
        scrollDirection = vscrollRange;
        refreshLayout();
    }

    /**
     * Converts an overscroll distance to a 15% stretch, e.g. 200 px gives 30.
     * RecyclerViewScrollInfo sources accept it only at the top (offset 0) or bottom (offset plus
     * extent reaching range), otherwise the previous stretch stays; other sources always accept
     * it.
     */
    public void setOverscrollOffset(float firstY) {
        if (dataSource instanceof RecyclerViewScrollInfo) {
            if (dataSource.getScrollOffset() == 0 || dataSource.getScrollOffset() + dataSource.getScrollExtent() >= dataSource.getScrollRange()) {
                fastScrollOffset = (int) (firstY * 0.15f);
                refreshLayout();
            }
        } else {
            fastScrollOffset = (int) (firstY * 0.15f);
            refreshLayout();
        }
    }

    /**
     * When useLegacyTouch is false and isAboveVersion16 passes, every event goes to
     * handleLegacyTouch. Otherwise this path handles thumb drags only and needs both a shown bar
     * and an enabled fast scroller.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!useLegacyTouch && VRomVersionUtils.isAboveVersion16(resContext)) {
            return handleLegacyTouch(ev);
        }
        if (!scrollbarShown || !fastScrollerEnabled) {
            return false;
        }

        float x = ev.getX();
        float y = ev.getY();

        final Rect padding = getPaddingRect();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                if (dragThumbView.getAlpha() > 0 && isPointOnView(dragThumbView, x, y)) {
                    dragStartY = y;
                    dragStartOffset = thumbPosition;
                    setDragging(true);
                    if (!(dataSource instanceof RecyclerViewScrollInfo)) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When not yet dragging but the DOWN hit the thumb and the finger moved more than
                // 3 px, the reference is re-anchored to the previous y and current thumb position.
                if (!dragging && isPointOnView(dragThumbView, downX, downY)
                        && Math.abs(y - downY) > 3) {
                    if (isPointOnView(dragThumbView, downX, downY)) {
                        dragStartY = lastY;
                        dragStartOffset = thumbPosition;
                    } else {
                        dragStartY = y;
                        dragStartOffset = (int) (y - padding.top - dragThumbHeight / 2.0f);
                        scrollToThumbOffset(dragStartOffset);
                    }
                }
                if (dragging) {
                    scrollToThumbOffset(y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragging(false);
                break;
        }
        lastY = y;
        return dragging;
    }

    /**
     * Refreshes popup colours and rebuilds the track drawable with the new theme colour unless a
     * custom colour is set; the drawable is built from the host context here.
     */
    public void onThemeChanged() {
        if (popupEnabled && secondaryPopup != null) {
            secondaryPopup.refreshColors();
            primaryPopup.refreshColors();
        }
        if (scrollbarEnabled && trackView != null) {
            thumbColor = resContext.getResources().getColor(ScrollBarColors.colorBackground);
            activeColor = customColor != 0 ? customColor : thumbColor;
            trackDrawable = ScrollBarUtils.createScrollBarDrawable(hostView.getContext(),
                    hostView.getLayoutDirection(),
                    activeColor);
            trackView.setBackground(trackDrawable);
        }
    }

    public void setUseLegacyTouch(boolean enable) {
        useLegacyTouch = enable;
    }

    public void setFastScrollerEnabled(boolean enabled) {
        fastScrollerEnabled = enabled;
        if (!enabled) {
            visibilityController.hideDragThumb(dragThumbView);
        }
    }

    /**
     * Enabling also resets touchPadding to the thumbRadius dimension and, when content overflows,
     * shows the thumb and lays out at once; setFastScrollerEnabled only changes the flag and
     * hides.
     */
    public void setFastScrollerEnabledWithLayout(boolean enabled) {
        fastScrollerEnabled = enabled;
        if (!enabled) {
            visibilityController.hideDragThumb(dragThumbView);
        } else {
            touchPadding = ResourcesUtils.getDimensionPixelSizeSafe(resContext, ScrollBarDimens.thumbRadius);
            updateScrollbarShown();
            if (!scrollbarShown) {
                return;
            }
            visibilityController.showDragThumb(dragThumbView);
            scheduleAutoHide();
            updateScrollbarVisibility();
        }
    }

    /**
     * Returns for identical values; otherwise copies them into insetRect, creating it on first
     * use, and invalidates; layout picks them up through getPaddingRect.
     */
    public void setInsets(int left, int top, int right, int bottom) {
        if (insetRect != null)
            if (insetRect.left == left && insetRect.top == top && insetRect.right == right
                    && insetRect.bottom == bottom) {
                return;
            }
        if (insetRect == null) {
            insetRect = new Rect();
        }

        insetRect.set(left, top, right, bottom);
        hostView.invalidate();
    }

    /**
     * Copies the given rect, so later changes to the caller's Rect have no effect; null switches
     * back to the host's padding.
     */
    public void setInsetRect(Rect rect) {
        if (Objects.equals(insetRect, rect)) {
            return;
        }
        if (rect != null) {
            if (insetRect == null) {
                insetRect = new Rect();
            }
            insetRect.set(rect);
        } else {
            insetRect = null;
        }
        hostView.invalidate();
    }

    /**
     * The colour is also kept in customColor so onThemeChanged keeps using it; 0 counts as no
     * custom colour there.
     */
    public void setTrackColor(int color) {
        customColor = color;
        activeColor = color;
        trackDrawable = ScrollBarUtils.createScrollBarDrawable(hostView.getContext(),
                hostView.getLayoutDirection(), color);
        trackView.setBackground(trackDrawable);
    }

    /**
     * Counted in characters and compared with how much longer the new section text is than the
     * old.
     */
    public void setTextAnimationThreshold(int textAnimationThreshold) {
        this.textAnimationThreshold = textAnimationThreshold;
    }

    public void setScrollbarEnabled(boolean enabled) {
        scrollbarEnabled = enabled;
        if (!enabled) {
            visibilityController.hideTrack(trackView);
        }
    }

    /**
     * Enabling also resets touchPadding to the trackInset dimension, so whichever WithLayout
     * setter ran last decides the hit size.
     */
    public void setScrollbarEnabledWithLayout(boolean enabled) {
        scrollbarEnabled = enabled;
        if (!enabled) {
            visibilityController.hideTrack(trackView);
        } else {
            touchPadding = ResourcesUtils.getDimensionPixelSizeSafe(resContext, ScrollBarDimens.trackInset);
            updateScrollbarShown();
            if (!scrollbarShown) {
                return;
            }
            visibilityController.showTrack(trackView);
            scheduleAutoHide();
            updateScrollbarVisibility();
        }
    }

    /**
     * Only stores the values; they take effect on the next layout.
     */
    public void setVerticalPadding(int topPadding, int bottomPadding) {
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    /**
     * layoutTrack turns this off again whenever content overflows horizontally.
     */
    public void setPopupEnabled(boolean enabled) {
        popupEnabled = enabled;
    }

    /**
     * Proxy for the visibility of the scrollbar and thumb.
     */
    public interface ScrollbarAnimator {
        void showTrack(View trackView);

        void hideTrack(View trackView);

        void showDragThumb(View dragThumbView);

        void hideDragThumb(View dragThumbView);

        void fadeInPopups(View primaryPopup, View popup);

        void fadeOutPopups(View primaryPopup, View popup);

        /**
         * When false, scheduleAutoHide posts nothing.
         */
        boolean isAutoHideEnabled();

        /**
         * Delay in milliseconds handed to postDelayed.
         */
        int getAutoHideDelay();
    }

    /**
     * Supplies scroll metrics and scroll actions; the delta logic assumes an offset running from 0
     * to range minus extent.
     */
    public interface ScrollDataSource {
        int getScrollOffset();

        int getScrollRange();

        int getScrollExtent();

        int getHorizontalScrollOffset();

        int getHorizontalScrollRange();

        int getHorizontalScrollExtent();

        /**
         * Called with dx 0; depending on mode dy is a pixel delta, an absolute thumb or track top,
         * or the finger y.
         */
        void scrollByOffset(int dx, int dy);

        void setTouchInterceptor(EventFilter<MotionEvent> action);

        /**
         * Used once, to run the first refreshLayout.
         */
        void postUpdate(Runnable runnable);

        /**
         * Receives the fling velocity in pixels per second when a long-press track drag ends; the
         * default does nothing.
         */
        default void onScrollbarDragged(int velocityY) {

        }

        /**
         * Overlay holding all four views; when it is not the host's own, x coordinates are
         * computed in the parent's space.
         */
        ViewGroupOverlay getOverlay2();

        /**
         * Text for the primary popup; null or empty leaves both popups unchanged.
         */
        default CharSequence getSectionText() {
            return null;
        }

        /**
         * -1 by default. A change resets the cached track length and scroll direction, and in
         * positional mode the value scales finger travel to a scroll position.
         */
        default int getScrollRevision() {
            return -1;
        }
    }


    /**
     * Fires 50 ms after a DOWN on the track unless cancelled: marks the long press, starts a drag
     * (showing bars and blocking parent interception) and widens the track.
     */
    class LongPressRunnable implements Runnable {

        LongPressRunnable() {
        }

        @Override
        public void run() {
            longPressed = true;
            setDragging(true);
            animateThumbExpand();
        }
    }
}
