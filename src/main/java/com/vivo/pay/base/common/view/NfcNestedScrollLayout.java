/*
 * Nested-scroll container that watches its own scroll events to show a toolbar's title divider
 * whenever content is scrolled away from the top. It registers itself as the base layout's
 * callback, forwards every callback to an optional outside listener, and finds the toolbar by an
 * XML-given id among its ancestors once attached to a window.
 */
package com.vivo.pay.base.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.AttrIds;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public class NfcNestedScrollLayout extends NestedScrollLayout implements com.vivo.sybenix.nestedScroll.NestedScrollCallback{
    private VToolbar toolbar;
    /**
     * Resource id from the toolbarId attribute, -1 when the attribute is absent.
     */
    private int toolbarId = -1;
    private com.vivo.sybenix.nestedScroll.NestedScrollCallback nestedScrollListener;

    public NfcNestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NfcNestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a =  context.obtainStyledAttributes(attrs, AttrIds.nfcNestedScrollLayout, defStyleAttr, 0);
        try {
            toolbarId = a.getResourceId(AttrIds.nfcNestedScrollLayoutToolbarId, -1);
        } finally {
            a.recycle();
        }
        // Calls the base setter directly because this class's override only stores an outside
        // listener; the layout itself stays the receiver of all scroll events.
        super.setNestedListener(this);
    }

    /**
     * findViewById searches the group's whole subtree, including this layout's own branch; a match
     * that is not a VToolbar counts as not found.
     */
    private VToolbar findToolbar(ViewGroup viewGroup, int toolbarId) {
        if (viewGroup.getChildCount() > 0) {
            View view = viewGroup.findViewById(toolbarId);
            if (view != null && view instanceof VToolbar) {
                return (VToolbar) view;
            }
        }
        return null;
    }

    /**
     * Climbs one ancestor at a time and stops at the first whose subtree holds the toolbar, at a
     * parent that is not a ViewGroup, or at a group without children; with no match the field
     * keeps its previous value.
     */
    private void findToolbarUpward(ViewParent parent) {
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            if (parentGroup.getChildCount() > 0) {
                VToolbar toolbar = findToolbar(parentGroup, toolbarId);
                if (toolbar != null) {
                    this.toolbar = toolbar;
                } else {
                    findToolbarUpward(parent.getParent());
                }
            }
        }
    }

    /**
     * Until the toolbar is found, divider updates are only logged.
     */
    private void updateToolbarDivider(boolean isVisible) {
        if (toolbar == null) {
            LogUtil2.d("NfcNestedScrollLayout", "onToolbarDividerUpdate mVToolbar is null");
        } else {
            toolbar.setTitleDividerVisibility(isVisible);
        }
    }

    @Override
    public void onStart() {
        if (nestedScrollListener != null) {
            nestedScrollListener.onStart();
        }
    }

    @Override
    public void onStop() {
        if (nestedScrollListener != null) {
            nestedScrollListener.onStop();
        }
    }

    /**
     * Last offset from onScrolled, kept so onOverScroll can tell whether content is already
     * scrolled.
     */
    int scrollOffset = 0;
    @Override
    public void onScrolled(View target, int oneFrameDistance, int currentoffset, int maxOffset, int maxRange) {
        if (nestedScrollListener != null) {
            nestedScrollListener.onScrolled(target, oneFrameDistance, currentoffset, maxOffset, maxRange);
        }
        this.scrollOffset = currentoffset;
        // The divider shows for any positive offset and hides again at 0.
        updateToolbarDivider(currentoffset > 0);
    }

    @Override
    public void onFling() {
        if (nestedScrollListener != null) {
            nestedScrollListener.onFling();
        }
    }

    @Override
    public void onOverScroll(float distance) {
        if (nestedScrollListener != null) {
            nestedScrollListener.onOverScroll(distance);
        }
        // Over-scrolling keeps the divider while content is scrolled; at offset 0 it shows only
        // for a negative distance.
        updateToolbarDivider(scrollOffset > 0 || distance < 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // The lookup is done here because the ancestors are reachable only once the view is
        // attached.
        findToolbarUpward(parent);
    }

    @Override
    public void setNestedListener(com.vivo.sybenix.nestedScroll.NestedScrollCallback nestedListener) {
        this.nestedScrollListener = nestedListener;
    }
}
