/*
 * Process-wide holder for one number and one text, which setIntText replaces together.
 */
package com.example.jjhome.network.v;

public class IntTextStore {
    public IntTextStore() {
    }

    public static IntTextStore getInstance() {
        return IntTextStoreInstance;
    }


    public void setIntText(int num, String text) {
        // Both fields change inside one lock, so a reader holding that lock never sees the number
        // from one call with the text from another.
        synchronized (this) {

            this.entry.number = num;
            this.entry.text = text;
        }
    }

    IntTextEntry entry = new IntTextEntry();
    /**
     * Created eagerly at class load and returned by getInstance.
     */
    public static IntTextStore IntTextStoreInstance = new IntTextStore();

    public class IntTextEntry {
        public int number;
        public String text;
    }
}
