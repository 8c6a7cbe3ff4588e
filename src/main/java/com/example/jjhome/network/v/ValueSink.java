package com.example.jjhome.network.v;

import java.io.Serializable;

/**
 * Every setter is empty, so values passed here are discarded.
 */
public class ValueSink implements Serializable {


    public ValueSink() {

    }


    public void set(int value) {

    }


    public void set(String value) {

    }


    public void set(Long value) {
    }


    public void setText(String text) {
    }
}
