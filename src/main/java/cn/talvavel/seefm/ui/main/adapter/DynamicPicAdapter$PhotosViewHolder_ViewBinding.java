/*
 * Fills a PhotosViewHolder's photo_img and empty_img from its item view, and unbind nulls both
 * fields. A second unbind throws because target is already cleared.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class DynamicPicAdapter$PhotosViewHolder_ViewBinding implements Unbinder {
  private DynamicPicAdapter.PhotosViewHolder target;

  @UiThread
  public DynamicPicAdapter$PhotosViewHolder_ViewBinding(DynamicPicAdapter.PhotosViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing from the item layout, or if photo_img is not a
    // SimpleDraweeView.
    target.photo_img = Utils.findRequiredViewAsType(source, R.id.photo_img, "field 'photo_img'", SimpleDraweeView.class);
    target.empty_img = Utils.findRequiredView(source, R.id.empty_img, "field 'empty_img'");
  }

  @CallSuper
  @Override
  public void unbind(){
    DynamicPicAdapter.PhotosViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_img = null;
    target.empty_img = null;
  }
}
