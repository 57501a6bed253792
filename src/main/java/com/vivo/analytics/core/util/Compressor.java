/*
 * Gzips a byte array in memory and inflates a gzip payload carried in a String back into bytes;
 * the two calls are independent and keep no state between them.
 */
package com.vivo.analytics.core.util;

import com.vivo.analytics.core.log.DLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Description:     字符串压缩与解压
 */
public final class Compressor {

    private static final String TAG = "ZipUtil";

    private static final int BUFFER_SIZE = 256;

    private Compressor() {

    }

    /**
     * Null or empty input gives null, not an empty array. A write error is logged and swallowed,
     * so the caller may get a partial or empty byte array instead of an exception.
     */
    public static byte[] compress(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;

        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
        } catch (Exception e) {
            DLog.error(TAG, "compress error ;", e);
        } finally {
            // Closing the gzip stream writes its trailer into out, so toByteArray has to run after
            // this close or the result would be cut short.
            CommonUtils2.closeQuietly(gzip);
        }

        return out.toByteArray();
    }

    public static byte[] decompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ISO-8859-1 maps each char 0–255 to exactly one byte, so a String built from gzip bytes
        // with that charset turns back into those same bytes.
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        GZIPInputStream ginzip = new GZIPInputStream(in);
        byte[] buffer = new byte[BUFFER_SIZE];
        int offset = -1;
        // read returns how many bytes it inflated into the buffer, so only that many are copied;
        // -1 marks the end of the stream.
        while((offset = ginzip.read(buffer)) != -1) {
            out.write(buffer, 0, offset);
        }

        return out.toByteArray();
    }

}
