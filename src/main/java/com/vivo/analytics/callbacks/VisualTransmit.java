/*
 * Sends analytics results and H5 events for a single target app id to a content provider from a
 * background HandlerThread, and only when DLog.DEBUG is on. The singleton registers itself under
 * APP_ID with VivoSDKTracker. onCallback and onJsEvent drop data whose app id differs from
 * targetAppId, which the handler thread reads by querying appUri. The common message from a code
 * 1003 result is queued once per resume cycle, ahead of event data, and onAppPause clears that
 * flag. Every payload is encrypted, Base64-encoded and inserted under a key that names its source.
 */
package com.vivo.analytics.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.security.SecurityCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualTransmit implements ResultIdsCallback {
    private static final String TAG = "VisualTransmit";
    private static final String APP_ID = "20000";
    private static final int MSG_QUERY_APP_ID = 100;
    private static final int MSG_ANDROID_EVENT = 101;
    private static final int MSG_H5_EVENT = 102;
    private static final int MSG_COMMON_EVENT = 103;

    private TransmitHandler handler;
    /**
     * Last identifier type seen for each key, so onIdsChange reports only real changes.
     */
    private final Map<String, Integer> lastIds = new HashMap<String, Integer>();

    /**
     * Holds the first non-empty code 1003 message; later 1003 results never replace it.
     */
    private String pendingCommonMsg = "";
    /**
     * Set when the common message is queued and reset on pause, so each resume cycle sends the
     * common message only once.
     */
    private volatile boolean commonSent = false;

    public static VisualTransmit instance() {
        return InstanceHolder.instance;
    }

    private void sendPendingCommon() {
        // After a pause, the next code 1002 event queues the common message and then the event,
        // and the handler's queue inserts them in that order.
        if (!commonSent && !TextUtils.isEmpty(pendingCommonMsg)) {
            commonSent = true;
            Message msg = handler.obtainMessage();
            msg.what = MSG_COMMON_EVENT;
            msg.obj = pendingCommonMsg;
            msg.sendToTarget();
        }
    }

    @Override
    public void onCallback(CallbackResult result) {
        final int code = result.getCode();

        // Until the target id is known, results are dropped while the query runs on the handler
        // thread.
        if (!isTargetAppId(result.getAppId())) {
            return;
        }

        // Code 1002 carries event data; code 1003 is the common message built by
        // CallbackDispatcher.dispatchIdsChange.
        if (code == 1002) {
            sendPendingCommon();

            String json = buildEventJson(result);
            Message msg = handler.obtainMessage();
            msg.what = MSG_ANDROID_EVENT;
            msg.obj = json;
            msg.sendToTarget();

        } else if (code == 1003) {
            if (TextUtils.isEmpty(pendingCommonMsg)) {
                pendingCommonMsg = result.getMsg();
            }
            sendPendingCommon();
        }
    }

    @Override
    public boolean onIdsChange(String sdkKey, int identifierType) {
        // Example: for key k, a call with 2 stores 2 and returns true, a second call with 2
        // returns false, and a call with 3 returns true.
        if (lastIds.get(sdkKey) != null && identifierType == lastIds.get(sdkKey)) {
            return false;
        }
        lastIds.put(sdkKey, identifierType);
        return true;
    }

    @Override
    public void onRespond(int code, String errorMsg, List<Event> event, String id) {

    }

    /**
     * The holder class creates the instance on first use, and JVM class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static final VisualTransmit instance = new VisualTransmit();
    }

    private VisualTransmit() {

    }

    /**
     * Does nothing unless DLog.DEBUG is set. Otherwise handler stays null and this object is never
     * registered.
     */
    public void init(Context context) {
        if (DLog.DEBUG) {
            HandlerThread thread = new HandlerThread("Transmit");
            thread.start();
            handler = new TransmitHandler(thread.getLooper(), context);
            // Registers first, then queries the target id right away so early callbacks have a
            // value to match.
            VivoSDKTracker.registerCallback(APP_ID, this);
            onAppResume();
            DLog.i(TAG, "init success");
        }
    }

    public void onAppPause() {
        DLog.i(TAG, "onAppPause: ");
        // The next event or H5 call queues the common message again.
        commonSent = false;
    }

    public void onAppResume() {
        DLog.i(TAG, "onAppResume: ");
        requestAppId();
    }

    private void requestAppId(){
        Handler handler = this.handler;
        if(handler != null){
            Message msg = handler.obtainMessage();
            msg.what = MSG_QUERY_APP_ID;
            msg.sendToTarget();
        }
    }

    private boolean isTargetAppId(String appId) {
        if (DLog.SENSITIVE) {
            DLog.i(TAG, "isTargetAppId, targetAppId: " + targetAppId + ",appId:" + appId);
        }

        // The query runs asynchronously, so this call still compares against the current value.
        if (TextUtils.isEmpty(targetAppId)) {
            requestAppId();
        }

        String target = targetAppId;
        return target != null && target.equals(appId);
    }

    /**
     * Written only by queryAppId on the handler thread; starts empty so the first check starts a
     * query.
     */
    private static String targetAppId = "";

    public void onJsEvent(String data) {
        if (handler != null) {
            // The common message goes out before the app id check, so even an H5 event that is
            // filtered out triggers it.
            sendPendingCommon();

            try {
                // The data must be JSON holding common.appId; any parse failure is logged and the
                // event is dropped.
                if (isTargetAppId(new JSONObject(data).getJSONObject("common").getString("appId"))) {
                    if (DLog.SENSITIVE) {
                        DLog.i(TAG, "onJSEvent: " + data);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_H5_EVENT;
                    msg.obj = data;
                    msg.sendToTarget();
                }
            } catch (Exception e) {
                DLog.e(TAG, "parse failed1:", e);
            }
        } else {
            DLog.e(TAG, "error: js event before android SDK init!");
        }
    }

    private String buildEventJson(CallbackResult result) {
        String json = result.getMsg();

        // Only the first event of the result supplies the added fields.
        Event event = result.getEvents().get(0);
        try {
            JSONObject jsonObj = new JSONObject(json);
            // 类型101的事件附加时间、跳转和拦截信息
            if (result.getEventType() == Event.EVENT_TYPE_TRACE) {
                TraceEvent trace =(TraceEvent) event;
                jsonObj.put("event_time", String.valueOf(event.getCreateTime()));
                jsonObj.put("isJump", trace.isJump());
                jsonObj.put("isIntercept", trace.isInterceptPierce());
            }
            jsonObj.put("eventType", event.getEventType());
            jsonObj.put("originType", event.getOriginType());
            json = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    private static class TransmitHandler extends Handler {

        private final SecurityCipher cipher;
        private static final String ENCRYPTED_APP_URI = "ADQAAAAATOesfwABJGpuaXNnbWFpbkBjb20udml2by5hbmFseXRpY3MuZXhhbXBsZQACBY5sWsBQT1iTbbJSECKPkonYZS3xn2KbdtOSHmPdJy1yZfF0Fh3xymk0C44yRxZoAmf9zszUC8i_BF5lSChK0Hs";
        private static final String ENCRYPTED_DATA_URI = "ADQAAAAATOesfwABJGpuaXNnbWFpbkBjb20udml2by5hbmFseXRpY3MuZXhhbXBsZQACBY5sWsBQT1iTbbJSECKPkonYZS3xn2KbdtOSHmPdJy1yah9kGfLb6na0Dj5FIC1Gd1eLm7s8LpWoWnys0aMLQLQ";
        private final Context context;
        private static final String ANDROID_KEY = "data_android";
        private static final String H5_KEY = "data_h5";
        private static final String COMMON_KEY = "data_common";
        private Uri appUri = null;
        private Uri dataUri = null;

        /**
         * appUri and dataUri come from decrypting the two constants with SecurityCipher; if that
         * throws, both stay null, and the later query and insert fail inside their own try blocks
         * and are logged.
         */
        public TransmitHandler(Looper looper, Context context) {
            super(looper);
            cipher = new SecurityCipher(context);
            this.context = context;

            try{
                String s1 = cipher.aesEncryptString(ENCRYPTED_APP_URI);
                String s2 = cipher.aesEncryptString(ENCRYPTED_DATA_URI);
                DLog.i(TAG, "TransmitHandler app: " + s1);
                DLog.i(TAG, "TransmitHandler data: " + s2);
                appUri = Uri.parse(cipher.aesDecryptString(ENCRYPTED_APP_URI));
                dataUri = Uri.parse(cipher.aesDecryptString(ENCRYPTED_DATA_URI));
            }catch (Exception e){
                if (DLog.FILE) {
                    DLog.e(TAG, "init error:" + e.toString());
                }
            }
        }

        private void queryAppId(){
            DLog.i(TAG, "queryAppId: ");
            Cursor cursor = null;
            try{
                cursor = context.getContentResolver().query(appUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The first column of the first row becomes the target id; an empty cursor
                    // leaves the previous value.
                    targetAppId= cursor.getString(0);
                }
            }catch (Exception e) {
                DLog.e(TAG, "queryAppId failed: " + e);
            } finally{
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages run one at a time on the Transmit thread in the order they were sent;
            // unknown what values are ignored.
            switch (msg.what) {
                case MSG_ANDROID_EVENT:
                    insertData(ANDROID_KEY, (String) msg.obj);
                    break;
                case MSG_H5_EVENT:
                    insertData(H5_KEY, (String) msg.obj);
                    break;
                case MSG_COMMON_EVENT:
                    insertData(COMMON_KEY, (String) msg.obj);
                    break;
                case MSG_QUERY_APP_ID:
                    queryAppId();
                    break;
            }
        }

        private void insertData(String key, String data) {
            if (DLog.SENSITIVE) {
                DLog.i(TAG, "insertData: " + data);
            }
            try{
                // UTF-8 bytes are encrypted, then Base64 NO_WRAP keeps the result on one line, and
                // each insert carries one column named for the data's source.
                byte[] encryptBytes = cipher.aesEncryptBinary(data.getBytes("UTF-8"));
                String base64Data = Base64.encodeToString(encryptBytes, Base64.NO_WRAP);

                ContentValues v = new ContentValues();
                v.put(key, base64Data);

                context.getContentResolver().insert(dataUri, v);
            }catch (Exception e) {
                DLog.e(TAG, "insert error:", e);
            }
        }
    }
}
