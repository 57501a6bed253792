/*
 * Makes sure storage is prepared for this appId, then passes the input on unchanged. The event
 * manager's adapter is asked whether the appId is prepared. If it is not, the uploader config
 * turns the analytics params and app config into an EventEntity, prepare2 stores it, and the int
 * that prepare2 returns becomes the upload limiter's query id.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.event2.EventAdapter;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.Recyclable;

/**
 * 此任务确保了数据库对某appId的上传数据存在一行配置
 * */
public class DBInitTask extends CoreTask<Object,Object> {
    private static final String TAG2 = "DBInitTask";
    DBInitTask(Recyclable<CoreTask<Object,Object>> recyclable) {
        super(recyclable,"v-" + "db-init");
    }

    @Override
    protected Object process(Object raw) {
        boolean debug = DLog.fileLogEnabledAny;
        if (debug) {
            DLog.info(TAG2, "enter apply(), appId: " + appId + ", eventType: " + eventManager.getEventType());
        }
        EventAdapter adapter = eventManager.getStorage();
        // The prepare step runs only while the adapter reports the appId as unprepared, so later
        // runs of this task skip it.
        if (!adapter.isPrepared(appId)) {
            EventEntity uploadConfig = eventManager.getUploaderConfig().convertSession(appContext.getParams(), eventManager.getAppConfig());
            // The return value, logged below as rawId, is handed to the upload limiter as its
            // query id.
            int saveResult = adapter.prepare2(appId, uploadConfig, eventManager.getAppConfig());
            eventManager.getUploadLimiter().setQueryId(saveResult);
            if (debug) {
                DLog.debug(TAG2, "appId: " + appId + ", eventType: " + eventManager.getEventType() + ", prepare() rawId: " + saveResult);
            }
        }
        return raw;
    }

    /**
     * Returns this task to the pool it was created from.
     */
    public void recycle() {
        recyclable.release(this);
    }
}
