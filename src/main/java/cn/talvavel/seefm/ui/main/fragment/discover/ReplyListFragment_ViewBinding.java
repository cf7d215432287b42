/*
 * Binds ReplyListFragment's view fields to the views with matching ids in the inflated layout, and
 * routes clicks on the input view to its onClickView method. The constructor does all lookups at
 * once, and unbind reverses them by nulling the fields and removing the click listener. It can be
 * unbound once only.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReplyListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and nulled there, so a repeated unbind can be detected.
   */
  private ReplyListFragment target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View inputView;

  @UiThread public ReplyListFragment_ViewBinding(final ReplyListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking any of these ids cannot be bound.
    target.reply_srl = Utils.findRequiredViewAsType(source, R.id.comment_srl, "field 'reply_srl'", SmartRefreshLayout.class);
    target.reply_rv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'reply_rv'", RecyclerView.class);
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.reply_title_view =
        Utils.findRequiredViewAsType(source, R.id.comment_title_view, "field 'reply_title_view'", ZGTitleBar.class);
    target.reply_input_view = Utils.findRequiredView(source, R.id.comment_input_view, "field 'reply_input_view'");
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.tv_no_data_content =
        Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_view, "method 'onClickView'");
    inputView = view;
    // DebouncingOnClickListener drops a click that follows another too closely; onClickView then
    // applies its own ClickUtils check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    ReplyListFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reply_srl = null;
    target.reply_rv = null;
    target.ll_no_network = null;
    target.reply_title_view = null;
    target.reply_input_view = null;
    target.iv_no_data = null;
    target.tv_no_data_content = null;

    // Detaching the listener stops the view from holding a reference to the fragment through the
    // click callback.
    inputView.setOnClickListener(null);
    inputView = null;
  }
}
