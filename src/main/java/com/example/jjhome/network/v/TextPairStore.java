/*
 * Process-wide holder for a text and a uri string, which setTextPair replaces together.
 */
package com.example.jjhome.network.v;

public class TextPairStore {
    public TextPairStore() {
    }

    public static TextPairStore getInstance() {
        return TextPairStoreInstance;
    }

    public void setTextPair(String text, String uri) {
        // Both strings change inside one lock, so a reader holding that lock sees them as a
        // matching pair.
        synchronized (this) {
            this.entry.text = text;
            this.entry.uri = uri;
        }
    }

    TextPairEntry entry = new TextPairEntry();
    /**
     * Created eagerly at class load and returned by getInstance.
     */
    public static TextPairStore TextPairStoreInstance = new TextPairStore();

    public class TextPairEntry {
        public String text;
        public String uri;
    }
}
