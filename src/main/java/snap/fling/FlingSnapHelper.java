/*
 * Snaps a RecyclerView to an item after a fling and hands the remaining offset to a spring
 * rebound. When RecyclerView reports a fling, onFling stores both velocities. If either velocity
 * exceeds the minimum fling velocity, snapFromFling estimates how far the fling would travel with
 * FlingEstimator, converts that distance into a count of items using the measured size per item,
 * and starts a smooth scroll to the chosen position. When the smooth scroller reaches the target
 * view, the remaining snap offset, aligned to the start edge or the centre depending on
 * orientationMode, starts the ReboundScroller together with the stored fling velocity. The
 * recyclerView field must be assigned before any fling arrives.
 */
package snap.fling;

import app.overscroll.rebound.SpringConfig;
import app.overscroll.rebound.spring.ReboundParams;
import app.animation.spring.FlingEstimator;
import com.widget.springkit.rebound.ReboundScroller;
import sybenix.util.DeviceUtils2;
import sybenix.util.SpringLog;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Acts as the RecyclerView's OnFlingListener. Returning true from onFling tells RecyclerView that
 * the fling was consumed, so its own fling does not run; returning false lets the normal fling
 * proceed.
 */
public class FlingSnapHelper extends RecyclerView.OnFlingListener {

    /**
     * Spring tension and friction for reboundParams, read through DeviceUtils2 with 15.5 and 8 as
     * the given defaults; as static finals they are fixed once the class is initialised.
     */
    public static final float SCROLL_TENSION = DeviceUtils2.getFloatProperty("test_scroll_config_tension", 15.5f);
    public static final float SCROLL_FRICTION = DeviceUtils2.getFloatProperty("test_scroll_config_friction", 8f);

    /**
     * Friction range used by getFrictionForVelocity; MAX_FRICTION seeds the tension field and
     * MIN_FRICTION seeds the friction field.
     */
    public static final float MIN_FRICTION = DeviceUtils2.getFloatProperty("test_scroll_config_min_friction", 2f);
    public static final float MAX_FRICTION = DeviceUtils2.getFloatProperty("test_scroll_config_max_friction", 4f);
    /**
     * Velocity thresholds in pixels per second, read as floats and truncated to int;
     * MAX_FLING_VELOCITY caps the velocity that startRebound passes to the spring.
     */
    public static final int LOW_VELOCITY = (int) DeviceUtils2.getFloatProperty("test_scroll_config_low_velocity", 3000f);
    public static final int HIGH_VELOCITY = (int) DeviceUtils2.getFloatProperty("test_scroll_config_high_velocity", 13000f);
    public static final int MAX_FLING_VELOCITY = (int) DeviceUtils2.getFloatProperty("test_scroll_config_max_fling_velocity", 7000f);

    // The rebound settings are read here, but their values are not kept
    static {
        DeviceUtils2.getFloatProperty("test_scroll_config_tension_rebound", SpringConfig.tension);
        DeviceUtils2.getFloatProperty("test_scroll_config_friction_rebound", SpringConfig.friction);

        DeviceUtils2.getFloatProperty("test_scroll_config_min_friction_rebound", MIN_FRICTION);
        DeviceUtils2.getFloatProperty("test_scroll_config_max_friction_rebound", MAX_FRICTION);
        DeviceUtils2.getFloatProperty("test_scroll_config_low_velocity_rebound", 5000f);
        DeviceUtils2.getFloatProperty("test_scroll_config_high_velocity_rebound", 13000f);
        DeviceUtils2.getFloatProperty("test_scroll_config_max_fling_velocity_rebound", 20000f);
    }

    /**
     * Tension and friction handed to reboundScroller.start; when this field is null, startRebound
     * falls back to setValue instead.
     */
    private ReboundParams reboundParams = new ReboundParams(SCROLL_TENSION, SCROLL_FRICTION);

    /**
     * Value returned for slow flings (below lowVelocityThreshold), while friction is returned for
     * fast ones; both must be positive, or getFrictionForVelocity returns 0 and prepareFling uses
     * the estimator's default fling.
     */
    private float tension = MAX_FRICTION;
    private float friction = MIN_FRICTION;

    private int lowVelocityThreshold = LOW_VELOCITY;
    private int highVelocityThreshold = HIGH_VELOCITY;
    private int maxFlingVelocity = MAX_FLING_VELOCITY;

    /**
     * Result of the most recent prepareFling call; it is overwritten once per axis, so after
     * calculateScrollDistance it holds the vertical value.
     */
    private float currentFriction = 0f;
    /**
     * Gates resetting the rebound scroller in onFling and feeding seek steps into it from the
     * smooth scroller.
     */
    private boolean reboundEnabled = false;

    private boolean snapping = false;
    private boolean flingSnapped = false;

    /**
     * 0 aligns the snap view to the start edge and 1 aligns it to the centre; for any other value
     * findSnapView returns null, while calculateDistanceToFinalSnap treats it as centre.
     */
    private int orientationMode = 0;

    public static int DIRECTION_START = 0;
    public static int DIRECTION_END = 1;
    /**
     * Captured in onFling and read later in onTargetFound, so the rebound starts with the velocity
     * of the fling that caused the snap.
     */
    private int initialVelocityY;
    private int initialVelocityX;
    private boolean atSnapEdge = false;

    private boolean isStartMode() {
        return orientationMode == 0;
    }

    private boolean isMiddleMode() {
        return orientationMode == 1;
    }

    private float flingDistance = 0f;
    private boolean flinging = false;

    /**
     * A single estimator shared by both axes; prepareFling reconfigures it, so its results must be
     * read before the next prepareFling call.
     */
    private FlingEstimator flingScroller = new FlingEstimator();
    private ReboundScroller reboundScroller = new ReboundScroller();

    /**
     * Cached helpers that are rebuilt only when the layout manager changes; computeDistanceToEdge
     * recognises the horizontal axis by comparing identity with horizontalHelper, which depends on
     * this caching.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Optional second fling listener, notified at the start of every onFling; its return value is
     * ignored.
     */
    private RecyclerView.OnFlingListener smoothScroller;
    RecyclerView recyclerView;

    /**
     * Interpolates linearly between tension and friction by speed. For example, with tension 4,
     * friction 2 and thresholds 3000 and 13000, a velocity of -2000 gives 4, 20000 gives 2, and
     * 8000 gives 4 - (5000 / 10000) * 2 = 3. The sign of the velocity does not matter, and both
     * thresholds join the middle branch without a jump.
     */
    private float getFrictionForVelocity(int velocity) {
        float result = 0;
        if (tension > 0 && friction > 0) {
            if (Math.abs(velocity) < lowVelocityThreshold) {
                result = tension;
            } else if (Math.abs(velocity) > highVelocityThreshold) {
                result = friction;
            } else {
                result = tension - ((Math.abs(velocity) - lowVelocityThreshold) / (float) (highVelocityThreshold - lowVelocityThreshold) * (tension - friction));
            }
        }
        return result;
    }

    /**
     * Averages item length along the axis from the attached children. For example, if positions 3
     * to 7 span from 0 to 1000 px, the result is 1000 / 5 = 200. Returns 1 when there are no
     * children, when every child has position -1, or when the span is zero, so callers never
     * divide by zero.
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager,
                                          OrientationHelper helper) {
        View minPositionView = null;
        View maxPositionView = null;
        int minPosition = Integer.MAX_VALUE;
        int maxPosition = Integer.MIN_VALUE;

        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1F;
        }

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            final int position = layoutManager.getPosition(child);
            // Children without an adapter position are skipped, so they do not stretch the span.
            if (position == -1) {
                continue;
            }
            if (position < minPosition) {
                minPosition = position;
                minPositionView = child;
            }
            if (position > maxPosition) {
                maxPosition = position;
                maxPositionView = child;
            }
        }
        if (minPositionView == null || maxPositionView == null) {
            return 1F;
        }
        // Min and max are taken over both views because in a reversed layout the lowest position
        // can sit at the end.
        int start = Math.min(helper.getDecoratedStart(minPositionView),
                helper.getDecoratedStart(maxPositionView));
        int end = Math.max(helper.getDecoratedEnd(minPositionView),
                helper.getDecoratedEnd(maxPositionView));
        int distance = end - start;
        if (distance == 0) {
            return 1F;
        }
        // Assumes that the positions between min and max are all laid out contiguously within the
        // measured span.
        return 1F * distance / ((maxPosition - minPosition) + 1);
    }

    /**
     * A positive result means the child's centre lies beyond the container centre toward the end,
     * so scrolling by that amount centres it. For example, start 400 and size 200 give centre 500;
     * against a container centre of 400 this returns 100.
     */
    private int computeDistanceToCenter(RecyclerView.LayoutManager layoutManager, @NonNull View targetView,
                                        @NonNull OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        // With clipToPadding the centre of the padded area is used; otherwise half of getEnd(),
        // which includes the padding.
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * In right-to-left layouts the horizontal "start" is the right edge, so the decorated end is
     * matched to the end after padding; every other case matches the decorated start to the start
     * after padding.
     */
    private int computeDistanceToEdge(RecyclerView.LayoutManager layoutManager, @NonNull View targetView, @NonNull OrientationHelper helper) {
        if (getLayoutDirection() == DIRECTION_END && helper == horizontalHelper) {
            final int childCenter = helper.getDecoratedEnd(targetView);
            final int containerCenter = helper.getEndAfterPadding();
            return childCenter - containerCenter;
        } else {
            final int childCenter = helper.getDecoratedStart(targetView);
            final int containerCenter = helper.getStartAfterPadding();
            return childCenter - containerCenter;
        }
    }

    /**
     * Converts a velocity into a whole number of items. For example, an estimated dx of 900 with
     * 200 px per child gives 4.5, which Math.round turns into 5; -4.5 rounds to -4. A zero result
     * means the fling is shorter than about half an item.
     */
    private int estimateSnapSteps(RecyclerView.LayoutManager layoutManager
            , OrientationHelper helper, int velocityX, int velocityY) {
        final int[] distances = calculateScrollDistance(velocityX, velocityY);
        float distancePerChild = computeDistancePerChild(layoutManager, helper);
        if (distancePerChild <= 0) {
            return 0;
        }
        int dx = distances[0];
        int dy = distances[1];

        int output;
        // Chooses the distance on the axis the layout manager scrolls, preferring horizontal, and
        // falls back to the larger magnitude only when neither axis scrolls.
        if (layoutManager.canScrollHorizontally()) {
            output = dx;
        } else if (layoutManager.canScrollVertically()) {
            output = dy;
        } else if (Math.abs(dx) > Math.abs(dy)) {
            output = dx;
        } else {
            output = dy;
        }

        float proportion = output / distancePerChild;
        SpringLog.logVerbose("FlingSnapHelper",
                "estimate dx=" + dx + " , dy=" + dy + " , output=" + output + " , distancePerChild=" + distancePerChild + " , Math.round=" + Math.round(proportion));
        return Math.round(proportion);
    }

    /**
     * Linear scan for the child whose decorated end is closest to the container end; on equal
     * distances the earlier child in layout order wins because the comparison is strict. Returns
     * null when there are no children.
     */
    private View findSnapViewNearestEnd(RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        View targetView = null;
        int targetDistance = Integer.MAX_VALUE;
        int containerEnd = helper.getEndAfterPadding();
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final int childEnd = helper.getDecoratedEnd(child);
            final int distance = Math.abs(childEnd - containerEnd);

            if (distance < targetDistance) {
                targetDistance = distance;
                targetView = child;
            }
        }
        return targetView;
    }


    /**
     * Same scan as findSnapViewNearestEnd but measured from child centres to the container centre,
     * which is computed the same way as in computeDistanceToCenter so that the chosen view and the
     * final offset agree.
     */
    private View findSnapViewNearestCenter(RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        View targetView = null;
        int targetDistance = Integer.MAX_VALUE;

        int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int distance = Math.abs(childCenter - containerCenter);

            if (distance < targetDistance) {
                targetDistance = distance;
                targetView = child;
            }
        }
        return targetView;
    }

    /**
     * Picks the child whose decorated start is nearest the start after padding, keeping the first
     * one on ties.
     */
    private View findSnapViewNearestStart(RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        View targetView = null;
        int targetDistance = Integer.MAX_VALUE;
        int containerStart = helper.getStartAfterPadding();
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int distance = Math.abs(childStart - containerStart);

            if (distance < targetDistance) {
                targetDistance = distance;
                targetView = child;
            }
        }
        return targetView;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null
                || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null
                || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Leaves flingScroller configured for this velocity so that getFlingDuration and
     * getFinalPosition can be read right after; a friction of 0 selects the estimator's default
     * startFling path.
     */
    private void prepareFling(int velocity) {
        currentFriction = getFrictionForVelocity(velocity);
        if (currentFriction > 0) {
            flingScroller.configureWithDefaultThreshold(velocity, currentFriction);
        } else {
            flingScroller.startFling(velocity);
        }
    }

    /**
     * Starts the spring toward the snap offset. The velocity magnitude is clamped while its sign
     * is kept: for example, -9000 with a cap of 7000 becomes -7000, and 0 stays 0 because
     * signum(0) is 0.
     */
    private void startRebound(int distance, int velocity) {
        if (reboundParams == null) {
            reboundScroller.setValue(distance, velocity);
            return;
        }
        int newVelocity = (int) Math.signum(velocity) * Math.min(Math.abs(velocity), maxFlingVelocity);

        SpringLog.logVerbose("FlingSnapHelper", "ReboundInterpolator.setValue: " + new StringBuilder().append("distance=").append(distance).append(" velocity=").append(newVelocity).append(" tension=").append(reboundParams.tension).append(" friction=").append(reboundParams.friction));
        reboundScroller.start(distance, newVelocity, reboundParams.tension, reboundParams.friction);
    }
    
    /**
     * Order matters: state is reset and velocities are stored before snapFromFling, which later
     * uses them when the target is found.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        SpringLog.logVerbose("FlingSnapHelper", "fling begin");
        if (smoothScroller != null) {
            smoothScroller.onFling(velocityX, velocityY);
        }
        flinging = false;
        flingDistance = 0f;
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a layout manager or an adapter, no snap is attempted and RecyclerView's own
        // fling runs.
        if (layoutManager == null) {
            return false;
        }
        if (recyclerView.getAdapter() == null) {
            return false;
        }
        final int minFlingVelocity = recyclerView.getMinFlingVelocity();


        initialVelocityX = velocityX;
        initialVelocityY = velocityY;
        // Clears any running rebound so that the new fling starts the spring from rest.
        if (reboundEnabled) {
            if (reboundScroller != null) {
                reboundScroller.reset();
            }
        }
        // Short-circuits, so no scroller is created when both velocities are at or below the
        // minimum; both values are compared by magnitude, so either direction counts.
        return (Math.abs(velocityY) > minFlingVelocity
                || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    /**
     * Returns the scroll in x and y that aligns view according to orientationMode; an axis the
     * layout manager cannot scroll gets 0.
     */
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View view) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (isStartMode()) {
                out[0] = computeDistanceToEdge(layoutManager, view, getHorizontalHelper(layoutManager));
            } else {
                out[0] = computeDistanceToCenter(layoutManager, view, getHorizontalHelper(layoutManager));
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (isStartMode()) {
                out[1] = computeDistanceToEdge(layoutManager, view, getVerticalHelper(layoutManager));
            } else {
                out[1] = computeDistanceToCenter(layoutManager, view, getVerticalHelper(layoutManager));
            }
        } else {
            out[1] = 0;
        }
        SpringLog.logVerbose("FlingSnapHelper", "calculateDistanceToFinalSnap x=" + out[0] + " , y=" + out[1]);
        return out;
    }

    /**
     * For each axis the estimator is prepared, then the smaller of its fling duration and the
     * magnitude of its final position is taken, and the velocity's sign is applied. For example, a
     * duration of 600 with a final position of -850 and a velocityX of -3000 gives -600. X must be
     * read before prepareFling(velocityY) reconfigures the shared estimator.
     */
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        int[] out = new int[2];

        prepareFling(velocityX);
        float durationX = flingScroller.getFlingDuration();
        float distanceX = Math.abs(flingScroller.getFinalPosition());

        out[0] = (int) (Math.signum(velocityX) * Math.min(durationX, distanceX));
        if (velocityX != 0) {
            SpringLog.logVerbose("FlingSnapHelper", "calculateScrollDistance velocityX:" + velocityX + ", durationX: " + durationX + ", distanceX: " + distanceX + ", estimateDistance:" + out[0] + "， mFriction:" + currentFriction);
        }

        prepareFling(velocityY);
        float durationY = flingScroller.getFlingDuration();
        float distanceY = Math.abs(flingScroller.getFinalPosition());

        out[1] = (int) (Math.signum(velocityY) * Math.min(durationY, distanceY));

        if (velocityY != 0) {
            SpringLog.logVerbose("FlingSnapHelper", "calculateScrollDistance velocityY:" + velocityY + ", durationY: " + durationY + ", distanceY: " + distanceY + ", estimateDistance:" + out[1] + "， mFriction:" + currentFriction);
        }

        return out;
    }



    /**
     * Extension point for subclasses; returning null makes snapFromFling decline the fling.
     */
    protected RecyclerView.SmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        return createLinearScroller(layoutManager);
    }

    /**
     * Returns null unless the layout manager can supply scroll vectors, which the smooth scroller
     * needs in order to seek a target position.
     */
    protected SpringSmoothScroller createLinearScroller(RecyclerView.LayoutManager state) {
        if (!(state instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) return null;
        return new SpringSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onSeekTargetStep(int dx, int dy, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                super.onSeekTargetStep(dx, dy, state, action);
                if (reboundEnabled && reboundScroller != null) {
                    reboundScroller.setTargetDistance(dx);
                }
            }

            @Override
            protected void onTargetFound(@NonNull View targetView,
                                   @NonNull RecyclerView.State smoothScrollerState,
                                   @NonNull RecyclerView.SmoothScroller.Action smoothScrollerAction) {
                SpringLog.logVerbose("FlingSnapHelper", "onTargetFound");
                if (recyclerView == null) {
                    return;
                }
                final int[] distances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = distances[0];
                final int dy = distances[1];
                // Horizontal wins when both axes scroll, matching estimateSnapSteps; if neither
                // scrolls, the spring starts at rest with 0 and 0.
                if (state.canScrollHorizontally()) {
                    SpringLog.logVerbose("FlingSnapHelper", "onTargetFound: setValue: " + dx + ", " + initialVelocityX);
                    startRebound(dx, initialVelocityX);
                } else if (state.canScrollVertically()) {
                    startRebound(dy, initialVelocityY);
                } else {
                    startRebound(0, 0);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                final float speed = 100f / displayMetrics.densityDpi;
                SpringLog.logVerbose("FlingSnapHelper", "calculateSpeedPerPixel: " + speed);
                return speed;
            }
        };
    }

    /**
     * Vertical is checked first, so a layout that scrolls both ways snaps on the vertical axis.
     * Horizontal start mode in right-to-left layouts uses the end edge, matching
     * computeDistanceToEdge. Returns null when neither axis scrolls or orientationMode is neither
     * 0 nor 1.
     */
    public View findSnapView(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            if (isStartMode()) {
                SpringLog.logVerbose("FlingSnapHelper", "findSnapView Vertically Start.");
                return findSnapViewNearestStart(layoutManager, getVerticalHelper(layoutManager));
            } else if (isMiddleMode()) {
                SpringLog.logVerbose("FlingSnapHelper", "findSnapView Vertically Middle.");
                return findSnapViewNearestCenter(layoutManager, getVerticalHelper(layoutManager));
            }
        } else if (layoutManager.canScrollHorizontally()) {
            if (isStartMode()) {
                if (getLayoutDirection() == DIRECTION_END) {
                    SpringLog.logVerbose("FlingSnapHelper", "findSnapView Horizontally Start RTL.");
                    return findSnapViewNearestEnd(layoutManager, getHorizontalHelper(layoutManager));
                } else {
                    SpringLog.logVerbose("FlingSnapHelper", "findSnapView Horizontally Start LTR.");
                    return findSnapViewNearestStart(layoutManager, getHorizontalHelper(layoutManager));
                }
            } else if (isMiddleMode()) {
                SpringLog.logVerbose("FlingSnapHelper", "findSnapView Horizontally Middle.");
                return findSnapViewNearestCenter(layoutManager, getHorizontalHelper(layoutManager));
            }
        }
        return null;
    }

    /**
     * Current position of the rebound spring, or 0 when there is no rebound scroller.
     */
    public float getReboundDistance() {
        if (reboundScroller != null) {
            return reboundScroller.getPosition();
        }
        return 0f;
    }

    /**
     * Returns an adapter position clamped to [0, itemCount - 1], or -1 when a snap cannot be
     * planned: no vector provider, no items, no snap view, a snap view without a position, or no
     * vector toward the last item.
     */
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        }

        final int itemCount = layoutManager.getItemCount();
        SpringLog.logVerbose("FlingSnapHelper",
                "findTargetSnapPosition: "
                        + " itemCount=" + itemCount + ", velocityX=" + velocityX + ", velocityY=" + velocityY);
        if (itemCount == 0) {
            return -1;
        }

        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return -1;
        }

        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == -1) {
            return -1;
        }

        final RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // A negative component in the vector toward the last item means positions grow toward the
        // start on that axis, for example in a reversed layout, so the jump sign is flipped below.
        final PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return -1;
        }

        int XhDeltaJump = 0;
        int YvDeltaJump = 0;

        if (layoutManager.canScrollHorizontally()) {
            // The other velocity is passed as 0 so that only this axis contributes to the
            // estimate.
            XhDeltaJump = estimateSnapSteps(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0);
            if (vectorForEnd.x < 0) {
                XhDeltaJump = -XhDeltaJump;
            }
            SpringLog.logVerbose("FlingSnapHelper", "findTargetSnapPosition XhDeltaJump=" + XhDeltaJump);
        }

        if (layoutManager.canScrollVertically()) {
            YvDeltaJump = estimateSnapSteps(layoutManager, getVerticalHelper(layoutManager), 0, velocityY);
            if (vectorForEnd.y < 0) {
                YvDeltaJump = -YvDeltaJump;
            }
            SpringLog.logVerbose("FlingSnapHelper", "findTargetSnapPosition YvDeltaJump=" + YvDeltaJump);
        }

        // Uses the vertical jump whenever vertical scrolling is possible, consistent with
        // findSnapView.
        int deltaJump = layoutManager.canScrollVertically() ? YvDeltaJump : XhDeltaJump;

        // A fling too short to round to a whole item still advances one position forward.
        if (deltaJump == 0) {
            deltaJump += 1;
        }

        // Backward jumps larger than one are shortened by one, while -1 and forward jumps are
        // kept. For example, from current item 10, 4 gives 14, -3 gives 8, and 0 gives 11.
        if (deltaJump < -1) {
            deltaJump += 1;
        }

        int targetPos = currentPosition + deltaJump;
        SpringLog.logInfo("FlingSnapHelper", "findTargetSnapPosition targetItem="
                + targetPos + " , currentItem=" + currentPosition + " , deltaItem=" + deltaJump);
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }

        // Records whether the target is the first or the last item.
        atSnapEdge = targetPos == 0 || targetPos == itemCount - 1;
        return targetPos;
    }

    /**
     * Builds the scroller before looking up the target, and returns true only once a smooth scroll
     * has started toward a valid position.
     */
    @SuppressWarnings("unchecked")
    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX,
                                  int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }

        @SuppressWarnings("rawtype") final RecyclerView.SmoothScroller smoothScroller =
                createSnapScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }

        final int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == -1) {
            return false;
        }
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        SpringLog.logVerbose("FlingSnapHelper", "snapFromFling start smoothScroll : targetPosition = " + targetPosition);
        return true;
    }

    public float getFlingDistance() {
        return flingDistance;
    }


    /**
     * Maps the layout manager's LTR direction to DIRECTION_START and any other direction to
     * DIRECTION_END; defaults to START when there is no RecyclerView or layout manager.
     */
    public int getLayoutDirection() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return DIRECTION_START;
        }
        SpringLog.logVerbose("FlingSnapHelper", "Direction=" + recyclerView.getLayoutManager().getLayoutDirection());
        if (recyclerView.getLayoutManager().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            return DIRECTION_START;
        } else {
            return DIRECTION_END;
        }
    }

    public boolean isSnapping() {
        return snapping;
    }

    /**
     * onFling resets this flag to false at the start of every fling.
     */
    public boolean isFlinging() {
        return flinging;
    }

}
