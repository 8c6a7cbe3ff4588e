/*
 * Rectangle hit test whose edges count as inside: with left 10 and width 20, contains accepts x
 * from 10 to 30 inclusive, and y works the same way with top and height.
 */
package com.example.jjhome.network.fisheye.d3d;

public class HitRegion {
    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;

    HitRegion(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    boolean contains(int x, int y) {
        int left = this.left;
        if (x < left || x > left + this.width) {
            return false;
        }
        int top = this.top;
        return y >= top && y <= top + this.height;
    }
}
