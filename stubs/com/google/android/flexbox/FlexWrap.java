// Stand-in for flexbox-layout 1.x (com.google.android.flexbox): the library is served by no registry reachable here,
// so this plain version holds what the app calls.
package com.google.android.flexbox;

/**
 * Whether items that do not fit go on to a new line: WRAP starts a new row.
 */
public @interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
