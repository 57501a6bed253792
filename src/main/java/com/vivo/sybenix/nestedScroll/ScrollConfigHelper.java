/*
 * Static helpers that tell whether a view can scroll in a direction and that read the screen size.
 * ListViews go through ListViewCompat.canScrollList and other views through the View canScroll
 * methods, with -1 meaning up or left and 1 meaning down or right. Screen sizes come from the
 * default display's metrics and fall back to a fixed dp size converted to pixels when the reading
 * is 0.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public class ScrollConfigHelper {

    public static boolean canScrollUp(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollVertically(-1);
    }

    public static boolean canScrollRight(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollHorizontally(1);
    }

    public static boolean canScrollLeft(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollHorizontally(-1);
    }

    public static boolean canScrollDown(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollVertically(1);
    }

    /**
     * The height stays 0 when there is no window manager, which triggers the fallback: at density
     * 3.0, 2400 dp gives 7200.5, truncated to 7200.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        if (displayMetrics.heightPixels == 0) {
            displayMetrics.heightPixels = dpToPx(context, 2400);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds a positive result to nearest: density 2.75 and 10 dp
     * give 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) ((context.getApplicationContext().getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Same fallback for width: at density 2.0, 1080 dp gives 2160 px.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        if (displayMetrics.widthPixels == 0) {
            displayMetrics.widthPixels = dpToPx(context, 1080);
        }
        return displayMetrics.widthPixels;
    }
}
