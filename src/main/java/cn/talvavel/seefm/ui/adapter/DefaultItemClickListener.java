/*
 * Supplies empty bodies for all three OnItemClickListener callbacks, so a caller can override only
 * the ones it needs.
 */
package cn.talvavel.seefm.ui.adapter;

import android.view.View;

public class DefaultItemClickListener implements OnItemClickListener {
    @Override
    public void onItemClick(View view, int position){}

    @Override
    public void onItemLongClick(View view,int position){}

    @Override
    public void onItemChildClick(View view,int position){}

}
