package com.evmerel.account.base;

import android.graphics.Bitmap;

/**
 * Receives the answer of an HttpConnect request: text, or an image for image requests.
 */
public interface HttpResponed {
    void respond(HttpConnect connect, Object param, int status, String response);

    /**
     * Implementers must handle both overloads, even if they issue only one kind of request.
     */
    void respond(HttpConnect connect, Object param, int status, Bitmap bitmap);
}
