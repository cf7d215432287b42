/*
 * A ButterKnife binding for SingleSelectDialog that looks up item_rv into listView and gives
 * cancel_tv a debouncing click listener that forwards to onClick. unbind clears both references
 * and may run only once.
 */
package cn.talvavel.seefm.base.customview.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class SingleSelectDialog_ViewBinding implements Unbinder {
  private SingleSelectDialog target;

  private View cancelView;

  @UiThread
  public SingleSelectDialog_ViewBinding(SingleSelectDialog target) {
    // Uses the window's decor view as the root; the dialog itself binds through
    // ButterKnife.bind(this, contentView), which uses the two-argument form.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleSelectDialog_ViewBinding(final SingleSelectDialog target, View source) {
    this.target = target;

    // Both lookups throw if the view is absent from source.
    target.listView = Utils.findRequiredViewAsType(source, R.id.item_rv, "field 'listView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleSelectDialog target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
