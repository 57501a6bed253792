/*
 * Turns NFC RF field on/off broadcasts into delayed handler messages that update shared static
 * state and post EventBus events. On a field-on action, handleRfAction posts RfEvent(true) when
 * entering the field, checks the recorded timestamps for a rapid pattern and cancels pending
 * messages 1–3. On a field-off action it schedules message 2 after 100 ms and message 1 after 1000
 * ms, so a field-on arriving within that window cancels the exit. Message 1 marks the field as
 * left, records or clears a timestamp, and schedules message 3 after 600 ms and sometimes message
 * 4 after 60 s. The handler is created lazily, so handleRfAction must run before any message can
 * be processed.
 */
package com.vivo.pay.swipe.utils;

import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.SwingModeController;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.swipe.util.SwipeTool;

import android.os.Handler;
import android.os.Message;

import bean.Flag;
import bean.FlagHolder;
import bean.RfEvent;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.storage.SwipeKeys;
import com.vivo.pay.base.common.util.MaxSizeArrayList;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.swipe.receiver.SeHciReceiver;
import com.vivo.pay.swipe.works.ResetCardWork;

import org.greenrobot.eventbus.EventBus;

public class RfFieldHandler implements Handler.Callback {
    /**
     * This class never sets this public flag to true; message 4 clears it sixty seconds after a
     * timestamp is recorded.
     */
    public static boolean sIsStartSwipeByRF = false;
    private static boolean sInRFField = false;
    /**
     * Holds at most four swipe times in milliseconds, and checkRapidRfPattern compares the newest
     * with the one two places before it.
     */
    public static final MaxSizeArrayList timeLinkList = new MaxSizeArrayList(4);
    private static boolean sRFOnRecent = false;
    /**
     * Set when a rapid pattern has emptied the list, so the next message 1 skips recording once
     * and then resets the flag.
     */
    private static boolean sTimeLinkCleared = false;
    private Handler handler;

    // Posts an event when the last three recorded swipes fall within 30 seconds.
    private void checkRapidRfPattern(MaxSizeArrayList list, int swingMode) {
        // For example, with times 1000, 5000 and 26000 the difference is 25000, which is at most
        // 30000, so the code continues; a difference that is not positive or exceeds 30000 returns
        // with nothing changed.
        if ((Long) list.get(list.size() - 1) - (Long) list.get(list.size() - 3) <= 0 || (Long) list.get(list.size() - 1) - (Long) list.get(list.size() - 3) > 30000) {
            return;
        }
        // Emptying the list stops the same three times from firing again, and the flag makes the
        // following exit skip recording.
        list.clear();
        sTimeLinkCleared = true;
        if (DeviceUtils.isSupported() || GlobalCardEngine.forceSwitch) {
            EventBus.getDefault().post(new Flag());
        }
    }

    public static boolean getRfOnRecent() {
        return sRFOnRecent;
    }

    public static boolean getInRfField() {
        return sInRFField;
    }

    public boolean handleRfAction(String action) {
        if (this.handler == null) {
            this.handler = new Handler(this);
        }
        if ("com.android.nfc_extras.action.RF_FIELD_ON_DETECTED".equals(action)) {
            boolean wasInRfField = sInRFField;
            MaxSizeArrayList timeLinkList2 = timeLinkList;
            LogUtil2.d("SeRFHandler", "receive RF filed on event, sInRFField value is " + wasInRfField + "  timeLinkList.size = " + timeLinkList2.size());
            // RfEvent(true) is posted only on the transition from outside the field, so repeated
            // on broadcasts during one tap post once.
            if (!sInRFField) {
                EventBus.getDefault().post(new RfEvent(true));
            }
            if (timeLinkList2.size() >= 3) {
                checkRapidRfPattern(timeLinkList2, SwingModeController.getSwingMode());
            }
            sInRFField = true;
            sRFOnRecent = true;
            // Cancelling the pending exit, recent-reset and follow-up messages keeps the field
            // treated as present when it drops and returns within their delays.
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            this.handler.removeMessages(3);
            return true;
        }
        if ("com.android.nfc_extras.action.RF_FIELD_OFF_DETECTED".equals(action)) {
            LogUtil2.d("SeRFHandler", "receive RF filed off event");
            GlobalCardEngine.getInstance().updateLastSwipeRealAid();
            ChooseModeSettings.syncLastSwipeAid();
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            EventBus.getDefault().post(new FlagHolder());
            // Message 2 clears sRFOnRecent after 100 ms, and message 1 declares the exit after
            // 1000 ms unless another field-on cancels it first.
            this.handler.sendEmptyMessageDelayed(1, 1000L);
            this.handler.sendEmptyMessageDelayed(2, 100L);
            return true;
        }
        return false;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) {
            sInRFField = false;
            EventBus.getDefault().post(new RfEvent(false));
            this.handler.removeMessages(3);
            if (!sTimeLinkCleared) {
                CardDisplayInfo cardInfo;
                // A timestamp is recorded only for an RF-started swipe with an active card of type
                // 1; any other exit clears the list, so unrelated taps never build a pattern.
                if (sIsStartSwipeByRF && (cardInfo = GlobalCardEngine.activeCardInfo) != null && cardInfo.getCardType() == 1) {
                    try {
                        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(BaseApplication.getInstance());
                        long lastSuccessTime = ((Long) prefs.getValue(SwipeKeys.busCardSwipeSuccess, 0L)).longValue();
                        // A stored success time of 0 always records; otherwise a time is recorded
                        // only if at least 60000 ms have passed, so a success 30 s ago skips
                        // recording.
                        if (lastSuccessTime == 0) {
                            timeLinkList.add(Long.valueOf(System.currentTimeMillis()));
                        } else if (System.currentTimeMillis() - lastSuccessTime >= 60000) {
                            timeLinkList.add(Long.valueOf(System.currentTimeMillis()));
                        }
                        this.handler.removeMessages(4);
                        // This restarts the 60 s timer whose message 4 resets sIsStartSwipeByRF.
                        this.handler.sendEmptyMessageDelayed(4, 60000L);
                    } catch (Exception e) {
                        LogUtil2.e("SeRFHandler", "handleMessage: bus error " + e);
                    }
                } else {
                    timeLinkList.clear();
                }
            }
            sTimeLinkCleared = false;
            // Message 3 runs 600 ms after the exit, and any earlier pending copy was removed
            // above.
            this.handler.sendEmptyMessageDelayed(3, 600L);
        } else if (what == 2) {
            sRFOnRecent = false;
        } else if (what == 3) {
            SeHciReceiver.currentHciCount = 0;
            // Only swing mode 2 without forceSwitch re-enables the engine and reports the outcome;
            // the HCI count is reset in every case.
            if (SwingModeController.getSwingMode() == 2 && !GlobalCardEngine.forceSwitch) {
                GlobalCardEngine.enabled = true;
                if (SwipeTool.isAieSwitchEnabled()) {
                    ResetCardWork.enqueueResetWork("swipe.settocard");
                }
                CardDisplayInfo cardInfo = GlobalCardEngine.activeCardInfo;
                if (cardInfo != null) {
                    // Type 2, or type 7 with lastIndex -1, reports success together with an error
                    // record; other types with lastIndex -1 report failure, and otherwise nothing
                    // is reported.
                    if (cardInfo.getCardType() == 2 || (GlobalCardEngine.activeCardInfo.getCardType() == 7 && GlobalCardEngine.lastIndex == -1)) {
                        SwipeReportUtil.reportSwipeOutcome("true", GlobalCardEngine.activeCardInfo, "1");
                        SwipeReportUtil.reportSwipeError("1", "", "", "", "", GlobalCardEngine.activeCardInfo, "1");
                    } else if (GlobalCardEngine.lastIndex == -1) {
                        SwipeReportUtil.reportSwipeOutcome("false", GlobalCardEngine.activeCardInfo, "1");
                    }
                }
            }
        } else if (what == 4) {
            sIsStartSwipeByRF = false;
            LogUtil2.d("SeRFHandler", "handleMessage: sIsStartSwipeByRF = false");
        } else {
            // Returning false for unknown codes lets the Handler process them in its own way.
            return false;
        }
        return true;
    }
}
