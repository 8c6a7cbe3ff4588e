/*
 * Process-wide holder for a single screen index, which setIndex overwrites.
 */
package com.example.jjhome.network.v;

public class IndexStore
{
    public IndexStore()
    {

    }

    public static IndexStore getInstance()
    {
        return instance;
    }

    public void setIndex(int screenIndex)
    {

            // Unlike the other stores here, this write takes no lock.
            entry.index = screenIndex;

    }

    private static IndexStore instance = new IndexStore();

    private IndexEntry entry = new IndexEntry();

    public  class IndexEntry
    {
        public int index;
    }
}
