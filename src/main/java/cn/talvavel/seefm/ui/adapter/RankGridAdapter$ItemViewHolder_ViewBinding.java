/*
 * Connects the views of a rank card to RankGridAdapter.ItemViewHolder. The constructor finds the
 * picture, the crown image and the title by id and stores them in the holder's fields. unbind
 * nulls them and can run only once.
 */
package cn.talvavel.seefm.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class RankGridAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RankGridAdapter.ItemViewHolder target;

  @UiThread
  public RankGridAdapter$ItemViewHolder_ViewBinding(RankGridAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.iv_live_pic = Utils.findRequiredViewAsType(source, R.id.iv_live_pic, "field 'iv_live_pic'", SimpleDraweeView.class);
    target.iv_live_flag = Utils.findRequiredViewAsType(source, R.id.iv_live_flag, "field 'iv_live_flag'", SimpleDraweeView.class);
    // The title must be a LoaderTextView in the item layout, or the lookup fails.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", LoaderTextView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    RankGridAdapter.ItemViewHolder target = this.target;
    // A repeated unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_live_pic = null;
    target.iv_live_flag = null;
    target.tv_title = null;
  }
}
