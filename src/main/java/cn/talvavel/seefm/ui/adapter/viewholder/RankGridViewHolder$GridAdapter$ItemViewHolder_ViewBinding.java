/*
 * Copies the three views of one ranking-grid tile out of its inflated layout into the tile
 * holder's fields, and clears those fields again on unbind. One instance is made per tile holder,
 * with the tile's root view as the source. Because unbind nulls the stored target first, a second
 * unbind call throws IllegalStateException instead of failing silently.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class RankGridViewHolder$GridAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RankGridViewHolder.GridAdapter.ItemViewHolder target;

  @UiThread
  public RankGridViewHolder$GridAdapter$ItemViewHolder_ViewBinding(RankGridViewHolder.GridAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, naming the field, if the layout lacks the id or the view has a
    // different type, so a layout edit that drops one of these views shows up on the first bind.
    target.iv_live_pic = Utils.findRequiredViewAsType(source, R.id.iv_live_pic, "field 'iv_live_pic'", SimpleDraweeView.class);
    target.iv_live_flag = Utils.findRequiredViewAsType(source, R.id.iv_live_flag, "field 'iv_live_flag'", SimpleDraweeView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", LoaderTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankGridViewHolder.GridAdapter.ItemViewHolder target = this.target;
    // Reading the target into a local before nulling it lets the fields be cleared even though the
    // binding no longer holds a reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_live_pic = null;
    target.iv_live_flag = null;
    target.tv_title = null;
  }
}
