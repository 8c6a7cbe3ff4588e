/*
 * Serializable object whose setters for type, device id, time and task all have empty bodies, so
 * every value passed in is discarded.
 */
package com.example.jjhome.network.v;

import java.io.Serializable;

public class ValueSink implements Serializable {


    public ValueSink() {

    }


    public void setType(int value) {

    }


    public void setDeviceId(String value) {

    }


    public void setTime(Long value) {
    }


    public void setTask(String text) {
    }
}
