/*
 * A bounded object pool split into up to four slots, each an atomic reference to the top of a
 * linked stack whose head records the stack depth in count. acquire pops from the calling thread's
 * slot or creates a new object through the factory, and release pushes a reset object back if the
 * slot is below maxSize. A slot is claimed by swapping in the sentinel; any caller that finds the
 * sentinel creates a fresh object or drops its item instead of waiting. trimTo, resize and
 * trimMemory shrink every slot with the same sentinel claim.
 */
package com.vivo.analytics.core.util;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Object pool made of several lock-free stacks; each slot holds the top of a linked stack.
 * The sentinel is swapped into a slot while that slot is being worked on.
 */
public final class Recyclable<T extends Recyclable.RecyclableBase<T>> {
    /**
     * In shared mode an object goes back to the releasing thread's slot. In thread-local mode it
     * goes back to the slot of the thread that acquired it.
     */
    public static final int MODE_SHARED = 0;
    public static final int MODE_THREAD_LOCAL = 1;
    private static final boolean DEBUG = false;
    private static final String TAG = "Pool";
    private static final boolean VERBOSE = true;
    private final RecyclableFactory<T> factory;
    private int maxSize;
    private final int mode;
    private final String name;
    private final AtomicReference<T>[] slots;
    /**
     * A factory-made object used only as an "in use" marker in slots. It is never handed out, and
     * it is null when there is no factory.
     */
    private final T sentinel;
    private final int slotCount;

    public interface RecyclableFactory<T> {
        T create();
    }

    public static abstract class RecyclableBase<T> {
        /**
         * next links the stack and count is the depth from this node down. inPool blocks a second
         * release of an object already in the pool.
         */
        T next = null;
        int count = 0;
        long owner = Thread.currentThread().getId();
        boolean inPool = false;

        protected abstract void reset();
    }

    public Recyclable(int maxSize, String name, RecyclableFactory<T> factory) {
        this(0, maxSize, name, factory);
    }

    public final T acquire() {
        long id = 0;
        AtomicReference<T> slot = probe(0L);
        // Swapping in the sentinel claims the slot, so a concurrent release or trim sees it and
        // backs off until slot.set restores a real top.
        T andSet = slot.getAndSet(this.sentinel);
        if (andSet == this.sentinel) {
            // The slot was already claimed by another caller, so a fresh object is made without
            // touching the slot.
            return this.factory != null ? this.factory.create() : null;
        }
        if (andSet == null) {
            slot.set(null);
            return this.factory != null ? this.factory.create() : null;
        }
        // Publishes the popped node's successor, which also ends the claim on the slot. The counts
        // below it remain correct because each node stores its own depth.
        slot.set(andSet.next);
        andSet.next = null;
        andSet.count = 0;
        if (this.mode == MODE_THREAD_LOCAL) {
            id = Thread.currentThread().getId();
        }
        andSet.owner = id;
        andSet.inPool = false;
        return andSet;
    }

    public final int size() {
        // Reports only the calling thread's slot, taken from the top node's count, not a total
        // across slots.
        T top = probe(0L).get();
        return top != null ? top.count : 0;
    }

    public void clear() {
        trimTo(0);
    }

    @SuppressWarnings("unchecked")
    public Recyclable(int mode, int maxSize, String name, RecyclableFactory<T> factory) {
        this.mode = mode;
        this.maxSize = maxSize;
        this.name = name;
        this.factory = factory;
        this.sentinel = factory != null ? factory.create() : null;
        // Keeps the slot count a power of two no larger than 4. For example, 1 CPU gives 1, 2 CPUs
        // give highestOneBit(3)=2, and 4 CPUs give min(4,4)=4, which lets probe select a slot with
        // a mask.
        int count = Math.min(Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1), 4);
        this.slotCount = count;
        this.slots = new AtomicReference[count];
        for (int i = 0; i < this.slotCount; i++) {
            this.slots[i] = new AtomicReference<>(null);
        }
    }

    private void trimTo(int toSize) {
        int removed = 0;
        for (int index = 0; index < this.slotCount; index++) {
            // Each slot is claimed with the sentinel while it is trimmed, then restored with the
            // trimmed top or with null.
            T andSet = this.slots[index].getAndSet(this.sentinel);
            if (andSet != null && andSet != this.sentinel) {
                int size = andSet.count;
                T top = andSet;
                // Pops nodes while the depth exceeds toSize. For example, count 5 with toSize 2
                // pops three nodes and leaves the node whose count is 2 as the new top.
                while (size > toSize) {
                    T next = top.next;
                    top.next = null;
                    top.count = 0;
                    top.owner = 0L;
                    top.inPool = false;
                    top = next;
                    size = top != null ? top.count : 0;
                    removed++;
                }
                this.slots[index].set(top);
            } else if (andSet == null) {
                this.slots[index].set(null);
            }
        }
    }

    public final void release(T item) {
        if (item != null && !item.inPool) {
            // In shared mode the slot comes from the current thread; in thread-local mode it comes
            // from the owner recorded by acquire.
            AtomicReference<T> slot = probe(this.mode == MODE_THREAD_LOCAL ? item.owner : 0L);
            T top = slot.get();
            // A claimed slot makes release drop the item instead of waiting, and the item is
            // simply not pooled.
            if (top == this.sentinel) {
                return;
            }
            int size = top != null ? top.count : 0;
            if (size >= this.maxSize) {
                return;
            }
            item.reset();
            item.owner = 0L;
            item.next = top;
            item.count = size + 1;
            item.inPool = true;
            // The push succeeds only if the top is still the one read above. Otherwise the item is
            // unlinked and not pooled.
            if (!slot.compareAndSet(top, item)) {
                item.next = null;
            }
        }
    }

    private AtomicReference<T> probe(long owner) {
        // An owner of zero or less means the current thread. For example, thread id 6 with 4 slots
        // maps to slot 6 & 3 = 2.
        if (owner <= 0) {
            owner = Thread.currentThread().getId();
        }
        return this.slots[(int) (owner & (this.slotCount - 1))];
    }

    /**
     * Sets the cap per slot and drops what lies above it.
     */
    public void resize(int size) {
        this.maxSize = size;
        trimTo(size);
    }

    /**
     * Fills the current thread's slot with new objects up to the given count (never above the
     * cap).
     */
    public void preload(int count) {
        // Each release lands in the current thread's slot, and the loop stops at maxSize even if
        // count is larger.
        for (int i = 0; i < count && i < this.maxSize; i++) {
            release(this.factory != null ? this.factory.create() : null);
        }
    }

    public void trimMemory(int level) {
        // Level 60 or above empties every slot; levels 40 to 59 halve each slot to maxSize/2.
        // Lower levels change nothing.
        if (level >= 60) {
            clear();
        } else if (level >= 40) {
            trimTo(this.maxSize / 2);
        }
    }
}
