/*
 * Connects GreetMsgListFragment's bound fields to views in its inflated layout and routes clicks
 * on the add entry to onClickView. unbind reverses this: it clears the fields and detaches the
 * listener. createGreetView and greetAdapter are not touched here; the fragment creates them
 * itself.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GreetMsgListFragment_ViewBinding implements Unbinder {
  private GreetMsgListFragment target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's fields have
   * been set to null.
   */
  private View addGreetView;

  @UiThread
  public GreetMsgListFragment_ViewBinding(final GreetMsgListFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here with an exception whose message names
    // the field.
    target.greet_msg_title_view = Utils.findRequiredViewAsType(source, R.id.greet_msg_title_view, "field 'greet_msg_title_view'", ZGTitleBar.class);
    target.greet_msg_srl = Utils.findRequiredViewAsType(source, R.id.greet_msg_srl, "field 'greet_msg_srl'", SmartRefreshLayout.class);
    target.greet_msg_rv = Utils.findRequiredViewAsType(source, R.id.greet_msg_rv, "field 'greet_msg_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_greet_msg_tv, "field 'add_greet_msg_tv' and method 'onClickView'");
    target.add_greet_msg_tv = view;
    addGreetView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap opens the editor once.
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
    GreetMsgListFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.greet_msg_title_view = null;
    target.greet_msg_srl = null;
    target.greet_msg_rv = null;
    target.add_greet_msg_tv = null;

    addGreetView.setOnClickListener(null);
    addGreetView = null;
  }
}
