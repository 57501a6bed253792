/*
 * Collects options for a FastScroller attached to one ViewGroup and creates it in build(). The
 * constructor already runs initDefaults, so a thumb drawable and a popup text styler are set
 * before any setter runs. Setters only change fields and return the builder for chaining. At build
 * time the scroll data source is chosen in order: the explicit one, then the host's delegate, then
 * one matched to the view's type. The fade animator is used when no animator was given.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Consumer;

public class FastScrollerBuilder {
    private final ViewGroup view;

    private Rect padding;
    private PositionTitleProvider scrollerConfig;
    private FastScroller.ScrollbarAnimator popupProvider;
    private Drawable thumbDrawable;
    private Drawable trackDrawable;
    private FastScroller.ScrollDataSource explicitProvider;
    private FastScroller.ScrollDataSource scrollerProvider;
    private Consumer<TextView> popupViewHolder;

    public FastScrollerBuilder(ViewGroup recyclerView) {
        this.view = recyclerView;
        initDefaults();
    }

    private FastScroller.ScrollbarAnimator resolvePopupProvider() {
        if (popupProvider != null) {
            return popupProvider;
        }
        return new ScrollBarFadeAnimator(view);
    }

    /**
     * The order of checks sets precedence: a source passed to setScrollerProvider wins even when
     * the view is a ScrollbarHost. Returns null when the view matches none of the cases.
     */
    private FastScroller.ScrollDataSource resolveScrollerProvider() {
        if (explicitProvider != null) {
            return explicitProvider;
        }
        if (view instanceof ScrollbarHost) {
            return ((ScrollbarHost) view).getHostDelegate();
        }
        // RecyclerView is recognised through ScrollBarUtils.isInstanceOfClass with the class name
        // string, not through instanceof.
        if (ScrollBarUtils.isInstanceOfClass(view, "androidx.recyclerview.widget.RecyclerView")) {
            return new RecyclerViewScrollInfo(view, scrollerConfig);
        } else if (view instanceof ListView) {
            return new FastListScrollInfo((VFastListView) view, scrollerConfig);
        } else if (view instanceof VFastScrollView) {
            return new ScrollViewScrollInfo((VFastScrollView) view, scrollerConfig);
        } else if (view instanceof VFastNestedScrollView) {
            return new NestedScrollInfo((VFastNestedScrollView) view, scrollerConfig);
        }

        return null;
    }

    public FastScroller build() {
        // Resolved again on each build call, so it reflects the fields at that moment.
        scrollerProvider = resolveScrollerProvider();
        return new FastScroller(
                view,
                scrollerProvider,
                padding,
                this.trackDrawable,
                this.thumbDrawable,
                popupViewHolder,
                resolvePopupProvider());
    }

    public FastScrollerBuilder setPadding(int top, int end, int bottom, int start) {
        // The Rect is created once and then overwritten in place by later calls.
        if (this.padding == null) {
            this.padding = new Rect();
        }
        this.padding.set(top, end, bottom, start);
        return this;
    }

    public FastScrollerBuilder setPaddingRect(Rect paddingRect) {
        if (paddingRect != null) {
            if (this.padding == null) {
                this.padding = new Rect();
            }
            this.padding.set(paddingRect);
        } else {
            // A null argument clears the stored padding, so FastScroller receives null.
            this.padding = null;
        }
        return this;
    }

    public FastScrollerBuilder setScrollerProvider(FastScroller.ScrollDataSource scrollDataSource) {
        this.explicitProvider = scrollDataSource;
        return this;
    }

    public FastScrollerBuilder initDefaults() {
        Context context = view.getContext();

        // The track drawable is reset to null on each call, which discards any earlier value.
        this.trackDrawable = null;
        this.thumbDrawable = context.getResources().getDrawable(ScrollBarDrawables.scrollBarThumb);
        this.popupViewHolder = ScrollBarUtils.textStyler;

        return this;
    }
}
