/*
 * Shows the bound card's display name, taken through the application context, and takes its
 * expanded state from the car key verification setting.
 */
package app.swipe.pager.holder;

import android.view.View;
import android.widget.TextView;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.ResourceIds;

public class SwipeCardNameViewHolder extends SwipePagerViewHolder {


    private TextView cardNameText;

    public SwipeCardNameViewHolder(View itemView) {
        super(itemView);
        cardNameText = itemView.findViewById(ResourceIds.card_name_text);
    }

    @Override
    public void bind(CardDisplayInfo cardInfo, int pos, int halfInset) {
        super.bind(cardInfo, pos, halfInset);
        // The name view may be missing from the layout; in that case bind only does the base class
        // work.
        if (cardNameText != null) {
            cardNameText.setText(cardInfo.getCardName(BaseApplication.getInstance()));
        }
    }

    @Override
    protected boolean isExpanded() {
        // The expanded state follows SeSettingsUtil's car key verification setting, read on every
        // call.
        return SeSettingsUtil.getNfcCarkeyVerifySettingStatus();
    }

}
