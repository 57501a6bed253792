/*
 * Enumerates five status values for a recognition effect: wakeup, loading, stop, pause and
 * interrupt.
 */
package com.vivo.systemlighteffect.recognition;

public enum RecognitionEffect$EffectStatus {
        STATUS_WAKEUP,
        STATUS_LOADING,
        STATUS_STOP,
        STATUS_PAUSE,
        STATUS_INTERRUPT,
    }
