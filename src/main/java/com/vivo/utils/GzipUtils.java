package com.vivo.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Reads a response body that may be gzip-compressed.
 */
public final class GzipUtils {

    private GzipUtils() {
    }

    /** The body as UTF-8 text, unzipped when it starts with the gzip magic bytes. */
    public static String getJsonStringFromGZIPInputStream(InputStream input) throws IOException {
        BufferedInputStream in = new BufferedInputStream(input);
        // Mark and reset let the two magic bytes be read again, by the decoder or as text.
        in.mark(2);
        int first = in.read();
        int second = in.read();
        in.reset();
        // An empty or one-byte body reads -1 here and is treated as plain text.
        InputStream source = (first == 0x1f && second == 0x8b) ? new GZIPInputStream(in) : in;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = source.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Closing the wrapper also closes the stream that was passed in.
        source.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
