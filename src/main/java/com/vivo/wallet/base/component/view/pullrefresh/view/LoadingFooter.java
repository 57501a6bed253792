/*
 * Load-more footer that shows one of three lazily inflated panels: loading (progress plus text),
 * no more data, or network error. updateState is the one switch point: it ignores a repeat of the
 * current state, hides the other panels, inflates a panel's ViewStub on first use, and fills the
 * text from the custom hint or a default string. The FootCallback methods map load start to
 * Loading, completion to NoMore and error to Normal, which hides the whole footer. Colors, hints
 * and progress style set through the setters take effect the next time a state is entered.
 */
package com.vivo.wallet.base.component.view.pullrefresh.view;

import app.resources.widgets.Colors;
import app.resources.widgets.Ids;
import app.resources.widgets.Layouts;
import app.base.common.device.resources.Strings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.wallet.base.component.view.listener.FootCallback;
import com.vivo.wallet.base.component.view.pullrefresh.progressindicator.LoadingIndicatorView;

public class LoadingFooter extends RelativeLayout implements FootCallback {

    private SimpleViewSwitcher progressSwitcher;
    /**
     * Each panel stays null until its state is first entered.
     */
    private View loadingView, noMoreView, networkErrorView;
    private TextView loadingTextView, noMoreTextView, networkErrorTextView;
    /**
     * A null or empty hint falls back to the default string resource.
     */
    private String loadingHint, noNetWorkHint, noMoreHint;
    /**
     * -1 selects the platform ProgressBar; any other value is passed to LoadingIndicatorView as
     * its style.
     */
    private int progressStyle;
    private int indicatorColor;
    protected State state = State.Normal;
    /**
     * Color resource ID, resolved with ContextCompat when a panel is shown.
     */
    private int hintTextColor = Colors.color_gray_a;

    public void updateState(State state, boolean showView) {

        // A repeated state returns early, so setter changes made while in a state show only after
        // the state changes.
        if (this.state == state) {
            return;
        }
        this.state = state;

        switch (state) {
            case Normal:
                // Normal hides the footer itself as well as every panel that has been inflated.
                this.setVisibility(View.GONE);
                setOnClickListener(null);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (noMoreView != null) noMoreView.setVisibility(View.GONE);
                if (networkErrorView != null) networkErrorView.setVisibility(View.GONE);
                break;
            case Loading:
                this.setVisibility(View.VISIBLE);
                setOnClickListener(null);
                if (noMoreView != null) noMoreView.setVisibility(View.GONE);
                if (networkErrorView != null) networkErrorView.setVisibility(View.GONE);
                // A ViewStub can be inflated only once and is then replaced in the hierarchy, so
                // the inflated view and its children are cached in fields.
                if (loadingView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(Ids.loading_container);
                    loadingView = viewStub.inflate();
                    progressSwitcher = (SimpleViewSwitcher) loadingView.findViewById(Ids.loading_progress);
                    loadingTextView = (TextView) loadingView.findViewById(Ids.loading_text);
                }

                // With showView false the footer stays visible but the loading panel is hidden.
                loadingView.setVisibility(showView ? View.VISIBLE : View.GONE);
                progressSwitcher.setVisibility(View.VISIBLE);
                // The indicator is rebuilt on each entry, so the latest progressStyle and
                // indicatorColor apply.
                progressSwitcher.removeAllViews();
                progressSwitcher.addView(createIndicatorView(progressStyle));
                loadingTextView.setText(TextUtils.isEmpty(loadingHint) ? getResources().getString(Strings.loading_txt) : loadingHint);
                loadingTextView.setTextColor(ContextCompat.getColor(getContext(), hintTextColor));
                break;
            case NoMore:
                this.setVisibility(View.VISIBLE);
                setOnClickListener(null);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (networkErrorView != null) networkErrorView.setVisibility(View.GONE);
                if (noMoreView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(Ids.no_more_container);
                    noMoreView = viewStub.inflate();
                    noMoreTextView = (TextView) noMoreView.findViewById(Ids.no_more_text);
                } else {
                    noMoreView.setVisibility(View.VISIBLE);
                }

                noMoreView.setVisibility(showView ? View.VISIBLE : View.GONE);
                noMoreTextView.setText(TextUtils.isEmpty(noMoreHint) ? getResources().getString(Strings.no_more_txt) : noMoreHint);
                noMoreTextView.setTextColor(ContextCompat.getColor(getContext(), hintTextColor));
                break;
            case NetWorkError:
                this.setVisibility(View.VISIBLE);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (noMoreView != null) noMoreView.setVisibility(View.GONE);
                if (networkErrorView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(Ids.loading_error_container);
                    networkErrorView = viewStub.inflate();
                    networkErrorTextView = (TextView) networkErrorView.findViewById(Ids.loading_error_text);
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }

                networkErrorView.setVisibility(showView ? View.VISIBLE : View.GONE);
                networkErrorTextView.setText(TextUtils.isEmpty(noNetWorkHint) ? getResources().getString(Strings.network_error_txt) : noNetWorkHint);
                networkErrorTextView.setTextColor(ContextCompat.getColor(getContext(), hintTextColor));
                break;
        }

    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private View createIndicatorView(int progressStyle) {
        // -1 returns a platform spinner. Any other value inflates a LoadingIndicatorView with that
        // style and the current indicator color.
        if (progressStyle == -1) {
            return new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        } else {
            LoadingIndicatorView loadingIndicatorView = (LoadingIndicatorView) LayoutInflater.from(getContext()).inflate(Layouts.loading_indicator_view, null);
            loadingIndicatorView.setIndicatorId(progressStyle);
            loadingIndicatorView.setIndicatorColor(indicatorColor);
            return loadingIndicatorView;
        }
    }

    @Override
    public View getFootView() {
        return this;
    }

    @Override
    public void onLoadMore() {
        setState(State.Loading);
    }

    @Override
    public void onLoadComplete() {
        setState(State.NoMore);
    }

    @Override
    public void onLoadError() {
        setStateNormal();
    }

    public enum State {
        Normal, NoMore, Loading, NetWorkError
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        inflate(getContext(), Layouts.loading_footer, this);
        setOnClickListener(null);
        // The state is already Normal here, so this call returns in updateState without changing
        // visibility.
        onLoadError();
        indicatorColor = ContextCompat.getColor(getContext(), Colors.color_gray_a);
        // The platform ProgressBar is the default until setProgressStyle is called.
        progressStyle = -1;
    }

    public void setStateNormal() {
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setViewBackgroundColor(int resId) {
        this.setBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setHintTextColor(int resId){
        this.hintTextColor = resId;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoNetWorkHint(String hint) {
        noNetWorkHint = hint;
    }
    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setProgressStyle(int style) {
        progressStyle = style;
    }

    public void setState(State status) {
        // Public state changes always ask for the panel to be shown.
        updateState(status, true);
    }
}
