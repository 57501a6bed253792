/*
 * Holds events whose upload failed so they can be sent again, either in a retry batch or folded
 * into a merge batch. cacheFailedEvents files each event under its getStatus() value into
 * retryCache when retry is enabled for its event id, otherwise into mergeCache when merging is on,
 * and each cache drops its lowest key once full. takeRetryEvents and takeMergeEvents hand out
 * snapshots and set retryState or mergeState. The matching success or failure callback clears the
 * in-flight list, reports conflictFlag and resets the state; until it runs, that take returns
 * null. conflictsWithRetry and conflictsWithMerge tell a database query whether it overlaps an
 * in-flight batch, and one read-write lock guards all collections.
 */
package com.vivo.analytics.core.event2;

import android.os.SystemClock;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.config.EventConfig;
import com.vivo.analytics.core.log.DLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.Nullable;

public class ImmFailedCache {

    private static final String TAG = "ImmFailedCache";

    /**
     * Minimum gap between handed-out merge batches, measured with elapsedRealtime.
     */
    private static final long MERGE_INTERVAL_MS = 10000L;

    private static final int MERGE_CACHE_LIMIT = 20; // 最多缓存20条事件

    private static final int RETRY_CACHE_LIMIT = 50;

    /**
     * Compared in removeQueried so results from an older query are ignored.
     */
    private int queryId;

    private final ConfigImpl uploadPolicy;

    /**
     * Events of the merge batch now in flight; its first and last entries bound the range used by
     * conflictsWithMerge.
     */
    private final LinkedList<EventEntity> mergingEvents;

    private final LinkedList<EventEntity> retryingEvents;

    /**
     * Keyed by getStatus() in ascending order, so pollFirstEntry evicts the lowest key.
     */
    private final TreeMap<Integer, EventEntity> mergeCache;

    private final TreeMap<Integer, EventEntity> retryCache;

    /**
     * Starts at 0, so the first merge passes the interval check once elapsedRealtime exceeds 10000
     * ms.
     */
    private long lastMergeTime = 0L;

    // 是否处于合并态
    private volatile boolean mergeState = false;

    // 是否处于重试状态
    private volatile boolean retryState = false;

    /**
     * Set by the conflict checks and passed to the next callback, which clears it.
     */
    private volatile boolean conflictFlag = false;

    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private final Lock readLock = rwLock.readLock();

    private final Lock writeLock = rwLock.writeLock();

    public ImmFailedCache(ConfigImpl uploadPolicy) {
        this.uploadPolicy = uploadPolicy;
        // 初始化
        mergingEvents = new LinkedList<>();
        // 缓存事件
        retryingEvents = new LinkedList<>();
        // 初始化
        mergeCache = new TreeMap<Integer, EventEntity>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
        retryCache = new TreeMap<Integer, EventEntity>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
    }

    public void setQueryId(int queryId) {
        this.queryId = queryId;
    }

    /**
     * 获取需要重试的事件
     *
     * @return 需要重试的事件
     */
    @Nullable
    public List<EventEntity> takeRetryEvents() {
        boolean logEnabled = DLog.isLogEnabledFile;
        if (logEnabled) {
            DLog.info(TAG, "mMergeState:" + mergeState + ",mIsRetryState:" + retryState);
        }
        ArrayList<EventEntity> arrayList = null;
        // Merge and retry are exclusive here: a retry batch only starts when no merge or retry is
        // in flight. The flags are checked again and set under the write lock, so only one caller
        // takes the batch.
        if (!mergeState && !retryState && uploadPolicy.isRetryEnabled()) {
            writeLock.lock();
            try {
                if (mergeState || retryState) {
                    return null;
                }
                // Set before the cache is inspected and reset just below when nothing is found, so
                // an empty cache never leaves retryState set.
                retryState = true;
                // 重试缓存
                if (!retryCache.isEmpty()) {
                    // values() yields entries in ascending key order.
                    arrayList = new ArrayList<EventEntity>(retryCache.values());
                }
                if (arrayList == null) {
                    retryState = false;
                } else {
                    retryingEvents.addAll(arrayList);
                }
            } finally {
                writeLock.unlock();
            }
        }
        if (logEnabled) {
            DLog.info(TAG, "get retryEvents:" + arrayList);
        }
        // Null when retry is disabled, a merge or retry is in flight, or the retry cache is empty.
        return arrayList;
    }

    public boolean isRetryCacheEmpty() {

        readLock.lock();
        try {
            return retryCache.isEmpty();
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 上报失败，重置状态位
     */
    public void onUploadFailed(List<EventEntity> failedEvents, UploadCallback uploadCallback) {
        if (failedEvents != null && DLog.isLogEnabledFile) {
            DLog.info(TAG, "remove Upload Failed:" + failedEvents);
        }
        boolean conflict;
        writeLock.lock();
        try {
            // Read and cleared together under the write lock, so a conflict raised during this
            // batch is reported to exactly this callback.
            conflict = conflictFlag;
            conflictFlag = false;
            mergingEvents.clear();
            // The callback runs while the write lock is held, so other threads' calls wait until
            // it returns.
            uploadCallback.onResult(conflict, null);
            // The caches are left untouched, so the failed events stay cached and are picked up
            // again by a later merge.
            mergeState = false;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 缓存需要重试的事件
     */
    public void cacheFailedEvents(List<EventEntity> failedEvents) {
        // Nothing is cached unless merging or retrying is enabled.
        if (failedEvents != null && failedEvents.size() > 0
                && (uploadPolicy.isImdMerge() || uploadPolicy.isRetryEnabled())) {
            List<EventEntity> retryEvents = failedEvents;
            Iterator<EventEntity> iterator = retryEvents.iterator();
            writeLock.lock();
            try {
                while (iterator.hasNext()) {
                    EventEntity next = iterator.next();
                    if (next == null) {
                        continue;
                    }
                    int i = next.getStatus();
                    // Events with a negative key are never cached.
                    if (i < 0) {
                        continue;
                    }
                    String eventId = next.getEventId();
                    if (eventId == null || eventId.isEmpty()) {
                        continue;
                    }
                    EventConfig eventConfig = uploadPolicy.getEventConfig(eventId);
                    // Retry takes precedence, so an event lands in at most one of the two caches.
                    if (uploadPolicy.isRetryEnabled() && null != eventConfig && eventConfig.isRetrySwitchOn()) {
                        // At the cap the lowest key goes: with keys 1 to 50 cached, adding 60
                        // evicts 1.
                        if (retryCache.size() >= RETRY_CACHE_LIMIT) {
                            retryCache.pollFirstEntry();
                        }
                        // An event with an existing key replaces the earlier entry.
                        retryCache.put(i, next);
                        if (DLog.isLogEnabledFile) {
                            DLog.info(TAG, "add retry cache:" + ",cache size:" + retryCache.size());
                        }
                        continue;
                    }
                    if (uploadPolicy.isImdMerge()) {
                        if (mergeCache.size() >= MERGE_CACHE_LIMIT) {
                            mergeCache.pollFirstEntry();
                        }
                        mergeCache.put(i, next);
                        if (DLog.isLogEnabledFile) {
                            DLog.info(TAG, "add merged cache:" + next.toString());
                        }
                    }
                }
            } finally {
                writeLock.unlock();
            }
        }
    }

    /**
     * 合并事件上报成功，重置状态位
     */
    public void onUploadSuccess(List<EventEntity> mergedEvents, UploadCallback uploadCallback) {
        writeLock.lock();
        try {
            if (mergedEvents != null) {

                for (EventEntity entity : mergedEvents) {
                    // Both caches are cleared because a merge batch can include retry entries.
                    mergeCache.remove(entity.getStatus());
                    retryCache.remove(entity.getStatus());
                }

                if (DLog.isLogEnabledFile) {
                    DLog.info(TAG, "remove Uploaded :" + mergedEvents);
                }
            }
            mergingEvents.clear();
            uploadCallback.onResult(conflictFlag, mergedEvents);
            conflictFlag = false;
            mergeState = false;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 事件重试失败，重置状态位
     *
     * @param retryEvents    需要重试事件
     */
    public void onRetryUploadFailed(List<EventEntity> retryEvents, UploadCallback uploadCallback) {
        if (retryEvents != null && DLog.isLogEnabledFile) {
            DLog.info(TAG, "Upload retryCache Failed:" + retryEvents);
        }
        writeLock.lock();
        try {
            retryingEvents.clear();
            uploadCallback.onResult(conflictFlag, null);
            conflictFlag = false;
            retryState = false;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 当前查询的事件区间是否与重试中的事件区间重叠
     *
     * @param res 资源
     * @return 包含其中一个
     */
    public boolean conflictsWithRetry(List<EventEntity> res) {
        readLock.lock();
        boolean conflict;
        try {
            // Overlap is judged only against the first and last keys of the in-flight retry batch.
            conflict = retryState && !retryingEvents.isEmpty()
                    && overlapsRange(res, retryingEvents.getFirst().getStatus(), retryingEvents.getLast().getStatus());
            // Raised while holding only the read lock; the flag is volatile and is cleared by the
            // next success or failure callback.
            if (conflict && !conflictFlag) {
                conflictFlag = true;
            }
            if (DLog.isLogEnabledFile) {
                DLog.info(TAG, "isConflictWithMerge isMergeState:" + mergeState);
            }
        } finally {
            readLock.unlock();
        }
        return conflict;
    }

    /**
     * 当前查询的事件区间是否与合并中的事件区间重叠
     *
     * @return 包含其中一个
     */
    public boolean conflictsWithMerge(List<EventEntity> res) {
        readLock.lock();
        boolean conflict;
        try {
            conflict = mergeState && !mergingEvents.isEmpty()
                    && overlapsRange(res, mergingEvents.getFirst().getStatus(), mergingEvents.getLast().getStatus());
            if (conflict && !conflictFlag) {
                conflictFlag = true;
            }
            if (DLog.isLogEnabledFile) {
                DLog.info(TAG, "isConflictWithMerge isMergeState:" + mergeState);
            }
        } finally {
            readLock.unlock();
        }
        return conflict;
    }

    /**
     * 获取合并事件
     */
    @Nullable
    public List<EventEntity> takeMergeEvents() {
        boolean logEnabled = DLog.isLogEnabledFile;
        if (logEnabled) {
            DLog.info(TAG, "isMergeState:" + mergeState);
        }
        List<EventEntity> retryAndMergeEvents = null;
        // An unlocked pre-check skips the lock in the common case; the same conditions are checked
        // again under the write lock.
        if (!mergeState && uploadPolicy.isImdMerge()
                && (SystemClock.elapsedRealtime() - lastMergeTime > MERGE_INTERVAL_MS)) {
            writeLock.lock();
            try {
                if (mergeState || SystemClock.elapsedRealtime() - lastMergeTime <= MERGE_INTERVAL_MS) {
                    return null;
                }
                // 置位合并状态，后续不再回调
                mergeState = true;
                // While a retry batch is in flight, retry entries are left out so they are not
                // sent twice.
                if (retryState) {
                    //处于重试态，只合并合并缓存数据
                    if (!mergeCache.isEmpty()) {
                        if (retryAndMergeEvents == null) {
                            retryAndMergeEvents = new ArrayList<EventEntity>(mergeCache.values());
                            if (logEnabled) {
                                DLog.info(TAG, "retry status :only add merge events data");
                            }
                        }
                    }
                } else {
                    //不处于重试状态，这时才重试数据
                    if (logEnabled) {
                        DLog.info(TAG, "not retry status : add retry and merge events data");
                    }
                    // 重试缓存
                    if (!retryCache.isEmpty()) {
                        if (retryAndMergeEvents == null) {
                            // Retry entries come first, then merge entries are appended after
                            // them.
                            retryAndMergeEvents = new ArrayList<EventEntity>(retryCache.values());
                            if (logEnabled) {
                                DLog.info(TAG, "01:add retry events");
                            }
                            // 合并缓存
                            if (!mergeCache.isEmpty()) {
                                retryAndMergeEvents.addAll(mergeCache.values());
                                if (logEnabled) {
                                    DLog.info(TAG, "02:add merge events");
                                }
                            }
                        }
                    } else {
                        // 只有合并缓存
                        if (!mergeCache.isEmpty()) {
                            if (logEnabled) {
                                DLog.info(TAG, "only add merge events");
                            }
                            retryAndMergeEvents = new ArrayList<EventEntity>(mergeCache.values());
                        }
                    }
                }
                if (retryAndMergeEvents == null) {
                    mergeState = false;
                } else {
                    mergingEvents.addAll(retryAndMergeEvents);
                    // The timer moves only when a batch is handed out, so an empty attempt does
                    // not delay the next one.
                    lastMergeTime = SystemClock.elapsedRealtime();
                }
            } finally {
                writeLock.unlock();
            }
        }
        if (logEnabled) {
            DLog.info(TAG, "mergeEvents:" + retryAndMergeEvents);
        }
        return retryAndMergeEvents;
    }

    /**
     * 重试上报成功，重置状态位
     */
    public void onRetryUploadSuccess(List<EventEntity> retryEvents, UploadCallback uploadCallback) {
        writeLock.lock();
        try {
            if (retryEvents != null) {
                for (EventEntity entity : retryEvents) {
                    // Only the retry cache is pruned, since a retry batch holds retry entries
                    // alone.
                    retryCache.remove(entity.getStatus());
                }
                if (DLog.isLogEnabledFile) {
                    DLog.info(TAG, "retry-upload success， remove retryCache:" + retryEvents);
                }
            }
            retryingEvents.clear();
            uploadCallback.onResult(conflictFlag, retryEvents);
            conflictFlag = false;
            retryState = false;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 判断缓存区间的某个边界是否落在查询区间内
     *
     * @param queriedEvents 查询到的事件 id
     * @param cacheStart    左边界
     * @param cacheEnd      右边界
     * @return 是否有边界落在查询区间内
     */
    private static boolean overlapsRange(List<EventEntity> queriedEvents, int cacheStart, int cacheEnd) {
        // The list must be non-empty, and its first and last entries are taken as its bounds.
        int queriedStart = queriedEvents.get(0).getStatus();
        int queriedEnd = queriedEvents.get(queriedEvents.size() - 1).getStatus();
        // True when either end of the cache range lies inside the queried range: query 5 to 10 and
        // cache 7 to 20 overlap because 7 lies between 5 and 10.
        boolean overlap = queriedStart <= cacheStart && queriedEnd >= cacheStart
                || queriedStart <= cacheEnd && queriedEnd >= cacheEnd;
        if (DLog.isLogEnabledFile) {
            DLog.info(TAG, "containsCache queriedStart:" + queriedStart + " queriedEnd:" + queriedEnd
                    + " cacheStart:" + cacheStart + "cacheEnd" + cacheEnd);

        }
        return overlap;
    }

    public void removeQueried(int currentQueryId, List<EventEntity> events) {
        // Runs only if no newer query id was set since this query began and the event list is
        // non-empty.
        if (currentQueryId == this.queryId && events != null && !events.isEmpty()) {
            writeLock.lock();
            try {
                for (EventEntity entity : events) {
                    mergeCache.remove(entity.getStatus());
                    retryCache.remove(entity.getStatus());
                }
                if (DLog.isLogEnabledFile) {
                    DLog.info(TAG, "removeQueried:" + events.size());

                }
            } finally {
                writeLock.unlock();
            }
        }
    }


    public interface UploadCallback {
        /**
         * conflictFlag reports whether a query overlapped the batch while it was in flight; events
         * is null on failure and the uploaded list on success.
         */
        void onResult(boolean conflictFlag, List<EventEntity> events);
    }
}
