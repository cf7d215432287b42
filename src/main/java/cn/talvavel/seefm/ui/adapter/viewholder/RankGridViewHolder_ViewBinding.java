/*
 * Copies the outer ranking row's tile list, header text and button views out of its inflated
 * layout into the row holder's fields, and clears them on unbind. It is created once per
 * RankGridViewHolder with the row's root view. A second unbind call throws IllegalStateException
 * because the first call nulls the stored target.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.elyeproj.loaderviewlibrary.LoaderTextView;

public class RankGridViewHolder_ViewBinding implements Unbinder {
  private RankGridViewHolder target;

  @UiThread
  public RankGridViewHolder_ViewBinding(RankGridViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with the field name in the message,
    // before any bindData runs.
    target.recycler_rank = Utils.findRequiredViewAsType(source, R.id.recycler_rank, "field 'recycler_rank'", RecyclerView.class);
    target.tv_program_list = Utils.findRequiredViewAsType(source, R.id.tv_program_list, "field 'tv_program_list'", LoaderTextView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", LoaderTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankGridViewHolder target = this.target;
    // The target is kept in a local so its fields can be cleared after the binding drops its own
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_rank = null;
    target.tv_program_list = null;
    target.tv_change = null;
  }
}
