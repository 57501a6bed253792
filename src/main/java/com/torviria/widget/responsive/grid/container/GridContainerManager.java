/*
 * Keeps one process-wide registry that attaches grid rules to views and passes breakpoint changes
 * on to them. applyAttributes reads the grid attributes from a view's XML into a GridRule.Builder
 * and, if any attribute was present, hands the built rule to bindView. bindView wraps the view in
 * a GridIndentDelegate, records the rule and the delegate for that view, and adds the view to the
 * lifecycle callbacks of its activity. filterBreakPoint then forwards each breakpoint to all
 * recorded delegates in bind order. When an activity is destroyed, its views are unbound and its
 * callbacks unregistered, and once no view remains bound the whole singleton is reset so that
 * getInstance builds a fresh one.
 */
package com.torviria.widget.responsive.grid.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.widget.responsive.GridIndentDelegate;
import com.torviria.widget.responsive.ResponsiveConstants;
import com.torviria.widget.responsive.ResponsiveGridDelegate;
import com.torviria.widget.responsive.ResponsiveIndentHost;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.breakpoint.config.ViewBreakPointListener;
import com.torviria.widget.responsive.grid.rule.GridRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class GridContainerManager<T extends View> implements ResponsiveGridDelegate  {
    private static final String TAG = "GridManager";

    /**
     * Holds the delegate from the most recent bindView; getGridContainer returns it, and it is
     * null before the first bind and after reset.
     */
    private GridIndentDelegate gridContainer;

    /**
     * Every live delegate in bind order, walked by filterBreakPoint; bindView and unbindView keep
     * it in step with viewContainers, so a view that is bound twice only has its newest delegate
     * here.
     */
    private final ArrayList<GridIndentDelegate> gridContainers = new ArrayList<>();

    /**
     * Keyed by System.identityHashCode of the activity, so lookups match the exact activity object
     * rather than an equals-based identity.
     */
    private final Map<Integer, WeakActivityCallbacks> activityCallbacks = new ConcurrentHashMap<>();
    private final Map<T, GridRule> viewRules = new ConcurrentHashMap<>();
    private final Map<T, GridIndentDelegate> viewContainers = new ConcurrentHashMap<>();

    /**
     * volatile so the double-checked read in getInstance sees a fully built manager; reset sets it
     * back to null.
     */
    private static volatile GridContainerManager instance;

    private GridContainerManager() {}

    /**
     * Builds the class name plus the hex hashCode, which findContext uses as the key for wrappers
     * it has already visited; null gives an empty string.
     */
    private static String describeObject(Object obj) {
        return obj != null ? obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode()) : "";
    }


    /**
     * Returns the context itself if it is an Activity; otherwise it walks the chain of base
     * contexts of a ContextWrapper until one is an Activity, and any other context, or a chain
     * with no activity in it, gives null.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return (Activity) findContext((ContextWrapper) context, new HashSet<>(), new GridContainerManager.Predicate2<Context>() {
                @Override
                public boolean accept(Context object) {
                    return object instanceof Activity;
                }
            });
        }
        return null;
    }

    interface Predicate2<T> {
        boolean accept(T object);
    }

    /**
     * Recursive walk in which the base context is tested before the cycle check, so a matching
     * base is returned even from a wrapper seen before; a wrapper whose key is already in
     * aTravelSet ends the walk with null, which stops a chain that loops back on itself from
     * recursing forever.
     */
    private static Context findContext(ContextWrapper aContextWrapper, Set<String> aTravelSet, Predicate2<Context> aPredicate) {
        Context baseContext = aContextWrapper.getBaseContext();
        if (aPredicate.accept(baseContext)) {
            return baseContext;
        }
        String descObj = describeObject(aContextWrapper);
        if (aTravelSet.contains(descObj)) {
            return null;
        }
        aTravelSet.add(descObj);
        if (baseContext instanceof ContextWrapper) {
            return findContext((ContextWrapper) baseContext, aTravelSet, aPredicate);
        }
        return null;
    }

    /**
     * Registers callbacks for the activity first if it has none, so the lookup below only finds an
     * entry on API 29 and later, where registration succeeds; otherwise, or when no activity is
     * found, the result is null and callers skip the per-activity view tracking.
     */
    private synchronized WeakActivityCallbacks getActivityCallbacks(Context aContext) {
        if (aContext == null) {
            return null;
        }
        Activity activity = findActivity(aContext);
        if (activity == null) {
            return null;
        }
        registerActivityCallbacks(activity);
        return this.activityCallbacks.get(Integer.valueOf(System.identityHashCode(activity)));
    }

    public class WeakActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Backed by a WeakHashMap, so the set does not keep views alive and collected views drop
         * out without being removed.
         */
        private final Set<View> views = Collections.newSetFromMap(new WeakHashMap<>());

        public WeakActivityCallbacks() {
            Handler handler = new Handler(Looper.getMainLooper());
        }

        void addView(View aView) {
            this.views.add(aView);
        }

        void clearViews() {
            this.views.clear();
        }

        void removeView(View aView) {
            this.views.remove(aView);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            OriginLog.debugWithTag("WeakActivityLifecycleCallbacks", "onActivityCreated activity=" + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            OriginLog.debugWithTag("WeakActivityLifecycleCallbacks", "onActivityDestroyed activity=" + activity);
            // unbindView removes each view from this same set, so the loop runs over a copy.
            for (View view : new ArrayList<>(this.views)) {
                GridContainerManager.this.unbindView((T) view);
            }
            // Runs after the loop because unbindView looks the callbacks up through
            // getActivityCallbacks, which would register a fresh set for this activity if its
            // entry were already gone.
            GridContainerManager.this.unbindActivity(activity);
            // viewContainers holds views from every activity, so the reset, which also drops the
            // singleton instance, only happens once no view from any activity remains bound.
            if (GridContainerManager.this.viewContainers.isEmpty()) {
                GridContainerManager.this.reset();
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the manager is built,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static GridContainerManager getInstance() {
        if (instance == null) {
            synchronized (GridContainerManager.class) {
                if (instance == null) {
                    instance = new GridContainerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Scans every entry of the array resource and returns the pixel offset of the last entry typed
     * as a dimension, or 0 when resId is 0 or no entry is a dimension; a dimension that resolves
     * to 0 pixels cannot be told apart from having none. The typed array is recycled before
     * returning.
     */
    private int resolveDimension(Context aContext, int resId) {
        if (resId != 0) {
            int defValue = 0;
            TypedArray typedArray = aContext.getResources().obtainTypedArray(resId);
            for (int i = 0; i < typedArray.length(); i++) {
                if (TypedValue.TYPE_DIMENSION == typedArray.getType(i)) {
                    defValue = typedArray.getDimensionPixelOffset(i, 0);
                }
            }
            typedArray.recycle();
            return defValue;
        }
        return 0;
    }

    /**
     * Does nothing if the activity already has callbacks. The per-activity
     * registerActivityLifecycleCallbacks method exists only from API 29, so on older versions
     * nothing is registered or stored and the next call tries again; failures are logged and leave
     * the map unchanged.
     */
    private synchronized void registerActivityCallbacks(Activity aActivity) {
        if (aActivity == null) {
            return;
        }
        int identityHashCode = System.identityHashCode(aActivity);
        if (this.activityCallbacks.containsKey(Integer.valueOf(identityHashCode))) {
            return;
        }
        WeakActivityCallbacks weakActivityCallbacks = new WeakActivityCallbacks();
        if (aActivity != null) {
            try {
                if (Build.VERSION.SDK_INT >= 29) {
                    aActivity.registerActivityLifecycleCallbacks(weakActivityCallbacks);
                    this.activityCallbacks.put(Integer.valueOf(identityHashCode), weakActivityCallbacks);
                }
            } catch (Exception e) {
                OriginLog.errorWithException(TAG, "registerActivityLifecycleCallbacks error=", e);
            }
        }
    }

    /**
     * Each call creates a new delegate, which becomes the current gridContainer. With isVariable
     * set, the rule also gets a ViewBreakPointListener for this view.
     */
    public void bindView(T aView, GridRule aRule, boolean isVariable) {
        this.gridContainer = new GridIndentDelegate(aView);
        if (isVariable) {
            aRule.addListener(new ViewBreakPointListener(aView));
        }
        this.gridContainer.bindGridRule(aRule);
        this.gridContainers.add(this.gridContainer);
        if (aView != null) {
            // If the view was already bound, put returns its old delegate, which is taken out of
            // gridContainers so that filterBreakPoint does not drive both.
            GridIndentDelegate previousContainer = this.viewContainers.put(aView, this.gridContainer);
            if (previousContainer != null) {
                this.gridContainers.remove(previousContainer);
            }
        }
        if (aView != null && aRule != null) {
            this.viewRules.put(aView, aRule);
        }
        // Tracks the view under its activity so that onActivityDestroyed can unbind it; a view
        // whose context leads to no activity, or one bound below API 29, is not tracked and stays
        // bound until unbindView or reset.
        WeakActivityCallbacks activityCallbacks = getActivityCallbacks(aView.getContext());
        if (activityCallbacks != null) {
            activityCallbacks.addView(aView);
        }
        G2DebugUtils.setDebugLabel(aView, false, "GridView");
        G2DebugUtils.setDebugLabel(aView, true, "GridView");
    }

    /**
     * Iterates over a copy of the map, empties each tracked view set and drops its entry; the
     * final clear also covers entries added while looping, which the copy does not hold.
     */
    public void clearActivityCallbacks() {
        for (Map.Entry<Integer, WeakActivityCallbacks> entry : new ConcurrentHashMap<>(this.activityCallbacks).entrySet()) {
            int intValue = entry.getKey().intValue();
            WeakActivityCallbacks value = entry.getValue();
            if (value != null) {
                value.clearViews();
            }
            this.activityCallbacks.remove(Integer.valueOf(intValue));
        }
        this.activityCallbacks.clear();
    }

    /**
     * Returns null for a view that was never bound or has been unbound, and for any view after
     * reset.
     */
    public GridRule getViewRule(T aView) {
        return this.viewRules.get(aView);
    }

    /**
     * Reads the view's grid attributes through ResponsiveConstants.ATTR_IDS. The builder is only
     * created when the first present attribute needs it, so a view with none of these attributes
     * is left unbound.
     */
    public void applyAttributes(View aView, AttributeSet aAttrs, int aDefStyleAttr, int aDefStyleRes) {
        GridRule.Builder builder;
        if (aView == null) {
            return;
        }
        Context context = aView.getContext();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(aAttrs, ResponsiveConstants.ATTR_IDS, aDefStyleAttr, aDefStyleRes);
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_ADAPTER)) {
            builder = new GridRule.Builder();
            // 1 selects "permut" and 2 selects "indent"; any other value, such as 0 or 3, selects
            // "spring".
            int gridAdapter = obtainStyledAttributes.getInt(ResponsiveConstants.GRID_ADAPTER, 0);
            if (gridAdapter == 1) {
                builder.setAdapter("permut");
            } else if (gridAdapter != 2) {
                builder.setAdapter("spring");
            } else {
                builder.setAdapter("indent");
            }
        } else {
            builder = null;
        }
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OPS_NAME)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            // 1 selects "component"; every other value selects "window".
            int gridOps = obtainStyledAttributes.getInt(ResponsiveConstants.GRID_OPS_NAME, 0);
            if (gridOps == 1) {
                builder.setReference("component");
            } else {
                builder.setReference("window");
            }
        }
        // A dimension found in the array replaces its second value
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OP1)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            // The op attribute points to an integer array resource, and the array's length picks
            // the setter: one value sets only the width, two go to setOp1Config and three go to
            // setOp1Full. For example, an array {a, b} with no dimension entry gives
            // resolveDimension 0 and the call setOp1Config(a, b); an empty array or one longer
            // than three sets nothing.
            int resourceId = obtainStyledAttributes.getResourceId(ResponsiveConstants.GRID_OP1, 0);
            if (resourceId != 0) {
                int resolveDimension = resolveDimension(context, resourceId);
                int[] intArray = context.getResources().getIntArray(resourceId);
                int length = intArray.length;
                if (length == 1) {
                    builder.setOp1Width(intArray[0]);
                } else if (length == 2) {
                    if (resolveDimension != 0) {
                        builder.setOp1Config(intArray[0], resolveDimension);
                    } else {
                        builder.setOp1Config(intArray[0], intArray[1]);
                    }
                } else if (length == 3) {
                    // With three entries, a dimension found in the array takes the middle slot,
                    // while the first and third values pass through unchanged.
                    if (resolveDimension == 0) {
                        resolveDimension = intArray[1];
                    }
                    builder.setOp1Full(intArray[0], resolveDimension, intArray[2]);
                }
            }
        }
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OP2)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            // GRID_OP2 here, and GRID_OP4 and GRID_OP8 below, follow the same length rules as
            // GRID_OP1, each with its own setters.
            int resourceId2 = obtainStyledAttributes.getResourceId(ResponsiveConstants.GRID_OP2, 0);
            if (resourceId2 != 0) {
                int resolveDimension2 = resolveDimension(context, resourceId2);
                int[] intArray2 = context.getResources().getIntArray(resourceId2);
                int length2 = intArray2.length;
                if (length2 == 1) {
                    builder.setOp2Width(intArray2[0]);
                } else if (length2 == 2) {
                    if (resolveDimension2 != 0) {
                        builder.setOp2Config(intArray2[0], resolveDimension2);
                    } else {
                        builder.setOp2Config(intArray2[0], intArray2[1]);
                    }
                } else if (length2 == 3) {
                    if (resolveDimension2 == 0) {
                        resolveDimension2 = intArray2[1];
                    }
                    builder.setOp2Full(intArray2[0], resolveDimension2, intArray2[2]);
                }
            }
        }
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OP4)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            int resourceId3 = obtainStyledAttributes.getResourceId(ResponsiveConstants.GRID_OP4, 0);
            if (resourceId3 != 0) {
                int resolveDimension3 = resolveDimension(context, resourceId3);
                int[] intArray3 = context.getResources().getIntArray(resourceId3);
                int length3 = intArray3.length;
                if (length3 == 1) {
                    builder.setOp4Width(intArray3[0]);
                } else if (length3 == 2) {
                    if (resolveDimension3 != 0) {
                        builder.setOp4Config(intArray3[0], resolveDimension3);
                    } else {
                        builder.setOp4Config(intArray3[0], intArray3[1]);
                    }
                } else if (length3 == 3) {
                    if (resolveDimension3 == 0) {
                        resolveDimension3 = intArray3[1];
                    }
                    builder.setOp4Full(intArray3[0], resolveDimension3, intArray3[2]);
                }
            }
        }
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OP8)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            int resourceId4 = obtainStyledAttributes.getResourceId(ResponsiveConstants.GRID_OP8, 0);
            if (resourceId4 != 0) {
                int resolveDimension4 = resolveDimension(context, resourceId4);
                int[] intArray4 = context.getResources().getIntArray(resourceId4);
                int length4 = intArray4.length;
                if (length4 == 1) {
                    builder.setOp8Width(intArray4[0]);
                } else if (length4 == 2) {
                    if (resolveDimension4 != 0) {
                        builder.setOp8Config(intArray4[0], resolveDimension4);
                    } else {
                        builder.setOp8Config(intArray4[0], intArray4[1]);
                    }
                } else if (length4 == 3) {
                    if (resolveDimension4 == 0) {
                        resolveDimension4 = intArray4[1];
                    }
                    builder.setOp8Full(intArray4[0], resolveDimension4, intArray4[2]);
                }
            }
        }
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OP16)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            // GRID_OP16 has only a width setter and a config setter, so an array of three entries
            // makes the same setOp16Config call as one of two: the first value, plus the middle
            // value or the dimension.
            int resourceId5 = obtainStyledAttributes.getResourceId(ResponsiveConstants.GRID_OP16, 0);
            if (resourceId5 != 0) {
                int resolveDimension5 = resolveDimension(context, resourceId5);
                int[] intArray5 = context.getResources().getIntArray(resourceId5);
                int length5 = intArray5.length;
                if (length5 == 1) {
                    builder.setOp16Width(intArray5[0]);
                } else if (length5 == 2) {
                    if (resolveDimension5 == 0) {
                        resolveDimension5 = intArray5[1];
                    }
                    builder.setOp16Config(intArray5[0], resolveDimension5);
                } else if (length5 == 3) {
                    if (resolveDimension5 == 0) {
                        resolveDimension5 = intArray5[1];
                    }
                    builder.setOp16Config(intArray5[0], resolveDimension5);
                }
            }
        }
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OPS_VALUES)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            // Only arrays of exactly three or five values are used: three go to the setter named
            // for ops 2, 4 and 8, and five to the one for all ops; any other length is ignored.
            // The max-values and mins attributes below follow the same rule.
            int resourceId6 = obtainStyledAttributes.getResourceId(ResponsiveConstants.GRID_OPS_VALUES, 0);
            if (resourceId6 != 0) {
                int[] intArray6 = context.getResources().getIntArray(resourceId6);
                int length6 = intArray6.length;
                if (length6 == 3) {
                    builder.setOps248Values(intArray6[0], intArray6[1], intArray6[2]);
                } else if (length6 == 5) {
                    builder.setAllOpsValues(intArray6[0], intArray6[1], intArray6[2], intArray6[3], intArray6[4]);
                }
            }
        }
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OPS_MAX_VALUES)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            int resourceId7 = obtainStyledAttributes.getResourceId(ResponsiveConstants.GRID_OPS_MAX_VALUES, 0);
            if (resourceId7 != 0) {
                int[] intArray7 = context.getResources().getIntArray(resourceId7);
                int length7 = intArray7.length;
                if (length7 == 3) {
                    builder.setOps248MaxValues(intArray7[0], intArray7[1], intArray7[2]);
                } else if (length7 == 5) {
                    builder.setAllOpsMaxValues(intArray7[0], intArray7[1], intArray7[2], intArray7[3], intArray7[4]);
                }
            }
        }
        if (obtainStyledAttributes.hasValue(ResponsiveConstants.GRID_OPS_MINS)) {
            if (builder == null) {
                builder = new GridRule.Builder();
            }
            int resourceId8 = obtainStyledAttributes.getResourceId(ResponsiveConstants.GRID_OPS_MINS, 0);
            if (resourceId8 != 0) {
                int[] intArray8 = context.getResources().getIntArray(resourceId8);
                int length8 = intArray8.length;
                if (length8 == 3) {
                    builder.setOps2_4_8Mins(intArray8[0], intArray8[1], intArray8[2]);
                } else if (length8 == 5) {
                    builder.setAllOpsMins(intArray8[0], intArray8[1], intArray8[2], intArray8[3], intArray8[4]);
                }
            }
        }
        // Every attribute value has been copied into the builder by this point, so the typed array
        // can be recycled before binding.
        obtainStyledAttributes.recycle();
        if (builder != null) {
            // Rules built from XML are always bound with isVariable true, so each one gets a
            // ViewBreakPointListener for its view.
            bindView((T) aView, builder.build(), true);
        }
    }

    /**
     * Unregisters this manager's callbacks from the activity on API 29 and later, then drops the
     * map entry.
     */
    public void unbindActivity(Activity aActivity) {
        int identityHashCode = System.identityHashCode(aActivity);
        OriginLog.debugWithTag(TAG, "unbindActivity activity=" + aActivity + ",activityId=" + identityHashCode);
        WeakActivityCallbacks weakActivityCallbacks = this.activityCallbacks.get(Integer.valueOf(identityHashCode));
        if (aActivity != null && Build.VERSION.SDK_INT >= 29) {
            aActivity.unregisterActivityLifecycleCallbacks(weakActivityCallbacks);
        }
        this.activityCallbacks.remove(Integer.valueOf(identityHashCode));
    }

    /**
     * Removes the view from every map and list that bindView filled. gridContainers is cleaned
     * through the delegate looked up in viewContainers, so that lookup must happen before the
     * viewContainers entry is removed. getActivityCallbacks may register callbacks for the
     * activity if it has none yet.
     */
    public void unbindView(T aView) {
        if (aView != null) {
            this.viewRules.remove(aView);
            this.gridContainers.remove(this.viewContainers.get(aView));
            this.viewContainers.remove(aView);
            WeakActivityCallbacks activityCallbacks = getActivityCallbacks(aView.getContext());
            if (activityCallbacks != null) {
                activityCallbacks.removeView(aView);
            }
        }
    }

    /**
     * Empties all registries and clears the static instance, so the next getInstance creates a new
     * manager; references still held to this one stay usable but empty.
     */
    public void reset() {
        synchronized (this.viewRules) {
            this.viewRules.clear();
        }
        synchronized (this.viewContainers) {
            this.viewContainers.clear();
        }
        synchronized (this.gridContainers) {
            this.gridContainers.clear();
        }
        clearActivityCallbacks();
        this.gridContainer = null;
        instance = null;
    }

    /**
     * Forwards the breakpoint to each delegate in bind order, skipping null entries, and returns
     * true whatever the delegates do.
     */
    @Override // com.torviria.widget.responsive.ResponsiveGridDelegate
    public boolean filterBreakPoint(int aWidth, Configuration aConfig, ResponsiveInfo aResponsiveInfo, Object aInfo) {
        for (int i = 0; i < this.gridContainers.size(); i++) {
            GridIndentDelegate gridIndentDelegate = this.gridContainers.get(i);
            if (gridIndentDelegate != null) {
                gridIndentDelegate.filterBreakPoint(aWidth, aConfig, aResponsiveInfo, aInfo);
            }
        }
        return true;
    }

    /**
     * The delegate of the most recently bound view, not of any particular view.
     */
    @Override // com.torviria.widget.responsive.ResponsiveGridDelegate
    public ResponsiveIndentHost getGridContainer() {
        return this.gridContainer;
    }
}
