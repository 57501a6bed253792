/*
 * Controls what accessibility services report for a view. setDescription installs a delegate that
 * reports the view as plain text, strips its click actions and copies the given description onto
 * the view when it is hovered or focused. bindClickAction adds a long-click action on top of that
 * delegate. announceToAccessibility briefly prefixes the description, fires a hover event and
 * focus on the view, then restores the plain description.
 */
package com.vivo.nfc;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.vivo.pay.base.common.util.LogUtil2;

import mifare.res.ids.app.values.StringIds;

public class ViewAccessibilityUtils {
    public static final void bindClickAction(final View view, final String description, final String clickActionDesc, final String hintRes) {
        if (view == null) {
            return;
        }
        setDescription(view, description);
        // The long-click action is replaced, so the spoken hint describes the long-press, and
        // performing it simply runs the view's click handler.
        ViewCompat.replaceAccessibilityAction(view, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, hintRes), clickActionDesc, new AccessibilityViewCommand() {
            @Override
            public boolean perform(View host, AccessibilityViewCommand.CommandArguments arguments) {
                // Returning true tells the accessibility framework the action was handled.
                host.callOnClick();
                return true;
            }
        });
    }

    /**
     * Steps are ordered by delay: the prefixed description is installed at once, the 50 ms task
     * fires a hover-enter event so the delegate copies that prefixed text onto the view, and it
     * moves focus there. The 300 ms task installs the plain description again, which reaches the
     * view on the next hover or focus event.
     */
    public static void announceToAccessibility(final View view, final String description) {
        if (view == null) {
            return;
        }
        setDescription(view, view.getContext().getString(StringIds.announcePrefix) + "，" + description);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAccessibilityPaneTitle(" ");
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                view.requestFocus();
            }
        }, 50L);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAccessibilityUtils.setDescription(view, description);
            }
        }, 300L);
    }

    /**
     * Reports the view as a TextView to accessibility services, whatever its real class.
     */
    public static final void setDescription(View view, String description) {
        setAccessibilityDescription(view, description, TextView.class.getName());
    }

    /**
     * The description is applied lazily: it is copied onto the view only when a hover-enter or
     * accessibility-focus event passes through, so it replaces any earlier delegate on the view.
     */
    public static final void setAccessibilityDescription(final View view, final String description, final String className) {
        if (view == null) {
            LogUtil2.d("ViewAccessibilityUtils", "Description " + description);
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat nodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                // Removing the click and long-click actions and clearing clickable makes the node
                // read as static text, so services no longer offer to activate it.
                nodeInfo.setClassName(className);
                nodeInfo.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                nodeInfo.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
                nodeInfo.setClickable(false);
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent accessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, accessibilityEvent);
                // Other event types leave the view's content description as it was.
                if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER || accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    host.setContentDescription(description);
                }
            }
        });
    }
}
