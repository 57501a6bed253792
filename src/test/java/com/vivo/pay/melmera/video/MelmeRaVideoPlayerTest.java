/*
 * Plays the door-card module's video on the list page under simulated Wi-Fi, then drops the
 * network. Before the page opens, the provider is registered and consent is marked given.
 * Robolectric's media player is told the backend's video lasts 15 s with a 500 ms prepare delay,
 * and the connectivity shadow reports one connected Wi-Fi network. After settling, the
 * process-wide player must be playing inside the first list item with its cover hidden and a
 * connectivity receiver registered. A connectivity broadcast with no active network must raise the
 * no-network toast, and releasing the player must leave it idle with the receiver gone.
 */
package com.vivo.pay.melmera.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.nfcbaseapp.R;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.contentprovider.NfcMelmeRaProvider;
import com.vivo.pay.melmera.activity.MelmeRaListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.common.res.ids.ViewIds;

/**
 * The card bag's video module as the list page shows it: the backend's door-card module (show
 * type 2) with no door card on the phone starts its video on Wi-Fi and follows the network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MelmeRaVideoPlayerTest {
    /**
     * Kept in a field so teardown can destroy the page; null if the test failed before building
     * it.
     */
    private ActivityController<MelmeRaListActivity> list;

    /**
     * Both conditions must hold for one registration: the receiver is the video network receiver,
     * and its filter has the connectivity action.
     */
    private static boolean networkReceiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof MelmeRaVideoNetChangedReceiver
                        && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Consent and the current player are process-wide. */
    @After
    public void restore() {
        if (list != null) {
            list.destroy();
        }
        // The holder keeps its player for the process, so it is released here even when the test
        // fails before its own release.
        MelmeRaVideoPlayerHolder.getInstance().releasePlayer();
        SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", true);
    }

    @Test
    public void theFirstVideoModulePlaysOnWifiAndTellsWhenTheNetworkIsGone() throws Exception {
        Robolectric.setupContentProvider(NfcMelmeRaProvider.class, "com.vivo.base.nfc.card.bag");
        SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", false);
        // The backend base URL comes from a system property, joined with the video path. The
        // shadow only reports duration and preparation for sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("nfc.backend.url")
                + "/cardbag/door-card.mp4"), new ShadowMediaPlayer.MediaInfo(15000, 500));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Clearing first leaves Wi-Fi as the only known network.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        list = Robolectric.buildActivity(MelmeRaListActivity.class).setup();
        // About three seconds of real sleeps with idles, so the module load running off the main
        // thread can post its result.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The first module's player starts after its delay and plays once prepared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView modules = list.get().findViewById(R.id.rv_card_bag);
        MelmeRaVideoPlayer player = MelmeRaVideoPlayerHolder.getInstance().getPlayer();
        assertTrue(player.isPlaying());
        // findContainingItemView returns the list item holding the player, so the player must sit
        // in the first child.
        assertEquals(modules.getChildAt(0), modules.findContainingItemView(player));
        assertEquals(15000, player.getDuration());
        assertEquals(View.GONE, player.getController().findViewById(ViewIds.cover).getVisibility());
        assertTrue(networkReceiverRegistered());

        // The network drops: the receiver tells the user through the controller.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Changing the shadow's active network sends no broadcast by itself, so the test sends one
        // to reach the receiver.
        list.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.get().getString(app.common.res.ids.StringIds.noNetworkTip), ShadowToast.getTextOfLatestToast());

        MelmeRaVideoPlayerHolder.getInstance().releasePlayer();
        // Release must return the player to idle and also unregister the network receiver.
        assertTrue(player.isIdle());
        assertFalse(networkReceiverRegistered());
    }
}
