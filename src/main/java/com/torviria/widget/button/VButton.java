/*
 * Draws a button as a FrameLayout holding one centred TextView, with a rounded rectangle painted
 * behind it in onDraw according to the draw type and colour fields. Shape setters store their
 * value and invalidate, while text calls pass straight to the inner TextView. Pressed and enabled
 * states reach the label through duplicated parent state, and drawableStateChanged redraws so the
 * fill darkens while pressed.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The toolkit's button: a text (and optional icon) on a rounded shape that is drawn either as an
 * outline ({@link #DRAW_TYPE_STROKE}), filled ({@link #DRAW_TYPE_FILL}) or not at all
 * ({@link #DRAW_TYPE_TEXT}, a text button). The shape takes the stroke or fill colour; the text
 * view is reachable through {@link #getButtonTextView()}.
 */
public class VButton extends FrameLayout {
    /** Outline only. */
    public static final int DRAW_TYPE_STROKE = 0;
    /** Text only, no shape. */
    public static final int DRAW_TYPE_TEXT = 1;
    /** Filled shape. */
    public static final int DRAW_TYPE_FILL = 2;
    /** Filled shape with an outline. */
    public static final int DRAW_TYPE_FILL_STROKE = 3;

    private final TextView textView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();
    private int drawType = DRAW_TYPE_STROKE;
    private int strokeColor = 0xFF456FFF;
    private int fillColor = 0xFF456FFF;
    private float strokeWidth;
    private float cornerRadius;
    private boolean followColor;
    private boolean followFillet;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /** With a default style; the blank page's buttons pass one per button kind. */
    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // ViewGroups skip onDraw by default; without this call the shape would never be painted.
        setWillNotDraw(false);
        // These are pixel sizes converted from dp at the current density: at density 2.0 the
        // stroke is 3 px and the corner radius 24 px.
        strokeWidth = dp(1.5f);
        cornerRadius = dp(12f);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The label starts in the default stroke colour; a later setStrokeColor does not change
        // it.
        textView.setTextColor(strokeColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Lets the label take on the button's pressed and enabled states, so a colour state list
        // set on it reacts to touches anywhere on the button.
        textView.setDuplicateParentStateEnabled(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(textView, params);
        int padH = dp(16f);
        int padV = dp(8f);
        setPadding(padH, padV, padH, padV);
        setClickable(true);
        setFocusable(true);
        if (attrs != null) {
            // A reference such as @string/x is read as its resource id first, because the raw
            // attribute value for it would be the reference string rather than the text.
            CharSequence text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (textRes != 0) {
                textView.setText(textRes);
            } else if (text != null) {
                textView.setText(text);
            }
        }
    }

    private float dpf(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int dp(float value) {
        return Math.round(dpf(value));
    }

    public TextView getButtonTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    public int getCurrentTextColor() {
        return textView.getCurrentTextColor();
    }

    /** Text size in the given {@link TypedValue} unit. */
    public void setTextSizeWithUnit(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    /** Text size in sp. */
    public void setFontSize(float sizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setMaxWidth(int maxWidth) {
        textView.setMaxWidth(maxWidth);
    }

    /**
     * Sets the button's own minimum width, not the label's, unlike setMaxWidth, which limits the
     * label.
     */
    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
    }

    public int getDrawType() {
        return drawType;
    }

    /** One of the DRAW_TYPE constants. */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    /** Corner radius in px. */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    /** Whether the button follows the system accent colour. */
    public void setFollowColor(boolean follow) {
        followColor = follow;
    }

    public boolean isFollowColor() {
        return followColor;
    }

    /** Whether the button follows the system corner rounding. */
    public void setFollowFillet(boolean follow) {
        followFillet = follow;
    }

    public boolean isFollowFillet() {
        return followFillet;
    }

    /** Icon shown before the text. */
    public void setIcon(Drawable icon) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        // The 4 dp gap is removed when the icon is cleared, so a text-only label stays centred.
        textView.setCompoundDrawablePadding(icon == null ? 0 : dp(4f));
    }

    /** Redraws the shape with the current colours. */
    public void refreshColors() {
        invalidate();
    }

    /** Lays out and redraws the label again after its text style (weight, size) changed. */
    public void refreshTextStyle() {
        textView.requestLayout();
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        // A disabled button is drawn at 30 percent opacity, its children included.
        setAlpha(enabled ? 1.0f : 0.3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A text button paints no shape; the label is a child view and draws itself.
        if (drawType == DRAW_TYPE_TEXT) {
            return;
        }
        // The rectangle is inset by half the stroke so the centred stroke stays inside the view:
        // at 100 by 40 px with a 3 px stroke, it spans 1.5 to 98.5 across and 1.5 to 38.5 down.
        float half = strokeWidth / 2f;
        shape.set(half, half, getWidth() - half, getHeight() - half);
        // Capping the radius at half the shape's height turns a large radius into a pill: with
        // that 37 px high shape, a 24 px radius becomes 18.5.
        float radius = Math.min(cornerRadius, shape.height() / 2f);
        if (drawType == DRAW_TYPE_FILL || drawType == DRAW_TYPE_FILL_STROKE) {
            paint.setStyle(Paint.Style.FILL);
            // Only the fill darkens while pressed; the outline keeps its colour.
            paint.setColor(isPressed() ? darker(fillColor) : fillColor);
            canvas.drawRoundRect(shape, radius, radius, paint);
        }
        // For the fill-and-stroke type this runs after the fill, so the outline lies on top.
        if (drawType == DRAW_TYPE_STROKE || drawType == DRAW_TYPE_FILL_STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(shape, radius, radius, paint);
        }
    }

    private static int darker(int color) {
        // Each colour channel is scaled to 80 percent with integer division and alpha is kept, so
        // 0xFF456FFF becomes red 55, green 88 and blue 204.
        return Color.argb(Color.alpha(color), Color.red(color) * 8 / 10, Color.green(color) * 8 / 10, Color.blue(color) * 8 / 10);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // State changes such as pressing do not otherwise trigger onDraw, so the darker pressed
        // fill would not appear without this redraw.
        invalidate();
    }
}
