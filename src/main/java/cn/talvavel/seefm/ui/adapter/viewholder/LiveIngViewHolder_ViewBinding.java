/*
 * Connects LiveIngViewHolder's strip RecyclerView, section name and load-more view by id, and
 * nulls them again on unbind.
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

public class LiveIngViewHolder_ViewBinding implements Unbinder {
  private LiveIngViewHolder target;

  @UiThread
  public LiveIngViewHolder_ViewBinding(LiveIngViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at construction time if the id is missing from the source view or holds a
    // widget of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", LoaderTextView.class);
    target.tv_load_more = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tv_load_more'", LoaderTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveIngViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_name = null;
    target.tv_load_more = null;
  }
}
