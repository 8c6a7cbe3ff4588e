/*
 * Gesture listener that OpenGLDrawer hands to its GestureDetector.
 */
package com.example.jjhome.network;

import android.view.GestureDetector;

public class GestureListenerHolder  extends GestureDetector.SimpleOnGestureListener
{
    public void setCallback(Callback cb)
    {
    }
}
