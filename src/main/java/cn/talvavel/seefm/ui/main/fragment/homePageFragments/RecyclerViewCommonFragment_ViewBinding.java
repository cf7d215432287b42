/*
 * Sets the fragment's tv_content from the layout passed as source, and fails at bind time if that
 * id is missing or is not a TextView. unbind() drops the fragment reference before clearing the
 * field.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

/**
 * Binds tv_content. unbind() clears it and works only once; a second call throws.
 */
public class RecyclerViewCommonFragment_ViewBinding implements Unbinder {
  private RecyclerViewCommonFragment target;

  @UiThread
  public RecyclerViewCommonFragment_ViewBinding(RecyclerViewCommonFragment target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewCommonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
  }
}
