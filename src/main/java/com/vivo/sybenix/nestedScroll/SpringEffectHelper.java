/*
 * Turns a spring effect on or off for several scrolling widgets, using reflection only. For
 * AbsListView, ScrollView and HorizontalScrollView it looks up setSpringEffect(boolean) on the
 * matching framework class and calls it on the view. For RecyclerView and NestedScrollView it
 * reads the internal OverScroller and calls setSpringEffect(Context, boolean), followed when
 * enabling by setSpringEffectParam with the static spring constants. Both paths store their lookup
 * in the one static springEffectMethod, so each successful lookup replaces the last. Failures are
 * logged.
 */
package com.vivo.sybenix.nestedScroll;

import sybenix.util.SpringLog;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SpringEffectHelper {
    private static final String TAG = "SpringEffectHelper";
    /**
     * Cleared after the first successful setSpringEffectParam lookup, so that lookup succeeds at
     * most once per process.
     */
    private static boolean paramsPending = true;
    /**
     * Holds either the view signature or the OverScroller signature, depending on which lookup
     * last succeeded.
     */
    private static Method springEffectMethod = null;
    private static Method springEffectParamMethod = null;
    private static Method springEffectViewMethod = null;
    /**
     * These constants are only assigned here; applyToScroller passes them in the order mass,
     * scale, tension, min velocity, damping, max velocity.
     */
    private static double springMass = 2.2d;
    private static double springTension = 26.0d;
    private static double springScale = 1.0d;
    private static double springMinVelocity = 176.0d;
    private static double springDamping = 28.0d;
    private static double springMaxVelocity = 176.0d;

    /**
     * Gives applyToScroller's result when the field holds an OverScroller, otherwise the lookup
     * result, and false for a null view or any reflection exception.
     */
    private static boolean applyToNestedScrollView(Context context, NestedScrollView nestedScrollView, boolean apply) {
        boolean result;
        if (nestedScrollView == null) {
            return false;
        }
        result = initOverScrollerMethod();
        try {
            Field field;
            try {
                field = NestedScrollView.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                field = NestedScrollView.class.getDeclaredField("mOverScroller");
            }
            field.setAccessible(true);
            Object scroller = field.get(nestedScrollView);
            if (scroller instanceof OverScroller) {
                return applyToScroller(context, (OverScroller) scroller, apply);
            }
            return result;
        } catch (Exception e2) {
            SpringLog.logError(TAG, "nestedScrollView exception : " + e2.getMessage());
            return false;
        }
    }

    /**
     * When the param method is known and apply is true, the result reflects only the param call,
     * even if the setSpringEffect call threw; otherwise it reflects the setSpringEffect call.
     * Example: apply false skips the params and returns whether the first invoke worked.
     */
    public static boolean applyToScroller(Context context, OverScroller overScroller, boolean apply) {
        boolean result = false;
        if (overScroller == null) {
            return false;
        }
        boolean result2 = false;
        if (springEffectMethod != null) {
            try {
                Method method = springEffectMethod;
                method.invoke(overScroller, context, Boolean.valueOf(apply));
                result2 = true;
            } catch (Exception e) {
                SpringLog.logError(TAG, "setSpringEffect e: " + e);
            }
        }
        // Spring parameters are sent only when enabling.
        if (springEffectParamMethod != null && apply) {
            try {
                Method method3 = springEffectParamMethod;
                method3.invoke(overScroller, context, Double.valueOf(springMass), Double.valueOf(springScale), Double.valueOf(springTension), Double.valueOf(springMinVelocity), Double.valueOf(springDamping), Double.valueOf(springMaxVelocity));
                result = true;
            } catch (Exception e2) {
                SpringLog.logError(TAG, "setSpringEffect e: " + e2.getMessage());
            }
            return result;
        }
        result = result2;
        return result;
    }

    /**
     * Any exception, including a null flinger failing at getClass, gives false.
     */
    private static boolean applyToRecyclerView(Context context, RecyclerView recyclerView, boolean apply) {
        boolean result;
        if (recyclerView == null) {
            return false;
        }
        result = initOverScrollerMethod();
        try {
            // The scroller lives inside RecyclerView's private ViewFlinger.
            Field mViewFlinger = RecyclerView.class.getDeclaredField("mViewFlinger");
            mViewFlinger.setAccessible(true);
            Object flinger = mViewFlinger.get(recyclerView);
            Class flingerClass = flinger.getClass();
            Field mScroller = null;
            try {
                mScroller = flingerClass.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                mScroller = flingerClass.getDeclaredField("mOverScroller");
            }
            mScroller.setAccessible(true);
            Object scroller = mScroller.get(flinger);
            if (scroller instanceof OverScroller) {
                return applyToScroller(context, (OverScroller) scroller, apply);
            }
            return result;
        } catch (Exception e2) {
            SpringLog.logError(TAG, "flinger exception : " + e2.getMessage());
            return false;
        }
    }

    /**
     * Picks the framework class that declares setSpringEffect(boolean) for the view, testing
     * AbsListView first; callers pass only these three types, so one branch sets the class.
     */
    private static boolean initViewMethod(View view) {
        boolean initSucceed;
        try {
            Class viewClazz = null;
            if (view instanceof AbsListView) {
                viewClazz = Class.forName("android.widget.AbsListView");
            } else if (view instanceof ScrollView) {
                viewClazz = Class.forName("android.widget.ScrollView");
            } else if (view instanceof HorizontalScrollView) {
                viewClazz = Class.forName("android.widget.HorizontalScrollView");
            }
            springEffectMethod = viewClazz.getMethod("setSpringEffect", new Class[]{Boolean.TYPE});
            initSucceed = true;
        } catch (Exception e) {
            initSucceed = false;
            SpringLog.logError(TAG, "initMethod fail e: " + e.getMessage());
        }
        return initSucceed;
    }

    /**
     * For the three framework types the result is the lookup's success, set to false if the invoke
     * throws.
     */
    public static boolean applySpringEffect(Context context, View targetView, boolean apply) {
        boolean result;
        if ((targetView instanceof AbsListView) || (targetView instanceof ScrollView) || (targetView instanceof HorizontalScrollView)) {
            result = initViewMethod(targetView);
            if (springEffectMethod != null) {
                try {
                    Method method = springEffectMethod;
                    method.invoke(targetView, Boolean.valueOf(apply));
                } catch (Exception e) {
                    SpringLog.logError(TAG, "setSpringEffect e: " + e.getMessage());
                    result = false;
                }
            }
            if (springEffectViewMethod != null) {
                try {
                    Method method3 = springEffectViewMethod;
                    Object[] args = new Object[1];
                    args[0] = Boolean.valueOf(!apply);
                    method3.invoke(targetView, args);
                } catch (Exception e2) {
                    SpringLog.logError(TAG, "setSpringEffect e: " + e2.getMessage());
                    return false;
                }
            }
            return result;
        } else if (targetView instanceof RecyclerView) {
            return applyToRecyclerView(context, (RecyclerView) targetView, apply);
        } else {
            if (targetView instanceof NestedScrollView) {
                return applyToNestedScrollView(context, (NestedScrollView) targetView, apply);
            }
            // A null view or any other type returns true without reflection.
            return true;
        }
    }

    /**
     * Reloads springEffectMethod from OverScroller's public methods on every call, while
     * getDeclaredMethod finds setSpringEffectParam only if OverScroller declares it itself.
     * Example: a first call that finds both returns true; later calls skip the param lookup and
     * return false.
     */
    private static boolean initOverScrollerMethod() {
        boolean initSucceed = false;
        try {
            Class overScrollerClazz = Class.forName("android.widget.OverScroller");
            springEffectMethod = overScrollerClazz.getMethod("setSpringEffect", new Class[]{Context.class, Boolean.TYPE});
            // Success is only reported once the spring parameter method has been looked up.
            if (paramsPending) {
                // Context followed by six primitive doubles; invoke unboxes the Double values that
                // applyToScroller passes.
                Class[] clsArr = new Class[7];
                clsArr[0] = Context.class;
                Class DOUBLE_TYPE = double.class;
                clsArr[1] = DOUBLE_TYPE;
                clsArr[2] = DOUBLE_TYPE;
                clsArr[3] = DOUBLE_TYPE;
                clsArr[4] = DOUBLE_TYPE;
                clsArr[5] = DOUBLE_TYPE;
                clsArr[6] = DOUBLE_TYPE;
                springEffectParamMethod = overScrollerClazz.getDeclaredMethod("setSpringEffectParam", clsArr);
                paramsPending = false;
                initSucceed = true;
            }
        } catch (Exception e) {
            SpringLog.logError(TAG, "initMethod fail e: " + e);
        }
        return initSucceed;
    }

}
