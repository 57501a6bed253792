/*
 * Turns the card list into a single-choice radio list and keeps the choice stored in
 * ChooseModeSettings. Mode 2 stores the aid and card type joined by an underscore under the
 * shutdown setting; any other mode stores just the aid under the default-choice setting. The
 * constructor loads the stored aid and clears it, both in memory and in storage, if no listed card
 * has it. Binding then checks the matching row, or the first row when nothing is stored, and a row
 * click moves the check and rewrites the setting.
 */
package app.ui.cardlist;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.nfc.aid.ChooseModeSettings;
import app.res.ids2.ResourceIds;
import app.swipe.pager.holder.CardItemViewHolder;
import app.swipe.pager.holder.RadioCardViewHolder;
import app.swipe.util.SwipeTool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.utils.SwipeReportUtil;

import java.util.List;

public class ChooseCardAdapter extends CardRecyclerAdapter {
    /**
     * Empty or null means there is no stored choice, which makes position 0 the checked row during
     * binding.
     */
    private String selectedAid;
    private String selectedCardType;
    /**
     * The radio button checked last, so a click can uncheck it without rebinding the list.
     */
    private VRadioButton selectedButton;
    private Context context2;

    private final int mode;
    public ChooseCardAdapter(Context context, List<CardDisplayInfo> items, int mode) {
        super(context,items);
        this.context2 = context;
        this.mode = mode;
        if (mode == 2) {
            String shutdownAid = ChooseModeSettings.getShutdownAid();
            if (!TextUtils.isEmpty(shutdownAid)) {
                String[] split = shutdownAid.split("_");
                // Only a value that splits into exactly two parts is used. For example "X_5" gives
                // aid "X" and type "5"; any other result leaves both fields unset.
                if (split.length == 2) {
                    selectedAid = split[0];
                    selectedCardType = split[1];
                }
            }
        } else {
            selectedAid = ChooseModeSettings.getDefaultChooseAid();
        }

        if (!TextUtils.isEmpty(selectedAid)) {
            boolean exist = false;
            for (CardDisplayInfo card : items) {
                if (selectedAid.equals(card.getAid())) {
                    exist = true;
                    break;
                }
            }
            // A stored aid that no listed card carries is dropped and its setting cleared, so
            // binding falls back to the first row.
            if (!exist) {
                selectedAid = "";
                if (this.mode == 2) {
                    ChooseModeSettings.setShutdownAid("");
                } else {
                    ChooseModeSettings.setDefaultChooseAid("");
                }
            }
        }
    }

    private void updateContentDescription(RadioCardViewHolder holder) {
        if (holder == null || holder.radioButton == null) {
            return;
        }
        View rootView = holder.rootView;
        StringBuilder cd = new StringBuilder();
        // The spoken text is the checked or unchecked phrase followed by the card title.
        cd.append(holder.radioButton.isChecked() ? context2.getString(ResourceIds.CARD_CHECKED_DESC) : context2.getString(ResourceIds.CARD_UNCHECKED_DESC));
        cd.append(holder.titleView.getText());
        rootView.setContentDescription(cd.toString());
    }

    @Override
    public void onBindViewHolder(@NonNull CardItemViewHolder holder, int position) {
        CardDisplayInfo card = items.get(position);
        // This cast holds because getItemViewType returns 1, and for that type the parent's
        // onCreateViewHolder builds a RadioCardViewHolder.
        RadioCardViewHolder selectHolder = (RadioCardViewHolder) holder;
        selectHolder.bindCard(card, items.size(), position);
        selectHolder.radioButton.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(selectedAid)) {
            // Position 0 is checked and stored here (as aid_type in mode 2), but selectedAid stays
            // empty, so every rebind of position 0 repeats this write.
            if (position == 0) {
                selectHolder.radioButton.setChecked(true);
                selectedButton = selectHolder.radioButton;
                if (mode == 2) {
                    selectedCardType = card.getCardType()+"";
                    ChooseModeSettings.setShutdownAid(card.getAid() + "_" + card.getCardType());
                } else {
                    ChooseModeSettings.setDefaultChooseAid(card.getAid());
                }
            } else {
                selectHolder.radioButton.setChecked(false);
            }
        } else if (selectedAid.equals(card.getAid())) {
            // This writes the default-choice setting only outside mode 2.
            if (mode != 2) {
                ChooseModeSettings.setDefaultChooseAid(selectedAid);
            }
            selectHolder.radioButton.setChecked(true);
            selectedButton = selectHolder.radioButton;
            selectedCardType = card.getCardType()+"";
        } else {
            selectHolder.radioButton.setChecked(false);
        }
        updateContentDescription(selectHolder);
        selectHolder.rootView.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         if (mode == 2 && SwipeTool.isSupportedCardType(card.getCardType())) { // 需要验证的卡不支持开关
                                                             LogUtil2.d("ChooseCardAdapter", "onClick: card need verify.");
                                                             return;
                                                         }
                                                         // Tapping the row that is already checked changes
                                                         // nothing.
                                                         if (selectedButton == selectHolder.radioButton && selectHolder.radioButton.isChecked()) {
                                                             return;
                                                         }

                                                         // The previous button may belong to a different row,
                                                         // and it is unchecked directly here.
                                                         if (selectedButton != null) {
                                                             selectedButton.setChecked(false);
                                                         }

                                                         selectHolder.radioButton.setChecked(true);
                                                         if (mode == 2) {
                                                             selectedCardType = card.getCardType()+"";
                                                             ChooseModeSettings.setShutdownAid(card.getAid() + "_" + card.getCardType());
                                                             // Only mode 2 reports the switch, with the newly
                                                             // chosen card type.
                                                             SwipeReportUtil.reportSwitchStatus(true,selectedCardType);
                                                         } else {
                                                             ChooseModeSettings.setDefaultChooseAid(card.getAid());
                                                         }
                                                         selectedButton = selectHolder.radioButton;
                                                         // Updating selectedAid keeps this row checked and
                                                         // other rows unchecked on later rebinds.
                                                         selectedAid = card.getAid();

                                                         updateContentDescription(selectHolder);
                                                     }
                                                 }
        );
        // 需要验证的卡不支持开关
        if (mode == 2) {
            // Both branches set the state because holders are recycled: a row that hid its radio
            // button and blocked clicks must get both back when it is reused for another card.
            if (SwipeTool.isSupportedCardType(card.getCardType())) {
                selectHolder.radioButton.setVisibility(View.GONE);
                selectHolder.rootView.setClickable(false);
            } else {
                selectHolder.radioButton.setVisibility(View.VISIBLE);
                selectHolder.rootView.setClickable(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
