/*
 * On app creation, registers card runtime, card manager and card engine objects with
 * ServiceRegistry, each wrapped in a ValueHolder and paired with an integer. It then registers one
 * card-form handler under 20, chosen by the device's NFC support. The terminate and memory
 * callbacks do nothing.
 */
package app.nfc.init2;

import app.card.init2.ServiceRegistry;
import app.card.init2.ValueHolder;
import app.wallet.cplc.CardManagerImpl;
import app.wallet.cplc.HceSwitchCardEngine;
import app.wallet.cplc.HceSwitchCardFacade;
import app.wallet.cplc.SeCardMgrEngine;

import android.app.Application;

import com.vivo.pay.base.common.base.AppLifecycleCallback;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.secard.nfcswitch.SeCardRuntime;

/**
 * description：注册NFC模块的初始化类
 */
public class NfcAppInitializer implements AppLifecycleCallback {
    @Override
    public void onAppCreate(Application application) {
        ServiceRegistry.registerService(new ValueHolder<>(new SeCardRuntime(), 5));
        ServiceRegistry.registerService(new ValueHolder<>(new CardManagerImpl(), 3));
        ServiceRegistry.registerService(new ValueHolder<>(SeCardMgrEngine.getInstance(), 4));

        // 控制卡形态
        if (NfcDeviceUtils.INSTANCE.isSupportEse()) {
            // eSE support is checked first, so a device reporting both gets only the facade. A
            // device with neither registers nothing under 20.
            ServiceRegistry.registerService(new ValueHolder<>(HceSwitchCardFacade.getInstance(), 20));
        } else if (NfcDeviceUtils.INSTANCE.isSupportLowCost()) {
            ServiceRegistry.registerService(new ValueHolder<>(HceSwitchCardEngine.getInstance(), 20));
        }
    }

    @Override
    public void onAppTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }
}
