/*
 * Runs the same RenderScript intrinsic blur as the other RenderScript classes, here without an
 * API-level annotation. The context and script are created once per instance and reused, while
 * each prepare replaces both allocations to fit the new bitmap. blur reads through those
 * allocations, so it works only after a prepare that returned true. release empties every field,
 * and a later prepare starts over by recreating the context.
 */
package com.vivo.vivoblurview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurFallback implements BlurImpl {
    static Boolean debuggable;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private RenderScript renderScript;
    private Allocation outputAllocation;

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {
        if (this.renderScript == null) {
            try {
                this.renderScript = RenderScript.create(context);
                // U8_4 means four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap.
                this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
            } catch (RSRuntimeException e) {
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        // The radius is reapplied on every prepare, even when the context is reused; the intrinsic
        // accepts values above 0 up to 25.
        this.blurScript.setRadius(radius);
        // Old allocations are destroyed before new ones are made, so resizing never keeps two sets
        // alive.
        if (this.inputAllocation != null) {
            this.inputAllocation.destroy();
            this.inputAllocation = null;
        }
        if (this.outputAllocation != null) {
            this.outputAllocation.destroy();
            this.outputAllocation = null;
        }
        this.inputAllocation = Allocation.createFromBitmap(this.renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // Reusing the input's type gives the output the same width, height and element.
        this.outputAllocation = Allocation.createTyped(this.renderScript, this.inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        // Each field is destroyed and then nulled, so a second release does nothing. Allocations
        // go first and the RenderScript context goes last.
        if (this.inputAllocation != null) {
            this.inputAllocation.destroy();
            this.inputAllocation = null;
        }
        if (this.outputAllocation != null) {
            this.outputAllocation.destroy();
            this.outputAllocation = null;
        }
        if (this.blurScript != null) {
            this.blurScript.destroy();
            this.blurScript = null;
        }
        if (this.renderScript != null) {
            this.renderScript.destroy();
            this.renderScript = null;
        }
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
        this.inputAllocation.copyFrom(input);
        this.blurScript.setInput(this.inputAllocation);
        this.blurScript.forEach(this.outputAllocation);
        this.outputAllocation.copyTo(output);
    }

    static boolean isDebuggable(Context ctx) {
        if (debuggable == null && ctx != null) {
            // Boolean.valueOf returns the shared TRUE or FALSE instance, which is why the identity
            // check below works; a null Context before caching yields false and caches nothing.
            debuggable = Boolean.valueOf((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        return debuggable == Boolean.TRUE;
    }
}
