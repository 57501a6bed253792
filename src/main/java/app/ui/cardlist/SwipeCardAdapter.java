/*
 * Binds the card list to MelmeRaAdapter rows, with one holder class per card kind, all sharing one
 * inflated layout and one CardSelectListener. The card's getCardType value serves as the view
 * type, and onCreateViewHolder maps it to a holder class. bindCard then checks the card's runtime
 * class and casts the holder to the matching class before binding it with the scene. setItems must
 * run first, because until then the item count is 0, and credit info is stored separately and
 * handed only to the holder for InstallCardInfo cards.
 */
package app.ui.cardlist;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.LayoutResIds;
import app.swipe.pager.holder.BankSwingViewHolder;
import app.swipe.pager.holder.BusSwingHolder;
import app.swipe.pager.holder.CampusCardViewHolder;
import app.swipe.pager.holder.CarKeySwingHolder;
import app.swipe.pager.holder.DpSwingCardHolder;
import app.swipe.pager.holder.EidCardViewHolder;
import app.swipe.pager.holder.MifareSwingHolder;
import app.swipe.pager.holder.SwingCardViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.pay.base.common.melmera.MelmeRaAdapter;
import com.vivo.pay.base.common.melmera.MelmeRaView;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import java.util.List;

public class SwipeCardAdapter extends MelmeRaAdapter<CardDisplayInfo> {

    private List<CardDisplayInfo> cards;
    private CardSelectListener selectListener;
    /**
     * Passed unchanged to every holder's bind call.
     */
    private int cardScene;
    private List<CreditInfo> creditInfos;

    public SwipeCardAdapter(Context context,int cardScene, CardSelectListener selectListener) {
        super(context);
        this.cardScene = cardScene;
        this.selectListener = selectListener;
    }

    @Override
    public void setItems(List<CardDisplayInfo> items) {
        super.setItems(items);
        // Keeps the same list the parent receives, not a copy, for use by the overridden count,
        // type and bind methods.
        this.cards = items;
    }

    @Override
    public int getItemViewType(int position) {
        CardDisplayInfo card = cards.get(position);
        // A null entry yields type 0, which onCreateViewHolder turns into the generic
        // SwingCardViewHolder.
        if (card != null) {
            LogUtil2.d("SwipeCardAdapter", "type: " + card.getCardType());
            return card.getCardType();
        }
        LogUtil2.d("SwipeCardAdapter", "type " + 0);
        return 0;
    }

    @Override
    protected MelmeRaView.MelmeRaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(LayoutResIds.SWIPE_CARD_LAYOUT, parent, false);
        // Types 1 to 7 each have their own holder; any other value, 0 included, falls back to
        // SwingCardViewHolder.
        if (viewType == 1) {
            return new BusSwingHolder(view, selectListener);
        }else if(viewType == 2){
            return new MifareSwingHolder(view, selectListener);
        }else if(viewType == 3){
            return new BankSwingViewHolder(view, selectListener);
        }else if(viewType == 4){
            return new EidCardViewHolder(view, selectListener);
        }else if(viewType == 5){
            return new CarKeySwingHolder(view, selectListener);
        } else if(viewType == 7){
            return new CampusCardViewHolder(view, selectListener);
        }else if(viewType == 6){
            return new DpSwingCardHolder(view, selectListener);
        }else {
            return new SwingCardViewHolder<>(view, selectListener);
        }
    }

    @Override
    public void onBindViewHolder(MelmeRaView.MelmeRaViewHolder holder, int position) {
        CardDisplayInfo cardDisplayInfo = cards.get(position);
        bindCard(cardDisplayInfo, position,holder);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setItems, so nothing is created or bound until a list is given.
        return cards!=null ? cards.size() : 0;
    }

    /**
     * 绑定数据
     */
    public void bindCard(CardDisplayInfo data, int position,MelmeRaView.MelmeRaViewHolder viewHolder) {
        // Each branch casts the holder to the class onCreateViewHolder built for that card's type.
        // A card whose class and getCardType disagree fails here with ClassCastException, and a
        // card that matches no branch is left unbound.
        if (data instanceof InstallCardInfo) {
            BusSwingHolder holder = (BusSwingHolder) viewHolder;
            InstallCardInfo cardInfo = (InstallCardInfo) data;
            holder.bind(cardScene,holder,cardInfo,null,position);
            // Reads creditInfos at bind time, so a later setCreditInfos reaches only rows bound
            // after it.
            holder.setCreditInfo(creditInfos);
        } else if(data instanceof MifareCardInfo){
            MifareSwingHolder holder = (MifareSwingHolder) viewHolder;
            MifareCardInfo cardInfo = (MifareCardInfo) data;
            holder.bind(cardScene,holder,cardInfo,null,position);
        } else if(data instanceof NfcBankCardInfo){
            BankSwingViewHolder holder = (BankSwingViewHolder) viewHolder;
            NfcBankCardInfo cardInfo = (NfcBankCardInfo) data;
            holder.bind(cardScene,holder,cardInfo,null,position);
        } else if(data instanceof EidCardInfo){
            EidCardViewHolder holder = (EidCardViewHolder) viewHolder;
            EidCardInfo eidCardInfo = (EidCardInfo) data;
            holder.bind(cardScene,holder,eidCardInfo,null,position);
        }else if(data instanceof CarKeyInstallCardItem){
            CarKeySwingHolder holder = (CarKeySwingHolder) viewHolder;
            CarKeyInstallCardItem carKeyInstallCardItem = (CarKeyInstallCardItem) data;
            holder.bind(cardScene,holder,carKeyInstallCardItem,null,position);
        } else if(data instanceof CampusCardInfo){
            CampusCardViewHolder holder = (CampusCardViewHolder) viewHolder;
            CampusCardInfo campusCardInfo = (CampusCardInfo) data;
            holder.bind(cardScene,holder,campusCardInfo,null,position);
        }else if(data instanceof DpCardItem){
            DpSwingCardHolder holder = (DpSwingCardHolder) viewHolder;
            DpCardItem dpCardItem = (DpCardItem) data;
            holder.bind(cardScene,holder,dpCardItem,null,position);
        }
    }

    /**
     * Handed to every holder as it is created; the call carries the card, its position and a
     * checked flag.
     */
    public interface CardSelectListener {
        void onCardSelected(CardDisplayInfo cardDisplayInfo, int position, boolean checked);
    }

    public void setCreditInfos(List<CreditInfo> creditInfos) {
        // Stores the reference only, so rows already bound keep the old list until they are
        // rebound.
        this.creditInfos = creditInfos;
    }
}
