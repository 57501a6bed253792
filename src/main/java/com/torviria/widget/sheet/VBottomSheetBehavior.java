/*
 * Makes one CoordinatorLayout child act as a bottom sheet that moves vertically between expanded
 * (3), half-expanded (6), collapsed (4) and hidden (5) tops. onMeasureChild reads window insets,
 * decides edge-to-edge mode and caps the child's size. onLayoutChild then derives
 * fitToContentsOffset, halfExpandedOffset and collapsedOffset from the parent and child heights
 * and places the child at the offset of the current state. Direct drags go through SheetDragHelper
 * and its dragCallback, and nested scrolls from an inner scrolling view go through
 * onNestedPreScroll and onStopNestedScroll. Both paths end in settleCapturedView, which animates
 * frame by frame through SettleRunnable and then commits the state to the registered callbacks.
 * Offsets are only meaningful after a layout; before the view is bound, the state setters just
 * record the state.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.G2CornerUtils;
import com.torviria.core.utils.RefreshRateUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.responsive.ResponsiveInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one sheet view is tracked, through viewRef, which is bound on the first layout after the
 * behavior is attached.
 */
public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

  /**
   * Set by setResponsiveState and read by updateMaxHeight and shouldUseEdgeToEdge; while it is
   * null, edge-to-edge stays off and the max height uses the larger display dimension.
   */
  private ResponsiveInfo responsiveState;
  /**
   * Recomputed on every measure; when true the sheet floats bottomInset above the parent bottom
   * and its outline is cut to the visible part instead of running past the view's bottom.
   */
  private boolean edgeToEdge;
  /**
   * Bit mask read by applySavedFlags: 1 restores peekHeight, 2 fitToContents, 4 hideable, 8
   * skipCollapsed; -1 restores all four and 0 restores none.
   */
  private int restoreFlags = 0;
  /**
   * When true, shouldHideOnFling answers true before looking at position or velocity.
   */
  private boolean skipCollapsed;
  /**
   * Bound on the first onLayoutChild and cleared on attach and detach; while it is null,
   * setStateExternal and setStateDirect only store the state instead of animating.
   */
  WeakReference<V> viewRef;
  /**
   * Filled once by findScrollingChild on first layout; only nested scrolls whose target is this
   * view move the sheet, because checksNestedScrollTarget returns true.
   */
  WeakReference<View> nestedScrollingChildRef;
  SheetDragHelper dragHelper;
  private VelocityTracker velocityTracker;
  private boolean fitToContents = true;
  /**
   * Collapsed visible height in pixels, used when peekHeightAuto is false; setPeekHeight clamps
   * negative inputs to 0.
   */
  private int peekHeight;
  private boolean peekHeightAuto;
  /**
   * Space kept above the sheet: onLayoutChild shrinks childHeight when the gap is smaller, and
   * getExpandedOffset uses it as a floor when useFixedBottomGap is false.
   */
  private int minHeightGap;
  /**
   * Sets the half-expanded top as parentHeight minus this gap, caps the height in measureMode 1,
   * and chooses between the two hide animations; tablets get the larger value.
   */
  private int minTopGap = ResourcesUtils.toPixelValue(DeviceTypeUtils.isTablet() ? 370 : 340);
  /**
   * -1 makes updateMaxHeight derive the cap from the display; any other value is used directly as
   * maxHeight.
   */
  private int fixedHeight = -1;
  private boolean halfExpandedDisabled;
  /**
   * Refreshed on every layout; a hidden sheet's top equals this value.
   */
  int parentHeight;
  /**
   * When not -1, replaces the measuredTopInset computed in onMeasureChild.
   */
  private int forcedInsetOverride = -1;
  /**
   * -1 means the width is left uncapped in measureChildWidth.
   */
  private int maxWidth = -1;
  private int maxHeight = -1;
  /**
   * When not -1, outranks every other rule in measureChildHeight and forces an EXACTLY spec of
   * min(heightLimit, available).
   */
  private int heightLimit = -1;
  private Context context;
  /**
   * When positive, the half-expanded state is enabled and useAlternateSize is off, the peek
   * becomes at least this value plus contentMinPadding.
   */
  private int extraPeekInset;
  private int bottomPadding;
  private boolean useAlternateSize;
  private boolean useFixedBottomGap;
  private int contentMinPadding;
  /**
   * Sheet height seen at layout, possibly adjusted for minHeightGap; it feeds fitToContentsOffset
   * and the automatic peek height.
   */
  private int childHeight;
  /**
   * Created once and reused; its posted flag keeps a single frame callback queued, and a newer
   * settle only retargets it.
   */
  private SettleRunnable settleRunnable = null;
  /**
   * When nonzero, replaces the 30 dp or 8 dp top margin that onMeasureChild uses to derive
   * measuredTopInset.
   */
  int extraBottomOffset = 0;
  /**
   * Radius for all outlines; set from the theme in the constructor and replaced on measure when
   * the child is a VCustomRoundRectLayout.
   */
  private int cornerRadius;
  /**
   * Last dy seen by onNestedPreScroll; its sign gives onStopNestedScroll the direction of the
   * gesture.
   */
  private int lastNestedScrollDy;
  /**
   * True once a pre-scroll has run since onStartNestedScroll; a stop without one is ignored.
   */
  private boolean nestedScrollActive;
  private WindowManager windowManager;
  /**
   * Upper bound passed to VelocityTracker when getVelocity computes the y velocity.
   */
  private float maxFlingVelocity;
  private boolean draggable = true;
  /**
   * Top of a collapsed sheet; every branch of updateCollapsedOffset keeps it at or below
   * fitToContentsOffset.
   */
  int collapsedOffset;
  /**
   * Rejected when negative; when fitToContents is false, getExpandedOffset keeps the expanded top
   * at least this far plus measuredTopInset from the parent top.
   */
  int collapsedOffsetPadding;
  /**
   * Top at which the whole childHeight shows above bottomInset, floored at measuredTopInset.
   */
  int fitToContentsOffset;
  /**
   * Top used for state 6; it falls back to fitToContentsOffset when the gap-based value would sit
   * above full expansion.
   */
  int halfExpandedOffset;
  boolean hideable;
  /**
   * Set on ACTION_DOWN when the touch is outside both the sheet and the scrolling child; while
   * set, the drag helper is not consulted and onTouchEvent reports events as unhandled.
   */
  private boolean ignoreEvents;
  /**
   * True while a gesture that began on the scrolling child is in progress; tryCaptureView refuses
   * to take the sheet then, so the list keeps the gesture.
   */
  boolean touchingScrollingChild;
  /**
   * Records whether the scrolling child could still scroll up when a nested scroll reached
   * expanded or stopped; while true, an expanded sheet does not follow a downward nested pull.
   */
  boolean nestedScrollingChildTouched = false;
  // Sheet states: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden, 6 half expanded.
  int previousState = 5;
  int state = 4;
  /**
   * Last state among 3, 4, 6 and hideable 5; a release with animatorDisabled returns here, and a
   * fling settle to this same state uses zero velocity.
   */
  int lastStableState = 5;
  /**
   * Y of the ACTION_DOWN, compared with later moves against the helper's touch slop.
   */
  private int initialY;
  /**
   * -1 (MotionEvent.INVALID_POINTER_ID) unless the down landed on the scrolling child;
   * tryCaptureView compares it with the capturing pointer.
   */
  int activePointerId;
  /**
   * Duplicates are kept out by addBottomSheetCallback; each list is walked by index, in
   * registration order.
   */
  private final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
  /**
   * Gap left under the sheet in edge-to-edge mode; the navigation bar height is added to it to
   * form bottomInset, and tablets get the larger value.
   */
  private int edgeToEdgePadding =
      ResourcesUtils.toPixelValue(DeviceTypeUtils.isTablet() ? 30 : 12);
  /**
   * Nonzero lifts collapsedOffset by bottomInset in edge-to-edge mode; 2 lowers the fling settle
   * velocity from 6500 to 4000.
   */
  private int animationMode = 0;
  private boolean themeIconEnabled = true;
  private boolean edgeToEdgeDisabled = false;
  /**
   * When false and not edge-to-edge, the parent gets the navigation bar height as bottom padding.
   */
  private boolean bottomInsetApplied = true;
  /**
   * Space reserved below the sheet in edge-to-edge mode, 0 otherwise; it is taken off the measured
   * height and the offsets.
   */
  private int bottomInset = 0;
  /**
   * How much the measured height is reduced so the sheet keeps a top margin; it is also the floor
   * for fitToContentsOffset and halfExpandedOffset.
   */
  private int measuredTopInset = 0;
  /**
   * Status bar top inset, read only on API 30 and above; 0 selects the 30 dp top-margin rule in
   * onMeasureChild.
   */
  private int statusBarInset = 0;
  /**
   * The three navigation bar insets are reset to 0 on each measure on API 30 and above and stay 0
   * unless one of the inset flags is on.
   */
  private int navigationBarBottom = 0;
  private int navigationBarLeft = 0;
  private int navigationBarRight = 0;
  /**
   * Set by setStateDirect and cleared only by the branch of settleCapturedView that settles,
   * without a fling, to a state other than hidden or lastStableState.
   */
  private boolean settleFromExternal = false;
  /**
   * When true, releases and nested-scroll stops go back to lastStableState (or hide), and touches
   * are ignored while settling.
   */
  private boolean animatorDisabled = false;
  private boolean edgeToEdgeCached = false;
  /**
   * When true, shouldUseEdgeToEdge returns edgeToEdgeCached at once without checking style or
   * device.
   */
  private boolean edgeToEdgeCacheValid = false;
  /**
   * Allows the drag clamp to pull the sheet up to 35 px above the expanded top (350 px in the
   * damped branch); when false, the expanded top is a hard stop.
   */
  private boolean bottomOffsetEnabled = true;
  /**
   * -1 measures normally; 0 and 1 force an EXACTLY height capped by getMaxSheetHeight.
   */
  private int measureMode = -1;
  /**
   * Set when a hide animation starts and cleared by any setStateInternal call with a state other
   * than 2; while set, touches and new nested scrolls are refused.
   */
  private boolean settling = false;
  private boolean navBarInsetEnabled = false;
  private boolean navBarHorizontalInsetsEnabled = false;
  /**
   * When not edge-to-edge, gives the child the navigation bar height as bottom padding.
   */
  private boolean paddingBottomInsets = true;

  /**
   * Registered on the scrolling child's ViewTreeObserver during layout; on each scroll it tells
   * every callback whether the child can still scroll toward its top (direction -1).
   */
  private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
      new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
          View scrollingChild;
          if (nestedScrollingChildRef != null) {
            scrollingChild = nestedScrollingChildRef.get();
          } else {
            scrollingChild = null;
          }
          if (scrollingChild == null) {
            return;
          }
          for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onNestedScrollChildCanScrollUp(scrollingChild.canScrollVertically(-1));
          }
        }
      };

  /**
   * Bound to the looper of the thread that constructs the behavior; used only to release the
   * refresh-rate request 650 ms after an animation starts.
   */
  private final Handler handler = new Handler();

  public VBottomSheetBehavior() {}

  /**
   * Damping used by the drag clamp: a second argument of 0 yields 30% of the distance, the share
   * falls linearly to 0 as the second argument nears 350 in size, and it stays 0 beyond. Example:
   * distance 20 and second argument 175 give (1 - 0.5) * 20 * 0.3 = 3.
   */
  private int computeSettleDistance(float distance, float duration) {
    float baseInterval = 0;

    if (duration == 0) baseInterval = distance * 0.3f;
    else if (Math.abs(duration) < 350f) {
      float maxInterval = 0.3f;
      baseInterval = (1 - Math.abs(duration) / 350f) * distance * maxInterval;
    }
    return (int) baseInterval;
  }

  /**
   * Both ints are widened to float; the result is truncated to an int.
   */
  private int computeSlideDistance(int startY, int endY) {
    return computeSettleDistance(startY, endY);
  }

  /**
   * Contains uses equals, so adding the same callback twice has no effect.
   */
  public void addBottomSheetCallback(BottomSheetCallback callback) {
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }
  }

  /**
   * The collapsed top is the parent height minus the peek, but never above fitToContentsOffset.
   * Example: parent 2000, peek 600 and fitToContentsOffset 1200 give max(1400, 1200) = 1400. With
   * fitToContents and a peekHeight field of 0 or less, collapsed and fully expanded coincide.
   */
  public void updateCollapsedOffset() {
    int peekHeight = getPeekHeightTotal();

    if (fitToContents) {
      if (this.peekHeight <= 0) {
        collapsedOffset = fitToContentsOffset;
      } else {
        collapsedOffset = Math.max(parentHeight - peekHeight, fitToContentsOffset);
      }
    } else {
      collapsedOffset = Math.max(parentHeight - peekHeight, fitToContentsOffset);
    }

    // In edge-to-edge mode with a nonzero animation mode, the collapsed top also rises by
    // bottomInset, still bounded by fitToContentsOffset.
    if (edgeToEdge && animationMode != 0) {
      collapsedOffset = Math.max(parentHeight - peekHeight - bottomInset, fitToContentsOffset);
    }
  }

  /**
   * The candidate top is the parent height minus minTopGap, floored at measuredTopInset, and it is
   * used only when it lies below full expansion. Example: parent 2000, minTopGap 1020 and
   * fitToContentsOffset 600 give 980, minus bottomInset in edge-to-edge mode; with
   * fitToContentsOffset 1100 the half top becomes 1100.
   */
  private void updateHalfExpandedOffset() {
    int expandedOffset = Math.max(measuredTopInset, parentHeight - minTopGap);
    if (expandedOffset > fitToContentsOffset) {
      halfExpandedOffset = Math.max(measuredTopInset, parentHeight - minTopGap);
      if (edgeToEdge) {
        halfExpandedOffset -= bottomInset;
      }
    } else {
      halfExpandedOffset = fitToContentsOffset;
    }
  }

  /**
   * Cap is 75% of a display height, for example 2400 x 1080 real metrics giving 1800. Category 256
   * reads the app-visible metrics; the other cases read real metrics and take the larger dimension
   * unless device mask 8 or 2 matches, in which case only the height counts.
   */
  private void updateMaxHeight() {
    if (fixedHeight != -1) {
      maxHeight = fixedHeight;
    } else {
      int h = 0;
      DisplayMetrics metrics = new DisplayMetrics();
      if (responsiveState != null) {
        if (responsiveState.getCategory() == 256) {
          windowManager.getDefaultDisplay().getMetrics(metrics);
          h = metrics.heightPixels;
        } else if (!responsiveState.matchesDeviceMask(8)
            && !responsiveState.matchesDeviceMask(2)) {
          windowManager.getDefaultDisplay().getRealMetrics(metrics);
          h = Math.max(metrics.heightPixels, metrics.widthPixels);
        } else {
          windowManager.getDefaultDisplay().getRealMetrics(metrics);
          h = metrics.heightPixels;
        }
      } else {
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        h = Math.max(metrics.heightPixels, metrics.widthPixels);
      }

      float heightScale = 0.75f;

      maxHeight = (int) (h * heightScale);
    }
  }

  /**
   * Automatic peek uses the laid-out child height plus bottomPadding. When the half-expanded state
   * is enabled, the alternate size is off and extraPeekInset is positive, the peek is the larger
   * of peekHeight and extraPeekInset plus contentMinPadding, with no bottomPadding added.
   */
  private int getPeekHeightTotal() {
    if (peekHeightAuto) {
      return childHeight + bottomPadding;
    }
    if (!halfExpandedDisabled && !useAlternateSize && extraPeekInset > 0) {
      return Math.max(peekHeight, extraPeekInset + contentMinPadding);
    }
    return peekHeight + bottomPadding;
  }

  /**
   * Its value is passed as the fromFling argument of settleCapturedView after every release;
   * returning true selects the velocity-based animations.
   */
  public boolean isHalfExpandedAllowed() {
    return true;
  }

  /**
   * Consulted only after an upward release when shouldSkipHalfExpanded is true, with the press
   * time in ms and the top as a percentage of the parent height; true sends the sheet to
   * collapsedOffsetPadding as expanded.
   */
  public boolean shouldDismissByVelocity(long val, float val2) {
    return false;
  }

  /**
   * When true, releases and nested-scroll stops that would land on half-expanded go to collapsed
   * instead, and upward releases use shouldDismissByVelocity.
   */
  public boolean shouldSkipHalfExpanded() {
    return false;
  }

  /**
   * Throws IllegalArgumentException when the view is not a CoordinatorLayout child or carries
   * another behavior type; the final cast is unchecked against V.
   */
  public static <V extends View> VBottomSheetBehavior<V> from(@NonNull V view) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (!(params instanceof CoordinatorLayout.LayoutParams)) {
      throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
    }
    CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
    if (!(behavior instanceof VBottomSheetBehavior)) {
      throw new IllegalArgumentException(
          "The view is not associated with VBottomSheetBehavior behavior=" + behavior);
    }
    return (VBottomSheetBehavior<V>) behavior;
  }

  /**
   * Priority: heightLimit first, then a forced measureMode, then the child's normal spec capped by
   * maxHeight. Example: EXACTLY 2000 with maxHeight 1800 gives EXACTLY 1800; a non-exact spec of
   * size 0 becomes AT_MOST maxHeight.
   */
  private int measureChildHeight(int heightMeasureSpec, int padding, int maxHeight, int itemSize) {
    int finalSpec = 0;

    int larger;

    larger = View.MeasureSpec.getSize(heightMeasureSpec);
    if (heightLimit != -1) {
      finalSpec = View.MeasureSpec.makeMeasureSpec(Math.min(heightLimit, larger), View.MeasureSpec.EXACTLY);
    } else {
      if (measureMode == -1) {
        int spec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, padding, itemSize);
        if (maxHeight == -1) {
          finalSpec = spec;
        } else {
          int ms = View.MeasureSpec.getMode(spec);
          int measureSize = View.MeasureSpec.getSize(spec);

          if (ms == View.MeasureSpec.EXACTLY) {
            int value = Math.min(measureSize, maxHeight);
            finalSpec = View.MeasureSpec.makeMeasureSpec(value, View.MeasureSpec.EXACTLY);
          } else {
            int value = measureSize != 0 ? Math.min(measureSize, maxHeight) : maxHeight;
            finalSpec = View.MeasureSpec.makeMeasureSpec(value, View.MeasureSpec.AT_MOST);
          }
        }
      } else {
        // Uses the parent spec size directly, without subtracting padding or margins.
        finalSpec =
            View.MeasureSpec.makeMeasureSpec(Math.min(getMaxSheetHeight(), larger), View.MeasureSpec.EXACTLY);
      }
    }
    return finalSpec;
  }

  /**
   * Mode 0 caps at 150 dp, mode 1 at minTopGap, and any other mode at maxHeight.
   */
  private int getMaxSheetHeight() {
    int targetSize;
    switch (measureMode) {
      case 0:
        targetSize = ResourcesUtils.toPixelValue(150);
        break;
      case 1:
        targetSize = minTopGap;
        break;

      default:
        targetSize = maxHeight;
    }

    return targetSize;
  }

  /**
   * Same capping as for height: EXACTLY keeps its mode with the smaller size, other modes become
   * AT_MOST, and a size of 0 becomes AT_MOST maxWidth.
   */
  private int measureChildWidth(int widthMeasureSpec, int padding, int maxWidth, int childDimension) {
    int i;
    int spec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, padding, childDimension);
    if (maxWidth == -1) {
      i = spec;
    } else {
      int ms = View.MeasureSpec.getMode(spec);
      int measureSize = View.MeasureSpec.getSize(spec);

      if (ms == View.MeasureSpec.EXACTLY) {
        int value = Math.min(measureSize, maxWidth);
        i = View.MeasureSpec.makeMeasureSpec(value, View.MeasureSpec.EXACTLY);
      } else {
        int value = measureSize != 0 ? Math.min(measureSize, maxWidth) : maxWidth;
        i = View.MeasureSpec.makeMeasureSpec(value, View.MeasureSpec.AT_MOST);
      }
    }
    return i;
  }

  /**
   * Radius comes from the rom version, theme icon settings and sheet style. Below version 15
   * without a custom style it starts at the medium size and, with theme icons on from version 14,
   * follows the fillet level: 0 large, 2 small, 3 extra small, others medium. Version 15 and
   * above, and the theme style, ask VThemeIconUtils for the radius; other custom styles use the
   * medium or large dimension.
   */
  private int getSystemCornerRadius() {
    int cornerRadius = 0;
    if (!SheetStyleUtils.isCustomStyle()) {
      if (VRomVersionUtils.getMergedRomVersion(this.context) < 15.0F) {
        int level = 0;

        cornerRadius = this.context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetRadiusMedium);
        if (this.themeIconEnabled
            && VRomVersionUtils.getMergedRomVersion(this.context) >= 14.0F) {
          level = VThemeIconUtils.getFilletLevel();
          switch (level) {
            case 0:
              cornerRadius =
                  this.context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetRadiusLarge);
              break;

            case 2:
              cornerRadius =
                  this.context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetRadiusSmall);
              break;

            case 3:
              cornerRadius =
                  this.context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetRadiusXSmall);
              break;

            default:
              cornerRadius =
                  this.context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetRadiusMedium);
              break;
          }
        }
      } else {
        cornerRadius = (int) VThemeIconUtils.getFilletRadius(this.context, 103, this.themeIconEnabled);
      }
    } else if (SheetStyleUtils.isThemeStyle(this.context)) {
      cornerRadius = (int) VThemeIconUtils.getFilletRadius(this.context, 103, this.themeIconEnabled);
    } else if (SheetStyleUtils.isMediumStyle(this.context)) {
      cornerRadius =
          this.context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetRadiusMedium);
    } else {
      cornerRadius =
          this.context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetRadiusLarge);
    }

    return cornerRadius;
  }

  /**
   * Returns px per second (units of 1000 ms) for the active pointer, capped at maxFlingVelocity,
   * or 0 when no tracker exists.
   */
  private float getVelocity() {
    if (this.velocityTracker == null) {
      return 0;
    }

    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
    return this.velocityTracker.getYVelocity(this.activePointerId);
  }

  /**
   * True only when the global animator duration scale parses to exactly 0; a missing or
   * unparseable setting is caught and counts as enabled.
   */
  private boolean isAnimationDisabled() {
    String scaleStr =
        Settings.Global.getString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
    boolean disabled = false;
    try {
      float scale = Float.parseFloat(scaleStr);

      if (scale == 0f) disabled = true;
    } catch (Exception exception) {
    }

    return disabled;
  }

  /**
   * On API 29 and above, any inset change requests a layout so that onMeasureChild rereads the
   * insets; the insets are passed on unchanged.
   */
  private void setupInsetsListener(View view) {
    boolean shouldSetupInsets = Build.VERSION.SDK_INT >= 29;
    if (shouldSetupInsets) {
      ViewCompat.setOnApplyWindowInsetsListener(
          view,
          (v, insets) -> {
            view.requestLayout();
            return insets;
          });
    }
  }

  /**
   * A drag already in progress (state 1) keeps receiving events even if draggable was turned off
   * mid-gesture.
   */
  private boolean isDragHelperActive() {
    return this.dragHelper != null && (this.draggable || this.state == 1);
  }

  /**
   * Only a collapsed sheet is moved: animated through startSettling, or otherwise re-placed by the
   * layout request; other states keep their position until the next layout.
   */
  private void refreshLayout(boolean animated) {
    if (viewRef != null) {
      updateCollapsedOffset();
      if (state == 4) {
        View child = viewRef.get();
        if (child != null) {
          if (animated) {
            startSettling(state);
          } else {
            child.requestLayout();
          }
        }
      }
    }
  }

  /**
   * Callers check viewRef first. When the parent has a layout pending and the child was already
   * laid out, the settle is posted so it runs with offsets from the fresh layout.
   */
  private void startSettling(int targetState) {
    View child = viewRef.get();
    if (child == null) {
      return;
    }
    ViewParent parent = child.getParent();
    boolean needsPreLayout =
        parent != null && parent.isLayoutRequested() && ViewCompat.isLaidOut(child);
    if (needsPreLayout) {
      child.post(
          new Runnable() {
            @Override
            public void run() {
              settleToState(child, targetState);
            }
          });
    } else {
      settleToState(child, targetState);
    }
  }

  /**
   * Only normal phones qualify: the configuration text must carry the multi-landscape marker and
   * width over height must be below 0.7, for example 360 / 600 = 0.6.
   */
  private boolean isMultiWindowLandscape(Context context) {
    if (!DeviceTypeUtils.isNormalPhone()) return false;
    boolean isMultiWindowLandscape = false;
    if (context != null) {
      Configuration config = context.getResources().getConfiguration();
      boolean isLandscape = config.toString().contains("multi-landscape");
      boolean isNarrow = config.screenWidthDp * 1.0f / config.screenHeightDp < 0.7f;
      if (isLandscape && isNarrow) {
        isMultiWindowLandscape = true;
      }
    }
    return isMultiWindowLandscape;
  }

  /**
   * Copies only the fields selected by restoreFlags; the sheet state itself is restored by
   * onRestoreInstanceState.
   */
  private void applySavedFlags(SavedState ss) {
    if (restoreFlags != 0) {
      if (restoreFlags == -1 || (restoreFlags & 1) == 1) {
        peekHeight = ss.peekHeight;
      }
      if (restoreFlags == -1 || (restoreFlags & 2) == 2) {
        fitToContents = ss.fitToContents;
      }
      if (restoreFlags == -1 || (restoreFlags & 4) == 4) {
        hideable = ss.hideable;
      }
      if (restoreFlags == -1 || (restoreFlags & 8) == 8) {
        skipCollapsed = ss.skipCollapsed;
      }
    }
  }

  /**
   * Recycles the tracker so the next event obtains a fresh one, and forgets the active pointer.
   */
  private void resetVelocityTracker() {
    this.activePointerId = -1;
    if (this.velocityTracker != null) {
      this.velocityTracker.recycle();
      this.velocityTracker = null;
    }
  }

  /**
   * Drops the view and helper so the next layout binds them again.
   */
  @Override
  public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {
    super.onAttachedToLayoutParams(params);
    this.viewRef = null;
    this.dragHelper = null;
  }

  /**
   * Unhooks the scroll listener before forgetting the view; nestedScrollingChildRef is kept, so a
   * later layout reuses the same scrolling child.
   */
  @Override
  public void onDetachedFromLayoutParams() {
    super.onDetachedFromLayoutParams();
    View nestedScrollingChild = this.nestedScrollingChildRef != null ? this.nestedScrollingChildRef.get() : null;
    if (nestedScrollingChild != null) {
      nestedScrollingChild.getViewTreeObserver().removeOnScrollChangedListener(this.scrollChangedListener);
    }
    this.viewRef = null;
    this.dragHelper = null;
  }

  @Override
  public boolean onInterceptTouchEvent(
      @NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
    // Gestures are refused while the sheet is not shown, not draggable, running a hide animation,
    // or settling with animatorDisabled.
    if (!child.isShown() || !draggable || settling || state == 2 && animatorDisabled) {
      ignoreEvents = true;
      return false;
    }
    int action = event.getActionMasked();

    // A new gesture drops velocity and pointer data left from the previous one.
    if (action == MotionEvent.ACTION_DOWN) {
      resetVelocityTracker();
    }

    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }

    velocityTracker.addMovement(event);

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        {
          int initialX = (int) event.getX();
          this.initialY = (int) event.getY();

          // While not settling, a down on the scrolling child records its pointer so
          // tryCaptureView can leave that gesture to the list.
          if (this.state != 2) {
            View scroll;

            if (this.nestedScrollingChildRef != null) {
              scroll = this.nestedScrollingChildRef.get();
            } else {
              scroll = null;
            }
            if (scroll != null && parent.isPointInChildBounds(scroll, initialX, this.initialY)) {
              this.activePointerId = event.getPointerId(event.getActionIndex());
              this.touchingScrollingChild = true;
            }
          }

          // activePointerId was reset at this down, so the gesture is ignored only when it missed
          // both the scrolling child and the sheet.
          this.ignoreEvents =
              this.activePointerId == MotionEvent.INVALID_POINTER_ID
                  && !parent.isPointInChildBounds(child, initialX, this.initialY);
          break;
        }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        this.touchingScrollingChild = false;
        this.activePointerId = MotionEvent.INVALID_POINTER_ID;
        // An ignored gesture ends here, and the flag is cleared for the next one.
        if (this.ignoreEvents) {
          this.ignoreEvents = false;
          return false;
        }
        break;
      default:
        break;
    }

    if (!this.ignoreEvents
        && this.dragHelper != null
        && this.dragHelper.shouldInterceptTouchEvent(event)) {
      return true;
    }

    View scrollingChild = null;
    if (this.nestedScrollingChildRef != null) {
      scrollingChild = this.nestedScrollingChildRef.get();
    }
    // Also takes over a move outside the scrolling child that passes the touch slop, unless a drag
    // is already running.
    return action == MotionEvent.ACTION_MOVE
        && scrollingChild != null
        && !this.ignoreEvents
        && this.state != 1
        && !parent.isPointInChildBounds(scrollingChild, (int) event.getX(), (int) event.getY())
        && this.dragHelper != null
        && Math.abs((float) this.initialY - event.getY()) > this.dragHelper.getTouchSlop();
  }

  /**
   * Each layout lets the parent place the child, recomputes every offset from the new sizes, moves
   * the child to the offset of the current state, then reports the slide position and hooks the
   * scrolling child.
   */
  @Override
  public boolean onLayoutChild(
      @NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
    if (ViewCompat.getFitsSystemWindows(parent)
        && !ViewCompat.getFitsSystemWindows(child)) {
      child.setFitsSystemWindows(true);
    }

    if (this.viewRef == null) {
      parent.getResources().getDimensionPixelSize(SheetDimens.dimenSheetElevation);
      setupInsetsListener(child);
      this.viewRef = new WeakReference<>(child);
      if (ViewCompat.getImportantForAccessibility(child) == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
        ViewCompat.setImportantForAccessibility(
            child, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
      }
    }

    if (this.dragHelper == null) {
      this.dragHelper = SheetDragHelper.creditTaskView(parent, this.dragCallback);
    }

    // The parent layout resets the child's top, so the current position is kept to restore a sheet
    // that is dragging or settling.
    int savedTop = child.getTop();

    parent.onLayoutChild(child, layoutDirection);

    parent.getWidth();
    this.parentHeight = parent.getHeight();

    this.childHeight = child.getHeight();

    // Example: parent 2000, child 1950 and minHeightGap 100 leave a 50 px gap, so childHeight
    // becomes 2000 with useFixedBottomGap, otherwise 1900.
    if ((this.parentHeight - this.childHeight) < this.minHeightGap) {
      if (useFixedBottomGap) {
        this.childHeight = this.parentHeight;
      } else {
        this.childHeight = this.parentHeight - this.minHeightGap;
      }
    }

    // Example: parent 2000, childHeight 1200, bottomInset 84 and measuredTopInset 0 give max(0,
    // 716) = 716.
    this.fitToContentsOffset =
        Math.max(this.measuredTopInset, this.parentHeight - childHeight - bottomInset);

    // Both updates read fitToContentsOffset, so they run after it is set.
    updateHalfExpandedOffset();
    updateCollapsedOffset();

    for (int i = 0; i < callbacks.size(); i++) {
      // Shadow is reported only when the sheet can be dragged and the collapsed top lies below
      // full expansion.
      boolean showShadow = draggable && this.fitToContentsOffset < this.collapsedOffset;
      callbacks.get(i).onLayoutChanged(this.viewRef.get(), showShadow);
    }

    switch (state) {
      case 3:
        ViewCompat.offsetTopAndBottom(child, getExpandedOffset());
        applyCornerOutline(getExpandedOffset(), child);
        break;
      case 6:
        ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
        applyCornerOutline(halfExpandedOffset, child);
        break;
      case 5:
        // A hidden sheet is pushed down by the parent height only when hideable; otherwise it
        // stays where the parent placed it.
        if (hideable) ViewCompat.offsetTopAndBottom(child, parentHeight);
        break;
      case 4:
        ViewCompat.offsetTopAndBottom(child, collapsedOffset);
        this.lastStableState = 4;
        applyCornerOutline(collapsedOffset, child);
        break;
      case 1:
      case 2:
        // Dragging or settling sheets go back to their saved top; above the expanded top, outside
        // edge-to-edge, the bottom is stretched to the parent bottom so no gap shows under an
        // overshoot.
        ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        if ((child.getTop() < getExpandedOffset()) && !edgeToEdge) {
          child.layout(child.getLeft(), child.getTop(), child.getRight(), parentHeight);
        }

        break;
      default:
        break;
    }

    // Reports the visual top, translation included, only for a visible sheet.
    if (child.getVisibility() == View.VISIBLE) dispatchSlide(child.getTop() + (int) child.getTranslationY());
    if (this.nestedScrollingChildRef == null) {
      this.nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
    }
    View nestedScrollingChild = this.nestedScrollingChildRef.get();
    // Removing before adding keeps one registration of the listener across repeated layouts.
    if (nestedScrollingChild != null) {
      nestedScrollingChild
          .getViewTreeObserver()
          .removeOnScrollChangedListener(this.scrollChangedListener);
      nestedScrollingChild
          .getViewTreeObserver()
          .addOnScrollChangedListener(this.scrollChangedListener);
    }

    return true;
  }

  /**
   * Reads insets, picks edge-to-edge or padded layout, caps width and height, works out
   * measuredTopInset so the sheet keeps a top margin, then measures the child with the reduced
   * height.
   */
  @Override
  public boolean onMeasureChild(
      @NonNull CoordinatorLayout parent,
      @NonNull V child,
      int parentWidthMeasureSpec,
      int widthUsed,
      int parentHeightMeasureSpec,
      int heightUsed) {
    // Below API 30 the inset fields keep their previous values, which start at 0.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        && child.getRootWindowInsets() != null) {
      statusBarInset =
          child.getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
      navigationBarBottom = 0;
      navigationBarLeft = 0;
      navigationBarRight = 0;
      if (navBarInsetEnabled) {
        navigationBarBottom =
            child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
      }
      // The horizontal-insets flag also reads the bottom inset, so it implies what
      // enableNavBarInsets does.
      if (navBarHorizontalInsetsEnabled) {
        navigationBarBottom =
            child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
        navigationBarLeft =
            child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).left;
        navigationBarRight =
            child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).right;
      }
    }

    edgeToEdge = shouldUseEdgeToEdge();
    if (edgeToEdge) {
      // Example: edgeToEdgePadding 36 px and a 48 px navigation bar give bottomInset 84.
      this.bottomInset = edgeToEdgePadding + navigationBarBottom;
      child.setPadding(0, 0, 0, 0);
      parent.setPadding(
          navigationBarLeft,
          0,
          navigationBarRight,
          0);
    } else {
      this.bottomInset = 0;
      child.setPadding(
          0,
          0,
          0,
          (paddingBottomInsets ? navigationBarBottom : 0));
      // Side navigation bars become parent padding; bottom padding goes on the parent only when
      // bottomInsetApplied is false.
      parent.setPadding(
          navigationBarLeft,
          0,
          navigationBarRight,
          ((!bottomInsetApplied) ? navigationBarBottom : 0));
    }

    if (child instanceof VCustomRoundRectLayout) {
      cornerRadius = ((VCustomRoundRectLayout) child).getSystemRadius();
    }

    // Recomputed on every measure, since the display metrics change with rotation.
    updateMaxHeight();
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

    int childWidthSpec =
        measureChildWidth(
            parentWidthMeasureSpec,
            parent.getPaddingLeft()
                + parent.getPaddingRight()
                + layoutParams.leftMargin
                + layoutParams.rightMargin
                + widthUsed,
            maxWidth,
            layoutParams.width);
    int childHeightSpec =
        measureChildHeight(
            parentHeightMeasureSpec,
            parent.getPaddingTop()
                + parent.getPaddingBottom()
                + layoutParams.topMargin
                + layoutParams.bottomMargin
                + heightUsed,
            maxHeight,
            layoutParams.height);

    // Without a status bar inset the sheet keeps 30 dp above it, otherwise 8 dp. Example: parent
    // 2000, sheet 1950 and a 90 px margin give 90 - 50 = 40, so the sheet is measured 40 px
    // shorter.
    int sheetHeight = View.MeasureSpec.getSize(childHeightSpec);
    int maxParentHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
    if (statusBarInset == 0) {
      if (ResourcesUtils.toPixelValue(30) + sheetHeight >= maxParentHeight) {
        measuredTopInset = ResourcesUtils.toPixelValue(30) - (maxParentHeight - sheetHeight);
      } else {
        measuredTopInset = 0;
      }
    } else {
      // With horizontal insets on, the status bar height is also counted in the space the sheet
      // must leave free.
      if (navBarHorizontalInsetsEnabled) {
        if (ResourcesUtils.toPixelValue(8) + sheetHeight + statusBarInset >= maxParentHeight) {
          measuredTopInset =
              ResourcesUtils.toPixelValue(8) - (maxParentHeight - sheetHeight - statusBarInset);
        } else {
          measuredTopInset = 0;
        }
      } else {
        if (ResourcesUtils.toPixelValue(8) + sheetHeight >= maxParentHeight) {
          measuredTopInset = ResourcesUtils.toPixelValue(8) - (maxParentHeight - sheetHeight);
        } else {
          measuredTopInset = 0;
        }
      }
    }
    // A nonzero extraBottomOffset replaces the margin chosen above, using the same formula.
    if (extraBottomOffset != 0) {
      if (extraBottomOffset + sheetHeight >= maxParentHeight) {
        measuredTopInset = extraBottomOffset - (maxParentHeight - sheetHeight);
      } else {
        measuredTopInset = 0;
      }
    }
    if (forcedInsetOverride != -1) {
      measuredTopInset = forcedInsetOverride;
    }
    // A MeasureSpec keeps its mode in the top two bits, so subtracting pixels lowers only the size
    // field.
    child.measure(childWidthSpec, childHeightSpec - measuredTopInset - bottomInset);
    return true;
  }

  /**
   * Returns true, so the sheet takes the fling, when the target is the tracked scrolling child and
   * the sheet is not expanded; an expanded sheet leaves it to the base behavior.
   */
  @Override
  public boolean onNestedPreFling(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull V child,
      @NonNull View target,
      float velocityX,
      float velocityY) {
    return checksNestedScrollTarget() &&
        nestedScrollingChildRef != null &&
        target == nestedScrollingChildRef.get() &&
        (state != 3 || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
  }

  /**
   * Runs before the scrolling child consumes a scroll. Upward scrolls raise the sheet up to its
   * expanded top, and downward scrolls lower it once the child is at its top. Whatever is put in
   * consumed[1] is withheld from the child.
   */
  @Override
  public void onNestedPreScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull final V child,
      @NonNull View target,
      int dx,
      int dy,
      @NonNull int[] consumed,
      int type) {
    // Only touch-driven scrolls move the sheet; momentum from a fling does not.
    if (type == ViewCompat.TYPE_NON_TOUCH) return;

    View scrollingChild;

    if (nestedScrollingChildRef != null) {
      scrollingChild = nestedScrollingChildRef.get();
    } else {
      scrollingChild = null;
    }

    if (checksNestedScrollTarget() && target != scrollingChild) return;

    for (int i = 0; i < callbacks.size(); i++) {
      callbacks.get(i).onNestedScrollChildCanScrollUp(target.canScrollVertically(-1));
    }

    int currentTop = child.getTop();
    int newTop = currentTop - dy;

    if (dy > 0) {
      if (animatorDisabled) return;

      // Example: top 900, expanded top 800 and dy 150 would give 750, so 100 is consumed and the
      // remaining 50 go to the list.
      if (newTop < getExpandedOffset()) {
        consumed[1] = currentTop - getExpandedOffset();
        ViewCompat.offsetTopAndBottom(child, -consumed[1]);
        setStateInternal(3);

        nestedScrollingChildTouched = target.canScrollVertically(-1);
      } else if (draggable) {
        consumed[1] = dy;
        ViewCompat.offsetTopAndBottom(child, -dy);
        setStateInternal(1);
      } else return;
    } else if (dy < 0) {
      if (!target.canScrollVertically(-1)) {
        // A non-hideable sheet stops at collapsed. Example: top 1350, collapsed 1400 and dy -80
        // consume -50 and leave the top at 1400.
        if (newTop > collapsedOffset && !hideable) {
          if (animatorDisabled) return;

          consumed[1] = currentTop - collapsedOffset;
          ViewCompat.offsetTopAndBottom(child, -consumed[1]);
          setStateInternal(4);
        } else if (draggable) {
          // A list that was scrolled when the sheet reached expanded keeps the sheet in place for
          // this pull.
          if (currentTop == getExpandedOffset() && state == 3 && nestedScrollingChildTouched) return;

          consumed[1] = dy;
          ViewCompat.offsetTopAndBottom(child, -dy);
          setStateInternal(1);
        } else return;
      }
    }

    // Reads the top again after the move so the slide report and the outline match the new
    // position.
    currentTop = child.getTop();

    dispatchSlide(currentTop);
    applyCollapsedOutline(currentTop, child);

    lastNestedScrollDy = dy;
    nestedScrollActive = true;
  }

  @Override
  @NonNull
  public Parcelable onSaveInstanceState(@NonNull CoordinatorLayout parent, @NonNull V child) {
    // Captures the state, peekHeight and flags; SavedState copies them from this behavior.
    return new SavedState(super.onSaveInstanceState(parent, child), this);
  }

  @Override
  public void onRestoreInstanceState(
      @NonNull CoordinatorLayout parent, @NonNull V child, @NonNull Parcelable parcelable) {
    SavedState ss = (SavedState) parcelable;

    super.onRestoreInstanceState(parent, child, ss.getSuperState());

    applySavedFlags(ss);

    int savedState = ss.state;
    // Dragging and settling are not restored; the sheet comes back collapsed.
    if (savedState == 1 || savedState == 2) {
      savedState = 4;
    }
    this.state = savedState;
    this.lastStableState = this.state;
  }

  @Override
  public boolean onStartNestedScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull V child,
      @NonNull View directTargetChild,
      @NonNull View target,
      int axes,
      int type) {
    // Per-gesture scroll data is reset here, even when the scroll is refused.
    lastNestedScrollDy = 0;
    nestedScrollActive = false;

    // Accepts only vertical scrolls, and none while a hide animation runs or while settling with
    // animatorDisabled.
    return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 &&
        !settling &&
        (state != 2 || !animatorDisabled);
  }

  /**
   * Feeds the drag helper and the velocity tracker, and starts a capture once a vertical move
   * passes the touch slop.
   */
  @Override
  public boolean onTouchEvent(
      @NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
    if (!child.isShown() || settling || (state == 2 && animatorDisabled)) {
      return false;
    }
    int action = event.getActionMasked();

    // During a drag a new down is consumed without being forwarded.
    if (state == 1 && action == MotionEvent.ACTION_DOWN) {
      return true;
    }

    if (isDragHelperActive()) {
      this.dragHelper.processTouchEvent(event);
    }

    if (action == MotionEvent.ACTION_DOWN) {
      resetVelocityTracker();
    }

    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);

    // Capture uses the pointer of the current event once the movement from initialY exceeds the
    // slop.
    if (isDragHelperActive()
        && action == MotionEvent.ACTION_MOVE
        && !ignoreEvents
        && Math.abs((float) initialY - event.getY()) > dragHelper.getTouchSlop()) {
      dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
    }

    // Every event of a gesture that is not ignored is reported as handled.
    return !ignoreEvents;
  }

  /**
   * After a nested scroll ends, picks a target from the direction of the last pre-scroll and the
   * current top, then settles there without the fling animations.
   */
  @Override
  public void onStopNestedScroll(
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull V child,
      @NonNull View target,
      int type) {
    nestedScrollingChildTouched = target.canScrollVertically(-1);

    for (int i = 0; i < callbacks.size(); i++) {
      callbacks.get(i).onNestedScrollChildCanScrollUp(nestedScrollingChildTouched);
    }

    int top = child.getTop();

    // A sheet already at its expanded top only records the state.
    if (top == getExpandedOffset()) {
      setStateInternal(3);
      return;
    }

    // Stops from other targets, or with no pre-scroll since the start, leave the sheet where it
    // is.
    if (checksNestedScrollTarget() && (nestedScrollingChildRef == null || target != nestedScrollingChildRef.get() || !nestedScrollActive)) {
      return;
    }

    int targetState = 4;
    if (animatorDisabled) {
      if (hideable && shouldHideOnFling(child, getVelocity())) {
        top = parentHeight;
        targetState = 5;
      } else {
        if (this.lastStableState == 4) {
          top = collapsedOffset;
          targetState = 4;
        } else if (this.lastStableState == 6) {
          top = halfExpandedOffset;
          targetState = 6;
        } else {
          top = getExpandedOffset();
          targetState = 3;
        }
      }
      settleCapturedView(child, targetState, top, false);
    } else {
      // A last upward dy opens the sheet: fully with fitToContents, otherwise to half unless it is
      // already above half.
      if (lastNestedScrollDy > 0) {
        if (fitToContents) {
          top = fitToContentsOffset;
          targetState = 3;
        } else {
          int currentTop = child.getTop();
          if (currentTop > halfExpandedOffset) {
            top = halfExpandedOffset;
            targetState = 6;
          } else {
            top = getExpandedOffset();
            targetState = 3;
          }
        }
      } else if (hideable && shouldHideOnFling(child, getVelocity())) {
        top = parentHeight;
        targetState = 5;
      } else if (lastNestedScrollDy == 0) {
        int currentTop = child.getTop();
        if (fitToContents) {
          if (Math.abs(currentTop - fitToContentsOffset)
              < Math.abs(currentTop - collapsedOffset)) {
            top = fitToContentsOffset;
            targetState = 3;
          } else {
            top = collapsedOffset;
            targetState = 4;
          }
        } else {
          if (currentTop < halfExpandedOffset) {
            if (currentTop < Math.abs(currentTop - collapsedOffset)) {
              top = getExpandedOffset();
              targetState = 3;
            } else if (shouldSkipHalfExpanded()) {
              top = collapsedOffset;
              targetState = 4;
            } else {
              top = halfExpandedOffset;
              targetState = 6;
            }
          } else {
            if (Math.abs(currentTop - halfExpandedOffset)
                < Math.abs(currentTop - collapsedOffset)) {
              top = halfExpandedOffset;
              targetState = 6;
            } else {
              top = collapsedOffset;
              targetState = 4;
            }
          }
        }
      } else {
        // A last downward dy that did not hide the sheet closes it to collapsed, or to half if
        // half is nearer without fitToContents.
        if (fitToContents) {
          top = collapsedOffset;
          targetState = 4;
        } else {
          int currentTop = child.getTop();
          if (Math.abs(currentTop - halfExpandedOffset)
              < Math.abs(currentTop - collapsedOffset)) {
            top = halfExpandedOffset;
            targetState = 6;
          } else {
            top = collapsedOffset;
            targetState = 4;
          }
        }
      }

      settleCapturedView(child, targetState, top, false);
    }

    nestedScrollActive = false;
  }

  public boolean checksNestedScrollTarget() {
    return true;
  }

  /**
   * Sets the outline used for clipping. Outside edge-to-edge it rounds the top corners, and below
   * API 33 the rect extends cornerRadius past the bottom so only the top corners show rounded. In
   * edge-to-edge mode it rounds a rect as tall as the visible part, trying G2CornerUtils first and
   * falling back to a plain rounded rect when that returns false.
   */
  void applyCornerOutline(final int val, View child) {
    if (child != null) {
      if (!edgeToEdge) {
        child.setOutlineProvider(
            new ViewOutlineProvider() {
              @Override
              public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                if (width > 0 && height > 0) {
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    outline.setPath(
                        G2CornerUtils.getG2CornerPath(
                            null,
                            0.0F,
                            0.0F,
                            view.getWidth(),
                            view.getHeight(),
                            cornerRadius,
                            true,
                            true,
                            false,
                            false));
                  } else {
                    outline.setRoundRect(0, 0, width, cornerRadius + height, cornerRadius);
                  }
                } else {
                  // An empty view gets a plain rect.
                  outline.setRect(0, 0, width, height);
                }
              }
            });
      } else {
        // Example: parent 2000, val 1400 and bottomInset 84 give an outline 516 px tall; tops
        // below collapsed are treated as collapsed, so the outline stops shrinking there.
        final int limitedTypedValue = Math.min(val, collapsedOffset);
        final int localCornerRadius = cornerRadius;
        child.setOutlineProvider(
            new ViewOutlineProvider() {
              @Override
              public void getOutline(View view, Outline outline) {
                int viewWidth = view.getWidth();
                if (!(G2CornerUtils.setG2OutlineRoundRect(
                        outline,
                        0,
                        0,
                        viewWidth,
                        parentHeight - limitedTypedValue - bottomInset,
                        localCornerRadius,
                        view))) {
                  outline.setRoundRect(
                      0,
                      0,
                      viewWidth,
                      parentHeight - limitedTypedValue - bottomInset,
                      localCornerRadius);
                }
              }
            });
      }
      if (child instanceof VCustomRoundRectLayout) {
        ((VCustomRoundRectLayout) child).setRoundCornerClip(edgeToEdge);
      }
      child.setClipToOutline(true);
    }
  }

  /**
   * Only edge-to-edge mode replaces the provider, with a rounded rect as tall as the visible part;
   * otherwise clipping is just switched on with the existing provider.
   */
  void applyCollapsedOutline(final int val, View child) {

    if (child != null) {
      int fixedHeight;
      if (edgeToEdge) {
        if (val > collapsedOffset) {
          fixedHeight = collapsedOffset;
        } else {
          fixedHeight = val;
        }
        final int limitedTypedValue = fixedHeight;
        child.setOutlineProvider(
            new ViewOutlineProvider() {
              @Override
              public void getOutline(View view, Outline outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.getWidth(),
                    parentHeight - limitedTypedValue - bottomInset,
                    cornerRadius);
              }
            });
      }
      child.setClipToOutline(true);
    }
  }

  /**
   * Reports progress: 0 at collapsed and 1 at expanded above collapsed, and 0 down to -1 at
   * parentHeight below it. Example: collapsed 1400, expanded 800 and top 1100 give 300 / 600 =
   * 0.5; top 1700 with parent 2000 gives -300 / 600 = -0.5. When collapsed equals expanded, the
   * lower formula is used.
   */
  void dispatchSlide(int top) {
    WeakReference<V> ref = viewRef;
    if (ref == null) return;
    V bottomSheet = ref.get();

    if (bottomSheet == null || callbacks.isEmpty()) return;

    float slideOffset;
    float denominator;
    if (top > collapsedOffset || collapsedOffset == getExpandedOffset()) {
      int numerator = collapsedOffset - top;
      denominator = parentHeight - collapsedOffset;
      slideOffset = numerator / denominator;
    } else {
      int numerator = collapsedOffset - top;
      denominator = collapsedOffset - getExpandedOffset();
      slideOffset = numerator / denominator;
    }

    for (int i = 0; i < callbacks.size(); i++) {
      // Callbacks also get the top and the visible height, parentHeight - top.
      callbacks.get(i).onSlide(bottomSheet, slideOffset, top, parentHeight - top);
    }
  }

  void dispatchOnStateChangeRequest(int targetState) {
    if (!callbacks.isEmpty()) {
      for (int i = 0; i < callbacks.size(); i++) {
        callbacks.get(i).onStateChangeRequested(targetState);
      }
    }
  }

  /**
   * Depth-first, parent before children; the first view with nested scrolling enabled wins, and
   * null means none.
   */
  View findScrollingChild(View view) {
    if (ViewCompat.isNestedScrollingEnabled(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0, count = group.getChildCount(); i < count; i++) {
        View scrollingChild = findScrollingChild(group.getChildAt(i));
        if (scrollingChild != null) {
          return scrollingChild;
        }
      }
    }
    return null;
  }

  /**
   * With fitToContents the expanded top is fitToContentsOffset. Otherwise it is the largest of the
   * padding plus top inset, the maxHeight-based top (or minHeightGap), and fitToContentsOffset.
   * Example: parent 2000, maxHeight 1500, insets and padding 0, fit 600 give max(0, 500, 600) =
   * 600.
   */
  public int getExpandedOffset() {
    int targetSize;

    if (fitToContents) {
      targetSize = fitToContentsOffset;
    } else {
      targetSize =
          Math.max(
              Math.max(
                  collapsedOffsetPadding + measuredTopInset,
                  useFixedBottomGap
                      ? parentHeight - maxHeight - bottomInset + measuredTopInset
                      : minHeightGap),
              fitToContentsOffset);
    }
    return targetSize;
  }

  /**
   * Checked in order: the cache, custom non-theme styles, the disable flag and multi-window
   * landscape all give false. Then the responsive state decides: device mask 2 with categories 1,
   * 2, 16, 32 or 64, or mask 8 with categories 1 or 16.
   */
  public boolean shouldUseEdgeToEdge() {
    if (edgeToEdgeCacheValid) return edgeToEdgeCached;
    if (SheetStyleUtils.isCustomStyle() && !SheetStyleUtils.isThemeStyle(context)) return false;

    if (edgeToEdgeDisabled) return false;

    if (isMultiWindowLandscape(this.context)) {
      return false;
    }

    return this.responsiveState != null &&
        (this.responsiveState.matchesDeviceMask(2) &&
            (this.responsiveState.getCategory() == 1 ||
                this.responsiveState.getCategory() == 2 ||
                this.responsiveState.getCategory() == 16 ||
                this.responsiveState.getCategory() == 32 ||
                this.responsiveState.getCategory() == 64) ||
            this.responsiveState.matchesDeviceMask(8) &&
                (this.responsiveState.getCategory() == 1 ||
                    this.responsiveState.getCategory() == 16));
  }

  public int getState() {
    return state;
  }

  public void setPeekHeight(int peekHeight) {
    setPeekHeight(peekHeight, false);
  }

  /**
   * Takes effect on the next measure, through updateMaxHeight.
   */
  public void setFixedHeight(int height) {
    fixedHeight = height;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
  }

  public void setPaddingBottomInsets(boolean paddingBottomInsets) {
    this.paddingBottomInsets = paddingBottomInsets;
  }

  public void setResponsiveState(ResponsiveInfo state) {
    responsiveState = state;
  }

  /**
   * -1 switches to the automatic peek, and other values leave automatic mode, clamped at 0. Layout
   * is refreshed only on a real change: setPeekHeight(-5) stores 0, and repeating the same value
   * does nothing.
   */
  public final void setPeekHeight(int peekHeight, boolean animate) {
    boolean layout = false;
    if (peekHeight == -1) {
      if (!peekHeightAuto) {
        peekHeightAuto = true;
        layout = true;
      }
    } else if (peekHeightAuto || this.peekHeight != peekHeight) {
      peekHeightAuto = false;
      this.peekHeight = Math.max(0, peekHeight);
      layout = true;
    }
    if (layout) {
      refreshLayout(animate);
    }
  }

  public void setRestoreFlags(int flags) {
    restoreFlags = flags;
  }

  public void setSkipCollapsed(boolean skipCollapsed) {
    this.skipCollapsed = skipCollapsed;
  }

  /**
   * A hide request during settling is dropped. Before layout, only 3, 4, 6 and hideable 5 are
   * stored. After layout it animates even to the current state, which moves the sheet back to that
   * state's offset.
   */
  public void setStateExternal(int state) {
    if (this.state == 2 && state == 5) {
      return;
    }
    if (viewRef == null) {
      if (state == 4
          || state == 3
          || state == 6
          || (hideable && state == 5)) {
        this.state = state;
        this.lastStableState = state;
      }
      return;
    }
    startSettling(state);
  }

  /**
   * Marks the request as external before the same-state check, then behaves like setStateExternal
   * but skips requests for the current state.
   */
  public void setStateDirect(int state) {
    settleFromExternal = true;
    if (state == this.state) {
      return;
    }
    if (viewRef == null) {
      if (state == 4
          || state == 3
          || state == 6
          || (hideable && state == 5)) {
        this.state = state;
        this.lastStableState = state;
      }
      return;
    }
    startSettling(state);
  }

  /**
   * Records a valid stable state without moving the sheet or notifying callbacks.
   */
  public void setStateSilently(int state) {
    if (state == 4
        || state == 3
        || state == 6
        || (hideable && state == 5)) {
      this.state = state;
      this.lastStableState = state;
    }
  }

  /**
   * Any state other than 2 ends the hide lock, and previousState always takes the new value.
   * Callbacks run only on a real change and only while the view is bound, although lastStableState
   * is updated before the view is checked.
   */
  void setStateInternal(int state) {
    if (state != 2) {
      settling = false;
    }
    previousState = state;
    if (this.state == state) {
      return;
    }
    this.state = state;

    if (state == 4
        || state == 3
        || state == 6
        || (hideable && state == 5)) {
      lastStableState = state;
    }

    View bottomSheet;

    if (viewRef == null) {
      return;
    }

    bottomSheet = viewRef.get();

    if (bottomSheet == null) {
      return;
    }

    for (int i = 0; i < callbacks.size(); i++) {
      callbacks.get(i).onStateChanged(bottomSheet, state);
    }
  }

  /**
   * Repeats the current state to every callback without changing anything.
   */
  void notifyStateChanged() {
    WeakReference<V> ref = viewRef;
    if (ref == null) {
      return;
    }
    View bottomSheet = ref.get();
    if (bottomSheet == null) {
      return;
    }
    for (int i = 0; i < callbacks.size(); i++) {
      callbacks.get(i).onStateChanged(bottomSheet, state);
    }
  }

  /**
   * Takes effect on the next measure on API 30 and above.
   */
  public void enableNavBarInsets() {
    navBarInsetEnabled = true;
  }

  /**
   * Turning hiding off while the sheet is hidden sends it to collapsed.
   */
  public void setHideable(boolean hideable) {
    if (this.hideable != hideable) {
      this.hideable = hideable;
      if (!hideable && state == 5) {
        setStateExternal(4);
      }
    }
  }

  /**
   * Maps a state to its top and then jumps or animates. A half request with fitToContents whose
   * top is not below full expansion becomes expanded; unknown states, or hidden without hideable,
   * are logged and dropped. When the system animator scale is 0 the sheet jumps and callbacks are
   * told directly.
   */
  void settleToState(View child, int state) {
    int top;
    if (state == 4) {
      top = collapsedOffset;
    } else if (state == 6) {
      top = halfExpandedOffset;
      if (fitToContents && top <= fitToContentsOffset) {
        state = 3;
        top = fitToContentsOffset;
      }
    } else if (state == 3) {
      top = getExpandedOffset();
    } else if (hideable && state == 5) {
      top = parentHeight;
    } else {
      com.torviria.core.utils.OriginLog.warnWithTag(
          "BottomSheetBehavior", "The bottom sheet may be in an invalid state. Ensure `hideable` is true when using `STATE_HIDDEN`.");
      return;
    }
    if (isAnimationDisabled()) {
      ViewCompat.offsetTopAndBottom(child, top - child.getTop());
      applyCollapsedOutline(top, child);
      this.state = state;
      for (int i = 0; i < callbacks.size(); i++) {
        View bottomSheet = viewRef.get();
        if (bottomSheet == null) {
          return;
        }
        callbacks.get(i).onStateChanged(bottomSheet, state);
      }
    } else {
      settleCapturedView(child, state, top, false);
    }
  }

  /**
   * Predicts the top 0.1 s ahead and hides when it is more than half the peek from collapsed.
   * Example: top 1450, collapsed 1400, peek 600 and velocity 3000 give 1750, and 350 / 600 = 0.58,
   * so it hides. A sheet above collapsed is never hidden by this check unless skipCollapsed is
   * set.
   */
  boolean shouldHideOnFling(View child, float velocity) {
    if (skipCollapsed) return true;

    if (child.getTop() < collapsedOffset) return false;

    float newTop = child.getTop() + velocity * 0.1f;
    int hideThreshold = getPeekHeightTotal();
    final float HIDE_THRESHOLD_RATIO = 0.5f;
    return Math.abs(newTop - collapsedOffset) / hideThreshold > HIDE_THRESHOLD_RATIO;
  }

  /**
   * Starts the settle animation chosen by fromFling and the target state. If the helper needs more
   * frames, it marks the sheet settling and queues SettleRunnable; otherwise it commits the state
   * at once.
   */
  void settleCapturedView(View child, final int state, int top, boolean fromFling) {
    boolean continueSettling = false;
    // On rom 15 and above with API 35 and above, a refresh-rate request is made for the animation
    // and released 650 ms later when the returned handle is not -1.
    if (VRomVersionUtils.getRomVersion() >= 15.0F && Build.VERSION.SDK_INT >= 35) {
      final long handle =
          RefreshRateUtils.acquireRefreshRate(
              "Animation",
              "VSheetStateChang for SystemAnimation",
              -1,
              0,
              500,
              0,
              0,
              0,
              0,
              600,
              android.os.Process.myPid(),
              0,
              0,
              0);
      com.torviria.core.utils.OriginLog.debugWithTag("BottomSheetBehavior", "RefreshRateRequester result =" + handle);
      if (handle != -1L) {
        handler.postDelayed(
            new Runnable() {
              @Override
              public void run() {
                RefreshRateUtils.releaseRefreshRate(handle);
              }
            },
            650L);
      }
    }
    if (dragHelper != null) {
      if (fromFling) {
        // A hide by fling locks touches through settling until the state changes, and announces
        // the start to callbacks.
        if (state == 5) {
          continueSettling =
              this.dragHelper.settleCapturedViewAtWithOptionalVelocity(child.getLeft(), top, true);
          this.settling = true;
          if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
            for (int i = 0; i < callbacks.size(); i++) {
              callbacks.get(i).onAnimationStart();
            }
          }
        } else if (state == lastStableState) {
          continueSettling =
              this.dragHelper.settleCapturedViewAtWithVelocity(child.getLeft(), top, 0);
        } else if (child.getTop() < getExpandedOffset()) {
          this.dragHelper.setInterpolatorType(1);
          continueSettling = this.dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
        } else {
          // Animation mode 2 settles with 4000 instead of 6500.
          if (animationMode == 2) {
            continueSettling =
                this.dragHelper.settleCapturedViewAtWithVelocity(child.getLeft(), top, 4000);
          } else {
            continueSettling =
                this.dragHelper.settleCapturedViewAtWithVelocity(child.getLeft(), top, 6500);
          }
        }
      } else {
        if (state == 5) {
          // After a drag the hide is a plain slide; otherwise interpolator type 5 is used, with
          // 300 for moves longer than minTopGap and 250 for shorter ones.
          if (previousState == 1) {
            continueSettling = this.dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
            this.settling = true;
            if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
              for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onAnimationStart();
              }
            }
          } else {
            this.dragHelper.setInterpolatorType(5);
            if (Math.abs(top - child.getTop()) > minTopGap) {
              continueSettling = this.dragHelper.smoothSlideViewToWithVelocity(child, child.getLeft(), top, 300);
            } else {
              continueSettling = this.dragHelper.smoothSlideViewToWithVelocity(child, child.getLeft(), top, 250);
            }
            this.settling = true;
            if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
              for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onAnimationStart();
              }
            }
          }
        } else if (state == lastStableState) {
          continueSettling = this.dragHelper.flingViewTo(child, child.getLeft(), top);
        } else if (!settleFromExternal) {
          continueSettling = this.dragHelper.flingViewTo(child, child.getLeft(), top);
        } else {
          // Same animation as the branches above, but this branch also ends the external flag.
          continueSettling = this.dragHelper.flingViewTo(child, child.getLeft(), top);
          settleFromExternal = false;
        }
      }
    }
    if (continueSettling) {
      setStateInternal(2);
      if (settleRunnable == null) {
        settleRunnable = new SettleRunnable(child, state);
      }
      // A queued runnable only gets its target replaced, so one frame loop drives the latest
      // settle.
      if (settleRunnable.posted == false) {
        settleRunnable.targetState = state;
        ViewCompat.postOnAnimation(child, settleRunnable);
        settleRunnable.posted = true;
      } else {
        settleRunnable.targetState = state;
      }

    } else {
      // The helper did not start an animation, so the target state is committed at once.
      setStateInternal(state);
    }
  }

  public boolean isFitToContents() {
    return fitToContents;
  }

  public boolean isSettling() {
    return settling;
  }

  public void setAnimationMode(int type) {
    animationMode = type;
  }

  private final SheetDragHelper.DragCallback dragCallback =
      new SheetDragHelper.DragCallback() {
        // Set on each capture attempt, so a release can measure how long the press lasted.
        private long lastTouchTime;

        // Refuses while a drag is already running, while the gesture belongs to the list, or while
        // an expanded sheet's list can still scroll up for the same pointer; otherwise it captures
        // only the bound sheet.
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
          if (state == 1) {
            return false;
          }
          if (touchingScrollingChild) {
            return false;
          }
          if (state == 3 && activePointerId == pointerId) {
            View scroll;
            if (nestedScrollingChildRef != null) {
              scroll = nestedScrollingChildRef.get();
            } else {
              scroll = null;
            }
            if (scroll != null && scroll.canScrollVertically(-1)) {

              return false;
            }
          }

          lastTouchTime = System.currentTimeMillis();
          return viewRef != null && viewRef.get() == child;
        }

        // Above the expanded top, edge-to-edge pins the outline at the expanded size, while other
        // layouts stretch the bottom to the parent bottom. Below it, the outline follows the top
        // except during a hide animation.
        @Override
        public void onViewPositionChanged(
            @NonNull View changedView, int left, int top, int dx, int dy) {
          dispatchSlide(top);
          if (top < getExpandedOffset()) {
            if (edgeToEdge) {
              applyCollapsedOutline(getExpandedOffset(), changedView);
            } else {
              changedView.layout(
                  changedView.getLeft(),
                  changedView.getTop(),
                  changedView.getRight(),
                  parentHeight);
            }
          } else {
            if (!settling) {
              applyCollapsedOutline(top, changedView);
            }
          }
        }

        // Only the start of a drag (helper state 1) is mirrored, and only while draggable; the end
        // of a drag is set by the settle.
        @Override
        public void onViewDragStateChanged(int state) {
          if (state == 1 && draggable) {
            setStateInternal(1);
          }
        }

        // The midpoint lies between the expanded top and the parent bottom. Example: expanded 800
        // and parent 2000 give 1400.
        private boolean isBelowHalfwayPoint(@NonNull View releasedChild) {
          return releasedChild.getTop() > (parentHeight + getExpandedOffset()) / 2;
        }

        // Chooses the target from the release velocity and position. Upward flings open the sheet.
        // Downward flings that pass shouldHideOnFling hide it when they are vertical and faster
        // than 500 px/s, or below the halfway point. Other downward flings close to collapsed or
        // half. No vertical velocity, or mostly horizontal motion, picks the nearest stop.
        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {

          int currentPress;
          int targetState;
          if (animatorDisabled) {
            if (hideable && shouldHideOnFling(releasedChild, yvel)) {
              currentPress = parentHeight;
              targetState = 5;
            } else if (lastStableState == 4) {
              currentPress = collapsedOffset;
              targetState = 4;
            } else if (lastStableState == 6) {
              currentPress = halfExpandedOffset;
              targetState = 6;
            } else {
              currentPress = getExpandedOffset();
              targetState = 3;
            }
          } else {
            if (yvel < 0.0f) {
              if (fitToContents) {
                currentPress = fitToContentsOffset;
                targetState = 3;
              } else {
                int currentTop = releasedChild.getTop();
                long pressingTime = System.currentTimeMillis() - lastTouchTime;
                if (shouldSkipHalfExpanded()) {
                  float pressingRatio = (currentTop * 100f) / parentHeight;
                  if (shouldDismissByVelocity(pressingTime, pressingRatio)) {
                    currentPress = collapsedOffsetPadding;
                    targetState = 3;
                  } else {
                    currentPress = collapsedOffset;
                    targetState = 4;
                  }
                } else {
                  if (currentTop > halfExpandedOffset) {
                    currentPress = halfExpandedOffset;
                    targetState = 6;
                  } else {
                    currentPress = getExpandedOffset();
                    targetState = 3;
                  }
                }
              }
            } else if (hideable && shouldHideOnFling(releasedChild, yvel)) {
              // A hide check that fails the speed and halfway tests sends the sheet back up
              // instead of collapsing it.
              if (Math.abs(xvel) < Math.abs(yvel) && yvel > 500
                  || isBelowHalfwayPoint(releasedChild)) {
                currentPress = parentHeight;
                targetState = 5;
              } else if (fitToContents) {
                currentPress = fitToContentsOffset;
                targetState = 3;
              } else if (Math.abs(releasedChild.getTop() - getExpandedOffset())
                  < Math.abs(releasedChild.getTop() - halfExpandedOffset)) {
                currentPress = getExpandedOffset();
                targetState = 3;
              } else {
                currentPress = halfExpandedOffset;
                targetState = 6;
              }
            } else if (yvel != 0 && !(Math.abs(xvel) > Math.abs(yvel))) {
              if (fitToContents) {
                currentPress = collapsedOffset;
                targetState = 4;
              } else {
                int currentTop = releasedChild.getTop();
                if (Math.abs(currentTop - halfExpandedOffset)
                    < Math.abs(currentTop - collapsedOffset)) {
                  if (!shouldSkipHalfExpanded()) {
                    currentPress = halfExpandedOffset;
                    targetState = 6;
                  } else {
                    currentPress = collapsedOffset;
                    targetState = 4;
                  }
                } else {
                  currentPress = collapsedOffset;
                  targetState = 4;
                }
              }
            } else {
              int currentTop = releasedChild.getTop();
              if (fitToContents) {
                if (Math.abs(currentTop - fitToContentsOffset)
                    < Math.abs(currentTop - collapsedOffset)) {
                  currentPress = fitToContentsOffset;
                  targetState = 3;
                } else {
                  currentPress = collapsedOffset;
                  targetState = 4;
                }
              } else {
                if (currentTop < halfExpandedOffset) {
                  // The top is compared with its distance to collapsed. Example: top 300 and
                  // collapsed 1400 give 300 < 1100, so it expands.
                  if (currentTop < Math.abs(currentTop - collapsedOffset)) {
                    currentPress = getExpandedOffset();
                    targetState = 3;
                  } else {
                    if (shouldSkipHalfExpanded()) {
                      currentPress = collapsedOffset;
                      targetState = 4;
                    } else {
                      currentPress = halfExpandedOffset;
                      targetState = 6;
                    }
                  }
                } else if (Math.abs(currentTop - halfExpandedOffset)
                    < Math.abs(currentTop - collapsedOffset)) {
                  if (shouldSkipHalfExpanded()) {
                    currentPress = collapsedOffset;
                    targetState = 4;
                  } else {
                    currentPress = halfExpandedOffset;
                    targetState = 6;
                  }
                } else {
                  currentPress = collapsedOffset;
                  targetState = 4;
                }
              }
            }
          }
          settleCapturedView(
              releasedChild, targetState, currentPress, isHalfExpandedAllowed());
        }

        // Limits drags. At or above the expanded top, only part of each step is applied: child top
        // 800, expanded 800 and dy -20 give |800 - 780| / 4 + 5 = 10, so the sheet moves 2 px, and
        // the overshoot stops 35 px up. With animatorDisabled and collapsed as the stable state,
        // the same resistance applies at collapsed. A non-hideable sheet at or below collapsed is
        // slowed by computeSlideDistance: dy 20 at collapsed moves 6 px, and nothing moves past
        // 350.
        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
          if (animatorDisabled) {
            if (lastStableState == 4) {
              if (child.getTop() <= collapsedOffset) {
                int calTop = top - dy + (dy / (Math.abs(collapsedOffset - top) / 4 + 5));
                return MathUtils.clamp(calTop,
                    collapsedOffset - 35,
                    hideable ? parentHeight : collapsedOffset);
              }
              return MathUtils.clamp(top,
                    collapsedOffset - 35,
                    hideable ? parentHeight : collapsedOffset);
            } else {
              if (child.getTop() <= getExpandedOffset()) {
                int calTop = top - dy + (dy / (Math.abs(getExpandedOffset() - top) / 4 + 5));
                return MathUtils.clamp(calTop,
                    getExpandedOffset() - (bottomOffsetEnabled ? 35 : 0),
                    hideable ? parentHeight : collapsedOffset);
              }
              return MathUtils.clamp(top,
                    getExpandedOffset() - (bottomOffsetEnabled ? 35 : 0),
                    hideable ? parentHeight : collapsedOffset);
            }
          } else {
            if (child.getTop() <= getExpandedOffset()) {
              int calTop = top - dy + (dy / (Math.abs(getExpandedOffset() - top) / 4 + 5));
              return MathUtils.clamp(calTop,
                  getExpandedOffset() - (bottomOffsetEnabled ? 35 : 0),
                  hideable ? parentHeight : collapsedOffset);
            } else {
              if (hideable) {
                return MathUtils.clamp(top,
                    getExpandedOffset() - (bottomOffsetEnabled ? 35 : 0),
                    parentHeight);
              } else if (child.getTop() < collapsedOffset) {
                return MathUtils.clamp(top,
                    getExpandedOffset() - (bottomOffsetEnabled ? 35 : 0),
                    collapsedOffset + 35);
              } else {
                return MathUtils.clamp(top - dy +
                        computeSlideDistance(dy, child.getTop() - collapsedOffset),
                    getExpandedOffset() - (bottomOffsetEnabled ? 350 : 0),
                    collapsedOffset + 350);
              }
            }
          }
        }

        // Horizontal position is locked to the current left.
        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
          return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
          // A hideable sheet can travel down to the parent bottom; otherwise the range ends at
          // collapsed.
          if (hideable) {
            return parentHeight;
          } else {
            return collapsedOffset;
          }
        }
      };

  /**
   * Parcel order must match between writeToParcel and the parcel constructor: state, peekHeight,
   * then the three booleans as 1 or 0.
   */
  protected static class SavedState extends AbsSavedState {
    final int state;

    int peekHeight;
    boolean fitToContents;
    boolean hideable;
    boolean skipCollapsed;

    public SavedState(@NonNull Parcel source) {
      this(source, null);
    }

    public SavedState(@NonNull Parcel source, ClassLoader loader) {
      super(source, loader);
      state = source.readInt();
      peekHeight = source.readInt();
      fitToContents = source.readInt() == 1;
      hideable = source.readInt() == 1;
      skipCollapsed = source.readInt() == 1;
    }

    public SavedState(Parcelable superState, @NonNull VBottomSheetBehavior<?> behavior) {
      super(superState);
      this.state = behavior.state;
      this.peekHeight = behavior.peekHeight;
      this.fitToContents = behavior.fitToContents;
      this.hideable = behavior.hideable;
      this.skipCollapsed = behavior.skipCollapsed;
    }

    /**
     * Carries only the state; the other fields keep their Java defaults of 0 and false.
     */
    @Deprecated
    public SavedState(Parcelable superstate, int state) {
      super(superstate);
      this.state = state;
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(this.state);
      out.writeInt(this.peekHeight);
      out.writeInt(fitToContents ? 1 : 0);
      out.writeInt(hideable ? 1 : 0);
      out.writeInt(skipCollapsed ? 1 : 0);
    }

    /**
     * ClassLoaderCreator lets the parcel system pass a class loader for the nested parent state.
     */
    public static final Parcelable.Creator<SavedState> CREATOR =
        new Parcelable.ClassLoaderCreator<SavedState>() {
          @NonNull
          @Override
          public SavedState createFromParcel(@NonNull Parcel in, ClassLoader loader) {
            return new SavedState(in, loader);
          }

          @Override
          public SavedState createFromParcel(Parcel in) {
            return new SavedState(in, null);
          }

          @NonNull
          @Override
          public SavedState[] newArray(int size) {
            return new SavedState[size];
          }
        };
  }

  /**
   * Picks maxWidth from the device type, the rotation on tablets, the rom version and the sheet
   * style, then sets defaults through the setters, which do nothing when the value is already set.
   * The corner radius is read last because it needs the stored context.
   */
  public VBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    contentMinPadding = context.getResources().getDimensionPixelSize(SheetDimens.dimenSheetMinHeight);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    if (DeviceTypeUtils.isTablet()) {
      if (windowManager.getDefaultDisplay().getRotation() != Surface.ROTATION_0
          && windowManager.getDefaultDisplay().getRotation() != Surface.ROTATION_180) {
        setMaxWidth(context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetItemHeight));
      } else {
        setMaxWidth(context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetTextSize));
      }
    } else {
      if (!SheetStyleUtils.isCustomStyle()) {
        if (VRomVersionUtils.getMergedRomVersion(this.context) < 15.0F) {
          setMaxWidth(context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetRadiusDefault));
        } else {
          setMaxWidth(context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetTextSize));
        }
      } else if (SheetStyleUtils.isCompactStyle()) {
        setMaxWidth(context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetIconSize));
      } else if (SheetStyleUtils.isThemeStyle(context)) {
        setMaxWidth(context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetSpacing));
      } else if (SheetStyleUtils.isMediumStyle(context)) {
        setMaxWidth(context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetMargin));
      } else {
        setMaxWidth(context.getResources().getDimensionPixelOffset(SheetDimens.dimenSheetPadding));
      }
    }

    setFixedHeight(-1);
    setPeekHeight(-1);
    setHideable(false);
    setHalfExpandedDisabled(false);
    setFitToContents(true);
    setSkipCollapsed(false);
    setDraggable(true);
    setRestoreFlags(0);

    setHalfExpandedRatio(0.5F);

    setCollapsedOffsetPadding(0);

    cornerRadius = getSystemCornerRadius();

    useAlternateSize = false;
    // With this on, getExpandedOffset uses maxHeight, and a too-small top gap lets childHeight use
    // the full parent height.
    useFixedBottomGap = true;

    ViewConfiguration configuration = ViewConfiguration.get(context);

    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
  }

  /**
   * Steps the drag helper once per frame; when it stops, clears posted and commits the latest
   * targetState.
   */
  private class SettleRunnable implements Runnable {

    private final View settleView;

    int targetState;
    private boolean posted;

    SettleRunnable(View view, int targetState) {
      settleView = view;
      this.targetState = targetState;
    }

    @Override
    public void run() {
      if (dragHelper != null && dragHelper.continueSettling(true)) {
        ViewCompat.postOnAnimation(settleView, this);
      } else {
        posted = false;
        setStateInternal(targetState);
      }
    }
  }

  /**
   * Negative padding throws IllegalArgumentException.
   */
  public void setCollapsedOffsetPadding(int padding) {
    if (padding < 0) {
      throw new IllegalArgumentException("offset must be greater than or equal to 0");
    }
    this.collapsedOffsetPadding = padding;
  }

  public void setDraggable(boolean draggable) {
    this.draggable = draggable;
  }

  public void setHalfExpandedDisabled(boolean status) {
    halfExpandedDisabled = status;
  }

  /**
   * fitToContents has no separate half stop, so a half-expanded sheet becomes expanded.
   * setStateInternal also runs when the state is unchanged, which updates previousState and ends
   * the hide lock.
   */
  public void setFitToContents(boolean fitToContents) {
    if (this.fitToContents == fitToContents) {
      return;
    }
    this.fitToContents = fitToContents;

    if (viewRef != null) {
      updateCollapsedOffset();
    }
    setStateInternal(this.fitToContents && state == 6
        ? 3
        : state);
  }

  /**
   * Values outside the open range 0 to 1 throw IllegalArgumentException; once the view is bound,
   * the half-expanded offset is recomputed.
   */
  public void setHalfExpandedRatio(float ratio) {
    if (ratio <= 0 || ratio >= 1) {
      throw new IllegalArgumentException("ratio must be a float value between 0 and 1");
    }
    if (viewRef != null) {
      updateHalfExpandedOffset();
    }
  }

  public void setThemeIconEnabled(boolean enabled) {
    this.themeIconEnabled = enabled;
  }

  public void setNavBarHorizontalInsetsEnabled(boolean enabled) {
    this.navBarHorizontalInsetsEnabled = enabled;
  }

  /**
   * onLayoutChanged receives true when the sheet is draggable and collapsed lies below full
   * expansion. onSlide gets the slide offset, the top and the visible height. onAnimationStart is
   * called only by the hide animations, and onStateChangeRequested by
   * dispatchOnStateChangeRequest.
   */
  public abstract static class BottomSheetCallback {
    public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

    public void onStateChangeRequested(int requestedState) {}

    public abstract void onSlide(@NonNull View bottomSheet, float slideOffset, int top, int remaining);

    public abstract void onNestedScrollChildCanScrollUp(boolean canScrollUp);

    public abstract void onLayoutChanged(@NonNull View bottomSheet, boolean fitToContent);

    public abstract void onAnimationStart();
  }
}
