/*
 * Process-wide holder for two strings, which setNamePair replaces together.
 */
package com.example.jjhome.network.v;

public class NamePairStore {
    public NamePairStore() {
    }

    public static NamePairStore getInstance() {
        return NamePairStoreInstance;
    }

    public void setNamePair(String s1, String s2) {
        // Both strings change inside one lock, so a reader holding that lock never mixes values
        // from two calls.
        synchronized (this) {
            this.entry.s1 = s1;
            this.entry.s2 = s2;
        }
    }

    NamePairEntry entry = new NamePairEntry();
    /**
     * Created eagerly at class load and returned by getInstance.
     */
    public static NamePairStore NamePairStoreInstance = new NamePairStore();

    public class NamePairEntry {
        public String s1;
        public String s2;
    }
}
