/*
 * Builds a file list delivered in pages into one shared FileItemList and hands out copies of it. A
 * startNo of 0 or less resets the list, and any other startNo appends, so the first page must come
 * first. Writes and copies hold the same lock, so a reader never sees a half-added page.
 */
package com.example.jjhome.network.v;

public class FileItemListStore {
    public FileItemListStore() {
    }

    public static FileItemListStore getInstance() {
        return FileItemListStoreInstance;
    }


    public int setFileItemList(String strFileItemListType, short startNo, short countPerList,FileItem[] pFileItem ) {
        synchronized (this) {

            // Resetting also replaces the list name; appended pages keep the name set by the first
            // page.
            if (startNo <=  0 ){
                this.entry.items.clear();
                this.entry.name = strFileItemListType;
            }
            // Copies the first countPerList entries, so pFileItem needs at least that many
            // elements. Pages of 20 then 15 give 35 items, and the items share RecordTime objects
            // and extraInts arrays with the input.
            for (int i = 0; i < countPerList; i++) {
                FileItem item =  new FileItem();

                item.beginTime = pFileItem[i].beginTime;
                item.endTime = pFileItem[i].endTime;
                item.fileSize = pFileItem[i].fileSize;
                item.fileName = pFileItem[i].fileName;
                item.extraInts = pFileItem[i].extraInts;
                this.entry.items.add(item);
            }
        }
        // Always returns 0.
        return 0;

    }

    FileItemList entry = new FileItemList();
    public static FileItemListStore FileItemListStoreInstance = new FileItemListStore();

    public FileItemList getFileItemList() {
        // Each returned item is a new FileItem that still shares its time objects and arrays with
        // the stored item.
        FileItemList ret = new FileItemList();
        synchronized (this) {
            ret.name = this.entry.name;

            for (int i = 0; i < this.entry.items.size(); i++) {
                FileItem item1 =  this.entry.items.get(i);

                FileItem item = new FileItem();
                 item.beginTime = item1.beginTime;
                 item.endTime = item1.endTime;
                 item.fileSize = item1.fileSize;
                 item.fileName = item1.fileName;
                 item.extraInts = item1.extraInts;
                 ret.items.add(item);
            }

        }
        return ret;
    }


}
