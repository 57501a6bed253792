package com.vivo.pay.swipe;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import app.card.init.db.BusCardDbHelper;
import app.nfc.aid.GlobalCardEngine;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.secard.SeCardFacade;
import com.vivo.pay.contentprovider.NfcCardProvider;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.view.SwipeFloatWindowManager;

import ese.core.PassiveListenManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

/**
 * What the host does for the swipe tests beyond creating the Application: the card provider it
 * installs (the provider registers the card services), and a signed-in user. Statics of the card
 * engine and the swipe screen live as long as the process, so each test starts them as a new
 * process has them.
 */
public final class SwipeTestStart {

    /**
     * Static helpers only.
     */
    private SwipeTestStart() {
    }

    public static void start(Application app) throws Exception {
        // Installed first: the provider registers the card services the later steps use.
        Robolectric.setupContentProvider(NfcCardProvider.class);
        AccountManager.get(app).addAccountExplicitly(new Account("alice", "BBKOnLineService"), null, null);
        // These statics are reset to the values a new process starts with.
        GlobalCardEngine.forceSwitch = false;
        GlobalCardEngine.forceSwitchPending = false;
        GlobalCardEngine.enabled = true;
        GlobalCardEngine.activeCardInfo = null;
        SwipeStatic.swipeFlag = false;
        NewSwipeActivity.isResumed = false;
        // The app keeps the SE service it bound for the process (an earlier test's, whose work may
        // still run): once the start has read the CPLC, it binds this test's secure element.
        StartWork.awaitCplc();
        Executors.newSingleThreadExecutor().submit(SeCardFacade::releaseService).get();
    }

    /**
     * The SE service the app bound, the card it made active, the float window and the cards stored
     * stay with this test (the singletons keep them for the process), and so does the signed-in user.
     */
    public static void finish() throws Exception {
        CachedThreadPool pool = CachedThreadPool.getInstance();
        // Waits up to 250 × 20 ms = 5 s until the pool has no running and no queued tasks.
        for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
        // what the pool posted to the main thread is handed over (the event bus waits for its message)
        ShadowLooper.idleMainLooper();
        PassiveListenManager.getPassiveCardService().setActiveAid("");
        // Waited on, so the next test's start does not find this binding.
        Executors.newSingleThreadExecutor().submit(SeCardFacade::releaseService).get();
        // Clears the private static "instance" field by reflection; renaming that field makes this
        // throw NoSuchFieldException.
        Field window = SwipeFloatWindowManager.class.getDeclaredField("instance");
        window.setAccessible(true);
        window.set(null, null);
        // The stored bus cards go too, so the next test starts without them.
        BusCardDbHelper.getInstance().clearBusCards();
        // the taps' repeated-charge record and tip are kept by the process-wide preferences holder
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("check_repeat_deduction");
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("repeat_deduction_tip");
        // an SDK singleton may still hold this test's Application: it must not find a user there
        AccountManager.get(RuntimeEnvironment.getApplication())
                .removeAccountExplicitly(new Account("alice", "BBKOnLineService"));
    }
}
