/*
 * Shows an electronic ID card in the swipe pager on top of the shared swing holder. It sets card
 * type 4, replaces the cover with a fixed default image, describes the image by the card name, and
 * blocks swiping only in NewSwipeActivity's limited mode.
 */
package app.swipe.pager.holder;

import android.content.Context;
import android.view.View;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import app.ui.cardlist.SwipeCardAdapter;
import app.res.ids2.IconResIds;
import bean.HciResult;

/**
 * 电子证件viewholder
 *
 */
public class EidCardViewHolder extends SwingCardViewHolder<EidCardInfo> {

    public EidCardViewHolder(View view, SwipeCardAdapter.CardSelectListener listener) {
        super(view, listener);
        LogUtil2.d("EidSwingHolder", "viewholder constructor");
    }

    @Override
    protected void loadCardImageUrl(HciResult hciResult) {
        super.loadCardImageUrl(hciResult);
        // Uses the card's name field as the accessibility description.
        cardImage.setContentDescription(card.name);
    }

    @Override
    public void initActionButtonClick() {
        // Only delegates to the base behavior.
        super.initActionButtonClick();
    }

    @Override
    public void bindActionView(View actionBg) {
        super.bindActionView(actionBg);
        // Set after the base binding so that type 4 is the value that remains.
        setCardType(4);
    }

    @Override
    protected boolean isSwipeSupported() {
        Context context = getContext();
        if(context instanceof NewSwipeActivity) {
            NewSwipeActivity newSwipeActivity = (NewSwipeActivity) context;
            // Any context other than NewSwipeActivity allows swiping.
            return !newSwipeActivity.limitedMode;
        }
        return true;
    }

    @Override
    protected void findViews(View cardView) {
        super.findViews(cardView);
        bindActionView(extraLayout);
    }

    @Override
    protected void loadCoverImage(HciResult hciResult) {
        super.loadCoverImage(hciResult);
        // Overwrites whatever the base cover loading set with the fixed default image.
        cardImage.setImageResource(IconResIds.eid_card_default);
    }

    @Override
    public void showNormal() {
        super.showNormal();
        // After the base showNormal, passes extraLayout and normalLayout to hideAllLayoutsExcept.
        hideAllLayoutsExcept(extraLayout, normalLayout);
    }
}
