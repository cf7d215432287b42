/*
 * Connects the five views of one card in the live-room strip to the nested ItemViewHolder, and
 * nulls them again on unbind. The five are the picture, flag, count, title and content views, and
 * ItemViewHolder.bind writes to them each time a card is shown.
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

public class LiveIngViewHolder$GridAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LiveIngViewHolder.GridAdapter.ItemViewHolder target;

  @UiThread
  public LiveIngViewHolder$GridAdapter$ItemViewHolder_ViewBinding(LiveIngViewHolder.GridAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the binding is built if its id is absent from the source view or the
    // widget there has another type.
    target.iv_live_pic = Utils.findRequiredViewAsType(source, R.id.iv_live_pic, "field 'iv_live_pic'", SimpleDraweeView.class);
    target.tv_flag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tv_flag'", LoaderTextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", LoaderTextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", LoaderTextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", LoaderTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveIngViewHolder.GridAdapter.ItemViewHolder target = this.target;
    // The target is cleared before its fields, so a second unbind throws instead of repeating the
    // clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_live_pic = null;
    target.tv_flag = null;
    target.tv_count = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
