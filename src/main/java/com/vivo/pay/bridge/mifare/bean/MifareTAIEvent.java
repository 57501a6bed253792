/*
 * Event object that holds one int scene code, set by the constructor.
 */
package com.vivo.pay.bridge.mifare.bean;

public class MifareTAIEvent {
    public int hciScene;

    public MifareTAIEvent(int hciScene) {
        this.hciScene = hciScene;
    }
}
