/*
 * Binds a card item to a swipe-pager page and switches its payment screens. loadCardImageUrl and
 * loadCoverImage fill the card face, balance and masked wallet id, and findViews resolves the
 * extra views they use. The show* methods pick which layout is visible as a payment moves from
 * paying to paid, verify or failed. cardBalance mirrors card.cardbalance: showMoney,
 * updateCardInfo and applyBalanceUpdate change both, then save the card through the repository on
 * a pool thread. The retry tip in showMoney reads whatever retryCount holds at that moment, so
 * setRetryCount has to run first to affect it.
 */
package app.swipe.pager.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.thread.AsyncTaskPool;
import app.res.ids2.ResourceIds;
import app.res.ids2.StringResIds;
import app.services.DpCardRepositoryProvider;
import app.ui.cardlist.SwipeCardAdapter;
import bean.HciResult;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.utils.CentsFormatter;
import com.vivo.pay.swipe.utils.ScreenLockManager;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.view.HardwareLottieView;

/**
 * @Description: 数字人民币挥卡holder
 */
public class DpSwingCardHolder extends SwingCardViewHolder<DpCardItem> {
    /**
     * Stays at 10 until setRetryCount replaces it; showMoney shows the remaining-retries tip only
     * when it is below 4.
     */
    public int retryCount = 10;
    private View loadingView;
    private TextView maskedIdText;
    private TextView labelText2;
    private TextView amountText2;
    private LinearLayout walletInfoLayout;
    protected TextView tipText;
    private TextView actionButton3;
    private LinearLayout hintContainer;
    private TextView hintText2;
    private HardwareLottieView lottieView;
    /**
     * Working copy of card.cardbalance; every write here is paired with a write to the card, so
     * the saved card and the shown amount agree.
     */
    private long cardBalance;

    public DpSwingCardHolder(View itemView, SwipeCardAdapter.CardSelectListener listener) {
        super(itemView, listener);
    }

    @Override
    protected boolean canSwipe() {
        return true;
    }

    @Override
    protected void loadCardImageUrl(HciResult hciResult) {
        super.loadCardImageUrl(hciResult);
        cardTitle = card.getAid();
        imageUrl = card.getCardPic();
        // Seeds the local balance that showMoney later reduces and showNormal displays.
        cardBalance = card.cardbalance;
        cardImage.setContentDescription(card.cardname);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        RelativeLayout titleLayout = itemView.findViewById(ResourceIds.dp_title_layout);
        maskedIdText = itemView.findViewById(ResourceIds.tv_wallet_id);
        labelText2 = itemView.findViewById(ResourceIds.tv_balance_label);
        amountText2 = itemView.findViewById(ResourceIds.tv_balance);
        walletInfoLayout = itemView.findViewById(ResourceIds.ll_wallet_info);
        tipText = itemView.findViewById(ResourceIds.tv_retry_tip);
        actionButton3 = itemView.findViewById(ResourceIds.tv_verify_button);

        // Inflates the stub only once per holder. After inflation the stub is gone from the tree,
        // so a second lookup returns null and the inflated layout is found by its own id instead.
        if (loadingView == null) {
            ViewStub viewStub = (ViewStub) itemView.findViewById(ResourceIds.stub_loading);
            if (viewStub == null) {
                loadingView = itemView.findViewById(ResourceIds.loading_layout);
            } else {
                loadingView = viewStub.inflate();
            }
        }
        lottieView = itemView.findViewById(ResourceIds.lottie_paying);
        hintContainer = itemView.findViewById(ResourceIds.ll_hint);
        hintText2 = itemView.findViewById(ResourceIds.tv_hint);
    }

    @Override
    protected void loadCoverImage(HciResult hciResult) {
        Context mContext = getContext();

        //设置数字人民币封面比例
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        // The image height and the overlay's top margin use the same 160dp, so the overlay begins
        // right where the cover image ends.
        imageParams.height = DeviceUtils.dpToPx(160, mContext);
        cardImage.setLayoutParams(imageParams);
        RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) cardOverlay.getLayoutParams();
        overlayParams.topMargin = DeviceUtils.dpToPx(160, mContext);
        cardOverlay.setLayoutParams(overlayParams);
        SwipeStatic.loadCardImage(mContext, imageUrl, cardImage,0);

        antennaTitleView.setText(StringResIds.dp_antenna_title);

        walletInfoLayout.setVisibility(View.VISIBLE);
        //设置钱包id
        String wallId = card.walletId;
        if (!TextUtils.isEmpty(wallId)) {
            int wallLen = wallId.length();
            // Wallet ids of four characters or fewer leave the text as it was. For example,
            // "0123456789" (length 10) becomes "012" + "****" + "6789".
            if (wallId.length() > 4) {
                String endStr = wallId.substring(wallLen - 4);
                String startStr = wallId.substring(0, 3);
                maskedIdText.setText(startStr + "****" + endStr);
            }
        }
        // A missing or malformed fontColor makes parseColor throw; the catch keeps the default
        // colors instead of aborting the bind.
        try {
            int fontColor = Color.parseColor(card.fontColor);
            labelText2.setTextColor(fontColor);
            amountText2.setTextColor(fontColor);
            maskedIdText.setTextColor(fontColor);
        } catch (Exception e) {
            LogUtil2.e("DpSwingHolder", "set Color error: " + e.getMessage());
        }
    }

    @Override
    public void showMoney(String money, String title) {
        LogUtil2.i("DpSwingHolder", "start show money");
        moneyShown = true;
        moneyText.setText(SwipeStatic.defaultText);
        positionErrorLayout.setVisibility(View.INVISIBLE);
        normalLayout.setVisibility(View.INVISIBLE);
        swingLayout.setVisibility(View.INVISIBLE);
        // Hides every other state view before showing the money layout, so only the result is
        // visible.
        loadingView.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        fingerprintLayout.setVisibility(View.INVISIBLE);
        moneyLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.INVISIBLE);
        Context context = getContext();
        // A retryCount of 3 shows the tip with 2, since it displays retryCount - 1.
        if (context != null && retryCount < 4) {
            String retryText = String.format(context.getString(StringResIds.dp_retry_remaining), String.valueOf(retryCount - 1));
            tipText.setText(retryText);
            tipText.setVisibility(View.VISIBLE);
        }
        if (context instanceof NewSwipeActivity) {
            FingerCycle fingerCycle = ((NewSwipeActivity) context).getFingerCycle();
            // The verify button only appears when the activity's FingerCycle is present and lacks
            // flag 256.
            if (null != fingerCycle && !fingerCycle.hasFingerFlag(256)) {
                actionButton3.setVisibility(View.VISIBLE);
                actionButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyguard is dismissed first so the security screen started next can
                        // be shown over a locked device; the result returns to NewSwipeActivity
                        // under REQUEST_TEMP_SECURITY.
                        ScreenLockManager.dismissKeyguard((Activity) getContext());
                        Intent intent = new Intent();
                        intent.setAction("android.intent.vivo.VivoTempSecurity");
                        ((NewSwipeActivity) getContext()).startActivityForResult(intent, NewSwipeActivity.REQUEST_TEMP_SECURITY);
                    }
                });
            }
        }

        // Unparseable or empty money leaves lastMoney at 0, so the balance stays unchanged rather
        // than the method failing.
        long lastMoney = 0;
        try {
            lastMoney = Long.parseLong(money);
        } catch (Exception e) {
            LogUtil2.e("DpSwingHolder", "parse long error: " + e.getMessage());
        }
        // Deducts the paid amount from the cached balance. For example, 5000 minus "1200" gives
        // 3800, which is also written to the card so the saved copy matches.
        cardBalance = cardBalance - lastMoney;
        card.cardbalance = cardBalance;

        // tipLayout was hidden above with the other layouts and is made visible again here, just
        // before the pay animation starts.
        tipLayout.setVisibility(View.VISIBLE);
        payAnimation.playAnimation();
        // UI text is only updated while the activity is alive; the balance change and the save
        // below still happen either way.
        if (SwipeStatic.isActivityAlive(context)) {
            if (!TextUtils.isEmpty(money)) {
                typefaceTextView.setText(CentsFormatter.formatCents(String.valueOf(lastMoney)));
            } else {
                typefaceTextView.setText("");
            }
            primaryHint.setText(StringResIds.dp_pay_done);
            amountText2.setText(CentsFormatter.formatCents(String.valueOf(cardBalance)));
            if (cardOverlay.getVisibility() == View.VISIBLE) {
                SwipeStatic.vibrateShort();
            }
        }

        // The repository write runs off the UI thread. It saves the same card object this holder
        // keeps mutating, not a snapshot.
        AsyncTaskPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DpCardRepositoryProvider.getDpCardRepository().addDpCard(card);
            }
        });
    }

    @Override
    public void showNormal() {
        // After a payment result has been shown, the base normal layout is not restored, so the
        // result stays on screen while the balance is refreshed.
        if (!moneyShown) {
            super.showNormal();
        }
        labelText2.setVisibility(View.VISIBLE);
        String amount = CentsFormatter.formatCents(String.valueOf(cardBalance));
        // Formatted amounts longer than 9 characters are shrunk to 20dip. The size is never reset
        // here, though showVerifyView sets it to 24dip.
        if (!TextUtils.isEmpty(amount) && amount.length() > 9) {
            amountText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        amountText2.setText(amount);
    }

    @Override
    public void showVerifyView(int type) {
        super.showVerifyView(type);
        labelText2.setVisibility(View.GONE);
        amountText2.setText(StringResIds.dp_need_verify);
        amountText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
    }

    @Override
    public void showPayFailed(String reason) {
        super.showPayFailed(reason);
        // Maps result codes to failure messages. Any code not listed keeps whatever text the base
        // showPayFailed set.
        switch (reason) {
            case "00":
                labelText.setText(StringResIds.dp_fail_common);
                break;
            case "9313":
                labelText.setText(StringResIds.dp_fail_9313);
                break;
            case "9401":
            case "9403":
                labelText.setText(StringResIds.dp_fail_9401);
                break;
            case "9404":
            case "9405":
            case "9406":
            case "9402":
                labelText.setText(StringResIds.dp_fail_9402);
                break;
            case "9304":
            case "9302":
                labelText.setText(StringResIds.dp_fail_common);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSwingWayIn() {
        // Setting moneyShown here also stops showNormal from restoring the base layout while
        // paying.
        moneyShown = true;
        LogUtil2.i("DpSwingHolder", "start dcep paying");
        swingLayout.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.INVISIBLE);
        fingerprintLayout.setVisibility(View.INVISIBLE);
        moneyLayout.setVisibility(View.INVISIBLE);
        positionErrorLayout.setVisibility(View.INVISIBLE);
        // Rewinds the animation to the start so a repeated call plays it from the beginning.
        lottieView.setProgress(0f);
        lottieView.playAnimation();
    }

    /**
     * The title value becomes the new card balance and the balance value is shown in the hint. If
     * parsing fails, the remaining updates are skipped, but showPayFailed still runs because it
     * sits after the try.
     */
    public void updateCardInfo(String code, String balance, String title) {
        try {
            if (!TextUtils.isEmpty(balance)) {
                long lBalance = Long.parseLong(balance);
                String balanceStr = String.format(getContext().getString(StringResIds.dp_balance_format), CentsFormatter.formatCents(String.valueOf(lBalance)));
                hintText2.setText(balanceStr);
                hintContainer.setVisibility(View.VISIBLE);
            } else {
                hintText2.setText("");
            }
            if (!TextUtils.isEmpty(title)) {
                long tLevelLimit = Long.parseLong(title);
                cardBalance = tLevelLimit;
                card.cardbalance = tLevelLimit;
                amountText2.setText(CentsFormatter.formatCents(String.valueOf(tLevelLimit)));
                AsyncTaskPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        DpCardRepositoryProvider.getDpCardRepository().addDpCard(card);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil2.e("DpSwingHolder", "parse error: " + e.getMessage());
        }
        showPayFailed(code);
    }

    /**
     * Does the same balance and title updates as updateCardInfo, but then shows the paying state.
     * Here showSwingWayIn is inside the try, so a parse failure skips it.
     */
    public void applyBalanceUpdate(String balance, String title) {
        try {
            if (!TextUtils.isEmpty(balance)) {
                long lBalance = Long.parseLong(balance);
                String balanceStr = String.format(getContext().getString(StringResIds.dp_balance_format), CentsFormatter.formatCents(String.valueOf(lBalance)));
                hintText2.setText(balanceStr);
                hintContainer.setVisibility(View.VISIBLE);
            } else {
                hintText2.setText("");
            }
            if (!TextUtils.isEmpty(title)) {
                long tLevelLimit = Long.parseLong(title);
                cardBalance = tLevelLimit;
                card.cardbalance = tLevelLimit;
                amountText2.setText(CentsFormatter.formatCents(String.valueOf(tLevelLimit)));
                AsyncTaskPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        DpCardRepositoryProvider.getDpCardRepository().addDpCard(card);
                    }
                });
            }
            showSwingWayIn();
        } catch (Exception e) {
            LogUtil2.e("DpSwingHolder", "parse error: " + e.getMessage());
        }
    }

    public void setRetryCount(String countYjt) {
        if (!TextUtils.isEmpty(countYjt)) {
            try {
                // The count is parsed as hexadecimal, so "0A" gives 10 and "03" gives 3. Empty or
                // unparseable input keeps the previous value.
                retryCount = Integer.parseInt(countYjt, 16);
            } catch (Exception e) {
                LogUtil2.e("DpSwingHolder", "parse int error");
            }
        }
    }
}
