// Stand-in for the swipe library's SwipeItemMangerInterface: the type that the item managers and
// the swiping adapters carry. No caller goes through its methods, so it declares none.
package com.daimajia.swipe.interfaces;

public interface SwipeItemMangerInterface {
}
