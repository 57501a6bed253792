/*
 * Fills the whole view with a RuntimeShader loaded from a raw resource and places a 12dp blur
 * RenderEffect over the view's output. Shader uniforms are set in three places. onSizeChanged sets
 * the resolution. setCircleResultRect sets the rectangle corners, border widths and corner radius.
 * A one-second accelerating 0-to-1 animator, started by startAnimation, pushes progress and
 * refreshes the ball uniforms each frame before invalidating. A BlurEffectRenderer is created with
 * trailLength as its radius and is resized with the view.
 */
package com.vivo.systemlighteffect.smear;

import app.render.util.AppLogger;
import app.render.util.ResourceReader;
import app.ambient.vibrancy.AmbientColorPoints;
import app.ball.color.ColorBallResourceIds;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.vivo.fastrenderengine.canvasrender.BlurEffectRenderer;

public class CircleSearchTransitionView extends View {
    /**
     * Compiled once in initView. Every uniform name set on it must be declared in the shader
     * source, or RuntimeShader throws.
     */
    private RuntimeShader shader;
    private ValueAnimator progressAnimator;
    private RectF circleResultRect;
    private int viewWidth, viewHeight;
    private Path resultPath = new Path();
    private Paint paint;
    private AmbientColorPoints ballState;
    private BlurEffectRenderer renderer;
    private int trailLength = 30;

    public CircleSearchTransitionView(Context context) {
        super(context);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, and adding 0.5 then
        // truncating gives 32.
        return (int) (dp * scale + 0.5f);
    }

    private void initRenderer() {
        renderer = new BlurEffectRenderer( mContext, null, 2.0F);
        renderer.setRadius(trailLength);
    }

    private void initView(Context context) {
        ballState = new AmbientColorPoints();
        dpToPx(48);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        String shaderStr = ResourceReader.readRawResource(getContext(), ColorBallResourceIds.resourceId07);
        shader = new RuntimeShader(shaderStr);
        // Runs before any size is known, so the resolution is 0,0 and the rectangle uniforms are
        // skipped. onSizeChanged and setCircleResultRect call this method again later.
        updateShaderUniforms();
        paint.setShader(shader);
        initRenderer();

        progressAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.addUpdateListener(this::onAnimationUpdate);
        // Blurs the view's whole rendered output, shader fill included, by 12dp in both
        // directions.
        RenderEffect backgroundEffect = RenderEffect.createBlurEffect(dpToPx(12), dpToPx(12), Shader.TileMode.CLAMP);
        setRenderEffect(backgroundEffect);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        // Each frame sets progress, re-reads the ball data and then requests a redraw.
        if (shader != null) {
            shader.setFloatUniform("progress", progress);
            updateBallUniforms();
            invalidate();
        }
    }

    private void updateShaderUniforms() {
        shader.setFloatUniform("resolution", viewWidth, viewHeight);
        // Without a rectangle, only the resolution is sent.
        if (circleResultRect != null) {
            // The outer rectangle is the result rect grown by 100px on every side; the rect2
            // corners are the rect itself.
            float pSize = 100;
            shader.setFloatUniform("rectTopLeft", circleResultRect.left - pSize, circleResultRect.top - pSize);
            shader.setFloatUniform("rectTopRight", circleResultRect.right + pSize, circleResultRect.top - pSize);
            shader.setFloatUniform("rectBottomRight", circleResultRect.right + pSize, circleResultRect.bottom + pSize);
            shader.setFloatUniform("rectBottomLeft", circleResultRect.left - pSize, circleResultRect.bottom + pSize);
            shader.setFloatUniform("rect2TopLeft", circleResultRect.left, circleResultRect.top);
            shader.setFloatUniform("rect2TopRight", circleResultRect.right, circleResultRect.top);
            shader.setFloatUniform("rect2BottomRight", circleResultRect.right, circleResultRect.bottom);
            shader.setFloatUniform("rect2BottomLeft", circleResultRect.left, circleResultRect.bottom);
            // Adding 200 makes this 30% of the outer rectangle's width. A 700px-wide rect gives
            // (700 + 200) * 0.3 = 270, and rectBorderWidth gives 210.
            shader.setFloatUniform("borderWidth", (circleResultRect.right - circleResultRect.left + 200) * 0.3f);
            shader.setFloatUniform("rectBorderWidth", (circleResultRect.right - circleResultRect.left) * 0.3f);
            shader.setFloatUniform("cornerRadius", dpToPx(12));
            // 设置球体相关参数
            shader.setFloatUniform("uBallPos", ballState.getWeights());
            shader.setFloatUniform("uBallCenterColor", ballState.getColors());
            shader.setFloatUniform("uBallEdgeColor", ballState.getPoints());
            shader.setFloatUniform("uBackColor", ballState.getOffsets());
        }
    }

    private void updateBallUniforms() {
        // Calls invalidate on ballState before reading its four arrays into the ball uniforms. The
        // array-to-uniform mapping is the same as in updateShaderUniforms.
        ballState.invalidate();
        // 设置球体位置和颜色
        shader.setFloatUniform("uBallPos", ballState.getWeights());
        shader.setFloatUniform("uBallCenterColor", ballState.getColors());
        shader.setFloatUniform("uBallEdgeColor", ballState.getPoints());
        shader.setFloatUniform("uBackColor", ballState.getOffsets());
    }

    public void startAnimation() {
        progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null) return;
        // Draws one rectangle covering the view; the shader computes every pixel.
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // renderer is built in initView, so it already exists by the first size change.
        renderer.setSize(w, h);
        // Re-sends the resolution and, when a rect is set, the rectangle uniforms for the new
        // size.
        updateShaderUniforms();
    }

    public void setCircleResultRect(RectF recf) {
        AppLogger.logDebug("CircleSearchTransitionView", "setCircleResultRect recf:" + recf);
        // The rect must be non-null, because width() and height() are called on it below.
        circleResultRect = recf;
        resultPath.reset();
        resultPath.addRect(recf, Path.Direction.CW);
        float width = recf.width();
        float height = recf.height();
        updateShaderUniforms();
        invalidate();
    }
}
