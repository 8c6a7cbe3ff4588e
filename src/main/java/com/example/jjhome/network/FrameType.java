/*
 * Six frame kinds, declared in this fixed ordinal order.
 */
package com.example.jjhome.network;

public enum  FrameType {
    TYPE_NULL,
    TYPE_PSET,
    TYPE_IDR,
    TYPE_4X,
    TYPE_2X,
    TYPE_0X
}
