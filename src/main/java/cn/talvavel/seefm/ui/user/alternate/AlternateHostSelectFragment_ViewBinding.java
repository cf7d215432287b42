/*
 * Binds the views of AlternateHostSelectFragment and routes clicks on the next button and the
 * def_view area to its onClickView method. Lookups throw if an id is missing or has the wrong
 * type. The two clickable views are kept in their own fields so that unbind can remove their
 * listeners after clearing the fragment's view fields.
 */
package cn.talvavel.seefm.ui.user.alternate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class AlternateHostSelectFragment_ViewBinding implements Unbinder {
  private AlternateHostSelectFragment target;

  /**
   * Kept only so unbind can detach the click listener. def_view has no field on the fragment and
   * is reached only through defView.
   */
  private View nextBtnView;

  private View defView;

  @UiThread
  public AlternateHostSelectFragment_ViewBinding(final AlternateHostSelectFragment target,
      View source) {
    this.target = target;

    target.alternate_select_title_view = Utils.findRequiredViewAsType(source, R.id.alternate_select_title_view, "field 'alternate_select_title_view'", ZGTitleBar.class);
    target.host_rv = Utils.findRequiredViewAsType(source, R.id.host_rv, "field 'host_rv'", RecyclerView.class);
    View view;
    // One lookup serves two purposes: it is cast to Button for the fragment field and also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'onClickView'");
    target.next_btn = Utils.castView(view, R.id.next_btn, "field 'next_btn'", Button.class);
    nextBtnView = view;
    // Butterknife's debouncing listener suppresses rapid repeat clicks before passing the view to
    // onClickView, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.ll_no_wifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'll_no_wifi'", LinearLayout.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.def_view, "method 'onClickView'");
    defView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlternateHostSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alternate_select_title_view = null;
    target.host_rv = null;
    target.next_btn = null;
    target.ll_no_network = null;
    target.ll_no_wifi = null;
    target.tv_no_data_content = null;

    // The anonymous listeners capture the fragment, so removing them drops that reference from the
    // views. unbind must not run twice, because these fields are null after the first call.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    defView.setOnClickListener(null);
    defView = null;
  }
}
