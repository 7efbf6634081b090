/*
 * Pool of reusable byte arrays capped by their total length. getBuffer hands out the shortest
 * pooled array long enough for the request, or a new one. returnBuffer files an array both in
 * length order and in return order, then trim evicts the oldest returns until the total fits the
 * limit. Both lists hold the same arrays.
 */
package device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
    private List<byte[]> recycleOrder = new LinkedList();
    private List<byte[]> sizeOrder;
    private int currentSize;
    private final int sizeLimit;
    protected static final Comparator<byte[]> LENGTH_COMPARATOR = new Comparator<byte[]>() {
        public int compare(byte[] first, byte[] second) {
            return first.length - second.length;
        }
    };

    public ByteArrayPool(int limit) {
        this.sizeOrder = new ArrayList(64);
        this.currentSize = 0;
        this.sizeLimit = limit;
    }

    /**
     * The ascending scan picks the smallest fit, which can be longer than requested; for example,
     * with arrays of 100 and 300 pooled, a request for 200 gets the 300.
     */
    public synchronized byte[] getBuffer(int length) {
        for (int i = 0; i < this.sizeOrder.size(); ++i) {
            byte[] buffer = (byte[]) this.sizeOrder.get(i);
            if (buffer.length >= length) {
                this.currentSize -= buffer.length;
                this.sizeOrder.remove(i);
                this.recycleOrder.remove(buffer);
                return buffer;
            }
        }

        return new byte[length];
    }

    public synchronized void returnBuffer(byte[] buffer) {
        // Null arrays and arrays longer than the whole limit are not pooled.
        if (buffer != null && buffer.length <= this.sizeLimit) {
            this.recycleOrder.add(buffer);
            int index = Collections.binarySearch(this.sizeOrder, buffer, LENGTH_COMPARATOR);
            if (index < 0) {
                // A miss encodes the insertion point as -(point) - 1; this decodes it so sizeOrder
                // stays sorted.
                index = -index - 1;
            }

            this.sizeOrder.add(index, buffer);
            this.currentSize += buffer.length;
            this.trim();
        }
    }

    private synchronized void trim() {
        // With limit 1000, holding 600 and then returning 500 gives 1100, so the 600, being older,
        // is evicted and 500 remains.
        while (this.currentSize > this.sizeLimit) {
            byte[] oldest = (byte[]) this.recycleOrder.remove(0);
            this.sizeOrder.remove(oldest);
            this.currentSize -= oldest.length;
        }

    }
}
