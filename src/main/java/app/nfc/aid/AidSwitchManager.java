/*
 * Holds one process-wide AidFilter strategy and forwards each selectCard call to it. The strategy
 * is fixed when the singleton is first built and never replaced.
 */
package app.nfc.aid;

import app.card.bridge.data.dto.CardDisplayInfo;
import com.vivo.pay.base.common.util.PropertyUtil;

import java.util.List;

public class AidSwitchManager {

    private AidFilter strategy;

    public static AidSwitchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CardDisplayInfo selectCard(int disStartType, List<String> aids, List<CardDisplayInfo> showCards) {
        return strategy.chooseCard(disStartType, aids, showCards);
    }

    /**
     * Checks run in order: NFC function support picks AidSwitchController, else feature bit 2
     * picks HardSwitchController, else OldSwitchController.
     */
    private AidSwitchManager() {
        if(PropertyUtil.isNfcFunctionSupported()) {
            strategy = new AidSwitchController();
        } else if(PropertyUtil.isFeatureBit2Set()) {
            strategy = new HardSwitchController();    //硬件独立版终端智能选卡控制器
        } else {
            strategy = new OldSwitchController();    //老方案终端智能选卡控制器
        }
    }

    private static class InstanceHolder {
        private static final AidSwitchManager INSTANCE = new AidSwitchManager();
    }
}
