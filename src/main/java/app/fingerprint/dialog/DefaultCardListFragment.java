/*
 * Shows the cards copied from an AutoSwingSettingActivity host in a vertical RecyclerView;
 * ChooseFragment places it in its content area when the stored mode is the single-card value.
 * onAttach fills cardItems, and onViewCreated builds the list only when that copy is non-empty.
 * applyBackground runs on each resume and is skipped while the list has not been built.
 */
package app.fingerprint.dialog;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.ColorResIds;
import app.wallet.card.fingerprint.DrawableResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.wallet.card.fingerprint.StringResIds;
import app.ui.cardlist.ChooseCardAdapter;
import app.wallet.resources.widgets.ui.base.BasePayFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.BorderDrawable;
import com.torviria.core.utils.DensityUtils;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.swipe.activity.AutoSwingSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class DefaultCardListFragment extends BasePayFragment {
    private static final String TAG = "DefaultChooseFragment";
    /**
     * Filled once per attach from the host, and handed straight to the adapter, so the adapter
     * uses this same list.
     */
    private final List<CardDisplayInfo> cardItems = new ArrayList<>();
    private RecyclerView cardRecyclerView;

    /**
     * Does nothing while cardRecyclerView is null, which is the case when onViewCreated returned
     * early because there were no cards.
     */
    private void applyBackground() {
        if (cardRecyclerView == null) {
            return;
        }
        // With theme support, a bordered drawable is built from the corner radius and a color;
        // without it, a fixed background drawable is used instead.
        if (ThemeIconHelper.getInstance().isRomVersionSupported()) {
            BorderDrawable drawable = new BorderDrawable(
                    DensityUtils.dpToPxSystem(getCornerRadius()),
                    ContextCompat.getColor(getContext(), ColorResIds.org_year_2));
            cardRecyclerView.setBackgroundDrawable(drawable);
        } else {
            cardRecyclerView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                    DrawableResIds.pass_item_middle_bg));
        }
    }

    /**
     * Uses the host's corner radius when the host is a BaseActivity, otherwise 12; the value is
     * treated as dp and converted to pixels by the caller.
     */
    private float getCornerRadius() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).cornerRadius;
        }
        return 12;
    }

    private void initRecyclerView(View viewRoot) {
        cardRecyclerView = viewRoot.findViewById(ResourceIds.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cardRecyclerView.setLayoutManager(layoutManager);
        ChooseCardAdapter cardAdapter = new ChooseCardAdapter(getContext(), cardItems, 1);
        cardRecyclerView.setAdapter(cardAdapter);

        // 卡片区域的圆角样式
        WG2CornerUtil.setDefaultCornerRadius(cardRecyclerView);
    }

    public static DefaultCardListFragment newInstance(){
        return new DefaultCardListFragment();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type leaves cardItems empty, so onViewCreated returns early and no
        // list is built.
        if (context instanceof AutoSwingSettingActivity) {
            cardItems.clear();
            AutoSwingSettingActivity activity = (AutoSwingSettingActivity) context;
            List<CardDisplayInfo> cards = activity.getCardList();
            cardItems.addAll(cards);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResIds.fragment_default_card_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyBackground();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no cards, neither the button text nor the list is set up, and applyBackground will
        // later skip as well.
        if (cardItems.isEmpty()) {
            return;
        }
        TextView mAddCardBlankText = view.findViewById(ResourceIds.add_card_button_text);
        mAddCardBlankText.setText(getString(StringResIds.pass_space_add_item_desc));

        initRecyclerView(view);
    }
}
