/*
 * Maps each connectivity broadcast to a network state and acts only when that state is
 * UN_CONNECTED. In that case it calls updatePlayState(100) on the held player's controller, if it
 * has one. Wi-Fi, mobile and unchanged states are only logged.
 */
package com.vivo.pay.melmera.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.pay.base.common.util.LogUtil2;

/**
 * Reacts to connectivity broadcasts for the player held by MelmeRaVideoPlayerHolder. Nothing
 * happens when no player is held.
 */
public class MelmeRaVideoNetChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        MelmeRaVideoPlayer player = MelmeRaVideoPlayerHolder.getInstance().getPlayer();
        if( player!= null) {
            MelmeRaVideoPlayerController controller = player.getController();
            // read the state once: each call updates the remembered last state
            MelmeRaVideoNetworkUtils.State state = MelmeRaVideoNetworkUtils.getNetworkState(context);
            if( state == null){
                return;
            }
            // An unchanged state comes back as PUBLISHED and falls into default. So repeated
            // broadcasts reach the controller only on the first UN_CONNECTED after a different
            // state.
            switch (state) {
                case WIFI:
                    LogUtil2.d("MelmeRaVideoNetChangedReceiver", "net is Wifi");
                    break;

                case MOBILE:
                    LogUtil2.d("MelmeRaVideoNetChangedReceiver", "net is not Wifi");
                    break;

                case UN_CONNECTED:
                    LogUtil2.d("MelmeRaVideoNetChangedReceiver", "net is no");
                    if(controller != null) {
                        controller.updatePlayState(100);
                    }
                    break;
                default:
                    LogUtil2.d("MelmeRaVideoNetChangedReceiver", "net is other");
                    break;
            }
        }
    }
}
