/*
 * Callbacks for item taps, long presses and child-view taps, each given the item's position.
 */
package cn.talvavel.seefm.ui.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
    void onItemChildClick(View view, int position);
}
