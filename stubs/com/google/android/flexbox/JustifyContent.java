// Stand-in for flexbox-layout 1.x (com.google.android.flexbox): the library is served by no registry reachable here,
// so this plain version holds what the app calls.
package com.google.android.flexbox;

/**
 * How a line's items share its length: FLEX_START packs them at the start.
 */
public @interface JustifyContent {
    int FLEX_START = 0;
}
