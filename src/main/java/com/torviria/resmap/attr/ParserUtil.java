package com.torviria.resmap.attr;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.resmap.R;

import java.util.Map;

/**
 * Helpers of the resource-map parsers: the per-view attribute record (kept in a view tag), resource
 * id checks, and setters that both apply a padding or margin from dimension ids and record the ids
 * so a configuration change can apply them again.
 */
public final class ParserUtil {

    /** The four (or six, with start/end) edge resource ids of a padding or margin. */
    public static class EdgeParam {
        /**
         * These are resource ids, not pixels. An id that isValidResId rejects, such as 0, means
         * that edge was not given.
         */
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int start;
        public int end;
        /** One id for all four edges, used when {@link #useEdge} is set. */
        public int edge;
        public boolean useEdge;
        /** Start/end (relative) rather than left/right. */
        public boolean fitRtl;
    }

    /** Visitor of a map's entries; returning true stops the walk. */
    public interface MapEach<K, V> {
        boolean accept(K key, V value);
    }

    private ParserUtil() {
    }

    /** An id of the app's or a library's resources (package 0x7f or a framework id above 0). */
    public static boolean isValidResId(int resId) {
        // The unsigned shift reads the package byte, so 0x7f010203 gives 0x7f and 0 gives 0. Any
        // id with a zero package byte, including 0 from an absent attribute, is invalid.
        return (resId >>> 24) != 0;
    }

    public static <K, V> void forEach(Map<K, V> map, MapEach<K, V> each) {
        if (map == null || each == null) {
            return;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            // The walk stops at the first true.
            if (each.accept(entry.getKey(), entry.getValue())) {
                return;
            }
        }
    }

    /** The view's attribute record, or null when none was made. */
    public static BaseViewAttr getBaseViewAttr(View view) {
        if (view == null) {
            return null;
        }
        // The record lives in a keyed view tag, so it stays with the view. Any other value under
        // that key is treated as no record.
        Object tag = view.getTag(R.id.tag_origin_res_map_view_attrs);
        return tag instanceof BaseViewAttr ? (BaseViewAttr) tag : null;
    }

    /** The view's attribute record, made (of the kind for its view type) when missing. */
    public static BaseViewAttr getOrCreateViewAttr(View view) {
        BaseViewAttr attr = getBaseViewAttr(view);
        if (attr == null && view != null) {
            // Button and EditText extend TextView, so they get a TextViewAttr.
            if (view instanceof TextView) {
                attr = new TextViewAttr();
            } else if (view instanceof ImageView) {
                attr = new ImageViewAttr();
            } else {
                attr = new BaseViewAttr();
            }
            view.setTag(R.id.tag_origin_res_map_view_attrs, attr);
        }
        return attr;
    }

    /** The activity a context belongs to, through its wrappers; null if none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // An Activity is itself a ContextWrapper, so it is checked before unwrapping. The walk
            // ends at the first base context that is not a wrapper.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int dimen(Resources resources, int resId, int current) {
        // An invalid id keeps the view's current pixel value for that edge.
        return isValidResId(resId) ? resources.getDimensionPixelSize(resId) : current;
    }

    /**
     * Sets the view's relative padding from dimension ids (an invalid id keeps that edge) and
     * records the ids.
     */
    public static void setViewPadding(View view, int startRes, int topRes, int endRes, int bottomRes) {
        if (view == null) {
            return;
        }
        Resources resources = view.getResources();
        // Relative padding makes start and end follow the layout direction.
        view.setPaddingRelative(dimen(resources, startRes, view.getPaddingStart()),
                dimen(resources, topRes, view.getPaddingTop()),
                dimen(resources, endRes, view.getPaddingEnd()),
                dimen(resources, bottomRes, view.getPaddingBottom()));
        EdgeParam paddings = getOrCreateViewAttr(view).getPaddings();
        // The record becomes relative and per-edge to match what was just applied. All four ids
        // are stored, whether valid or not.
        paddings.fitRtl = true;
        paddings.useEdge = false;
        paddings.start = startRes;
        paddings.top = topRes;
        paddings.end = endRes;
        paddings.bottom = bottomRes;
    }

    /**
     * Sets the view's relative margins from dimension ids (an invalid id keeps that edge) and
     * records the ids. Views whose layout params have no margins only get the record.
     */
    public static void setViewMargin(View view, int startRes, int topRes, int endRes, int bottomRes) {
        if (view == null) {
            return;
        }
        EdgeParam margins = getOrCreateViewAttr(view).getMargins();
        margins.fitRtl = true;
        margins.useEdge = false;
        margins.start = startRes;
        margins.top = topRes;
        margins.end = endRes;
        margins.bottom = bottomRes;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only MarginLayoutParams carry margins. With other params the view is untouched, but the
        // ids above are recorded either way.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            Resources resources = view.getResources();
            marginParams.setMarginStart(dimen(resources, startRes, marginParams.getMarginStart()));
            marginParams.topMargin = dimen(resources, topRes, marginParams.topMargin);
            marginParams.setMarginEnd(dimen(resources, endRes, marginParams.getMarginEnd()));
            marginParams.bottomMargin = dimen(resources, bottomRes, marginParams.bottomMargin);
            // Setting the params back makes the view lay out again with the new margins.
            view.setLayoutParams(marginParams);
        }
    }
}
