/*
 * Static helpers for the video views: formatting millisecond durations as clock text, and storing
 * a per-URL play position in private shared preferences.
 */
package com.vivo.pay.melmera.video;

import android.content.Context;

import java.util.Formatter;
import java.util.Locale;

public class MelmeRaVideoUtils {

    public static String formatTime(long timeMs) {
        String result = "00:00";
        // Zero, negative values and values of a full day or more all give 00:00.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return result;
        }

        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Hours appear only when nonzero: 3725000 ms gives 1:02:05, while 65000 ms gives 01:05.
        // Digits follow the default locale.
        if (hours > 0) {
            result = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            result = mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return result;
    }

    public static long getPlayPosition(Context context, String url) {
        // Positions are keyed by URL in one preferences file; a URL never saved returns 0.
        return context.getSharedPreferences("CARD_BAG_VIDEO_PALYER_PLAY_POSITION", Context.MODE_PRIVATE).getLong(url, 0);
    }

    public static void savePlayPosition(Context context, String url, long position) {
        // apply commits in memory at once and writes to disk in the background, so a later read in
        // the same process already sees the new value.
        context.getSharedPreferences("CARD_BAG_VIDEO_PALYER_PLAY_POSITION", Context.MODE_PRIVATE).edit().putLong(url, position)
                .apply();
    }
}
