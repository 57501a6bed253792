package com.vivo.wallet.base.component.view;

import app.resources.widgets.Dimens;
import app.resources.widgets.Drawables;
import app.device.ViewIdUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A progress bar with a rotating loading circle in its center.
 */
public class HoloProgressBar extends RelativeLayout {

    /*
     * The context.
     */
    private Context context;

    /*
     * The loading circle.
     */
    private CommonLoadingCircle loadingCircle;

    /**
     * Constructor
     *
     * @param context   The context
     * @param attrs     The attributes
     */
    public HoloProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context   The context
     * @param attrs     The attribute set
     * @param defStyle  The style used for resolving theme attributes
     */
    public HoloProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // The circle is a fixed square, loadingSize by loadingSize, centred in this layout.
        int width = context.getResources().getDimensionPixelSize(Dimens.loadingSize);
        this.loadingCircle = new CommonLoadingCircle(context);
        // A generated id lets the circle be referenced by other relative layout rules without
        // clashing with ids from the layout.
        this.loadingCircle.setId(ViewIdUtils.generateViewId());
        this.loadingCircle.setClickable(false);

        LayoutParams params = new LayoutParams(width, width);
        params.addRule(CENTER_IN_PARENT);
        this.loadingCircle.setLayoutParams(params);
        addView(this.loadingCircle);

        // Both the bar and the circle are set to not clickable, so they do not consume taps
        // themselves.
        setClickable(false);
        setBackgroundResource(Drawables.loadingBackground);
    }

}
