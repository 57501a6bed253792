/*
 * Plays haptic feedback around authentication. The constructor looks up predefined VibrationEffect
 * constants by reflection and keeps the double-click effect, which is used for failure feedback.
 * Static checks read two system properties once and cache them in static fields shared by every
 * instance. vibrateOnAuth picks the path: on a linear-motor device it plays an effect id through a
 * vibratorPro method found by reflection, otherwise it plays the double-click effect.
 */
package com.vivo.pay.base.common.verify.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.SystemProperties;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.vivo.pay.base.common.util.LogUtil2;

import java.lang.reflect.Method;

public class VibrateUtils {
    private static final String TAG = "VibrateUtils";

    /**
     * Sonification attributes passed with every vibration from vibrateAuthFailed.
     */
    private static final AudioAttributes vibrationAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build();

    /**
     * -1 means the property has not been read. After the read, 1 means true and 0 false.
     */
    private static int linearMotorState = -1;
    /**
     * -1 until the first read, then the raw property value. Only a value of 1 counts as true.
     */
    private static int noBoostState = -1;

    private Context context;
    private VibrationEffect doubleClickEffect;

    public VibrateUtils(Context context) {
        this.context = context;
        loadDoubleClickEffect();
        loadClickEffect();
    }

    private void loadDoubleClickEffect() {
        try {
            // The constant and VibrationEffect.get(int) are both looked up by reflection. If
            // either is missing or the call throws, the effect stays null and vibrateAuthFailed
            // does nothing.
            int doubleClickId = VibrationEffect.class.getField("EFFECT_DOUBLE_CLICK").getInt(VibrationEffect.class);
            doubleClickEffect = (VibrationEffect) VibrationEffect.class
                    .getMethod("get", Integer.TYPE)
                    .invoke(VibrationEffect.class, doubleClickId);
        } catch (Exception e) {
            doubleClickEffect = null;
        }
    }

    private void loadClickEffect() {
        try {
            int clickId = VibrationEffect.class.getField("EFFECT_CLICK").getInt(VibrationEffect.class);
            VibrationEffect clickEffect = (VibrationEffect) VibrationEffect.class
                    .getMethod("get", Integer.TYPE)
                    .invoke(VibrationEffect.class, clickId);
        } catch (Exception e) {
        }
    }

    private static boolean isLinearMotor() {
        if (linearMotorState == -1) {
            boolean stateValue;
            int lraInt = SystemProperties.getInt("persist.vivo.support.lra", 0);
            LogUtil2.d(TAG, "isLinearMotorMachine, lraProperties = " + lraInt);
            // Property values 1 and 2 mark a linear motor. Any other value, including the default
            // 0, does not.
            if (lraInt != 1 && lraInt != 2) {
                stateValue = false;
            } else {
                stateValue = true;
            }
            linearMotorState = stateValue ? 1 : 0;
        }
        return linearMotorState == 1;
    }

    public static boolean isLinearMotorDevice() {
        return isLinearMotor();
    }

    private static boolean isLraNoBoost() {
        if (noBoostState == -1) {
            noBoostState = SystemProperties.getInt("persist.vivo.lra.noboost", 0);
            LogUtil2.d(TAG, "isLraNoBoostDevices, res = " + noBoostState);
        }
        return noBoostState == 1;
    }

    public static boolean canVibrateAuth(Context context) {
        if (context == null) {
            return false;
        } else if (!isLinearMotor() | isLraNoBoost()) {
            return false;
        } else {
            return isAuthVibrationEnabled(context);
        }
    }

    public final void vibrateAuthFailed() {
        // Needs both the Vibrator service and a loaded effect. Without either, it does nothing and
        // logs nothing.
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator != null && doubleClickEffect != null) {
            LogUtil2.d(TAG, "vibrateAuthFailed");
            vibrator.vibrate(doubleClickEffect, vibrationAttributes);
        }
    }

    public final void vibrateOnAuth() {
        if (isLinearMotorDevice()) {
            vibrateProEffect(54);
        } else {
            vibrateAuthFailed();
        }
    }

    public final void vibrateProEffect(int effectId) {
        Vibrator vibrator = context.getSystemService(Vibrator.class);

        try {
            // Looks up vibratorPro(int, long, int) among the methods declared on the runtime
            // Vibrator class. A null service, a missing method or a throwing call is only logged.
            // The long returned is logged as the play time in milliseconds.
            Method method = vibrator.getClass().getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (method != null) {
                long result = (long) method.invoke(vibrator, effectId, -1, -1);
                LogUtil2.d(TAG, "vibratorPro effect will play millis: " + result);
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "Exception:" + e);
        }
    }

    private static boolean isAuthVibrationEnabled(Context context) {
        return false;
    }

}
