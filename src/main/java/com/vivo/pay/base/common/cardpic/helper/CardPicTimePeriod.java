/*
 * Maps the current local time to one of three periods: DAY from 07:00 until 17:00, EVENING from
 * 17:00 until 19:00, NIGHT otherwise. getCurrentTimePeriod uses java.time on API 26 and later and
 * Calendar before that; the Calendar path also counts the 19:00 minute as EVENING.
 */
package com.vivo.pay.base.common.cardpic.helper;

import android.os.Build;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;

public enum CardPicTimePeriod {
    DAY, EVENING, NIGHT;

    public static CardPicTimePeriod getCurrentTimePeriod() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? modernImplementation() : legacyImplementation();
    }

    private static CardPicTimePeriod legacyImplementation() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes since midnight, e.g. 17:30 gives 17*60+30 = 1050, which lands in the EVENING
        // band 1020–1139.
        int currentTime = hour * 60 + minute;
        if (hour < 19 && hour >= 7) {
            if (currentTime >= 420 && currentTime < 1020) {
                return DAY;
            } else if (currentTime >= 1020 && currentTime < 1140) {
                return EVENING;
            } else {
                return NIGHT;
            }
        } else if (hour == 19 && minute == 0) {
            return EVENING;
        } else {
            return NIGHT;
        }
    }

    private static CardPicTimePeriod modernImplementation() {
        // Reads the wall clock in the device's default time zone.
        LocalTime now = LocalTime.now(ZoneId.systemDefault());
        LocalTime sunrise = LocalTime.of(7, 0);
        LocalTime sunset = LocalTime.of(17, 0);
        if (now.isBefore(LocalTime.of(7, 0))) {
            return NIGHT;
        } else if (now.isBefore(sunrise)) {
            return NIGHT;
        } else if (now.isBefore(sunset)) {
            return DAY;
        } else {
            // 17:00 up to just before 19:00 gives EVENING; 19:00 itself and later give NIGHT.
            return now.isBefore(LocalTime.of(19, 0)) ? EVENING : NIGHT;
        }
    }
}
