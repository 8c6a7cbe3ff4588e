// Stand-in for the swipe library's Attributes: Mode says whether one row or many may stay open.
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
