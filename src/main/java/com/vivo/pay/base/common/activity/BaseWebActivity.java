package com.vivo.pay.base.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.nfcbaseapp.R;
import com.vivo.pay.base.common.base.BaseActivity;

/**
 * The in-app web page: shows the page named by the "web_url" extra under the app's toolbar, whose
 * back arrow closes it. Links on the page open in the same view.
 */
@Route(path = "/common/base_web_activity")
public class BaseWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        final VToolbar toolbar = findViewById(R.id.toolbar);
        // The back arrow closes the page at once, without stepping back through the WebView's
        // history.
        toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The toolbar shows the title of the page once it has loaded.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                toolbar.setTitle(title);
            }
        });
        // The page is whatever the caller put in "web_url"; there is no fallback when the extra is
        // absent.
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
