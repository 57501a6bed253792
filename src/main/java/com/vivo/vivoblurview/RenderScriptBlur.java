/*
 * Blurs bitmaps with the RenderScript blur intrinsic. prepare builds one RenderScript context and
 * script on first use, sets the radius and rebuilds an input and an output allocation shaped like
 * the given bitmap. blur copies a bitmap in, runs the script and copies the result out, and
 * release destroys everything. A prepare that returns true must come before any blur, and prepare
 * must run again whenever the bitmap's size changes.
 */
package com.vivo.vivoblurview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * TargetApi only quiets lint's API-level checks for this class; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RenderScriptBlur implements BlurImpl {
    /**
     * Per-class cache of the app's debuggable flag, shared by every instance; null until a
     * non-null Context is seen.
     */
    static Boolean debuggable;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private RenderScript renderScript;
    private Allocation outputAllocation;

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float radius) {
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // In debuggable builds the failure surfaces at once; otherwise the half-built
                // state is torn down and false reports that no blur is ready.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        blurScript.setRadius(radius);
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        inputAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
        // Input and output must match the bitmap given to prepare in size and config, since both
        // allocations were built from it.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    static boolean isDebuggable(Context ctx) {
        if (debuggable == null && ctx != null) {
            debuggable = Boolean.valueOf((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        return debuggable == Boolean.TRUE;
    }
}
