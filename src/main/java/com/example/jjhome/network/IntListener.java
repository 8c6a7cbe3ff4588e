/*
 * Reports one int status value to a listener through onValue.
 */
package com.example.jjhome.network;

public interface IntListener {
    public void onValue(int status);
}
