/*
 * Shows a payment success page with the merchant, amount, optional original and coupon amounts,
 * the paying bank card and a carousel of banners. The result arrives as a parcelable in the
 * arguments and is applied in onViewCreated through showPayResult, which first hides every result
 * row and then shows only the ones the data fills. Banners are requested from BankSwipeViewModel
 * and delivered to showBanners by a LiveData observer tied to the view lifecycle. Auto-scrolling
 * of the banner pager is started by refreshBannerLoop on resume or unhide and stopped on pause.
 */
package app.fingerprint.dialog;

import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.pay.feature.swing.StringRes;
import app.ui.cardlist.BannerPagerAdapter;
import app.bank.swipe.viewmodel.BankSwipeViewModel;
import app.wallet.resources.widgets.ui.base.BasePayFragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.torviria.widget.button.VButton;
import com.tmall.ultraviewpager.IUltraIndicatorBuilder;
import com.tmall.ultraviewpager.UltraViewPager;
import com.vivo.pay.base.common.resource.NfcUtils;
import com.vivo.pay.bridge.bank.bean.WebPayResultData;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/swing/fragment_pay_code_success")
public class PayCodeSuccessFragment extends BasePayFragment {
    private TextView amountText;
    private TextView bankCardText;
    private TextView couponAmountText;
    private LinearLayout couponLayout;
    private TextView merchantNameText;
    private TextView origAmountText;
    private LinearLayout origAmountLayout;
    private ImageView bankLogoView;
    private LinearLayout bankLayout;
    private UltraViewPager bannerPager;

    /**
     * Sets looping from the adapter's current count. Exactly one page turns off looping, auto
     * scroll and the indicator. Any other count, including zero for the empty adapter set in
     * onViewCreated, turns them on with a 3000 ms auto-scroll interval. Before the pager is bound
     * the call does nothing.
     */
    private void refreshBannerLoop() {
        if (bannerPager != null) {
            // a single banner neither loops nor shows the indicator
            if (bannerPager.getAdapter().getCount() == 1) {
                bannerPager.setInfiniteLoop(false);
                bannerPager.disableAutoScroll();
                ((View) bannerPager.getIndicator()).setVisibility(View.INVISIBLE);
                return;
            }
            ((View) bannerPager.getIndicator()).setVisibility(View.VISIBLE);
            bannerPager.setInfiniteLoop(true);
            bannerPager.setAutoScroll(3000);
        }
    }

    /**
     * Puts the result rows in their empty state. The merchant name becomes INVISIBLE so it keeps
     * its space, while the other rows become GONE and collapse.
     */
    private void resetResultViews() {
        merchantNameText.setVisibility(View.INVISIBLE);
        amountText.setVisibility(View.GONE);
        origAmountLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);
        bankLayout.setVisibility(View.GONE);
    }

    public static PayCodeSuccessFragment newInstance(WebPayResultData paymentResult) {
        PayCodeSuccessFragment fragment = new PayCodeSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PaymentSuccessFragment.KEY_TRANSACTION_DETAIL", paymentResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null or empty list hides the pager and stops scrolling. Otherwise a new adapter with the
     * banner corner radius replaces the current one, and looping is recalculated for the new count
     * before the pager is refreshed.
     */
    private void showBanners(List<CardsBannerRspInfosBean> banners) {
        if (banners == null || banners.isEmpty()) {
            bannerPager.setVisibility(View.GONE);
            bannerPager.disableAutoScroll();
            return;
        }
        bannerPager.setVisibility(View.VISIBLE);
        BannerPagerAdapter adapter = new BannerPagerAdapter(banners, getResources().getDimension(DimenIds.bannerCornerRadius));
        bannerPager.setAdapter(adapter);
        if (banners.size() >= 1) {
            refreshBannerLoop();
        }
        bannerPager.refresh();
    }

    /**
     * Each field is shown only when it is non-empty. Because this runs on top of the hidden state
     * left by resetResultViews, any field missing from detail stays hidden.
     */
    private void showResultDetails(WebPayResultData detail) {
        if (!TextUtils.isEmpty(detail.merchantName)) {
            merchantNameText.setText(detail.merchantName);
            merchantNameText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(detail.txnAmt)) {
            SpannableString amountString = new SpannableString(getResources().getString(StringRes.amountFormat, detail.txnAmt));
            // first character (currency sign) small, the amount large
            amountString.setSpan(new AbsoluteSizeSpan(21, true), 0, 1, 17);
            amountString.setSpan(new AbsoluteSizeSpan(57, true), 1, amountString.length(), 17);
            amountText.setText(amountString);
            amountText.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams bankParams = (RelativeLayout.LayoutParams) bankLayout.getLayoutParams();
        // couponByStatus first holds 1 when either the original or the coupon amount is missing,
        // then is overwritten with the visibility applied to both coupon rows. For example,
        // origTxnAmt "10.00" with an empty couponTxnAmt gives GONE for both rows and the
        // couponTopMargin above the bank row. When both amounts are present, the rows become
        // VISIBLE and the margin is zero.
        int couponByStatus = 0;
        if (TextUtils.isEmpty(detail.origTxnAmt) || TextUtils.isEmpty(detail.couponTxnAmt)) {
            couponByStatus = 1;
        }
        if (couponByStatus != 0) {
            couponByStatus = View.GONE;
            bankParams.topMargin = getResources().getDimensionPixelOffset(DimenIds.couponTopMargin);
        } else {
            // strike through the original amount
            origAmountText.setPaintFlags(origAmountText.getPaintFlags() | 16);
            origAmountText.setText(getResources().getString(StringRes.amountFormat, detail.origTxnAmt));
            couponAmountText.setText(getResources().getString(StringRes.amountFormat, detail.couponTxnAmt));
            bankParams.topMargin = 0;
            couponByStatus = View.VISIBLE;
        }
        origAmountLayout.setVisibility(couponByStatus);
        couponLayout.setVisibility(couponByStatus);
        bankLayout.setLayoutParams(bankParams);
        if (!TextUtils.isEmpty(detail.bankName)) {
            // The bank row, logo and card title appear only when bankName is set; the logo URL is
            // loaded into a circle crop without animation.
            Glide.with(this).load(detail.logoUrl).dontAnimate().transform(new CircleCrop()).into(bankLogoView);
            bankCardText.setText(NfcUtils.formatTitle(detail.bankName, detail.cardNo, detail.cardType));
            bankLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry point for showing a result, and it can be called again with new data. A null
     * detail leaves every row in its reset state.
     */
    public void showPayResult(WebPayResultData detail) {
        resetResultViews();
        if (detail != null) {
            showResultDetails(detail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(LayoutResIds.payCodeSuccess, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Restarts looping only when the fragment becomes visible while resumed. onResume covers
        // the opposite order, so the carousel runs only while the page is both shown and resumed.
        if (!hidden && isResumed()) {
            refreshBannerLoop();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll is stopped on every pause, and only refreshBannerLoop turns it back on.
        bannerPager.disableAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refreshBannerLoop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        merchantNameText = view.findViewById(ResourceIds.merchantNameText);
        amountText = view.findViewById(ResourceIds.amountText);
        origAmountLayout = view.findViewById(ResourceIds.origAmountLayout);
        origAmountText = view.findViewById(ResourceIds.origAmountText);
        couponLayout = view.findViewById(ResourceIds.couponLayout);
        couponAmountText = view.findViewById(ResourceIds.couponAmountText);
        bankLayout = view.findViewById(ResourceIds.bankLayout);
        bankLogoView = view.findViewById(ResourceIds.bankLogoView);
        bankCardText = view.findViewById(ResourceIds.bankCardText);
        ((VButton) view.findViewById(ResourceIds.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PayCodeSuccessFragment.this.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        bannerPager = view.findViewById(ResourceIds.bannerPager);
        // Starts with an empty adapter so the pager and its indicator can be set up before the
        // banners load.
        BannerPagerAdapter adapter = new BannerPagerAdapter(new ArrayList(), getResources().getDimension(DimenIds.bannerCornerRadius));
        bannerPager.setAdapter(adapter);
        IUltraIndicatorBuilder ultraViewPagerBuilder = bannerPager.initIndicator();
        ultraViewPagerBuilder.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        ultraViewPagerBuilder.setFocusResId(IconResIds.indicatorFocused);
        ultraViewPagerBuilder.setNormalResId(IconResIds.indicatorNormal);
        // The indicator sits 5 dp above the bottom because unit 1 is COMPLEX_UNIT_DIP, and gravity
        // 81 is Gravity.BOTTOM combined with CENTER_HORIZONTAL.
        ultraViewPagerBuilder.setMargin(0, 0, 0, (int) TypedValue.applyDimension(1, 5.0f, getResources().getDisplayMetrics()));
        ultraViewPagerBuilder.setGravity(81);
        ultraViewPagerBuilder.build();
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int value) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int value) {
            }
        });
        BankSwipeViewModel viewModel = ViewModelProviders.of(this).get(BankSwipeViewModel.class);
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed. Each
        // emitted list replaces the banners through showBanners.
        viewModel.getBanners().observe(getViewLifecycleOwner(), new Observer<List<CardsBannerRspInfosBean>>() {
            @Override
            public void onChanged(List<CardsBannerRspInfosBean> banners) {
                PayCodeSuccessFragment.this.showBanners(banners);
            }
        });
        viewModel.loadBanners();
        // Resets the rows before reading the arguments, so they stay hidden when no result was
        // passed or the parcelable is not a WebPayResultData.
        resetResultViews();
        Parcelable parcelable = null;
        if (!(getArguments() == null || !getArguments().containsKey("PaymentSuccessFragment.KEY_TRANSACTION_DETAIL"))) {
            parcelable = getArguments().getParcelable("PaymentSuccessFragment.KEY_TRANSACTION_DETAIL");
        }
        if (parcelable instanceof WebPayResultData) {
            showPayResult((WebPayResultData) parcelable);
        }
    }

    @Override
    protected String getPageName() {
        return "PaymentSuccessFragment";
    }
}
