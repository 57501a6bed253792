/*
 * Stateless helpers for closing streams, formatting numbers and time, loading native libraries,
 * measuring free disk space, deleting files recursively and reading asset text. The trace-id
 * builder shares one static atomic counter across threads to append a four-digit sequence number
 * to each id.
 */
package com.vivo.warnsdk.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonUtil {
    private static String TAG = "CommonUtil";
    private static AtomicInteger sCount = new AtomicInteger(0);

    private static final int COUNT_LENGTH = 4;
    private static final int MAX_COUNT = 9999;
    private static final String END_TYPE = "a";
    private static final String SPAN_ID = "1";
    public static final String KEY_TRACE_ID = "tc_traceId";
    public static final String KEY_SPAN_ID = "tc_spanId";

    public static String getSpanId() {
        return SPAN_ID;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            //NO-OP
        }
    }

    /**
     * Counts the class itself plus each superclass below Object, e.g. C extends B extends A yields
     * 3 and a direct Object subclass yields 1.
     */
    public static int computeGenerations(Class<?> aClass) {
        int generations = 1;
        Class<?> parent = aClass;
        while (parent != null && parent.getSuperclass() != Object.class) {
            parent = parent.getSuperclass();
            generations++;
        }
        return generations;
    }

    public static String getTimeStamp() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINESE);
        return sDateFormat.format(new Date());
    }

    public static double round(double num, int decimal) {
        try {
            // Rounds through string formatting, e.g. round(2.345678, 2) gives 2.35; the CHINA
            // locale writes '.' as the decimal mark, so parseDouble can read the result, and -1 is
            // returned if formatting or parsing throws.
            return Double.parseDouble(String.format(Locale.CHINA, "%." + decimal + "f", num));
        } catch (Exception e) {
            LogX.e(num + " Double.valueOf ", e);
            return -1;
        }
    }

    public static String extractClassName(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.contains("@")) {
                // "com.a.Foo@1a2b" becomes "com.a.Foo"; null and empty keys are returned
                // unchanged.
                return key.split("@")[0];
            }
            return key;
        }
        return key;
    }

    public static boolean loadLib(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            return false;
        }
    }

    public static float getSpaceInGB(String path) {
        try {
            File localFile = new File(path);
            if (!localFile.exists()) {
                // The directory is created first so that StatFs has an existing path to query.
                localFile.mkdirs();
            }

            StatFs statFs = new StatFs(path);

            // Available bytes (block size times free blocks) divided by 2^30, e.g. 4096-byte
            // blocks times 262144 free blocks gives 1.0; any exception yields 0.
            return statFs.getBlockSizeLong() * 1.0F * (long) statFs.getAvailableBlocks() / 1.0737418E9F;
        } catch (Exception e) {
            LogX.e(TAG, "getSpaceInGB error");

            return 0.0F;
        }
    }

    public static String getTraceId() {
        String countChunk = getCountChunk();
        // Layout is 12 hex characters from a random UUID, then "a", then the epoch millis, then
        // the four-digit counter chunk.
        return getRandomTraceChunk() + END_TYPE + System.currentTimeMillis() + countChunk;
    }

    private static String getRandomTraceChunk() {
        String traceId = UUID.randomUUID()
                .toString().replace("-", "")
                .substring(0, 12);
        return traceId;
    }


    public static String getCountChunk() {
        int value = sCount.incrementAndGet();
        // The counter resets to 0 once it passes 9999, but this call still returns its own value,
        // so the reset call yields "10000" and the next one yields "0001".
        if (value > MAX_COUNT) {
            sCount.getAndSet(0);
        }
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        int strLenth = sb.length();
        // Left-pads with zeros to four characters, e.g. 7 becomes "0007".
        for (int i = 0; i < (COUNT_LENGTH - strLenth); i++) {
            sb.insert(0, "0");
        }

        return sb.toString();
    }

    /**
     * 递归删除文件或文件夹
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File f = files[i];
                // Children are removed first so that the directory is empty when its own delete
                // runs.
                deleteFile(f);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    public static String readAssetsTxt(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (InputStream is = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets "\n" appended; on an error the text read so
                // far is returned, or "" if the open failed.
                sb.append(line).append("\n");
            }
        } catch (Exception e) {
            LogX.e("", e);
        }
        return sb.toString();
    }
}
