/*
 * A ByteArrayOutputStream whose backing arrays are borrowed from a shared ByteArrayPool and given
 * back to it. The pool keeps its free arrays in two lists: one sorted by length for smallest-fit
 * reuse, and one in release order for evicting the oldest once their total exceeds maxSize. The
 * stream takes an array in the constructor, swaps arrays through the pool when a write needs room,
 * and returns its array on close or finalization.
 */
package com.vivo.analytics.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_SIZE = 256;

    private final ByteArrayPool pool;

    public static class ByteArrayPool {

        /**
         * Caps both the length of any single array the pool keeps and the total length of all
         * pooled arrays.
         */
        private final int maxSize;

        private final List<byte[]> allBuffers = new ArrayList<byte[]>();

        private final List<byte[]> freeBuffers = new ArrayList<byte[]>(32);

        private int totalSize = 0;

        public ByteArrayPool(int maxSize) {
            this.maxSize = maxSize;
        }

        /**
         * Because freeBuffers is sorted ascending, the first array that is long enough is the
         * smallest fit. For example, with free lengths 256 and 1024 and size 300, the 1024 array
         * is returned and totalSize drops by 1024. A miss allocates a new array that the pool does
         * not count.
         */
        public synchronized byte[] acquire(int size) {
            for (int i = 0; i < freeBuffers.size(); i++) {
                byte[] buf = freeBuffers.get(i);
                if (buf.length >= size) {
                    totalSize -= buf.length;
                    freeBuffers.remove(i);
                    allBuffers.remove(buf);
                    return buf;
                }
            }
            return new byte[size];
        }

        public synchronized void release(byte[] buf) {
            if (buf == null || buf.length > maxSize) {
                return;
            }
            allBuffers.add(buf);
            // Arrays compare by identity in remove, so both lists always drop the exact array. The
            // insertion point keeps freeBuffers sorted by length.
            int pos = Collections.binarySearch(freeBuffers, buf, SIZE_COMPARATOR);
            if (pos < 0) {
                pos = -pos - 1;
            }
            freeBuffers.add(pos, buf);
            totalSize += buf.length;
            trim();
        }

        /**
         * Evicts the oldest-released arrays first. For example, with maxSize 1000, an already
         * pooled 600 array plus a released 500 array totals 1100, so the 600 array goes and the
         * 500 one stays.
         */
        private synchronized void trim() {
            while (totalSize > maxSize) {
                byte[] buf = allBuffers.remove(0);
                freeBuffers.remove(buf);
                totalSize -= buf.length;
            }
        }

        protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
            @Override
            public int compare(byte[] bt1, byte[] bt2) {
                // Both lengths are non-negative, so the subtraction cannot overflow.
                return bt1.length - bt2.length;
            }
        };
    }

    public PooledByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
    }

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        this.buf = pool.acquire(Math.max(size, DEFAULT_SIZE));
    }

    /**
     * Grows to twice the needed size. For example, with count 200 in a 256 array, writing 100
     * bytes requests 600. The parent's write then finds room and does not reallocate.
     */
    private void ensureCapacity(int minCapacity) {
        if (count + minCapacity <= buf.length) {
            return;
        }
        byte[] newBuf = pool.acquire((count + minCapacity) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.release(buf);
        this.buf = newBuf;
    }

    /**
     * Nulls buf after returning it, so the later release from finalize sees null and is ignored.
     * The stream must not be written after close.
     */
    @Override
    public void close() throws IOException {
        pool.release(buf);
        buf = null;
        super.close();
    }

    @Override
    protected void finalize() {
        pool.release(buf);
    }

    @Override
    public synchronized void write(byte[] bytes, int pos, int length) {
        ensureCapacity(length);
        super.write(bytes, pos, length);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
