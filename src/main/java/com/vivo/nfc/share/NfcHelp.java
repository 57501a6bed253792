/*
 * Shows an NFC help page as an activity. onCreate finishes at once below SDK 33; otherwise it
 * styles the status bar, inflates the layout and sets up the toolbar, then fills texts according
 * to the device's NFC feature and system properties. setupTipText builds a description whose app
 * name can become a tappable link into a wallet list page. Intent extras can ask the page to
 * scroll to the quick-share section or to a named module; each scroll happens inside a global
 * layout listener. Help images are loaded with Glide on every resume, with drawables chosen by
 * language.
 */
package com.vivo.nfc.share;

import mifare.res.ids.ColorIds;
import mifare.res.ids.DrawableIds;
import mifare.res.ids.LayoutIds;
import app.nfc.help.res.ids.StringIds;
import mifare.res.ids.ViewIds;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VToolbarListener;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.nfc.PackageNames;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.utils.DeviceUtils2;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.base.BaseNavigationBarConfigActivity;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NestedScrollBlurUtils;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.base.common.view.NfcScrowllView;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NfcHelp extends BaseNavigationBarConfigActivity {
    private static final String TAG = "NfcHelp";
    private RelativeLayout titleBarLayout;
    NfcScrowllView scrollView;
    TextView descriptionView;
    private VToolbar toolbar;
    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;
    private FrameLayout frameFive;
    private FrameLayout frameSix;
    private ImageView iconOne;
    private ImageView iconTwo;
    private ImageView iconThree;
    private ImageView iconFour;
    private ImageView iconFive;
    private ImageView iconSix;
    /**
     * Parallel to idList: the key at index i names the module whose anchor layout id is idList[i],
     * so both arrays must keep the same length and order.
     */
    private String[] keyList = {"longTimeCardReading"};
    private int[] idList = {ViewIds.long_time_card_reading_layout};
    /**
     * Taken from the launching intent in handleScrollIntent and read again in onPause to decide
     * whether the page finishes when it loses focus.
     */
    private String scrollModuleName;
    /**
     * Stays false until onCreate queries the package manager, so setCardTitles, setupTipText and
     * loadImages must run after that query or they take the no-NFC path.
     */
    private boolean hasNfcFeature = false;

    /**
     * Toggles the toolbar title divider: any scroll shows it, and reaching the top hides it again.
     */
    class ScrollChangeCallback implements NfcScrowllView.ScrollCallback {
        @Override
        public void onScrolled(int l, int t, int oldl, int oldt) {
            if (toolbar != null) {
                toolbar.setTitleDividerVisibility(true);
            }
        }

        @Override
        public void onScrolledToTop() {
            LogUtil2.d(TAG, "onPageTop");
            if (toolbar != null) {
                toolbar.setTitleDividerVisibility(false);
            }
        }

    }
    /**
     * Searches keyList linearly; a null or unknown name matches nothing and the method does
     * nothing. On a match it waits for the next global layout so view positions are valid, then
     * colors the title red and scrolls. The target y is anchorView.getTop() +
     * moduleTitle.getTop(); for example, an anchor at 800 with the title at 40 scrolls to 840.
     */
    private void highlightModule(String name) {
        for (int i = 0; i < keyList.length; i++) {
            if (name != null && keyList[i] != null && name.equals(keyList[i])) {
                View anchorView = findViewById(idList[i]);
                // The title is looked up across the whole activity, not inside the anchor, so the
                // first view with that id is used.
                TextView moduleTitle = findViewById(ViewIds.module_title);
                if (moduleTitle != null) {
                    moduleTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        private void removeListener(TextView view) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        @Override
                        public void onGlobalLayout() {
                            moduleTitle.setTextColor(Color.RED);
                            scrollView.smoothScrollTo(0, anchorView.getTop() + moduleTitle.getTop());
                            // The listener is removed 100 ms later rather than at once, so layout
                            // passes inside that window repeat the coloring and scroll.
                            scrollView.postDelayed(() -> removeListener(moduleTitle), 100);
                        }
                    });
                } else {
                    LogUtil2.d(TAG, "module_title is null");
                }
            }
        }
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout. The
     * frames and icons cached here are used later by loadImages.
     */
    private void initViews() {
        titleBarLayout = findViewById(ViewIds.title_bar_layout);
        frameOne = findViewById(ViewIds.frame_one);
        frameTwo = findViewById(ViewIds.frame_two);
        frameFour = findViewById(ViewIds.frame_four);
        frameSix = findViewById(ViewIds.frame_six);
        frameFive = findViewById(ViewIds.frame_five);
        frameThree = findViewById(ViewIds.frame_three);
        iconSix = findViewById(ViewIds.icon_six);
        iconOne = findViewById(ViewIds.icon_one);
        iconTwo = findViewById(ViewIds.icon_two);
        iconThree = findViewById(ViewIds.icon_three);
        iconFour = findViewById(ViewIds.icon_four);
        iconFive = findViewById(ViewIds.icon_five);
        NightModeUtils.setViewNightMode(this, iconTwo, 0);
        // The quick-share section stays visible only when the property is exactly "1"; an unset
        // property also hides it.
        if(!"1".equals(SystemProperties.get("persist.vendor.vivo.nfc.share"))){
            findViewById(ViewIds.quick_share_layout).setVisibility(View.GONE);
        }
        // The title bar gets the page background color only on supported ROM versions; otherwise
        // the layout's own background stays.
        if(ThemeIconHelper.getInstance().isRomVersionSupported()){
            titleBarLayout.setBackgroundColor(ContextCompat.getColor(this, ColorIds.page_background_color));
        }
        setCardTitles();
        setWalletTitles();
    }
    public static boolean isSupportNfcDoNotDisturb() {
        // The default "0" means an absent property reads as unsupported.
        String support = SystemProperties.get("nfc.vivo.sp_sys_read_card_notice_not_disturb_support", "0");
        LogUtil2.d(TAG, "isSupportNfcDoNotDisturb: " + support);
        return "1".equals(support);
    }
    /**
     * Returns true whenever the card-read property is not 1. When it is 1, the result is true only
     * if do-not-disturb is supported. For example, cardreadft=1 and the notice property "0" give
     * false, so setWalletTitles keeps the layout's texts.
     */
    private boolean isSupportReadCardSwitch() {
        boolean isSupport = false;
        if(SystemProperties.getInt("persist.vendor.vivo.nfc.cardreadft", 0)==1){
            isSupport = true;
        }
        LogUtil2.d(TAG, "isSupportReadCardSwitch: " + isSupport);
        isSupport = !isSupport || isSupportNfcDoNotDisturb();
        return isSupport;
    }

    /**
     * Builds a deep-link URI from a scheme, authority, path and fixed query parameters, and adds
     * tsd=1 on tablets or foldables. Any exception, such as no activity handling the link, is only
     * printed, so the tap then does nothing visible.
     */
    private void openMelmeRaWallet() {
        try {

            Intent intent = new Intent();
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme("vivowallet");
            uriBuilder.authority("com.vivo.wallet");
            uriBuilder.path("/melmera/MelmeRaListActivity");
            uriBuilder.appendQueryParameter("source", "com.vivo.browser");
            uriBuilder.appendQueryParameter("page", "com.vivo.pay.melmera.MelmeRaListActivity");
            uriBuilder.appendQueryParameter("f_spm", "25_40_143_125_204_20201028");
            uriBuilder.appendQueryParameter("bf", "1");
            uriBuilder.appendQueryParameter("ig", "2");
            uriBuilder.appendQueryParameter("card_bag_type", "2");
            if (DeviceUtils2.isTabletOrFoldable()) {
                LogUtil2.e(TAG, "isDeviceSupportActivitySplit enter");
                uriBuilder.appendQueryParameter("tsd", "1");
            }
            intent.setData(uriBuilder.build());
            DeviceUtils2.markCancelBreak(intent);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the four wallet texts only when isSupportReadCardSwitch is true; otherwise the
     * texts from the layout file stay.
     */
    private void setWalletTitles() {
        if (isSupportReadCardSwitch()) {
            TextView nfcWalletTextTitle = findViewById(ViewIds.nfc_wallet_text_title);
            TextView nfcWalletTextSubTitle = findViewById(ViewIds.nfc_wallet_text_subtitle);
            TextView nfcWalletTextDes = findViewById(ViewIds.nfc_wallet_text_des);
            TextView notLostTip = findViewById(ViewIds.not_lost_tip);
            nfcWalletTextTitle.setText(getString(StringIds.nfc_help_layout_nfc_wallet_title));
            nfcWalletTextSubTitle.setText(getString(StringIds.nfc_help_layout_private_title));
            nfcWalletTextDes.setText(getString(StringIds.nfc_help_layout_private_desc_new));
            notLostTip.setText(getString(StringIds.nfc_help_layout_not_lost_tip));
        }
    }
    /**
     * Runs only on devices without the NFC feature. It swaps the card titles, hides the card
     * description and sets the SIM tips by string resource id.
     */
    private void setCardTitles() {
        if (hasNfcFeature == false) {
            TextView nfcCardTextTitle = findViewById(ViewIds.nfc_card_text_title);
            TextView nfcCardTextSubTitle = findViewById(ViewIds.nfc_card_text_subtitle);
            TextView nfcCardTextDes = findViewById(ViewIds.nfc_card_text_des);
            TextView simTextTmoTip = findViewById(ViewIds.sim_text_tmo_tip);
            TextView simTextTmoDes = findViewById(ViewIds.sim_text_tmo_des);
            nfcCardTextTitle.setText(getString(StringIds.nfc_help_layout_nfc_card_title));
            nfcCardTextSubTitle.setText(getString(StringIds.nfc_help_layout_nfc_card_subtitle));
            nfcCardTextDes.setVisibility(View.GONE);
            simTextTmoTip.setText(StringIds.nfc_help_layout_sim_tmo_tip);
            simTextTmoDes.setText(StringIds.nfc_help_layout_sim_tmo_desc_new);
        }
    }
    /**
     * In night mode the light-status-bar bit is cleared while the other flags are kept, because &
     * binds tighter than |, so the value is (flags & ~LIGHT) | LAYOUT_FULLSCREEN. In day mode the
     * flags are replaced outright. The navigation bar color is set only in the night branch.
     */
    private void applyStatusBarStyle(){
        Window window = getWindow();
        if(NightModeUtils.isNightUiMode(this)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(getColor(ColorIds.status_bar_color));
            window.setNavigationBarColor(getColor(ColorIds.navigation_bar_color));
        }else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getColor(ColorIds.status_bar_color));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * The wallet app name is formatted into the tip string. The rest of the method chooses one of
     * three results: a no-NFC text, a text with a clickable link, or the text with its bracketed
     * part removed.
     */
    private void setupTipText() {
        descriptionView = findViewById(ViewIds.description_text);
        String appName = getResources().getString(StringIds.wallet_app_name);
        String fullText = String.format(getResources().getString(StringIds.nfc_help_layout_mi_tip), appName);
        descriptionView.setText(fullText);
        // tipText holds the formatted text as the view stores it. The branches below use it, and
        // the fallbacks put it back on failure.
        String tipText = descriptionView.getText().toString();
        if (hasNfcFeature == false) {
            // Without NFC the formatted text is replaced by a separate string, and tipText is not
            // used again.
            descriptionView.setText(StringIds.nfc_help_layout_mi_tip_no_nfc);
        } else if (DeviceUtils2.isPackageInstalled(
                BaseApplication.getInstance(), PackageNames.SERVICE_PACKAGE)) {
            // The span builder starts from tipText, so every index computed below must point into
            // that same text.
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(tipText);
            // Tapping the span opens the wallet list. The underline is turned off, so the link
            // stands out by color alone.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openMelmeRaWallet();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            // An empty theme color falls back to the fixed hex value, which Color.parseColor
            // accepts.
            String tColor = ThemeIconHelper.getInstance().getThemeColor();
            if (TextUtils.isEmpty(tColor)) {
                tColor = "#579CF8";
            }
            LogUtil2.d(TAG, "tColor =" + tColor);

            // Color.parseColor rejects a malformed theme string, and a -1 bracket index makes
            // setSpan throw. Either failure lands in the catch, which shows the plain formatted
            // text without a link.
            try {
                int startClickIndex;
                int endClickIndex;
                // 使用正则表达式按单词边界精确匹配 appName
                Pattern pattern = Pattern.compile("\\b" + appName + "\\b");
                // Matches against fullText, which has the same content as tipText here. For
                // example, "Open Wallet to add cards" with appName "Wallet" gives start 5 and end
                // 11.
                Matcher matcher = pattern.matcher(fullText);
                if (matcher.find()) {
                    startClickIndex = matcher.start();
                    endClickIndex = matcher.end();
                } else {
                    // When the name is not found as a whole word, the span covers the bracketed
                    // text instead, using ASCII or full-width brackets. For example, "Add cards
                    // (in app)" has "(" at 10 and ")" at 17, so after the +1 the span is 11 to 17,
                    // which is "in app" without the brackets.
                    if (tipText.contains("(")) {
                        startClickIndex = tipText.indexOf("(");
                    } else {
                        startClickIndex = tipText.indexOf("（");
                    }
                    if (tipText.contains(")")) {
                        endClickIndex = tipText.indexOf(")");
                    } else {
                        endClickIndex = tipText.indexOf("）");
                    }
                    if (isRtlLayout()) {
                        // In right-to-left layouts the start moves to the first space at or after
                        // the opening bracket, and the +1 below then skips that space.
                        startClickIndex = tipText.indexOf(" ", startClickIndex);
                    }
                    startClickIndex += 1;
                }
                LogUtil2.d(TAG, "startClickIndex = " + startClickIndex + "---- endClickIndex = " + endClickIndex);
                // The click span and the color span share the same start and end, so the colored
                // text and the tappable area always coincide.
                spannableString.setSpan(clickableSpan, startClickIndex, endClickIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor(tColor)),
                        startClickIndex,
                        endClickIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionView.setText(spannableString);
            } catch (Exception e) {
                LogUtil2.e(TAG, "setVivoWalletClik Exception: " + e.getMessage());
                descriptionView.setText(fullText);

            }
        } else {
            // With no service package installed, the bracketed hint is removed instead of linked.
            // For example, "Use it (via app) now" becomes "Use it  now". replace removes every
            // copy of that segment. If ")" comes before "(", substring throws and the catch puts
            // tipText back.
            try {
                if (!TextUtils.isEmpty(tipText)) {
                    if (tipText.contains("(") && tipText.contains(")")) {
                        String msg = tipText.replace(tipText.substring(tipText.indexOf("("), tipText.indexOf(")") + 1), "");
                        descriptionView.setText(msg);
                    } else if (tipText.contains("（") && tipText.contains("）")) {
                        String msg = tipText.replace(tipText.substring(tipText.indexOf("（"), tipText.indexOf("）") + 1), "");
                        descriptionView.setText(msg);
                    }
                }
            } catch (Exception error) {
                LogUtil2.d(TAG, "error = " + error);
                descriptionView.setText(tipText);
            }
        }
    }

    /**
     * dontTransform with SIZE_ORIGINAL decodes each drawable at full size with no scaling or
     * cropping. Because onResume calls this, the images are reloaded on every resume.
     */
    private void loadImages(float radius) {
        String lang = getResources()
                .getConfiguration()
                .locale
                .getLanguage();
        LogUtil2.d(TAG, "language = " + lang);

        // All six frames get the default corner radius before their images are loaded.
        WG2CornerUtil.setDefaultCornerRadius(frameOne, frameTwo, frameThree, frameFour, frameFive, frameSix);

        RequestOptions options = new RequestOptions().dontTransform().override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);


        // 藏语和维吾尔语也使用中文图片
        if("zh".equals("bo".equals(lang) || "ug".equals(lang) ? "zh" : lang)) {
            // The five language-dependent icons all use the same set: the _zh drawables for "zh"
            // and the two languages mapped to it, and the default drawables for every other
            // language, including an empty one.
            Glide.with(this).load(DrawableIds.help_image_one_zh)

                    .apply(options)

                    .into(iconOne);



            Glide.with(this).load(DrawableIds.help_image_two_zh)

                    .apply(options)

                    .into(iconTwo);



            Glide.with(this).load(DrawableIds.help_image_three_zh)

                    .apply(options)

                    .into(iconThree);



            Glide.with(this).load(DrawableIds.help_image_four_zh)

                    .apply(options)

                    .into(iconFour);



            Glide.with(this).load(DrawableIds.help_image_five_zh)

                    .apply(options)

                    .into(iconFive);



        } else {
            Glide.with(this).load(DrawableIds.help_image_one)

                    .apply(options)

                    .into(iconOne);



            Glide.with(this).load(DrawableIds.help_image_two)

                    .apply(options)

                    .into(iconTwo);



            Glide.with(this).load(DrawableIds.help_image_three)

                    .apply(options)

                    .into(iconThree);



            Glide.with(this).load(DrawableIds.help_image_four)

                    .apply(options)

                    .into(iconFour);



            Glide.with(this).load(DrawableIds.help_image_five)

                    .apply(options)

                    .into(iconFive);
        }
        // The sixth image depends only on the NFC feature, not on language.
        Glide.with(this).load(!hasNfcFeature ? DrawableIds.help_image_card_no_nfc : DrawableIds.help_image_card)

                .apply(options)

                .into(iconSix);
    }

    /**
     * After the base class has handled the back key, the page also scrolls back to the top.
     */
    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        scrollToTop();
    }

    public boolean isRtlLayout() {
        // The direction comes from the configuration locale, not from the view hierarchy.
        int flag = TextUtils.getLayoutDirectionFromLocale(getResources().getConfiguration().locale);
        return (flag == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * The scroll is posted, so it runs after any pending layout on the scroll view.
     */
    protected void scrollToTop() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Acts only when the QUICK_SHARE_KEY extra equals "QUICK_SHARE_VALUE". It scrolls to the
     * section's top after layout and removes the listener 100 ms later. Any exception is only
     * logged.
     */
    void redirectToQuickShare() {
        try {
            Intent intent = getIntent();
            if (intent != null && "QUICK_SHARE_VALUE".equals(intent.getStringExtra("QUICK_SHARE_KEY"))) {
                LogUtil2.d(TAG, "redirectTOQuickShare : 快捷分享");
                LinearLayout quickShareView = findViewById(ViewIds.quick_share_layout);
                if(quickShareView != null) {
                    quickShareView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        private void removeListener(LinearLayout view) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        @Override
                        public void onGlobalLayout() {
                            scrollView.smoothScrollTo(0, quickShareView.getTop());
                            quickShareView.postDelayed(() -> removeListener(quickShareView), 100);

                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "redirectTOQuickShare : " + e.getMessage());
        }
    }

    /**
     * The intent must not be null. The stored name also lets onPause close the page when the
     * long-time card-reading module was requested.
     */
    void handleScrollIntent(Intent intent) {
        scrollModuleName = intent.getStringExtra("ScrollModuleName");
        LogUtil2.d(TAG, "scrollModuleName =" +scrollModuleName);
        if(scrollModuleName != null){
            highlightModule(scrollModuleName);
        }
    }
    /**
     * A null toolbar is logged and ignored. With theme support the OS background is used;
     * otherwise the drawable for backgroundRes is applied.
     */
    public void applyToolbarBackground(VToolbar vToolbar, int backgroundRes) {
        if (vToolbar == null) {
            LogUtil2.d(TAG, "vToolbar is null");
            return;
        }
        if (ThemeIconHelper.getInstance().isThemeSupported()) {
            vToolbar.setUseVToolbarOSBackground(true);
        } else {
            vToolbar.setCustomVToolBarBackground(ResourcesUtils.getDrawable(this, backgroundRes));
        }
    }

    /**
     * Must run after scrollView is assigned, because the height and title listeners use it. It
     * also assigns the toolbar field that the scroll callback and blur utility read.
     */
    void initToolbar() {
        toolbar = findViewById(ViewIds.toolbar);
        applyToolbarBackground(toolbar, ColorIds.page_background_color);
        toolbar.setVisibility(View.VISIBLE);
        String title = getString(StringIds.nfc_help_layout_title);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        toolbar.setTitleMarginDimen(50);

        toolbar.bringToFront();
        // The blur starts fully transparent; NestedScrollBlurUtils, attached at the end of
        // onCreate, drives it from then on.
        toolbar.setVToolbarBlureAlpha(0.0f);
        toolbar.setFitSystemHeightByWindowInsets(true);
        toolbar.setHeightChangeListener(new VToolbarListener() {
            // Turns off child clipping and pads the scroll view's top by the toolbar content
            // height, then scrolls up by the same amount.
            private void scrollContentBy(int contentHeight) {
                ViewUtils.setClipChildren(scrollView, false);
                ViewUtils.setPaddingTop(scrollView, contentHeight);
                scrollView.scrollBy(0, -contentHeight);
            }

            @Override
            public void onHeightChanged(int fraction, int contentHeight) {
                // Posted to the scroll view's queue, so the padding change runs on the UI thread
                // after the current layout pass.
                scrollView.post(() -> {
                    scrollContentBy(contentHeight);
                });
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NfcHelp.this.onBackPressed();
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColdStartAnalyzer.onActivityLaunch(this);
        LogUtil2.d(TAG, "NfcHelp onCreate()");
        // Returning here skips all view setup, so none of the methods below run for SDK levels
        // under 33.
        if (Build.VERSION.SDK_INT < 33) {
            LogUtil2.d(TAG, "< android 14 finish...");
            finish();
            return;
        }
        applyStatusBarStyle();
        ThemeIconHelper.getInstance().registerColorListener();

        setContentView(LayoutIds.nfc_help_layout);

        scrollView = findViewById(ViewIds.scroll_view);
        scrollView.setViewIndent(true);

        initToolbar();


        ThemeIconHelper.getInstance().registerFilletListener();

        // Queried before initViews and setupTipText because both read hasNfcFeature; loadImages
        // reads it later, from onResume.
        hasNfcFeature = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);

        initViews();
        configureNavigationBar(
                findViewById(ViewIds.title_bar_layout),
                false,
                ColorIds.page_background_color,
                ColorIds.page_background_color);
        setupTipText();
        scrollView.setOnScrollChangeCallback(new ScrollChangeCallback());

        // The two scroll requests are independent, and each registers its own one-shot layout
        // listener.
        redirectToQuickShare();
        handleScrollIntent(getIntent());

        VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(1);

        // Attached last, once both the toolbar and the scroll view exist.
        NestedScrollBlurUtils.attachBlurScrollListener(scrollView, toolbar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the two ThemeIconHelper registrations made in onCreate.
        ThemeIconHelper.getInstance().unregisterColorListener();
        ThemeIconHelper.getInstance().unregisterFilletListener();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // 页面不可见时直接关闭
        if ("longTimeCardReading".equals(scrollModuleName)) {
            // This fires only when the launching intent asked for the longTimeCardReading module;
            // otherwise the page stays open when paused.
            this.finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Passes the theme helper's current corner radius to loadImages on each resume.
        loadImages(ThemeIconHelper.getInstance().getCornerRadius());
    }
}
