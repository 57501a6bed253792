/*
 * Abstract listener that receives Bluetooth LE scan results one at a time, followed by a stop
 * signal.
 */
package com.vivo.digitalkey.ccc.api;

import android.bluetooth.le.ScanResult;

public abstract class DigitalKeyScanningEventCallback {
    public abstract void onResult(ScanResult result);
    public abstract void onStop();
}
