/*
 * Called on a single touch; PlayerView accepts a listener through setOnSingleTouchListener.
 */
package com.example.jjhome.network;

public interface SingleTouchListener {
	public void onSingleTouch();
}
