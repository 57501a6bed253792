/*
 * Frame layout that fades its children out toward any chosen edges. Children are drawn into an
 * offscreen layer, then one rectangle per enabled edge is drawn with a gradient in DST_IN mode.
 * That mode keeps each child pixel's colour but multiplies its alpha by the gradient's, so pixels
 * at the edge turn transparent. The enabled edges and fade lengths come from XML attributes.
 * Because the gradients depend on size and padding, dirtyFlags records which edges need
 * rebuilding, and dispatchDraw rebuilds them just before drawing.
 */
package com.vivo.vivowidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.vivoblurview.ResStyleable;

public class FadingEdgeLayout extends FrameLayout {
    /**
     * Bit values shared by the edge attribute and dirtyFlags; an attribute value of 5 enables top
     * and left.
     */
    private static final int FADING_TOP = 1;
    private static final int FADING_BOTTOM = 2;
    private static final int FADING_LEFT = 4;
    private static final int FADING_RIGHT = 8;
    private boolean hasTopFade, hasBottomFade, hasLeftFade, hasRightFade;
    private Paint topPaint, bottomPaint, leftPaint, rightPaint;
    private Rect topRect, bottomRect, leftRect, rightRect;
    /**
     * Only alpha matters under DST_IN: alpha 0 clears the child pixel and opaque black keeps it.
     */
    private static final int[] FADE_IN_COLORS = new int[]{0, 0xff000000};
    private static final int[] FADE_OUT_COLORS = new int[]{0xff000000, 0};
    private int topEdgeLength, bottomEdgeLength, leftEdgeLength, rightEdgeLength;
    /**
     * Edges whose rect and shader must be rebuilt before the next draw.
     */
    private int dirtyFlags;

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, 0);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // Fallback fade length of 50dp, in pixels.
        int defLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, ResStyleable.layoutAttrs, defStyle, 0);
            int align = array.getInt(ResStyleable.alignStart, 0);
            hasTopFade = (align & FADING_TOP) == FADING_TOP;
            hasBottomFade = (align & FADING_BOTTOM) == FADING_BOTTOM;
            hasLeftFade = (align & FADING_LEFT) == FADING_LEFT;
            hasRightFade = (align & FADING_RIGHT) == FADING_RIGHT;
            topEdgeLength = array.getDimensionPixelSize(ResStyleable.alignFill, defLength);
            bottomEdgeLength = array.getDimensionPixelSize(ResStyleable.alignCenter, defLength);
            leftEdgeLength = array.getDimensionPixelSize(ResStyleable.alignEnd, defLength);
            rightEdgeLength = array.getDimensionPixelSize(ResStyleable.alignStretch, defLength);
            // Initially marks just the edges that are enabled and have a positive length; the draw
            // checks the same pair, so a zero length turns that edge off.
            if (hasTopFade && topEdgeLength > 0) {
                dirtyFlags |= FADING_TOP;
            }
            if (hasLeftFade && leftEdgeLength > 0) {
                dirtyFlags |= FADING_LEFT;
            }
            if (hasBottomFade && bottomEdgeLength > 0) {
                dirtyFlags |= FADING_BOTTOM;
            }
            if (hasRightFade && rightEdgeLength > 0) {
                dirtyFlags |= FADING_RIGHT;
            }
            // Recycle only after every attribute has been read.
            array.recycle();
        } else {
            // Without attributes the lengths get the default, but no edge is enabled, so
            // dispatchDraw draws the children unmasked.
            topEdgeLength = leftEdgeLength = bottomEdgeLength = rightEdgeLength = defLength;
        }
        // One mode object is shared because each edge keeps its own paint and shader.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setXfermode(xfermode);
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setXfermode(xfermode);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setXfermode(xfermode);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setXfermode(xfermode);
        topRect = new Rect();
        leftRect = new Rect();
        bottomRect = new Rect();
        rightRect = new Rect();
    }

    private void updateTopFade() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Length is clamped to the content height; with 300px of content and a 50px edge the rect
        // covers the top 50px, and with 30px of content it covers all 30.
        int topLength = Math.min(topEdgeLength, height);
        int fadingLeft = getPaddingLeft();
        int fadingTop = getPaddingTop();
        int fadingRight = getWidth() - getPaddingRight();
        int fadingBottom = fadingTop + topLength;
        topRect.set(fadingLeft, fadingTop, fadingRight, fadingBottom);
        // Vertical gradient from transparent at the padding edge to opaque at the inner end.
        LinearGradient gradient = new LinearGradient(fadingLeft, fadingTop, fadingLeft, fadingBottom, FADE_IN_COLORS, null, Shader.TileMode.CLAMP);
        topPaint.setShader(gradient);
    }

    private void updateLeftFade() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int leftLength = Math.min(leftEdgeLength, width);
        int fadingLeft = getPaddingLeft();
        int fadingTop = getPaddingTop();
        int fadingRight = fadingLeft + leftLength;
        int fadingBottom = getHeight() - getPaddingBottom();
        leftRect.set(fadingLeft, fadingTop, fadingRight, fadingBottom);
        LinearGradient gradient = new LinearGradient(fadingLeft, fadingTop, fadingRight, fadingTop, FADE_IN_COLORS, null, Shader.TileMode.CLAMP);
        leftPaint.setShader(gradient);
    }

    private void updateBottomFade() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int bottomLength = Math.min(bottomEdgeLength, height);
        int fadingLeft = getPaddingLeft();
        // Anchored to the content bottom: with paddingTop 10, content height 300 and length 50,
        // the rect spans 260 to 310.
        int fadingTop = getPaddingTop() + height - bottomLength;
        int fadingRight = getWidth() - getPaddingRight();
        int fadingBottom = fadingTop + bottomLength;
        bottomRect.set(fadingLeft, fadingTop, fadingRight, fadingBottom);
        // The reversed colours put the transparent end at the outer edge.
        LinearGradient gradient = new LinearGradient(fadingLeft, fadingTop, fadingLeft, fadingBottom, FADE_OUT_COLORS, null, Shader.TileMode.CLAMP);
        bottomPaint.setShader(gradient);
    }

    private void updateRightFade() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int rightLength = Math.min(rightEdgeLength, width);
        // Same anchoring as the bottom edge, here against the content's right side, with the
        // gradient running from opaque to transparent.
        int fadingLeft = getPaddingLeft() + width - rightLength;
        int fadingTop = getPaddingTop();
        int fadingRight = fadingLeft + rightLength;
        int fadingBottom = getHeight() - getPaddingBottom();
        rightRect.set(fadingLeft, fadingTop, fadingRight, fadingBottom);
        LinearGradient gradient = new LinearGradient(fadingLeft, fadingTop, fadingRight, fadingTop, FADE_OUT_COLORS, null, Shader.TileMode.CLAMP);
        rightPaint.setShader(gradient);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int actualWidth = getWidth();
        int actualHeight = getHeight();
        boolean useMask = hasTopFade || hasBottomFade || hasLeftFade || hasRightFade;
        // With nothing to mask or no area to draw, children are drawn directly and the layer is
        // skipped.
        if (getVisibility() == View.GONE || (actualWidth == 0) || (actualHeight == 0) || !useMask) {
            super.dispatchDraw(canvas);
            return;
        }
        // Each flag is cleared before its rebuild, so a shader is rebuilt after a size or padding
        // change rather than on every frame.
        if ((dirtyFlags & FADING_TOP) == FADING_TOP) {
            dirtyFlags &= ~FADING_TOP;
            updateTopFade();
        }
        if ((dirtyFlags & FADING_LEFT) == FADING_LEFT) {
            dirtyFlags &= ~FADING_LEFT;
            updateLeftFade();
        }
        if ((dirtyFlags & FADING_BOTTOM) == FADING_BOTTOM) {
            dirtyFlags &= ~FADING_BOTTOM;
            updateBottomFade();
        }
        if ((dirtyFlags & FADING_RIGHT) == FADING_RIGHT) {
            dirtyFlags &= ~FADING_RIGHT;
            updateRightFade();
        }
        // The layer isolates the children's pixels, so DST_IN masks only them and not what was
        // already drawn beneath this layout.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (hasTopFade && topEdgeLength > 0) {
            canvas.drawRect(topRect, topPaint);
        }
        if (hasBottomFade && bottomEdgeLength > 0) {
            canvas.drawRect(bottomRect, bottomPaint);
        }
        if (hasLeftFade && leftEdgeLength > 0) {
            canvas.drawRect(leftRect, leftPaint);
        }
        if (hasRightFade && rightEdgeLength > 0) {
            canvas.drawRect(rightRect, rightPaint);
        }
        // Composites the masked layer back onto the canvas.
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each edge rect depends on both width and height, so a change in either marks all four.
        if (w != oldw) {
            dirtyFlags |= FADING_LEFT | FADING_RIGHT | FADING_TOP | FADING_BOTTOM;
        }
        if (h != oldh) {
            dirtyFlags |= FADING_TOP | FADING_BOTTOM | FADING_LEFT | FADING_RIGHT;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Compared before super.setPadding, because afterwards the getters return the new values.
        if (getPaddingLeft() != left) {
            dirtyFlags |= FADING_LEFT;
        }
        if (getPaddingTop() != top) {
            dirtyFlags |= FADING_TOP;
        }
        if (getPaddingRight() != right) {
            dirtyFlags |= FADING_RIGHT;
        }
        if (getPaddingBottom() != bottom) {
            dirtyFlags |= FADING_BOTTOM;
        }
        super.setPadding(left, top, right, bottom);
    }
}
