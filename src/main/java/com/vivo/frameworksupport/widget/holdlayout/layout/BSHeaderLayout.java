/*
 * A header view for a HoldingLayout that inflates a themed layout and shows a clickable icon. On
 * ROM version 11 or later, the icon is drawn by a StateDrawable built from four theme drawables.
 * Construction runs inflateLayout, which loads the drawable ids first, and then converts the dp
 * defaults to pixels, so dimension fields read after construction are in pixels. Scroll offsets
 * reach the StateDrawable through setScrollOffset, and an icon click asks the holding layout, if
 * one is set, to reset its scroll. onLayout caches the icon's bottom edge for getImageViewBottom.
 */
package com.vivo.frameworksupport.widget.holdlayout.layout;

import support.vivo.theme.ThemeStyleResIds;
import support.vivo.theme.ThemeAttrResIds;
import support.vivo.theme.rom.RomVersion;
import support.vivo.theme.rom.style.ThemeUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class BSHeaderLayout extends BaseHeaderLayout implements View.OnClickListener {
    /**
     * Kept for theme resource lookups and for inflation.
     */
    private Context context;
    /**
     * Read once at construction. Below 11.0 no StateDrawable is built.
     */
    protected float romVersion;
    private ImageView imageView;
    /**
     * The icon's bottom edge, refreshed on every layout pass. It is 0 until the first layout.
     */
    private int imageViewBottom;
    private Button pivotButton;
    private Button zoomButton;
    private boolean zoomEnabled;
    private HoldingLayout holdingLayout;
    /**
     * Stays null unless inflateLayout reaches its end on ROM 11 or later, and getSubViews returns
     * it as it is.
     */
    private Map<String, Object> subViews;
    private State state;
    /**
     * The fields from here to maxHeight start as dp values and are rewritten in place as pixels by
     * convertDimensionsToPx.
     */
    private int zoomTopMargin;
    private int zoomBottomMargin;
    /**
     * True until onLayout has set the pivot button's pivot once.
     */
    private boolean pivotPending;
    private int scrollThreshold;
    private int iconSize;
    private int iconMargin;
    private int maxHeight;
    /**
     * Four theme icon resource ids. A slot stays 0 when the theme supplies 0 for it.
     */
    private int[] drawableIds;
    private Drawable[] drawables;
    /**
     * Null on ROMs below 11, which makes setScrollOffset do nothing.
     */
    private StateDrawable stateDrawable;

    public BSHeaderLayout(Context context) {
        this(context, null);
    }

    public BSHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BSHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are given in dp here and become pixels once the constructor ends.
        state = State.RESET;
        zoomTopMargin = 12;
        zoomBottomMargin = 0;
        pivotPending = true;
        scrollThreshold = 60;
        iconSize = 16;
        iconMargin = 24;
        maxHeight = 200;
        drawableIds = new int[4];
        drawables = new Drawable[4];

        this.context = context;
        romVersion = RomVersion.getVersion();

        inflateLayout(ThemeStyleResIds.THEME_STYLE_RES_ID);
        // Must run exactly once, since a second call would scale the values again. For example, 12
        // dp at density 3.0 becomes 36 px.
        convertDimensionsToPx();
    }

    /**
     * Uses the system display density rather than this view's context and adds 0.5 before
     * truncating, which rounds. For example, 12 dp at density 2.625 gives 31.5 + 0.5 = 32 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Fills the four slots from the theme's header icon ids. A zero id leaves a slot at its
     * previous value, which is 0 on the first call.
     */
    private void loadDrawableIds() {
        int resId;
        resId = ThemeUtil.getResourceIds(this.context).getFirstHeaderIconRes();
        if (resId != 0) drawableIds[0] = resId;

        resId = ThemeUtil.getResourceIds(this.context).getSecondHeaderIconRes();
        if (resId != 0) drawableIds[1] = resId;

        resId = ThemeUtil.getResourceIds(this.context).getThirdHeaderIconRes();
        if (resId != 0) drawableIds[2] = resId;

        resId = ThemeUtil.getResourceIds(this.context).getFourthHeaderIconRes();
        if (resId != 0) drawableIds[3] = resId;
    }

    private void convertDimensionsToPx() {
        this.zoomTopMargin = dpToPx(this.zoomTopMargin);
        this.zoomBottomMargin = dpToPx(this.zoomBottomMargin);
        this.scrollThreshold = dpToPx(this.scrollThreshold);
        this.iconSize = dpToPx(this.iconSize);
        this.iconMargin = dpToPx(this.iconMargin);
        this.maxHeight = dpToPx(this.maxHeight);
    }

    /**
     * Ordinals 0, 1 and 2 follow the enum's declaration order: SCROLL, RESET and HOLD.
     */
    private void notifyStateChanged(BaseHeaderLayout.State state) {
        switch (state.ordinal()) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    public void setHeaderHeight(int height) {
    }

    @Override
    public void setHoldingLayout(HoldingLayout layout) {
    }

    /**
     * Forwards the offset, duration and flag to the StateDrawable when one exists.
     */
    @Override
    public void setScrollOffset(int offset, int duration, boolean flag) {
        if (this.stateDrawable != null) {
            this.stateDrawable.update(offset, duration, flag);
        }
    }

    /**
     * Inflates layoutId directly into this view and wires the icon click. Below ROM 11.0 it
     * returns right after wiring the click, leaving drawables, stateDrawable and subViews null.
     */
    @TargetApi(21)
    public void inflateLayout(int layoutId) {
        loadDrawableIds();
        View view = LayoutInflater.from(this.context).inflate(layoutId, this);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(ThemeAttrResIds.HEADER_CONTAINER);
        ImageView imageView2 = (ImageView) view.findViewById(ThemeAttrResIds.HEADER_ICON);
        this.imageView = imageView2;
        imageView2.setOnClickListener(this);
        if (this.romVersion < 11.0F) {
            return;
        }
        for (int i = 0; i < this.drawables.length; i++) {
            // getDrawable(int, Theme) needs API 21, hence the TargetApi annotation. A slot whose
            // id stayed 0 makes this call throw Resources.NotFoundException.
            this.drawables[i] = getResources().getDrawable(this.drawableIds[i], null);
        }
        StateDrawable stateDrawable = new StateDrawable(this.drawables);
        this.stateDrawable = stateDrawable;
        this.imageView.setImageDrawable(stateDrawable);
        this.subViews = new HashMap<>();
    }

    @Override
    public int getImageViewBottom() {
        // Logs on every call. The returned value comes from the most recent onLayout.
        Log.d("BSHeaderLayout", "getImageViewBottom: " + this.imageViewBottom);
        return this.imageViewBottom;
    }

    @Override
    public State getState() {
        return this.state;
    }

    @Override
    public Map<String, Object> getSubViews() {
        return this.subViews;
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the icon itself, and only while a holding layout is set, start a smooth
        // scroll reset.
        if (this.holdingLayout != null && this.imageView.equals(view)) {
            this.holdingLayout.smoothResetScroll();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached after the superclass has positioned the children, so the value reflects this
        // layout pass.
        this.imageViewBottom = this.imageView.getBottom();
        this.imageView.getHeight();
        Button button = this.zoomButton;
        if (button != null) {
            button.getHeight();
        }
        // The pivot is set once, at the button's left edge and vertical middle, when zoom is on
        // and the button exists. Clearing pivotPending stops later layouts from redoing it.
        if (this.zoomEnabled && this.pivotPending) {
            Button button2 = this.pivotButton;
            if (button2 != null) {
                this.pivotPending = false;
                button2.setPivotX(0.0F);
                // For a measured height of 48 px, pivotY is 24.
                this.pivotButton.setPivotY(this.pivotButton.getMeasuredHeight() / 2.0F);
            }
        }
    }

    @Override
    public void setState(State state) {
        // Assigning the current state again is ignored, so notifyStateChanged runs only on a real
        // change.
        if (this.state != state) {
            this.state = state;
            notifyStateChanged(state);
        }
    }

    @Override
    public void setZoomEffect(boolean enabled) {
        // The flag is stored even when there is no zoom button, so onLayout still sees it.
        this.zoomEnabled = enabled;
        if (this.zoomButton == null) {
            return;
        }
        // The cast assumes the button's layout params are MarginLayoutParams. topMargin receives
        // zoomTopMargin, which is already in pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.zoomButton.getLayoutParams();
        layoutParams.topMargin = this.zoomTopMargin;
        this.zoomButton.setLayoutParams(layoutParams);
    }
}
