/*
 * Process-wide holder for a text and a short value, which setTextShort replaces together.
 */
package com.example.jjhome.network.v;

public class TextShortStore {
    public TextShortStore() {
    }

    public static TextShortStore getInstance() {
        return TextShortStoreInstance;
    }

    public void setTextShort(String text, short number) {
        // Both fields change inside one lock, so a reader holding that lock never mixes values
        // from two calls.
        synchronized (this) {

            this.entry.text = text;
            this.entry.value = number;
        }
    }

    TextShortEntry entry = new TextShortEntry();
    /**
     * Created eagerly at class load and returned by getInstance.
     */
    public static TextShortStore TextShortStoreInstance = new TextShortStore();

    public class TextShortEntry {
        public String text;
        public short value;
    }
}
