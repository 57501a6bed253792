/*
 * Methods a web page may call through the JavaScript bridge; WebJSManager and V5WebJSManager both
 * implement it.
 */
package com.vivo.analytics.web;

import com.vivo.analytics.NoPorGuard;

@NoPorGuard
interface JSInterface {
    public void invokeLocal(String command, String parameters);

    public String processEvent(String eventId, int eventType, boolean isSingleImmediate, boolean isImmediate, String object);

    public int getSdkVersion();
}
