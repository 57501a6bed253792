/*
 * Keeps two ordered collections of EventSegment, a primary and a secondary, each a SortedStore
 * that pairs an ascending and a descending PriorityQueue so both its smallest and its largest
 * element can be reached. Callers add to either collection. The secondary is drained from its
 * smallest end with pollSecondary, while the primary is read at its largest end with
 * peekPrimaryMax and shrunk one element at a time with removePrimary. containsInBoth scans both
 * collections for a segment whose session equals a given EventEntity.
 */
package com.vivo.analytics.core.event2;

import java.util.Iterator;

/**
 * 由两个有序存储组成的队列
 * <p>
 * 每个有序存储都支持按最小和最大两端取数据
 */
final class DualIndexQueue {

    private final SortedStore<EventSegment> primaryStore
            = new SortedStore<EventSegment>();

    private final SortedStore<EventSegment> secondaryStore
            = new SortedStore<EventSegment>();

    public DualIndexQueue() {
    }

    /**
     * 添加到次存储
     *
     * @param data 资源
     * @return 存入是否成功
     */
    public boolean addSecondary(EventSegment data) {
        return secondaryStore.add(data);
    }

    /**
     * 添加到主存储
     *
     * @param data 资源
     * @return 存入是否成功
     */
    public boolean addPrimary(EventSegment data) {
        return primaryStore.add(data);
    }

    /**
     * 从主存储中删除
     *
     * @param data 参数信息
     * @return 删除是否成功，参数为空时返回失败
     */
    public boolean removePrimary(EventSegment data) {
        // A null argument returns false without touching the store.
        return data != null && primaryStore.remove(data);
    }

    /**
     * 取出并移除次存储中最小的一条
     *
     * @return 结果信息，没有数据时为空
     */
    public EventSegment pollSecondary() {
        // An empty store yields null rather than polling.
        return secondaryStore.size() > 0 ? secondaryStore.pollMin() : null;
    }

    /**
     * 查看主存储中最大的一条，不移除
     *
     * @return 最大一条，没有数据时为空
     */
    public EventSegment peekPrimaryMax() {

        EventSegment lastRes = null;
        if (primaryStore != null && primaryStore.size() > 0) {
            lastRes = primaryStore.peekMax();
        }
        return lastRes;
    }

    /**
     * 判断参数是否同时包含在两个存储中
     *
     * @param param 参数对象
     * @return 是否两个存储中都包含
     */
    public boolean containsInBoth(EventEntity param) {
        // The secondary store is scanned first; the primary is scanned only if the secondary
        // matched.
        return containsIn(secondaryStore, param) &&
                containsIn(primaryStore, param);
    }

    /**
     * Linear scan using the param's equals against each segment's session field; returns false for
     * a null param or an empty store.
     */
    private boolean containsIn(final SortedStore<EventSegment> store, EventEntity param) {
        boolean contains = false;
        if (param != null && store != null && store.size() > 0) {
            Iterator<EventSegment> iterator = store.iterator();
            while (iterator.hasNext()) {
                // The PriorityQueue iterator visits elements in no sorted order, which is fine
                // here because only existence matters.
                if (param.equals(iterator.next().session)) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;

    }

    /**
     * 优先队列实现有序数据
     *
     */
    private static class SortedStore<T extends Comparable> {

        /**
         * Both queues always hold the same elements; every mutator below updates both to keep them
         * in step.
         */
        private final java.util.PriorityQueue<T> ascendingQueue;

        private final java.util.PriorityQueue<T> descendingQueue;

        public SortedStore() {

            ascendingQueue = new java.util.PriorityQueue<T>();

            // Capacity 11 is the PriorityQueue default and is passed only because this constructor
            // also takes the comparator.
            descendingQueue = new java.util.PriorityQueue<T>(
                    11, new java.util.Comparator<T>() {

                @Override
                public int compare(T t1, T t2) {

                    // Reverses natural order so the largest element sits at the head: with t1=3
                    // and t2=5, 5.compareTo(3) is positive, so 3 sorts after 5.
                    return t2 != null ? t2.compareTo(t1) : -1;
                }
            }
            );
        }

        public boolean add(T item) {

            // Each item goes into both queues; the descending offer is skipped if the ascending
            // one returns false.
            return ascendingQueue.offer(item) && descendingQueue.offer(item);
        }

        public T pollMax() {

            // After polling the head of one queue, the same element is removed from the other by
            // equals, which is a linear search.
            final T item = descendingQueue.poll();
            if (item != null) {
                ascendingQueue.remove(item);
            }
            return item;
        }

        public T peekMin() {

            return ascendingQueue.peek();
        }

        public T peekMax() {

            return descendingQueue.peek();
        }

        public int size() {
            // Ascending size stands for both queues because they hold the same elements.
            return ascendingQueue.size();
        }

        public Iterator<T> iterator() {
            return ascendingQueue.iterator();
        }

        public T pollMin() {

            final T item = ascendingQueue.poll();
            if (item != null) {
                descendingQueue.remove(item);
            }
            return item;
        }

        public boolean remove(T item) {
            // The descending queue is only touched if the ascending queue actually held the item.
            return ascendingQueue.remove(item) && descendingQueue.remove(item);
        }
    }
}
