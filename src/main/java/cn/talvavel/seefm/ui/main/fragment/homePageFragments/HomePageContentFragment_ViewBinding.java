/*
 * Binds HomePageContentFragment's views by id with ButterKnife and routes clicks on its two sort
 * buttons to onClick. The constructor fills the fragment's view fields from the source view and
 * fails at once if an id is missing or of the wrong type. unbind reverses this by nulling those
 * fields and detaching both click listeners, and it may run only once.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomePageContentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to detect a second call.
   */
  private HomePageContentFragment target;

  /**
   * Kept so unbind detaches the listener from the exact view it was set on.
   */
  private View viewRbNew;

  private View viewRbHot;

  @UiThread
  public HomePageContentFragment_ViewBinding(final HomePageContentFragment target, View source) {
    this.target = target;

    View view;
    target.rg_hot_and_time = Utils.findRequiredViewAsType(source, R.id.rg_hot_and_time, "field 'rg_hot_and_time'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_new, "field 'rb_new' and method 'onClick'");
    target.rb_new = Utils.castView(view, R.id.rb_new, "field 'rb_new'", RadioButton.class);
    viewRbNew = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to onClick, so
    // both buttons share one handler that switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_hot, "field 'rb_hot' and method 'onClick'");
    target.rb_hot = Utils.castView(view, R.id.rb_hot, "field 'rb_hot'", RadioButton.class);
    viewRbHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageContentFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_hot_and_time = null;
    target.rb_new = null;
    target.rb_hot = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.ll_no_network = null;

    // Removing the listeners drops their hold on the fragment captured in the constructor.
    viewRbNew.setOnClickListener(null);
    viewRbNew = null;
    viewRbHot.setOnClickListener(null);
    viewRbHot = null;
  }
}
