package com.vivo.pay.melmera.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.vivo.ic.BaseLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.common.res.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MelmeRaVideoPlayerTest {
    private static final String URL = "http://127.0.0.1/cardbag/intro.mp4";

    private static boolean networkReceiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof MelmeRaVideoNetChangedReceiver
                        && w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void theModuleVideoPlaysAndTellsWhenTheNetworkIsGone() {
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(30000, 500));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelmeRaVideoPlayer player = new MelmeRaVideoPlayer(activity);
        MelmeRaVideoPlayerController controller = new MelmeRaVideoPlayerController(activity);
        controller.setUrl(URL);
        player.setController(controller);
        activity.setContentView(player);

        // The adapter starts the module's video once it is laid out.
        player.start();
        assertTrue(MelmeRaVideoPlayerHolder.getInstance().getPlayer() == player);
        assertTrue(networkReceiverRegistered());
        assertEquals(View.VISIBLE, controller.findViewById(ViewIds.cover).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        assertEquals(30000, player.getDuration());
        assertEquals(View.GONE, controller.findViewById(ViewIds.cover).getVisibility());

        player.pause();
        assertTrue(player.isPaused());
        player.resume();
        assertTrue(player.isPlaying());

        // The network drops: the receiver tells the user through the controller.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(app.common.res.ids.StringIds.noNetworkTip), ShadowToast.getTextOfLatestToast());

        MelmeRaVideoPlayerHolder.getInstance().releasePlayer();
        assertTrue(player.isIdle());
        assertFalse(networkReceiverRegistered());
    }
}
