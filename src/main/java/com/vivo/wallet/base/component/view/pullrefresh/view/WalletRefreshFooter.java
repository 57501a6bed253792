/*
 * Simpler load-more footer built from one inflated container holding a progress bar and hint text.
 * setState shows the container with the spinner and loading text, shows it with only the no-more
 * text, or hides it for Normal and for any other state such as NetWorkError. It has no repeat
 * check, so each call reapplies the view changes. The FootCallback methods map load start,
 * completion and error to Loading, NoMore and Normal.
 */
package com.vivo.wallet.base.component.view.pullrefresh.view;

import app.resources.widgets.Ids;
import app.resources.widgets.Layouts;
import app.base.common.device.resources.Strings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.frameworksupport.widget.CompatProgressBar;
import com.vivo.wallet.base.component.view.listener.FootCallback;

public class WalletRefreshFooter extends RelativeLayout implements FootCallback {

    private LinearLayout footerContainer;
    private CompatProgressBar progressBar;
    private TextView hintText;

    public WalletRefreshFooter(final Context context) {
        this(context, null);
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

    public void initView() {
        final View view = inflate(getContext(), Layouts.wallet_refresh_footer, null);
        // The inflated layout fills the width and wraps its height.
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(null);
        footerContainer = (LinearLayout) view;
        progressBar = (CompatProgressBar) view.findViewById(Ids.footer_progress);
        hintText = (TextView) view.findViewById(Ids.footer_hint_text);
        // Ends initialization with the container hidden, through the Normal state.
        onLoadError();
    }

    public void setStateNormal() {
        setState(State.Normal);
    }

    public void setState(final State state) {
        switch (state) {
            case Normal:
                footerContainer.setVisibility(GONE);
                break;
            case Loading:
                footerContainer.setVisibility(VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                hintText.setText(getResources().getString(Strings.loading_txt));
                break;
            case NoMore:
                footerContainer.setVisibility(VISIBLE);
                progressBar.setVisibility(View.GONE);
                hintText.setText(getResources().getString(Strings.no_more_txt));
                break;
            default:
                // NetWorkError lands here and hides the footer, the same as Normal.
                footerContainer.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(final int visible) {
        // Visibility calls reach only the inner container; the footer view itself keeps its own
        // visibility.
        footerContainer.setVisibility(visible);
    }

    @Override
    public View getFootView() {
        return this;
    }

    public enum State {
        Normal, NoMore, Loading, NetWorkError
    }

    public WalletRefreshFooter(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletRefreshFooter(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
