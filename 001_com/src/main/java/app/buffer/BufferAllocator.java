/*
 * Clamps a requested size between minSize and maxSize and passes it to o.t; allocateDefault uses
 * the size field, which setSize sets to twice a given value.
 */
package app.buffer;

import com.koushikdutta.async.o;

import java.nio.ByteBuffer;

public class BufferAllocator {
    public int size = 0;
    public final int maxSize = o.f;
    public int minSize = 0x1000;// 4KB

    public ByteBuffer allocateDefault() {
        return allocate(size);
    }

    public ByteBuffer allocate(int size) {
        // Example: with minSize 4096, a request for 100 becomes 4096 before the maxSize cap
        // applies.
        return o.t(Math.min(Math.max(size, minSize), maxSize));
    }

    public int getMinSize() {
        return minSize;
    }

    public BufferAllocator setMinSize(int i) {
        minSize = Math.max(0, i);
        return this;
    }

    public void setSize(long last) {
        size = (int) last * 2;
    }
}
