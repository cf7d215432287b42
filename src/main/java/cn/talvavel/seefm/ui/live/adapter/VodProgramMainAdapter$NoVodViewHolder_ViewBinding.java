/*
 * Connects the empty-list holder of VodProgramMainAdapter to its inflated row through ButterKnife.
 * The constructor looks up the image and the text by id and stores them in the holder's fields.
 * unbind clears both fields and may be called only once.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class VodProgramMainAdapter$NoVodViewHolder_ViewBinding implements Unbinder {
  private VodProgramMainAdapter.NoVodViewHolder target;

  @UiThread
  public VodProgramMainAdapter$NoVodViewHolder_ViewBinding(VodProgramMainAdapter.NoVodViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or has another view type,
    // and the quoted field name goes into the message.
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodProgramMainAdapter.NoVodViewHolder target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_no_data = null;
    target.tv_no_data_content = null;
  }
}
