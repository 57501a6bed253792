package com.vivo.nfc;

import OooO0OO.OooO0oO.oo000o.OooO00o;
import OooO0OO.OooO0oO.oo000o.o00oO0o;
import OooO0OO.OooO0oO.oo000o.o000000O.OooO0o_2;
import OooO0OO.OooO0oO.oo000o.o000000O.OooOO0O;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.vivo.pay.base.common.util.LogUtil2;

import mifare.res.ids.app.values.StringIds;

/**
 * Helpers that give a view a spoken description and announce text to accessibility services; a
 * null view is ignored everywhere except the description setter, which logs and returns.
 */
public class ViewAccessibilityUtils {
    public static final void bindClickAction(final View view, final String description, final String clickActionDesc, final String hintRes) {
        if (view == null) {
            return;
        }
        setDescription(view, description);
        // Action id 32 is the long-click action, so the spoken hint describes the long-press, and
        // performing it simply runs the view's click handler.
        o00oO0o.OoooooO(view, new OooO0o_2.OooO00o(32, hintRes), clickActionDesc, new OooOO0O() {
            @Override
            public boolean OooO00o(View view2, OooOO0O.OooO00o arguments) {
                view2.callOnClick();
                return true;
            }
        });
    }

    public static void announceToAccessibility(final View view, final String description) {
        if (view == null) {
            return;
        }
        // The prefix is spoken only for this announcement; the plain description is put back 300
        // ms later.
        setDescription(view, view.getContext().getString(StringIds.announcePrefix) + "，" + description);
        // The 50 ms delay lets the prefixed description be in place before the focus event is
        // sent.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAccessibilityPaneTitle(" ");
                // Event type 128 is TYPE_VIEW_HOVER_ENTER.
                view.sendAccessibilityEvent(128);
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

    public static final void setDescription(View view, String str) {
        setAccessibilityDescription(view, str, TextView.class.getName());
    }

    /**
     * The description is applied lazily: it is copied onto the view only when a hover-enter (128)
     * or accessibility-focus (32768) event passes through, so it replaces any earlier delegate on
     * the view.
     */
    public static final void setAccessibilityDescription(final View view, final String description, final String className) {
        if (view == null) {
            LogUtil2.d("ViewAccessibilityUtils", "Description " + description);
            return;
        }
        o00oO0o.o00O0O(view, new OooO00o() {
            @Override
            public void OooO0oO(View view2, OooO0o_2 nodeInfo) {
                super.OooO0oO(view2, nodeInfo);
                nodeInfo.OoooOoo(className);
                nodeInfo.OoooO0(OooO0o_2.OooO00o.OooO0oO);
                nodeInfo.OoooO0(OooO0o_2.OooO00o.OooO0oo);
                // Marks the node as not clickable for accessibility, so services do not announce
                // it as a button.
                nodeInfo.Ooooo00(false);
            }

            @Override
            public void OooO0o(View view2, AccessibilityEvent accessibilityEvent) {
                super.OooO0o(view2, accessibilityEvent);
                if (accessibilityEvent.getEventType() == 128 || accessibilityEvent.getEventType() == 32768) {
                    view2.setContentDescription(description);
                }
            }
        });
    }
}
