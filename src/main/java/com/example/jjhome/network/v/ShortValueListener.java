/*
 * Listener for left, right, up and down events, each carrying a short; every method is empty, so
 * subclasses override only what they need.
 */
package com.example.jjhome.network.v;

public class ShortValueListener {
	public void onLeft(short pan) 
	{};
	
	public void onRight(short pan)
	{};
	public void onUp(short tilt)
	{};
	
	public void onDown(short tilt)
	{};
}
