/*
 * A second process-wide holder for a number and a text, separate from IntTextStore, so values
 * written here and there never overwrite each other.
 */
package com.example.jjhome.network.v;

public class IntTextStore2 {
    public IntTextStore2() {
    }

    public static IntTextStore2 getInstance() {
        return InstanceInstance;
    }


    public void setIntText(int num, String text) {
        // Both fields change inside one lock, so a reader holding that lock sees them as a pair.
        synchronized (this) {

            this.entry.number = num;
            this.entry.text = text;
        }
    }

    IntTextEntry2 entry = new IntTextEntry2();
    /**
     * Created eagerly at class load and returned by getInstance.
     */
    public static IntTextStore2 InstanceInstance = new IntTextStore2();

    public class IntTextEntry2 {
        public int number;
        public String text;
    }
}
