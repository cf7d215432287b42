/*
 * Binds the five views of the host info layout into HostInfoFragment fields and routes clicks on
 * tv_channel_name to the fragment's onClick. The constructor throws if any required id is missing
 * or has the wrong type; unbind then nulls those fields and detaches the listener.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class HostInfoFragment_ViewBinding implements Unbinder {
  private HostInfoFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's field is cleared.
   */
  private View viewTvChannelName;

  @UiThread
  public HostInfoFragment_ViewBinding(final HostInfoFragment target, View source) {
    this.target = target;

    target.tv_slogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tv_slogan'", TextView.class);
    target.tv_radio_name = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tv_radio_name'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_channel_name, "field 'tv_channel_name' and method 'onClick'");
    target.tv_channel_name = Utils.castView(view, R.id.tv_channel_name, "field 'tv_channel_name'", TextView.class);
    viewTvChannelName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_programme = Utils.findRequiredViewAsType(source, R.id.rv_programme, "field 'rv_programme'", RecyclerView.class);
    target.rv_impression = Utils.findRequiredViewAsType(source, R.id.rv_impression, "field 'rv_impression'", RecyclerView.class);
  }

  /**
   * Single-use release: the first call clears target, so any later call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    HostInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_slogan = null;
    target.tv_radio_name = null;
    target.tv_channel_name = null;
    target.rv_programme = null;
    target.rv_impression = null;

    // Removing the listener drops its hold on the fragment, which the anonymous class keeps
    // through the captured target.
    viewTvChannelName.setOnClickListener(null);
    viewTvChannelName = null;
  }
}
