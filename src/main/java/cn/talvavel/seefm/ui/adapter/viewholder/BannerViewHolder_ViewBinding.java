/*
 * Connects BannerViewHolder's carousel field to the view with id loop_vp and clears it again on
 * unbind.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.loopviewpager.ShareCardView;

public class BannerViewHolder_ViewBinding implements Unbinder {
  private BannerViewHolder target;

  @UiThread
  public BannerViewHolder_ViewBinding(BannerViewHolder target, View source) {
    this.target = target;

    // The lookup throws when the binding is built if the id is missing or the view is not a
    // ShareCardView.
    target.loop_vp = Utils.findRequiredViewAsType(source, R.id.loop_vp, "field 'loop_vp'", ShareCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerViewHolder target = this.target;
    // target is read and cleared before the field is nulled, so a second unbind throws here
    // instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loop_vp = null;
  }
}
