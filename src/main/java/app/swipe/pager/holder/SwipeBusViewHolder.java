/*
 * Shows a transit card's balance and animates a charge after a transaction reported through
 * onHciData. bind reads the balance from the InstallCardInfo once per card object and formats it
 * with AmountUtils.centsToYuan. onHciData updates the same field, either from the reported balance
 * or by subtracting the charge. showDeltaAnim then fades the charge text in and the balance out,
 * and four seconds later hideDeltaAnim writes the updated balance and reverses the fades and the
 * margin slide. onHciData expects bind to have run first, since subtraction starts from the stored
 * balance.
 */
package app.swipe.pager.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.pay.base.common.util.AmountUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.StringResIds;
import app.res.ids2.DimenIds;
import app.res.ids2.ResourceIds;

public class SwipeBusViewHolder extends SwipePagerViewHolder {

    private final View balanceContainer;
    private final TextView balanceText;
    private final View deltaContainer;
    private final TextView deltaText;

    /**
     * -1 means no balance has been read yet. After the first bind, later binds of the same card
     * info keep this tracked value and do not read it from the card info again.
     */
    private long balance = -1L;

    /**
     * Card object last read in bind; a different object forces a fresh read of the balance,
     * dropping any value that onHciData changed.
     */
    private CardDisplayInfo boundCardInfo;

    public SwipeBusViewHolder(View itemView) {
        super(itemView);
        balanceContainer = itemView.findViewById(ResourceIds.balance_layout);
        balanceText = itemView.findViewById(ResourceIds.balance_text);
        deltaText = itemView.findViewById(ResourceIds.amount_text);
        deltaContainer = itemView.findViewById(ResourceIds.amount_layout);
    }

    /**
     * The two 150 ms fades and the 300 ms margin slide are added through separate play calls with
     * no ordering, so they start together, and the set's interpolator applies to each.
     */
    private void showDeltaAnim(String amount) {
        LogUtil2.d("SwipePagerBusViewHolder", "showAmountAnim: ");
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator contentAlphaAnim = ObjectAnimator.ofFloat(deltaContainer, View.ALPHA, 0.0f, 1.0f);
        contentAlphaAnim.setDuration(150);
        animatorSet.play(contentAlphaAnim);

        ObjectAnimator balanceAlphaAnim = ObjectAnimator.ofFloat(balanceText, View.ALPHA, 1.0f, 0.0f);
        balanceAlphaAnim.setDuration(150);
        animatorSet.play(balanceAlphaAnim);

        // The charge text is set before the set starts, so it is already in place as
        // deltaContainer fades in.
        deltaText.setText(getString2(StringResIds.swipe_amount_format, amount));
        float margin = getDimension2(DimenIds.amount_margin);
        ValueAnimator marginAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        marginAnim.setDuration(300);
        marginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The right margin grows with the animated fraction; for a 40 px margin dimension,
                // a fraction of 0.5 gives 20.
                int value = (int) (margin * fraction);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deltaText.getLayoutParams();
                layoutParams.rightMargin = value;
                deltaText.setLayoutParams(layoutParams);
            }
        });
        animatorSet.play(marginAnim);
        animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        animatorSet.start();
        // The reverse animation runs 4000 ms after this call, posted through balanceContainer;
        // each call posts its own reverse.
        balanceContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDeltaAnim();
            }
        }, 4000);
    }

    private void hideDeltaAnim() {
        // The balance text is refreshed first, so the value that fades back in is the one
        // onHciData just stored.
        String balanceYuan = AmountUtils.centsToYuan(String.valueOf(balance));
        balanceText.setText(String.format(getContext().getString(StringResIds.swipe_balance_format), balanceYuan));
        float margin = getDimension2(DimenIds.amount_margin);
        LogUtil2.d("SwipePagerBusViewHolder", "hideAmountAnim: ");
        ValueAnimator marginAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        marginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // animatedFraction runs from 0 to 1 and the animator's own value is not read, so 1
                // minus the fraction shrinks the margin from its full size back to 0.
                float fraction = 1.0f - animation.getAnimatedFraction();
                int value = (int) (margin * fraction);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deltaText.getLayoutParams();
                layoutParams.rightMargin = value;
                deltaText.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        // A duration set on the whole set overrides each child's duration, so the slide and both
        // fades all take 300 ms.
        animatorSet.setDuration(300);
        AnimatorSet.Builder builder = animatorSet.play(marginAnim);
        ObjectAnimator contentAlphaAnim = ObjectAnimator.ofFloat(deltaContainer, View.ALPHA, 1.0f, 0.0f);
        builder.with(contentAlphaAnim);
        ObjectAnimator balanceAlphaAnim = ObjectAnimator.ofFloat(balanceText, View.ALPHA, 0.0f, 1.0f);
        builder.with(balanceAlphaAnim);
        animatorSet.start();
    }

    @Override
    public void bind(CardDisplayInfo cardInfo, int pos, int halfInset) {
        super.bind(cardInfo, pos, halfInset);
        // The -1 marker or a different card object triggers a fresh read; rebinding the same
        // object shows the value onHciData last stored.
        if (balance == -1L || cardInfo != boundCardInfo) {
            boundCardInfo = cardInfo;
            // The cast assumes this holder is only bound to InstallCardInfo cards.
            InstallCardInfo installCardInfo = (InstallCardInfo) cardInfo;
            balance = installCardInfo.balance;
        }
        String balanceText = String.valueOf(balance);
        if (!TextUtils.isEmpty(balanceText)) {
            balanceContainer.setVisibility(View.VISIBLE);
            this.balanceText.setText(getString2(StringResIds.swipe_balance_format, AmountUtils.centsToYuan(balanceText)));
        } else {
            balanceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHciData(HciData data) {
        long amount;
        try {
            // An unparsable amount is treated as 0, which the check below turns into an early
            // return with no animation.
            amount = Long.parseLong(data.getAmount());
        } catch (Exception e) {
            LogUtil2.e("SwipePagerBusViewHolder", "onSwipeSuccess: error = " + e);
            amount = 0;
        }
        LogUtil2.d("SwipePagerBusViewHolder", "onSwipeSuccess: amount = " + amount + "  balance = " + data.getBalance());
        // Zero and negative charges leave the balance and the views unchanged.
        if (amount <= 0) {
            return;
        }
        String balanceString = data.getBalance();
        // Without a reported balance, the charge is subtracted from the stored one: 1000 minus a
        // 200 charge leaves 800. A reported balance replaces the stored one instead; if it cannot
        // be parsed, the stored balance stays as it was and nothing is subtracted.
        if (TextUtils.isEmpty(balanceString)) {
            balance = balance - amount;
        } else {
            try {
                balance = Long.parseLong(balanceString);
            } catch (Exception e) {
                LogUtil2.e("SwipePagerBusViewHolder", "hideAmountAnim: error = " + e);
            }
        }
        // The charge goes through the same cents-to-yuan conversion as the balance before it is
        // formatted into the delta text.
        showDeltaAnim(AmountUtils.centsToYuan(String.valueOf(amount)));
    }
}
