package com.torviria.widget.components.switches;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The toolkit's on/off switch: a rounded track with a round thumb that sits at the end when on.
 * A click toggles it and the {@link OnCheckedChangeListener} hears of the change;
 * {@link #setChecked(boolean)} sets it from code silently, as the toolkit's BbkMoveBoolButton does
 * (callers set the shown state from their data and act on the user's taps only).
 */
public class VMoveBoolButton extends View {

    /** Hears the switch's state changes. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;
    private int onColor = 0xFF456FFF;
    private int offColor = 0xFFCCCCCC;
    private int thumbColor = 0xFFFFFFFF;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state from code; the listener is not called. */
    public void setChecked(boolean checked) {
        // An unchanged state causes no redraw.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
    }

    public void toggle() {
        // Silent, like setChecked. The listener is notified only by performClick.
        setChecked(!checked);
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Colours of the track when on and off, and of the thumb. */
    public void setSwitchColors(int onColor, int offColor, int thumbColor) {
        this.onColor = onColor;
        this.offColor = offColor;
        this.thumbColor = thumbColor;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state is toggled before the listener is notified, so the listener sees the new
        // state. Programmatic performClick calls notify the listener as well.
        toggle();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        // super runs any OnClickListener. The platform plays the click sound itself when such a
        // listener handled the click, so it is played here only when none did.
        boolean handled = super.performClick();
        if (!handled) {
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 44x24dp plus padding, and resolveSize lets an exact or smaller size from the
        // parent win.
        setMeasuredDimension(resolveSize(dp(44) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(24) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height as the radius makes both ends full half-circles.
        float radius = track.height() / 2f;
        paint.setColor(checked ? onColor : offColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = dp(2);
        // The thumb is 2dp smaller than the track's half-height. A 24dp track gives a 12dp radius
        // and a 10dp thumb.
        float thumbRadius = radius - inset;
        // The thumb centre sits one track radius in from the end, so the thumb stays concentric
        // with the rounded end.
        float cx = checked ? track.right - radius : track.left + radius;
        paint.setColor(thumbColor);
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reported as a platform Switch, so accessibility services treat it as an on/off control
        // and read its state.
        event.setClassName(android.widget.Switch.class.getName());
        event.setChecked(checked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(android.widget.Switch.class.getName());
        info.setCheckable(true);
        info.setChecked(checked);
    }
}
