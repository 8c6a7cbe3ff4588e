/*
 * Declares no methods; OpenGLDrawerFE.setOnTouchNotify accepts an instance and keeps nothing.
 */
package com.example.jjhome.network.fisheye;

public interface TouchNotify {

}
