/*
 * Declares the app-wide objects the dependency graph hands out, one accessor per object.
 */
package com.tellaza.aiot.inject;

import android.content.Context;

import com.google.gson.Gson;
import com.hwangjr.rxbus.Bus;
import com.tellaza.aiot.data.remote.ServiceManager;

public interface AppComponent {
    Bus globalBus();
    Context context();
    Gson gson();
    ServiceManager serviceManager();
    com.qiniu.android.storage.UploadManager uploadManager();
}
