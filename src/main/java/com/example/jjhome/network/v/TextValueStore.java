/*
 * Process-wide holder for one text string, which setText overwrites under the instance lock.
 */
package com.example.jjhome.network.v;

public class TextValueStore {

    public TextValueStore()
    {
    }
    public static TextValueStore getInstance()
    {
        return TextValueStoreInstance;
    }

    public void setText(String text)
    {
        // Locks the instance like the other stores, so a reader using the same lock sees the
        // latest text.
        synchronized (this)
        {
            this.entry.text = text;
        }

    }
    TextValueEntry entry = new TextValueEntry();
    /**
     * Created eagerly at class load and returned by getInstance.
     */
    public static  TextValueStore TextValueStoreInstance  = new TextValueStore();
    public class  TextValueEntry
    {
        public String text;
    }
}
