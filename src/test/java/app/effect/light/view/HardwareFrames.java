/*
 * Records the callback's drawing into a render node and has a HardwareRenderer draw that node into
 * an ImageReader surface. The single frame is then copied into a bitmap. The bitmap is size rows
 * high, but it can be wider than size when the buffer rows are padded.
 */
package app.effect.light.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.HardwareRenderer;
import android.graphics.PixelFormat;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;

import java.util.function.Consumer;

/** Draws content through the hardware renderer (as the effects draw on a phone) and reads the frame back. */
public final class HardwareFrames {

    /**
     * Static use only; no instances.
     */
    private HardwareFrames() {
    }

    public static Bitmap render(Consumer<Canvas> content, int size) {
        RenderNode node = new RenderNode("frame");
        node.setPosition(0, 0, size, size);
        RecordingCanvas canvas = node.beginRecording();
        content.accept(canvas);
        node.endRecording();
        // Holds at most one RGBA image; the usage flags let the GPU render into the buffer.
        ImageReader reader = ImageReader.newInstance(size, size, PixelFormat.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
        HardwareRenderer renderer = new HardwareRenderer();
        renderer.setSurface(reader.getSurface());
        renderer.setContentRoot(node);
        // Waiting for present makes the frame available before acquireNextImage reads it.
        renderer.createRenderRequest().setWaitForPresent(true).syncAndDraw();
        Image image = reader.acquireNextImage();
        Image.Plane plane = image.getPlanes()[0];
        // The width is the row stride in pixels rather than size, so each copied row has the
        // buffer's real length. For example, a 256-byte stride at 4 bytes per pixel gives 64
        // columns even for size 60.
        Bitmap out = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), size,
                Bitmap.Config.ARGB_8888);
        out.copyPixelsFromBuffer(plane.getBuffer());
        // The image and the renderer are released once the pixels are copied into the bitmap.
        image.close();
        renderer.destroy();
        return out;
    }
}
