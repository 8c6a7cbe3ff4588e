// Stand-in for the swipe library's SwipeAdapterInterface (com.daimajia.swipelayout, whose served
// build is on the old support library): an adapter names the SwipeLayout id of each row.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {

    int getSwipeLayoutResourceId(int position);
}
