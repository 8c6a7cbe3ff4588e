/*
 * Named list of FileItem objects that starts with a null name and an empty ArrayList.
 */
package com.example.jjhome.network.v;

import java.util.ArrayList;
import java.util.List;

public class FileItemList {
    public FileItemList() {

    }

    public String name = null;
    public  List<FileItem> items = new ArrayList<FileItem>();

}
