package com.vivo.warnsdk.task.net.netsdk;

import com.vivo.warnsdk.task.net.okhttp.HttpEventListener;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Event listener the SDK puts on the clients of the vendor network SDK (an OkHttp under another
 * package, here the real OkHttp): reports each call as {@link HttpEventListener} does.
 */
public class NetSdkEventListener extends HttpEventListener {

    /**
     * A new listener per call, because each listener holds the state of one call.
     */
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new NetSdkEventListener();
        }
    };
}
