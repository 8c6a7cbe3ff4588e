/*
 * A named EventBus event with an optional Bundle; the recorder attaches the saved MP4 path, while
 * PlayerManager sends the name only.
 */
package com.example.jjhome.network;

import android.os.Bundle;

public class RecordEvent {

    private String name;
    private Bundle bundle;

    public RecordEvent(String name) {
        this.name = name;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getName() {
        return name;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
