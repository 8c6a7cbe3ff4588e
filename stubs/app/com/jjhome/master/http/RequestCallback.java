// Stand-in for the camera vendor's master-server callback (com.jjhome.master.http, not served).
package com.jjhome.master.http;

public interface RequestCallback {
    void onStart();

    void onSuccess(String response);

    void onFailure(int returnCode, String errorMsg);

    void onFinish();
}
