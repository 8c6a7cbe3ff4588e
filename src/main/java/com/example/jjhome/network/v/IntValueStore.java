/*
 * Process-wide holder for a single int, which setValue overwrites under the instance lock.
 */
package com.example.jjhome.network.v;

public class IntValueStore {
    public IntValueStore() {
    }

    public static IntValueStore getInstance() {
        return IntValueStoreInstance;
    }

    public void setValue(int value) {
        // The write takes the same lock as the other stores' setters, so a reader using that lock
        // gets the latest value.
        synchronized (this) {
            this.entry.value = value;
        }
    }

    IntValueEntry entry = new IntValueEntry();
    public static IntValueStore IntValueStoreInstance = new IntValueStore();

    public class IntValueEntry {
        public int value;
    }
}
