/*
 * Turns a fling effect on or off for a RecyclerView or NestedScrollView by reaching, through
 * reflection, the OverScroller the view keeps internally and calling setFlingEffect(Context,
 * boolean) on it. applyFlingEffect picks a path by view type. Each path first looks the method up
 * into the shared static flingEffectMethod, then reads the private scroller field and hands the
 * scroller to applyToScroller, which makes the call. Reflection errors are logged and give false,
 * as does any other view type.
 */
package com.vivo.sybenix.nestedScroll;

import sybenix.util.SpringLog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FlingEffectHelper {
    private static final String TAG = "FlingEffectHelper";
    /**
     * Set by initFlingEffectMethod and left unchanged when a lookup fails; applyToScroller makes
     * no call while it is null.
     */
    private static Method flingEffectMethod;

    /**
     * Gives applyToScroller's result when the field holds an OverScroller, otherwise the lookup
     * result, and false for a null view or any reflection exception.
     */
    private static boolean applyToNestedScrollView(Context context, NestedScrollView nestedScrollView, boolean apply) {
        boolean result;
        if (nestedScrollView == null) {
            return false;
        }
        result = initFlingEffectMethod();
        try {
            Field field;
            try {
                // Both field names are tried, on the class that declares them.
                field = NestedScrollView.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                field = NestedScrollView.class.getDeclaredField("mOverScroller");
            }
            // getDeclaredField also finds non-public fields, and setAccessible lets get read them;
            // an access failure would land in the catch and give false.
            field.setAccessible(true);
            Object scroller = field.get(nestedScrollView);
            // A null field value fails this check, so the method then returns the lookup result
            // from above.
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
     * Returns true only when the cached method exists and invoke completes without throwing; the
     * flag is boxed so invoke can unwrap it into the boolean parameter.
     */
    private static boolean applyToScroller(Context context, OverScroller overScroller, boolean apply) {
        boolean success;
        if (overScroller == null) {
            return false;
        }
        success = false;
        if (flingEffectMethod != null) {
            try {
                flingEffectMethod.invoke(overScroller, context, Boolean.valueOf(apply));
                success = true;
            } catch (Exception e) {
                Log.e(TAG, "setSpringEffect e: " + e);
            }
        }
        return success;
    }

    /**
     * Here the lookup result is replaced by applyToScroller's when the scroller is an
     * OverScroller, and any exception forces false.
     */
    private static boolean applyToRecyclerView(Context context, RecyclerView recyclerView, boolean apply) {
        boolean success;
        if (recyclerView == null) {
            return false;
        }
        success = initFlingEffectMethod();
        Log.d(TAG, "initOverScrollerMethod: success=" + success);
        try {
            // The scroller lives inside RecyclerView's private ViewFlinger.
            Field mViewFlinger = RecyclerView.class.getDeclaredField("mViewFlinger");
            mViewFlinger.setAccessible(true);
            Object flinger = mViewFlinger.get(recyclerView);
            // A null flinger throws here and is caught below, so the method returns false.
            Class flingerClass = flinger.getClass();
            Field scrollerField;
            try {
                scrollerField = flingerClass.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                scrollerField = flingerClass.getDeclaredField("mOverScroller");
            }
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(flinger);
            if (scroller instanceof OverScroller) {
                success = applyToScroller(context, (OverScroller) scroller, apply);
            }
        } catch (Exception e2) {
            success = false;
            Log.e(TAG, "flinger exception : " + e2);
        }
        Log.d(TAG, "hookOverScroller: success=" + success);
        return success;
    }

    /**
     * Looks up the public setFlingEffect(Context, boolean) on OverScroller on every call and
     * reports whether the lookup worked.
     */
    private static boolean initFlingEffectMethod() {
        boolean success;
        try {
            Class overScrollerClazz = Class.forName("android.widget.OverScroller");
            flingEffectMethod = overScrollerClazz.getMethod("setFlingEffect", new Class[]{Context.class, Boolean.TYPE});
            success = true;
        } catch (Exception e) {
            success = false;
            Log.e(TAG, "initMethod fail e: " + e.getMessage());
        }
        return success;
    }

    /**
     * RecyclerView is tested first; a null view or any other type returns false without
     * reflection.
     */
    public static boolean applyFlingEffect(Context context, View targetView, boolean apply) {
        boolean result = false;
        if (targetView instanceof RecyclerView) {
            result = applyToRecyclerView(context, (RecyclerView) targetView, apply);
        } else if (targetView instanceof NestedScrollView) {
            result = applyToNestedScrollView(context, (NestedScrollView) targetView, apply);
        }
        return result;
    }

}
