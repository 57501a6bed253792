/*
 * Draws a rounded rectangle in one colour that fades to transparent both downward and rightward.
 * Each bounds change runs updatePath, which rebuilds the clip path and a shader sized to the new
 * width and height. draw then clips to that path and fills the bounds with the shaded paint.
 * Before bounds are set the path is empty and the paint has no shader. Alpha and colour filter go
 * to the shared paint.
 */
package com.vivo.pay.base.common.cardpic.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class FadeRoundRectDrawable extends Drawable {
    /**
     * Anti-aliasing smooths the rounded corners.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rounded outline in drawable coordinates, rebuilt on each bounds change and used as the clip
     * in draw.
     */
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    /**
     * Base colour; its own alpha caps the opacity of the whole fade.
     */
    private int color;
    private float cornerRadius;

    public FadeRoundRectDrawable(int color, float cornerRadius) {
        this.color = color;
        this.cornerRadius = cornerRadius;
    }

    private static int withAlpha(int color, float alpha) {
        // Scales the colour's existing alpha, e.g. 200 × 0.5 rounds to 100; with 0.0f it yields a
        // fully transparent copy of the same RGB.
        int alphaInt = Math.round((float) Color.alpha(color) * alpha);
        return Color.argb(alphaInt, Color.red(color), Color.green(color), Color.blue(color));
    }

    private ComposeShader createShader(int width, int height) {
        // Colour at the top to transparent at the bottom; CLAMP holds the end colours past the
        // gradient line.
        LinearGradient verticalGradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float) height, new int[]{this.color, withAlpha(this.color, 0.0f)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        LinearGradient horizontalGradient = new LinearGradient(0.0f, 0.0f, (float) width, 0.0f, new int[]{this.color, withAlpha(this.color, 0.0f)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        // MULTIPLY combines the two gradients, so the top-left is the full colour and opacity
        // falls off toward both the bottom and right edges.
        return new ComposeShader(verticalGradient, horizontalGradient, PorterDuff.Mode.MULTIPLY);
    }

    private void updatePath(Rect bounds) {
        int width = bounds.width();
        int height = bounds.height();
        // Copied into the RectF field so draw can reuse it each frame without allocating.
        this.bounds.set(bounds);
        this.path.reset();
        this.path.addRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        ComposeShader shader = this.createShader(width, height);
        this.paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(this.path);
        canvas.drawRect(this.bounds, this.paint);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Runs when Drawable.setBounds changes the bounds, so path and shader always match the
        // current size.
        this.updatePath(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since the gradient has partial alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
