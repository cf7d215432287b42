/*
 * Called on a confirmed single tap, with the view and the tap's coordinates within it.
 */
package cn.talvavel.seefm.base.customview.photoview;

import android.view.View;

/**
 * 单击图片视图
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
