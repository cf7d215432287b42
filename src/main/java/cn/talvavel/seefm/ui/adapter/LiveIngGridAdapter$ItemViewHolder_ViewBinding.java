/*
 * Connects the views of a live-grid card to the fields of LiveIngGridAdapter.ItemViewHolder
 * through ButterKnife's Unbinder. The constructor finds each view by id in the source view and
 * stores it in the matching holder field. unbind nulls those fields again and can succeed only
 * once, because it drops the target and throws on a later call.
 */
package cn.talvavel.seefm.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveIngGridAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LiveIngGridAdapter.ItemViewHolder target;

  @UiThread
  public LiveIngGridAdapter$ItemViewHolder_ViewBinding(LiveIngGridAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the layout or the view has another
    // class. The string names the field in that error.
    target.iv_live_pic = Utils.findRequiredViewAsType(source, R.id.iv_live_pic, "field 'iv_live_pic'", SimpleDraweeView.class);
    target.tv_flag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tv_flag'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_count = Utils.findRequiredViewAsType(source, R.id.iv_count, "field 'iv_count'", ImageView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    LiveIngGridAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding holds no reference to the holder
    // afterwards.
    this.target = null;

    target.iv_live_pic = null;
    target.tv_flag = null;
    target.tv_count = null;
    target.tv_title = null;
    target.tv_content = null;
    target.iv_count = null;
  }
}
