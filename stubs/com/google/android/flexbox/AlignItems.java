// Stand-in for flexbox-layout 1.x (com.google.android.flexbox): the library is served by no registry reachable here,
// so this plain version holds what the app calls.
package com.google.android.flexbox;

/**
 * How items sit across a line: STRETCH makes each as tall as its row.
 */
public @interface AlignItems {
    int FLEX_START = 0;
    int STRETCH = 4;
}
