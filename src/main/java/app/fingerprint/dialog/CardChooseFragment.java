/*
 * Shows a titled vertical list of the cards provided by the hosting AutoSwingSettingActivity. The
 * list is taken in onAttach, so it is already set when onViewCreated decides whether to build the
 * title and RecyclerView at all. The background is applied on every onResume, not at creation. On
 * supported system versions it is a border drawable whose corner radius comes from the host
 * activity; otherwise it is a fixed drawable resource.
 */
package app.fingerprint.dialog;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.ColorIds;
import app.res.ids2.IconResIds;
import app.res.ids2.LayoutRes;
import app.res.ids2.ResourceIds;
import app.res.ids2.StringRes;
import app.wallet.resources.widgets.ui.base.BasePayFragment;
import app.ui.cardlist.CardRecyclerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class CardChooseFragment extends BasePayFragment {

    /**
     * Starts as an empty list, so the isEmpty check in onViewCreated still works when the host is
     * some other activity and onAttach leaves this unchanged.
     */
    private List<CardDisplayInfo> cardList = new ArrayList<>();
    /**
     * Only initRecyclerView assigns this, so it stays null whenever the card list is empty.
     */
    private RecyclerView recyclerView;

    public static CardChooseFragment newInstance() {
        return new CardChooseFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AutoSwingSettingActivity) {
            AutoSwingSettingActivity manualChooseSwingActivity = (AutoSwingSettingActivity) context;
            // Replaces the empty default; this has to happen before onViewCreated, which reads the
            // list and passes it to the adapter.
            cardList = manualChooseSwingActivity.getCardList();
        }
    }

    @Override
    protected String getTagName() {
        return "ManualChooseFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.cardChooseLayout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyBackground();
    }

    private void applyBackground() {
        // Covers the case where onViewCreated returned early for an empty list, which leaves no
        // list view to style.
        if (recyclerView == null) {
            return;
        }
        if (ThemeIconHelper.getInstance().isRomVersionSupported()) {
            // The radius from getCornerRadius goes through DensityUtils.dpToPxSystem before the
            // border drawable is built with the card background colour.
            BorderDrawable drawable = new BorderDrawable(DensityUtils.dpToPxSystem(getCornerRadius()), ContextCompat.getColor(getContext(), ColorIds.cardBackgroundColor));
            recyclerView.setBackgroundDrawable(drawable);
        } else {
            recyclerView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), IconResIds.defaultBackgroundIcon));
        }
    }

    private float getCornerRadius() {
        // Fallback used when the host is not a BaseActivity, including when getActivity returns
        // null because the fragment is detached.
        float radius = 12f;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            radius = baseActivity.cornerRadius;
        }
        return radius;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no cards, neither the title nor the list is set up, so recyclerView stays null and
        // applyBackground does nothing.
        if (cardList.isEmpty()) {
            return;
        }
        TextView chooseTitle = view.findViewById(ResourceIds.chooseTitleId);
        chooseTitle.setText(getString(StringRes.chooseCardTitle));
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(ResourceIds.recyclerViewId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        CardRecyclerAdapter adapter = new CardRecyclerAdapter(getContext(), cardList);
        recyclerView.setAdapter(adapter);
        WG2CornerUtil.setDefaultCornerRadius(recyclerView);
    }

}
