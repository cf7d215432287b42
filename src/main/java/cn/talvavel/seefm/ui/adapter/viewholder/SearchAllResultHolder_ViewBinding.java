/*
 * Copies the search section's inner list, more button and header text view out of its inflated
 * layout into the holder's fields, and clears them on unbind. The holder's header field is bound
 * to the tv_program_list id. A second unbind call throws IllegalStateException because the stored
 * target is nulled on the first call.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class SearchAllResultHolder_ViewBinding implements Unbinder {
  private SearchAllResultHolder target;

  @UiThread
  public SearchAllResultHolder_ViewBinding(SearchAllResultHolder target, View source) {
    this.target = target;

    // The inner list comes from recycler_rank and the header from tv_program_list, so the search
    // section layout must use those ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_rank, "field 'recyclerView'", RecyclerView.class);
    target.rl_more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_program_list, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAllResultHolder target = this.target;
    // The target is copied to a local first so its three fields can still be nulled after the
    // binding lets go of it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_more = null;
    target.tv_title = null;
  }
}
