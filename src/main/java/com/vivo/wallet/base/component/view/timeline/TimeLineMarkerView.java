/*
 * Draws one timeline node: a square marker in the top-left of the padded area, with a begin line
 * above it and an end line below it, both centred on it horizontally. Sizes and drawables come
 * from XML attributes, with defaults of 21 and 12 px, and can be changed later through the
 * setters. layoutDrawables recomputes every bound from the current size; onSizeChanged and each
 * setter that changes something call it, and the setters then redraw. onMeasure asks for padding
 * plus markerSize in each dimension when a marker exists.
 */
package com.vivo.wallet.base.component.view.timeline;

import app.resources.widgets.Attributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimeLineMarkerView
        extends View
{

    public TimeLineMarkerView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
        loadAttributes(attributeSet);
    }

    private Drawable beginLine;
    private Drawable endLine;
    private Drawable markerDrawable;
    /**
     * Pixel defaults used when the attribute is absent; attribute values are converted to pixels
     * by getDimensionPixelSize.
     */
    private int markerSize = 21;
    private int lineSize = 12;

    private void layoutDrawables()
    {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int totalWidth = getWidth();
        int totalHeight = getHeight();

        int contentWidth = totalWidth - paddingLeft - paddingRight;
        int contentHeight = totalHeight - paddingTop - paddingBottom;

        Rect markBounds;
        if (markerDrawable != null)
        {
            // The marker is square and shrinks to the smaller content side. For example,
            // markerSize 21 with 16x40 content gives a 16x16 marker at the padding corner.
            int size = Math.min(markerSize, Math.min(contentWidth, contentHeight));
            markerDrawable.setBounds(paddingLeft, paddingTop, paddingLeft + size, paddingTop + size);
            markBounds = markerDrawable.getBounds();
        } else
        {

            // With no marker, the whole content area stands in for its bounds. The begin line then
            // covers only the top padding and the end line only the bottom padding.
            markBounds = new Rect(paddingLeft, paddingTop, paddingLeft + contentWidth,
                    paddingTop + contentHeight);
        }

        // Lines are centered horizontally on the marker, above and below it
        int lineLeft = markBounds.centerX() - (lineSize >> 1);
        // The lines are centred on the marker. With centerX 10 and lineSize 12, lineLeft is 4 and
        // the lines span x 4 to 16; an odd size such as 13 halves down to 6.
        if (beginLine != null)
        {
            // The begin line starts at y 0 and the end line runs to the full height, so both
            // ignore top and bottom padding and reach the view's edges.
            beginLine.setBounds(lineLeft, 0, lineLeft + lineSize, markBounds.top);
        }

        if (endLine != null)
        {
            endLine.setBounds(lineLeft, markBounds.bottom, lineLeft + lineSize, totalHeight);
        }
    }

    /**
     * Dimensions missing from the XML keep their current field values, and missing drawables
     * become null. setCallback routes each drawable's invalidation requests to this view.
     */
    private void loadAttributes(AttributeSet attributeSet)
    {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attributeSet, Attributes.TimeLineMarkerView);
        markerSize = typedArray
                .getDimensionPixelSize(Attributes.TimeLineMarkerView_markerSize, markerSize);

        lineSize = typedArray.getDimensionPixelSize(Attributes.TimeLineMarkerView_lineSize, lineSize);

        beginLine = typedArray.getDrawable(Attributes.TimeLineMarkerView_beginLine);
        endLine = typedArray.getDrawable(Attributes.TimeLineMarkerView_endLine);
        markerDrawable = typedArray.getDrawable(Attributes.TimeLineMarkerView_marker);
        // Recycled after every read; the drawables already returned remain usable.
        typedArray.recycle();
        if (beginLine != null)
        {
            beginLine.setCallback(this);
        }

        if (endLine != null)
        {
            endLine.setCallback(this);
        }
        if (markerDrawable != null)
        {
            markerDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Lines are drawn before the marker, so the marker covers any overlap at the line ends.
        if (beginLine != null)
        {
            beginLine.draw(canvas);
        }

        if (endLine != null)
        {
            endLine.draw(canvas);
        }

        if (markerDrawable != null)
        {
            markerDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Example: padding of 4 on every side and markerSize 21 ask for 29x29. Without a marker,
        // only the padding is requested.
        int measureWidth = getPaddingLeft() + getPaddingRight();
        int measureHeight = getPaddingTop() + getPaddingBottom();
        if (markerDrawable != null)
        {
            measureWidth = measureWidth + markerSize;
            measureHeight = measureHeight + markerSize;
        }

        // Taking the maximum with the current measured size keeps any larger size from an earlier
        // pass. resolveSizeAndState then fits the result to each spec: exact specs win, and
        // at-most specs cap it.
        final int viewWidth = Math.max(measureWidth, getMeasuredWidth());
        final int viewHeight = Math.max(measureHeight, getMeasuredHeight());

        final int finalWidth = resolveSizeAndState(viewWidth, widthMeasureSpec, 0);
        final int finalHeight = resolveSizeAndState(viewHeight, heightMeasureSpec, 0);
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Bounds depend on the width and height, so they are recomputed on every size change.
        // Before the first layout, the width and height are 0.
        layoutDrawables();
    }

    public void setBeginLine(Drawable drawable)
    {
        // Compares references, so passing the same drawable again does nothing.
        if (beginLine != drawable)
        {
            beginLine = drawable;

            if (beginLine != null)
            {
                beginLine.setCallback(this);
            }

            layoutDrawables();

            invalidate();
        }
    }



    public void setBeginLineColor(int mColor)
    {
        if (null != beginLine)
        {
            // Applies only when a begin line exists; otherwise the color is discarded and not kept
            // for a later setBeginLine.
            beginLine.setColorFilter(mColor, PorterDuff.Mode.SRC_OVER);
            invalidate();
        }
    }

    public void setEndLine(Drawable drawable)
    {
        if (endLine != drawable)
        {
            endLine = drawable;

            if (endLine != null)
            {
                endLine.setCallback(this);
            }

            layoutDrawables();

            invalidate();
        }
    }



    public void setEndLineColor(int mColor)
    {
        if (null != endLine)
        {
            // Same rule as setBeginLineColor: with no end line the color is dropped.
            endLine.setColorFilter(mColor, PorterDuff.Mode.SRC_OVER);
            invalidate();
        }
    }


    /**
     * Changes only the horizontal line width; the lines are re-centred on the marker by
     * layoutDrawables.
     */
    public void setLineSize(int lineSize)
    {
        if (this.lineSize != lineSize)
        {
            this.lineSize = lineSize;

            layoutDrawables();

            invalidate();
        }
    }

    public void setMarkerDrawable(Drawable drawable)
    {
        // Null is ignored, so this setter cannot remove the marker once one is set.
        if (drawable == null)
        {
            return;
        }

        if (markerDrawable != drawable)
        {
            markerDrawable = drawable;

            if (markerDrawable != null)
            {
                markerDrawable.setCallback(this);
            }

            layoutDrawables();

            invalidate();
        }
    }

    public void setMarkerSize(int size)
    {
        // Updates bounds and redraws only; the size measured in onMeasure is not recomputed by
        // this call.
        if (markerSize != size)
        {
            markerSize = size;

            layoutDrawables();

            invalidate();
        }
    }

    /**
     * Attributes are read after super, so XML values override the field defaults.
     */
    public TimeLineMarkerView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        loadAttributes(attributeSet);
    }
}
