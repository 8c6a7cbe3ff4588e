/*
 * Process-wide holder for a text id and a goto id, which setIntPair replaces together.
 */
package com.example.jjhome.network.v;

public class IntPairStore {
    public IntPairStore() {
    }

    public static IntPairStore getInstance() {
        return IntPairStoreInstance;
    }

    public void setIntPair(int textId, int gotoId) {
        // Writes both ids in one locked block, so a reader holding the same lock always sees a
        // matching pair.
        synchronized (this) {
            this.entry.textId = textId;
            this.entry.gotoId = gotoId;
        }
    }

    IntPairEntry entry = new IntPairEntry();
    /**
     * Created eagerly at class load and returned by getInstance.
     */
    public static IntPairStore IntPairStoreInstance = new IntPairStore();

    public class IntPairEntry {
        public int textId;
        public int gotoId;
    }
}
