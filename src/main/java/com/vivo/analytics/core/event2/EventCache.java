/*
 * Holds events in memory as a FIFO deque of batches, each holding up to 20 events, and keeps
 * running totals of event count and reported memory size. An event starts a new batch when the
 * last batch is full, or when it would push a non-empty batch past maxMemSize (500000). popBatch
 * hands out the oldest batch whole, and drainAll empties everything into one list. Every public
 * method uses the BatchQueue built by the public constructor.
 */
package com.vivo.analytics.core.event2;

import com.vivo.analytics.core.log.DLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class EventCache<T> {
    private static final int DEFAULT_BATCH_SIZE = 20;
    private static final int DEFAULT_MAX_MEM_SIZE = 500000;
    private static final String DEFAULT_TAG_PREFIX = "EventCache-";
    private String appId = "";
    private BatchQueue queue = null;
    private int maxMemSize = DEFAULT_MAX_MEM_SIZE;
    private String tag = "EventCache-";

    public int getMemSize() {
        return this.queue.getMemSize();
    }

    public int getCount() {
        return this.queue.count;
    }

    public List<T> drainAll() {
        return this.queue.drainAll();
    }

    public List<T> popBatch() {
        return this.queue.popBatch();
    }

    public void add(T event, int eventSize) {
        this.queue.add(event, eventSize);
    }

    public void addAll(List<T> events, int eventSize) {
        this.queue.addAll(events, eventSize);
    }

    public EventCache(String appId, String tag) {
        this.appId = appId;
        this.tag = tag;
        this.queue = new BatchQueue();
    }

    private EventCache() {
    }

    private class Batch {
        private int memSize = 0;
        // Whether a non-empty batch refuses events that would exceed the memory limit.
        private final boolean checkMemLimit;
        private final int capacity;
        private final List<T> events;

        protected Batch(boolean checkMemLimit, int capacity) {
            this.checkMemLimit = checkMemLimit;
            this.capacity = capacity;
            // The initial list capacity is capped at 32 even when capacity is larger.
            this.events = new ArrayList<>(capacity >= 32 ? 32 : capacity);
        }

        public boolean add(T event, int eventSize) {
            if (this.events.size() < this.capacity) {
                if (this.checkMemLimit) {
                    int currentMem = this.memSize;
                    // For example, a batch at 499990 refuses an event of size 20, because 500010
                    // would exceed 500000. The same event is accepted into an empty batch.
                    if (currentMem != 0 && currentMem + eventSize > EventCache.this.maxMemSize) {
                        return false;
                    }
                }
                this.events.add(event);
                this.memSize += eventSize;
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(EventCache.this.tag,
                            " List add one event , current count : " + this.events.size() + " , current memSize : " + this.memSize);
                }
                return true;
            }
            return false;
        }
    }

    private class BatchQueue {
        private int memSize = 0;
        private int count = 0;
        private ArrayDeque<Batch> batches = new ArrayDeque<>();

        /**
         * When the cache is empty it returns a new empty list; otherwise it removes the oldest
         * batch and subtracts its size and memory from the totals.
         */
        protected List<T> popBatch() {
            if (this.count == 0) {
                return new ArrayList<>(0);
            }
            Batch batch = this.batches.pop();
            this.count -= batch.events.size();
            this.memSize -= batch.memSize;
            if (DLog.fileLogEnabledAny) {
                DLog.debug(EventCache.this.tag,
                        "pop " + batch.events.size() + " cache from app : " + EventCache.this.appId + " , release mem : " + batch.memSize
                        + " , still has : " + this.count + " , current mem :" + this.memSize);
            }
            return batch.events;
        }

        /**
         * Copies every batch's events in insertion order into one list, then clears all batches
         * and resets both totals to zero.
         */
        protected List<T> drainAll() {
            List<T> all = new ArrayList<>(20);
            for (Batch batch : this.batches) {
                all.addAll(batch.events);
            }
            if (DLog.fileLogEnabledAny) {
                DLog.debug(EventCache.this.tag,
                        "pop " + this.count + " cache from app : " + EventCache.this.appId + "release mem : " + this.memSize);
            }
            this.batches.clear();
            this.count = 0;
            this.memSize = 0;
            return all;
        }

        protected int getCount() {
            return this.count;
        }

        protected int getMemSize() {
            return this.memSize;
        }

        protected String getAppId() {
            return EventCache.this.appId;
        }

        public void add(T event, int eventSize) {
            // A new batch is started when there is none, or when the last batch refuses the event
            // for being full or over the memory limit. The add to an empty batch always succeeds.
            if (this.batches.isEmpty() || !this.batches.getLast().add(event, eventSize)) {
                Batch batch = new Batch(true, 20);
                batch.add(event, eventSize);
                this.batches.addLast(batch);
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(EventCache.this.tag,
                            EventCache.this.appId + " , insert new list, current has  " + this.batches.size() + " list ");
                }
            }
            this.count++;
            this.memSize += eventSize;
            if (DLog.fileLogEnabledAny) {
                DLog.debug(EventCache.this.tag,
                        "add event in app : " + EventCache.this.appId + " , current count : " + this.count + " , current mem : " + this.memSize);
            }
        }

        /**
         * eventSize is charged to each event in the list. For example, 3 events with size 100 add
         * 300 to memSize, and 25 events fill one batch of 20 and start another with 5.
         */
        public void addAll(List<T> events, int eventSize) {
            if (this.batches.isEmpty()) {
                Batch batch = new Batch(true, 20);
                this.batches.addLast(batch);
            }
            for (T event : events) {
                if (!this.batches.getLast().add(event, eventSize)) {
                    Batch batch = new Batch(true, 20);
                    batch.add(event, eventSize);
                    this.batches.addLast(batch);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(EventCache.this.tag,
                                EventCache.this.appId + " , insert new list, current has  " + this.batches.size() + " list ");
                    }
                }
                this.count++;
                this.memSize += eventSize;
            }
            if (DLog.fileLogEnabledAny) {
                DLog.debug(EventCache.this.tag,
                        "add events in app : " + EventCache.this.appId + " , current count : " + this.count + " , current mem : " + this.memSize);
            }
        }
    }
}
