/*
 * Declares an empty interface, so implementers take on no methods.
 */
package com.example.jjhome.network;

public interface Callback {
}
