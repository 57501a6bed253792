/*
 * Shows a full-area status panel that switches among hidden, a loading animation, and error,
 * no-network and retry screens built from an icon, a message and buttons. The constructor reads
 * pixel sizes and creates layout-param objects, builds the child views in code, adds them, then
 * enters state 0 (hidden). updateLoadingState2 hides all six children, shows the ones the
 * requested state needs, attaches the stored click listeners and reapplies positions through
 * refreshLayout. onLayout derives the icon's top offset from the measured height and runs
 * refreshLayout once after the first layout pass, because that offset is not known before
 * measuring. Listeners and custom tips must be set before the state change that uses them.
 */
package com.vivo.wallet.base.component.view;

import app.resources.widgets.Colors;
import app.resources.widgets.Dimens;
import app.resources.widgets.Drawables;
import app.resources.widgets.Ids;
import app.resources.widgets.Layouts;
import app.shared.lib.core.res.Strings;
import app.device.LogUtils;
import app.device.ViewIdUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingView extends RelativeLayout {
    private static final String TAG = "LoadingView";
    private int animationTopMargin;
    private RelativeLayout.LayoutParams homeButtonLayoutParams;
    private ImageView iconView;
    /**
     * Set in onLayout to 23% of the measured height; it stays 0 until the first layout pass.
     */
    private int imageTopMargin;
    private RelativeLayout.LayoutParams imageLayoutParams;
    private RelativeLayout.LayoutParams textLayoutParams;
    private int iconTopMargin;
    private RelativeLayout.LayoutParams reloadButtonLayoutParams;
    private RelativeLayout.LayoutParams retryButtonLayoutParams;
    private int textButtonHeight;
    private int buttonTopMargin;
    private int iconButtonHeight;
    private int iconButtonWidth;
    private int textMarginStart;
    private int textMarginEnd;
    private int iconMarginStart;
    private int iconMarginEnd;
    private int textTopMargin;
    /**
     * True until the first onLayout has rerun refreshLayout with a real imageTopMargin.
     */
    private boolean pendingLayout = true;
    private View animationView;
    private TextView titleView;
    private TextView retryButton;
    private TextView homeButton;
    private TextView reloadButton;
    /**
     * Messages for state 4 and state 5; when null or empty, each case falls back to a default
     * string resource.
     */
    private String errorTips;
    private String noNetworkTips;
    private String loadingTips;
    private Drawable errorDrawable;
    private Drawable retryDrawable;
    private Drawable loadingTitleDrawable;
    private boolean commonProgressBar = true;
    /**
     * Starts at -1, which matches no state, so the constructor's first update to 0 is not skipped
     * by the equality check.
     */
    private int loadingState = -1;
    /**
     * Read only during a state change, so a listener set while already in state 2, 3 or 5 is not
     * attached until the state changes again.
     */
    private OnClickListener retryClickListener;
    private OnClickListener homeClickListener;

    private Context context;

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts dimension resources to pixels and creates the layout-param objects that
     * refreshLayout fills; it must run before refreshLayout, which dereferences them.
     */
    private void initDimensions(Resources res) {
        animationTopMargin = res.getDimensionPixelSize(Dimens.loading_anim_margin_top);
        textMarginStart = res.getDimensionPixelSize(Dimens.loading_text_margin_horizontal);
        textMarginEnd = res.getDimensionPixelSize(Dimens.loading_text_margin_horizontal);
        textTopMargin = res.getDimensionPixelSize(Dimens.loading_text_margin_top);
        textButtonHeight = res.getDimensionPixelSize(Dimens.loading_reload_button_height);
        buttonTopMargin = res.getDimensionPixelSize(Dimens.loading_button_margin_top);
        iconButtonWidth = res.getDimensionPixelSize(Dimens.loading_button_width);
        iconButtonHeight = res.getDimensionPixelSize(Dimens.loading_button_height);
        iconMarginStart = res.getDimensionPixelSize(Dimens.loading_button_height);
        iconMarginEnd = res.getDimensionPixelSize(Dimens.loading_button_height);
        iconTopMargin = res.getDimensionPixelSize(Dimens.loading_button_margin_top);

        imageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The reload button wraps its text width but keeps a fixed height, while the home and
        // retry buttons get a fixed width and height.
        reloadButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                textButtonHeight
        );
        homeButtonLayoutParams = new RelativeLayout.LayoutParams(
                iconButtonWidth,
                iconButtonHeight
        );
        retryButtonLayoutParams = new RelativeLayout.LayoutParams(
                iconButtonWidth,
                iconButtonHeight
        );
    }

    /**
     * Reapplies positioning to every child: the icon is centered at imageTopMargin, the title sits
     * below the icon, and the reload, home and retry buttons sit below the title, with home pinned
     * left and retry pinned right. The same params objects are reused on each call, and addRule
     * sets a rule by key, so repeated calls overwrite the same rules instead of adding new ones.
     */
    private void refreshLayout() {
        LogUtils.logDebug(TAG, "refreshLayout");

        imageLayoutParams.topMargin = imageTopMargin;
        imageLayoutParams.addRule(
                RelativeLayout.CENTER_HORIZONTAL);
        iconView.setLayoutParams(imageLayoutParams);

        // The title is anchored to the icon's generated id, set in the constructor.
        textLayoutParams.addRule(RelativeLayout.BELOW, iconView.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayoutParams.leftMargin = textMarginStart;
        textLayoutParams.rightMargin = textMarginEnd;
        textLayoutParams.topMargin = textTopMargin;
        titleView.setLayoutParams(textLayoutParams);

        // The inflated animation view already received default params from addView, so they are
        // cast and adjusted rather than replaced.
        LayoutParams animationLayoutParams = (LayoutParams) animationView.getLayoutParams();
        animationLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        animationLayoutParams.topMargin = animationTopMargin;
        animationView.setLayoutParams(animationLayoutParams);

        reloadButtonLayoutParams.topMargin = buttonTopMargin;
        reloadButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        reloadButtonLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        reloadButton.setLayoutParams(reloadButtonLayoutParams);

        homeButtonLayoutParams.topMargin = iconTopMargin;
        homeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        homeButtonLayoutParams.setMarginStart(iconMarginStart);
        homeButtonLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        homeButton.setLayoutParams(homeButtonLayoutParams);

        retryButtonLayoutParams.topMargin = iconTopMargin;
        retryButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        retryButtonLayoutParams.setMarginEnd(iconMarginEnd);
        retryButtonLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        retryButton.setLayoutParams(retryButtonLayoutParams);

        invalidate();
    }

    /**
     * Switches the panel by state code: 0 hidden (GONE), 1 loading animation, 2 and 3 no-network
     * with a reload button, 4 error message with icon, 5 message with retry and home buttons. Any
     * other code leaves every child invisible while the panel keeps its previous visibility.
     * Repeating the current state returns at once, so nothing is rebound or re-laid out.
     */
    public void updateLoadingState2(int state) {
        LogUtils.logDebug(TAG, "updateLoadingState() loadingState=" + state);
        if (loadingState == state) {
            return;
        }
        // All children are reset first so each case only turns on what it needs; INVISIBLE still
        // keeps their space, so the BELOW chains still resolve.
        retryButton.setVisibility(View.INVISIBLE);
        homeButton.setVisibility(View.INVISIBLE);
        reloadButton.setVisibility(View.INVISIBLE);
        animationView.setVisibility(View.INVISIBLE);

        iconView.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        loadingState = state;
        switch (state) {
            case 0: // hidden
                this.setVisibility(View.GONE);
                this.setOnClickListener(null);
                break;
            case 1: // loading animation
                this.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.VISIBLE);
                this.setOnClickListener(null);
                break;
            case 4: // error message with icon
                this.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setClickable(false);
                if (TextUtils.isEmpty(errorTips)) {
                    titleView.setText(Strings.loading_error_tips);
                } else {
                    titleView.setText(errorTips);
                }

                if (errorDrawable != null) {
                    iconView.setImageDrawable(errorDrawable);
                } else {
                    iconView.setImageResource(Drawables.loading_error_image);
                }
                break;
            case 2:
            case 3: // no network with reload button
                this.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setClickable(false);
                // Unlike state 4, the text and image here are fixed resources and ignore errorTips
                // and errorDrawable.
                titleView.setText(Strings.loading_no_network_tips);
                iconView.setImageResource(Drawables.loading_no_network_image);
                reloadButton.setVisibility(View.VISIBLE);
                reloadButton.setOnClickListener(retryClickListener);
                break;
            case 5: // message with retry and home buttons
                this.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                // noNetworkTips is read on this retry screen, not in states 2 and 3.
                if (TextUtils.isEmpty(noNetworkTips)) {
                    titleView.setText(getContext().getString(Strings.loading_retry_tips));
                } else {
                    titleView.setText(noNetworkTips);
                }
                retryButton.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.VISIBLE);
                if (retryDrawable != null) {
                    iconView.setImageDrawable(retryDrawable);
                } else {
                    iconView.setImageResource(Drawables.loading_error_image);
                }
                retryButton.setOnClickListener(retryClickListener);
                homeButton.setOnClickListener(homeClickListener);
                break;
            default:
                break;
        }
        // Positions are reapplied on every real state change, using the latest imageTopMargin
        // computed in onLayout.
        refreshLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.logDebug(TAG, "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtils.logDebug(TAG, "onLayout");
        // Example: a measured height of 1000 px gives an icon offset of 230 px; this is recomputed
        // on every layout pass.
        imageTopMargin = (int) (getMeasuredHeight() * 0.23);
        // Only the first pass calls refreshLayout here; later height changes take effect at the
        // next state change.
        if (pendingLayout) {
            refreshLayout();
            pendingLayout = false;
        }
    }

    /**
     * Only stored; the buttons pick it up at the next change to state 2, 3 or 5.
     */
    public void setRetryClickListener(OnClickListener clicklistener) {
        this.retryClickListener = clicklistener;
    }

    public void setHomeClickListener(OnClickListener clicklistener) {
        this.homeClickListener = clicklistener;
    }

    /**
     * Stored and returned by getLoadingTips; the constructor reads this field only while it builds
     * the animation view.
     */
    public void setLoadingTips(String tips) {
        this.loadingTips = tips;
    }

    public void setLoadingTitleDrawable(Drawable drawable) {
        this.loadingTitleDrawable = drawable;
    }

    /**
     * A null context skips all setup and leaves the panel with no children. Otherwise it inflates
     * the animation layout, starts its frame animation, creates the icon, title and three buttons,
     * adds them and enters state 0.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (null == context) {
            return;
        }
        this.context = context;
        Resources res = context.getResources();

        // Must come first: refreshLayout, reached through updateLoadingState2 at the end, uses the
        // params created there.
        initDimensions(res);

        // Inflated with a null parent, so the root's XML layout params are dropped and addView
        // supplies defaults.
        animationView = LayoutInflater.from(context).inflate(Layouts.loading_layout, null);
        ImageView loadingTitle = animationView.findViewById(Ids.iv_loading_title);
        TextView loadingTip = animationView.findViewById(Ids.tv_loading_tip);
        ImageView loadingView = animationView.findViewById(Ids.iv_loading_pic);
        if (loadingTitleDrawable != null) {
            loadingTitle.setImageDrawable(loadingTitleDrawable);
        }

        if (!TextUtils.isEmpty(loadingTips)) {
            loadingTip.setText(loadingTips);
        }
        // The cast expects the image's background to be an AnimationDrawable; it is started here
        // only if it is not already running.
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getBackground();
        if (loadingDrawable != null && !loadingDrawable.isRunning()) {
            loadingDrawable.start();
        }

        // The icon and title get generated ids because refreshLayout anchors other views BELOW
        // them; the buttons are never used as anchors.
        iconView = new ImageView(context);
        iconView.setId(ViewIdUtils.generateViewId());

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(Dimens.loading_title_text_size));
        titleView.setTextColor(res.getColor(Colors.loading_title_text_color));
        titleView.setGravity(Gravity.CENTER);
        titleView.setLineSpacing(res.getDimensionPixelSize(Dimens.loading_title_line_spacing), 1.0F);
        titleView.setClickable(false);
        titleView.setId(ViewIdUtils.generateViewId());

        reloadButton = new TextView(context);
        reloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(Dimens.loading_button_text_size));
        reloadButton.setTextColor(res.getColorStateList(Colors.loading_reload_text_color));
        reloadButton.setText(Strings.loading_reload);
        reloadButton.setGravity(Gravity.CENTER);
        // Buttons start non-clickable; setOnClickListener in states 2, 3 and 5 makes them
        // clickable.
        reloadButton.setClickable(false);

        homeButton = new TextView(context);
        homeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(Dimens.loading_button_text_size));
        homeButton.setTextColor(res.getColor(Colors.loading_button_text_color));
        homeButton.setText(Strings.loading_home);
        homeButton.setGravity(Gravity.CENTER);
        homeButton.setBackgroundResource(Drawables.loading_button_background);
        homeButton.setClickable(false);

        retryButton = new TextView(context);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(Dimens.loading_button_text_size));
        retryButton.setTextColor(res.getColor(Colors.loading_button_text_color));
        retryButton.setText(Strings.loading_retry);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setBackgroundResource(Drawables.loading_button_background);
        retryButton.setClickable(false);

        // Adding order sets the drawing order, so the animation view is drawn beneath the later
        // children.
        this.addView(animationView);
        this.addView(iconView);
        this.addView(titleView);
        this.addView(reloadButton);
        this.addView(homeButton);
        this.addView(retryButton);
        this.setBackgroundResource(Colors.loading_background);

        // Because loadingState begins at -1, this call is not skipped, and it runs the first
        // refreshLayout while imageTopMargin is still 0.
        updateLoadingState2(0);
    }

    public boolean getCommonProgressBar() {
        return commonProgressBar;
    }

    public void setCommonProgressBar(boolean enabled) {
        this.commonProgressBar = enabled;
    }

    /**
     * Returns the last code passed to updateLoadingState2; it stays -1 only if construction
     * stopped on a null context.
     */
    public int getState() {
        return loadingState;
    }

    public String getLoadingTips() {
        return loadingTips;
    }

    public Drawable getLoadingTitleDrawable() {
        return loadingTitleDrawable;
    }
}
