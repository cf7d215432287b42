// Stand-in for flexbox-layout 1.x (com.google.android.flexbox): the library is served by no registry reachable here,
// so this plain version holds what the app calls.
package com.google.android.flexbox;

/**
 * The direction items are placed in: ROW puts them left to right.
 */
public @interface FlexDirection {
    int ROW = 0;
}
