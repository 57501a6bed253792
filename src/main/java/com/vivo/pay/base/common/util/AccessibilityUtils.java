/*
 * Adjusts how views are presented to accessibility services such as screen readers. Every helper
 * except setContentDesc first checks isTouchExplorationActive, so when touch exploration is off
 * the view is left unchanged. The delegate-based helpers each replace the view's whole
 * accessibility delegate, so if two of them are applied to the same view, only the last one takes
 * effect. clearAccessibilityDelegate undoes them by installing a plain platform delegate.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.vivo.ic.BaseLib;

public class AccessibilityUtils {
    public static boolean isTouchExplorationActive() {
        // BaseLib must already hold a context, and the returned manager is used without a null
        // check; both the enabled flag and touch exploration must be on for the result to be true.
        AccessibilityManager accessibilityManager = (AccessibilityManager) BaseLib.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * 设置控件的contentDesc属性
     * @param view
     * @param desc
     */
    public static void setContentDesc(View view, String desc){
        // A null view or a null or empty description is ignored, so an existing description is
        // never cleared through this method.
        if (view != null && !TextUtils.isEmpty(desc)) {
            view.setContentDescription(desc);
        }
    }

    public static void setAccessibilityText(View view, CharSequence text) {
        // The text is reported as the node's class name, which is what services use for the
        // element's role; it is not set as the spoken description.
        if (isTouchExplorationActive() && view != null && text != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(text);
                }
            });
        }
    }

    // Marks the view as non-clickable for accessibility services
    public static void markAsNonClickableView(View view) {
        if (isTouchExplorationActive() && view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (info != null) {
                        // The click action is removed and clickable is cleared together so the
                        // node is not offered as clickable; the plain View class name removes any
                        // widget role.
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        info.setClickable(false);
                        info.setClassName(View.class.getName());
                    }
                }
            });
        }
    }

    public static void clearAccessibilityDelegate(View view) {
        if (isTouchExplorationActive() && view != null) {
            // This drops any delegate set by the other helpers, but only while touch exploration
            // is active; if it has since been turned off, the earlier delegate stays.
            view.setAccessibilityDelegate(new View.AccessibilityDelegate());
        }
    }

    public static void setAccessibilityClassName(View view) {
        if (isTouchExplorationActive() && view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (info != null) {
                        // Reporting the plain View class keeps services from announcing a widget
                        // type such as a button for this view.
                        info.setClassName(View.class.getName());
                    }
                }
            });
        }
    }
}
