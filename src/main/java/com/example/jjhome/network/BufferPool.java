/*
 * Keeps a fixed number of equally sized byte arrays that are handed out by index. allocate(count)
 * must run before acquire, since acquire scans the buffers array up to count. Each buffer carries
 * an inUse flag that acquire sets and release or releaseAll clears. Most methods return 0; acquire
 * returns an index or -1.
 */
package com.example.jjhome.network;

import android.util.Log;

public class BufferPool {
    public class PooledBuffer {
        public byte[] data = null;
        public boolean inUse = false;

        int allocate(int size) {
            data = new byte[size];
            return 0;
        }

        int free() {
            data = null;
            return 0;
        }
    }

    BufferPool(int size) {
        this.size = size;
    }

    /**
     * Replaces any earlier array, giving each buffer the size passed to the constructor.
     */
    int allocate(int count) {
        this.count = count;
        buffers = new PooledBuffer[this.count];
        for (int i = 0; i < this.count; i++) {
            buffers[i] = new PooledBuffer();
            buffers[i].allocate(size);
        }
        return 0;
    }

    /**
     * Returns the lowest free index; for example with 0 and 1 in use and 2 free it returns 2. It
     * returns -1 when all are taken or count is 0.
     */
    int acquire(int size) {
        for (int i = 0; i < this.count; i++) {
            if (buffers[i].inUse == false) {
                buffers[i].inUse = true;
                Log.d("stringmonitor", "i="+i);
                return i;
            }
        }

        return -1;
    }

    int release(int id) {
        // Out-of-range ids and buffers that are already free are ignored and still return 0.
        if ((id < 0) || (id >= this.count) || (buffers[id].inUse == false)) {
            return 0;
        }
        buffers[id].inUse = false;
        return 0;
    }

    int releaseAll() {
        for (int i = 0; i < this.count; i++) {
            buffers[i].inUse = false;
        }
        return 0;
    }

    /**
     * With count set to 0, acquire returns -1 until allocate is called again.
     */
    int destroy() {
        for (int i = 0; i < this.count; i++) {
            buffers[i].free();
        }
        this.count = 0;
        this.buffers = null;
        return 0;
    }

    public PooledBuffer[] buffers = null;
    public int count;
    public int size = 0;
}
