/*
 * Fills LinkLayout's five child view fields by looking them up by id in a source view, and clears
 * them again in unbind.
 */
package cn.talvavel.seefm.base.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LinkLayout_ViewBinding implements Unbinder {
  private LinkLayout target;

  @UiThread
  public LinkLayout_ViewBinding(LinkLayout target) {
    // The layout is its own view root, so it serves both as the target and as the place to look
    // views up.
    this(target, target);
  }

  @UiThread
  public LinkLayout_ViewBinding(LinkLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the inflated
    // layout must contain all five views.
    target.iv_call_link_outer = Utils.findRequiredViewAsType(source, R.id.iv_call_link_outer, "field 'iv_call_link_outer'", SimpleDraweeView.class);
    target.iv_call_link_inside = Utils.findRequiredViewAsType(source, R.id.iv_call_link_inside, "field 'iv_call_link_inside'", SimpleDraweeView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkLayout target = this.target;
    // A second call to unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_call_link_outer = null;
    target.iv_call_link_inside = null;
    target.timer = null;
    target.tv_count = null;
    target.iv_close = null;
  }
}
