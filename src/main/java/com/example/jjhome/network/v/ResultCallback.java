/*
 * Callback pair: success reports an int with an object, and failure reports a message.
 */
package com.example.jjhome.network.v;

public interface ResultCallback {
    void onSuccess( int d, Object json);
    void onFailure(String errorMsg);
}
