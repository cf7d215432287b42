/*
 * Connects the fragment's three view fields to views found by id and routes clicks on the message
 * text and the management image to onViewClick through debouncing listeners. unbind reverses this
 * by nulling the fields and listeners, and a second call throws because the target reference is
 * already cleared.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveVodChatMsgFragment_ViewBinding implements Unbinder {
  private LiveVodChatMsgFragment target;

  private View chatMsgView;
  private View management;

  @UiThread
  public LiveVodChatMsgFragment_ViewBinding(final LiveVodChatMsgFragment target, View source) {
    this.target = target;
    target.vod_chat_srl = Utils.findRequiredViewAsType(source, R.id.vod_chat_srl, "field 'vod_chat_srl'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.vod_chat_list, "field 'recyclerView'", RecyclerView.class);
    // The message text is both a field and a click source, so the view is kept here to clear its
    // listener in unbind.
    View childView = Utils.findRequiredView(source, R.id.vod_chat_msg_tv, "field 'chat_msg_tv' and method 'onViewClick'");
    target.chat_msg_tv = Utils.castView(childView, R.id.vod_chat_msg_tv, "field 'chat_msg_tv'", TextView.class);
    this.chatMsgView = childView;

    // ButterKnife's DebouncingOnClickListener drops clicks that come in before its posted
    // re-enable runs on the main thread.
    childView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });

    childView = Utils.findRequiredView(source, R.id.vod_management_img, "method 'onViewClick'");
    this.management = childView;

    childView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVodChatMsgFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.vod_chat_srl = null;
      target.recyclerView = null;
      target.chat_msg_tv = null;

      // Clearing the listeners drops their references to the fragment.
      this.chatMsgView.setOnClickListener(null);
      this.chatMsgView = null;

      this.management.setOnClickListener(null);
      this.management = null;
    }
  }
}
