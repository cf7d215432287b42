/*
 * Connects VodProgramMainFragment's seven view fields to views found in a source view, and sends
 * clicks on the follow button and the host image to onViewClick. The constructor stores each view
 * on the target, casting it to the field's type, and keeps its own references to the two clicked
 * views. unbind clears the target's fields, uses those references to remove the listeners, and
 * throws if called a second time.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VodProgramMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. It is nulled on unbind so that a repeated call can be
   * detected.
   */
  private VodProgramMainFragment target;

  /**
   * Own references to the two clicked views, so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewAttentionBtn;

  private View viewVodImg;

  @UiThread
  public VodProgramMainFragment_ViewBinding(final VodProgramMainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing, and castView throws if the view is not of the
    // expected class. Both views also get a listener that forwards to onViewClick.
    view = Utils.findRequiredView(source, R.id.attention_btn, "field 'attention_btn' and method 'onViewClick'");
    target.attention_btn = Utils.castView(view, R.id.attention_btn, "field 'attention_btn'", Button.class);
    viewAttentionBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vod_img, "field 'vod_img' and method 'onViewClick'");
    target.vod_img = Utils.castView(view, R.id.vod_img, "field 'vod_img'", SimpleDraweeView.class);
    viewVodImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // These five views are bound for display only and get no listener.
    target.vod_title_tv = Utils.findRequiredViewAsType(source, R.id.vod_title_tv, "field 'vod_title_tv'", TextView.class);
    target.vod_period_tv = Utils.findRequiredViewAsType(source, R.id.vod_period_tv, "field 'vod_period_tv'", TextView.class);
    target.host_name_tv = Utils.findRequiredViewAsType(source, R.id.host_name_tv, "field 'host_name_tv'", TextView.class);
    target.vod_srl = Utils.findRequiredViewAsType(source, R.id.vod_srl, "field 'vod_srl'", SmartRefreshLayout.class);
    target.vod_rv = Utils.findRequiredViewAsType(source, R.id.vod_rv, "field 'vod_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodProgramMainFragment target = this.target;
    // Nulling target before anything else makes a second call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attention_btn = null;
    target.vod_img = null;
    target.vod_title_tv = null;
    target.vod_period_tv = null;
    target.host_name_tv = null;
    target.vod_srl = null;
    target.vod_rv = null;

    // Detaching the listeners drops the target captured by the anonymous click handlers.
    viewAttentionBtn.setOnClickListener(null);
    viewAttentionBtn = null;
    viewVodImg.setOnClickListener(null);
    viewVodImg = null;
  }
}
