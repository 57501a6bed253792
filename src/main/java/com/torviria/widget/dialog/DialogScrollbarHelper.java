/*
 * Adapts a ScrollBar to the ScrollHelper interface for a dialog's scrolling ViewGroup.
 * createScrollbar builds a vertical-only, non-draggable bar whose ScrollAdapter reads scroll
 * metrics from the ViewGroup. The constructor casts the superclass's delegate to ScrollBar. Every
 * public operation checks that reference, so when building or casting failed the helper does
 * nothing and onTouchEvent reports the event as unhandled.
 */
package com.torviria.widget.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.scrollbar.Predicate;
import com.torviria.widget.scrollbar.ScrollBar;
import com.torviria.widget.scrollbar.ScrollBarBuilder;

/**
 * support dialog scroll bar
 */
public class DialogScrollbarHelper extends ScrollHelper {

    /**
     * Null when the delegate is null or not a ScrollBar; every public method checks it before use.
     */
    private ScrollBar scrollbar = null;

    public DialogScrollbarHelper(ViewGroup viewGroup) {
        super(viewGroup);
        try {
            // A null delegate casts to null without error; a non-ScrollBar delegate throws
            // ClassCastException, which the catch swallows.
            scrollbar = (ScrollBar)delegate;
        } catch (Throwable e){
            // scrollbar stays null when the delegate is not a ScrollBar
        }
    }

    @Override
    public void setScrollbarEnabled(boolean enable) {
        if(scrollbar != null){
            scrollbar.setVerticalScrollBarEnabled(enable);
        }
    }

    @Override
    public Object getScrollbar() {
        return scrollbar;
    }

    @Override
    protected Object createScrollbar(ViewGroup viewGroup) {
        try {
            // Any Throwable while building or configuring is caught below and turned into a null
            // return, which the guarded methods treat as having no scrollbar.
            ScrollBarBuilder scrollbarBuilder = new ScrollBarBuilder(viewGroup);
            scrollbarBuilder.setPadding(0, 0, 0, 0);
            scrollbarBuilder.setViewAdapter(new ScrollAdapter(viewGroup));
            ScrollBar scrollbar = scrollbarBuilder.build();
            // Only the vertical bar is enabled and dragging is off, so the thumb just shows the
            // position.
            scrollbar.setHorizontalScrollBarEnabled(false);
            scrollbar.setVerticalScrollBarEnabled(true);
            scrollbar.setDragEnabled(false);
            return scrollbar;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void release() {
        if(scrollbar != null){
            scrollbar.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if(scrollbar != null){
            // Without a scrollbar this returns false, so the caller sees the event as not
            // consumed.
            return scrollbar.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public void setScrollProgress(float scrollYProgress) {
        if(scrollbar != null){
            scrollbar.setScrollProgress(scrollYProgress);
        }
    }

    @Override
    public void show() {
        if(scrollbar != null){
            scrollbar.show();
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if(scrollbar != null){
            // Only top and bottom are applied, as vertical bounds; left and right are not read.
            scrollbar.setVerticalBounds(top,bottom);
        }

    }

    /**
     * Supplies scroll metrics for the bar. Each metric comes from the ViewGroup when it is a
     * VCustomScrollView and is 0 otherwise, and scrollVerticallyTo does nothing in that case;
     * getOverlay and scrollBy use the ViewGroup whatever its type.
     */
    private static class ScrollAdapter implements ScrollBar.ViewAdapter {
        private final ViewGroup viewGroup;

        ScrollAdapter(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        @Override
        public CharSequence getPopupText() {
            return null;
        }

        @Override
        public int getVerticalScrollExtent() {
            return viewGroup instanceof VCustomScrollView ? ((VCustomScrollView) viewGroup).getVerticalScrollExtent() : 0;
        }

        @Override
        public int getHorizontalScrollOffset() {
            return viewGroup instanceof VCustomScrollView ? ((VCustomScrollView) viewGroup).getHorizontalScrollOffset() : 0;
        }

        @Override
        public int getVerticalScrollOffset() {
            return viewGroup instanceof VCustomScrollView ? ((VCustomScrollView) viewGroup).getVerticalScrollOffset() : 0;
        }

        @Override
        public int getVerticalScrollRange() {
            return viewGroup instanceof VCustomScrollView ? ((VCustomScrollView) viewGroup).getVerticalScrollRange() : 0;
        }

        @Override
        public void scrollVerticallyTo(int i) {
            if (viewGroup instanceof VCustomScrollView) ((VCustomScrollView) viewGroup).scrollVerticallyTo(i);
        }

        @Override
        public int getHorizontalScrollRange() {
            return viewGroup instanceof VCustomScrollView ? ((VCustomScrollView) viewGroup).getHorizontalScrollRange() : 0;
        }

        @Override
        public int getHorizontalScrollExtent() {
            // Reads the value through VCustomScrollView.getHorizontalScrollOExtent.
            return viewGroup instanceof VCustomScrollView ? ((VCustomScrollView) viewGroup).getHorizontalScrollOExtent() : 0;
        }

        @Override
        public int getThumbSize() {
            // Returns -1 as the thumb size for every view.
            return -1;
        }

        @Override
        public ViewGroupOverlay getOverlay() {
            return viewGroup.getOverlay();
        }

        @Override
        public void addScrollListener(Runnable runnable) {

        }

        @Override
        public void scrollBy(int i, int i2) {
            viewGroup.scrollBy(i, i2);
        }

        @Override
        public void addTouchListener(Predicate<MotionEvent> predicate) {

        }
    }

}
