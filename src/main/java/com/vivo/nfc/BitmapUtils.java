package com.vivo.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap and size helpers of the NFC screens: app icons are passed around as PNG bytes, and the
 * chooser and first-open pages convert their dp/sp sizes to pixels.
 */
public final class BitmapUtils {
    /** Smallest screen width, in dp, from which the screen counts as large (tablets, unfolded). */
    private static final int LARGE_SCREEN_MIN_WIDTH_DP = 600;

    private BitmapUtils() {
    }

    /** Decodes PNG/JPEG bytes; null for null or empty input. */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // decodeByteArray also returns null for bytes that are not a decodable image, so callers
        // get null for bad data as well as for empty data.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Encodes a bitmap as PNG; null for a null bitmap. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Draws any drawable into a bitmap of its intrinsic size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned rather than a new one, so changes to it show in
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colour and shape drawables report -1 for their intrinsic size. The clamp to 1 keeps
        // createBitmap from failing on a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after drawing.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Whether the activity's smallest screen width is that of a tablet or an unfolded phone. */
    public static boolean isLargeScreen(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= LARGE_SCREEN_MIN_WIDTH_DP;
    }

    public static int dpToPx(Context context, int dp) {
        // Example: 16 dp at density 2.75 gives 44.0, rounded to 44 px. applyDimension returns a
        // float, which is rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, int sp) {
        // sp also scales with the user's font size setting, so the same sp gives more pixels with
        // larger system fonts.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
