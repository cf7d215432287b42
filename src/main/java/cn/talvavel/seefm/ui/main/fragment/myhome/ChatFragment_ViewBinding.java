/*
 * Connects ChatFragment's six view fields to the views with matching ids inside the inflated
 * layout, and clears them on unbind(). The constructor has to run before initChatViews uses any of
 * these fields, and unbind() may be called only once per binding.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ChatFragment_ViewBinding
 */

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.chat_list_srl = Utils.findRequiredViewAsType(source, R.id.chat_list_srl, "field 'chat_list_srl'", SmartRefreshLayout.class);
    target.chat_list_rv = Utils.findRequiredViewAsType(source, R.id.chat_list_rv, "field 'chat_list_rv'", RecyclerView.class);
    target.chat_input_view = Utils.findRequiredView(source, R.id.chat_input_view, "field 'chat_input_view'");
    target.chat_edittext = Utils.findRequiredView(source, R.id.chat_edittext, "field 'chat_edittext'");
    target.def_view = Utils.findRequiredView(source, R.id.def_view, "field 'def_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind() throws because the first one set target to null.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields are cleared, so the fragment holds no views after unbind(). Code running
    // after this must null-check them, as scrollToLastMessage does.
    target.title_view = null;
    target.chat_list_srl = null;
    target.chat_list_rv = null;
    target.chat_input_view = null;
    target.chat_edittext = null;
    target.def_view = null;

  }
}
