/*
 * Mutable holder for one upload round: the app id, the failed and retried events as EventEntity
 * lists, the merged events as Event objects, and the HttpResponse. The fields are package-private,
 * so code in this package can set them directly as well as through the setters. The setters store
 * references without copying, so a caller and this object share the same lists.
 */
package com.vivo.analytics.core.event2;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.http.HttpResponse;

import java.util.List;

public class UploadBatch {

    String appId;

    List<EventEntity> failedEvents;

    List<EventEntity> retryEvents;

    /**
     * Unlike the other two lists, this one holds Event rather than EventEntity.
     */
    List<Event> mergedEvents;

    HttpResponse uploadConfig;

    public String getAppId() {
        return appId;
    }

    public List<EventEntity> getFailedEvents() {
        return failedEvents;
    }

    public List<EventEntity> getRetryEvents() {
        return retryEvents;
    }

    public List<Event> getMergedEvents() {
        return mergedEvents;
    }

    public HttpResponse getUploadConfig() {
        return uploadConfig;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRetryEvents(List<EventEntity> retryEvents) {
        this.retryEvents = retryEvents;
    }

    public void setMergedEvents(List<Event> mergedEvents) {
        this.mergedEvents = mergedEvents;
    }

    public void setFailedEvents(List<EventEntity> failedEvents) {
        this.failedEvents = failedEvents;
    }

    public void setUploadConfig(HttpResponse uploadConfig) {
        this.uploadConfig = uploadConfig;
    }
}
